/*
 * Shows out-of-office requests as rows whose look depends on the request's status code. Each bind
 * loads the request's leave type from the local SQL service. A pending request shows its type, the
 * time since it was requested and the requester's remark. A decided one shows a status word, a
 * colored label, the time since approval and the request date. Any failure while binding blanks
 * the row and removes its click.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.outofoffice;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.GlobalTypeEntity;
import com.ralmefen.digi.iserveffi.entity.dto.LeaveTypeDto;
import com.ralmefen.digi.iserveffi.entity.dto.O3RequestDTO;
import com.ralmefen.digi.iserveffi.fragment.o3.O3RequestDoneFragment;
import com.ralmefen.digi.iserveffi.fragment.o3.O3RequestFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.TimeService;
import com.ralmefen.digi.iserveffi.service.sqllite.GlobalTypeSQLService;
import com.ralmefen.digi.iserveffi.service.sqllite.LeaveTypeSqlService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Adapter for out-of-office requests. A pending row's click casts the page to O3RequestFragment,
 * and any other row's click opens its detail through O3RequestDoneFragment, or hands the row to any
 * other page's doSomething.
 */
public class O3RequestListAdapter extends RecyclerView.Adapter<O3RequestViewHolder> {
    private TimeService timeService = new TimeService();
    private List<O3RequestDTO> listData;
    private List<GlobalTypeEntity> listGlobalType = new ArrayList<>();
    /**
     * Shared across binds and overwritten each time, so it holds only the leave type of the row
     * bound last.
     */
    private LeaveTypeDto leaveTypeDto;

    private int rowLayout;
    private FragmentPage activity;

    public O3RequestListAdapter(List<O3RequestDTO> listActivity, int rowLayout, FragmentPage fragment) {
        this.listData = listActivity;
        this.rowLayout = rowLayout;
        this.activity = fragment;
    }

    @Override
    public O3RequestViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(rowLayout, viewGroup, false);
        return new O3RequestViewHolder(v);
    }

    @Override
    public void onBindViewHolder(O3RequestViewHolder holder, int position) {
        final O3RequestDTO act = listData.get(position);
        if(listGlobalType.size() > 0){
            listGlobalType = new GlobalTypeSQLService().getDataPerCategory("REQUEST_TYPE");
        }

        try{
            // Uses the first leave type for the request type. An empty lookup or a null status
            // throws, and the outer catch clears this row's text and click listener.
            leaveTypeDto = (LeaveTypeDto) LeaveTypeSqlService.getleaveConfigurationid(act.getRequestType()).get(0);

            // "5071" marks a request still waiting for approval
            if(act.getStatus().equalsIgnoreCase("5071")){
                holder.name.setText("Type "+leaveTypeDto.getName());
                // Shows how long ago the request was made, from its request date in epoch
                // milliseconds.
                holder.time.setText(timeService.TwitterTimeDifferentitaion(new Date(act.getRequestDate())));
                holder.reason.setText(act.getName()+"/"+act.getNpk()+"\n"+act.getRemark());

                holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((O3RequestFragment) (activity)).viewDetail(act);
                    }
                });
            }
            else{
                String status_approve = "";
                // Decided codes map to a word and a label color: 5072 is green, 5073 and 5074 are
                // red, and any other code is red with an empty word.
                if (act.getStatus().equalsIgnoreCase("5072")) {
                    status_approve = "Diterima";
                    holder.label.setBackgroundColor(ContextCompat.getColor(activity.getContext(), R.color.green));
                } else if (act.getStatus().equalsIgnoreCase("5073")) {
                    status_approve = "Ditolak";
                    holder.label.setBackgroundColor(ContextCompat.getColor(activity.getContext(), R.color.red));
                }else if (act.getStatus().equalsIgnoreCase("5074")) {
                    status_approve = "Batal";
                    holder.label.setBackgroundColor(ContextCompat.getColor(activity.getContext(), R.color.red));
                }else {
                    status_approve = "";
                    holder.label.setBackgroundColor(ContextCompat.getColor(activity.getContext(), R.color.red));
                }

                // An approve date of zero or less shows "-" instead of a relative time.
                if(act.getApproveDate() > 0)
                    holder.time.setText(timeService.TwitterTimeDifferentitaion(new Date(act.getApproveDate())));
                else
                    holder.time.setText("-");

                holder.name.setText(leaveTypeDto.getName());

                // The formatter is built on every bind; a failed format is swallowed, which leaves
                // out the request-date line while the status line is still added.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                String reason_text = "";
                reason_text += act.getName()+"/"+act.getNpk();
               try{
                   reason_text += "\nTanggal Pengajuan: "+ sdf.format(act.getRequestDate());
               }catch (Exception e){}

                reason_text +="\nStatus: "+status_approve;

                holder.reason.setText(reason_text);


                holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (activity instanceof O3RequestDoneFragment) {
                            ((O3RequestDoneFragment) (activity)).viewDetail(act);
                        } else {
                            activity.doSomething(act, 0);
                        }
                    }
                });

            }
        }catch (Exception e){
            // Clearing the listener matters because views are recycled; otherwise a blanked row
            // would keep the click of the request it showed before.
            holder.name.setText("");
            holder.time.setText("");
            holder.reason.setText("");
            holder.linearLayout.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return (null != listData ? listData.size() : 0);
    }

    public  void clearApplications() {
        // Empties the list passed to the constructor itself, with one removal at the front per
        // row, then one range notice covering all of them.
        int size = listData.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                listData.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

    public  void addData(List<O3RequestDTO> applications) {
        // Appends after the current rows and notifies only that range, so rows already shown are
        // not rebound.
        int positionStart = this.listData.size();
        this.listData.addAll(applications);
        this.notifyItemRangeInserted(positionStart, applications.size());
    }
}

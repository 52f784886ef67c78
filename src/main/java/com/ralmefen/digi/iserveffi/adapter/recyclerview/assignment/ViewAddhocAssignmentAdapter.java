/*
 * Lists ad hoc assignments as ViewAddHocViewHolder rows. Each row shows its date string, a title
 * coloured by type code, and the customer and work location names. Unlike the accepted list, a
 * click checks the host's type before it acts, so this adapter can serve any FragmentPage. The
 * constructor keeps the caller's list by reference, so clearApplications and addData change it in
 * place and notify the affected ranges.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.assignment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.GlobalTypeEntity;
import com.ralmefen.digi.iserveffi.entity.ViewAddHocAssignment;
import com.ralmefen.digi.iserveffi.fragment.assignment.EmployeeAdHocAssignmentFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.TimeService;

import java.util.ArrayList;
import java.util.List;

public class ViewAddhocAssignmentAdapter extends RecyclerView.Adapter<ViewAddHocViewHolder> {

    private List<ViewAddHocAssignment> listData;
    private List<GlobalTypeEntity> listGlobalType = new ArrayList<>();
    private int rowLayout;
    /**
     * Gives the Context for colour lookups and is the receiver for row clicks, which are
     * dispatched on its runtime type.
     */
    private FragmentPage activity;
    private TimeService timeService = new TimeService();

    public ViewAddhocAssignmentAdapter(List<ViewAddHocAssignment> listActivity, int rowLayout, FragmentPage fragment) {
        this.listData = listActivity;
        this.rowLayout = rowLayout;
        this.activity = fragment;
    }

    @Override
    public ViewAddHocViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new ViewAddHocViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewAddHocViewHolder holder, int position) {
        ViewAddHocAssignment act = listData.get(position);

        Log.d("RAKA","data"+act.getAddHocAssignmentId());

        // Shown as stored; this adapter does no date formatting of its own.
        holder.time.setText(act.getAssignmentDateString());
        String type = "Tugas Pengganti";

        // 6005 gives a green "Tugas Pengganti" and 6026 a blue "Tugas Khusus"; any other code
        // gives an orange "Tugas Khusus". getType() must not be null.
        if(act.getType().equalsIgnoreCase("6005")) {
            type = "Tugas Pengganti";
            holder.title.setText(type);
            holder.title.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.green));

        } else if (act.getType().equalsIgnoreCase("6026")) {
            type = "Tugas Khusus";
            holder.title.setText(type);
            holder.title.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.blue));

        } else {
            type = "Tugas Khusus";
            holder.title.setText(type);
            holder.title.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.orange));

        }
        // Customer and work location go on separate lines of the same view.
        holder.content.setText(act.getCustomerName()+"\n"+act.getWorklocationName());


        // Replaced on each bind since holders are recycled. An EmployeeAdHocAssignmentFragment
        // opens the row's detail; any other page gets the row through doSomething.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("RAKA","kilimkkkk"+ act.getAddHocAssignmentId());
                // The instanceof check keeps the cast from throwing when the host is some other
                // FragmentPage.
                if (activity instanceof EmployeeAdHocAssignmentFragment) {
                    ((EmployeeAdHocAssignmentFragment) activity).viewdetail(act);
                } else {
                    // The row goes through with a fixed second argument of 0.
                    activity.doSomething(act, 0);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return listData == null ? 0 : listData.size();
    }

    public void clearApplications() {
        // Read once before the loop, since each remove(0) shrinks the list; 2 rows give two
        // removals, then one notifyItemRangeRemoved(0, 2).
        int size = this.listData.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.listData.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

    public void addData(List<ViewAddHocAssignment> applications) {
        // The old size marks where appended rows begin: 4 rows plus 3 give
        // notifyItemRangeInserted(4, 3). An empty batch notifies a range of zero.
        int start = this.listData.size();
        this.listData.addAll(applications);
        this.notifyItemRangeInserted(start, applications.size());
    }
}

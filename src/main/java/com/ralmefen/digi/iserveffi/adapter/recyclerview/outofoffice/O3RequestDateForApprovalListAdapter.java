/*
 * Binds each requested date of an out-of-office request to a row where an approver picks an
 * approval choice and a payment type, and picks a replacement employee from server search
 * suggestions while typing. Every bind builds fresh spinner adapters and listeners. These write
 * the choices straight back into the row's DTO, so the list returned by getListData carries the
 * approver's edits. A text watcher queries the user management service off the main thread and
 * refills that row's suggestion adapter on the main thread. Watchers are tracked per text field,
 * so a recycled row keeps only the watcher of its current binding.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.outofoffice;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.autocomplete.SearchEmployeeAdapter;
import com.ralmefen.digi.iserveffi.entity.dto.O3RequestDetailDTO;
import com.ralmefen.digi.iserveffi.entity.dto.VwUserProfiles;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.AutoCompleteUtil;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.TimeService;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.retrofit.UserManagementService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class O3RequestDateForApprovalListAdapter extends RecyclerView.Adapter<O3RequestDateForApprovalViewHolder> {
    private List<O3RequestDetailDTO> listData = new ArrayList<>();

    private int rowLayout;
    private FragmentPage activity;
    private TimeService common = new TimeService();
    /**
     * Maps each row's text field to the watcher currently attached to it, so a rebind can detach
     * the previous watcher before adding its own.
     */
    private Map<AutoCompleteTextView, TextWatcher> watchers = new HashMap<>();

    public O3RequestDateForApprovalListAdapter(List<O3RequestDetailDTO> listData, int rowLayout, FragmentPage fragment) {
        // Keeps the caller's list by reference, so clearApplications, addListData and the spinner
        // edits all act on the caller's own list and DTOs.
        this.listData = listData;
        this.rowLayout = rowLayout;
        this.activity = fragment;
    }

    @Override
    public O3RequestDateForApprovalViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates against the parent so the row gets its layout params, but without attaching,
        // because RecyclerView adds the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(rowLayout, viewGroup, false);
        return new O3RequestDateForApprovalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(O3RequestDateForApprovalViewHolder holder, int position) {
        // Every listener made below captures this DTO, so a recycled row's new listeners edit the
        // DTO at its current position, not the one it showed before.
        final O3RequestDetailDTO act = listData.get(position);
        Log.d("JERI", "BINDD"+act.getO3RequestDetailId());
        holder.date.setText(act.getO3DateText());

        final AutoCompleteTextView autoCompleteTextView = holder.autoCompleteTextView;

        // A new, empty suggestion adapter is made on every bind; the watcher below fills it with
        // search results for this row only.
        final ArrayAdapter<String> adapter = new SearchEmployeeAdapter(activity.getContext(),
                R.layout.recycleview_row_autocomplete, new ArrayList<String>(), autoCompleteTextView, act);
        autoCompleteTextView.setAdapter(adapter);
        final SharedPreferences sp = activity.getContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);

        final String[] listPayment = activity.getResources().getStringArray(R.array.payment_type);
        final Spinner spinnerPayment = holder.paymentType;
        final ArrayAdapter<String> adapterSpinnerPayment = new ArrayAdapter<String>(activity.getContext(),
                android.R.layout.simple_spinner_item, listPayment);
        adapterSpinnerPayment.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPayment.setAdapter(adapterSpinnerPayment);
        // Each bind shows the payment type and approval choice stored in the DTO, else the first
        // entry.
        spinnerPayment.setSelection(Math.max(0, Arrays.asList(listPayment).indexOf(act.getPaymentType())));
        // Writes the chosen label back into the DTO; it is re-created on every bind so it always
        // targets this row's DTO.
        spinnerPayment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int selected, long id) {
                act.setPaymentType(listPayment[selected]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        final String[] list_approval = activity.getResources().getStringArray(R.array.cuti_approval);
        final Spinner spinnerapproval = holder.spiner_approval;
        final ArrayAdapter<String> adapterSpinerapproval = new ArrayAdapter<String>(activity.getContext(),
                android.R.layout.simple_spinner_item, list_approval);
        adapterSpinerapproval.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerapproval.setAdapter(adapterSpinerapproval);
        spinnerapproval.setSelection(Math.max(0, Arrays.asList(list_approval).indexOf(act.getApproval_cuti())));
        // Besides saving the choice, this hides or shows the replacement field and the payment
        // spinner; any approval other than the rejection label shows them again.
        spinnerapproval.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int selected, long id) {
                act.setApproval_cuti(list_approval[selected]);
                // a rejected date needs no replacement staff and no payment type
                if(act.getApproval_cuti().equalsIgnoreCase("Tolak")){
                    autoCompleteTextView.setVisibility(View.GONE);
                    spinnerPayment.setVisibility(View.GONE);
                }else{
                    autoCompleteTextView.setVisibility(View.VISIBLE);
                    spinnerPayment.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Without this, each rebind of a recycled view would add another watcher, and typing would
        // also fire searches that fill the suggestion adapters of rows bound earlier.
        TextWatcher oldWatcher = watchers.remove(autoCompleteTextView);
        if (oldWatcher != null) {
            autoCompleteTextView.removeTextChangedListener(oldWatcher);
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Log.d("DEBUG", "TOKEN: "+charSequence);
                int cursor = start;
                Log.d("DEBUG", "TOKEN cursor: "+cursor);
                if(cursor >= charSequence.length())
                    cursor = charSequence.length() - 1;

                Log.d("DEBUG", "TOKEN cursor 2: "+cursor);
                // The search term sent to the server is whatever AutoCompleteUtil.getToken returns
                // for the text and the start of the change.
                String token = AutoCompleteUtil.getToken(charSequence, start);

                Log.d("DEBUG", "TOKEN: "+token);

                String ip = sp.getString("ipServer", "http://server.example");
                // Builds the base URL as address:port/ from the stored server address, or its
                // fallback, and the module port; Retrofit requires a base URL to end with a slash.
                String url = ip + ":" + GlobalType.PORT_MODULE_USER_MANAGEMENT + "/";

                Log.d("DEBUG", "TOKEN: "+url);

                // The request runs on a new thread and its result arrives on the main thread,
                // where the suggestion adapter may be changed.
                ServiceFactory.createRetrofitService(UserManagementService.class, url)
                        .searchEmployee("000", "000", "000", token)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, JSONResponseList<VwUserProfiles>>() {
                    @Override
                    public JSONResponseList<VwUserProfiles> call(Throwable throwable) {
                        Log.e("ERROR", throwable.getMessage(), throwable);

                        // A failure becomes an empty response with status false, so onNext still
                        // runs and clears the old suggestions, and request errors never reach
                        // onError.
                        JSONResponseList<VwUserProfiles> response = new JSONResponseList<>();
                        response.setResult(new ArrayList<VwUserProfiles>());
                        response.setStatus(false);

                        return response;
                    }
                }).subscribe(new Subscriber<JSONResponseList<VwUserProfiles>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONResponseList<VwUserProfiles> response) {
                        Log.d("DEBUG", "AUTO COMPLETE: "+response.isStatus());
                        Log.d("DEBUG", "AUTO COMPLETE data: "+response.getResult().size());

                        // Builds one "username - name" label per profile, in the same order as the
                        // result list.
                        List<String> suggest = new ArrayList<>();

                        if(response.getResult().size() > 0){
                            for(VwUserProfiles data : response.getResult()){
                                suggest.add(data.getUsername() + " - " + data.getName());
                            }
                        }

                        Log.d("DEBUG", "SUGGEST "+suggest.size());
                        // Replaces rather than appends: the old suggestions are dropped, and the
                        // profiles handed over next line up index for index with the labels.
                        adapter.clear();
                        adapter.addAll(suggest);
                        ((SearchEmployeeAdapter)adapter).setProfiles(response.getResult());
                        adapter.notifyDataSetChanged();

                        Log.d("DEBUG", "SUGGEST OKE");
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        watchers.put(autoCompleteTextView, watcher);
        autoCompleteTextView.addTextChangedListener(watcher);
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return (null != listData ? listData.size() : 0);
    }

    public  void clearApplications() {
        // Removes from the front once per row, then sends a single range notice; with 3 rows this
        // removes three and notifies positions 0 to 2.
        int size = listData.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                listData.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

    public  void addListData(List<O3RequestDetailDTO> applications) {
        // New rows go after the current ones; with 4 rows and 2 added, this notifies an insert of
        // 2 rows starting at position 4.
        int positionStart = this.listData.size();
        this.listData.addAll(applications);
        this.notifyItemRangeInserted(positionStart, applications.size());
    }

    public List<O3RequestDetailDTO> getListData() {
        // Returns the live list, whose DTOs hold the payment type and approval choices written by
        // the spinners.
        return listData;
    }

}

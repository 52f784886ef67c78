/*
 * Binds a list of request-detail DTOs into rows. Each row has a date text, a payment-type spinner,
 * an approval spinner and an employee-search autocomplete. Spinner choices are written straight
 * into the row's DTO and are remembered per DTO object, so a recycled row gets its own selection
 * back when it is rebound. Each text change in the autocomplete starts an RxJava/Retrofit employee
 * search off the main thread, and the result refills that row's suggestion adapter on the main
 * thread. The list given to the constructor is the same one that clearApplications and addListData
 * change and that getListData returns.
 */
package com.ralmefen.digi.iserveffi.fragment.assignment;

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
import com.ralmefen.digi.iserveffi.adapter.recyclerview.autocomplete.SearchEmployeeAdapterAssignment;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.outofoffice.O3RequestDateForApprovalViewHolder;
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
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class O3requestDateAssignmentListAdapter extends RecyclerView.Adapter<O3RequestDateForApprovalViewHolder> {

    private List<O3RequestDetailDTO> listData = new ArrayList<>();
    private int rowLayout;
    private FragmentPage activity;
    private TimeService common = new TimeService();
    /**
     * Keyed by object identity, not equals(), so two equal-looking DTOs keep separate spinner
     * indexes; maps each row object to the last payment index chosen for it.
     */
    private final Map<O3RequestDetailDTO, Integer> paymentPositions = new IdentityHashMap<>();
    /**
     * Same identity-keyed scheme as paymentPositions, holding the last approval spinner index per
     * row object.
     */
    private final Map<O3RequestDetailDTO, Integer> approvalPositions = new IdentityHashMap<>();
    /**
     * Lets a recycled AutoCompleteTextView find the watcher attached at its previous bind; weak
     * keys let an entry go once its view is collected.
     */
    private final Map<AutoCompleteTextView, TextWatcher> watchers = new WeakHashMap<>();

    /**
     * Keeps the caller's list instead of copying it, so later adds and clears change that list.
     * getItemCount accepts null, but clearApplications and addListData dereference the list and
     * need it non-null.
     */
    public O3requestDateAssignmentListAdapter(List<O3RequestDetailDTO> listData, int rowLayout, FragmentPage fragment) {
        this.listData = listData;
        this.rowLayout = rowLayout;
        activity = fragment;
    }

    @Override
    public O3RequestDateForApprovalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new O3RequestDateForApprovalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final O3RequestDateForApprovalViewHolder holder, int position) {
        final O3RequestDetailDTO act = listData.get(position);
        Log.d("JERI", "BINDD" + act.getO3RequestDetailId());
        holder.date.setText(act.getO3DateText());

        final AutoCompleteTextView autoComplete = holder.autoCompleteTextView;

       // A fresh suggestion adapter tied to this row's DTO is made on every bind, so suggestions
       // fetched for an earlier row on a recycled view do not carry over.
       final ArrayAdapter<String> adapter = new SearchEmployeeAdapter(activity.getContext(),
               R.layout.recycleview_row_autocomplete, new ArrayList<String>(), autoComplete, act);
        autoComplete.setAdapter(adapter);

        Context context = activity.getContext();
        final SharedPreferences prefs3 = context.getSharedPreferences("iServePreferences", context.MODE_PRIVATE);
        final String[] listPayment = activity.getResources().getStringArray(R.array.payment_type);
        final Spinner spinnerPayment = holder.paymentType;
        ArrayAdapter<String> adapterSpinner5 = new ArrayAdapter<String>(activity.getContext(),
                android.R.layout.simple_spinner_item, listPayment);
        adapterSpinner5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPayment.setAdapter(adapterSpinner5);
        // A DTO bound for the first time has no stored index and gets index 0. The spinner
        // normally reports this initial selection through onItemSelected, which writes that
        // payment type into the DTO.
        Integer paymentPos = paymentPositions.get(act);
        spinnerPayment.setSelection(paymentPos != null ? paymentPos : 0);
        spinnerPayment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The index is stored before the DTO is updated, so the next bind of this DTO can
                // restore the same spinner position.
                paymentPositions.put(act, position);
                act.setPaymentType(listPayment[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //approval
        final String[] list_approval = activity.getResources().getStringArray(R.array.cuti_approval);
        final Spinner spinnerapproval = holder.spiner_approval;
        ArrayAdapter<String> adapterSpinerapproval = new ArrayAdapter<String>(activity.getContext(),
                android.R.layout.simple_spinner_item, list_approval);
        adapterSpinerapproval.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerapproval.setAdapter(adapterSpinerapproval);
        // Restoring the stored approval index lets the listener fire again, and that is where
        // field visibility is set, so a rebound row shows or hides its fields to match its DTO.
        Integer approvalPos = approvalPositions.get(act);
        spinnerapproval.setSelection(approvalPos != null ? approvalPos : 0);
        spinnerapproval.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                approvalPositions.put(act, position);
                // The chosen label is stored only long enough to compare it, case-insensitively.
                // It is then replaced by one of two codes. For example, picking the "Tolak" entry
                // hides the autocomplete and payment spinner and stores 5072; any other entry
                // shows them and stores 5073.
                act.setApproval_cuti(list_approval[position]);
                if(act.getApproval_cuti().equalsIgnoreCase("Tolak")){
                    autoComplete.setVisibility(View.GONE);
                    spinnerPayment.setVisibility(View.GONE);
                    act.setApproval_cuti("5072");
                } else {
                    autoComplete.setVisibility(View.VISIBLE);
                    spinnerPayment.setVisibility(View.VISIBLE);
                    act.setApproval_cuti("5073");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        // Without removing the watcher from the previous bind, a recycled view would run both
        // watchers and fire searches into the old row's adapter as well.
        TextWatcher oldWatcher = watchers.remove(autoComplete);
        if (oldWatcher != null) {
            autoComplete.removeTextChangedListener(oldWatcher);
        }
        TextWatcher watcher = new TextWatcher() {
            String ip;
            String url;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {
                Log.d("DEBUG", "TOKEN: " + charSequence);

                    int cursor = start;
                    Log.d("DEBUG", "TOKEN cursor: " + cursor);
                    if (cursor >= charSequence.length()) {
                        cursor = charSequence.length() - 1;
                    }
                    Log.d("DEBUG", "TOKEN cursor 2: " + cursor);
                    // The search term is the token that AutoCompleteUtil extracts from the text at
                    // the change's start offset.
                    String token = AutoCompleteUtil.getToken(charSequence, start);
                Log.d("DEBUG", "TOKEN: " + token);
                        // The server address is read from preferences on every keystroke, so a
                        // changed setting applies to the next search. The URL is host, ":", the
                        // user-management port constant and "/".
                        ip = prefs3.getString("ipServer", "http://server.example");
                        url = ip + ":" + GlobalType.PORT_MODULE_USER_MANAGEMENT + "/";
                        Log.d("DEBUG", "TOKEN: " + url);
                        // Each keystroke sends its own request on a new thread. The result comes
                        // back on the main thread, which the adapter calls below need because they
                        // touch UI state.
                        ServiceFactory.createRetrofitService(UserManagementService.class, url)

                                .searchEmployee("000", "000", "000", token)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .onErrorReturn(new Func1<Throwable, JSONResponseList<VwUserProfiles>>() {
                                    @Override
                                    public JSONResponseList<VwUserProfiles> call(Throwable throwable) {
                                        Log.e("ERROR", throwable.getMessage(), throwable);
                                        JSONResponseList<VwUserProfiles> response = new JSONResponseList<>();
                                        List<VwUserProfiles> result = new ArrayList<>();
                                        response.setResult(result);
                                        response.setStatus(false);
                                        return response;
                                    }
                                }).subscribe(new Subscriber<JSONResponseList<VwUserProfiles>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Because request failures were already turned into a response,
                                // this mostly receives exceptions thrown while onNext handles the
                                // response.
                                Log.e("ERROR", "Search response handling error", e);
                            }

                            @Override
                            public void onNext(JSONResponseList<VwUserProfiles> response) {
                                Log.d("DEBUG", "AUTO COMPLETE: " + response.isStatus());
                                Log.d("DEBUG", "AUTO COMPLETE data: " + response.getResult().size());
                                // Each suggestion is "username - name", for example username u1
                                // and name Ann give "u1 - Ann", in the same order as the profiles
                                // list handed to the adapter below, so indexes line up.
                                List<String> suggest = new ArrayList<String>();
                                if (response.getResult().size() > 0) {
                                    for (VwUserProfiles data : response.getResult()) {
                                        suggest.add(data.getUsername() + " - " + data.getName());
                                    }
                                }
                                Log.d("DEBUG", "SUGGEST " + suggest.size());
                                // Clear and addAll together replace the suggestions rather than
                                // adding to them; an empty result leaves the list empty.
                                adapter.clear();
                                adapter.addAll(suggest);
                                ((SearchEmployeeAdapterAssignment)adapter).setProfiles(response.getResult());
                                adapter.notifyDataSetChanged();
                                Log.d("DEBUG", "SUGGEST OKE");
                            }
                        });
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        autoComplete.addTextChangedListener(watcher);
        watchers.put(autoComplete, watcher);

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return listData == null ? 0 : listData.size();
    }

    public void clearApplications() {
        // The size is captured before the loop because the list shrinks on each removal. Removing
        // index 0 that many times empties it. One range notification then covers all removed rows,
        // and an empty list sends none.
        int size = this.listData.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.listData.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

    public void addListData(List<O3RequestDetailDTO> applications) {
        // New rows start at the old size. For example, 3 existing rows plus 2 added notify
        // positions 3 and 4.
        int start = listData.size();
        listData.addAll(applications);
        this.notifyItemRangeInserted(start, applications.size());
    }

    /**
     * Returns the live list, whose DTOs carry the payment and approval values the spinners wrote.
     */
    public List<O3RequestDetailDTO> getListData() {
        return listData;
    }

}

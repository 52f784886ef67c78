/*
 * Shows a list of payslips for a year the user picks. When the view is created it inflates a
 * themed layout, fills a month spinner from a string array resource and a year spinner with the
 * current and two previous years, and wires the search button. A click reads the stored
 * profile_npk preference, builds a request from it and the selected year, and calls the payslip
 * service on a new thread. The result comes back on the main thread and replaces the list view's
 * adapter. The pending request is kept in a field so that onDestroyView can cancel it.
 */
package com.ralmefen.digi.iserveffi.fragment.payslip;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.payslip.ListPayslipAdapter;
import com.ralmefen.digi.iserveffi.entity.PayslipDetail;
import com.ralmefen.digi.iserveffi.entity.ViewPayslipList;
import com.ralmefen.digi.iserveffi.entity.response.PayslipListResponse;
import com.ralmefen.digi.iserveffi.fragment.home.HomeFragment;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.retrofit.PayslipModuleService;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ViewPaySlipFragment extends FragmentPage {
    ListView listView;
    Button searchButton;
    ArrayList<PayslipDetail> payslips;
    Context context;
    /**
     * Holds the subscription of the most recent search; each click replaces it, and onDestroyView
     * cancels whichever one it holds at that time.
     */
    Subscription payslipSubscription;

    /**
     * Static, so every instance of this fragment shares one adapter reference; each response that
     * reaches onNext replaces it.
     */
    private static ListPayslipAdapter adapter;

    /**
     * Sets the page metadata that FragmentPage uses: id 10022, a back arrow in place of the usual
     * icon, the title, and HomeFragment as the back target.
     */
    public ViewPaySlipFragment() {
        super.setFragmentId(10022);
        super.setFragmentId(10022);
        super.setChangeToArrowBack(true);
        super.setTitlePage("View Payslip");
        super.setBackFragment(new HomeFragment());
    }
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating through a cloned inflater with this wrapper applies
        // AppTheme_iserve_application to these views, whatever theme the activity uses.
        final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(
                getActivity(),
                R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        // Kept in a field because the click handler uses it later to build the service.
        context = getContext();

        final View rootView = localInflater.inflate(R.layout.fragment_view_pay_slip, container, false);

        listView = (ListView) rootView.findViewById(R.id.listpayslips);
        searchButton = (Button) rootView.findViewById(R.id.button_view_pay_slip);

        String[] listMonth = getResources().getStringArray(R.array.bulan);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Current year first, then the two before it; a current year of Y gives Y, Y-1, Y-2, and
        // index 0 is the current year.
        String[] listYear = {Integer.toString(year), Integer.toString(year - 1), Integer.toString(year - 2)};
        final Spinner spinnerMonth = (Spinner) rootView.findViewById(R.id.spinner_month_date);
        ArrayAdapter<String> adapterSpinner = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, listMonth);
        adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMonth.setAdapter(adapterSpinner);
        // Defaults to the first entry of the month array.
        spinnerMonth.setSelection(0);

        final Spinner spinnerYear= (Spinner) rootView.findViewById(R.id.spinner_year);
        ArrayAdapter<String> adapterSpinnerYear = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, listYear);
        adapterSpinnerYear.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerYear.setAdapter(adapterSpinnerYear);
        // Defaults to the current year, which is index 0.
        spinnerYear.setSelection(0);

        searchButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // A new service instance is created on every click, using the default port and the
                // context captured in onCreateView.
                PayslipModuleService service = ServiceFactory.createRetrofitService(PayslipModuleService.class, GlobalType.PORT_DEFAULT, context);
                ViewPayslipList request = new ViewPayslipList();
                // Reads profile_npk from the private "iServePreferences" store; if the key is
                // missing the empty string is sent as the nik.
                String npk = getActivity().getBaseContext().getSharedPreferences("iServePreferences", getActivity().getBaseContext().MODE_PRIVATE).getString("profile_npk", "");
                request.setNik(npk);
                Log.d("requestdata", npk);
                // The year goes out as the selected spinner text, for example "Y-1" when the
                // second entry is chosen.
                request.setYear(spinnerYear.getSelectedItem().toString());

                // The request runs on a new thread, and results are delivered on the main thread
                // so that onNext can show a toast and change the list view.
                payslipSubscription = service.getPayslipList("000", "000", "000", request)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())

                        .onErrorReturn(new Func1<Throwable, PayslipListResponse>() {
                            @Override
                            public PayslipListResponse call(Throwable throwable) {
                                // Any upstream error is reported to Firebase crash reporting and
                                // replaced by a response with status false, so the stream emits
                                // that response instead of failing.
                                FirebaseCrash.report(throwable);
                                PayslipListResponse response = new PayslipListResponse();
                                response.setStatus(false);
                                return response;
                            }
                        })
                        .subscribe(new Subscriber<PayslipListResponse>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(PayslipListResponse payslipListResponse) {
                                Log.d("responsepayslip", new Gson().toJson(payslipListResponse));
                                Log.d("responsepayslip", Integer.toString(payslipListResponse.getResult().size()));

                                // An empty result only shows a toast naming the npk; the code
                                // still falls through and sets an empty adapter below.
                                if(payslipListResponse.getResult().size() == 0){
                                    Toast.makeText(getActivity(), "No payslip found nik: " + npk, Toast.LENGTH_SHORT).show();
                                }

                                // Each response builds a new adapter, so the list always shows
                                // only the latest search and an empty result clears it.
                                adapter = new ListPayslipAdapter(payslipListResponse.getResult(), getContext());

                                listView.setAdapter(adapter);

                            }
                        });
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancels a request that is still in flight, so its onNext does not touch the list view
        // after the view is torn down.
        if (payslipSubscription != null && !payslipSubscription.isUnsubscribed()) {
            payslipSubscription.unsubscribe();
        }
        super.onDestroyView();
    }
}

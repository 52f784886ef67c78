/*
 * Detail screen for one assignment that is not yet accepted, where the user accepts or rejects it
 * with a remark. onCreateView fills the header from the stored profile name and number and the
 * rest from the item passed in through setSelecteddata, which must be called before the view is
 * created. Each button sends an AddHocAssignment update with the item id, the typed remark and a
 * pair of status codes through AttendanceService. Going back returns to the tab container.
 */
package com.ralmefen.digi.iserveffi.fragment.assignment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.EndlessRecyclerOnScrollListener;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.assignment.ViewAddHocListAdapter;
import com.ralmefen.digi.iserveffi.entity.ViewAddHocAssignment;
import com.ralmefen.digi.iserveffi.entity.dto.AddHocAssignment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceService;

public class EmployeeAdHocAssignmentViewDetailFragment extends FragmentPage {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CardView mainCardView;
    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    private ViewAddHocListAdapter mAdapter;
    private ViewPager viewPager;
    private AppCompatButton accept,reject;
    private ChangeActivityService cai= new ChangeActivityService();
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    /**
     * Set by setSelecteddata before the fragment is shown; onCreateView reads it without a null
     * check.
     */
    private ViewAddHocAssignment selecteddata;

    /**
     * Going back creates a new EmployeeAdHocAssignmentContainerFragment, so the user returns to
     * the tabbed lists.
     */
    public EmployeeAdHocAssignmentViewDetailFragment(){
        super();
        super.setFragmentId(1);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Lihat Tugas Khusus");
        super.setBackFragment(new EmployeeAdHocAssignmentContainerFragment());

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        final View rootView = localInflater.inflate(R.layout.fragment_ad_hoc_view_detail, container, false);

        // Mode 0 is Context.MODE_PRIVATE; the name and number shown at the top come from the
        // stored profile, not from the assignment.
        SharedPreferences sh = getActivity().getBaseContext().getSharedPreferences("iServePreferences", 0);
        final String npk = sh.getString("profile_npk", "");
        final String namew = sh.getString("profile_name", "");
        final String position = sh.getString("profile_company_name", "-");

        TextView name =(TextView) rootView.findViewById(R.id.name_user);
        TextView npk2 =(TextView) rootView.findViewById(R.id.npk);
        TextView view =(TextView) rootView.findViewById(R.id.nama_proyek);
        TextView type =(TextView) rootView.findViewById(R.id.type_tugas);
        TextView pelanggan = (TextView) rootView.findViewById(R.id.served_on_customer);
        TextView waktu_kerja = (TextView) rootView.findViewById(R.id.waktu_kerja);
        TextView supervisor = (TextView) rootView.findViewById(R.id.supervisor);
        final EditText remark = (EditText) rootView.findViewById(R.id.remark);
        accept =(AppCompatButton) rootView.findViewById(R.id.accept_assignment);
        reject =(AppCompatButton) rootView.findViewById(R.id.reject_assignment);


        name.setText(namew);
        npk2.setText(npk);

        type.setText(selecteddata.getTypeName());
        pelanggan.setText(selecteddata.getCustomerName());
        view.setText(selecteddata.getWorklocationName());
        // Built as date, three spaces, then "start - end"; for example a start of 08:00 and an end
        // of 17:00 give "<date>   08:00 - 17:00".
        waktu_kerja.setText(selecteddata.getAssignmentDateString()+"   "+selecteddata.getStartTime()+" - "+selecteddata.getEndTime());
        supervisor.setText(selecteddata.getReplacedEmployee());

        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new service is made per click and given this fragment, so any reply is handled
                // through it; nothing here navigates away or disables the buttons.
                AttendanceService attendanceService = new AttendanceService((AppCompatActivity) getActivity(), EmployeeAdHocAssignmentViewDetailFragment.this);
                AddHocAssignment request = new AddHocAssignment();
                request.setId(selecteddata.getAddHocAssignmentId());
                // The remark is read when the button is pressed, so it sends whatever is in the
                // field at that moment.
                final String remarkvalue = String.valueOf(remark.getText());
                // "6003" is the same status that EmployeeAdHocAcceptedAssignmentFragment requests,
                // so an accepted item should then appear in that tab. It is paired with the second
                // status code "6027".
                request.setStatus("6003");
                request.setRemark(remarkvalue);
                request.setTugaskhususstatus("6027");
                attendanceService.updateadhocapproval(request, "adhoc");
                Log.d("ADHOC", "senddd "+selecteddata.getAddHocAssignmentId());


            }
        });
        // Builds the same update as accept, but with status "6007" and second status "6023".
        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AttendanceService attendanceService = new AttendanceService((AppCompatActivity) getActivity(), EmployeeAdHocAssignmentViewDetailFragment.this);
                AddHocAssignment request = new AddHocAssignment();
                request.setId(selecteddata.getAddHocAssignmentId());
                final String remarkvalue = String.valueOf(remark.getText());
                request.setStatus("6007");
                request.setRemark(remarkvalue);
                request.setTugaskhususstatus("6023");
                attendanceService.updateadhocapproval(request, "adhoc");
                Log.d("ADHOC", "senddd "+remarkvalue);
            }
        });

        return rootView;
    }

    /**
     * Must be called before the fragment's view is created, because onCreateView reads this item
     * at once.
     */
    public void setSelecteddata(ViewAddHocAssignment selected){
        this.selecteddata = selected;
    }


}

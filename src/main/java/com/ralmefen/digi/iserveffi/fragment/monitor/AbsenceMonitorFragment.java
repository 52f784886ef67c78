/*
 * A paged, filterable list of attendance monitor records for the logged-in supervisor. Without a
 * connection onCreateView inflates a fallback layout; otherwise it wires a RecyclerView with
 * endless scrolling, swipe refresh, a toggled filter panel and a date picker, then requests page
 * 0. generateData reads the staff id from shared preferences and the filter fields, builds a
 * Monitor request and passes it to AttendanceService.viewMonitor, which is given this fragment.
 * setListData takes the returned rows, merges them into listData by attendance summary id and
 * refills the adapter. In the offline layout none of the list fields are assigned, so generateData
 * and setListData can work only after the connected branch has run.
 */
package com.ralmefen.digi.iserveffi.fragment.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.EndlessRecyclerOnScrollListener;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.monitor.AbsenceMonitorListAdapter;
import com.ralmefen.digi.iserveffi.entity.dto.Monitor;
import com.ralmefen.digi.iserveffi.fragment.home.HomeContainerFragment;
import com.ralmefen.digi.iserveffi.helper.ConnectionUtil;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceService;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AbsenceMonitorFragment extends FragmentPage implements DatePickerDialog.OnDateSetListener {


    /**
     * Every record received since the last clear, across all loaded pages; it is cleared before
     * each rebuild from page 0.
     */
    List<Monitor> listData = new ArrayList<>();
    List<Monitor> listDataEdit = new ArrayList<>();
    private ViewPager viewPager;

    private RecyclerView mRecyclerView;
    private CardView mainCardView;
    private AbsenceMonitorListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mProgressBar;
    private ChangeActivityService cai = new ChangeActivityService();
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    /**
     * Holds 0 while the filter panel is hidden and 1 while it is open; the search button flips it.
     */
    int viewCount = 0;
    TextView editDate;
    EditText editNPK,editName,editLoc;
    TextView noDataText;

    public AbsenceMonitorFragment() {
        // FragmentPage receives the title, the back arrow and the fragment to return to at
        // construction, before any view exists.
        super.setTitlePage("Monitor Ketidakhadiran");
        super.setChangeToArrowBack(true);
        super.setBackFragment(new HomeContainerFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);

        // When offline, only the fallback layout is inflated and every list field below stays
        // null.
        if (!ConnectionUtil.checkConnection(this.getContext())) {
            LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
            rootView = localInflater.inflate(R.layout.fragment_two, container, false);

        } else {
            LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
            rootView = localInflater.inflate(R.layout.fragment_absence_monitor, container, false);
            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.common_list_data);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false);

            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());

            // The adapter starts empty, receives this fragment, and gets rows only through
            // setListData.
            mAdapter = new AbsenceMonitorListAdapter(new ArrayList<Monitor>(), R.layout.recyclerview_absence_monitor, this);
            mRecyclerView.setAdapter(mAdapter);

            // Scrolling near the end asks for the next page without clearing the list; the
            // listener supplies the page number, and generateData calls reset on it whenever the
            // list is rebuilt.
            endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    generateData(false,current_page);
                }
            };
            mRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);
            mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.common_swipe_container);
            // This will ask ContextCompat for the right color
            mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this.getContext(), R.color.colorPrimary));
            // The spinner starts on because the first page is requested at the end of this branch;
            // setListData turns it off.
            mSwipeRefreshLayout.setRefreshing(true);
            mProgressBar = (ProgressBar) rootView.findViewById(R.id.commonProgressbar);

            final LinearLayout npkLayout = (LinearLayout) rootView.findViewById(R.id.npkLayout);
            final LinearLayout nameLayout = (LinearLayout) rootView.findViewById(R.id.nameLayout);
            final LinearLayout locLayout = (LinearLayout) rootView.findViewById(R.id.locLayout);
            final LinearLayout dateLayout = (LinearLayout) rootView.findViewById(R.id.dateLayout);
            editNPK = (EditText) rootView.findViewById(R.id.editNPK);
            editName = (EditText) rootView.findViewById(R.id.editName);
            editLoc = (EditText) rootView.findViewById(R.id.editLoc);
            editDate = (TextView) rootView.findViewById(R.id.editDate);
            // The date filter is kept as display text in this pattern, for example 05 Mar 24, and
            // generateData parses it back with the same pattern, so the two patterns must match.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy");
            Date date = new Date();
            editDate.setText(sdf.format(date));
            // Filters start empty, so the first request narrows results only by date and
            // supervisor.
            editName.setText("");
            editLoc.setText("");
            editNPK.setText("");
            ImageView calendarIcon = (ImageView) rootView.findViewById(R.id.calendarIcon);
            noDataText = (TextView) rootView.findViewById(R.id.noDataText);
            mSwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // Pull to refresh drops all cached rows and rebuilds the list from
                            // page 0.
                            listData.clear();
                            generateData(true,0);
                        }
                    }
            );
            calendarIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon triggers the date text's click handler, so both open the same
                    // picker.
                    editDate.performClick();
                }
            });
            editDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar now = Calendar.getInstance();
                    // The picker always opens on today, not on the date currently shown.
                    DatePickerDialog dpd = DatePickerDialog.newInstance(
                            AbsenceMonitorFragment.this,
                            now.get(Calendar.YEAR),
                            now.get(Calendar.MONTH),
                            now.get(Calendar.DAY_OF_MONTH)
                    );
                    dpd.setThemeDark(false);
                    // This listener replaces the fragment passed to newInstance, so the fragment's
                    // own onDateSet is not the one that runs.
                    dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                            String monthS = String.valueOf(monthOfYear);
                            String dayS = String.valueOf(dayOfMonth);

                            if (dayOfMonth < 10) {
                                dayS = "0" + dayOfMonth;
                            }
                            if (monthOfYear < 10) {
                                monthS = "0" + monthOfYear;
                            }

                            // monthOfYear is zero-based, like Calendar's month field, so it is set
                            // directly. For example, picking 5 March gives monthOfYear 2, and the
                            // text becomes 05 Mar followed by the two-digit year.
                            Calendar cal = Calendar.getInstance();
                            cal.set(year,monthOfYear,dayOfMonth);
                            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy");
                            editDate.setText(sdf.format(cal.getTime()));
                        }
                    });
                    // The dialog is shown through the activity's platform fragment manager, not
                    // the support one.
                    dpd.show(getActivity().getFragmentManager(), "datePicker");

                }
            });

            // The filter rows and the no-data message start hidden.
            npkLayout.setVisibility(View.GONE);
            nameLayout.setVisibility(View.GONE);
            locLayout.setVisibility(View.GONE);
            dateLayout.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);
            final Button searchButton = (Button) rootView.findViewById(R.id.search_button);
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap only opens the panel and sends no request. The second tap
                    // hides it, clears the cached rows and searches from page 0 with the entered
                    // filters.
                    if (viewCount == 0) {
                        npkLayout.setVisibility(View.VISIBLE);
                        nameLayout.setVisibility(View.VISIBLE);
                        locLayout.setVisibility(View.VISIBLE);
                        dateLayout.setVisibility(View.VISIBLE);
                        viewCount = 1;
                    } else {
                        npkLayout.setVisibility(View.GONE);
                        nameLayout.setVisibility(View.GONE);
                        locLayout.setVisibility(View.GONE);
                        dateLayout.setVisibility(View.GONE);
                        listData.clear();
                        generateData(true,0);
                        viewCount = 0;
                    }
                }
            });
            // The initial load uses page 0 without clearing, so the swipe spinner set earlier
            // stays on until setListData runs.
            generateData(false,0);

        }


        return rootView;


    }

    /**
     * Required by the interface; the listener set in the date click handler handles the picked
     * date instead.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

    }

    /**
     * With refreshLayout true it empties the adapter, resets paging and hides both the list and
     * the bottom bar until results arrive. With false it keeps the current rows and shows the
     * bottom progress bar while the next page loads. In both cases it then sends one request for
     * the given page.
     */
    public void generateData(boolean refreshLayout,int page) {
        if(refreshLayout) {
            mAdapter.clearApplications();
            endlessRecyclerOnScrollListener.reset();
            mRecyclerView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        SharedPreferences prefs = getActivity().getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        getActivity().getBaseContext();
        // Of these preference values, only staff_id is sent, as the supervisor id; if it is
        // missing, the empty string default is sent.
        String sessStaffCode = prefs.getString("profile_npk", "");
        String sessFullName = prefs.getString("profile_name", "");
        String sessFullCompany = prefs.getString("profile_company_name", "-");
        String sessEmployeeID = prefs.getString("third_party_employee_id", "");
        String sessStaffID = prefs.getString("staff_id", "");


        final AttendanceService attendanceService = new AttendanceService((AppCompatActivity) this.getActivity(),this);
        Monitor requestDTO = new Monitor();
        String dateFilter = editDate.getText().toString();
        String npkFilter = editNPK.getText().toString();
        String workLocationFilter = editLoc.getText().toString();
        String nameFilter = editName.getText().toString();
        // The date text is split into unpadded day, month and year. For example, 05 Mar 24 gives
        // tanggal 5, bulan 3 and year 2024.
        SimpleDateFormat dfd = new SimpleDateFormat("d");
        SimpleDateFormat dfm = new SimpleDateFormat("M");
        SimpleDateFormat dft = new SimpleDateFormat("yyyy");
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy");
        Date formatTanggal = new Date();
        // If the text cannot be parsed, the exception is swallowed and today's date from new
        // Date() is used instead.
        try {
            formatTanggal = sdf.parse(dateFilter);
        } catch (Exception e){

        }
        String tanggal = dfd.format(formatTanggal);
        String bulan = dfm.format(formatTanggal);
        String year = dft.format(formatTanggal);
        requestDTO.setTanggal(tanggal);
        requestDTO.setReportmonth(bulan);
        requestDTO.setReportyear(year);
        // Requests ten rows per page, sorted ascending by id; the page number is passed through
        // unchanged, starting at 0.
        requestDTO.setRow(10);
        requestDTO.setSortBy("asc");
        requestDTO.setSortName("id");
        requestDTO.setPage(page);
        requestDTO.setSupervisorid(sessStaffID);
        requestDTO.setEmployeeid(npkFilter);
        requestDTO.setWorklocationname(workLocationFilter);
        requestDTO.setEmployeename(nameFilter);

        // The reply is not handled here; AttendanceService holds this fragment for that.
        attendanceService.viewMonitor(requestDTO);
    }

    /**
     * Merges a received page into listData and redisplays all rows. When listData is empty, the
     * incoming list object itself becomes listData, so later pages are appended to that list.
     * Otherwise each incoming row is added unless its summary id already exists, ignoring case.
     * For example, holding A1 and A2 and receiving a2 and B7 adds only B7. The check compares
     * every incoming row with every held row.
     */
    public void setListData(List<Monitor> list) {

        // The adapter is emptied and then refilled with the whole merged list, rather than having
        // only the new page appended.
        mAdapter.clearApplications();


        if(listData.size() == 0) {
            listData = list;
        } else {
            // append only entries whose summary id is not listed yet
            for (Monitor lists: list
                    ) {
                boolean notDup = true;
                for (Monitor lists2 : listData) {
                    if(lists.getAttendancesummaryid().equalsIgnoreCase(lists2.getAttendancesummaryid())){
                        notDup = false;
                        break;
                    }
                }
                if(notDup) {
                    listData.add(lists);
                }
            }
        }
        mAdapter.addData(listData);
        // The count is taken after the refill, so the message shows only when no rows have arrived
        // since the last clear.
        if(mAdapter.getItemCount() == 0) {
            noDataText.setVisibility(View.VISIBLE);
        } else {
            noDataText.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();

        // Ends every loading state started by generateData: the list shows again, and both the
        // swipe spinner and the bottom bar turn off.
        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);

    }

}

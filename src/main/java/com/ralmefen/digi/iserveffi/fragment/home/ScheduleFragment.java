/*
 * Shows one month of an employee's recurring weekly schedule, stored locally, with month and year
 * spinners that default to today. The search button passes the zero-based month position and the
 * selected year to generateData. That method reads the employee's npk and id from shared
 * preferences, loads schedule rows through EmployeeScheduleSQLService, and copies each row onto
 * every date in the month whose weekday matches its order number. setListData then replaces the
 * adapter's contents and scrolls to today's entry when the month has one. viewDetailNewAndEvent
 * opens a news detail page through ChangeActivityService.
 */
package com.ralmefen.digi.iserveffi.fragment.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.EndlessRecyclerOnScrollListener;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.schedule.EmployeeScheduleListAdapter;
import com.ralmefen.digi.iserveffi.entity.ApprovalEntity;
import com.ralmefen.digi.iserveffi.entity.NewsEvent;
import com.ralmefen.digi.iserveffi.entity.VwEmployeeScheduleEntity;
import com.ralmefen.digi.iserveffi.entity.dto.EmployeeScheduleDTO;
import com.ralmefen.digi.iserveffi.fragment.news.NewsAndEventDetailFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.sqllite.EmployeeScheduleSQLService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ScheduleFragment extends FragmentPage {

    private RecyclerView mRecyclerView;
    private EmployeeScheduleListAdapter mAdapter;
    private ProgressBar mProgressBar;
    private ViewPager viewPager;
    private List<ApprovalEntity> listData = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private CardView mainCardView;
    /**
     * One instance per fragment, used only by viewDetailNewAndEvent to swap fragments.
     */
    private ChangeActivityService cai = new ChangeActivityService();

    /**
     * Registers the page id, arrow-back icon, title and a new HomeFragment as the back target with
     * FragmentPage.
     */
    public ScheduleFragment(){
        super.setFragmentId(10022);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Jadwal");
        super.setBackFragment(new HomeFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        ContextThemeWrapper contextThemeWrapper =
                new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);

        // clone the inflater using the ContextThemeWrapper
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        // inflate the layout using the cloned inflater, not default inflater
        View rootView = localInflater.inflate(R.layout.fragment_schedule, container, false);

        Spinner spinnerMonth = (Spinner) rootView.findViewById(R.id.spinner_month_date);
        // Spinner positions are used directly as Calendar month numbers, so this array must list
        // January first and hold at least twelve entries.
        String[] list = getResources().getStringArray(R.array.bulan);
        getResources().getStringArray(R.array.year);

        ArrayAdapter<String> adapterSpinner = new ArrayAdapter<String>(
                getContext(), android.R.layout.simple_spinner_item, list);
        adapterSpinner.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        spinnerMonth.setAdapter(adapterSpinner);
        spinnerMonth.setSelection(0);

        // Three entries centred on the current year; for a current year Y the list is Y-1, Y, Y+1,
        // and selecting position 1 below shows Y.
        final List<String> tahun = new ArrayList<String>();
        SimpleDateFormat year = new SimpleDateFormat("yyyy");
        int yearInt = Integer.parseInt(year.format(new Date()));
        tahun.add(String.valueOf(yearInt-1));
        tahun.add(String.valueOf(yearInt));
        tahun.add(String.valueOf(yearInt+1));

        SimpleDateFormat month = new SimpleDateFormat("M");
        // Pattern "M" gives 1 to 12 with no padding, so March gives "3" and selects position 2;
        // this overrides the setSelection(0) above.
        spinnerMonth.setSelection(Integer.parseInt(month.format(new Date()))-1);

        final Spinner spinnerYear = (Spinner) rootView.findViewById(R.id.spinner_year);
        ArrayAdapter<String> adapterSpinner2 = new ArrayAdapter<String>(
                getContext(), android.R.layout.simple_spinner_item, tahun);
        adapterSpinner2.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        spinnerYear.setAdapter(adapterSpinner2);
        spinnerYear.setSelection(1);


        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_employee_schedule);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts empty; rows appear only after a search fills it through setListData.
        mAdapter = new EmployeeScheduleListAdapter(new ArrayList<EmployeeScheduleDTO>(), R.layout.recyclerview_for_employee_schedule, this);
        mRecyclerView.setAdapter(mAdapter);


        Button buttonSearch = (Button) rootView.findViewById(R.id.employee_schedule_search);
        buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The zero-based position is exactly Calendar's month numbering, so position 0 is
                // January.
                int month = spinnerMonth.getSelectedItemPosition();
                // Parses the label back to a number, which works because the year list holds only
                // digit strings.
                int year = Integer.parseInt(spinnerYear.getSelectedItem().toString());
                generateData(month,year);
            }
        });

        return rootView;
    }

    /**
     * The entity is handed to the detail fragment before the swap, so the detail page has it when
     * it is shown.
     */
    public void viewDetailNewAndEvent(NewsEvent newsAndEventEntity){
               NewsAndEventDetailFragment detailFragment = new NewsAndEventDetailFragment();
                detailFragment.setSelectedNewsEvent(newsAndEventEntity);
                cai.changeFragment((AppCompatActivity) getActivity(), detailFragment);
    }

    public void generateData(int month, int year){
        // Missing keys fall back to an empty string, and the SQL lookup receives that value
        // unchanged.
        SharedPreferences prefs = getActivity().getBaseContext().getSharedPreferences(
                "iServePreferences", android.content.Context.MODE_PRIVATE);
        String npk = prefs.getString("profile_npk", "");
        String employeeId = prefs.getString("third_party_employee_id","");

        List<VwEmployeeScheduleEntity> list = EmployeeScheduleSQLService.getSchedule(npk,employeeId);
        // With no rows, nothing is passed to setListData, so the list keeps the results of the
        // previous search.
        if(list != null && list.size() > 0){
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.MONTH, month);
            // Setting the day to 1 avoids lenient rollover. If today is the 31st and February is
            // chosen, day 31 would spill into March and getActualMaximum would measure the wrong
            // month.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.YEAR, year);
            List<EmployeeScheduleDTO> dataSchedule = new ArrayList<>();
            int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            SimpleDateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy");
           SimpleDateFormat df2 = new SimpleDateFormat("EEE");
            for (int i = 0; i < maxDay; i++) {
                cal.set(Calendar.DAY_OF_MONTH, i + 1);
                // schedule order numbers run Monday = 1 to Sunday = 7
                String day = String.valueOf(cal.get(Calendar.DAY_OF_WEEK)-1);
                // Calendar numbers Sunday as 1 and Saturday as 7, so Sunday becomes 0 after the
                // subtraction and is remapped here to "7", while Saturday gives "6".
                if(day.equalsIgnoreCase("0")){
                    day = "7";
                }

                for(VwEmployeeScheduleEntity ves : list){
                    boolean insert = false;
                    // An exact string match, so order numbers must be stored as plain digits such
                    // as "3", not "03"; a null order number throws here. Each matching row adds
                    // its own entry, so one date can appear more than once, ordered by date and
                    // then by row order.
                    if(ves.getOrderNo().equals(day)){
                        insert = true;
                    }

                    if(insert){
                        // Formatted with the default locale. setListData compares against this
                        // exact text, so both patterns must stay identical.
                        String date = df.format(cal.getTime());
                        EmployeeScheduleDTO dto = new EmployeeScheduleDTO();
                        dto.setDate(date);
                        dto.setEntity(ves);
                        dataSchedule.add(dto);
                    }
                }
            }
            setListData(dataSchedule);
        }

    }


    /**
     * Finds the index of the first entry whose text equals today formatted with the pattern used
     * in generateData. It then clears the adapter, loads the new list, refreshes it and scrolls.
     * An empty list just clears the adapter.
     */
    public void setListData(List<EmployeeScheduleDTO> list){
        int position = 0;
        boolean change = false;
        SimpleDateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy");
        String day = df.format(new Date());
        for(EmployeeScheduleDTO dto : list){
            // A match is found only when the searched month and year are the current ones.
            // Otherwise position ends at the list size and is not used.
            if(day.equalsIgnoreCase(dto.getDate())){
               change = true;
                break;
            }
            position++;
        }

        // Clearing before adding makes each search replace the old rows instead of appending to
        // them.
        mAdapter.clearApplications();
        mAdapter.addData(list);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setVisibility(View.VISIBLE);
        // Scrolls to the first entry for today, or to the top when today is not in the list.
        if(change) {
            mRecyclerView.scrollToPosition(position);
        }else{
            mRecyclerView.scrollToPosition(0);
        }
    }
}

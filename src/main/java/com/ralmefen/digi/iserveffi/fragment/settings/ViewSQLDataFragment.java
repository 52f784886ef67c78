/*
 * Shows a hidden settings screen that loads several locally stored tables once, when the view is
 * built, and shows row counts on four cards. Tapping a card opens a read-only dialog with one line
 * per row of the matching list. The lists are fields filled in onCreateView and read later by the
 * card click listeners, so each dialog shows the snapshot taken when the view was created, not the
 * current database contents. A switch on the same screen mirrors the "AUTOMATIC_TIME" boolean in
 * the "iServePreferences" shared preferences, reading it at creation and writing it back on every
 * toggle.
 */
package com.ralmefen.digi.iserveffi.fragment.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.InputType;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.EndlessRecyclerOnScrollListener;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.newsevent.FAQListAdapter;
import com.ralmefen.digi.iserveffi.entity.GlobalTypeEntity;
import com.ralmefen.digi.iserveffi.entity.MappingLocationEntity;
import com.ralmefen.digi.iserveffi.entity.News;
import com.ralmefen.digi.iserveffi.entity.VwEmployeeScheduleEntity;
import com.ralmefen.digi.iserveffi.entity.VwValidationLocationConfigurationEntity;
import com.ralmefen.digi.iserveffi.entity.dto.LeaveTypeDto;
import com.ralmefen.digi.iserveffi.fragment.home.HomeContainerFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen page built on FragmentPage; all of its work happens in onCreateView, and the click
 * listeners it installs depend on the list fields filled there.
 */
public class ViewSQLDataFragment extends FragmentPage {
    private RecyclerView mRecyclerView;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private FAQListAdapter mAdapter;
    private List<News> listNews = new ArrayList<>();

    private ProgressBar mProgressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private CardView mainCardView;
    private ViewPager viewPager;
    private ChangeActivityService cai = new ChangeActivityService();
    private SwitchCompat switchCompat;

    /**
     * These lists start empty rather than null, so a click handler whose list was never reached by
     * a failed load still sees size 0 and shows its "no data" message.
     */
    List<GlobalTypeEntity> listGT = new ArrayList<>();
    List<VwValidationLocationConfigurationEntity> listValidation = new ArrayList<>();
    List<MappingLocationEntity> listMapLoc = new ArrayList<>();
    List<VwEmployeeScheduleEntity> listSchedule = new ArrayList<>();
    List<LeaveTypeDto> listleavetype = new ArrayList<>();
   /**
    * Registers page metadata with the FragmentPage base: the page id, the toolbar title, a back
    * arrow, and a fresh HomeContainerFragment as the page that back navigation goes to.
    */
   public ViewSQLDataFragment()   {
        super.setFragmentId(10024);
        super.setTitlePage("Hidden Settings");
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
        // Wrapping the activity in the app theme and cloning the inflater makes the inflated views
        // use that style, whatever theme the hosting activity has.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        View rootView = localInflater.inflate(R.layout.fragment_view_sql_data, container, false);
        TextView globalTypeText = (TextView) rootView.findViewById(R.id.view_sql_data_global_type);
        TextView scheduleTypeText = (TextView) rootView.findViewById(R.id.view_sql_data_employee_schedule);
        TextView mapLocTypeText = (TextView) rootView.findViewById(R.id.view_sql_data_mapping_location);

        switchCompat = (SwitchCompat) rootView.findViewById(R.id.switchButton);
        // Reads the flag with a default of true, so the switch starts checked when the key has
        // never been stored.
        final SharedPreferences prefs = getContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        final boolean mode = prefs.getBoolean("AUTOMATIC_TIME", true);
        switchCompat.setChecked(mode);
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener fetches the same preferences file again through getContext()
                // instead of using the captured prefs; both edit the "AUTOMATIC_TIME" key in
                // "iServePreferences".
                SharedPreferences.Editor editor = getContext().
                                        getSharedPreferences("iServePreferences", Context.MODE_PRIVATE).
                                        edit();
                                editor.putBoolean("AUTOMATIC_TIME", isChecked);
                                // commit writes to disk synchronously on the UI thread and returns
                                // a success flag, which is ignored here.
                                editor.commit();
            }
        });
        TextView leavetypeText = (TextView) rootView.findViewById(R.id.view_sql_data_global_leave_type);

        // These placeholder texts stay visible if any load below throws, because no label is
        // updated until every load has finished.
        globalTypeText.setText("Total data: 0");
        scheduleTypeText.setText("Total data: 0");
        mapLocTypeText.setText("Total data: 0");
        leavetypeText.setText("Total data0");

        CardView globalTypeCV = (CardView) rootView.findViewById(R.id.view_sql_data_global_type_cv);
        CardView scheduleTypeCV = (CardView) rootView.findViewById(R.id.view_sql_data_employee_schedule_cv);
        CardView mapLocTypeCV = (CardView) rootView.findViewById(R.id.view_sql_data_mapping_location_cv);
        CardView leavetypeCv= (CardView) rootView.findViewById(R.id.view_sql_data_global_leave_type_cv);



        // All five listAll calls run before any label is set. If one throws, the lists assigned
        // before it keep their loaded rows, but every label still shows its placeholder, so a card
        // can open a dialog with data while its label reads zero.
        try {
            listGT = GlobalTypeEntity.listAll(GlobalTypeEntity.class);
            listMapLoc = MappingLocationEntity.listAll(MappingLocationEntity.class);
            listSchedule = VwEmployeeScheduleEntity.listAll(VwEmployeeScheduleEntity.class);
            listleavetype=LeaveTypeDto.listAll(LeaveTypeDto.class);
            listValidation = VwValidationLocationConfigurationEntity.listAll(VwValidationLocationConfigurationEntity.class);
            globalTypeText.setText("Total data: " + listGT.size());
            scheduleTypeText.setText("Total data: " + listSchedule.size());
            // The mapping-location card's label uses the validation list's size, which matches the
            // entries its dialog lists.
            mapLocTypeText.setText("Total data: " + listValidation.size());
            leavetypeText.setText("Total data:" + listleavetype.size());
        } catch (Exception e) {
            // Failures are only logged; the screen still renders with whatever lists were filled.
            Log.e("ERROR", e.getMessage(), e);
        }


        // Builds one line per validation entry, in the form "# group - activity -
        // validateLocation". For example, group 3 and activity 7 give "# 3 - 7 - " followed by the
        // location flag and a newline.
        mapLocTypeCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = "";
                // An empty list replaces the whole content with a fixed message, so the dialog
                // never opens blank.
                if (listValidation.size() > 0) {
                    for (VwValidationLocationConfigurationEntity gb : listValidation) {
                        content = content + "# " + gb.getServeGroupId() + " - " + gb.getServeActivityId() + " - " + gb.getValidateLocation() + "\n";
                    }
                } else {
                    content = "There no data for validation configuration";
                }
                // Each card uses the same dialog setup: title, the built text as content, and an
                // OK button in the icon color that only dismisses the dialog.
                new MaterialDialog.Builder(getContext())
                        .title("Show Validation Configuration")
                        .content(content)
                        .positiveText("OK")

                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .positiveColor(ContextCompat.getColor(getContext(), R.color.color_icon))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();

                            }
                        })
                        .show();
            }
        });


        // Lists the global type rows as "# typeId - category - name", one per line, in the order
        // listAll returned them.
        globalTypeCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = "";
                if (listGT.size() > 0) {
                    for (GlobalTypeEntity gb : listGT) {
                        content = content + "# " + gb.getTypeId() + " - " + gb.getCategory() + " - " + gb.getName() + "\n";
                    }
                } else {
                    content = "There no data for global type";
                }
                new MaterialDialog.Builder(getContext())
                        .title("Show Global Data")
                        .content(content)
                        .positiveText("OK")

                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .positiveColor(ContextCompat.getColor(getContext(), R.color.color_icon))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();

                            }
                        })
                        .show();
            }
        });

        // The schedule dialog starts with a header taken from the first entry only (name, NPK,
        // company id), followed by a blank line and then one line per entry.
        scheduleTypeCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String content = "";
                if (listSchedule.size() > 0) {
                    // Only reached when the list is non-empty, so get(0) cannot fail here.
                    VwEmployeeScheduleEntity first = listSchedule.get(0);
                    content = content + "Name: " + first.getName();
                    content = content + "\nNPK: " + first.getNpk();
                    content = content + "\nCOMP. ID: " + first.getCompanyId();
                    content = content + "\n\n";
                    // Each schedule line has the form "# order-shiftCode - (start - end)". For
                    // example, order 2, shift code N, 22:00 and 06:00 give "# 2-N - (22:00 -
                    // 06:00)".
                    for (VwEmployeeScheduleEntity gb : listSchedule) {
                        content = content + "# " + gb.getOrderNo() + "-" +  gb.getShiftDailyCode() + " - (" + gb.getModifiedStartTime() + " - " + gb.getModifiedEndTime() + ")\n";
                    }
                } else {
                    content = "There no data for employee schedule";
                }
                new MaterialDialog.Builder(getContext())
                        .title("Show Employee Schedule")
                        .content(content)
                        .positiveText("OK")

                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .positiveColor(ContextCompat.getColor(getContext(), R.color.color_icon))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();

            }
        });

        // Lists the leave type rows as "# id - name  -quota", using the leave id, name and basic
        // quota of each row.
        leavetypeCv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = "";
                if (listleavetype.size() > 0) {
                    Gson gson=new Gson();
                    for (LeaveTypeDto leave : listleavetype) {
                        // The text is built by repeated concatenation, one line per leave type, in
                        // the order listAll returned them.
                        content = content + "# " + leave.getLeavecutiid() + " - " + leave.getName() + "  -" + leave.getBasicquota() + "\n";
                    }
                } else {
                    content = "There no data for global type";
                }
                new MaterialDialog.Builder(getContext())
                        .title("Show Global Data")
                        .content(content)
                        .positiveText("OK")

                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .positiveColor(ContextCompat.getColor(getContext(), R.color.color_icon))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });


        // The returned view holds the loaded counts and listeners; the list fields stay as loaded
        // until the view is created again.
        return rootView;
    }
}

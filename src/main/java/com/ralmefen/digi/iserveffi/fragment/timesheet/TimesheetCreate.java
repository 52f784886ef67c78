/*
 * Builds a form for one timesheet entry and sends it through TimesheetService when the user saves.
 * onCreateView inflates the themed layout, binds the widgets, resets the labels and starts a fresh
 * TimesheetInsertRequest, and attaches the click handlers. It then loads the global type entries
 * from the local model service and sorts them into serve group, activity and result lists. The
 * date, time and list dialogs write their choice both to a label and to the request, and the
 * chosen serve group decides which activities are offered. On save, the date, times, text fields
 * and profile ids from shared preferences are copied into the request, with the date and times
 * read back from the on-screen labels.
 */
package com.ralmefen.digi.iserveffi.fragment.timesheet;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.GlobalTypeEntity;
import com.ralmefen.digi.iserveffi.entity.request.TimesheetInsertRequest;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.GlobalTypeUtil;
import com.ralmefen.digi.iserveffi.helper.ToolbarSingleton;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.retrofit.TimesheetService;
import com.ralmefen.digi.iserveffi.service.sqllite.GlobalTypeModelService;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implementing both picker listener interfaces lets `this` be passed to the picker factories. Each
 * click handler then sets its own inline listener on the dialog, and that listener does the real
 * work.
 */
public class TimesheetCreate extends FragmentPage implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {
    /**
     * The drawer toggle is taken from the shared toolbar singleton when the fragment is
     * constructed. onStart and onResume sync it.
     */
    ActionBarDrawerToggle drawerToggle = ToolbarSingleton.getInstance().getDrawerToggle();
    private EditText timesheetAchievement;
    private TextView timesheetDate;
    private TextView timesheetServeGroup;
    private TextView timesheetAssignment;
    private EditText timesheetAssignmentET;
    private TextView timesheetActivity;
    private TextView timesheetFrom;
    private TextView timesheetTo;
    private TextView timesheetResult;
    private EditText timesheetDescription;
    private Button saveButton;

    /**
     * Keeps a copy of every loaded entry. The per-category lists below are filled from the same
     * input.
     */
    private List<GlobalTypeEntity> listGlobalType = new ArrayList<>();
    /**
     * These lists are filled by mappingGlobalType, and the dialogs build their item names from
     * them at click time. A dialog opened before they are filled would show no items.
     */
    private List<GlobalTypeEntity> listServeGroup = new ArrayList<>();
    private List<GlobalTypeEntity> listAssignment = new ArrayList<>();
    private List<GlobalTypeEntity> listResult = new ArrayList<>();
    private List<GlobalTypeEntity> listActivity = new ArrayList<>();

    private MaterialDialog.Builder serveGroupBuilder;
    private MaterialDialog.Builder assignmentBuilder;
    private MaterialDialog.Builder activitytBuilder;
    private MaterialDialog.Builder resultBuilder;

    /**
     * Gathers the user's choices between dialogs. initializeForm replaces it with a new object
     * each time the view is created.
     */
    private TimesheetInsertRequest request;

    private ChangeActivityService cai;
    private SharedPreferences prefs;

    /**
     * Gives the page id 10011 to FragmentPage. The list screen uses 10010, so the two pages have
     * different ids.
     */
    public TimesheetCreate(){
        super.setFragmentId(10011);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating through a ContextThemeWrapper applies the app theme to this layout whatever
        // theme the host activity uses.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        // The save handler reads profile_username and profile_npk from this preference file.
        prefs = getContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);

        View rootView = localInflater.inflate(R.layout.fragment_timesheet_create, container, false);
        timesheetDate = (TextView) rootView.findViewById(R.id.timesheet_create_date);
        // The date label starts at today's date in "EEE, dd MMM yyyy" form. The save handler
        // parses the label back with this same pattern, so the two patterns must stay identical.
        String patternDate = "EEE, dd MMM yyyy";
        SimpleDateFormat dateFormatDate = new SimpleDateFormat(patternDate);
        timesheetDate.setText(dateFormatDate.format(new Date()));

        timesheetServeGroup = (TextView) rootView.findViewById(R.id.timesheet_create_serve_group);
        timesheetAssignment = (TextView) rootView.findViewById(R.id.timesheet_create_assignment);
        timesheetActivity = (TextView) rootView.findViewById(R.id.timesheet_create_activity);
        timesheetFrom = (TextView) rootView.findViewById(R.id.timesheet_create_from);
        timesheetTo = (TextView) rootView.findViewById(R.id.timesheet_create_to);
        timesheetResult = (TextView) rootView.findViewById(R.id.timesheet_create_result);
        timesheetDescription = (EditText) rootView.findViewById(R.id.timesheet_create_description);
        timesheetAchievement = (EditText) rootView.findViewById(R.id.timesheet_create_achievement);
        timesheetAssignmentET = (EditText) rootView.findViewById(R.id.timesheet_create_assignment_edit_text);
        saveButton = (Button) rootView.findViewById(R.id.timesheet_create_button);

        // This has to run after the findViewById calls because it writes to those views. It also
        // creates the request that the handlers fill in later.
        initializeForm();
        setOnClickListener();

        // Global types are read here from the local model service and split by category. The
        // dialogs use the resulting lists.
        GlobalTypeModelService gtms = new GlobalTypeModelService();
        List<GlobalTypeEntity> listGlobalType = gtms.getAllData();
        mappingGlobalType(listGlobalType);

        return rootView;
    }

    /**
     * Resets the list labels to "None" and the times to 08:00 and 17:00. Saving reads the time
     * labels, so these defaults are sent when no time is picked. The date label is not touched
     * here and keeps today's date.
     */
    private void initializeForm(){
        request = new TimesheetInsertRequest();
        timesheetServeGroup.setText("None");
        timesheetAssignment.setText("None");
        timesheetActivity.setText("None");
        timesheetFrom.setText("08:00");
        timesheetTo.setText("17:00");
        timesheetResult.setText("None");
        timesheetDescription.setText("");
        timesheetAchievement.setText("");
    }

    private void setOnClickListener(){
        timesheetDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        TimesheetCreate.this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );

                dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener(){
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                        try {
                            // The picker's month is zero-based, so it gets +1. For example, day 5
                            // with month index 1 gives the string "5 2 <year>", which the "d M
                            // yyyy" pattern parses.
                            String convert = (dayOfMonth) + " " + (monthOfYear+1) + " " + year;
                            String pattern = "d M yyyy";
                            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
                            SimpleDateFormat dateFormatter = new SimpleDateFormat("EEE, dd MMM yyyy");
                            Date converted = dateFormat.parse(convert);
                            timesheetDate.setText(dateFormatter.format(converted));
                            // The request gets the epoch millis of local midnight on the picked
                            // day, along with the formatted text. Saving parses the label again
                            // and overwrites this date.
                            request.setTimesheetDate(converted.getTime());
                            request.setTimesheetDateTypeString(dateFormatter.format(converted));
                        } catch (Exception e){
                            e.printStackTrace();
                            timesheetDate.setText("");
                        }
                    }
                });

                dpd.setAccentColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                dpd.setTitle("Date Picker");
                dpd.show(getActivity().getFragmentManager(), "DatePicker");
            }
        });

        // The item names are rebuilt from listServeGroup each time this is tapped, so the dialog
        // reflects the latest mapping.
        timesheetServeGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = new ArrayList<String>();
                for (GlobalTypeEntity gt : listServeGroup){
                    list.add(gt.getName());
                }

                serveGroupBuilder = new MaterialDialog.Builder(getActivity())
                        .title("Served Group")
                        .titleColorRes(R.color.colorPrimary)
                        .items(list)
                        .backgroundColor(ContextCompat.getColor(getContext(), R.color.white))
                        .contentColor(ContextCompat.getColor(getContext(), R.color.monsoon))
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // An activity belongs to its serve group, so another group
                                // drops the chosen activity; the same group keeps it.
                                if (!(text + "").equals(request.getServeGroupName())) {
                                    request.setActivityGroupName(null);
                                    request.setActivityGroupId(null);
                                    timesheetActivity.setText("None");
                                }
                                // The id is looked up from the chosen name in listServeGroup. The
                                // position index `which` is not used.
                                request.setServeGroupName(text + "");
                                request.setServeGroupId(GlobalTypeUtil.getGlobalTypeId(text + "", listServeGroup));
                                timesheetServeGroup.setText(text);
                            }
                        });

                serveGroupBuilder.show();
            }
        });

        // The assignment name that is sent on save comes from timesheetAssignmentET, not from this
        // label.
        timesheetAssignment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                assignmentBuilder= new MaterialDialog.Builder(getActivity())
                        .title("Assignment")
                        .titleColorRes(R.color.colorPrimary)
                        .backgroundColor(ContextCompat.getColor(getContext(), R.color.white))
                        .contentColor(ContextCompat.getColor(getContext(), R.color.monsoon))
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                Toast.makeText(getContext(), text + "", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });

        timesheetActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<GlobalTypeEntity> filteredActivity = new ArrayList<>();
                // Activities can be chosen only after a serve group id is set that is non-empty
                // and not "None". Otherwise the user gets the "Serve Group is required" toast.
                if (request.getServeGroupId() != null && request.getServeGroupId() != "" && ! request.getServeGroupId().isEmpty() && ! request.getServeGroupId().equalsIgnoreCase("None")) {
                    // Only activities that GlobalTypeUtil.getChildren returns for the chosen serve
                    // group id are offered. An empty result shows a toast instead of a dialog.
                    filteredActivity = GlobalTypeUtil.getChildren(listActivity, request.getServeGroupId());
                    if (filteredActivity.size() > 0) {
                        List<String> items = new ArrayList<String>();
                        for (GlobalTypeEntity gte : filteredActivity){
                            items.add(gte.getName());
                        }
                        activitytBuilder = new MaterialDialog.Builder(getActivity())
                                .title("Activity")
                                .titleColorRes(R.color.colorPrimary)
                                .items(items)
                                .backgroundColor(ContextCompat.getColor(getContext(), R.color.white))
                                .contentColor(ContextCompat.getColor(getContext(), R.color.monsoon))
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                        request.setActivityGroupName(text + "");
                                        // The id is resolved against the full listActivity, not
                                        // against filteredActivity.
                                        request.setActivityGroupId(GlobalTypeUtil.getGlobalTypeId(text + "", listActivity));
                                        timesheetActivity.setText(text);
                                    }
                                });

                        activitytBuilder.show();
                    }else{
                        Toast.makeText(getContext(), "There are no activity for this serve group", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getContext(), "Serve Group is required", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The picker opens at the current clock time in 24-hour mode, not at the time shown in the
        // label.
        timesheetFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                TimePickerDialog tpd = TimePickerDialog.newInstance(
                        TimesheetCreate.this,
                        now.get(Calendar.HOUR_OF_DAY),
                        now.get(Calendar.MINUTE),
                        true
                );

                tpd.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener(){
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                        // Builds zero-padded HH:mm text. For example, hour 9 and minute 5 give
                        // "09:05". Seconds are disabled on the dialog and are not part of the
                        // text.
                        String hourString = hourOfDay < 10 ? "0"+hourOfDay : ""+hourOfDay;
                        String minuteString = minute < 10 ? "0"+minute : ""+minute;
                        String secondString = second < 10 ? "0"+second : ""+second;
                        String time = hourString + ":" + minuteString;
                        // Saving reads timesheetFrom again, so the label text is what gets sent.
                        request.setStartTime(time);
                        timesheetFrom.setText(time);
                    }
                });
                tpd.setThemeDark(false);
                tpd.enableSeconds(false);
                tpd.enableMinutes(true);
                tpd.setAccentColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                tpd.setTitle("From");
                tpd.show(getActivity().getFragmentManager(), "timePicker");
            }
        });

        // Works the same way as the From picker, but fills the end time and the timesheetTo label.
        timesheetTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                TimePickerDialog tpd = TimePickerDialog.newInstance(
                        TimesheetCreate.this,
                        now.get(Calendar.HOUR_OF_DAY),
                        now.get(Calendar.MINUTE),
                        true
                );
                tpd.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener(){
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                        String hourString = hourOfDay < 10 ? "0"+hourOfDay : ""+hourOfDay;
                        String minuteString = minute < 10 ? "0"+minute : ""+minute;
                        String secondString = second < 10 ? "0"+second : ""+second;
                        String time = hourString + ":" + minuteString;
                        // Saving reads timesheetTo again and overwrites this value with the label
                        // text.
                        request.setEndTime(time);
                        timesheetTo.setText(time);
                    }
                });
                tpd.setThemeDark(false);
                tpd.enableSeconds(false);
                tpd.enableMinutes(true);
                tpd.setAccentColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                tpd.setTitle("To");
                tpd.show(getActivity().getFragmentManager(), "timePicker");
            }
        });

        // The result names are rebuilt from listResult on each tap. The chosen name and its
        // looked-up id go into the request.
        timesheetResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = new ArrayList<String>();
                for (GlobalTypeEntity gt : listResult){
                    list.add(gt.getName());
                }

                resultBuilder = new MaterialDialog.Builder(getActivity())
                        .title("Result")
                        .titleColorRes(R.color.colorPrimary)
                        .items(list)
                        .backgroundColor(ContextCompat.getColor(getContext(), R.color.white))
                        .contentColor(ContextCompat.getColor(getContext(), R.color.monsoon))
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                request.setResultName(text + "");
                                request.setResultId(GlobalTypeUtil.getGlobalTypeId(text + "", listResult));
                                timesheetResult.setText(text);
                            }
                        });

                resultBuilder.show();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only required field is the assignment text. Serve group, activity and result
                // may still be unset when the request is sent.
                String assignmentName = timesheetAssignmentET.getText().toString();
                if (assignmentName != null && assignmentName != "" && ! assignmentName.isEmpty()) {
                    TimesheetService ts = new TimesheetService((AppCompatActivity) getActivity(), TimesheetCreate.this);
                    // A missing profile value is sent as an empty string.
                    String userId = prefs.getString("profile_username", "");
                    String npk = prefs.getString("profile_npk", "");
                    request.setNpk(npk);
                    request.setUserId(userId);
                    request.setAssignmentName(assignmentName);
                    // The times come from the labels, so the 08:00 and 17:00 defaults are sent if
                    // the pickers were never used.
                    request.setStartTime(timesheetFrom.getText().toString());
                    request.setEndTime(timesheetTo.getText().toString());
                    String patternDate = "EEE, dd MMM yyyy";
                    SimpleDateFormat dateFormat = new SimpleDateFormat(patternDate);

                    try {
                        // Parses the label with the same pattern used to display it. If the label
                        // is empty or unparsable, the current time is used instead.
                        Date dateDate = dateFormat.parse(timesheetDate.getText().toString());
                        request.setTimesheetDate(dateDate.getTime());
                    } catch (Exception e) {
                        request.setTimesheetDate(System.currentTimeMillis());
                    }

                    request.setAchievement(timesheetAchievement.getText().toString());
                    request.setDescription(timesheetDescription.getText().toString());
                    // The same request object stays in the field after sending. Another tap sends
                    // it again with the fields refilled from the form.
                    ts.insertTimesheet(request);
                }else{
                    Toast.makeText(getContext(), "Assignment is required", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Entries are sorted into per-category lists by case-insensitive category name, and other
     * categories are ignored. getCategory() must not be null. The lists are cleared first, so a
     * second call replaces the earlier entries.
     */
    public void mappingGlobalType(List<GlobalTypeEntity> list){
        // A new list is created here rather than clearing the old one, so any earlier reference to
        // listGlobalType keeps its old contents.
        listGlobalType = new ArrayList<>();
        listGlobalType.addAll(list);
        listServeGroup.clear();
        listActivity.clear();
        listResult.clear();
        if (list != null && list.size() > 0) {
            for (GlobalTypeEntity gt : list) {
                if (gt.getCategory().equalsIgnoreCase("SERVE_GROUP")) {
                    listServeGroup.add(gt);
                } else if (gt.getCategory().equalsIgnoreCase("ACTIVITY_CATEGORIES")) {
                    listActivity.add(gt);
                }else if (gt.getCategory().equalsIgnoreCase("RESULT_CATEGORIES")) {
                    listResult.add(gt);
                }
            }
        }
    }

    @Override
    public void onStart() {
        // The toggle is synced before the super call in both onStart and onResume, so the toolbar
        // drawer icon matches the drawer whenever the page is shown.
        drawerToggle.syncState();
        super.onStart();
    }

    @Override
    public void onResume() {
        drawerToggle.syncState();
        super.onResume();
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        String hourString = hourOfDay < 10 ? "0"+hourOfDay : ""+hourOfDay;
        String minuteString = minute < 10 ? "0"+minute : ""+minute;
        String secondString = second < 10 ? "0"+second : ""+second;
        String time = "You picked the following time: "+hourString+"h"+minuteString+"m"+secondString+"s";
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String date = "You picked the following date: "+dayOfMonth+"/"+(monthOfYear+1)+"/"+year;
    }
}

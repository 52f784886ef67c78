/*
 * Builds a form for starting a "serve in" record and submits it through ServeInOutService once it
 * is valid and GPS is on. onCreateView inflates a themed layout, binds the views, resets the form
 * with initializeForm, attaches the click handlers and then loads the serve group and activity
 * lists from local global-type data through mappingGlobalType. Each pick in a MaterialDialog list
 * writes into one shared ServedInRequest, and a serve group pick also reloads the assignment list
 * through showListAssigment. Callers that want a preselected assignment and serve group must call
 * showProjectData before the view is created, because only initializeForm reads those values.
 */
package com.ralmefen.digi.iserveffi.fragment.served;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.Assignment;
import com.ralmefen.digi.iserveffi.entity.GlobalTypeEntity;
import com.ralmefen.digi.iserveffi.entity.request.ServedInRequest;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.GlobalTypeUtil;
import com.ralmefen.digi.iserveffi.helper.ToolbarSingleton;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.common.MobileHardwareCheckingService;
import com.ralmefen.digi.iserveffi.service.retrofit.ServeInOutService;
import com.ralmefen.digi.iserveffi.service.sqllite.AssignmentModelService;
import com.ralmefen.digi.iserveffi.service.sqllite.GlobalTypeModelService;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Form page that also implements the time and date picker callbacks; the click handlers read the
 * lists and the request when clicked, so the data can be loaded after they are attached.
 */
public class ServedInFragment extends FragmentPage implements
        TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    /*Need for Serve In Form*/
    ActionBarDrawerToggle drawerToggle = ToolbarSingleton.getInstance().getDrawerToggle();
    /**
     * These labels also hold state: the save handler reads their text and treats "None" (any case)
     * as "nothing picked".
     */
    private TextView servedInServeGroup, servedInActivity, servedInFrom, servedInTo, servedInDate,
            servedInAssignment, servedInResult;
    private EditText servedInDescription, servedInAchievement, servedInAssignmentET;
    /**
     * Each builder is rebuilt on every click, so a dialog always lists the current contents of its
     * source list.
     */
    private MaterialDialog.Builder serveGroupBuilder, assignmentBuilder, resultBuilder, activitytBuilder;
    /**
     * The activity ID row and its divider start hidden and are shown only by the activity callback
     * for certain serve group and activity pairs.
     */
    private LinearLayout linearLayoutForActivityId, linearAssignment;
    private TextView servedInAssignmentText;
    private View viewForActivityId;
    /**
     * Its text is sent as additionalInfo1 whether or not its row is visible.
     */
    private EditText editTextForActivityID;
    private Button saveButton;

    /**
     * Holds every loaded global type, while the category lists below hold the subsets that
     * mappingGlobalType splits out.
     */
    private List<GlobalTypeEntity> listGlobalType = new ArrayList<>();
    private List<GlobalTypeEntity> listServeGroup = new ArrayList<>();
    private List<GlobalTypeEntity> listAssignment = new ArrayList<>();
    private List<GlobalTypeEntity> listResult = new ArrayList<>();
    private List<GlobalTypeEntity> listActivity = new ArrayList<>();
    /**
     * Source of the assignment dialog; showListAssigment replaces it whenever a serve group is
     * picked or a preselected assignment is applied.
     */
    private List<Assignment> listProject = new ArrayList<>();

    /**
     * Starts as an empty entity, so initializeForm skips the serve group preselection unless
     * showProjectData supplied one.
     */
    private GlobalTypeEntity selectedGlobalTypeEntity = new GlobalTypeEntity();
    private Assignment selectedAssignmentUserRel = new Assignment();

    private ChangeActivityService cai;

    /**
     * Collects the user's picks across all listeners; initializeForm creates a new one, so each
     * view creation starts a fresh request.
     */
    private ServedInRequest request;

    private SharedPreferences prefs;

    /**
     * Gives this page its id through FragmentPage.
     */
    public ServedInFragment() {
        super.setFragmentId(10013);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wrapping the activity in the app theme and cloning the inflater makes the layout use
        // that theme whatever theme the host activity has.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        // The save handler later reads profile_username and profile_npk from these preferences.
        this.prefs = this.getContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        View rootView = localInflater.inflate(R.layout.fragment_served_in, container, false);

        servedInDate = (TextView) rootView.findViewById(R.id.served_in_out_create_date);
        // The pattern gives weekday, day of month, short month name and four-digit year in the
        // default locale; the date is display only and is not put into the request.
        String patternDate = "EEE, dd MMM yyyy";
        SimpleDateFormat dateFormat = new SimpleDateFormat(patternDate);
        servedInDate.setText(dateFormat.format(new Date()));

        servedInServeGroup = (TextView) rootView.findViewById(R.id.served_in_out_create_serve_group);
        servedInAssignment = (TextView) rootView.findViewById(R.id.served_in_out_create_assignment);
        servedInActivity = (TextView) rootView.findViewById(R.id.served_in_out_create_activity);
        servedInTo = (TextView) rootView.findViewById(R.id.served_in_out_create_to);
        servedInResult = (TextView) rootView.findViewById(R.id.served_in_out_create_result);
        servedInDescription = (EditText) rootView.findViewById(R.id.served_in_out_create_description);
        servedInAchievement = (EditText) rootView.findViewById(R.id.served_in_out_create_achievement);
        servedInAssignmentET = (EditText) rootView.findViewById(R.id.served_in_out_create_assignment_edit_text);
        linearAssignment = (LinearLayout) rootView.findViewById(R.id.linear_layout_serve_in_assignment);
        servedInAssignmentText = (TextView) rootView.findViewById(R.id.served_in_text_assignment);
        linearLayoutForActivityId = (LinearLayout) rootView.findViewById(R.id.linear_layout_for_activity_id);
        viewForActivityId = (View) rootView.findViewById(R.id.view_for_activity_id);
        editTextForActivityID = (EditText) rootView.findViewById(R.id.served_in_out_activity_id);

        // Hidden until the activity callback finds a matching serve group and activity.
        linearLayoutForActivityId.setVisibility(View.GONE);
        viewForActivityId.setVisibility(View.GONE);

        // Visible by default; picking serve group 5014 hides it.
        linearAssignment.setVisibility(View.VISIBLE);

        saveButton = (Button) rootView.findViewById(R.id.served_in_out_create_button);

        // Must run after all the findViewById calls, because it writes to those views and creates
        // the request the listeners use.
        initializeForm();
        setOnClickListener();

        // Loaded after the listeners are attached; this works because the lists are read only when
        // a dialog is opened.
        GlobalTypeModelService gtms = new GlobalTypeModelService();
        mappingGlobalType(gtms.getAllData());

        return rootView;
    }

    /**
     * Resets the request and the labels, then applies any preselection from showProjectData,
     * filling both the view text and the request fields.
     */
    private void initializeForm() {
        request = new ServedInRequest();
        servedInServeGroup.setText("None");
        servedInAssignment.setText("None");
        servedInActivity.setText("None");

        // The preselected serve group is applied only when its global type id is present and not
        // empty.
        if (selectedGlobalTypeEntity.getGlobalTypeId() != null && selectedGlobalTypeEntity.getGlobalTypeId() != "" && !selectedGlobalTypeEntity.getGlobalTypeId().isEmpty()) {
            servedInServeGroup.setText(selectedGlobalTypeEntity.getName());
            request.setServeGroupId(selectedGlobalTypeEntity.getTypeId());
            request.setServeGroupName(selectedGlobalTypeEntity.getName());
        }

        // A preselected assignment sets the label by its type ("project" in any case gives Project
        // Number, anything else Opportunity Number) and loads the assignment list of that type.
        if (selectedAssignmentUserRel.getAssignmentNumber() != null && selectedAssignmentUserRel.getAssignmentNumber() != "" && !selectedAssignmentUserRel.getAssignmentNumber().isEmpty()) {
            if (selectedAssignmentUserRel.getType().equalsIgnoreCase("project")) {
                servedInAssignmentText.setText("Project Number");
            } else {
                servedInAssignmentText.setText("Opportunity Number");
            }
            // Same mapping as the assignment dialog: the assignment number goes into
            // assignmentName and the display name into assignmentId.
            request.setAssignmentName(selectedAssignmentUserRel.getAssignmentNumber());
            request.setAssignmentId(selectedAssignmentUserRel.getName());

            servedInAssignment.setText(selectedAssignmentUserRel.getName());
            showListAssigment(selectedAssignmentUserRel.getType());
        }

        // Default text for the end-time label; it is not copied into the request here.
        servedInTo.setText("17.00");
        servedInResult.setText("None");
        servedInDescription.setText("");
        servedInAchievement.setText("");
    }

    /**
     * Attaches the handlers for the three pickers and for the save button.
     */
    private void setOnClickListener() {
        servedInServeGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The names are rebuilt on each click, so the dialog reflects whatever
                // mappingGlobalType last loaded.
                List<String> list = new ArrayList<>();
                for (GlobalTypeEntity gt : listServeGroup) {
                    list.add(gt.getName());
                }
                serveGroupBuilder =
                        new MaterialDialog.Builder(getActivity())
                                .title("Serve Group")
                                .titleColorRes(R.color.colorPrimary)
                                .items(list)
                                .backgroundColor(ContextCompat.getColor(getContext(), R.color.white))
                                .contentColor(ContextCompat.getColor(getContext(), R.color.monsoon))
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                        // Activities are children of a serve group, so choosing a
                                        // different group clears the activity. For example, moving
                                        // from one group with an activity picked to another resets
                                        // the activity to "None", while picking the same group
                                        // again keeps it.
                                        if (request.getServeGroupName() != null && request.getServeGroupName() != "" && !request.getServeGroupName().isEmpty()) {
                                            if (!request.getServeGroupName().equalsIgnoreCase("" + text)) {
                                                request.setActivityGroupName("");
                                                request.setActivityGroupId("");
                                                servedInActivity.setText("None");
                                            }
                                        }
                                        request.setServeGroupName("" + text);
                                        // The id is found by matching the chosen name in
                                        // listServeGroup through GlobalTypeUtil.
                                        request.setServeGroupId(GlobalTypeUtil.getGlobalTypeId("" + text, listServeGroup));
                                        String type = "";
                                        // Ids 5010 and 5011 give the opportunity label and type,
                                        // and 5012 and 5013 give the project ones. Any other id
                                        // keeps the type empty and shows the combined label.
                                        if (request.getServeGroupId().equalsIgnoreCase("5010") || request.getServeGroupId().equalsIgnoreCase("5011")) {
                                            servedInAssignmentText.setText("Opportunity Number");
                                            type = "opportunity";
                                        } else if (request.getServeGroupId().equalsIgnoreCase("5012") || request.getServeGroupId().equalsIgnoreCase("5013")) {
                                            servedInAssignmentText.setText("Project Number");
                                            type = "project";
                                        } else {
                                            servedInAssignmentText.setText("Project/Opportunity Number");
                                        }

                                        // Group 5014 needs no assignment: the request gets the
                                        // placeholders "None" and "-" and the row is hidden. Any
                                        // other group clears the old assignment, because the list
                                        // is about to be reloaded for the new type.
                                        if(request.getServeGroupId().equalsIgnoreCase("5014")){
                                            request.setAssignmentName("None");
                                            request.setAssignmentId("-");
                                            linearAssignment.setVisibility(View.GONE);
                                        }else {
                                            request.setAssignmentName("");
                                            request.setAssignmentId("");
                                            servedInAssignment.setText("None");
                                            linearAssignment.setVisibility(View.VISIBLE);
                                        }

                                        servedInServeGroup.setText(text);
                                        // Reloads listProject so the next assignment dialog lists
                                        // only assignments of the chosen type.
                                        showListAssigment(type);
                                    }
                                });
                serveGroupBuilder.show();
            }
        });

        servedInAssignment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taken from listProject when clicked; before any serve group or preselection it
                // is the empty initial list, so the dialog has no items.
                List<String> list = new ArrayList<>();
                for (Assignment gt : listProject) {
                    Log.i("CHECK", gt.getName() + "");
                    list.add(gt.getName());
                }
                assignmentBuilder =
                        new MaterialDialog.Builder(getActivity())
                                .title("Project/Opportunity")
                                .titleColorRes(R.color.colorPrimary)
                                .items(list)
                                .backgroundColor(ContextCompat.getColor(getContext(), R.color.white))
                                .contentColor(ContextCompat.getColor(getContext(), R.color.monsoon))
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                        // The first assignment whose name matches the chosen text
                                        // (ignoring case) supplies assignmentName; if none
                                        // matches, assignmentName keeps its previous value.
                                        request.setAssignmentId("" + text);
                                        List<Assignment> list = listProject;
                                        String compare;
                                        for (Assignment aur : list) {
                                            compare = aur.getName();
                                            if (compare.equalsIgnoreCase("" + text)) {
                                                request.setAssignmentName(aur.getAssignmentNumber());
                                                break;
                                            }
                                        }
                                        servedInAssignment.setText(text);
                                    }
                                });
                assignmentBuilder.show();
            }
        });

        servedInActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> list = new ArrayList<>();
                // An activity can only be picked after a serve group, because the choices are the
                // serve group's children in listActivity.
                if (request.getServeGroupId() != null && request.getServeGroupId() != "" && !request.getServeGroupId().isEmpty() && !request.getServeGroupId().equalsIgnoreCase("None")) {
                    List<GlobalTypeEntity> gtes = GlobalTypeUtil.getChildren(listActivity, request.getServeGroupId());
                    // An empty child list gives a toast instead of an empty dialog.
                    if (gtes.size() > 0) {
                        for (GlobalTypeEntity gte : gtes) {
                            list.add(gte.getName());
                        }
                        activitytBuilder =
                                new MaterialDialog.Builder(getActivity())
                                        .title("Activity")
                                        .titleColorRes(R.color.colorPrimary)
                                        .items(list)
                                        .backgroundColor(ContextCompat.getColor(getContext(), R.color.white))
                                        .contentColor(ContextCompat.getColor(getContext(), R.color.monsoon))
                                        .itemsCallback(new MaterialDialog.ListCallback() {
                                            @Override
                                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                                request.setActivityGroupName("" + text);
                                                request.setActivityGroupId(GlobalTypeUtil.getGlobalTypeId("" + text, listActivity));

                                                // The activity ID row appears only for serve group
                                                // 5013 with activity 5034, 5035, 5054 or 5055. Every
                                                // other pair hides it again, but its text is not
                                                // cleared.
                                                if (request.getServeGroupId().equalsIgnoreCase("5013")) {
                                                    if (request.getActivityGroupId().equalsIgnoreCase("5034") || request.getActivityGroupId().equalsIgnoreCase("5035") || request.getActivityGroupId().equalsIgnoreCase("5054") || request.getActivityGroupId().equalsIgnoreCase("5055")) {
                                                        viewForActivityId.setVisibility(View.VISIBLE);
                                                        linearLayoutForActivityId.setVisibility(View.VISIBLE);
                                                    } else {
                                                        viewForActivityId.setVisibility(View.GONE);
                                                        linearLayoutForActivityId.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    viewForActivityId.setVisibility(View.GONE);
                                                    linearLayoutForActivityId.setVisibility(View.GONE);
                                                }
                                                servedInActivity.setText(text);
                                            }
                                        });
                        activitytBuilder.show();
                    }else {
                        Toast.makeText(getContext(),"There are no activity for this serve group" , Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getContext(), "Serve Group is required", Toast.LENGTH_SHORT).show();
                }
            }
        });


        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Validation reads the visible labels rather than the request, so a label still
                // showing "None" means the field was never chosen.
                String assignment = servedInAssignment.getText().toString();
                String servedGroup = servedInServeGroup.getText().toString();
                String activity = servedInActivity.getText().toString();

                boolean valid = false;

                if (servedGroup.equalsIgnoreCase("none")) {
                    Toast.makeText(getContext(), "Serve group is required", Toast.LENGTH_SHORT).show();
                } else {
                    // Reached only when a serve group label is set, so the request has a serve
                    // group id. For 5014 the local copy is blanked so the assignment check passes
                    // even though the label may still say "None".
                    if(request.getServeGroupId().equalsIgnoreCase("5014"))
                        assignment = "";
                    if (assignment.equalsIgnoreCase("none")) {
                        Toast.makeText(getContext(), "Project/Opportunity is required", Toast.LENGTH_SHORT).show();
                    } else {
                        if (activity.equalsIgnoreCase("none")) {
                            Toast.makeText(getContext(), "Activity is required", Toast.LENGTH_SHORT).show();
                        } else {
                            valid = true;
                        }
                    }
                }
                // Submission needs both a passing check and GPS reported as on; otherwise nothing
                // is sent and the request is kept for another try.
                if (valid == true) {
                    boolean resultCheckGPS = MobileHardwareCheckingService.checkGPSOnOff((AppCompatActivity) getActivity());
                    if (resultCheckGPS) {
                        ServeInOutService service = new ServeInOutService((AppCompatActivity) getActivity(), ServedInFragment.this);
                        // Missing profile values are sent as empty strings.
                        String userId = prefs.getString("profile_username", "");
                        String npk = prefs.getString("profile_npk", "");
                        request.setNpk(npk);
                        request.setUserId(userId);
                        request.setAdditionalInfo1("" + editTextForActivityID.getText());
                        // The start time is the tap time in epoch milliseconds.
                        request.setStartTime(new Date().getTime());
                        // The service also receives this fragment, so it can call back into it.
                        service.servedIn(request,true);
                    }
                }

            }
        });
    }

    /**
     * Replaces all category lists rather than appending, so calling it again does not duplicate
     * entries. Entries whose category is none of the three listed stay only in listGlobalType.
     */
    public void mappingGlobalType(List<GlobalTypeEntity> list) {
        this.listGlobalType = new ArrayList<>();
        this.listServeGroup = new ArrayList<>();
        this.listActivity = new ArrayList<>();
        this.listResult = new ArrayList<>();
        this.listGlobalType.addAll(list);
        if (list != null && list.size() > 0) {
            for (GlobalTypeEntity gt : list) {
                if (gt.getCategory().equalsIgnoreCase("SERVE_GROUP")) this.listServeGroup.add(gt);
                else if (gt.getCategory().equalsIgnoreCase("ACTIVITY_CATEGORIES"))
                    this.listActivity.add(gt);
                else if (gt.getCategory().equalsIgnoreCase("RESULT_CATEGORIES"))
                    this.listResult.add(gt);
            }
        }
    }

    @Override
    public void onStart() {
        // Keeps the drawer toggle indicator in step with the drawer state whenever the page
        // becomes visible again.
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
        // Each part is padded to two digits, for example hour 9 and minute 5 give "09" and "05".
        String hourString = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
        String minuteString = minute < 10 ? "0" + minute : "" + minute;
        String secondString = second < 10 ? "0" + second : "" + second;
        String time = "You picked the following time: " + hourString + "h" + minuteString + "m" + secondString + "s";
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The month is incremented because the picker reports months from zero, so January arrives
        // as 0 and shows as 1.
        String date = "You picked the following date: " + dayOfMonth + "/" + (++monthOfYear) + "/" + year;
    }

    /**
     * Stores the given list itself as the assignment source, with no copy made here.
     */
    public void setListProject(List<Assignment> listResult){
        this.listProject = listResult;
    }

    /**
     * Stores the preselection for initializeForm, which reads it only while the view is created;
     * calls made after that do not change the form.
     */
    public void showProjectData(Assignment selectedAssignment, GlobalTypeEntity serveGroupEntity){
        this.selectedAssignmentUserRel = selectedAssignment;
        this.selectedGlobalTypeEntity = serveGroupEntity;
    }

    /**
     * Looks up the locally stored assignments of the given type and makes them the assignment
     * dialog's source.
     */
    public void showListAssigment(String type) {
        AssignmentModelService ams = new AssignmentModelService();
        List<Assignment> list = ams.getAssignmentByType(type);
        setListProject(list);
    }
}

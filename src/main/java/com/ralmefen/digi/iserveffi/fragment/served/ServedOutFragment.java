/*
 * Shows a form for checking out of a serve session that was checked in earlier: the caller passes
 * in a ServedInOut record, the view is inflated and prefilled from it, and the user must pick a
 * result before saving. Result options come from the locally stored global types, which
 * mappingGlobalType sorts into category lists that the result picker reads when it is clicked. On
 * save, the form texts, the stored profile username and npk, the current time and the check-in
 * record's id are copied into a ServedOutRequest and handed to ServeInOutService, but only when
 * the GPS check passes. setSelectedServedIn has to be called before the view is created, because
 * prefilling reads that record without a null check.
 */
package com.ralmefen.digi.iserveffi.fragment.served;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.GlobalTypeEntity;
import com.ralmefen.digi.iserveffi.entity.ServedInOut;
import com.ralmefen.digi.iserveffi.entity.response.ServedOutRequest;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.GlobalTypeUtil;
import com.ralmefen.digi.iserveffi.helper.ToolbarSingleton;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.common.MobileHardwareCheckingService;
import com.ralmefen.digi.iserveffi.service.retrofit.ServeInOutService;
import com.ralmefen.digi.iserveffi.service.sqllite.GlobalTypeModelService;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ServedOutFragment extends FragmentPage implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener
{

    private TextView servedOutDate;
    private TextView servedOutServeGroup;
    private TextView servedOutAssignment;
    private TextView servedOutActivity;
    private TextView servedOutFrom;
    private TextView servedOutTo;
    private TextView servedOutResult;
    private TextView servedOutLocation;
    private EditText servedOutDescription;
    private EditText servedOutAchievement;
    private EditText servedOutAssignmentET;
    private Button saveButton;

    /**
     * Fetched from the singleton when the fragment is constructed; onStart and onResume sync it so
     * the toolbar indicator matches the drawer state.
     */
    ActionBarDrawerToggle drawerToggle = ToolbarSingleton.getInstance().getDrawerToggle();
    private List<GlobalTypeEntity> listGlobalType = new ArrayList<>();
    /**
     * Filled by mappingGlobalType according to each entry's category; the result list is the one
     * the result picker reads.
     */
    private List<GlobalTypeEntity> listServeGroup = new ArrayList<>();
    private List<GlobalTypeEntity> listAssignment = new ArrayList<>();
    private List<GlobalTypeEntity> listResult = new ArrayList<>();
    private List<GlobalTypeEntity> listActivity = new ArrayList<>();

    private MaterialDialog.Builder serveGroupBuilder;
    private MaterialDialog.Builder assignmentBuilder;
    private MaterialDialog.Builder activitytBuilder;
    private MaterialDialog.Builder resultBuilder;
    private ChangeActivityService cai;

    /**
     * The check-in record this checkout closes; it supplies the prefilled texts, the start time
     * and the id sent with the request.
     */
    private ServedInOut selectedServedIn;
    /**
     * Created again in initializeForm each time the view is built, so a selection from an earlier
     * view does not carry over. The result picker fills part of it and the save handler fills the
     * rest.
     */
    private ServedOutRequest request;

    // ACTIVITY ID
    private LinearLayout linearLayoutForActivityId;
    /**
     * Row and divider for the activity id, made visible only for the one serve group id tested in
     * initializeForm.
     */
    private View viewForActivityId;
    private TextView textViewForActivityId;

    /**
     * Opened in onCreateView and read on save for the profile username and npk.
     */
    private SharedPreferences prefs;

    public ServedOutFragment(){
        // Registers this page's fixed id with FragmentPage.
        super.setFragmentId(10014);
    }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {

    // Wraps the activity in the app theme so the inflated views take that theme, whatever the
    // container's theme is.
    ContextThemeWrapper themedContext = new ContextThemeWrapper( getActivity(), R.style.AppTheme_iserve_application );
    // clone the inflater using the ContextThemeWrapper
    LayoutInflater localInflater = inflater.cloneInContext(themedContext);
    // Opened here rather than in the constructor because a context is only available once the
    // fragment is attached.
    this.prefs = this.getContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);

    // Inflate the layout for this fragment
    View rootView = localInflater.inflate(R.layout.fragment_served_out, container, false);

    this.servedOutDate = (TextView) rootView.findViewById(R.id.served_out_create_date);
    String patternDate = "EEE, dd MMM yyyy HH:mm";
    SimpleDateFormat dateFormat = new SimpleDateFormat(patternDate);
    // The header shows the time the form was built, in the same pattern used for the From and To
    // fields.
    this.servedOutDate.setText(dateFormat.format(new Date()));

    this.servedOutServeGroup = (TextView) rootView.findViewById(R.id.served_out_create_serve_group);

    this.servedOutAssignment = (TextView) rootView.findViewById(R.id.served_out_create_assignment);

    this.servedOutActivity = (TextView) rootView.findViewById(R.id.served_out_create_activity);

    this.servedOutFrom      = (TextView ) rootView.findViewById(R.id.served_out_create_from);

    this.servedOutTo        = (TextView ) rootView.findViewById(R.id.served_out_create_to);

    this.servedOutResult    = (TextView ) rootView.findViewById(R.id.served_out_create_result);


    this.servedOutLocation    = (TextView ) rootView.findViewById(R.id.served_out_location);

    this.servedOutDescription   = (EditText ) rootView.findViewById(R.id.served_out_create_description);

    this.servedOutAchievement   = (EditText ) rootView.findViewById(R.id.served_out_create_achievement);


    this.servedOutAssignmentET = (EditText) rootView.findViewById(R.id.served_out_create_assignment_edit_text);

    this.linearLayoutForActivityId = (LinearLayout) rootView.findViewById(R.id.linear_layout_for_serve_activity_id);
    this.viewForActivityId      = (View) rootView.findViewById(R.id.view_for_serve_activity_id);
    this.textViewForActivityId  = (TextView) rootView.findViewById(R.id.served_out_activity_id);


    this.saveButton         = (Button) rootView.findViewById(R.id.served_out_create_button);

    // Has to run after every findViewById above, since it writes into those views; the listeners
    // only read listResult when tapped, so mapping the global types afterwards still feeds the
    // picker.
    initializeForm();
    setOnClickListener();

    GlobalTypeModelService gtms = new GlobalTypeModelService();
    this.mappingGlobalType(gtms.getAllData());

    return rootView;
  }

  private void initializeForm()
  {
      request = new ServedOutRequest();


    servedOutServeGroup.setText(selectedServedIn.getServeGroupName());
    // This field shows the assignment id, not a name.
    servedOutAssignment.setText(selectedServedIn.getAssignmentId());
    servedOutActivity.setText(selectedServedIn.getActivityGroupName());
    servedOutLocation.setText(selectedServedIn.getCheckedInLocation());

      String patternDate = "EEE, dd MMM yyyy HH:mm";
      SimpleDateFormat dateFormat = new SimpleDateFormat(patternDate);
      // The start time is read as epoch milliseconds; To shows the moment the form was built,
      // while the end time sent is taken later, when save is tapped.
      servedOutFrom.setText(dateFormat.format(new Date(selectedServedIn.getStartTime())));
      servedOutTo.setText(dateFormat.format(new Date()));

      // "None" is the value the save check rejects, so the user has to choose a result from the
      // picker.
      servedOutResult.setText("None");

      servedOutDescription.setText("");
      servedOutAchievement.setText("");

      // For this serve group the activity id row is shown, filled with additionalInfo1. For four
      // listed activity groups the description is also prefilled as "<activity group name> - ID:
      // <additionalInfo1>", so a name "Visit" with info "7" gives "Visit - ID: 7".
      if(selectedServedIn.getServeGroupId().equalsIgnoreCase("5013"))

      {
          if(selectedServedIn.getActivityGroupId().equalsIgnoreCase("5034")|| selectedServedIn.getActivityGroupId().equalsIgnoreCase("5035")
                  || selectedServedIn.getActivityGroupId().equalsIgnoreCase("5054")|| selectedServedIn.getActivityGroupId().equalsIgnoreCase("5055"))
          {
              servedOutDescription.setText(selectedServedIn.getActivityGroupName()+" - ID: "+selectedServedIn.getAdditionalInfo1());
          }

          linearLayoutForActivityId.setVisibility(View.VISIBLE);
          viewForActivityId.setVisibility(View.VISIBLE);
          textViewForActivityId.setText(selectedServedIn.getAdditionalInfo1());
      }
      else
      {
          // Every other serve group hides the row and divider and puts "-" in the id text.
          linearLayoutForActivityId.setVisibility(View.GONE);
          viewForActivityId.setVisibility(View.GONE);
          textViewForActivityId.setText("-");
      }


  }

  private void setOnClickListener()
  {
    this.servedOutResult.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // The names are rebuilt from listResult on each click, so a later mappingGlobalType call
        // is reflected the next time the dialog opens.
        List<String> result = new ArrayList<>();
        for (GlobalTypeEntity gt : listResult)
        {
          result.add(gt.getName());
        }
        resultBuilder =
            new MaterialDialog.Builder(getActivity())
                .title("Result")
                .titleColorRes(R.color.colorPrimary)
                .items(result)
                .backgroundColor(ContextCompat.getColor(getContext(), R.color.white))
                .contentColor(ContextCompat.getColor(getContext(), R.color.monsoon))
                .itemsCallback(new MaterialDialog.ListCallback() {
                  @Override public void onSelection(MaterialDialog dialog, View view, int which,
                      CharSequence text) {
                    // The id is looked up from the chosen display text against listResult, so the
                    // name is the only link between the dialog row and its entity.
                    request.setResultName(""+text);
                    request.setResultId(GlobalTypeUtil.getGlobalTypeId(""+text, listResult));
                    servedOutResult.setText(text);

                  }
                });
        resultBuilder.show();
      }
    });

    this.saveButton.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View view)
          {

              String result = servedOutResult.getText().toString();

              // The shown text is the only record of a choice, and "None" in any letter case
              // counts as no choice.
              if (result == null || result == "" || result.isEmpty() || result.equalsIgnoreCase("none"))
              {
                  Toast.makeText(getContext(), "Result is required", Toast.LENGTH_SHORT).show();
              }
              else
              {

                  // The request is built and sent only when the GPS check returns true; otherwise
                  // the tap does nothing further here.
                  if (MobileHardwareCheckingService.checkGPSOnOff((AppCompatActivity) ServedOutFragment.this.getActivity())) {

                      ServeInOutService service = new ServeInOutService((AppCompatActivity) ServedOutFragment.this.getActivity(), ServedOutFragment.this);

                      // Missing profile keys fall back to empty strings rather than stopping the
                      // save.
                      String userId = prefs.getString("profile_username", "");
                      String npk = prefs.getString("profile_npk", "");

                      request.setNpk(npk);
                      request.setUserId(userId);
                      // The end time is taken at the moment of the tap, in milliseconds.
                      request.setEndTime(new Date().getTime());
                      request.setAchievement(servedOutAchievement.getText().toString());
                      request.setDescription(servedOutDescription.getText().toString());

                      // Ties this checkout to the check-in record it closes.
                      request.setServedInOutId(selectedServedIn.getCheckedInOutId());

                      // The service also holds this fragment, passed to its constructor above.
                      service.servedOut(request);
                  }

              }


          }
      }
    );
  }

  public void mappingGlobalType(List<GlobalTypeEntity> list)
  {
    // Replaced on each call, and the category lists below are emptied before being refilled.
    listGlobalType = new ArrayList<>();
    listGlobalType.addAll(list);
    listServeGroup.clear();
    listActivity.clear();
    listResult.clear();

    // Category names are compared without regard to case; entries in any other category stay only
    // in listGlobalType.
    if (list != null && list.size() > 0)
    {
      for (GlobalTypeEntity gt : list)
      {
        if (gt.getCategory().equalsIgnoreCase("SERVE_GROUP"))
        {
          listServeGroup.add(gt);
        }
        else if (gt.getCategory().equalsIgnoreCase("ACTIVITY_CATEGORIES"))
        {
          listActivity.add(gt);
        }
        else if (gt.getCategory().equalsIgnoreCase("RESULT_CATEGORIES"))
        {
          listResult.add(gt);
        }

      }
    }
  }


  @Override public void onStart()
  {
    // The drawer toggle is synced before the superclass call in both onStart and onResume.
    this.drawerToggle.syncState();
    super.onStart();
  }

  @Override public void onResume()
  {
    this.drawerToggle.syncState();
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
  public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth)
  {
    // monthOfYear+1 karena dimulai dari 0
    String date = "You picked the following date: "+dayOfMonth+"/"+(monthOfYear+1)+"/"+year;
  }

    /**
     * Must be called before onCreateView, because initializeForm reads this record directly.
     */
    public void setSelectedServedIn(ServedInOut selectedServedIn) {
        this.selectedServedIn = selectedServedIn;
    }
}

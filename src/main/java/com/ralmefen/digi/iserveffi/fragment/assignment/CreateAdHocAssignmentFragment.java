/*
 * Builds a form for creating a special assignment with three card panels, and shows only the panel
 * that matches the type picked in the type spinner. Each spinner is filled from a string-array
 * resource, and several spinners share one adapter. Tapping the accidental time field opens a date
 * picker. Tapping the event time field opens a date picker and then, once a date is chosen, a
 * 24-hour time picker. The panel fields are set in onCreateView before showPanel first runs, and
 * showPanel relies on that.
 */
package com.ralmefen.digi.iserveffi.fragment.assignment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.fragment.home.HomeFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implementing both picker listener interfaces lets the fragment itself be passed as the callback
 * to each picker's newInstance factory.
 */
public class CreateAdHocAssignmentFragment extends FragmentPage implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    /**
     * One card per assignment type. showPanel keeps exactly one of them visible when given 0, 1 or
     * 2.
     */
    CardView tugasPengganti, tugasAccidental, tugasEvent;

    /**
     * Page settings go to the FragmentPage base class here, so each instance carries them before
     * any view is created.
     */
    public CreateAdHocAssignmentFragment() {
        super.setFragmentId(10021);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Tugas Khusus");
        super.setBackFragment(new HomeFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflating through a clone of the inflater bound to the app theme applies that theme to
        // this layout, whatever theme the host activity uses.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View v = localInflater.inflate(R.layout.fragment_create_ad_hoc_assignment, container, false);
        tugasPengganti = (CardView) v.findViewById(R.id.card_view_tugas_pengganti);
        tugasAccidental = (CardView) v.findViewById(R.id.card_view_tugas_accidental);
        tugasEvent = (CardView) v.findViewById(R.id.card_view_tugas_event);

        Spinner spinnerSGSchedule = (Spinner) v.findViewById(R.id.spinner_add_hoc_sg_schedule);
        // Entry count and order of every list come from resources. Each spinner below is set to
        // position 0, so its first entry shows by default.
        String[] list = getResources().getStringArray(R.array.month);
        String[] listSchedule = getResources().getStringArray(R.array.shift);
        String[] listReason = getResources().getStringArray(R.array.reason);
        String[] listPayment = getResources().getStringArray(R.array.payment_type);
        String[] listCustomer = getResources().getStringArray(R.array.customer);
        String[] listSite = getResources().getStringArray(R.array.site);

        // Each list gets an ArrayAdapter with the platform's simple item layout for the closed
        // spinner and its dropdown layout for the open list.
        ArrayAdapter<String> adapterSpinner = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, listSchedule);
        adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSGSchedule.setAdapter(adapterSpinner);
        spinnerSGSchedule.setSelection(0);

        Spinner spinnerSGAwal = (Spinner) v.findViewById(R.id.spinner_add_hoc_sg_awal);
        ArrayAdapter<String> adapterSpinner2 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, list);
        adapterSpinner2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSGAwal.setAdapter(adapterSpinner2);
        spinnerSGAwal.setSelection(0);

        Spinner spinnerSGPengganti = (Spinner) v.findViewById(R.id.spinner_add_hoc_sg_pengganti);
        // The month list backs two separate adapters here, so these two spinners do not share an
        // adapter object.
        ArrayAdapter<String> adapterSpinner3 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, list);
        adapterSpinner3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSGPengganti.setAdapter(adapterSpinner3);
        spinnerSGPengganti.setSelection(0);

        Spinner spinnerAccidendalSG = (Spinner) v.findViewById(R.id.spinner_add_hoc_accidental_sg_name);
        // adapterSpinner3 now backs four spinners. A change to its data shows in all of them,
        // while each spinner keeps its own selected position.
        spinnerAccidendalSG.setAdapter(adapterSpinner3);
        spinnerAccidendalSG.setSelection(0);

        Spinner spinnerEventSG = (Spinner) v.findViewById(R.id.spinner_add_hoc_event_sg_name);
        spinnerEventSG.setAdapter(adapterSpinner3);
        spinnerEventSG.setSelection(0);


        Spinner spinnerReason = (Spinner) v.findViewById(R.id.spinner_add_hoc_reason);
        ArrayAdapter<String> adapterSpinner4 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, listReason);
        adapterSpinner4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerReason.setAdapter(adapterSpinner4);
        spinnerReason.setSelection(0);

        Spinner spinnerPayment = (Spinner) v.findViewById(R.id.spinner_add_hoc_payment_type);
        ArrayAdapter<String> adapterSpinner5 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, listPayment);
        adapterSpinner5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPayment.setAdapter(adapterSpinner5);
        spinnerPayment.setSelection(0);

        Spinner spinnerCustomer = (Spinner) v.findViewById(R.id.spinner_add_hoc_customer);
        ArrayAdapter<String> adapterSpinner6 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, listCustomer);
        adapterSpinner6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCustomer.setAdapter(adapterSpinner6);
        spinnerCustomer.setSelection(0);

        Spinner spinnerCustomerAccidental = (Spinner) v.findViewById(R.id.spinner_add_hoc_accidental_customer);
        // adapterSpinner6 is shared by the three customer spinners in the same way.
        spinnerCustomerAccidental.setAdapter(adapterSpinner6);
        spinnerCustomerAccidental.setSelection(0);

        Spinner spinnerCustomerEvent = (Spinner) v.findViewById(R.id.spinner_add_hoc_event_customer);
        spinnerCustomerEvent.setAdapter(adapterSpinner6);
        spinnerCustomerEvent.setSelection(0);

        Spinner spinnerSite = (Spinner) v.findViewById(R.id.spinner_add_hoc_site);
        ArrayAdapter<String> adapterSpinner7 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, listSite);
        adapterSpinner7.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSite.setAdapter(adapterSpinner7);
        spinnerSite.setSelection(0);


        Spinner spinnerSiteAccidental = (Spinner) v.findViewById(R.id.spinner_add_hoc_accidental_site);
        // adapterSpinner7 is shared by the two site spinners.
        spinnerSiteAccidental.setAdapter(adapterSpinner7);
        spinnerSiteAccidental.setSelection(0);


        Spinner spinnerType = (Spinner) v.findViewById(R.id.spinner_add_hoc_tipe);

        // The order of this list sets the index handed to showPanel: 0 substitute, 1 accidental, 2
        // event. Reordering it means changing showPanel to match.
        List<String> listType = new ArrayList<>();
        listType.add("Tugas Pengganti");
        listType.add("Tugas Accidental");
        listType.add("Tugas Event");

        ArrayAdapter<String> adapterSpinnerType = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, listType);
        adapterSpinnerType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerType.setAdapter(adapterSpinnerType);
        spinnerType.setSelection(0);
        spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter position maps straight to a panel. For example, choosing "Tugas
                // Event" gives position 2, which shows only the event card.
                showPanel(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        TextView accidentalTime = (TextView) v.findViewById(R.id.spinner_add_hoc_accidental_time);
        accidentalTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date. Calendar.MONTH is zero-based, as the picker
                // expects.
                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        CreateAdHocAssignmentFragment.this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)

                );
                dpd.setThemeDark(false);
                // The inner listener set here replaces the fragment passed to newInstance, so this
                // callback is the one that receives the chosen date.
                dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // Converts the zero-based month to the usual one-based number. For
                        // example, March arrives as 2 and becomes 3.
                        monthOfYear += 1;

                    }


                });
                // The pickers are framework dialog fragments, so they are shown through the
                // activity's framework FragmentManager rather than the support one.
                dpd.show(getActivity().getFragmentManager(), "datePicker");
            }
        });

        TextView eventTime = (TextView) v.findViewById(R.id.spinner_add_hoc_event_time);
        eventTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declared final so the nested callbacks can read it. The time picker therefore
                // starts at the hour and minute taken when the field was tapped, not when the date
                // was confirmed.
                final Calendar now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        CreateAdHocAssignmentFragment.this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)

                );
                dpd.setThemeDark(false);
                dpd.setAccentColor(ContextCompat.getColor(getContext(), R.color.color_accent));
                dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        monthOfYear += 1;

                        // The time picker opens only from inside the date callback, so the flow is
                        // always date first and then time. The last argument, true, selects
                        // 24-hour mode.
                        TimePickerDialog tpd = TimePickerDialog.newInstance(
                                CreateAdHocAssignmentFragment.this,
                                now.get(Calendar.HOUR_OF_DAY),
                                now.get(Calendar.MINUTE),
                                true
                        );
                        // As with the date picker, this inner listener replaces the fragment
                        // passed to newInstance.
                        tpd.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                                String hour = "";
                                String min = "";
                                String sec = "";

                                // Each field is padded to two digits. For example, 9 becomes "09",
                                // while 14 stays "14".
                                if (hourOfDay < 10) {
                                    hour = "0" + hourOfDay;
                                } else {
                                    hour = hourOfDay + "";
                                }
                                if (minute < 10) {
                                    min = "0" + minute;
                                } else {
                                    min = minute + "";
                                }
                                if (second < 10) {
                                    sec = "0" + second;
                                } else {
                                    sec = second + "";
                                }
                                // For example, 9 hours and 5 minutes gives "09:05". Seconds are
                                // not part of the text, and the picker hides them below.
                                String time = hour + ":" + min;

                            }
                        });
                        tpd.setThemeDark(false);
                        tpd.enableSeconds(false);
                        tpd.setAccentColor(ContextCompat.getColor(getContext(), R.color.color_accent));
                        tpd.setTitle("Time");
                        tpd.show(getActivity().getFragmentManager(), "Time");
                    }


                });
                dpd.show(getActivity().getFragmentManager(), "datePicker");
            }
        });


        // Sets the initial state to match the type spinner's selection of 0: the substitute card
        // is visible and the other two are hidden.
        showPanel(0);

        return v;
    }

    /**
     * Shows the card for the given type index and hides the other two. Any value other than 0, 1
     * or 2 leaves all three visibilities as they were. It must not run before onCreateView has
     * assigned the card fields.
     */
    public void showPanel(int value) {
        if (value == 0) {
            tugasPengganti.setVisibility(View.VISIBLE);
            tugasAccidental.setVisibility(View.GONE);
            tugasEvent.setVisibility(View.GONE);
        } else if (value == 1) {
            tugasPengganti.setVisibility(View.GONE);
            tugasAccidental.setVisibility(View.VISIBLE);
            tugasEvent.setVisibility(View.GONE);
        }
        // Written as a separate if, but 0 and 1 cannot equal 2, so it behaves the same as another
        // else-if.
        if (value == 2) {
            tugasPengganti.setVisibility(View.GONE);
            tugasAccidental.setVisibility(View.GONE);
            tugasEvent.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {

    }

    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int i, int i1, int i2) {

    }
}

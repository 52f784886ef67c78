/*
 * Shows one month's pay slip. onCreateView reads the "TAHUN" and "BULAN" arguments, maps the
 * Indonesian month name to 1 to 12, and asks IntegrationService for the slip of the stored
 * employee id and npk. setListData builds name and value columns from the response: base salary
 * and allowances go into linear1 and linear3, deductions into linear2 and linear4, and the three
 * totals are filled in. The running sums total and totalDeduc are fields that start at zero and
 * are never reset, so they keep adding up across calls on the same instance.
 */
package com.ralmefen.digi.iserveffi.fragment.others;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.EndlessRecyclerOnScrollListener;
import com.ralmefen.digi.iserveffi.entity.ApprovalEntity;
import com.ralmefen.digi.iserveffi.entity.dto.Payslip;
import com.ralmefen.digi.iserveffi.entity.dto.PayslipDetail;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.retrofit.IntegrationService;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class ViewPaySlipDetailFragment extends FragmentPage {

    private CardView mainCardView;
    private ViewPager viewPager;
    private List<ApprovalEntity> listData = new ArrayList<>();
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;

    private ChangeActivityService cai = new ChangeActivityService();
    TextView employeeName, employeeNpk, salaryPeriod, totalAllowance, totalDeduct, totalSalary, baseSalary, mealAllowance, transportationAllowance, bpjs;
    /**
     * Base salary plus allowances, summed in setListData.
     */
    int total=0;
    /**
     * Sum of "D" components.
     */
    int totalDeduc=0;
    /**
     * total minus totalDeduc, shown only when positive.
     */
    int totalSal;
    int lengthofText = 0;
    String userId;
    LinearLayout linear1,linear2,linear3,linear4;

    /**
     * Sets fragment id 10022, the title and a back arrow leading to a new ViewPaySlipFragment.
     */
    public ViewPaySlipDetailFragment() {
        super.setFragmentId(10022);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Detail Gaji");
        super.setBackFragment(new ViewPaySlipFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ContextThemeWrapper newContext = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(newContext);

        View rootView = localInflater.inflate(R.layout.fragment_view_pay_slip_detail, container, false);
        linear1 = (LinearLayout) rootView.findViewById(R.id.linear1);
        linear2 = (LinearLayout) rootView.findViewById(R.id.linear2);
        linear3 = (LinearLayout) rootView.findViewById(R.id.linear3);
        linear4 = (LinearLayout) rootView.findViewById(R.id.linear4);
        employeeName = (TextView) rootView.findViewById(R.id.employeeName);
        employeeNpk = (TextView) rootView.findViewById(R.id.employeeNpk);
        salaryPeriod = (TextView) rootView.findViewById(R.id.salaryPeriod);
        totalSalary = (TextView) rootView.findViewById(R.id.totalSalary);
        totalAllowance = (TextView) rootView.findViewById(R.id.totalAllowance);
        totalDeduct = (TextView) rootView.findViewById(R.id.totalDeduct);

        // The arguments must be present and hold both keys; a missing bundle or month throws
        // NullPointerException, and a year that is not an integer makes parseInt below throw
        // NumberFormatException.
        Bundle bundle = this.getArguments();

        String year = bundle.getString("TAHUN");
        String month = bundle.getString("BULAN");

        salaryPeriod.setText("" + month + " " + year);

        SharedPreferences prefs = getActivity().getBaseContext().getSharedPreferences("iServePreferences", getActivity().getBaseContext().MODE_PRIVATE);
        String employeeId = prefs.getString("third_party_employee_id", "");
        userId = prefs.getString("profile_npk", "");

        IntegrationService service = new IntegrationService((AppCompatActivity) getActivity(), this);
        Payslip request = new Payslip();
        request.setEmpid(employeeId);
        request.setUserId(userId);

        // Map the Indonesian month name to its number
        int theMonth = 0;
        // Matching ignores case, so "MARET" gives 3, while a name outside this list, such as
        // "Jan", leaves theMonth at 0 and 0 is sent as the month.
        if (month.equalsIgnoreCase("Januari")) {
            theMonth = 1;
        } else if (month.equalsIgnoreCase("Februari")) {
            theMonth = 2;
        } else if (month.equalsIgnoreCase("Maret")) {
            theMonth = 3;
        } else if (month.equalsIgnoreCase("April")) {
            theMonth = 4;
        } else if (month.equalsIgnoreCase("Mei")) {
            theMonth = 5;
        } else if (month.equalsIgnoreCase("Juni")) {
            theMonth = 6;
        } else if (month.equalsIgnoreCase("Juli")) {
            theMonth = 7;
        } else if (month.equalsIgnoreCase("Agustus")) {
            theMonth = 8;
        } else if (month.equalsIgnoreCase("September")) {
            theMonth = 9;
        } else if (month.equalsIgnoreCase("Oktober")) {
            theMonth = 10;
        } else if (month.equalsIgnoreCase("November")) {
            theMonth = 11;
        } else if (month.equalsIgnoreCase("Desember")) {
            theMonth = 12;
        }

        request.setPayslipMonth(theMonth);
        request.setPayslipYear(Integer.parseInt(year));

        // setListData is the method here that renders a Payslip.
        service.getListPayslip(request);
        return rootView;
    }

    /**
     * Each row is appended to the column text with line breaks so a name in one TextView lines up
     * with its value in the parallel one. Commas from NumberFormat are replaced with dots, so a
     * locale that groups with commas shows 1500000 as "1.500.000".
     */
    public void setListData(Payslip list) {
        employeeName.setText(list.getFirstname());
        employeeNpk.setText(userId);
        NumberFormat nf = NumberFormat.getInstance();

        List<PayslipDetail> payslipDetails = list.getListPaySlip();

        // Four new TextViews are created and added on every call, so a second call adds a second
        // set of columns.
        TextView allow = new TextView(getContext());
        TextView money = new TextView(getContext());
        TextView deduct = new TextView(getContext());
        TextView minus = new TextView(getContext());

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        allow.setLayoutParams(p);
        money.setLayoutParams(p);
        deduct.setLayoutParams(p);
        minus.setLayoutParams(p);

        // The base salary counts toward total, so the allowance total includes it: a salary of
        // 5000000 and one 500000 allowance give 5500000.
        int temp = list.getSalary();
        allow.setText("\n" + "Gaji Pokok");
        money.setText("\n" + money.getText().toString() + "" + nf.format(list.getSalary()).replaceAll(",","."));
        linear1.addView(allow);
        linear2.addView(deduct);
        linear3.addView(money);
        linear4.addView(minus);
        total += temp;
        Boolean magic= false;
        for (PayslipDetail e : payslipDetails) {

            // Components typed "A" are allowances and "D" deductions; any other type is skipped,
            // and a null type throws NullPointerException.
            if (e.getAllowdeducttype().equalsIgnoreCase("A")) {
                // Each append also puts another tab in front of the whole text, so leading tabs
                // build up with each allowance.
                allow.setText("\t" + allow.getText().toString() + "\n\n" + e.getAllowdeductname());
                money.setText("" + money.getText().toString() + "\n\n" + nf.format(e.getCompvalue()).replaceAll(",","."));
                total += e.getCompvalue();
            } else {
                if (e.getAllowdeducttype().equalsIgnoreCase("D")) {
                    // The first deduction gets a single line break, later ones a double one
                    if(magic==false) {
                        // The deduction column starts empty while the allowance column begins with
                        // "\n", so a single break puts the first deduction on the base salary row
                        // and later ones use "\n\n" like the allowances.
                        deduct.setText("\t"+deduct.getText().toString() + "\n" + e.getAllowdeductname());
                        // Deduction amounts are shown in square brackets.
                        minus.setText(minus.getText().toString() + "\n" + "[" + nf.format(e.getCompvalue()).replaceAll(",",".") + "]");
                        magic=true;
                    }
                    else {
                        deduct.setText("\t"+deduct.getText().toString() + "\n\n" + e.getAllowdeductname());
                        minus.setText(minus.getText().toString() + "\n\n" + "[" + nf.format(e.getCompvalue()).replaceAll(",",".") + "]");
                    }
                    totalDeduc += e.getCompvalue();
                }
            }
        }

         // Each total is written only when positive; otherwise the text from the layout stays.
         // With 5500000 in allowances and 700000 in deductions, the net salary is 4800000.
         if(total>0) {
             totalAllowance.setText("" + nf.format(total).replaceAll(",","."));
         }
        if(totalDeduc>0) {
            totalDeduct.setText("" + nf.format(totalDeduc).replaceAll(",","."));
        }
        totalSal = total - totalDeduc;
        if(totalSal>0) {
            totalSalary.setText("" + nf.format(totalSal).replaceAll(",","."));
        }
    }

    public void exitDetail() {
        // Delegates to the activity's back handling.
        getActivity().onBackPressed();
    }


}

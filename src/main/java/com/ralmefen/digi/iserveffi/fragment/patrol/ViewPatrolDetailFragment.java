/*
 * Shows one finished patrol record read-only: header fields, a photo fetched from the server, and
 * a two-level list of check results. The record must be handed in through setSelectedPatroli
 * before the view is built. onCreateView then copies its header values into text views and loads
 * the image with Picasso. It rebuilds the parent/child tree from the flat detail list and gives it
 * to PatroliViewDetailListAdapter. Going back clears the VisitPatrolSingleton state that is shared
 * with VisitPatrolFragment.
 */
package com.ralmefen.digi.iserveffi.fragment.patrol;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.patroli.PatroliViewDetailListAdapter;
import com.ralmefen.digi.iserveffi.entity.GlobalTypeEntity;
import com.ralmefen.digi.iserveffi.entity.dto.PatroliDetail;
import com.ralmefen.digi.iserveffi.entity.dto.PatroliDetailDTO;
import com.ralmefen.digi.iserveffi.entity.dto.VwPatroli;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ViewPatrolDetailFragment  extends FragmentPage {
    private SharedPreferences prefs;
    private int selectedPatrolType;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private ImageView captureImage;
    private ImageView imagePict;
    /**
     * Record being displayed. onCreateView reads it with no null check, so it must be set before
     * the view is created.
     */
    private VwPatroli selectedPatroli;
    private PatroliViewDetailListAdapter mAdapter;
    private RecyclerView mRecyclerView;

    private List<String> reason = new ArrayList<>();
    List<GlobalTypeEntity> listType = new ArrayList<GlobalTypeEntity>();
    Button servedOnButton;

    /**
     * Sets the page options through FragmentPage: its id, its title, a back arrow, and
     * ListDonePatrolFragment as the page to return to.
     */
    public ViewPatrolDetailFragment(){
        super.setFragmentId(10026);
        super.setTitlePage("Detail Riwayat Patroli");
        super.setChangeToArrowBack(true);
        super.setBackFragment(new ListDonePatrolFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    LinearLayout layoutFormPatrol;
    LinearLayout layoutQR;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflates with the application theme wrapped around the activity, so the layout is styled
        // by that theme and not by whatever theme the host activity has.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_patrol_view_detail, container, false);

        // Private preferences file that is also read for the server address further down.
        prefs = getActivity().getBaseContext().getSharedPreferences("iServePreferences" , getActivity().getBaseContext().MODE_PRIVATE);

        TextView patrolType = (TextView) rootView.findViewById(R.id.patrol_type);
        TextView customerName = (TextView) rootView.findViewById(R.id.patrol_customer);
        TextView worklocationName = (TextView) rootView.findViewById(R.id.patrol_worklocation);
        TextView locationName = (TextView) rootView.findViewById(R.id.patrol_worklocation_location);
        TextView patrolTime = (TextView) rootView.findViewById(R.id.patrol_time);

        TextView patrolChecker = (TextView) rootView.findViewById(R.id.patrol_checker);
        imagePict = (ImageView)rootView.findViewById(R.id.patroli_capture_image);

        customerName.setText(selectedPatroli.getCustomerName());
        worklocationName.setText(selectedPatroli.getWorklocationName());
        locationName.setText(selectedPatroli.getLocationName());
        patrolTime.setText(selectedPatroli.getPatroliTimeString());

        patrolChecker.setText(selectedPatroli.getCheckerName());
        patrolType.setText(selectedPatroli.getPatroliTypeName());

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.common_list_data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with an empty list and gets the built tree at the end of this method,
        // once the details have been grouped.
        mAdapter = new PatroliViewDetailListAdapter(new ArrayList<PatroliDetailDTO>(),R.layout.recyclerview_row_form_visit_patrol,this);
        mRecyclerView.setAdapter(mAdapter);
        // Nested scrolling is off and the size is not fixed, so the list's height can change as
        // rows are added.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(false);

        // An image is requested only when the record has an image name; otherwise the placeholder
        // drawable is shown directly.
        if(selectedPatroli.getPatroliImage() != null && selectedPatroli.getPatroliImage() != "" &&  ! selectedPatroli.getPatroliImage().isEmpty()){
            SharedPreferences prefs = getActivity().getBaseContext().getSharedPreferences("iServePreferences" , getActivity().getBaseContext().MODE_PRIVATE);
            String ip = prefs.getString("ipServer", "http://patrol-server.example");
            // The URL is the server address from the ipServer preference, then ":" and the
            // configuration port, then "/download/patroli/image/", then the image name with ".1"
            // appended. For example, the image name "abc" ends in "/download/patroli/image/abc.1".
            String url = ip + ":" + GlobalType.PORT_MODULE_CONFIGURATION+ "/download/patroli/image/" + selectedPatroli.getPatroliImage()+".1";
            // The same drawable serves as placeholder while loading and as fallback on error, and
            // fit() scales the image to the ImageView bounds.
            Picasso.with(getContext()).load(url).placeholder(R.drawable.noimagefound).error(R.drawable.noimagefound).fit().tag(getContext()).into(imagePict);
        }else{
            imagePict.setImageResource(R.drawable.noimagefound);
        }


        // Turns the flat detail list into the tree the adapter shows. For example, A (parent
        // "000", code "T-1") and B (parent "T-1", code "T-1.1") become one row for A, with B in
        // A's child list.
        List<PatroliDetailDTO> dtos = new ArrayList<>();
        if(selectedPatroli.getListPatroliDetail().size() > 0){
            // top-level details have no parent or the "000" parent
            for(PatroliDetail detailDTO : selectedPatroli.getListPatroliDetail()){
                Log.d("DEBUG","PATROLI: " + detailDTO.getParentId());
                // A null, empty or "000" parent marks a top-level row, which matches how
                // VisitPatrolFragment saves top-level details.
                if(detailDTO.getParentId() == null || detailDTO.getParentId().equalsIgnoreCase("000") || detailDTO.getParentId() == "" || detailDTO.getParentId().isEmpty()){
                    PatroliDetailDTO detDTO = new PatroliDetailDTO();
                    detDTO.setStatusName(detailDTO.getStatusName());
                    detDTO.setTypeName(detailDTO.getPatrolitypename());
                    detDTO.setRemark(detailDTO.getPatroliResult());
                    detDTO.setPatroliCode(detailDTO.getPatroliDetailCode());
                    detDTO.setParentId(detailDTO.getParentId());
                    dtos.add(detDTO);
                }

            }

            // attach child details to their parent
            if(dtos.size() > 0){
                // Only children of top-level rows are attached. The parent test ignores case, and
                // a detail whose parent is itself a child appears nowhere.
                for (PatroliDetailDTO ok : dtos){
                    for(PatroliDetail detailDTO : selectedPatroli.getListPatroliDetail()) {
                        Log.d("DEBUG","PARENTID: " + detailDTO.getParentId() +"; PATROLI CODE: " + ok.getPatroliCode());
                        if (detailDTO.getParentId() != null && detailDTO.getParentId().equalsIgnoreCase(ok.getPatroliCode())) {
                            PatroliDetailDTO detDTO = new PatroliDetailDTO();
                            detDTO.setStatusName(detailDTO.getStatusName());
                            detDTO.setTypeName(detailDTO.getPatrolitypename());
                            detDTO.setRemark(detailDTO.getPatroliResult());
                            detDTO.setPatroliCode(detailDTO.getPatroliDetailCode());
                            detDTO.setParentId(detailDTO.getParentId());
                            ok.getListDetailData().add(detDTO);
                        }
                    }
                }
            }


        }


        // Replaces the adapter contents with the built rows and redraws. With no details the list
        // simply stays empty.
        mAdapter.clearApplications();
        mAdapter.addData(dtos);
        mAdapter.notifyDataSetChanged();

        return rootView;
    }

    @Override
    public void backAction() {
        // Resets the shared visit state when leaving this page.
        VisitPatrolSingleton.getInstance().clear();
    }

    @Override
    public void doSomething(Object object, int type) {

    }

    @Override
    public void doSomething1(Object object, int type) {

    }

    public VwPatroli getSelectedPatroli() {
        return selectedPatroli;
    }

    public void setSelectedPatroli(VwPatroli selectedPatroli) {
        this.selectedPatroli = selectedPatroli;
    }
}

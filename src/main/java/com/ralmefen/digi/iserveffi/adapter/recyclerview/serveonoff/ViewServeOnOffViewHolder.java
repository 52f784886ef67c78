/*
 * Holds the views of one serve record row, looked up once by id when the holder is built, so
 * ViewServeOnOffListAdapter can write to them on every bind without searching the layout again.
 * The fields are public, and the adapter sets their text and visibility directly. The same holder
 * is reused for different records, so anything a bind leaves unset keeps its previous content.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.serveonoff;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;

public class ViewServeOnOffViewHolder extends RecyclerView.ViewHolder {

    public TextView attendanceServeGroup;
    /**
     * The adapter hides this and its label in each of its three binding branches.
     */
    public TextView attendanceProjectName;
    public TextView attendanceProjectNameLabel;
    public TextView attendanceActivity;
    public LinearLayout linearLayout;
    public TextView timeInTime;
    public TextView timeInLocation;
    public TextView timeOutTime;
    public TextView timeOutLocation;
    /**
     * Hidden in each of the adapter's three branches, though txtopportunity is still filled in the
     * pipeline branch.
     */
    public LinearLayout lyopportunity;
    public LinearLayout lydirecthead;
    /**
     * Shown only for pipeline rows, along with Lysellingstep and next; hidden for internal and
     * project rows.
     */
    public LinearLayout Lycategory;
    public TextView txtopportunity;
    public TextView txtdirecthead;
    public TextView txtcategory;
    /**
     * Shown for pipeline and project rows and hidden for internal rows, as is lypipelinename.
     */
    public LinearLayout lypipelineid;
    public TextView txtpipeline;
    public LinearLayout lypipelinename;
    public TextView txtpipelinename;
    public LinearLayout Lystatus;
    public TextView txtstatus;
    public LinearLayout Lydescription;
    public TextView txtdescription;
    public LinearLayout Lyachievement;
    public TextView txtachievement;
    public LinearLayout Lysellingstep;
    public TextView txtsellingstep;
    public LinearLayout Lyresult;
    public TextView txtresult;
    /**
     * Shown when the record's codecase is "y" ignoring case, hidden otherwise.
     */
    public LinearLayout autoserveoffLayout;
    /**
     * Holds the next activity date and description, which are filled only for pipeline rows.
     */
    public LinearLayout next;
    public TextView txtdatenext;
    public TextView txtdes;
    /**
     * Its tag keeps the layout's original label text while a project row shows "Project" in its
     * place; pipelineOrProjectName works the same way with "Project Name".
     */
    public TextView pipelineOrProject;
    public TextView pipelineOrProjectName;

    /**
     * Each cast assumes the inflated layout has a view of that type under that id. findViewById
     * returns null for an id the layout lacks, and a view of another type makes the cast throw
     * ClassCastException when the holder is built.
     */
    public ViewServeOnOffViewHolder(View v) {
        super(v);
        this.attendanceServeGroup = (TextView) v.findViewById(R.id.attendanceServeGroup);
        this.attendanceProjectName = (TextView) v.findViewById(R.id.attendanceProjectName);
        this.attendanceProjectNameLabel = (TextView) v.findViewById(R.id.attendanceProjectNameLabel);
        this.attendanceActivity = (TextView) v.findViewById(R.id.attendanceActivity);
        this.linearLayout = (LinearLayout) v.findViewById(R.id.attendance_card_view);
        this.timeInTime = (TextView) v.findViewById(R.id.time_in_time);
        this.timeInLocation = (TextView) v.findViewById(R.id.time_in_location);
        this.timeOutTime = (TextView) v.findViewById(R.id.time_out_time);
        this.timeOutLocation = (TextView) v.findViewById(R.id.time_out_location);
        this.lyopportunity = (LinearLayout) v.findViewById(R.id.lyopportunity);
        this.lydirecthead = (LinearLayout) v.findViewById(R.id.lydirecthead);
        this.Lycategory = (LinearLayout) v.findViewById(R.id.Lycategory);
        this.txtopportunity = (TextView) v.findViewById(R.id.txtopportunity);
        this.txtdirecthead = (TextView) v.findViewById(R.id.txtdirecthead);
        this.txtcategory = (TextView) v.findViewById(R.id.txtcategory);
        this.lypipelineid = (LinearLayout) v.findViewById(R.id.lypipelineid);
        this.txtpipeline = (TextView) v.findViewById(R.id.txtpipeline);
        this.lypipelinename = (LinearLayout) v.findViewById(R.id.lypipelinename);
        this.txtpipelinename= (TextView) v.findViewById(R.id.txtpipelinename);
        this.Lystatus = (LinearLayout) v.findViewById(R.id.Lystatus);
        this.txtstatus = (TextView) v.findViewById(R.id.txtstatus);
        this.Lydescription = (LinearLayout) v.findViewById(R.id.Lydescription);
        this.txtdescription = (TextView) v.findViewById(R.id.txtdescription);
        this.Lyachievement = (LinearLayout) v.findViewById(R.id.Lyachievement);
        this.txtachievement = (TextView) v.findViewById(R.id.txtachievement);
        this.Lysellingstep = (LinearLayout) v.findViewById(R.id.Lysellingstep);
        this.txtsellingstep = (TextView) v.findViewById(R.id.txtsellingstep);
        this.Lyresult = (LinearLayout) v.findViewById(R.id.Lyresult);
        this.txtresult = (TextView) v.findViewById(R.id.txtresult);
        this.autoserveoffLayout = (LinearLayout) v.findViewById(R.id.autoserveoff_layout);
        this.next = (LinearLayout) v.findViewById(R.id.next);
        this.txtdatenext =(TextView) v.findViewById(R.id.txtdatenext);
        this.txtdes = (TextView) v.findViewById(R.id.txtdes);
        this.pipelineOrProject = (TextView) v.findViewById(R.id.pipeline_or_project);
        this.pipelineOrProjectName = (TextView) v.findViewById(R.id.pipeline_or_project_name);
    }


}

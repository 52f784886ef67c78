/*
 * Fills a RecyclerView list of serve-on and serve-off records. onCreateViewHolder inflates the
 * given row layout into a ViewServeOnOffViewHolder, and onBindViewHolder writes one record into
 * it. The row's content depends on the record's serve group and on employee data stored in shared
 * preferences as JSON, choosing among an internal layout, a pipeline layout and a project layout.
 * Because holders are recycled, all three branches set the visibility of the same optional
 * sections, and the pipeline labels keep their original text in view tags. clearApplications and
 * addActivityHistory change the stored list in place and send the matching range notifications.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.serveonoff;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.entity.default_product.ServeEntityDTO;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.List;

public class ViewServeOnOffListAdapter extends RecyclerView.Adapter<ViewServeOnOffViewHolder> {

    /**
     * Stored by reference from the constructor, so clearApplications and addActivityHistory change
     * the caller's own list. A null list is reported by getItemCount as zero rows.
     */
    private List<ServeEntityDTO> listActivity;
    /**
     * Layout resource id inflated for every row; any id the holder looks up that this layout lacks
     * comes back null in the holder.
     */
    private int rowLayout;
    /**
     * Used only for its Context, to open the shared preferences while binding.
     */
    private FragmentPage activity;

    public ViewServeOnOffListAdapter(List<ServeEntityDTO> listActivity, int rowLayout, FragmentPage fragment) {
        this.listActivity = listActivity;
        this.rowLayout = rowLayout;
        this.activity = fragment;
    }

    @Override
    public ViewServeOnOffViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row root's layout params are applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        ViewServeOnOffViewHolder viewHolder = new ViewServeOnOffViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewServeOnOffViewHolder holder, int position) {

        // The preferences are reopened and the employee JSON reparsed on every bind, so a change
        // there shows up the next time a row is bound.
        SharedPreferences prefs = activity.getContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        ServeEntityDTO act = listActivity.get(position);
        holder.timeInTime.setText("at "+ act.getServeOnTimeString());

        // A missing serve-on location is shown as a web serve-on instead of an empty place.
        if(act.getServeOnLocation() == null){
            holder.timeInLocation.setText("Serve On via web");
        } else{
            holder.timeInLocation.setText("in "+act.getServeOnLocation());
        }
        holder.attendanceServeGroup.setText(act.getTimeSheets().getServe_group_name());

        // Falls back to an empty string when no employee data has been saved.
        String employeeData = prefs.getString("employee_data_iserve", "");
        Gson gson = new Gson();

        // Any exception inside this block ends it early and is swallowed. Views not yet set keep
        // what the recycled holder last showed, and the auto serve-off check after the block still
        // runs.
        try {
            MDEmployeeTemplate employeeTemplate = gson.fromJson(employeeData, MDEmployeeTemplate.class);
            // Case-insensitive, so "internal" or "INTERNAL" also take this branch, which hides
            // every pipeline, project and follow-up section.
            if (act.getTimeSheets().getServe_group_name().equalsIgnoreCase("Internal")){
                holder.attendanceProjectName.setVisibility(View.GONE);
                holder.attendanceProjectNameLabel.setVisibility(View.GONE);
                String wew = "";
                // Maps the status code to its label; a code other than these four leaves the
                // status text empty. This branch writes "Rejected" for 1003, while the other two
                // write "Reject".
                if (act.getStatus().equalsIgnoreCase("1000")) {
                    wew = "Serve On";}
                else if (act.getStatus().equalsIgnoreCase("1001")) {
                    wew = "Approval In Progress";}
                else if (act.getStatus().equalsIgnoreCase("1002")) {
                    wew = "Approved";}
                else if (act.getStatus().equalsIgnoreCase("1003")) {
                    wew = "Rejected";}

                holder.txtstatus.setText(wew);
                holder.lypipelineid.setVisibility(View.GONE);
                holder.lypipelinename.setVisibility(View.GONE);
                holder.lyopportunity.setVisibility(View.GONE);

                holder.lypipelinename.setVisibility(View.GONE);
                holder.Lycategory.setVisibility(View.GONE);
                holder.Lysellingstep.setVisibility(View.GONE);
                holder.next.setVisibility(View.GONE);

                holder.txtresult.setText(act.getTimeSheets().getResult_name());
                holder.txtdescription.setText(act.getTimeSheets().getDescription());
                holder.txtachievement.setText(act.getTimeSheets().getAchievement());
                holder.attendanceActivity.setText(act.getTimeSheets().getActivity_name());

            } else {
                // The pipeline layout needs both the employee's customfield2 to be "BC" and the
                // record's serve group id to be "SL", each compared ignoring case; otherwise the
                // row uses project labels.
                if (employeeTemplate.getCustomfield2().equalsIgnoreCase("BC")
                        && act.getTimeSheets().getServe_group_id().equalsIgnoreCase("SL")) {
                    holder.attendanceProjectName.setVisibility(View.GONE);
                    holder.attendanceProjectNameLabel.setVisibility(View.GONE);
                    holder.attendanceActivity.setText(act.getTimeSheets().getActivity_name());
                    holder.lypipelineid.setVisibility(View.VISIBLE);
                    holder.lypipelinename.setVisibility(View.VISIBLE);
                    holder.Lycategory.setVisibility(View.VISIBLE);
                    holder.Lysellingstep.setVisibility(View.VISIBLE);
                    holder.next.setVisibility(View.VISIBLE);
                    // A tag is set only after this holder has shown a project row, so it holds the
                    // layout's original label text, which is put back here.
                    if (holder.pipelineOrProject.getTag() != null) {
                        holder.pipelineOrProject.setText((CharSequence) holder.pipelineOrProject.getTag());
                        holder.pipelineOrProjectName.setText((CharSequence) holder.pipelineOrProjectName.getTag());
                    }

                    holder.lyopportunity.setVisibility(View.GONE);


                    // Written as id, a slash, then name, for example id "A7" and name "North" give
                    // "A7/North", although the opportunity section is hidden just above.
                    holder.txtopportunity.setText(act.getTimeSheets().getAssignment_id() +"/"+act.getTimeSheets().getAssignmentName());
                    holder.txtcategory.setText(act.getTimeSheets().getType_name());

                    holder.txtpipeline.setText(act.getTimeSheets().getAssignment_id());
                    holder.txtpipelinename.setText(act.getTimeSheets().getAssignmentName());
                    holder.txtsellingstep.setText(act.getTimeSheets().getSelling_step_name());

                    String wew = "";
                    if (act.getStatus().equalsIgnoreCase("1000")) {
                        wew = "Serve On";
                    } else if (act.getStatus().equalsIgnoreCase("1001")) {
                        wew = "Approval In Progress";
                    } else if (act.getStatus().equalsIgnoreCase("1002")) {
                        wew = "Approved";
                    } else if (act.getStatus().equalsIgnoreCase("1003")) {
                        wew = "Reject";
                    }

                    holder.txtstatus.setText(wew);
                    holder.txtdescription.setText(act.getTimeSheets().getDescription());
                    holder.txtachievement.setText(act.getTimeSheets().getAchievement());
                    holder.txtresult.setText(act.getTimeSheets().getResult_name());

                    // Formats the next activity date as a two-digit day, two-digit month and
                    // four-digit year, joined by dashes.
                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                    holder.txtdatenext.setText(format.format(act.getTimeSheets().getNext_activity_date()));
                    holder.txtdes.setText(act.getTimeSheets().getNext_activity_description());


                } else{
                    // The original labels are saved only on the first project bind of this holder;
                    // later binds would otherwise save "Project" over them and the pipeline branch
                    // could not restore them.
                    if (holder.pipelineOrProject.getTag() == null) {
                        holder.pipelineOrProject.setTag(holder.pipelineOrProject.getText());
                        holder.pipelineOrProjectName.setTag(holder.pipelineOrProjectName.getText());
                    }
                    holder.pipelineOrProject.setText("Project");
                    holder.pipelineOrProjectName.setText("Project Name");
                    holder.lypipelineid.setVisibility(View.VISIBLE);
                    holder.lypipelinename.setVisibility(View.VISIBLE);
                    holder.attendanceProjectName.setVisibility(View.GONE);
                    holder.attendanceProjectNameLabel.setVisibility(View.GONE);
                    holder.txtpipeline.setText(act.getTimeSheets().getAssignment_id());
                    holder.txtpipelinename.setText(act.getTimeSheets().getAssignmentName());
                    holder.attendanceActivity.setText(act.getTimeSheets().getActivity_name());
                    holder.next.setVisibility(View.GONE);
                    holder.lyopportunity.setVisibility(View.GONE);

                    String wew = "";
                    if (act.getStatus().equalsIgnoreCase("1000")) {
                        wew = "Serve On";
                    } else if (act.getStatus().equalsIgnoreCase("1001")) {
                        wew = "Approval In Progress";
                    } else if (act.getStatus().equalsIgnoreCase("1002")) {
                        wew = "Approved";
                    } else if (act.getStatus().equalsIgnoreCase("1003")) {
                        wew = "Reject";
                    }

                    holder.txtstatus.setText(wew);
                    holder.txtdescription.setText(act.getTimeSheets().getDescription());
                    holder.txtachievement.setText(act.getTimeSheets().getAchievement());
                    holder.Lysellingstep.setVisibility(View.GONE);
                    holder.Lycategory.setVisibility(View.GONE);
                    holder.txtresult.setText(act.getTimeSheets().getResult_name());
                }
            }
            // Runs after whichever branch finished without an exception.
            holder.attendanceActivity.setText(act.getTimeSheets().getActivity_name());


            // With no serve-off time, the location is cleared so a recycled row doesn't keep an
            // earlier record's place.
            if (act.getServeOffTimeString() == null) {
                holder.timeOutTime.setText("You have not serve off");
                holder.timeOutLocation.setText("");
            } else {
                holder.timeOutTime.setText("at " + act.getServeOffTimeString());
                if(act.getServeOffLocation() == null){
                    holder.timeOutLocation.setText("Serve Off via web");
                } else{
                    holder.timeOutLocation.setText("in "+act.getServeOffLocation());
                }

            }
        } catch (Exception e) {
            e.getMessage();
        }

        // Outside the try block, so it runs even when binding above failed. Both branches set
        // visibility because a recycled holder may still show the layout from its last record.
        if (act.getCodecase() != null && act.getCodecase().equalsIgnoreCase("y")) {
            holder.autoserveoffLayout.setVisibility(View.VISIBLE);
        } else {
            holder.autoserveoffLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return listActivity == null ? 0 : listActivity.size();
    }

    /**
     * Removes the front element once per item, then sends a single notification. For 3 items it
     * removes three times and notifies range (0, 3). An empty list sends no notification.
     */
    public void clearApplications() {
        int size = this.listActivity.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.listActivity.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * With 5 stored items and 3 new ones, the new items get positions 5 to 7 and range (5, 3) is
     * notified. An empty argument notifies a range of zero items.
     */
    public void addActivityHistory(List<ServeEntityDTO> applications) {
        // new items are appended after the existing ones
        int start = this.listActivity.size();
        this.listActivity.addAll(applications);
        this.notifyItemRangeInserted(start, applications.size());
    }
}

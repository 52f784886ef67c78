/*
 * Fills one grid cell per DynamicMenuItem with a tinted icon, a count badge shown only when the
 * total is positive, the item name and a click handler that passes the item to the FragmentPage.
 * setFragmentPage must be called before the grid draws, because getView and the click both use
 * fragmentPage; DynamicGridRVAdapter does this right after construction.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.common;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ralmefen.digi.iserveffi.adapter.DynamicMenuItem;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;

import java.util.List;

public class GridMenuListAdapter extends ArrayAdapter<DynamicMenuItem> {

    /**
     * getView casts this to Activity to inflate, so the adapter must be built with an Activity
     * context.
     */
    private Context context;
    private FragmentPage fragmentPage;
    private int layout;
    private List<DynamicMenuItem> listMenu;

    public GridMenuListAdapter(Context context, int resource, List<DynamicMenuItem> objects) {
        super(context, resource, objects);

        this.context = context;
        this.layout = resource;
        this.listMenu = objects;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        final View convertView;
        if (view == null) {
            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
            convertView = layoutInflater.inflate(layout, parent, false);
        } else {
            convertView = view;
        }

        // A holder is created on every call, even for a recycled view, so every field below is set
        // again each time.
        GridMenuViewHolder holder = new GridMenuViewHolder(convertView);
        final DynamicMenuItem item = listMenu.get(position);

        holder.icon.setImageDrawable(item.getIconDrawable());
        holder.icon.setColorFilter(ContextCompat.getColor(fragmentPage.getContext(), item.getColor()));

        // The badge is hidden first so a recycled cell does not keep an earlier item's badge. A
        // total of 5 makes it visible with text "5"; 0 or less leaves it gone.
        holder.notificationCardView.setVisibility(View.GONE);
        if (item.getTotalData() > 0) {
            holder.notificationCardView.setVisibility(View.VISIBLE);
            holder.notificationCardView.setTitleText(item.getTotalData() + "");
        }

        holder.menuName.setText(item.getName());

        // item is final, so the listener captures this position's item; each bind replaces the
        // listener on the reused card.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentPage.setDynamicMenuListener(item);
            }
        });

        return convertView;
    }

    public FragmentPage getFragmentPage() {
        return fragmentPage;
    }

    public void setFragmentPage(FragmentPage fragmentPage) {
        this.fragmentPage = fragmentPage;
    }
}

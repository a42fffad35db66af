/*
 * Feeds the drawer's RecyclerView from a list of NavigationItem. Rows whose drawable is null
 * inflate the header layout, and the rest inflate the row layout. selectPosition stores the
 * highlighted index and rebinds everything. A click reports the row's current adapter position to
 * the DrawerCallbacks, if any are set.
 */
package com.rallafen.morningnews.NavigationDrawer;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallafen.morningnews.R;

import java.util.List;

/**
 * The drawer's rows: items with an icon, and headers (rows without one). A tap on any row goes
 * to the callbacks with its position; the selected row is shown highlighted.
 */
public class Nav_adapter extends RecyclerView.Adapter<Nav_adapter.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    private final List<NavigationItem> mData;
    private final Activity mActivity;
    private DrawerCallbacks mCallbacks;
    /**
     * -1 matches no position, so nothing is highlighted until selectPosition is called.
     */
    private int mSelectedPosition = -1;

    public Nav_adapter(List<NavigationItem> data, Activity activity) {
        mData = data;
        mActivity = activity;
    }

    public void setNavigationDrawerCallbacks(DrawerCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    public void selectPosition(int position) {
        mSelectedPosition = position;
        // Every row is rebound, so the old row loses its highlight in the same pass that gives it
        // to the new one.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the drawable decides the type: an item made with the one-argument NavigationItem
        // constructor has a null drawable and becomes a header.
        return mData.get(position).getDrawable() == null ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.drawer_header : R.layout.drawer_row;
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        NavigationItem item = mData.get(position);
        holder.text.setText(item.getText());
        // icon is null when the inflated layout has no item_icon view, so the drawable is only set
        // where that view exists.
        if (holder.icon != null) {
            holder.icon.setImageDrawable(item.getDrawable());
        }
        holder.itemView.setSelected(position == mSelectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallbacks != null) {
                    // The position is read when the click happens, not captured at bind time, so
                    // it stays right after rows move without being rebound.
                    mCallbacks.onNavigationDrawerItemSelected(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;
        final ImageView icon;

        ViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.item_name);
            icon = (ImageView) itemView.findViewById(R.id.item_icon);
        }
    }
}

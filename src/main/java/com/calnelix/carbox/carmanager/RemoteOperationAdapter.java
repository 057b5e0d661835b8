/*
 * List adapter for RemoteOperationActivity's remote operation items. setItems swaps in a list and
 * refreshes the view. getView inflates or reuses a row, shows the item's title string and passes
 * its icon id to setTopDrawable. A null list counts as empty.
 */
package com.calnelix.carbox.carmanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnelix.carbox.R;

import java.util.ArrayList;
import java.util.List;

final class RemoteOperationAdapter extends BaseAdapter {
    public List<RemoteOperationItem> items;
    final RemoteOperationActivity activity;

    RemoteOperationAdapter(RemoteOperationActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * A null list is first replaced by an empty one, so callers must pass a position below
     * getCount.
     */
    public final RemoteOperationItem getItemAt(int position) {
        if (items == null) {
            items = new ArrayList<RemoteOperationItem>();
        }
        return items.get(position);
    }

    public final void setItems(List<RemoteOperationItem> list) {
        items = list;
        // Without this call the attached view keeps showing the old rows.
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        if (items == null) {
            items = new ArrayList<RemoteOperationItem>();
        }
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // Row ids are just positions, so they change whenever the list is replaced.
        return position;
    }


    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_remote_operation, null);
        }

        TextView titleView = (TextView) convertView.findViewById(R.id.item_remote_operation);
        RemoteOperationItem item = getItemAt(position);
        titleView.setText(activity.getString(item.titleResId));
        RemoteOperationActivity.setTopDrawable(activity, titleView, item.iconResId);
        return convertView;
    }

}

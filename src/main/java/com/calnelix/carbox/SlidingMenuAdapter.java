/*
 * Array adapter for the sliding-menu rows that styles each row by its title. Titles equal to the
 * person, setting or others strings appear as left-aligned group headers with no icon. The
 * exit-login title appears centered on red with no icon. Every other title appears centered with
 * its icon over a selector background. Rows are reused through a MenuViewHolder stored in each
 * view's tag.
 */
package com.calnelix.carbox;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class SlidingMenuAdapter extends ArrayAdapter<SlidingMenuItem> {
	final SampleListFragment fragment;

	public SlidingMenuAdapter(SampleListFragment fragment, Context context) {
		super(context, 0);
		this.fragment = fragment;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		MenuViewHolder holder = null;
		if (view == null) {
			holder = new MenuViewHolder(this);
			view = LayoutInflater.from(getContext()).inflate(R.layout.row, null);
			holder.iconView = ((ImageView) view.findViewById(R.id.row_icon));
			holder.titleView = ((TextView) view.findViewById(R.id.row_title));
			view.setTag(holder);
		} else {
			holder = (MenuViewHolder) view.getTag();
		}
		holder.titleView.setText(getItem(position).title);
		holder.iconView.setImageResource(getItem(position).iconRes);
		// A reused row may still carry another style, so each branch below sets the background,
		// the icon visibility and the title layout again.
		LinearLayout.LayoutParams centeredParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		centeredParams.gravity = Gravity.CENTER;
		// Titles are compared with strings loaded through the fragment, so a row counts as a group
		// header only when its title text matches exactly.
		boolean isGroupTitle = getItem(position).title.equals(fragment.getString(R.string.person));
		isGroupTitle |= getItem(position).title.equals(fragment.getString(R.string.setting));

		if (getItem(position).title.equals(fragment.getString(R.string.others))
				| isGroupTitle) {
			LinearLayout.LayoutParams groupTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			groupTitleParams.gravity = Gravity.LEFT;
			holder.iconView.setVisibility(View.GONE);
			view.setBackgroundResource(R.color.group_sliding_bg);
			holder.titleView.setLayoutParams(groupTitleParams);
		} else if (getItem(position).title.equals(fragment.getString(R.string.exit_login))) {
			view.setBackgroundResource(R.color.red);
			holder.titleView.setLayoutParams(centeredParams);
			holder.iconView.setVisibility(View.GONE);
		} else {
			view.setBackgroundResource(R.drawable.item_sliding_selector);
			holder.titleView.setLayoutParams(centeredParams);
			holder.iconView.setVisibility(View.VISIBLE);
		}
		return view;
	}
}

/*
 * Entry page for the news section. getInstance lazily creates one shared fragment and returns it
 * on every later call. onCreateView sets up the header and three buttons, and onClick routes them.
 * The board button opens BBSActivity, while the public and private buttons open
 * BBSTitleListActivity in message-box mode by passing a "value" extra, with item_id "100" or "200"
 * selecting the box. Request results are ignored.
 */
package com.calnelix.carbox.mynews;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnelix.carbox.BaseFragment;
import com.calnelix.carbox.MainActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.ResultCode;

public class MyNewsFragment extends BaseFragment {
	private static MyNewsFragment instance;

	public static MyNewsFragment getInstance() {
		if (instance == null) {
			instance = new MyNewsFragment();
		}
		return instance;
	}

	@Override
	public final void onEvent(ResultCode code, BaseRequest request) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			((MainActivity) getActivity()).showSlidingMenu();
			break;
		case R.id.btn_enter_bbs:
			openActivity(BBSActivity.class);
			break;
		case R.id.btn_public_news: {
			Bundle extras = new Bundle();
			extras.putString("item_id", "100");
			// Any non-null value makes BBSTitleListActivity hide its new-topic button and append
			// this string to item_id in its request.
			extras.putString("value", ":1999/7/15 14;12;13:2214/7/15 14;12;13:8:0:1:10");
			extras.putString("title", getString(R.string.public_bbs));
			openActivityWithExtras(BBSTitleListActivity.class, extras);
		}
			break;
		case R.id.btn_private_news: {
			Bundle extras = new Bundle();
			extras.putString("item_id", "200");
			extras.putString("value", ":1999/7/15 14;12;13:2214/7/15 14;12;13:8:0:1:10");
			extras.putString("title", getString(R.string.private_bbs));
			openActivityWithExtras(BBSTitleListActivity.class, extras);
		}
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_my_news, null);
		TextView leftButton = (TextView) rootView.findViewById(R.id.btn_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		Drawable drawable = getActivity().getResources().getDrawable(R.drawable.btn_sliding_menu);
		// setCompoundDrawables draws a drawable at its own bounds, so without setBounds the icon
		// would have zero size and not show.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		leftButton.setCompoundDrawables(drawable, null, null, null);
		TextView centerTitle = (TextView) rootView.findViewById(R.id.center_title);
		centerTitle.setText(getString(R.string.my_news));
		rootView.findViewById(R.id.btn_enter_bbs).setOnClickListener(this);
		rootView.findViewById(R.id.btn_public_news).setOnClickListener(this);
		rootView.findViewById(R.id.btn_private_news).setOnClickListener(this);
		return rootView;

	}
}

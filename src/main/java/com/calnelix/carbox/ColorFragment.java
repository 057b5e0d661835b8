/*
 * Shows a plain view filled with one colour resource, white unless restored otherwise. It keeps
 * that resource id across recreation by writing it to and reading it from the saved-state bundle.
 */
package com.calnelix.carbox;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ColorFragment extends Fragment {

	private int mColorRes = -1;
	
	public ColorFragment() {
		this.mColorRes = R.color.white;

		// retain this fragment
		setRetainInstance(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (savedInstanceState != null)
			mColorRes = savedInstanceState.getInt("mColorRes");
		
		// getColor turns the resource id into a colour value, so mColorRes must name a colour
		// resource when the view is built.
		int color = getResources().getColor(mColorRes);

		RelativeLayout v = new RelativeLayout(getActivity());
		v.setBackgroundColor(color);
		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle save) {
		super.onSaveInstanceState(save);
		save.putInt("mColorRes", mColorRes);
	}

}

/*
 * Fragment version of the shared base: opens activities through the host activity and shows
 * messages through one reused Toast. getActivity() must be non-null, so these helpers only work
 * while the fragment is attached.
 */
package com.calnelix.carbox;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.calnelix.carbox.request.EventListener;

public abstract class BaseFragment extends Fragment implements View.OnClickListener,EventListener{
	private Toast toast;
	public Handler handler = new Handler();
	
	public final void openActivity(Class<?> dst){
		Intent intent = new Intent(getActivity(), dst);
		getActivity().startActivity(intent);
	}
	
	public final void openActivityWithExtras(Class<?> dst,Bundle bundle){
		Intent intent = new Intent(getActivity(), dst);
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}
	
	/**
	 * Null or empty text is skipped; later calls reuse the same Toast instead of creating another.
	 */
	public final void showToast(String msg){
		if(!TextUtils.isEmpty(msg)){
			if(toast != null){
				toast.setText(msg);
			}else{
				toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
			}
			toast.show();
		}
	}
}

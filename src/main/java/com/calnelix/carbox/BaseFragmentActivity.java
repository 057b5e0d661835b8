/*
 * Hosts a sliding side menu and polls the server for message notifications. onCreate puts a
 * SampleListFragment behind the content, or reuses the one the fragment manager restored. It then
 * styles the menu and starts a timer that runs RefreshTimerTask at once and every five minutes.
 * requestMessageNotify sends the getmessagenodify request with this activity as listener. The
 * reply arrives in onEvent, which is empty here, so subclasses override it to use the result. The
 * timer lives only until onDestroy.
 */
package com.calnelix.carbox;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.MenuItem;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.DataRequest;
import com.calnelix.carbox.request.EventListener;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.request.TaskExecutor;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class BaseFragmentActivity extends SlidingFragmentActivity implements EventListener{
	protected ListFragment contentFragment;
	public Handler handler = new RefreshHandler(this);
	/**
	 * Passing true makes the timer thread a daemon, so it does not keep the process alive.
	 */
	private Timer timer = new Timer(true);
	private TimerTask refreshTask = new RefreshTimerTask(this);
	
	// Requests the message notification data from the server
	void requestMessageNotify(){
		HashMap<String,String> args = new HashMap<String,String>();
		args.put("method", "getmessagenodify");
		args.put("pin", AppPreferences.getInstance().getPinCode());
		args.put("value", "");
		DataRequest dataRequest = new DataRequest(args);
		dataRequest.setRequestType(RequestType.REQ_GETMESSAGENODIFY_DATA);
		dataRequest.addListener(this);
		TaskExecutor.getInstance().execute(dataRequest);
	}

	/**
	 * Static, so code that holds only an activity reference can start the notification request.
	 */
	static void refreshData(BaseFragmentActivity activity) {
		activity.requestMessageNotify();
	}
	
    @Override
	public void onEvent(ResultCode resultCode, BaseRequest request) {
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBehindContentView(R.layout.menu_frame);
        // On a restore the fragment manager has already re-added the menu fragment. Building a new
        // one would stack a duplicate, so the existing one is looked up instead.
        if (savedInstanceState == null) {
            FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
            contentFragment = new SampleListFragment();
            t.replace(R.id.menu_frame, contentFragment);
            t.commit();
        } else {
		contentFragment = (ListFragment)this.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        }
        // customize the SlidingMenu
        SlidingMenu sm = getSlidingMenu();
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setFadeDegree(0.35f);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);	  	 
        // A delay of 0 runs the first refresh immediately; 300000 ms is a five-minute period.
        timer.schedule(refreshTask, 0, 300000L);
    }

	@Override
	protected void onDestroy() {
		// The refresh timer ends with the screen; a recreated screen starts its own.
		timer.cancel();
		super.onDestroy();
	}

	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The action-bar home button opens or closes the side menu.
        case android.R.id.home:
        	toggle();
        	return true;
        }
         
        return super.onOptionsItemSelected(item);
    }
}

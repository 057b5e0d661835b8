/*
 * Main screen with a four-page ViewPager, bottom radio tabs, a sliding side menu and an
 * unread-message badge. TabCheckListener and PageChangeListener keep the tabs and pages in step.
 * SampleListFragment rows reach onMenuItemSelected, and dialogs started from there return through
 * onActivityResult. Request results arrive in onEvent and are posted as UpdateResultRunnable,
 * which calls back into showToast and showMessageCount. Back must be pressed twice within two
 * seconds to leave, and onDestroy ends the whole app unless the screen closed for a logout.
 */
package com.calnelix.carbox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.account.LoginActivity;
import com.calnelix.carbox.app.App;
import com.calnelix.carbox.carmanager.CarManagerFragment;
import com.calnelix.carbox.carsecretary.CarSecretaryFragment;
import com.calnelix.carbox.emergencyhelp.EmergencyHelpFragment;
import com.calnelix.carbox.mynews.MyNewsFragment;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.DataRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.request.TaskExecutor;
import com.calnelix.carbox.model.ResponseData;
import com.calnelix.carbox.sliding.AppUpdater;
import com.calnelix.carbox.sliding.EmergincyHelpActivity;
import com.calnelix.carbox.view.DialogActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Time in ms of the last back press that showed the exit hint. Because it starts at 0, the
	 * first press always shows the hint.
	 */
	private long lastBackPressTime = 0;
	/**
	 * True between onResume and onPause; showMessageCount only makes the badge visible while this
	 * is set.
	 */
	private boolean resumed = false;

	public static int requestCodeOilPrice = 10008;
	public static int requestCodeNewTopic = 10009;
	public static int requestCodeReply = 10010;

	/**
	 * Set on logout so that onDestroy skips App.exitApp while LoginActivity opens; onDestroy
	 * clears it again.
	 */
	private boolean exitingByLogout;
	/**
	 * One reused Toast, so a new message replaces the text already shown.
	 */
	private Toast toast;
	TextView messageTipView;

	/**
	 * Starts cls with data copied into the intent's extras; MyViewActivity reads the item key from
	 * them.
	 */
	private void startActivityWithBundle(Class<?> cls, Bundle data) {
		Intent intent = new Intent(this, cls);
		intent.putExtras(data);
		this.startActivity(intent);
	}

	// 显示侧滑菜单
	public final void showSlidingMenu() {
		getSlidingMenu().showMenu();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Positions are list rows from SampleListFragment. Rows that open MyViewActivity close the
	 * menu first. Rows 2, 4 and 8 open DialogActivity for a result. Positions with no case, such
	 * as 3, 6 and 9, do nothing.
	 */
	public final void onMenuItemSelected(int position) {
		switch (position) {
		case 0:
			getSlidingMenu().showContent();// 关闭菜单栏
			Bundle data = new Bundle();
			data.putString("item", "device_info");

			startActivityWithBundle(MyViewActivity.class, data);
			break;
		case 1:
			getSlidingMenu().showContent();// 关闭菜单栏
			data = new Bundle();
			data.putString("item", "bind_view");
			startActivityWithBundle(MyViewActivity.class, data);
			break;
		// A confirmation for code 10003 is handled in onActivityResult, which sends the delete
		// request.
		case 2:
			Intent intent = new Intent(this, DialogActivity.class);
			Bundle dialogData = new Bundle();
			dialogData.putString("title", getString(R.string.remove_bind));
			dialogData.putString("type", "remove_view");
			intent.putExtras(dialogData);
			startActivityForResult(intent, 10003);
			break;
		// When this dialog returns OK, onActivityResult opens the account_info view for code
		// 10006.
		case 4:
			intent = new Intent(this, DialogActivity.class);
			dialogData = new Bundle();
			dialogData.putString("title", getString(R.string.account_info));
			dialogData.putString("type", "account_info");
			intent.putExtras(dialogData);
			startActivityForResult(intent, 10006);
			break;
		case 5:
			getSlidingMenu().showContent();// 关闭菜单栏
			data = new Bundle();
			data.putString("item", "person_data");
			startActivityWithBundle(MyViewActivity.class, data);
			break;
		case 7:
			startActivity(new Intent(this, EmergincyHelpActivity.class));
			break;
		case 8:
			intent = new Intent(this, DialogActivity.class);
			dialogData = new Bundle();
			dialogData.putString("title", getString(R.string.search_setting));
			dialogData.putString("type", "search_setting");
			intent.putExtras(dialogData);
			startActivityForResult(intent, 10004);
			break;
		case 10:
			AppUpdater updater = new AppUpdater(this);
			updater.checkForUpdate();
			break;
		case 11:
			getSlidingMenu().showContent();// 关闭菜单栏
			data = new Bundle();
			data.putString("item", "help");
			startActivityWithBundle(MyViewActivity.class, data);
			break;
		case 12:
			getSlidingMenu().showContent();// 关闭菜单栏
			data = new Bundle();
			data.putString("item", "about");
			startActivityWithBundle(MyViewActivity.class, data);
			break;
		case 13:
			getSlidingMenu().showContent();// 关闭菜单栏
			// The flag must be set before finish so that onDestroy does not exit the app. The
			// saved password and auto_login are cleared before LoginActivity starts.
			exitingByLogout = true;
			AppPreferences.getInstance().setPassword("");
			AppPreferences.getInstance().setBoolean("auto_login", false);
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			break;
		}
	}

	/**
	 * The reply message holds pipe-separated key:value pairs, and pairs without exactly one colon
	 * are skipped. Example: pub_message_count:2|private_message_count:3 gives a badge of 5. A
	 * message equal to the value from getPrefixedString("bbs_message") changes nothing. A new
	 * message is stored before the badge is touched, so one that arrives while paused is not shown
	 * later.
	 */
	protected final void showMessageCount(ResponseData data) {
		String message = data.resultMessage;
		if (!TextUtils.isEmpty(message)) {
			String[] pairs = message.split("\\|");
			if (!message.equals(AppPreferences.getInstance().getPrefixedString("bbs_message"))) {
				AppPreferences.getInstance().setString("bbs_message", message);
				HashMap<String, String> map = new HashMap<String, String>();
				for (String pair : pairs) {
					String[] vals = pair.split(":");
					if (vals != null && vals.length == 2) {
						map.put(vals[0], vals[1]);
					}
				}
				// Both count keys must be present with integer text for parseInt to succeed.
				int publicCount = Integer.parseInt(map.get("pub_message_count"));
				int privateCount = Integer.parseInt(map.get("private_message_count"));
				if (publicCount > 0 | privateCount > 0) {
					if (resumed) {
						messageTipView.setVisibility(View.VISIBLE);
						messageTipView.setText(String.valueOf(publicCount + privateCount));
					}
				} else {
					// Nothing unread any more: an earlier count no longer stands.
					messageTipView.setVisibility(View.GONE);
				}
			}

		}
	}

	@Override
	public final void onEvent(ResultCode result, BaseRequest request) {
		// Base handling runs first; the view work is then posted to handler so it runs on the
		// handler's thread.
		super.onEvent(result, request);
		handler.post(new UpdateResultRunnable(this, request, result));
	}

	public final void showToast(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			if (toast != null) {
				toast.setText(msg);
			} else {
				toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			}
			toast.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!exitingByLogout) {
			App.getInstance().exitApp();
		}
		exitingByLogout = false;
	}

	/**
	 * Back first closes an open menu. Otherwise, a press more than 2000 ms after the last hint
	 * shows the hint again and is consumed, and a press within 2000 ms finishes the activity.
	 * Example: presses at t and t+1500 exit; presses at t and t+2500 show the hint twice.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (getSlidingMenu().isMenuShowing()) {
				getSlidingMenu().showContent();
				return true;
			} else {
				long curTime = System.currentTimeMillis();
				if (curTime - lastBackPressTime > 2000) {
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					lastBackPressTime = curTime;
					return true;
				} else {
					finish();
				}
			}
			break;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK returns are handled.
		if (resultCode == RESULT_OK) {
			if (requestCode == 10003) {
				RequestType type = RequestType.REQ_DELETE_DATA;
				// Deletes the binding for the stored pin and device code. This activity is the
				// listener, so the reply comes back through onEvent and its tip is shown as a
				// toast.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("method", "delete");
				params.put("pin", AppPreferences.getInstance().getPinCode());
				params.put("value", AppPreferences.getInstance().getDeviceCode());
				DataRequest request = new DataRequest(params);
				request.setRequestType(type);
				request.addListener(this);
				TaskExecutor.getInstance().execute(request);
			}
			if (requestCode == 10006) {
				getSlidingMenu().showContent();// 关闭菜单栏
				Bundle accountData = new Bundle();
				accountData.putString("item", "account_info");
				startActivityWithBundle(MyViewActivity.class, accountData);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Page 0 is shown first, so the fullscreen touch mode set here matches what PageChangeListener
	 * uses for page 0.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		ViewPager pager = (ViewPager) this.findViewById(R.id.viewpager);
		pager.setAdapter(new HomePagerAdapter(this, this.getSupportFragmentManager()));
		pager.setCurrentItem(0);

		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		// The two listeners feed each other: checking a tab moves the pager, and selecting a page
		// checks the tab.
		radioGroup.setOnCheckedChangeListener(new TabCheckListener(this, pager));
		pager.setOnPageChangeListener(new PageChangeListener(this, radioGroup));

		findViewById(R.id.my_news).setOnClickListener(new MyNewsClickListener(this, radioGroup));
		this.messageTipView = (TextView) findViewById(R.id.pop_tips);
	}

	@Override
	protected void onPause() {
		this.resumed = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		this.resumed = true;
		super.onResume();
	}

	/**
	 * Builds the four page fragments once, in the order of tabColors. That order fixes the page
	 * indexes that TabCheckListener and PageChangeListener use.
	 */
	static class HomePagerAdapter extends FragmentPagerAdapter {
		final MainActivity activity;
		private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		/**
		 * Colors only choose which fragment goes at each index: red 0 car manager, green 1 car
		 * secretary, blue 2 news, white 3 emergency help.
		 */
		private final int[] tabColors = new int[] { R.color.red, R.color.green, R.color.blue, R.color.white };

		public HomePagerAdapter(MainActivity activity, FragmentManager fm) {
			super(fm);
			this.activity = activity;
			for (int color : this.tabColors) {
				if (color == R.color.red) {
					this.fragments.add(CarManagerFragment.getInstance());
				} else if (color == R.color.green) {
					this.fragments.add(CarSecretaryFragment.getInstance());
				} else if (color == R.color.blue) {
					this.fragments.add(MyNewsFragment.getInstance());
				} else if (color == R.color.white) {
					this.fragments.add(EmergencyHelpFragment.getInstance());
				}
			}
		}

		@Override
		public int getCount() {
			return this.fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return this.fragments.get(position);
		}

	}

}

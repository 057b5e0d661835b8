/*
 * Robolectric tests of the home screen, each reached by logging in with the demo account through
 * UserDriver against StandInServer. They cover tabs and swipes moving the pager in step, the
 * unread badge, the side menu with the double back press to exit, and logging out from the side
 * menu, which clears saved credentials and stops the badge timer.
 */
package com.calnelix.carbox;

import static com.calnelix.carbox.UserDriver.login;
import static com.calnelix.carbox.UserDriver.next;
import static com.calnelix.carbox.UserDriver.tap;
import static com.calnelix.carbox.UserDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calnelix.carbox.account.LoginActivity;
import com.calnelix.carbox.config.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/** The running threads of java.util.Timer; the home screen's unread-badge refresh has one. */
	private static long timerThreads() {
		// java.util.Timer names its threads "Timer-" plus a number, which is what the prefix
		// filter matches.
		return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().startsWith("Timer-")).count();
	}

	private static void back(MainActivity main) {
		// Both halves of a press are sent, as the keyboard does.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void pagesFollowTheTabsAndTheSwipes() throws Exception {
		MainActivity main = login("示例CarBox体验用户", "0000000000");
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		// car_secretary selects page 1 and help_setting selects page 3.
		tap(main, R.id.car_secretary);
		assertEquals(1, pager.getCurrentItem());
		tap(main, R.id.help_setting);
		assertEquals(3, pager.getCurrentItem());
		// Setting the page in code must move the tab check the other way: my_news becomes checked
		// and help_setting unchecked.
		pager.setCurrentItem(2);
		assertTrue(((RadioButton) main.findViewById(R.id.my_news)).isChecked());
		assertFalse(((RadioButton) main.findViewById(R.id.help_setting)).isChecked());
	}

	@Test
	public void unreadBadgeCountsPublicAndPrivateMessagesUntilTheNewsTabIsTapped() throws Exception {
		final MainActivity main = login("示例CarBox体验用户", "0000000000");
		final TextView badge = (TextView) main.findViewById(R.id.pop_tips);
		// A background refresh fills the badge, so the test waits for it to show before reading
		// the count of 3.
		until(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("3", badge.getText().toString());
		tap(main, R.id.my_news);
		// Tapping the news tab hides the badge entirely (GONE), rather than leaving it blank.
		assertEquals(View.GONE, badge.getVisibility());
	}

	@Test
	public void sideMenuOpensFromTheTabAndBackClosesItThenTwoBacksExit() throws Exception {
		MainActivity main = login("示例CarBox体验用户", "0000000000");
		tap(main, R.id.btn_left);
		assertTrue(main.getSlidingMenu().isMenuShowing());
		assertEquals(View.VISIBLE, main.findViewById(R.id.menu_frame).getVisibility());
		// The first back only closes the menu, and the activity keeps running.
		back(main);
		assertFalse(main.getSlidingMenu().isMenuShowing());
		assertFalse(main.isFinishing());

		// With the menu closed, a back press only shows the exit prompt, and the next one finishes
		// the activity.
		back(main);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
	}

	@Test
	public void logOutReturnsToLoginWithThePasswordAndAutoLoginCleared() throws Exception {
		MainActivity main = login("示例CarBox体验用户", "0000000000", R.id.auto_login);
		long timers = timerThreads();
		ListFragment menu = (ListFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		// Position 13 of the side menu list is the log-out entry; a null view is enough for the
		// list's item listener.
		menu.getListView().performItemClick(null, 13, 13);
		LoginActivity again = next(main, LoginActivity.class);
		assertTrue(main.isFinishing());
		// onDestroy is driven by hand so that the screen's timer, stopped there, can end.
		new Instrumentation().callActivityOnDestroy(main); // as Android does once the screen has finished
		// timers was counted after login, so one fewer means the home screen's timer thread has
		// ended.
		until(() -> timerThreads() == timers - 1);
		// Logging out clears the saved password and the auto_login flag, and the new login screen
		// shows an empty password field.
		assertEquals("", AppPreferences.getInstance().getPassword());
		assertFalse(AppPreferences.getInstance().getPrefixedBoolean("auto_login"));
		assertEquals("", ((TextView) again.findViewById(R.id.password)).getText().toString());
	}
}

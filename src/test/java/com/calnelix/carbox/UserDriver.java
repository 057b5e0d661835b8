package com.calnelix.carbox;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnelix.carbox.account.LoginActivity;
import com.calnelix.carbox.config.ServerConfig;
import com.calnelix.carbox.carmanager.CarManagerFragment;
import com.calnelix.carbox.carsecretary.CarSecretaryFragment;
import com.calnelix.carbox.emergencyhelp.EmergencyHelpFragment;
import com.calnelix.carbox.mynews.MyNewsFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Drives the app as a user does, for the job tests: starts the stand-in server, opens screens,
 * types, taps, and waits until the requests' answers have reached the screen.
 */
public final class UserDriver {

	private UserDriver() {
	}

	/**
	 * Starts the stand-in server (once) and opens the login screen. The tabs' fragment singletons
	 * are cleared first: on a device each start of the app is a new process, since the home
	 * screen's end ends the process.
	 */
	public static LoginActivity loginScreen() throws Exception {
		for (Class<?> tab : new Class<?>[] {CarManagerFragment.class, CarSecretaryFragment.class, MyNewsFragment.class,
				EmergencyHelpFragment.class}) {
			Field instance = tab.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		StandInServer.start();
		return open(LoginActivity.class, null);
	}

	/** Logs in through the login screen, ticking the boxes given, and returns the home screen it opens. */
	public static MainActivity login(String user, String password, int... boxes) throws Exception {
		LoginActivity login = loginScreen();
		type(login, R.id.username, user);
		type(login, R.id.password, password);
		for (int box : boxes) {
			tap(login, box);
		}
		tap(login, R.id.btn_login);
		return next(login, MainActivity.class);
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().visible().get();
	}

	/** Opens the activity that from started last, after waiting for it to be started. */
	public static <T extends Activity> T next(final Activity from, Class<T> type) throws Exception {
		final Intent[] started = new Intent[1];
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		if (!type.getName().equals(started[0].getComponent().getClassName())) {
			fail("opened " + started[0].getComponent().getClassName() + ", not " + type.getName());
		}
		return open(type, started[0]);
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void tap(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view to tap", view);
		view.performClick();
		idle();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits until the view with that id reads text. */
	public static void untilText(final Activity activity, final int id, final String text) throws Exception {
		until(() -> text.equals(text(activity, id)));
	}

	/** Runs what is due on the main thread. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets time pass on the main thread's clock. */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Waits (up to 10 s) for the background requests until the condition holds on the main thread. */
	public static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("the screen did not reach the expected state in time");
	}

	/** Waits until the latest toast reads text. */
	/** Steps of a test that may throw, as a user's taps and waits do. */
	public interface Steps {
		void run() throws Exception;
	}

	/** Runs the steps with the app's server out of reach (a closed port here), then points the app back at it. */
	public static void withServerOutOfReach(Steps steps) throws Exception {
		String server = ServerConfig.url;
		ServerConfig.url = "http://127.0.0.1:1/";
		try {
			steps.run();
		} finally {
			ServerConfig.url = server;
		}
	}

	public static void untilToast(final String text) throws Exception {
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}

/*
 * Checks that the splash screen, once its delay has passed, starts LoginActivity and finishes
 * itself.
 */
package com.calnelix.carbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calnelix.carbox.account.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void welcomeScreenThenLogin() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(splash.findViewById(android.R.id.content) != null);
		// The main looper's clock is moved three seconds ahead, past the two-second delay, so the
		// posted task runs without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// isFinishing confirms that the splash closed itself after starting login.
		assertTrue(splash.isFinishing());
	}
}

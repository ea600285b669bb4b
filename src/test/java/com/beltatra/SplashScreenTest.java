package com.beltatra;

import static com.beltatra.TestSupport.nextStarted;
import static com.beltatra.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltatra.helper.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The launcher: the splash stays 3 s, stores the camera size on the first run, then opens the main
 * menu. Running this test prints what the main menu shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	public void splashOpensMainMenuAfterThreeSecondsAndStoresCameraSize() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// The screen is 360x640 (0.5625, narrower than 480x800), so the camera grows in height.
		assertTrue(prefs().getBoolean("CameraSizeSet", false));
		assertEquals(480, prefs().getInt("CAMERA_WIDTH", 0));
		assertEquals(853, prefs().getInt("CAMERA_HEIGHT", 0));
		assertNull(nextStarted(splash));

		// The splash's timer runs on its own thread, in real time, and finishes after it starts.
		long end = System.currentTimeMillis() + 10000;
		while (!splash.isFinishing() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertTrue(splash.isFinishing());
		Intent next = nextStarted(splash);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		System.out.println("Main menu shows: " + texts(main.getWindow().getDecorView()));
		assertTrue(texts(main.getWindow().getDecorView()).contains("[Play]"));
	}

	@Test
	@Config(qualifiers = "w800dp-h1000dp-mdpi")
	public void wideScreenWidensTheCameraAndMarksATablet() {
		Robolectric.buildActivity(SplashScreen.class).setup();
		// 800 / 1000 = 0.8 is wider than 0.6, so the width grows to 800 * 0.8.
		assertEquals(640, prefs().getInt("CAMERA_WIDTH", 0));
		assertEquals(Helper.MAIN_HEIGHT, prefs().getInt("CAMERA_HEIGHT", 0));
		assertTrue(prefs().getBoolean("isTab", false));
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			return "[" + ((TextView) view).getText() + "]";
		}
		StringBuilder text = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return text.toString();
	}
}

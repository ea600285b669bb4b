package com.beltatra;

import static com.beltatra.TestSupport.nextStarted;
import static com.beltatra.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beltatra.service.SoundService;
import com.jigsaw.catspuzzle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The main menu: Play opens the gallery, and the background music follows the app to the front
 * and away from it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void playOpensTheGallery() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_Play_Main).performClick();
		assertEquals(PuzzleGallaryScreen.class.getName(),
				nextStarted(main).getComponent().getClassName());
	}

	@Test
	public void musicPlaysInFrontGoesOnIntoPlayAndStopsOnHome() {
		ActivityController<MainActivity> controller =
				Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		assertMusic(shadowOf(main).getNextStartedService());

		// Play leaves for another screen of the app: the music goes on.
		main.findViewById(R.id.btn_Play_Main).performClick();
		controller.pause().stop();
		assertNull(shadowOf(main).getNextStoppedService());

		// Back in front, then Home: the music starts again, then stops.
		controller.restart().resume();
		assertMusic(shadowOf(main).getNextStartedService());
		controller.pause();
		assertMusic(shadowOf(main).getNextStoppedService());
	}

	@Test
	public void musicOffStartsNothing() {
		prefs().edit().putBoolean("music", false).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(shadowOf(main).getNextStartedService());
	}

	private static void assertMusic(Intent service) {
		assertEquals(SoundService.class.getName(), service.getComponent().getClassName());
	}
}

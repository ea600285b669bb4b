package com.beltatra.socialshare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The solve message (pieces, name, time) goes to the Facebook or Twitter app, else a chooser. */
@RunWith(RobolectricTestRunner.class)
public class SocialSharingTest {

	private static final String TWITTER = "com.twitter.android";

	private Activity screen;
	private SocialSharing sharing;

	@Before
	public void solve() {
		// setup() takes the activity through create, start and resume, so it can start other
		// activities.
		screen = Robolectric.buildActivity(Activity.class).setup().get();
		sharing = new SocialSharing(screen, 9, "Cats Puzzle");
		sharing.setTime("01:05");
	}

	@Test
	public void withoutTheAppTheMessageGoesToAChooser() {
		// Nothing is registered with the shadow package manager here, and a chooser wrapping the
		// send intent is expected.
		sharing.shareInFB("images/animals/red_circle.jpg");
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("I solved a 9 Cats Puzzle in 01:05!", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void withTheTwitterAppTheTweetGoesStraightToIt() {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(TWITTER);
		ResolveInfo twitter = new ResolveInfo();
		twitter.activityInfo = new ActivityInfo();
		twitter.activityInfo.packageName = TWITTER;
		twitter.activityInfo.name = TWITTER + ".Composer";
		// Registers the composer as a handler for a text/plain send to the twitter package, so
		// package manager queries for that intent find it.
		shadowOf(screen.getPackageManager()).addResolveInfoForIntent(send, twitter);

		sharing.sendTweet("images/animals/red_circle.jpg");
		// getNextStartedActivity removes and returns the earliest queued intent, which is the
		// first one sendTweet started.
		Intent tweet = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, tweet.getAction());
		assertEquals(TWITTER, tweet.getPackage());
		assertEquals("I solved a 9 Cats Puzzle in 01:05!", tweet.getStringExtra(Intent.EXTRA_TEXT));
	}
}

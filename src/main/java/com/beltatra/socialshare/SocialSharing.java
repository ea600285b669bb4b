package com.beltatra.socialshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

/**
 * Shares a solved puzzle (pieces, puzzle name and time) as a text message through the Facebook or
 * Twitter app, or through the system chooser where that app is not installed.
 */
public class SocialSharing {

	private static final String TAG = "SocialSharing";
	private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
	private static final String TWITTER_PACKAGE = "com.twitter.android";

	private final Activity activity;
	private final int pieces;
	private final String name;
	private String time = "";

	public SocialSharing(Activity activity, int pieces, String name) {
		this.activity = activity;
		this.pieces = pieces;
		this.name = name;
	}

	/**
	 * The solving time as shown in the message, e.g. "01:05".
	 */
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * The path of the solved image is not attached; the message is text only.
	 */
	public void shareInFB(String path) {
		share(FACEBOOK_PACKAGE, "Share on Facebook");
	}

	/**
	 * The path of the solved image is not attached; the message is text only.
	 */
	public void sendTweet(String path) {
		share(TWITTER_PACKAGE, "Share on Twitter");
	}

	/**
	 * Sends the message to the app with this package when it takes ACTION_SEND, else lets the
	 * user choose an app.
	 */
	private void share(String packageName, String chooserTitle) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, "I solved a " + pieces + " " + name + " in " + time + "!");
		intent.setPackage(packageName);
		if (activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
			intent.setPackage(null);
			intent = Intent.createChooser(intent, chooserTitle);
		}
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e(TAG, "no app to share with", e);
		}
	}
}

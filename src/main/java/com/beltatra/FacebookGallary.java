package com.beltatra;

import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.jigsaw.catspuzzle.R;
import com.beltatra.adapter.FacebookImagesAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the signed-in Facebook account's photos in a grid, through FacebookImagesAdapter, which
 * opens PuzzleDifficulty for the photo tapped. Toasts when there are no photos or they cannot be
 * loaded.
 */
public class FacebookGallary extends MusicManagerActivity {

	private static final String TAG = "FacebookGallary";

	private GridView gridImages;

	/** Set once the photos are asked for, as the session may report its opening more than once. */
	private boolean isPhotosRequested = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.facebook_gallary);

		gridImages = (GridView) findViewById(R.id.grid_fb_images);

		Session.openActiveSession(this, true, sessionCallback);
	}

	private Session.StatusCallback sessionCallback = new Session.StatusCallback() {

		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if (exception != null) {
				Log.e(TAG, "Facebook sign-in failed", exception);
				showToast(R.string.problem_loading);
			} else if (session.isOpened() && !isPhotosRequested) {
				isPhotosRequested = true;
				requestPhotos(session);
			}
		}
	};

	private void requestPhotos(Session session) {
		Request.newGraphPathRequest(session, "me/photos", new Request.Callback() {

			@Override
			public void onCompleted(Response response) {
				showPhotos(response);
			}
		}).executeAsync();
	}

	/**
	 * Reads the "source" URL of each entry of the answer's "data" array and shows them.
	 */
	private void showPhotos(Response response) {
		if (isFinishing()) {
			return;
		}
		if (response.getError() != null || response.getGraphObject() == null) {
			if (response.getError() != null) {
				Log.e(TAG, response.getError().getErrorMessage());
			}
			showToast(R.string.problem_loading);
			return;
		}
		ArrayList<String> photoUrls = new ArrayList<String>();
		try {
			JSONArray data = response.getGraphObject().getInnerJSONObject()
					.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject photo = data.getJSONObject(i);
				String source = photo.optString("source", "");
				if (source.length() > 0) {
					photoUrls.add(source);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast(R.string.problem_loading);
			return;
		}
		if (photoUrls.isEmpty()) {
			showToast(R.string.fb_no_photos);
			return;
		}
		gridImages.setAdapter(new FacebookImagesAdapter(FacebookGallary.this,
				getLayoutInflater(), photoUrls));
	}

	private void showToast(int resId) {
		Toast.makeText(FacebookGallary.this, resId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onBackPressed() {
		// Set before leaving, so the music goes on in the gallery.
		inotherActivity = true;
		super.onBackPressed();
	}
}

// Stand-in for the Facebook SDK 3.x Request: answers Graph requests from files on the device
// instead of the network.
package com.facebook;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Graph API request. Only "me/photos" is answered: {"data":[{"source":"file:///…"}, …]}, one
 * entry per .jpg, .jpeg or .png file in the folder named by the system property
 * {@value #PHOTOS_PROPERTY} (default: "Facebook" under external storage), sorted by name. A
 * missing or empty folder gives an empty data array; any other path, or a session that is not
 * open, gives an error.
 */
public class Request {

	public static final String PHOTOS_PROPERTY = "facebook.photos";

	private final Session session;
	private final String graphPath;
	private final Callback callback;

	private Request(Session session, String graphPath, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.callback = callback;
	}

	public static Request newGraphPathRequest(Session session, String graphPath,
			Callback callback) {
		return new Request(session, graphPath, callback);
	}

	/**
	 * Builds the answer now and hands it to the callback on the main thread.
	 */
	public void executeAsync() {
		final Response response = execute();
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				callback.onCompleted(response);
			}
		});
	}

	private Response execute() {
		if (session == null || !session.isOpened()) {
			return new Response(null, new FacebookRequestError("Session is not open"));
		}
		if (!"me/photos".equals(graphPath)) {
			return new Response(null, new FacebookRequestError("Unknown path " + graphPath));
		}
		try {
			JSONArray data = new JSONArray();
			for (File file : listPhotos()) {
				JSONObject photo = new JSONObject();
				photo.put("source", "file://" + file.getAbsolutePath());
				data.put(photo);
			}
			JSONObject body = new JSONObject();
			body.put("data", data);
			return new Response(new GraphObject(body), null);
		} catch (JSONException e) {
			return new Response(null, new FacebookRequestError(e.getMessage()));
		}
	}

	private static ArrayList<File> listPhotos() {
		String folder = System.getProperty(PHOTOS_PROPERTY);
		File dir = folder != null ? new File(folder)
				: new File(Environment.getExternalStorageDirectory(), "Facebook");
		ArrayList<File> photos = new ArrayList<File>();
		File[] files = dir.listFiles();
		if (files == null) {
			return photos;
		}
		for (File file : files) {
			String name = file.getName().toLowerCase();
			if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg")
					|| name.endsWith(".png"))) {
				photos.add(file);
			}
		}
		Collections.sort(photos);
		return photos;
	}

	/**
	 * Told of the answer, on the main thread.
	 */
	public interface Callback {

		void onCompleted(Response response);
	}
}

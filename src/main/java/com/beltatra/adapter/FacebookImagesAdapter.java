/*
 * Shows a grid of image paths and turns a tap into the start of a puzzle. Each cell loads its path
 * through ImageLoader, and a click opens PuzzleDifficulty with that path and then finishes the
 * current activity. Cells are inflated once and reused through a ViewHolder kept in the view's
 * tag.
 */
package com.beltatra.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jigsaw.catspuzzle.R;
import com.beltatra.PuzzleDifficulty;
import com.beltatra.game.ImageLoader;

import java.util.ArrayList;

public class FacebookImagesAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<String> allImagesPath;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;

	public FacebookImagesAdapter(Activity activity, LayoutInflater inflater,
			ArrayList<String> allImagesPath) {

		this.activity = activity;
		this.inflater = inflater;
		this.allImagesPath = allImagesPath;
		imageLoader = new ImageLoader(activity);
	}

	@Override
	public int getCount() {

		return allImagesPath.size();
	}

	/**
	 * Returns the position itself rather than the stored path string.
	 */
	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View tempView = convertView;
		ViewHolder holder;
		if (convertView == null) {

			tempView = inflater.inflate(R.layout.fb_image_inflater, null);
			holder = new ViewHolder();
			holder.iv_Image = (ImageView) tempView
					.findViewById(R.id.iv_grid_image_fb);
			tempView.setTag(holder);

		} else {
			holder = (ViewHolder) tempView.getTag();
		}
		String path = allImagesPath.get(position);
		holder.iv_Image.setTag(path);
		imageLoader.displayImage(path, holder.iv_Image);
		// A new listener is set on every bind, so a recycled cell opens the path for its current
		// position, read from the list when it is clicked.
		holder.iv_Image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(activity, PuzzleDifficulty.class);
				intent.putExtra("filepath", allImagesPath.get(position));
				intent.putExtra("filename", "");
				activity.startActivity(intent);
				// Any exception from finish() is printed and ignored, after the new activity has
				// already been requested.
				try {
					activity.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return tempView;

	}

	private class ViewHolder {
		ImageView iv_Image;
	}
}

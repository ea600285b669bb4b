/*
 * Shows the images of one asset album in a grid. Each cell has a square thumbnail and eight star
 * markers, one for each key from 3 through 10. The bitmap is read from assets by
 * Utils.getBitmapFromAssets. The stars come from allImagesToStart, which maps each image file name
 * to a SparseBooleanArray keyed by those numbers. Tapping a cell hands the asset path and file
 * name to PuzzleDifficulty and then finishes the gallery screen.
 */
package com.beltatra.adapter;

import android.content.Intent;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jigsaw.catspuzzle.R;
import com.beltatra.PuzzleDifficulty;
import com.beltatra.PuzzleGallaryScreen;
import com.beltatra.game.ImageLoader;
import com.beltatra.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class StoredImageAdapter extends BaseAdapter {

	private String albumName;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	/**
	 * Captured once from allImages, so items added to that list later are not counted.
	 */
	private int size;
	private HashMap<String, SparseBooleanArray> allImagesToStart;
	private ArrayList<String> allImages;
	private PuzzleGallaryScreen gallaryScreen;
	private int imgSize = 150;

	/**
	 * allImagesToStart needs an entry for every name in allImages. getView calls get on the
	 * looked-up array directly, so a missing name gives null there and throws.
	 */
	public StoredImageAdapter(PuzzleGallaryScreen gallaryScreen,
			String albumName, ArrayList<String> allImages,
			HashMap<String, SparseBooleanArray> allImagesToStart, int imgSize) {

		this.albumName = albumName;
		this.gallaryScreen = gallaryScreen;
		inflater = LayoutInflater.from(gallaryScreen);
		this.allImagesToStart = allImagesToStart;
		imageLoader = new ImageLoader(gallaryScreen);
		this.allImages = allImages;
		size = allImages.size();
		this.imgSize = imgSize;
	}

	@Override
	public int getCount() {

		return size;
	}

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

			tempView = inflater.inflate(R.layout.stored_image_inflater, null);
			holder = new ViewHolder();
			holder.iv_Image = (ImageView) tempView
					.findViewById(R.id.iv_grid_image_stored);

			ViewGroup.LayoutParams lp = holder.iv_Image.getLayoutParams();
			lp.width = imgSize;
			lp.height = imgSize;
			holder.iv_Image.setLayoutParams(lp);

			holder.iv_Star3 = (ImageView) tempView.findViewById(R.id.iv_start3);
			holder.iv_Star4 = (ImageView) tempView.findViewById(R.id.iv_start4);
			holder.iv_Star5 = (ImageView) tempView.findViewById(R.id.iv_start5);
			holder.iv_Star6 = (ImageView) tempView.findViewById(R.id.iv_start6);
			holder.iv_Star7 = (ImageView) tempView.findViewById(R.id.iv_start7);
			holder.iv_Star8 = (ImageView) tempView.findViewById(R.id.iv_start8);
			holder.iv_Star9 = (ImageView) tempView.findViewById(R.id.iv_start9);
			holder.iv_Star10 = (ImageView) tempView
					.findViewById(R.id.iv_start10);

			tempView.setTag(holder);

		} else {
			holder = (ViewHolder) tempView.getTag();
		}
		// The asset path is the album folder plus the file name: album "cats" and "a.jpg" give
		// "cats/a.jpg".
		String path = albumName + "/" + allImages.get(position);

		Log.d("IMAGES", "path from adapter= " + path);

		holder.iv_Image.setTag(path);
		holder.iv_Image.setImageBitmap(Utils.getBitmapFromAssets(path,
				gallaryScreen));
		SparseBooleanArray gridNameToComplete = allImagesToStart
				.get(allImages.get(position));

		// Each star is set both ways on every bind, because recycled cells would otherwise keep
		// the previous image's stars. INVISIBLE keeps the star's space in the layout.
		// SparseBooleanArray.get returns false for keys never set, so a missing key hides its
		// star.
		if (gridNameToComplete.get(3)) {
			holder.iv_Star3.setVisibility(View.VISIBLE);
		} else {
			holder.iv_Star3.setVisibility(View.INVISIBLE);
		}

		if (gridNameToComplete.get(4)) {
			holder.iv_Star4.setVisibility(View.VISIBLE);
		} else {
			holder.iv_Star4.setVisibility(View.INVISIBLE);
		}

		if (gridNameToComplete.get(5)) {
			holder.iv_Star5.setVisibility(View.VISIBLE);
		} else {
			holder.iv_Star5.setVisibility(View.INVISIBLE);
		}

		if (gridNameToComplete.get(6)) {
			holder.iv_Star6.setVisibility(View.VISIBLE);
		} else {
			holder.iv_Star6.setVisibility(View.INVISIBLE);
		}

		if (gridNameToComplete.get(7)) {
			holder.iv_Star7.setVisibility(View.VISIBLE);
		} else {
			holder.iv_Star7.setVisibility(View.INVISIBLE);
		}

		if (gridNameToComplete.get(8)) {
			holder.iv_Star8.setVisibility(View.VISIBLE);
		} else {
			holder.iv_Star8.setVisibility(View.INVISIBLE);
		}

		if (gridNameToComplete.get(9)) {
			holder.iv_Star9.setVisibility(View.VISIBLE);
		} else {
			holder.iv_Star9.setVisibility(View.INVISIBLE);
		}

		if (gridNameToComplete.get(10)) {
			holder.iv_Star10.setVisibility(View.VISIBLE);
		} else {
			holder.iv_Star10.setVisibility(View.INVISIBLE);
		}

		// The listener is replaced on every bind, so it always uses the position this cell
		// currently shows.
		holder.iv_Image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// startNewActivity runs on the gallery before the intent is built. finish then
				// closes the gallery after PuzzleDifficulty has been started.
				gallaryScreen.startNewActivity();

				String fullPath = albumName + "/" + allImages.get(position); // loaded from assets
				Intent intent = new Intent(gallaryScreen,
						PuzzleDifficulty.class);
				intent.putExtra("filepath", fullPath);
				intent.putExtra("filename", allImages.get(position));

				// The thumbnail is the same asset as filepath.
				intent.putExtra("fileThumbnail", fullPath);

				gallaryScreen.startActivity(intent);

				gallaryScreen.finish();
			}
		});

		return tempView;
	}

	private class ViewHolder {
		ImageView iv_Image;
		ImageView iv_Star3;
		ImageView iv_Star4;
		ImageView iv_Star5;
		ImageView iv_Star6;
		ImageView iv_Star7;
		ImageView iv_Star8;
		ImageView iv_Star9;
		ImageView iv_Star10;
	}
}

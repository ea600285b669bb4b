/*
 * Backs a grid of albums in which each cell shows a square thumbnail and the album name, both
 * taken from the AlbumModel at the cell's position. getView inflates a cell only when no recycled
 * view is offered and keeps its child views in a ViewHolder stored as the view's tag. Every bind
 * then resets the name and hands a thumbnail address to ImageLoader.
 */
package com.beltatra.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jigsaw.catspuzzle.R;
import com.beltatra.game.ImageLoader;
import com.beltatra.helper.Config;
import com.beltatra.model.AlbumModel;

import java.util.ArrayList;

public class AlbumsAdapter extends BaseAdapter {
	
	private ArrayList<AlbumModel> albumModels;
	private ImageLoader imageLoader;
	private int imgSize;
	private LayoutInflater inflater;
	
	/**
	 * imageSize is the side in pixels of every thumbnail. The list is kept by reference, so
	 * getCount follows later changes to it.
	 */
	public AlbumsAdapter(Activity activity,ArrayList<AlbumModel> albumModels,int imageSize) {
		
		imgSize = imageSize;
		inflater = LayoutInflater.from(activity);
		this.albumModels = albumModels;
		imageLoader = new ImageLoader(activity);
	}
	
	@Override
	public int getCount() {

		return albumModels.size();
	}

	@Override
	public Object getItem(int position) {

		return albumModels.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View tempView = convertView;
		ViewHolder holder;
		if (convertView == null) {

			tempView = inflater.inflate(R.layout.fb_image_inflater, null);
			holder = new ViewHolder();
			holder.iv_Image = (ImageView) tempView.findViewById(R.id.iv_grid_image_fb);

			// Sizing happens only when a cell is inflated. Recycled cells keep the square size
			// they already have, which is the same imgSize for every cell.
			ViewGroup.LayoutParams lp = holder.iv_Image.getLayoutParams();
			lp.width = imgSize;
			lp.height = imgSize;
			holder.iv_Image.setLayoutParams(lp);

			holder.txtName = (TextView) tempView.findViewById(R.id.txt_grid_image_name);
			holder.txtName.setVisibility(View.VISIBLE);

			tempView.setTag(holder);

		} else {
			holder = (ViewHolder) tempView.getTag();
		}
		AlbumModel albumModel = albumModels.get(position);
		holder.txtName.setText(albumModel.name);
		// The address joins the album path, Config.SUFFIX and a thumbnail ending. It is also set
		// as the image view's tag, so a recycled view records which image it was last bound to.
		String path = "http://puzzles.example/puzzle_new/puzzle/" + albumModel.path + Config.SUFFIX + "-thumb.jpg";
		holder.iv_Image.setTag(path);
		imageLoader.displayImage(path, holder.iv_Image);
		return tempView;
	}
	
	
	private class ViewHolder {
		ImageView iv_Image;
		TextView txtName;
	}
}

/*
 * Lists the saved puzzle entries in the shared Helper.RESUME_GAME_LIST, showing each entry's
 * thumbnail, name, piece count and elapsed time. Tapping a row closes ResumeActivity and opens the
 * game screen that matches the entry's puzzle type, passing the row index as resumeIndex. The row
 * count is read once in the constructor, so RESUME_GAME_LIST must not shrink while this adapter is
 * in use, or getView would index past its end.
 */
package com.beltatra.adapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jigsaw.catspuzzle.R;
import com.beltatra.Game;
import com.beltatra.GameJigsaw;
import com.beltatra.GameSlide;
import com.beltatra.ResumeActivity;
import com.beltatra.game.ImageLoader;
import com.beltatra.game.ResumeData;
import com.beltatra.helper.Helper;

public class ResumeDataAdapter extends BaseAdapter {

	private ResumeActivity activity;
	/**
	 * Used only inside a single getView call, where it holds the row being built or rebound.
	 */
	private View customView;
	private int size;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private Typeface customFont;

	public ResumeDataAdapter(ResumeActivity activity) {
		this.activity = activity;
		inflater = (LayoutInflater) activity.getSystemService(ResumeActivity.LAYOUT_INFLATER_SERVICE);
		size = Helper.RESUME_GAME_LIST.size();
		imageLoader = new ImageLoader(activity);
		// The bold font is loaded from assets once here and applied to the three text views of
		// each newly inflated row.
		customFont = Typeface.createFromAsset(activity.getAssets(), "font/verdanab.ttf");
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
		Holder holder;
		customView = convertView;
		if (customView == null) {
			customView = inflater.inflate(R.layout.resumegame_inflater, null);
			holder = new Holder();
			holder.txtTime = (TextView) customView.findViewById(R.id.txt_Time_ResumeInflater);
			holder.txtImagesName = (TextView) customView.findViewById(R.id.txt_Name_ResumeInfalter);
			holder.txtPieces = (TextView) customView.findViewById(R.id.txt_NoOfPices_ResumeInflater);
			holder.ivPuzzleImage = (ImageView) customView.findViewById(R.id.ivResumeImages_ResumeInflater);
			holder.llMain = (LinearLayout) customView.findViewById(R.id.ll_Main_ResumeInflater);
			holder.txtTime.setTypeface(customFont);
			holder.txtImagesName.setTypeface(customFont);
			holder.txtPieces.setTypeface(customFont);
			customView.setTag(holder);
		} else {
			holder = (Holder) customView.getTag();
		}
		ResumeData resumeData = Helper.RESUME_GAME_LIST.get(position);
		String path = resumeData.getFileThumb();
		holder.ivPuzzleImage.setTag(path);
		imageLoader.displayImage(path, holder.ivPuzzleImage);
		holder.txtImagesName.setText(resumeData.getFileName());
		// The stored value is squared for the label: 4 gives "16 Pieces".
		holder.txtPieces.setText((int) Math.pow(resumeData.getPieces(), 2) + " Pieces");
		// Minutes and seconds, padded to two digits: 125 gives "02:05 sec".
		holder.txtTime.setText(String.format("%02d:%02d sec", resumeData.getTimeInSec() / 60, resumeData.getTimeInSec() % 60));
		// The puzzle type travels in the row's tag, so the click handler reads it from the clicked
		// view rather than from the list.
		holder.llMain.setTag(resumeData.getPuzzleType());
		holder.llMain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// startNewActivity and finish run before the intent is built, so this screen
				// closes even when no game is chosen below.
				activity.startNewActivity();
				activity.finish();
				Intent intent = null;
				try {
					// The two type strings pick a screen, and any other value falls back to Game.
					// A null tag makes toString throw; the exception is caught and intent stays
					// null, so no game is started.
					if (v.getTag().toString().equals("Jigsaw Puzzle"))
						intent = new Intent(activity, GameJigsaw.class);
					else if (v.getTag().toString().equals("Slide Puzzle"))
						intent = new Intent(activity, GameSlide.class);
					else
						intent = new Intent(activity, Game.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (intent != null) {
					intent.putExtra("resume", true);
					intent.putExtra("resumeIndex", position);
					activity.startActivity(intent);
				}
			}
		});
		return customView;
	}

	private class Holder {
		private ImageView ivPuzzleImage;
		private TextView txtImagesName, txtPieces, txtTime;
		private LinearLayout llMain;
	}
}

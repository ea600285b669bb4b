/*
 * Lists saved games through ResumeDataAdapter and offers a back button that closes the screen,
 * playing the click sound when the "sound" preference allows it.
 */
package com.beltatra;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jigsaw.catspuzzle.R;
import com.beltatra.adapter.ResumeDataAdapter;

public class ResumeActivity extends MusicManagerActivity {

	private boolean isSound ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.resumegame);

		// Sound defaults to on when the preference was never saved.
		isSound = PreferenceManager.getDefaultSharedPreferences(
				ResumeActivity.this).getBoolean("sound", true);

		LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_Back_Puzzle_Resume);
		llBack.setOnTouchListener(backTouchListener);
		ListView lvResumeData = (ListView) findViewById(R.id.lv_ListViewResumeGames);
		ResumeDataAdapter resumeDataAdapter = new ResumeDataAdapter(
				ResumeActivity.this);
		lvResumeData.setAdapter(resumeDataAdapter);

	}

	/**
	 * Down shows the pressed background and plays the click; up restores the background, flags
	 * inotherActivity and finishes. Returning true keeps the up event coming here.
	 */
	private View.OnTouchListener backTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				playClickSound();
				v.setBackgroundResource(R.drawable.blackbuttonselected);
				break;
			case MotionEvent.ACTION_UP:
				ResumeActivity.this.inotherActivity = true;
				v.setBackgroundResource(R.drawable.blackbutton);
				finish();
				break;
			}
			return true;
		}
	};

	public void startNewActivity() {
		inotherActivity = true;
	}

	/**
	 * Flags inotherActivity before the default back handling closes the screen.
	 */
	@Override
	public void onBackPressed() {
		try {
			inotherActivity = true;
			super.onBackPressed();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void playClickSound() {
		if (isSound) {
			startMediaPlayer(R.raw.buttonclick);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}

/*
 * Shows the picked picture and lets the player choose a puzzle mode, a grid size and music or
 * sound settings before starting a game. onCreate reads the saved preferences and the picture's
 * intent extras, wires the listeners, then queues message 0 so the handler decodes the bitmap.
 * isButtonClick turns true only after a bitmap decodes, and that flag gates the Play button.
 * startGamePlay picks the game activity from the saved mode name and passes on the same extras
 * plus the grid size. The mode and the music and sound toggles are all persisted through the one
 * shared editor.
 */
package com.beltatra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.jigsaw.catspuzzle.R;
import com.beltatra.service.SoundService;
import com.beltatra.util.Utils;

public class PuzzleDifficulty extends MusicManagerActivity implements
		OnSeekBarChangeListener, OnClickListener {
	
	private String filePath, fileName,fileThumb;
	private TextView txtGrid;
	private Bitmap bitmap;
	private LinearLayout llSettingsShow;
	private ImageView iv_Image,iv_Settings;
	private SharedPreferences.Editor dEditor;
	private boolean isButtonClick = false,isSettingsShow = false, isLocal = false, isSound = true;
	private int grid = 3;
	private String selectedPuzzle;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so both
	 * messages run there and may touch views. Message 0 decodes the picture into the image view,
	 * and message 1 shows the loading-failure toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				try {
					if (filePath!=null) {	
					// The old bitmap is recycled before the reference is replaced, so a repeated
					// message 0 does not leave the previous one allocated.
					if(bitmap != null && !bitmap.isRecycled()){
						bitmap.recycle();
					}
					if (isLocal) {
						bitmap = Utils.getBitmapFromImagePath(filePath);
					} else {
						// An asset path, or a URL such as a Facebook photo's.
						bitmap = Utils.getBitmapFromAssets(filePath, PuzzleDifficulty.this);
						
					}
					if(bitmap==null){
						Log.d("NULL","bitmap is null");
						// This only queues the toast. The code below still runs, clearing the
						// image view and leaving isButtonClick false.
						handler.sendEmptyMessage(1);
					}
					iv_Image.setImageBitmap(bitmap);
					// Play starts a game only when this is true, so a failed decode keeps the
					// player on this screen.
					isButtonClick = bitmap != null;
				}}catch(Exception e)
				{
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				}
			}else if(msg.what==1)
			{
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.problem_loading), Toast.LENGTH_LONG).show();
			}
		}
	};
	private OnTouchListener puzzleSelectionTouchListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Each listener returns true so that the ACTION_DOWN is consumed, which is what makes
			// the matching ACTION_UP arrive. The click sound plays on DOWN, and the action happens
			// on UP.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				playClickSound();
				break;
			case MotionEvent.ACTION_UP:
				inotherActivity = true;
				// The view's tag holds the mode name that startGamePlay and
				// setSelectionPuzzleBackground compare against. Any tag other than "Jigsaw Puzzle"
				// or "Slide Puzzle" falls back to the swap game.
				selectedPuzzle = v.getTag().toString();
				dEditor.putString("selectedPuzzle", selectedPuzzle);
				dEditor.commit();
				setSelectionPuzzleBackground();
				break;
			}
			return true;
		}
	};
	private OnTouchListener backTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				playClickSound();
				v.setBackgroundResource(R.drawable.blackbuttonselected);
				break;
			case MotionEvent.ACTION_UP:
				inotherActivity = true;
				v.setBackgroundResource(R.drawable.blackbutton);
				startActivity(new Intent(PuzzleDifficulty.this,PuzzleGallaryScreen.class));
				finish();
				break;
			}
			return true;
		}
	};

	private OnTouchListener playTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				playClickSound();
				v.setBackgroundResource(R.drawable.playselected);
				break;
			case MotionEvent.ACTION_UP:
				v.setBackgroundResource(R.drawable.play);
				// This ignores taps until the handler has decoded the picture.
				if(isButtonClick){
					finish();
					startGamePlay();
				}
				break;
			}
			return true;
		}
	};

	private OnTouchListener settingsTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				playClickSound();
				v.setBackgroundResource(R.drawable.blackbuttonselected);
				break;
			case MotionEvent.ACTION_UP:
				v.setBackgroundResource(R.drawable.blackbutton);
				clickOnSettingsButton();
				break;
			}
			return true;
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.puzzle_difficulty);

		Typeface customFont = Typeface.createFromAsset(getAssets(),
				"font/verdanab.ttf");

		SharedPreferences dSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(PuzzleDifficulty.this);
		dEditor = dSharedPreferences.edit();
		isSound = dSharedPreferences.getBoolean("sound", true);
		isMusic = dSharedPreferences.getBoolean("music", true);
		// "Swap Puzzle" is the first-run default and selects the swap game.
		selectedPuzzle = dSharedPreferences.getString("selectedPuzzle", "Swap Puzzle"); 

		((LinearLayout) findViewById(R.id.ll_Slide_Puzzle))
		.setOnTouchListener(puzzleSelectionTouchListener);
		((LinearLayout) findViewById(R.id.ll_Swap_Puzzle))
		.setOnTouchListener(puzzleSelectionTouchListener);
		((LinearLayout) findViewById(R.id.ll_Jigsaw_Puzzle))
		.setOnTouchListener(puzzleSelectionTouchListener);
		// isButtonClick is still false here, so this call only paints the highlight and does not
		// start a game.
		setSelectionPuzzleBackground();
		
		iv_Settings = (ImageView) findViewById(R.id.iv_diff_settings_icon);
		LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_Back_Puzzle_Difficulty), llSettings = (LinearLayout) findViewById(R.id.ll_Setting_Puzzle_Difficulty);
		Button btnPlay = (Button) findViewById(R.id.btn_Play_Puzzle_Difficulty);

		llBack.setOnTouchListener(backTouchListener);
		btnPlay.setOnTouchListener(playTouchListener);
		llSettings.setOnTouchListener(settingsTouchListener);

		SeekBar sbGridChange = (SeekBar) findViewById(R.id.sb_ChangeGrid);
		sbGridChange.setOnSeekBarChangeListener(this);

		TextView txtTitle = (TextView) findViewById(R.id.txt_PuzzleTitle_PuzzleDiff), txtGridTitle = (TextView) findViewById(R.id.txt_Grid_Title);
				txtGrid = (TextView) findViewById(R.id.txt_Grid_Value);

		txtTitle.setTypeface(customFont, Typeface.BOLD);
		txtGridTitle.setTypeface(customFont);
		txtGrid.setTypeface(customFont);

		// These keys match the extras that startGamePlay forwards to the game activity.
		isLocal = getIntent().getBooleanExtra("type", false);
		filePath = getIntent().getStringExtra("filepath");
		fileName = getIntent().getStringExtra("filename");
		fileThumb = getIntent().getStringExtra("fileThumbnail");
		getIntent().getStringExtra("savefile");

		iv_Image = (ImageView) findViewById(R.id.iv_sampleImage);
		Log.d("PATH",filePath);
		// Loading is queued rather than done inline, so it runs after onCreate returns and the
		// views are set up.
		handler.sendEmptyMessage(0);
		// For non-local pictures, the title is the file name with underscores turned into spaces,
		// so "sleepy_cat" shows as "sleepy cat".
		if (!isLocal)
			txtTitle.setText(fileName.replaceAll("_", " "));

		llSettingsShow = (LinearLayout) findViewById(R.id.ll_SettingShow_PuzzleDiff);
		
		ImageView 
        	music = (ImageView)findViewById(R.id.iv_Music_Settings_PuzzleDifficulty),
        	sound = (ImageView)findViewById(R.id.iv_Sound_Settings_PuzzleDifficulty);
        	
        music.setOnClickListener(this);
        sound.setOnClickListener(this);
        
        // Only the off states are set here. The on state keeps the layout's own background.
        if(!isMusic)
        	music.setBackgroundResource(R.drawable.musicoff);
        if(!isSound)
        	sound.setBackgroundResource(R.drawable.soundoff);
	}

	private void startGamePlay() {
		Intent intent = null;
		// Every branch assigns an intent, so the null check below always passes.
		if (selectedPuzzle.equals("Jigsaw Puzzle"))
			intent = new Intent(PuzzleDifficulty.this, GameJigsaw.class);
		else if(selectedPuzzle.equals("Slide Puzzle"))
			intent = new Intent(PuzzleDifficulty.this, GameSlide.class);
		else
			intent = new Intent(PuzzleDifficulty.this, Game.class);
		if (intent != null) {
			intent.putExtra("type", isLocal);
			intent.putExtra("filepath", filePath);
			intent.putExtra("filename", fileName);
			intent.putExtra("fileThumbnail", fileThumb);
			intent.putExtra("grid", grid);
			inotherActivity = true;
			startActivity(intent);
		}
		finish();
	}

	private void clickOnSettingsButton() {

		// The panel's current visibility decides the direction. isSettingsShow records it for the
		// animation listener.
		if (llSettingsShow.getVisibility() == View.VISIBLE) {
			isSettingsShow = false;
			clickOnSettingsButton(R.anim.translate_up_to_down);
		} else {
			isSettingsShow = true;
			clickOnSettingsButton(R.anim.translate_down_to_up);
		}
	}

	private void setSelectionPuzzleBackground() {
		((LinearLayout) findViewById(R.id.ll_Slide_Puzzle))
				.setBackgroundResource(R.drawable.blackbutton);
		((LinearLayout) findViewById(R.id.ll_Swap_Puzzle))
				.setBackgroundResource(R.drawable.blackbutton);
		((LinearLayout) findViewById(R.id.ll_Jigsaw_Puzzle))
				.setBackgroundResource(R.drawable.blackbutton);
		// All three buttons are reset first so that exactly one shows the selected background.
		if (selectedPuzzle.equals("Jigsaw Puzzle")){
			((LinearLayout)findViewById(R.id.ll_Jigsaw_Puzzle)).setBackgroundResource(R.drawable.blackbuttonselected);
		}else if(selectedPuzzle.equals("Slide Puzzle")){
			((LinearLayout)findViewById(R.id.ll_Slide_Puzzle)).setBackgroundResource(R.drawable.blackbuttonselected);
		}else
			((LinearLayout) findViewById(R.id.ll_Swap_Puzzle)).setBackgroundResource(R.drawable.blackbuttonselected);
		
		// Once the picture has loaded, choosing a mode also launches the game at once.
		if(isButtonClick){
			finish();
			startGamePlay();
		}
	}

	private void clickOnSettingsButton(int animfile) {
		Animation rotate = AnimationUtils.loadAnimation(this,
				R.anim.rotate_full);
		iv_Settings.startAnimation(rotate);

		Animation translate = AnimationUtils.loadAnimation(this, animfile);
		translate.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// When showing, the panel becomes visible as the slide starts, so the motion can
				// be seen.
				if (isSettingsShow)
					llSettingsShow.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// When hiding, the panel is removed only after the slide ends, so it does not
				// vanish before animating out.
				if (!isSettingsShow)
					llSettingsShow.setVisibility(View.GONE);
			}
		});
		llSettingsShow.startAnimation(translate);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// The grid is three more than the progress, so progress 0 gives "3 x 3" and progress 2
		// gives "5 x 5". The field's initial value of 3 matches progress 0.
		grid = progress + 3;
		txtGrid.setText(grid + " x " + grid);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
	
	@Override
	public void onClick(View v) {
		// The click plays before the toggle. Turning sound off still clicks once, while turning it
		// on from off stays silent.
		playClickSound();
		switch (v.getId()) {
		case R.id.iv_Music_Settings_PuzzleDifficulty:
			clickOnMusicButton(v);
			break;
		case R.id.iv_Sound_Settings_PuzzleDifficulty:
			clickOnSoundButton(v);
			break;
		}

	}

	private void clickOnMusicButton(View v) {
		if (isMusic) {
			isMusic = false;
			v.setBackgroundResource(R.drawable.musicoff);
			// Music runs in SoundService, so the toggle stops or starts that service as well as
			// switching the icon.
			stopService(new Intent(this, SoundService.class));

		} else {
			isMusic = true;
			v.setBackgroundResource(R.drawable.musicon);
			startService(new Intent(this, SoundService.class));

		}
		// commit writes synchronously, so the setting is saved before the user can leave the
		// screen.
		dEditor.putBoolean("music", isMusic);
		dEditor.commit();

	}

	private void clickOnSoundButton(View v) {
		if (isSound) {
			isSound = false;
			v.setBackgroundResource(R.drawable.soundoff);

		} else {
			isSound = true;
			v.setBackgroundResource(R.drawable.soundon);
		}
		// Only the preference and the icon change here. playClickSound reads isSound on each
		// click.
		dEditor.putBoolean("sound", isSound);
		dEditor.commit();

	}
	
	private void playClickSound() {

		// Every click sound on this screen goes through this check.
		if (isSound) {
			startMediaPlayer(R.raw.buttonclick);
		}
	}

	@Override
	public void onBackPressed() {
		try {
			inotherActivity = true;
			// The gallery is started before super.onBackPressed finishes this activity, so going
			// back returns to the gallery screen.
			Intent intent = new Intent(PuzzleDifficulty.this,PuzzleGallaryScreen.class);
			startActivity(intent);
			super.onBackPressed();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		// The bitmap is released with the activity, since the handler may have replaced it several
		// times and only the latest one is still held.
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
			bitmap = null;
		}
		super.onDestroy();
	}
}

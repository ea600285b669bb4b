/*
 * Runs a swap-tile picture puzzle on an AndEngine scene. The engine is set up from intent extras
 * or from a saved resume entry, the remaining assets and the puzzle image load on a background
 * thread, and a main-thread Handler then builds the shuffled grid, the buttons and the clock. A
 * press on one block and then on another records their tile indices in onAreaTouched, and each
 * scene release in onSceneTouchEvent swaps them once both are set and checks whether every slot
 * shows its own tile. Flags such as isPausedDialogShow, isGameCompleted and isShowShareDialog
 * choose the active touch path, and leaving an unfinished asset-picture game stores its layout in
 * Helper.RESUME_GAME_LIST.
 */
package com.beltatra;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.LinearLayout;

import com.google.android.gms.games.GamesClient;
import com.jigsaw.catspuzzle.R;
import com.beltatra.db.DBGameMultiUser;
import com.beltatra.game.ImageLoader;
import com.beltatra.game.MyBlock;
import com.beltatra.game.ResumeData;
import com.beltatra.helper.Achievements;
import com.beltatra.helper.Helper;
import com.beltatra.helper.Leaderboards;
import com.beltatra.socialshare.SocialSharing;
import com.beltatra.util.BitmapTextureAtlasSource;
import com.beltatra.util.UtilAndEngine;
import com.beltatra.util.Utils;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnAreaTouchListener;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.Debug;

/**
 * Serves as the activity, as the area and scene touch listener for its AndEngine scenes, and as
 * the Android touch listener for the pause-layout buttons.
 */
public class Game extends MyBaseGameActivity implements IOnAreaTouchListener,
		IOnSceneTouchListener, OnTouchListener {

	/**
	 * Puzzle picture cut into col by row tiles; each block draws one tile of its own deep copy,
	 * chosen by tile index.
	 */
	private TiledTextureRegion dImageRegion;
	/**
	 * Two-tile button background: touch code shows tile 1 while pressed and tile 0 after a move or
	 * release.
	 */
	private TiledTextureRegion dButtonBGRegion;
	private TextureRegion dBackRegion;
	private TextureRegion dHomeRegion;
	private TextureRegion dPausedRegion;
	private TextureRegion dRestartRegion;
	private TextureRegion dImagesViewRegion;
	/**
	 * Whole puzzle picture for the preview sprite; a non-null value after loading is what makes
	 * the worker post message 2 instead of 3.
	 */
	private TextureRegion dImageViewRegion;
	private TiledTextureRegion dFBRegion;
	private TiledTextureRegion dTwitterRegion;

	private TextureRegion dWhiteBGRegion;
	private TextureRegion dShareBGRegion;

	private Font dTimeFont;
	private Font dTimeDialogFont;
	private Font dShareFont;

	private Scene dScene;
	private Scene dShareScene;

	private Sound dButtonClickSound;
	private Sound dSwapTiledSound;
	private Sound dSmallCrowdSound;

	private Music dGameCompleteMusic;

	/**
	 * Full-picture overlay over the grid, kept at alpha 0 and raised to 1 only while the preview
	 * is shown.
	 */
	private Sprite dImagesView;

	/**
	 * Bottom bar container; positions given to setButton are relative to it, and it is emptied and
	 * refilled when the game completes.
	 */
	private Entity gameButtonEntity;

	private ChangeableText dTitletext;

	private ChangeableText dTimerText;

	/**
	 * Formats minutes and seconds with at least two digits, so 5 and 7 print as 05:07.
	 */
	private DecimalFormat df;

	/**
	 * Defaults to a 3 by 3 grid, replaced by the intent's grid size or by the resumed piece count.
	 */
	private int row = 3;
	private int col = 3;

	/**
	 * Tile indices of the first and second pressed blocks; -1 means not chosen yet, and both go
	 * back to -1 after a swap.
	 */
	private int firstTiledIndex = -1;
	private int secondTiledIndex = -1;

	/**
	 * Blocks in row-major order, so list position i is the slot whose correct tile index is i.
	 */
	private ArrayList<MyBlock> myBlocks;

	/**
	 * Elapsed play time, advanced on the timer thread and read on the main thread for display,
	 * saving and scoring.
	 */
	private int sec = 0;
	private int min = 0;

	/**
	 * While true, touch handling is ignored and the clock stops counting.
	 */
	private boolean isPausedDialogShow = false;
	private boolean isShowShareDialog = false;
	private boolean isGameCompleted = false;
	private boolean isShowImagePreview = false;
	private boolean isResumeGame = false;
	/**
	 * True when filePath names a file on the device; false when it names an asset.
	 */
	private boolean isLocal = false;
	/**
	 * Set by the lifecycle callbacks so the clock does not count while the activity is paused or
	 * stopped.
	 */
	private boolean isGamePause = false;
	private boolean isHintUse = false;

	private MyBlock firstMyBlock;
	private MyBlock secondMyBlock;

	private SocialSharing socialSharing;

	private String filePath;
	private String fileThumb;

	private String fileName;

	/**
	 * Position in Helper.RESUME_GAME_LIST of the entry to resume, or -1 when the intent gives
	 * none.
	 */
	private int resumeIndex;

	private Timer dTimer;

	private SharedPreferences dSharedPreferences;

	private Editor dEditor;

	/**
	 * Grid origin and block size in camera pixels, computed in setRowAndCol before blocks or the
	 * preview are placed.
	 */
	private int startX;
	private int startY;
	private int blockWidth;
	private int blockHeight;

	/**
	 * Tags stored as user data on button sprites; the touch handlers compare them to choose an
	 * action.
	 */
	private static String BUTTON_PAUSED = "paused";
	private static String BUTTON_GAME_COMPLETE_BACK = "gameBack";
	private static String BUTTON_HOME = "home";
	private static String BUTTON_FB = "fb";
	private static String BUTTON_TWITTER = "twitter";
	private static String BUTTON_RESTART = "restart";
	private static String BUTTON_IMAGE_VIEW = "imageView";

	/**
	 * Assigned only in onSignInSucceeded, so it is null until sign-in.
	 */
	private GamesClient mGamesClient;

	/**
	 * Reads the launch settings, applies a saved resume entry when asked, sizes the camera and
	 * returns a portrait engine with sound and music enabled.
	 */
	@Override
	public Engine onLoadEngine() {
		isPausedDialogShow = false;

		isLocal = getIntent().getBooleanExtra("type", false);
		// Row and col read the same "grid" extra, so a new game is square and falls back to 3 by
		// 3.
		row = getIntent().getIntExtra("grid", row);
		col = getIntent().getIntExtra("grid", col);
		filePath = getIntent().getStringExtra("filepath");
		fileName = getIntent().getStringExtra("filename");
		fileThumb = getIntent().getStringExtra("fileThumbnail");

		df = new DecimalFormat();
		df.setMinimumIntegerDigits(2);

		dSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		dEditor = dSharedPreferences.edit();

		isResumeGame = getIntent().getBooleanExtra("resume", false);
		resumeIndex = getIntent().getIntExtra("resumeIndex", -1);

		// Resume data overrides the file fields, the time and the grid size; for example 125
		// stored seconds become min 2 and sec 5.
		if (isResumeGame) {
			try {
				ResumeData resumeData = Helper.RESUME_GAME_LIST
						.get(resumeIndex);
				filePath = resumeData.getFilePath();
				fileThumb = resumeData.getFileThumb();
				fileName = resumeData.getFileName();

				min = resumeData.getTimeInSec() / 60;
				sec = resumeData.getTimeInSec() % 60;

				row = resumeData.getPieces();
				col = row;

			} catch (Exception e) {
				isResumeGame = false;
				e.printStackTrace();
			}
		}

		// Built after the grid size is final so the piece count row * col matches a resumed grid.
		socialSharing = new SocialSharing(this, row * col,
				getResources().getString(R.string.puzzle_pieces));

		// Must run before the Camera is built, because the camera reads Helper.CAMERA_WIDTH and
		// CAMERA_HEIGHT.
		getCameraWidthAndHeight();

		final Camera dCamera = new Camera(0, 0, Helper.CAMERA_WIDTH,
				Helper.CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.PORTRAIT, new FillResolutionPolicy(), dCamera);
		engineOptions.setNeedsSound(true);
		engineOptions.setNeedsMusic(true);

		return new Engine(engineOptions);
	}

	/**
	 * Reuses the camera size stored in preferences; only the first run measures the display.
	 */
	private void getCameraWidthAndHeight() {
		boolean isCameraSet = dSharedPreferences.getBoolean("CameraSizeSet",
				false);
		if (!isCameraSet) {
			calculationOfCameraWidthAndHeight();
		} else {
			Helper.CAMERA_WIDTH = dSharedPreferences.getInt("CAMERA_WIDTH",
					Helper.CAMERA_WIDTH);
			Helper.CAMERA_HEIGHT = dSharedPreferences.getInt("CAMERA_HEIGHT",
					Helper.CAMERA_HEIGHT);
		}
	}

	/**
	 * Starts from the MAIN_WIDTH by MAIN_HEIGHT base and stretches one side to the screen's aspect
	 * ratio so FillResolutionPolicy does not distort. For example a 480 by 800 base on a 1080 by
	 * 1920 screen has screen ratio 0.5625, below 0.6, so the height becomes 480 / 0.5625 = 853 and
	 * the width stays 480.
	 */
	private void calculationOfCameraWidthAndHeight() {
		Helper.CAMERA_WIDTH = Helper.MAIN_WIDTH;
		Helper.CAMERA_HEIGHT = Helper.MAIN_HEIGHT;

		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);

		float screenRatio = (float) dm.widthPixels / dm.heightPixels;
		float cameraRatio = (float) Helper.CAMERA_WIDTH / Helper.CAMERA_HEIGHT;

		if (screenRatio > cameraRatio) {
			Helper.CAMERA_WIDTH = (int) (Helper.CAMERA_HEIGHT * screenRatio);
		} else {
			Helper.CAMERA_HEIGHT = (int) (Helper.CAMERA_WIDTH / screenRatio);
		}

		Editor editor = PreferenceManager.getDefaultSharedPreferences(this)
				.edit();

		editor.putBoolean("CameraSizeSet", true);
		editor.putInt("CAMERA_WIDTH", Helper.CAMERA_WIDTH);
		editor.putInt("CAMERA_HEIGHT", Helper.CAMERA_HEIGHT);

		editor.commit();
	}

	@Override
	public void onLoadResources() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("bg/");
		FontFactory.setAssetBasePath("font/");
		dTimeFont = UtilAndEngine.loadFont(this, 512, 512, 32,
				"verdanab.ttf", Color.BLACK);

	}

	/**
	 * Loads button, dialog and share textures, fonts, sounds and music. The asset base paths are
	 * shared factory state, so each group sets its own folder before loading. A failed sound or
	 * music load is only logged and leaves that field null.
	 */
	private void loadOtherGameGraphics() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("button/");
		dButtonBGRegion = UtilAndEngine.loadTiledTextureRegion(this, 256, 128,
				2, 1, "buttonbg.png");
		dBackRegion = UtilAndEngine.loadTextureRegion(this, 64, 64, "back.png");
		dHomeRegion = UtilAndEngine.loadTextureRegion(this, 64, 64, "home.png");
		dPausedRegion = UtilAndEngine.loadTextureRegion(this, 64, 64,
				"pause.png");
		dRestartRegion = UtilAndEngine.loadTextureRegion(this, 64, 64,
				"refresh.png");
		dImagesViewRegion = UtilAndEngine.loadTextureRegion(this, 64, 64,
				"eye.png");
		dFBRegion = UtilAndEngine.loadTiledTextureRegion(this, 256, 128, 2, 1,
				"fb.png");
		dTwitterRegion = UtilAndEngine.loadTiledTextureRegion(this, 256, 128,
				2, 1, "twitter.png");

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("bg/");
		dWhiteBGRegion = UtilAndEngine.loadTextureRegion(this, 256, 256,
				"whitebg.png");
		dShareBGRegion = UtilAndEngine.loadTextureRegion(this, 512, 512,
				"pausedbg.png");

		FontFactory.setAssetBasePath("font/");

		dTimeDialogFont = UtilAndEngine.loadFont(this, 512, 512, 48,
				"verdanab.ttf", 0xffffcd33);
		dShareFont = UtilAndEngine.loadFont(this, 512, 512, 24,
				"verdanab.ttf", Color.BLACK);

		SoundFactory.setAssetBasePath("sound/");
		try {
			dButtonClickSound = SoundFactory.createSoundFromAsset(getEngine()
					.getSoundManager(), this, "buttonclick.mp3");
		} catch (final IOException e) {
			Debug.e(e);
		}

		try {
			dSwapTiledSound = SoundFactory.createSoundFromAsset(getEngine()
					.getSoundManager(), this, "puzzletileswap.mp3");
		} catch (final IOException e) {
			Debug.e(e);
		}

		try {
			dSmallCrowdSound = SoundFactory.createSoundFromAsset(getEngine()
					.getSoundManager(), this, "smallcrowd.mp3");
		} catch (final IOException e) {
			Debug.e(e);
		}

		MusicFactory.setAssetBasePath("sound/");
		try {
			dGameCompleteMusic = MusicFactory.createMusicFromAsset(
					getMusicManager(), this, "tada.mp3");
		} catch (final IOException e) {
			Debug.e(e);
		}
	}

	/**
	 * Cuts the chosen picture into a tiled region and a whole-image region, both from one bitmap
	 * source. A null path or a load error toasts, opens the gallery and finishes; a missing local
	 * file only toasts and returns, leaving dImageViewRegion null so the worker posts message 3.
	 */
	private void loadPuzzleImage() {
		boolean isSetAssetsImage = false;

		if (filePath == null) {
			isSetAssetsImage = true;
		} else {
			try {
				Bitmap bitmap;
				// Non-local pictures are read from assets; local ones are files that must exist.
				if (!isLocal) {
					bitmap = Utils.getBitmapFromAssets(filePath, this);
				} else {

					File file = new File(filePath);
					if (!file.exists()) {
						UtilAndEngine.showToast(this, "Image not exists ... !");
						return;
					}
					bitmap = Utils.getBitmapFromImagePath(filePath);
				}
				/**
				 * Putting bitmap in source which is used as a texture
				 **/
				BitmapTextureAtlasSource source = new BitmapTextureAtlasSource(
						bitmap);

				// col tiles across and row tiles down inside a 1024-square atlas.
				dImageRegion = UtilAndEngine.loadTiledTextureRegionFromSource(
						this, source, 1024, 1024, col, row);

				dImageViewRegion = UtilAndEngine.loadTextureRegionFromSource(
						this, source, 1024, 1024);

			} catch (Exception e) {
				e.printStackTrace();

				UtilAndEngine.showToast(this, getResources().getString(R.string.very_large));
				isSetAssetsImage = true;
			}
		}

		// Errors from the redirect itself are only logged.
		if (isSetAssetsImage) {
			{
				try {
					UtilAndEngine.showToast(this, "Image not Found ... !");
					startActivity(new Intent(this, PuzzleGallaryScreen.class));
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Returns at once a white scene that shows only a loading title, and loads the remaining
	 * assets on a new thread.
	 */
	@Override
	public Scene onLoadScene() {
		myBlocks = new ArrayList<MyBlock>();

		dScene = new Scene();
		dScene.setBackground(new ColorBackground(1, 1, 1));

		dTitletext = new ChangeableText(20, 20, dTimeFont,
				getResources().getString(R.string.loading_images), 25);

		dScene.attachChild(dTitletext);

		// The worker reports through the Handler, so the grid is built on the main thread only
		// after loading ends; any exception posts 3.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					loadOtherGameGraphics();
					loadPuzzleImage();
					dHandler.sendEmptyMessage(dImageViewRegion != null ? 2 : 3);
				} catch (Exception e) {
					e.printStackTrace();
					dHandler.sendEmptyMessage(3);
				}

			}
		}).start();

		// Listeners are set before any blocks exist; blocks and buttons become touchable later, as
		// each is registered.
		dScene.setOnAreaTouchListener(this);
		dScene.setOnSceneTouchListener(this);

		return dScene;
	}

	/**
	 * Builds the playing screen. setRowAndCol must come first because it sets startX, startY and
	 * the block sizes used for the preview here, and setButton must precede startTimer because
	 * message 1 writes to dTimerText, which setButton creates.
	 */
	public void setPuzzleDataOnScene() {
		setRowAndCol();
		setButton();
		startTimer();

		// The preview covers exactly the grid area and is attached after the blocks, so it draws
		// over them.
		dImagesView = new Sprite(startX, startY, col * blockWidth, row * blockHeight,
				dImageViewRegion.deepCopy());
		dImagesView.setBlendFunction(
				GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		dImagesView.setAlpha(0);
		dScene.attachChild(dImagesView);

		if (!isLocal) {
			// Asset names are shown with underscores as spaces; local pictures show an empty
			// title.
			dTitletext.setText(fileName.replaceAll("_", " "));
		} else {
			dTitletext.setText("");
		}
	}

	/**
	 * Replaces any running timer with one that ticks every second starting now. A tick counts only
	 * while not paused, not completed and with no pause layout shown, and second 60 rolls into the
	 * next minute. Ticks run on the timer thread, so the display update is posted as message 1.
	 */
	private void startTimer() {
		if (dTimer != null) {
			dTimer.cancel();
			dTimer = null;
		}
		dTimer = new Timer();
		dTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (!isGamePause && !isGameCompleted && !isPausedDialogShow) {
					sec++;
					if (sec == 60) {
						min++;
						sec = 0;
					}
					dHandler.sendEmptyMessage(1);
				}
			}

		}, 0, 1000);
	}

	/**
	 * Places the clock at the top right and three buttons in gameButtonEntity near the bottom:
	 * restart on the left, preview in the middle, pause on the right.
	 */
	private void setButton() {

		// The text is created first so its real width can be used; 1.5 widths from the right edge
		// leaves a margin.
		dTimerText = new ChangeableText(Helper.CAMERA_WIDTH * .9f, 55,
				dTimeFont, "00:00", 8);
		dTimerText.setPosition(
				Helper.CAMERA_WIDTH - dTimerText.getWidthScaled() * 1.5f,
				dTimerText.getY());
		dScene.attachChild(dTimerText);

		// The bar's top sits 1.2 button heights above the bottom, so 0.2 of a height stays free
		// below the buttons.
		float buttonY = Helper.CAMERA_HEIGHT - 1.2f
				* dButtonBGRegion.getTileHeight();
		float buttonX = 0;
		gameButtonEntity = new Entity(buttonX, buttonY);

		buttonX = dRestartRegion.getWidth();
		setButton(buttonX, 0,
				dRestartRegion, BUTTON_RESTART, dScene);

		buttonX = (Helper.CAMERA_WIDTH - dButtonBGRegion.getTileWidth()) / 2;
		setButton(buttonX, 0, dImagesViewRegion,
				BUTTON_IMAGE_VIEW, dScene);

		buttonX = Helper.CAMERA_WIDTH - dButtonBGRegion.getTileWidth() * 1.5f;
		setButton(buttonX, 0, dPausedRegion,
				BUTTON_PAUSED, dScene);

		dScene.attachChild(gameButtonEntity);
	}

	/**
	 * Marks the game won, which stops the clock and switches touches to the completion path. It
	 * plays the finish music, chains the crowd sound after it through message 5, and rebuilds the
	 * bottom bar.
	 */
	private void setGameCompleteScreen() {
		dEditor.putBoolean("showNetworkDialog", false);
		dEditor.commit();

		isGameCompleted = true;
		// If play throws, message 5 is posted at once so the crowd sound still plays.
		if (isSound && dGameCompleteMusic != null) {
			try {
				dGameCompleteMusic
						.setOnCompletionListener(new OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								dHandler.sendEmptyMessage(5);
							}
						});
				dGameCompleteMusic.play();
			} catch (Exception e1) {
				dHandler.sendEmptyMessage(5);
			}
		}

		// Detaching and re-adding bar children runs on the engine's update thread, where scene
		// changes are applied between frames.
		runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				gameButtonEntity.detachChildren();

				setGameCompleteScreenWithTimeAndBackButton();
			}
		});
	}

	/**
	 * Records the local best time and submits online results, then fills the emptied bar with a
	 * back button on the left and the solved time centred on two thirds of the width.
	 */
	private void setGameCompleteScreenWithTimeAndBackButton() {
		addAchievements();

		addAchievementsGameCenter();

		float buttonX = dBackRegion.getWidth();
		float buttonY = 0;
		setButton(buttonX, buttonY, dBackRegion,
				BUTTON_GAME_COMPLETE_BACK, dScene);

		// A negative y lifts the label above the bar's top edge.
		buttonY = -20;

		Text text = new Text(buttonX, buttonY, dTimeFont, "solved in");
		text.setPosition(Helper.CAMERA_WIDTH * 2 / 3 - text.getWidth() * .5f,
				-20);

		gameButtonEntity.attachChild(text);

		buttonY = text.getHeight() / 2;
		Text textTime = new Text(buttonX, buttonY, dTimeDialogFont, df.format(min) + ":" + df.format(sec) + " s");
		
		textTime.setPosition(Helper.CAMERA_WIDTH * 2 / 3 - textTime.getWidth()
				* .5f, textTime.getY());

		gameButtonEntity.attachChild(textTime);
	}

	/**
	 * Created as a field of the activity, so it handles messages on the main thread; the loader
	 * thread and the timer only post codes to it.
	 */
	Handler dHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Only named pictures with at most 15 rows store the finished grid size in the
				// database.
				if (fileName != null && (row <= 15)) {
					DBGameMultiUser dba = new DBGameMultiUser(Game.this);
					dba.open();
					dba.updateImageGrid(fileName, row);
					dba.close();
				}

				createChildGameShareScreen();
				// The parent keeps drawing behind the share scene, while updates and touches go
				// only to the child scene.
				dScene.setChildScene(dShareScene, false, true, true);
				break;

			case 1:
				dTimerText.setText(df.format(min) + ":" + df.format(sec));
				break;

			case 2:
				setPuzzleDataOnScene();
				break;

			case 3:
				UtilAndEngine.showToast(Game.this,
						getResources().getString(R.string.problem_loading));
				break;

			case 4:
				setGameCompleteScreen();
				break;

			case 5:
				if (isSound && dSmallCrowdSound != null) {
					dSmallCrowdSound.play();
				}
				break;

			// Hooks the pause buttons and shows the layout; repeated pauses only set the same
			// listeners again.
			case 6:
				createPausedAndMoreGamesLayout();
				((LinearLayout) findViewById(R.id.ll_Game_Paused_GamePlay))
						.setVisibility(View.VISIBLE);
				break;

			case 7:
				((LinearLayout) findViewById(R.id.ll_Game_Paused_GamePlay))
						.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	public void onLoadComplete() {

	}

	/**
	 * Builds the share scene: a white full-screen backdrop, a panel from y 250 with the solved
	 * time and a prompt, a share button at its lower right and a home button at its lower left.
	 * Only these two button sprites are registered, and area touches come back to this activity.
	 */
	private void createChildGameShareScreen() {
		float buttonY = 250;
		float buttonX = (Helper.CAMERA_WIDTH - dShareBGRegion.getWidth()) / 2;

		dShareScene = new Scene();
		dShareScene.setBackgroundEnabled(false);
		dShareScene.attachChild(new Sprite(0, 0, Helper.CAMERA_WIDTH,
				Helper.CAMERA_HEIGHT, dWhiteBGRegion));

		Sprite bg = new Sprite(buttonX, buttonY, dShareBGRegion);

		bg.setScale(1.2f);
		dShareScene.attachChild(bg);

		buttonY = buttonY + 10;
		Text text = new Text(buttonX, buttonY, dTimeFont, "solved in");
		text.setPosition((Helper.CAMERA_WIDTH - text.getWidth()) / 2, buttonY);
		dShareScene.attachChild(text);

		// socialSharing gets the same mm:ss string that the panel shows.
		socialSharing.setTime(df.format(min) + ":" + df.format(sec));

		buttonY = buttonY + text.getHeight();

		Text textTime = new Text(buttonX, buttonY, dTimeDialogFont, df.format(min) + ":" + df.format(sec) + " s");
		textTime.setPosition((Helper.CAMERA_WIDTH - textTime.getWidth()) / 2,
				buttonY);
		dShareScene.attachChild(textTime);

		buttonY = buttonY + textTime.getHeight() * 1.2f;
		Text shareText = new Text(buttonX, buttonY, dShareFont, "share with friends:");
		shareText.setPosition((Helper.CAMERA_WIDTH - shareText.getWidth()) / 2, buttonY);
		dShareScene.attachChild(shareText);

		buttonX = (Helper.CAMERA_WIDTH + dShareBGRegion.getWidth()) / 2;
		// The buttons' top sits 1.2 tile heights above the panel bottom, taken here as panel
		// height plus 240.
		buttonY = dShareBGRegion.getHeight() + 240 - dFBRegion.getTileHeight()
				* 1.2f;
		buttonX = buttonX - dFBRegion.getTileWidth() * 1.2f;

		AnimatedSprite fb = new AnimatedSprite(buttonX, buttonY,
				dFBRegion.deepCopy());
		fb.setUserData(BUTTON_FB);
		dShareScene.registerTouchArea(fb);
		dShareScene.attachChild(fb);

		buttonX = (Helper.CAMERA_WIDTH - dShareBGRegion.getWidth()) / 2 + 10;

		AnimatedSprite animatedSprite = new AnimatedSprite(buttonX, buttonY,
				dButtonBGRegion.deepCopy());
		animatedSprite.setUserData(BUTTON_HOME);
		dShareScene.attachChild(animatedSprite);
		dShareScene.registerTouchArea(animatedSprite);

		// Centres the home icon on its background, with the same sums as setButton.
		float sx = (animatedSprite.getWidth() - dHomeRegion.getWidth()) / 2;
		float sy = (animatedSprite.getHeight() - dHomeRegion.getHeight()) / 2;

		buttonX = buttonX + sx;
		buttonY = buttonY + sy;

		Sprite sprite = new Sprite(buttonX, buttonY, dHomeRegion.deepCopy());

		dShareScene.attachChild(sprite);

		dShareScene.setOnAreaTouchListener(this);
	}

	/**
	 * Adds a pressable button: a two-tile background carrying the action tag and registered on the
	 * given scene, with the icon centred on it. Both sprites go into gameButtonEntity, so
	 * coordinates are relative to it. For example a 64-pixel icon on a 128-pixel background is
	 * offset by 32 on each axis. The dScene parameter hides the field of the same name.
	 */
	private void setButton(float buttonX, float buttonY,
			TextureRegion textureRegion, String data, Scene dScene) {

		AnimatedSprite animatedSprite = new AnimatedSprite(buttonX, buttonY,
				dButtonBGRegion.deepCopy());
		animatedSprite.setUserData(data);
		gameButtonEntity.attachChild(animatedSprite);
		dScene.registerTouchArea(animatedSprite);

		float sx = (animatedSprite.getWidth() - textureRegion.getWidth()) / 2;
		float sy = (animatedSprite.getHeight() - textureRegion.getHeight()) / 2;

		buttonX = buttonX + sx;
		buttonY = buttonY + sy;

		Sprite sprite = new Sprite(buttonX, buttonY, textureRegion.deepCopy());
		gameButtonEntity.attachChild(sprite);
	}

	/**
	 * Fits col square blocks into MAIN_WIDTH minus 20 pixels, shrinks one side to keep the tile
	 * aspect ratio, centres the grid horizontally and builds the blocks row by row.
	 */
	private void setRowAndCol() {
		int padding = 20;
		// For example a 480 base width with 3 columns gives (480 - 20) / 3 = 153 pixels.
		int size = (Helper.MAIN_WIDTH - padding) / col;
		
		blockWidth = size;
		blockHeight = size;

		float w = dImageRegion.getTileWidth();
		float h = dImageRegion.getTileHeight();
		// Wide tiles keep the width and lose height; 200 by 100 tiles have ratio 2, turning 153
		// into 76.
		if (w > h) {
			float wh = w / h;
			blockHeight = (int) (blockWidth / wh);
		} else if (h > w) {
			float hw = w / h;
			blockWidth = (int) (blockHeight * hw);
		}
		// startY adds 150 pixels plus half the height saved over all rows, so shortened blocks
		// stay vertically centred in the square area.
		startX = (Helper.CAMERA_WIDTH - col * blockWidth) / 2;
		startY = row * (size - blockHeight) / 2 + 150;

		ArrayList<Integer> tiledList = new ArrayList<Integer>();

		for (int j = 0; j < row * col; j++) {
			tiledList.add(j);
		}

		// A resume replays the saved slot-to-tile map and removes its entry from the list, so that
		// entry is used up.
		SparseIntArray gridBlock = new SparseIntArray();
		if (isResumeGame) {
			gridBlock = Helper.RESUME_GAME_LIST.get(resumeIndex)
					.getGridBlock();
			Helper.RESUME_GAME_LIST.remove(resumeIndex);
		}
		
		int count = 0;
		float y = startY;
		for (int i = 0; i < row; i++) {
			float x = startX;
			for (int j = 0; j < col; j++) {
				int num;
				if (isResumeGame) {
					// count runs in row-major order, matching the keys written by setResumeGame.
					num = gridBlock.get(count);
					count++;
				} else {
					// Drawing and removing a random remaining index gives each slot a distinct
					// tile: a random permutation of 0 to row * col - 1.
					int index = (int) (Math.random() * tiledList.size());
					num = tiledList.get(index);
					tiledList.remove(index);
				}

				MyBlock block;
				// Each block gets its own region copy so its tile index changes independently.
				block = new MyBlock(x, y, blockWidth, blockHeight,
						dImageRegion.deepCopy(), this);

				block.setCurrentTileIndex(num);
				dScene.attachChild(block);
				this.dScene.registerTouchArea(block);
				myBlocks.add(block);
				x = x + blockWidth;
			}
			y = y + blockHeight;
		}

	}

	/**
	 * Routes area touches by state. Nothing is handled while paused; share buttons are handled
	 * once sharing is open; the back button once the game is completed; block presses during play;
	 * and game buttons otherwise. Returning false passes the touch on to onSceneTouchEvent.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if (!isPausedDialogShow) {
			if (isShowShareDialog) {
				// A press shows tile 1 and plays the click; a move or release restores tile 0, and
				// a release runs the tagged action.
				AnimatedSprite sprite = (AnimatedSprite) pTouchArea;
				if (pSceneTouchEvent.isActionDown()) {
					if (isSound) {
						dButtonClickSound.play();
					}
					sprite.setCurrentTileIndex(1);
				} else if (pSceneTouchEvent.isActionMove()) {
					sprite.setCurrentTileIndex(0);
				} else if (pSceneTouchEvent.isActionUp()) {
					sprite.setCurrentTileIndex(0);
					String data = sprite.getUserData().toString().trim();
					clickAfterGameCompletedButton(data);
				}
			} else if (isGameCompleted) {
				AnimatedSprite sprite = (AnimatedSprite) pTouchArea;
				if (pSceneTouchEvent.isActionDown()) {
					if (isSound) {
						dButtonClickSound.play();
					}
					sprite.setCurrentTileIndex(1);
				} else if (pSceneTouchEvent.isActionMove()) {
					sprite.setCurrentTileIndex(0);
				} else if (pSceneTouchEvent.isActionUp()) {
					sprite.setCurrentTileIndex(0);
					// The release opens the share scene through message 0, so it is built on the
					// main thread.
					isShowShareDialog = true;
					dHandler.sendEmptyMessage(0);
				}
			} else if (pTouchArea instanceof MyBlock) {
				MyBlock myBlock = (MyBlock) pTouchArea;
				if (pSceneTouchEvent.isActionDown()) {
					// Only presses are recorded: the first fills the first slot and the next the
					// second, and later presses before a swap are ignored. Pressing the same block
					// twice fills both slots with it, so the swap leaves it unchanged.
					if (firstTiledIndex < 0) {
						firstMyBlock = myBlock;
						firstTiledIndex = firstMyBlock.getCurrentTileIndex();
					} else if (secondTiledIndex < 0) {
						secondMyBlock = myBlock;
						secondTiledIndex = secondMyBlock.getCurrentTileIndex();
					}
				} else {
					// leave other block events to the scene listener, which swaps the tiles
					return false;
				}
			} else if (pTouchArea instanceof AnimatedSprite) {
				AnimatedSprite sprite = (AnimatedSprite) pTouchArea;
				String data = sprite.getUserData().toString().trim();
				// The preview button acts on both press and release, so the picture shows only
				// while it is held.
				if (pSceneTouchEvent.isActionDown()) {
					if (data.equals(BUTTON_IMAGE_VIEW))
						clickOnGamePlayButton(data);

				} else if (pSceneTouchEvent.isActionUp()) {
					if (isSound) {
						dButtonClickSound.play();
					}

					clickOnGamePlayButton(data);
				}
			} else {
				return false;
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Pause and restart first hide the preview. Pause sets the flag that stops the clock and touch
	 * handling before the main thread shows the layout.
	 */
	private void clickOnGamePlayButton(String data) {
		if (data.equals(BUTTON_PAUSED)) {
			checkImagePreview();
			isPausedDialogShow = true;
			dHandler.sendEmptyMessage(6);
		} else if (data.equals(BUTTON_RESTART)) {
			checkImagePreview();
			clickOnRestartButton();
		} else if (data.equals(BUTTON_IMAGE_VIEW)) {
			// Toggles the preview; isHintUse records that it was used at least once.
			if (!isShowImagePreview) {
				isHintUse = true;
				isShowImagePreview = true;
				dImagesView.setAlpha(1);
			} else {
				checkImagePreview();
			}
		}

	}

	private void checkImagePreview() {
		if (isShowImagePreview) {
			dImagesView.setAlpha(0);
			isShowImagePreview = false;
		}
	}

	/**
	 * Leaves without saving a resume entry and reopens difficulty selection with the same picture
	 * details, so the grid can be chosen again.
	 */
	private void clickOnRestartButton() {
		inotherActivity = true;
		finish();
		Intent intent = new Intent(this, PuzzleDifficulty.class);
		intent.putExtra("type", isLocal);
		intent.putExtra("filepath", filePath);
		intent.putExtra("filename", fileName);
		intent.putExtra("fileThumbnail", fileThumb);
		intent.putExtra("savefile", filePath);
		startActivity(intent);
	}

	private void clickAfterGameCompletedButton(String data) {
		// Clears the stored resume flag once no saved games remain, then runs the tagged action.
		if (Helper.RESUME_GAME_LIST.size() == 0) {
			dEditor.putBoolean("resume", false);
			dEditor.commit();
		}
		if (data.equals(BUTTON_FB)) {
			socialSharing.shareInFB(filePath);
		} else if (data.equals(BUTTON_TWITTER)) {
			socialSharing.sendTweet(filePath);
		} else if (data.equals(BUTTON_HOME)) {
			inotherActivity = true;
			finish();
		}
	}

	/**
	 * Saves the layout only for asset pictures with some elapsed time. The list keeps at most 10
	 * entries and drops the oldest first. Each entry holds the slot-to-tile map, the total seconds
	 * (2 min 5 s store 125) and the grid size, which onLoadEngine and setRowAndCol read back.
	 */
	private void setResumeGame() {
		if (isLocal) {

		} else {
			if (sec != 0 || min != 0) {
				if (Helper.RESUME_GAME_LIST.size() >= 10) {
					Helper.RESUME_GAME_LIST.remove(0);
				}

				SparseIntArray gridBlock = new SparseIntArray();
				for (int i = 0, size = myBlocks.size(); i < size; i++) {
					int tiled = myBlocks.get(i).getCurrentTileIndex();
					gridBlock.put(i, tiled);
				}
				ResumeData resumeData = new ResumeData();
				resumeData.setPuzzleType("Swap Puzzle");
				resumeData.setTimeInSec(sec + (min * 60));
				resumeData.setFilePath(filePath);
				resumeData.setFileName(fileName);
				resumeData.setFileThumb(fileThumb);
				resumeData.setPieces(row);
				resumeData.setGridBlock(gridBlock);
				Helper.RESUME_GAME_LIST.add(resumeData);

				dEditor.putBoolean("resume", true);
				dEditor.commit();

			}
		}
	}

	/**
	 * Runs when an area handler returns false. On a release while not paused it swaps the two
	 * recorded tile indices, resets the selection, checks for completion and posts message 4 when
	 * solved. Every such release also hides the preview.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (!isPausedDialogShow && pSceneTouchEvent.isActionUp()) {
			if (firstMyBlock != null && secondMyBlock != null
					&& firstTiledIndex >= 0 && secondTiledIndex >= 0) {
				if (isSound) {
					dSwapTiledSound.play();
				}
				firstMyBlock.setCurrentTileIndex(secondTiledIndex);
				secondMyBlock.setCurrentTileIndex(firstTiledIndex);

				firstMyBlock = null;
				secondMyBlock = null;
				firstTiledIndex = -1;
				secondTiledIndex = -1;

				if (checkGameCompleted()) {

					dHandler.sendEmptyMessage(4);

				}
			}
			checkImagePreview();

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Solved when each slot i in row-major order shows tile i; the loop stops at the first
	 * mismatch.
	 */
	private boolean checkGameCompleted() {
		boolean gameCompleted = true;
		for (int i = 0; i < row * col; i++) {
			if (myBlocks.get(i).getCurrentTileIndex() != i) {
				gameCompleted = false;
				break;
			}
		}
		return gameCompleted;

	}

	/**
	 * Does nothing after completion. Otherwise the first press hides an open preview, and a later
	 * one saves a resume entry and leaves.
	 */
	@Override
	public void onBackPressed() {

		if (!isGameCompleted) {
			if (isShowImagePreview) {
				dImagesView.setAlpha(0);
				isShowImagePreview = false;
			} else {
				setResumeGame();
				inotherActivity = true;
				super.onBackPressed();
			}
		}
	}

	/**
	 * onStart and onResume clear isGamePause, and onStop and onPause set it, so the clock counts
	 * only while the activity is active.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		isGamePause = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		isGamePause = true;
	}

	/**
	 * True while the keyguard restricts input, that is while the device is locked.
	 */
	public boolean checkGamePaused() {
		KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		return km.inKeyguardRestrictedInputMode();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isGamePause = false;
	}

	@Override
	protected void onPause() {
		// Sets the pause flag and stops the engine before the superclass pauses.
		isGamePause = true;
		getEngine().stop();
		super.onPause();
	}

	/**
	 * Cancels the timer so no ticks post messages after the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		if (dSmallCrowdSound != null) {
			dSmallCrowdSound.stop();
		}
		if (dTimer != null) {
			dTimer.cancel();
			dTimer = null;
		}
		super.onDestroy();
	}

	@Override
	protected int getLayoutID() {
		return R.layout.game;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.rendersurfaceview;
	}

	/**
	 * Sends touches on the three pause-layout buttons to onTouch.
	 */
	private void createPausedAndMoreGamesLayout() {
		((LinearLayout) findViewById(R.id.ll_Play_GamePlay))
				.setOnTouchListener(this);
		((LinearLayout) findViewById(R.id.ll_Home_GamePlay))
				.setOnTouchListener(this);
		((LinearLayout) findViewById(R.id.ll_Gallery_GamePlay))
				.setOnTouchListener(this);
	}

	/**
	 * Play shows its pressed background on press; on release it clears the pause flag and hides
	 * the layout through message 7. Home and gallery clear the image cache on both press and
	 * release, and on release save a resume entry and finish, with gallery opening the gallery
	 * screen first. Every touch is consumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.ll_Play_GamePlay) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundResource(R.drawable.playselected);
				break;
			case MotionEvent.ACTION_UP:
				v.setBackgroundResource(R.drawable.play);
				isPausedDialogShow = false;
				dHandler.sendEmptyMessage(7);
				break;
			default:
				break;
			}
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundResource(R.drawable.blackbuttonselected);
				clearImageLoaderCache();
				break;
			case MotionEvent.ACTION_UP:
				v.setBackgroundResource(R.drawable.blackbutton);
				clearImageLoaderCache();

				setResumeGame();
				inotherActivity = true;
				if (v.getId() == R.id.ll_Gallery_GamePlay) {
					startActivity(new Intent(this, PuzzleGallaryScreen.class));
				}
				finish();
				break;
			default:
				break;
			}
		}

		return true;
	}

	/**
	 * Recycles each cached bitmap at indexes 0 to size - 1, then empties the cache; any error is
	 * only logged.
	 */
	private void clearImageLoaderCache() {
		try {
			if (ImageLoader.cache != null) {
				int mapSize = ImageLoader.cache.size();
				for (int i = 0; i < mapSize; i++) {
					if (ImageLoader.cache.get(i) != null) {
						ImageLoader.cache.get(i).recycle();
					}
				}
				ImageLoader.cache.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * After sign-in, keeps the games client and pushes achievements and leaderboards at once.
	 */
	@Override
	public void onSignInSucceeded() {
		super.onSignInSucceeded();
		mGamesClient = getGamesClient();
		if (mGamesClient != null) {
			addAchievementsGameCenter();
		}
	}

	/**
	 * Counts finished games and keeps the best time per grid size, in milliseconds, under the
	 * leaderboard id for that size. A stored 0 means no time yet, so the value is written only
	 * when missing or slower; 1 min 5 s stores 65000.
	 */
	private void addAchievements() {
		int totalNoOfGames = dSharedPreferences.getInt("noofGamePlayed", 0);
		totalNoOfGames++;

		dEditor.putInt("noofGamePlayed", totalNoOfGames);
		dEditor.commit();

		String id = Leaderboards.getLeaderboardId(this, row);
		if (id != null) {
			int value = (min * 60 + sec) * 1000;
			if (dSharedPreferences.getInt(id, 0) == 0
					|| dSharedPreferences.getInt(id, 0) > value) {
				dEditor.putInt(id, value);
			}
		}

		dEditor.commit();
	}

	/**
	 * Passes the games client, null before sign-in, to the achievement and leaderboard helpers.
	 */
	private void addAchievementsGameCenter() {
		Achievements.addAchievements(mGamesClient, this);
		Leaderboards.addLeaderboards(mGamesClient, this);
	}
}

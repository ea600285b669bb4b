/*
 * Plays a sliding-tile picture puzzle on AndEngine: the image is cut into a square grid, the tiles
 * are shuffled into a solvable order with the last tile left as a blank, and the player drags
 * tiles next to the blank into its cell until every tile sits in its home cell. onLoadEngine reads
 * the image and grid from the intent or from an entry of Helper.RESUME_GAME_LIST and sizes the
 * camera; onLoadScene starts a loader thread whose result reaches dHandler, which builds the
 * board, buttons and clock on the main thread. A Timer thread advances sec and min once a second,
 * gated by the pause, lifecycle and completion flags. onAreaTouched picks a block and
 * onSceneTouchEvent drags it and resolves the move on release, after which a solved board leads to
 * the completion bar and then the share dialog. Leaving mid-game stores the board back into the
 * resume list.
 */
package com.beltatra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.games.GamesClient;
import com.jigsaw.catspuzzle.R;
import com.beltatra.db.DBGameMultiUser;
import com.beltatra.game.ImageLoader;
import com.beltatra.game.MySlideBlock;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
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
 * Acts as area and scene touch listener for the AndEngine scenes and as the Android touch listener
 * for the pause overlay views, so all three input paths meet in this one activity.
 */
public class GameSlide extends MyBaseGameActivity implements Scene.IOnAreaTouchListener,Scene.IOnSceneTouchListener,View.OnTouchListener {
	private Scene dScene,dShareScene;
	
	/**
	 * Grid size in cells, 3x3 unless the intent or a resume entry overrides it; blockWidth and
	 * blockHeight hold the pixel size of one cell once setRowAndCol has run.
	 */
	private int row = 3, col = 3, blockWidth, blockHeight;

	private int startX, startY;
	

	private Music dGameCompleteMusic;

	private ChangeableText dTitletext;
	private Sound dSwapTiledSound,dSmallCrowdSound,dButtonClickSound;
	
	/**
	 * Every board block in row-major creation order; checkGameCompleted and setResumeGame walk it,
	 * so it must hold all row*col blocks before either runs.
	 */
	private ArrayList<MySlideBlock> myBlocks;
	/**
	 * moveMySlideBlock is the block under a finger, set on touch down and cleared on release;
	 * blankMySlideBlock is the half-transparent cell holding the last tile index, which only
	 * trades places with a dragged neighbour.
	 */
	private MySlideBlock moveMySlideBlock,blankMySlideBlock;
	
	private DecimalFormat df; 
	private ChangeableText dTimerText;
	/**
	 * Elapsed play time, advanced on the Timer thread and read on the main thread for display,
	 * saving and scoring.
	 */
	private int sec = 0, min = 0;
	private Entity gameButtonEntity;
	
	/**
	 * Mode flags: the pause overlay freezes the timer and all scene input, the share dialog and
	 * completed flags switch how onAreaTouched treats taps, and the preview flag tracks whether
	 * the full image is shown over the board.
	 */
	private boolean isPausedDialogShow = false,isShowShareDialog=false,isGameCompleted=false,isShowImagePreview=false;
	

	//Button
	private TextureRegion dBackRegion, dHomeRegion,dPausedRegion,dRestartRegion,dImagesViewRegion;
	private TiledTextureRegion dButtonBGRegion,dFBRegion,dTwitterRegion;


	//Button Tag
	private static String BUTTON_PAUSED="paused",BUTTON_GAME_COMPLETE_BACK="gameBack",BUTTON_HOME="home",BUTTON_FB="fb",
			BUTTON_TWITTER="twitter",BUTTON_RESTART="restart",BUTTON_IMAGE_VIEW="imageView";
	
	
	private TextureRegion dWhiteBGRegion,dShareBGRegion;
	private Font dTimeFont, dTimeDialogFont,dShareFont;
	private SocialSharing socialSharing;
	private Sprite dImagesView;
	private TextureRegion dImageViewRegion;
	private TiledTextureRegion dImageRegion;
	private Timer dTimer;
	private SharedPreferences dSharedPreferences;
	private SharedPreferences.Editor dEditor;
	private GamesClient mGamesClient;
	private String filePath;
	private String fileThumb;
	private String fileName;
	private int resumeIndex;
	/**
	 * isGamePause follows the activity lifecycle so the timer stops counting while the activity is
	 * paused or stopped; isLocal selects file loading over asset loading and also turns off resume
	 * saving.
	 */
	private boolean isResumeGame=false,isLocal=false,isGamePause=false;
	private boolean isHintUse=false;
	
	@Override
	public Engine onLoadEngine() {
		isPausedDialogShow = false;
		
		dSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Both row and col come from the same grid extra, so a fresh board is always square; a
		// resume entry below sets them to one shared value as well.
		isLocal=getIntent().getBooleanExtra("type", false);
		row = getIntent().getIntExtra("grid", row);
		col = getIntent().getIntExtra("grid", col);
		filePath=getIntent().getStringExtra("filepath");
		fileName=getIntent().getStringExtra("filename");
		fileThumb=getIntent().getStringExtra("fileThumbnail");
		
		df = new DecimalFormat();
		df.setMinimumIntegerDigits(2);
		
		dSharedPreferences=PreferenceManager.getDefaultSharedPreferences(this);
		dEditor = dSharedPreferences.edit();

		
		//Resume Game data
		isResumeGame=getIntent().getBooleanExtra("resume", false);
		// A resume index of -1 makes the list lookup throw, which the catch below turns into a
		// fresh game that keeps the intent's file extras.
		resumeIndex=getIntent().getIntExtra("resumeIndex",-1);
		if(isResumeGame){
			try{
				ResumeData dResumeData= Helper.RESUME_GAME_LIST.get(resumeIndex);
				filePath=dResumeData.getFilePath();
				fileThumb=dResumeData.getFileThumb();
				fileName=dResumeData.getFileName();
				// Stored seconds are split back into the clock, for example 125 s becomes 2 min
				// and 5 s.
				min=dResumeData.getTimeInSec()/60;
				sec=dResumeData.getTimeInSec()%60;
				row=col=dResumeData.getPieces();
			}catch(Exception e){
				isResumeGame=false;
				e.printStackTrace();
			}
			
		}
		
		// The share text gets the piece count, e.g. 16 for a 4x4 grid; this must follow the resume
		// branch so a resumed grid size is used.
		socialSharing=new SocialSharing(this,row*col,"slide pieces puzzle");
		getCameraWidthAndHeight();

		final Camera dCamera = new Camera(0, 0, Helper.CAMERA_WIDTH,Helper.CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true,EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(), dCamera);
		
		engineOptions.setNeedsSound(true);
		engineOptions.setNeedsMusic(true);

		return new Engine(engineOptions);
	}
	
	/**
	 * The camera size is computed once and cached in shared preferences, so later launches reuse
	 * the stored width and height instead of measuring the display again.
	 */
	private void getCameraWidthAndHeight() {
		boolean isCameraSet = dSharedPreferences.getBoolean("CameraSizeSet",false);
		if (!isCameraSet) {
			calculationOfCameraWidthAndHeight();
		} else {
			Helper.CAMERA_WIDTH = dSharedPreferences.getInt("CAMERA_WIDTH",Helper.CAMERA_WIDTH);
			Helper.CAMERA_HEIGHT = dSharedPreferences.getInt("CAMERA_HEIGHT",Helper.CAMERA_HEIGHT);
		}
	}
	
	/**
	 * Widens or heightens the base size so its aspect matches the screen while the other side
	 * stays fixed. With a 480x800 base on a 1080x1920 screen, the screen ratio 0.5625 is below
	 * 0.6, so the height becomes 480 / 0.5625 = 853.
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

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		SharedPreferences.Editor edit = preferences.edit();
		// This flag is what getCameraWidthAndHeight checks on later launches.
		edit.putBoolean("CameraSizeSet", true);
		edit.putInt("CAMERA_WIDTH", Helper.CAMERA_WIDTH);
		edit.putInt("CAMERA_HEIGHT", Helper.CAMERA_HEIGHT);
		edit.commit();

	}

	@Override
	public void onLoadResources() {

		// Only the clock font loads in the engine's resource step; the other graphics, the sounds
		// and the puzzle image load later on the thread started in onLoadScene.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("bg/");
		FontFactory.setAssetBasePath("font/");
			dTimeFont = UtilAndEngine.loadFont(this,512, 512, 32, "verdanab.ttf", Color.BLACK);

	}

	/**
	 * Runs on the loader thread. Asset base paths are global to each factory, so each group of
	 * loads sets its folder first. A sound or music file that fails to load leaves its field null
	 * and only logs the error.
	 */
	private void loadOtherGameGraphics() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("button/");
		
		dButtonBGRegion = UtilAndEngine.loadTiledTextureRegion(this,256, 128, 2, 1, "buttonbg.png");
		dBackRegion = UtilAndEngine.loadTextureRegion(this,64, 64, "back.png");
		dHomeRegion = UtilAndEngine.loadTextureRegion(this,64, 64, "home.png");
		dPausedRegion = UtilAndEngine.loadTextureRegion(this,64, 64, "pause.png");
		dRestartRegion = UtilAndEngine.loadTextureRegion(this,64, 64, "refresh.png");
		dImagesViewRegion = UtilAndEngine.loadTextureRegion(this,64, 64, "eye.png");
		dFBRegion = UtilAndEngine.loadTiledTextureRegion(this,256, 128, 2, 1, "fb.png");
		dTwitterRegion = UtilAndEngine.loadTiledTextureRegion(this,256, 128, 2, 1, "twitter.png");
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("bg/");
		dWhiteBGRegion = UtilAndEngine.loadTextureRegion(this,256, 256, "whitebg.png");
		dShareBGRegion = UtilAndEngine.loadTextureRegion(this,512, 512, "pausedbg.png");
		
		FontFactory.setAssetBasePath("font/");
		dTimeDialogFont = UtilAndEngine.loadFont(this,512, 512, 48, "verdanab.ttf", 0xFFFFCD33);
		dShareFont = UtilAndEngine.loadFont(this,512, 512, 24, "verdanab.ttf", Color.BLACK);

		SoundFactory.setAssetBasePath("sound/");
		try {
			dButtonClickSound = SoundFactory.createSoundFromAsset(getEngine()
					.getSoundManager(), this, "buttonclick.mp3");
		} catch (IOException e) {
			Debug.e(e);
		}
		
		try {
			dSwapTiledSound = SoundFactory.createSoundFromAsset(getEngine()
					.getSoundManager(), this, "puzzletileswap.mp3");
		} catch (IOException e) {
			Debug.e(e);
		}
		
		try {
			dSmallCrowdSound = SoundFactory.createSoundFromAsset(getEngine()
					.getSoundManager(), this, "smallcrowd.mp3");
		} catch (IOException e) {
			Debug.e(e);
		}

		MusicFactory.setAssetBasePath("sound/");
		try {
			dGameCompleteMusic = MusicFactory.createMusicFromAsset(
					getMusicManager(), this, "tada.mp3");
		} catch (IOException e) {
			Debug.e(e);
		}
		

	}

	/**
	 * Builds the tiled board region (col by row tiles) and the whole-image preview region from one
	 * bitmap source. A null path or a failed load sends the player back to the gallery; a missing
	 * local file only shows a toast and returns, leaving the preview region unset so the loader
	 * thread reports PROBLEM_WITH_IMAGES.
	 */
	private void loadPuzzleImage() {
	boolean isSetAssetsImage = false;
		if(filePath == null) {
			isSetAssetsImage = true;
		} else {
			try{
				Bitmap bitmap = null;
				// Non-local paths are read as asset paths; local ones must exist on disk first.
				if(!isLocal) {
					bitmap = Utils.getBitmapFromAssets(filePath, this);
				} else {
					File file = new File(filePath);
					if(!file.exists()) {
						UtilAndEngine.showToast(this,"Image not exists ... !");
						return;
					}
					bitmap = Utils.getBitmapFromImagePath(filePath);
				}
				BitmapTextureAtlasSource source = new BitmapTextureAtlasSource(bitmap);
				dImageRegion = UtilAndEngine.loadTiledTextureRegionFromSource(this,source, 1024, 1024, col, row);
				dImageViewRegion = UtilAndEngine.loadTextureRegionFromSource(this,source, 1024, 1024);
			} catch(Exception e) {
				e.printStackTrace();
				UtilAndEngine.showToast(this,"Selected Image is very large ... !");
				isSetAssetsImage = true;
			}
		}
		// Reached for a null path or a load failure; it leaves this activity for the gallery
		// screen.
		if(isSetAssetsImage) {
			try{
				UtilAndEngine.showToast(this,"Image not Found ... !");
				startActivity(new Intent(this, PuzzleGallaryScreen.class));
				finish();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public Scene onLoadScene() {
		myBlocks = new ArrayList<MySlideBlock>();
		dScene = new Scene();
		dScene.setBackground(new ColorBackground(1, 1, 1));
		dScene.setAlpha(0.0f);
		
		dTitletext = new ChangeableText(20, 20,dTimeFont, "",25);
		dScene.attachChild(dTitletext);

		// Loading happens off the engine thread; the outcome goes back through dHandler, and only
		// a non-null preview region counts as success.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try{
					loadOtherGameGraphics();
					loadPuzzleImage();
					dHandler.sendEmptyMessage(dImageViewRegion != null ? IMAGES_LOADED : PROBLEM_WITH_IMAGES);
				}catch(Exception e){e.printStackTrace();dHandler.sendEmptyMessage(PROBLEM_WITH_IMAGES);}
			}
		}).start();

		dScene.setOnAreaTouchListener(this);
		dScene.setOnSceneTouchListener(this);

		return dScene;
	}
	/**
	 * Message codes for dHandler, posted from the loader thread, the Timer thread, touch handlers
	 * and the music completion callback.
	 */
	private static final int GAME_COMPLETED=0,TIME=1,IMAGES_LOADED=2,PROBLEM_WITH_IMAGES=3,GAME_COMPLETED_DIALOG=4,
			PLAY_SMALL_CROWD=5,DISPLAY_PAUSED_LAYOUT=6,HIDE_PAUSED_LAYOUT=7;

	/**
	 * Created as a field, so it is bound to the main thread's looper; every Android view change
	 * and board build is funnelled through it.
	 */
	Handler dHandler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case GAME_COMPLETED:
				// The finished grid size is recorded in the database only for a named image and
				// grids up to 15 cells a side; then the share dialog is built and shown over the
				// board.
				if(fileName!=null){
					if(row<=15){
						DBGameMultiUser dba=new DBGameMultiUser(GameSlide.this);
						dba.open();
						dba.updateImageGrid(fileName,row);
						dba.close();
					}
				}
				createChildGameShareScreen();
				// In this AndEngine signature the flags are modal draw, update and touch: the
				// board stays drawn underneath while updates and touches go only to the share
				// scene.
				dScene.setChildScene(dShareScene, false, true, true);
				break;
			case TIME:
				// DecimalFormat with two minimum integer digits pads each part, so 1 min 5 s shows
				// as 01:05.
				dTimerText.setText(df.format(min) + ":"	+ df.format(sec)); 
				break;
			case IMAGES_LOADED:
				setPuzzleDataOnScene();
				break;
			case PROBLEM_WITH_IMAGES:
				UtilAndEngine.showToast(GameSlide.this, "Problem in loading Images ... Please try again ...!"); 
				break;
			case GAME_COMPLETED_DIALOG:
				setGameCompleteScreen();
				break;
			case PLAY_SMALL_CROWD:
				// Played after the completion tune finishes, or at once if starting the tune
				// threw.
				if(isSound&&(dSmallCrowdSound!=null))
					dSmallCrowdSound.play();
				break;
			case DISPLAY_PAUSED_LAYOUT:
				createPausedAndMoreGamesLayout();
				((LinearLayout)findViewById(R.id.ll_Game_Paused_GamePlay)).setVisibility(View.VISIBLE);
				break;
			case HIDE_PAUSED_LAYOUT:
				((LinearLayout)findViewById(R.id.ll_Game_Paused_GamePlay)).setVisibility(View.GONE);
				break;
			}
		}
	};
	@Override
	public void onLoadComplete() {
		
	}

	/**
	 * Runs on the main thread once images are loaded: lays out the blocks, then the buttons and
	 * clock, starts the timer, and finally puts the full image over the board at zero alpha for
	 * the preview button.
	 */
	public void setPuzzleDataOnScene(){
		setRowAndCol();
		setButton();
		startTimer();
		
		// The preview spans exactly the board rectangle, col*blockWidth by row*blockHeight from
		// startX, startY, so it covers every block when made visible.
		dImagesView = new Sprite(startX, startY,blockWidth*col,blockHeight*row ,dImageViewRegion.deepCopy());
		dImagesView.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		dImagesView.setAlpha(0);
		dScene.attachChild(dImagesView);
		
	
		if(!isLocal)
		dTitletext.setText("");
	}
	/**
	 * Any running Timer is cancelled first so a second call never leaves two ticking tasks.
	 */
	private void startTimer(){
		if (dTimer != null) {
			dTimer.cancel();
			dTimer = null;
		}

		dTimer = new Timer();
		dTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Ticks fire every 1000 ms from the start but only count while the game runs, is
				// not completed and has no pause overlay; when sec reaches 60 it rolls to 0 and
				// min goes up, so 0:59 becomes 1:00.
				if(!isGamePause&&!isGameCompleted&&!isPausedDialogShow){
					sec++;
					if(sec==60){
						min++;
						sec=0;
					}
					dHandler.sendEmptyMessage(TIME);
				}
			}
		}, 0, 1000);
	}
	/**
	 * Places the clock near the top right and a bottom bar with restart, preview and pause
	 * buttons, each a tagged background sprite registered as a touch area.
	 */
	private void setButton()
	{
		dTimerText = new ChangeableText(Helper.CAMERA_WIDTH*0.9f,  55, dTimeFont, "00:00", 8);
		// The clock is moved so its right edge sits half its own width from the screen edge,
		// whatever the camera width.
		dTimerText.setPosition(Helper.CAMERA_WIDTH-dTimerText.getWidthScaled()*1.5f,  dTimerText.getY());
		dScene.attachChild(dTimerText);

		// The bar entity sits 1.2 button heights above the bottom; button coordinates passed below
		// are relative to it.
		float y = Helper.CAMERA_HEIGHT - dButtonBGRegion.getTileHeight()*1.2f;
		gameButtonEntity = new Entity(0,y);
		float x= dRestartRegion.getWidth() ;
		
		setButton(x,0,dRestartRegion,BUTTON_RESTART,dScene);	
		x=    (Helper.CAMERA_WIDTH-dButtonBGRegion.getTileWidth())/2    ;
		setButton(x,0,dImagesViewRegion,BUTTON_IMAGE_VIEW,dScene);
		x= Helper.CAMERA_WIDTH-dButtonBGRegion.getTileWidth()*1.5f;
		setButton(x,0,dPausedRegion,BUTTON_PAUSED,dScene);
		
		dScene.attachChild(gameButtonEntity);
	}
	/**
	 * Entered from the completion check: writes the showNetworkDialog preference as false, freezes
	 * the timer through isGameCompleted, plays the tune and queues the bar rebuild on the engine's
	 * update thread.
	 */
	private void setGameCompleteScreen(){
		
		dEditor.putBoolean("showNetworkDialog", false);
		dEditor.commit();
		
		isGameCompleted=true;
		
		if(isSound&&(dGameCompleteMusic!=null)){
			try{
				dGameCompleteMusic.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						dHandler.sendEmptyMessage(PLAY_SMALL_CROWD);
					}
				});
				dGameCompleteMusic.play();
			}catch(Exception e){
				dHandler.sendEmptyMessage(PLAY_SMALL_CROWD);
			}
		}
		// Detaching and attaching entities runs on the update thread so the scene graph changes
		// between engine updates rather than while the engine walks it.
		runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				gameButtonEntity.detachChildren();
				setGameCompleteScreenWithTimeAndBackButton();
			}
		});
	}
	/**
	 * Records stats and submits achievements, then refills the emptied bar with a back button and
	 * the final time centred at two thirds of the screen width.
	 */
	private void setGameCompleteScreenWithTimeAndBackButton(){
		
		//Achievements
		addAchievements();
		addAchievementsGameCenter();
		
		float x = dBackRegion.getWidth() ;
		float y = 0;
		setButton(x,y,dBackRegion,BUTTON_GAME_COMPLETE_BACK,dScene);
		
		y = -20;
		Text text = new Text(x, y, dTimeFont, "solved in");
		text.setPosition(Helper.CAMERA_WIDTH*2/3-text.getWidth()*0.5f, -20);
		gameButtonEntity.attachChild(text);
		
		
		y = text.getHeight()/2;
		Text textTime = new Text(x, y,dTimeDialogFont, df.format(min) + ":"	+ df.format(sec)+" s");
		
		textTime.setPosition(Helper.CAMERA_WIDTH*2/3-textTime.getWidth()*0.5f,  textTime.getY());
		gameButtonEntity.attachChild(textTime);
	}
	/**
	 * Builds the share dialog: a full-screen white sprite, the panel scaled by 1.2, the time text,
	 * a share prompt, an fb button at the panel's right and a home button at its left, both tagged
	 * for clickAfterGameCompletedButton.
	 */
	private void createChildGameShareScreen(){
		
		float y = 250;
		float x = (Helper.CAMERA_WIDTH - dShareBGRegion.getWidth()) / 2;
		
		dShareScene = new Scene();
		dShareScene.setBackgroundEnabled(false);
		
		dShareScene.attachChild(new Sprite(0, 0,Helper.CAMERA_WIDTH, Helper.CAMERA_HEIGHT, dWhiteBGRegion));
		
		Sprite bg = new Sprite(x, y, dShareBGRegion);
		bg.setScale(1.2f);
		dShareScene.attachChild(bg);
		
		y+=10;
		Text text = new Text(x, y, dTimeFont, "solved in");
		text.setPosition((Helper.CAMERA_WIDTH-text.getWidth())/2, y);
		dShareScene.attachChild(text);

		//Time for share in social
		socialSharing.setTime(df.format(min)+":"+df.format(sec));
		
		y+=text.getHeight();
		Text textTime = new Text(x, y, dTimeDialogFont, df.format(min) + ":"	+ df.format(sec)+" s");
		textTime.setPosition((Helper.CAMERA_WIDTH-textTime.getWidth())/2, y);
		dShareScene.attachChild(textTime);
		
		y+=textTime.getHeight()*1.2f;
		Text shareText = new Text(x, y, dShareFont, "share with friends:");
		shareText.setPosition(	(Helper.CAMERA_WIDTH - shareText.getWidth()) / 2,y);
		dShareScene.attachChild(shareText);

		x = (Helper.CAMERA_WIDTH + dShareBGRegion.getWidth()) / 2;
		// Both buttons sit on one row near the panel bottom: panel height plus 240 minus 1.2
		// button heights, with the fb button inset 1.2 button widths from the panel's right edge.
		y = dShareBGRegion.getHeight()+240 - dFBRegion.getTileHeight()*1.2f;
		x -= dFBRegion.getTileWidth()*1.2f;
		
		AnimatedSprite fb=new AnimatedSprite(x, y, dFBRegion.deepCopy());
		fb.setUserData(BUTTON_FB);
		dShareScene.registerTouchArea(fb);
		dShareScene.attachChild(fb);
		
		x = (Helper.CAMERA_WIDTH - dShareBGRegion.getWidth()) / 2+10;
		AnimatedSprite animatedSprite = new AnimatedSprite(x,y, dButtonBGRegion.deepCopy());
		animatedSprite.setUserData(BUTTON_HOME);
		dShareScene.attachChild(animatedSprite);
		dShareScene.registerTouchArea(animatedSprite);

		x += (animatedSprite.getWidth() - dHomeRegion.getWidth()) / 2;
		y += (animatedSprite.getHeight() - dHomeRegion.getHeight()) / 2;

		Sprite sprite = new Sprite(x, y, dHomeRegion.deepCopy());
		dShareScene.attachChild(sprite);

		dShareScene.setOnAreaTouchListener(this);
	}

	/**
	 * Adds one tagged button to the bar: the background's tag drives the click handler and the
	 * icon is centred on it. The icon sprite is not a touch area, so taps land on the background.
	 * The Scene parameter shadows the field.
	 */
	private void setButton(float x,float y,TextureRegion region ,String data,Scene dScene){
		
		AnimatedSprite animatedSprite = new AnimatedSprite(x,y, dButtonBGRegion.deepCopy());
		animatedSprite.setUserData(data);
		gameButtonEntity.attachChild(animatedSprite);
		
		dScene.registerTouchArea(animatedSprite);

		// Centring example: a 128-wide background tile and a 64-wide icon shift the icon 32 px
		// right.
		x += (animatedSprite.getWidth() - region.getWidth()) / 2f;
		y += (animatedSprite.getHeight() - region.getHeight()) / 2f;
		
		Sprite sprite = new Sprite(x, y, region.deepCopy());
		gameButtonEntity.attachChild(sprite);
		
	}
	
	/**
	 * Sizes cells, shuffles tile indices into a solvable order or restores a saved board, then
	 * creates one block per cell with its number label. Each block keeps two row-col pairs: its
	 * home cell (setRowCol) and its current cell (setPositionRowCol).
	 */
	private void setRowAndCol()
	{
		int gap=20;
		// Cells start square from the base width less a 20 px gap, then one side shrinks to the
		// tile's aspect; with a 480 base and 3 columns size is 153, and a 2:1 tile gives
		// blockHeight 76.
		int size=(Helper.MAIN_WIDTH-gap)/col;
		blockWidth = size;
		blockHeight = size;

		float width = dImageRegion.getTileWidth();
		float height = dImageRegion.getTileHeight();

		if (width > height){
			float ratio = width / height;
			blockHeight = (int) (blockWidth / ratio);
		} else if (height > width) {
			float ratio = width / height;
			blockWidth = (int) (blockHeight * ratio);
		}

		// startX centres the board across the camera; startY starts at 150 and centres the shrunk
		// board inside the row*size square, e.g. 150 + 3*(153-76)/2 = 265.
		startX = (Helper.CAMERA_WIDTH - col * blockWidth) / 2;
		startY = 150+row * (size - blockHeight) / 2;
		
		// Random Tiled Index
		ArrayList<Integer> tiledList = new ArrayList<Integer>();
		for (int i = 0; i < row * col; i++) {
			tiledList.add(i);
		}
		// A random permutation of 0..row*col-1 in row-major cell order. Slides keep the
		// permutation's parity equal to that of the blank's distance from its home cell, so a board
		// that breaks this rule gets two tiles other than the blank exchanged.
		Collections.shuffle(tiledList);
		// Counts pairs that are out of order, the blank's index included; the solved order has 0
		// inversions.
		int inversions = 0;
		for (int i = 0; i < tiledList.size(); i++) {
			for (int j = i + 1; j < tiledList.size(); j++) {
				if (tiledList.get(i) > tiledList.get(j)) {
					inversions++;
				}
			}
		}
		int blank = tiledList.indexOf(row * col - 1);
		// Example on 3x3: 5 inversions with the blank at list index 4 (row 1, column 1) gives 5 +
		// 1 + 1 = 7, odd, so tiles 0 and 1 are swapped; a single swap changes the inversion count
		// by an odd number, making the sum even.
		if ((inversions + row - 1 - blank / col + col - 1 - blank % col) % 2 != 0) {
			Collections.swap(tiledList, tiledList.indexOf(0), tiledList.indexOf(1));
		}

		HashMap<Point, Point> resumeSlidePos=new HashMap<Point, Point>();
		HashMap<Point, Point> resumeSlideRowCol=new HashMap<Point, Point>();
		HashMap<Point, Integer> gridTiledBlock=new HashMap<Point, Integer>();
		
		// A resumed board takes each cell's tile index, pixel position and home cell from the
		// saved entry, keyed by the cell's row-col Point; the entry is then removed from the list.
		if(isResumeGame){
			gridTiledBlock=Helper.RESUME_GAME_LIST.get(resumeIndex).getGridBlockTiled();
			resumeSlidePos=Helper.RESUME_GAME_LIST.get(resumeIndex).getBlockPos();
			resumeSlideRowCol=Helper.RESUME_GAME_LIST.get(resumeIndex).getBlockRowCol();
			
			//Remove old game 
			Helper.RESUME_GAME_LIST.remove(resumeIndex);
		}
		

		int x, y = startY;
		
		Point currentBlock=new Point(0,0);
		Point currentPos=new Point(0,0);
		
		for (int r = 0; r < row; r++) 
		{
			x = startX;
			for (int c = 0; c < col; c++) 
			{
				int tiled;
				// Grid cells map row r, column c to list index r*col + c, so cell (1,2) on a 3x3
				// grid reads index 5.
				if(isResumeGame)
				{
					currentBlock=new Point(r, c);
					tiled= gridTiledBlock.get(currentBlock);
					currentPos=resumeSlidePos.get(currentBlock);
									
				}
				else {
					tiled = tiledList.get(r * col + c);
				}

				
				MySlideBlock block;
				
				if(isResumeGame){
					block = new MySlideBlock(currentPos.x, currentPos.y, blockWidth,blockHeight, dImageRegion.deepCopy(),this);
					currentBlock=resumeSlideRowCol.get(currentBlock);
					block.setRowCol(new Point(currentBlock));
				}
				else{
					block = new MySlideBlock(x, y, blockWidth,blockHeight, dImageRegion.deepCopy(),this);
					// Home cell from the tile index: tile 7 on a 3-column grid belongs at row 2,
					// column 1.
					currentBlock.x=tiled/col;
					currentBlock.y=tiled-currentBlock.x*col;
					block.setRowCol(currentBlock);
			
				}
				// Labels are one-based, so tile index 0 shows 1; on blocks narrower than 100 px
				// the label scales down in proportion, e.g. 0.8 at 80 px.
				Text text=new Text(1, 1, dShareFont, ""+(tiled+1));
				text.setScaleCenter(0, 0);
				if(blockWidth<100)
				text.setScale(blockWidth/100.f);
				block.attachChild(text);
				
				block.setPositionRowCol(new Point(r, c));
				block.setCurrentTileIndex(tiled);

				// The highest index is the blank: drawn at half alpha and never registered as a
				// touch area, so it cannot be dragged.
				if (tiled == row * col - 1){
					blankMySlideBlock = block;
					blankMySlideBlock.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
					blankMySlideBlock.setAlpha(0.5f);
				}
				else{
					dScene.registerTouchArea(block);
				}
				
				
				dScene.attachChild(block);
				myBlocks.add(block);

				x += blockWidth;
			}
			y += blockHeight;
		}
	}

	/**
	 * Drags the block picked in onAreaTouched: moves keep the block centred under the finger, and
	 * release resolves the move, checks for a solved board and hides the preview. Nothing happens
	 * while the pause overlay is up.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene,TouchEvent pSceneTouchEvent) {
		if (!isPausedDialogShow) {
			if (pSceneTouchEvent.isActionMove() && moveMySlideBlock != null) {
				moveMySlideBlock.setPosition(pSceneTouchEvent.getX() - blockWidth * 0.5f, pSceneTouchEvent.getY()- blockHeight * 0.5f);
			}

			if (pSceneTouchEvent.isActionUp() ) {
				if (moveMySlideBlock != null) 
				{
					setAndCalculateMoveBlockPosition();
				if (checkGameCompleted()){
					dHandler.sendEmptyMessage(GAME_COMPLETED_DIALOG);
				}
					checkImagePreview();
				}
				// Cleared on every release, even one with no block picked, so the next drag must
				// start with a fresh touch down.
				moveMySlideBlock = null;
			}
			else
				return true;
		}
		return false;
	}

	/**
	 * Turns a drag into at most one step: a shift of more than half a cell along exactly one axis
	 * picks the neighbouring cell, and the block moves there only if that cell is in the grid and
	 * holds the blank, which then takes the block's old cell. Diagonal drags, short drags and
	 * other targets snap the block back to its previous position.
	 */
	private void setAndCalculateMoveBlockPosition() {

		
		// Previous move pos
		Point prePos = moveMySlideBlock.getPreviousPos();

		// cut block cur pos
		Point cutPos = new Point((int) moveMySlideBlock.getX(), (int) moveMySlideBlock.getY());

		// move block cur row and col
		Point moveRC = moveMySlideBlock.getPositionRowCol();
		// Copy taken before moveRC is changed below, so the original cell can be restored on a
		// rejected move or handed to the blank on an accepted one.
		Point preMovePos = new Point(moveRC);

		/*
		 * Calculation for Moving Slide Block:
		 * check if move to left or right, top or bottom.
		 */
		boolean isSet = false;
		int c;
		// Example with 100 px cells: a release 80 px right of the previous spot gives column +1,
		// while 40 px gives no column change.
		if (Math.abs(cutPos.x - prePos.x) > blockWidth / 2) {
			c = 1;
			if (cutPos.x - prePos.x < 0) {
				c = -1;
			}
			moveRC.y += c;
			isSet = true;
		}

		int r;
		if (Math.abs(cutPos.y - prePos.y) > blockHeight / 2) {
			r = 1;
			if (cutPos.y - prePos.y < 0) {
				r = -1;
			}
			moveRC.x += r;
			// A change on the second axis after the first turns isSet off, so a drag past half a
			// cell both ways is rejected as diagonal.
			if (!isSet) {
				isSet = true;
			} else {
				isSet = false;
			}
		}

		
		
		if (isSet) {
			// Steps off the grid, such as left from column 0, are rejected.
			if (moveRC.x < 0 || moveRC.y < 0 || moveRC.x >= row
					|| moveRC.y >= col) {
				isSet = false;
			} else {
				Point blankRowCol=blankMySlideBlock.getPositionRowCol();
					
					// Only a step onto the blank's current cell is accepted; both blocks then snap
					// to pixel positions derived from their new cells.
					if(blankRowCol.x==moveRC.x && blankRowCol.y==moveRC.y){
					if(isSound)
						dSwapTiledSound.play();
					moveMySlideBlock.setPositionRowCol(moveRC);
					Point newPos = getPositionFromRowCol(moveRC);
					moveMySlideBlock.setPosition(newPos.x, newPos.y);
					moveMySlideBlock.setPreviousPos();
					
					
					//Swap Blank Tiled
					blankMySlideBlock.setPositionRowCol(preMovePos);
					newPos = getPositionFromRowCol(preMovePos);
					blankMySlideBlock.setPosition(newPos.x,newPos.y);
				}else{
					isSet = false;
				}
			}
		}

		if (!isSet) {
			moveMySlideBlock.setPositionRowCol(preMovePos);
			Point point = moveMySlideBlock.getPreviousPos();
			moveMySlideBlock.setPosition(point.x, point.y);
		}
	}

	/**
	 * Cell to pixel: Point.x is the row and Point.y the column, so cell (1,2) with 100 px cells
	 * sits at startX + 200, startY + 100.
	 */
	private Point getPositionFromRowCol(Point point) {
		return new Point(startX + point.y * blockWidth, startY
				+ point.x * blockHeight);
	}


	/**
	 * Routes taps by mode: with the share dialog up, button presses go to
	 * clickAfterGameCompletedButton; after completion but before that dialog, a release on a
	 * touched sprite opens it without checking its tag; during play a touched block is picked for
	 * dragging and bar buttons act. All is ignored while the pause overlay shows.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {

		if (!isPausedDialogShow){
			if (isShowShareDialog){
			

				AnimatedSprite sprite = (AnimatedSprite) pTouchArea;

				if (pSceneTouchEvent.isActionDown()){
					if(isSound)
						dButtonClickSound.play();
					// Tile 1 of the background is the pressed look; a move or release returns it
					// to tile 0.
					sprite.setCurrentTileIndex(1);
				}
				if (pSceneTouchEvent.isActionMove()){
					sprite.setCurrentTileIndex(0);
				}
					
				if (pSceneTouchEvent.isActionUp()){
					sprite.setCurrentTileIndex(0);
					clickAfterGameCompletedButton(sprite.getUserData().toString().trim());
				}
				return true;
			}
			else if (isGameCompleted){
				
			

				AnimatedSprite sprite = (AnimatedSprite) pTouchArea;

			
				if (pSceneTouchEvent.isActionDown()){
					if(isSound)
						dButtonClickSound.play();
					sprite.setCurrentTileIndex(1);
				}
				if (pSceneTouchEvent.isActionMove()){
					sprite.setCurrentTileIndex(0);
				}
					
				if (pSceneTouchEvent.isActionUp()) {
					sprite.setCurrentTileIndex(0);
					isShowShareDialog=true;
					dHandler.sendEmptyMessage(GAME_COMPLETED);
				}
				return true;
				
			}else if (pTouchArea instanceof MySlideBlock) {
			
				MySlideBlock myBlock = (MySlideBlock) pTouchArea;

			
				if (pSceneTouchEvent.isActionDown()){
					moveMySlideBlock = myBlock;
				}
				// Returning false lets the scene touch listener receive the same events and drag
				// the block.
				return false;
				
			}else if (pTouchArea instanceof AnimatedSprite) {
			

				AnimatedSprite sprite = (AnimatedSprite) pTouchArea;
				String data=sprite.getUserData().toString().trim();

				// The preview button acts on both press and release, so the full image shows while
				// it is held and hides when let go; other buttons act only on release.
				if(pSceneTouchEvent.isActionDown()){
					if(data.equals(BUTTON_IMAGE_VIEW)){
						clickOnGamePlayButton(data);
					}
				}
				else if(pSceneTouchEvent.isActionUp()){
					if(isSound)
						dButtonClickSound.play();
					clickOnGamePlayButton(data);
				}
				return true;
			}
		}
		return false;
	}
	/**
	 * Pause and restart first hide any preview; pause raises the Android overlay through dHandler,
	 * which runs the view change on the main thread.
	 */
	private void clickOnGamePlayButton(String data){
		if (data.equals(BUTTON_PAUSED)){
			checkImagePreview();
			isPausedDialogShow=true;
			dHandler.sendEmptyMessage(DISPLAY_PAUSED_LAYOUT);
		}
		else if(data.equals(BUTTON_RESTART)){
			checkImagePreview();
			clickOnRestartButton();
		}
		
		else if(data.equals(BUTTON_IMAGE_VIEW)){
			if(!isShowImagePreview){
				isHintUse=true;
				isShowImagePreview=true;
				dImagesView.setAlpha(1.0f);
			}else{
				checkImagePreview();
			}
		}
	}
	/**
	 * Does nothing when the preview is already hidden.
	 */
	private void checkImagePreview(){
		if(isShowImagePreview){
			dImagesView.setAlpha(0.0f);
			isShowImagePreview=false;
		}
	}
	
	/**
	 * Restart goes through the difficulty screen with the same image extras rather than
	 * reshuffling in place; the base class's inotherActivity flag is set before leaving.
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
	
	/**
	 * Clears the stored resume preference when no saved games remain, then shares the image path
	 * through fb or twitter, or finishes on home.
	 */
	private void clickAfterGameCompletedButton(String data){
		if(Helper.RESUME_GAME_LIST.size()==0){
			dEditor.putBoolean("resume", false);
			dEditor.commit();
		}
		if(data.equals(BUTTON_FB)){
			socialSharing.shareInFB(filePath);
		}else
		if(data.equals(BUTTON_TWITTER)){
			socialSharing.sendTweet(filePath);
		}
		else if(data.equals(BUTTON_HOME)){
			inotherActivity=true;
			finish();
			
		}
	}

	
	/**
	 * Saves the board for resuming, only for non-local images with some elapsed time. When the
	 * list already holds 10 or more entries, the one at index 0 is removed before adding. Each
	 * cell's Point keys its tile index, pixel position and home cell.
	 */
	private void setResumeGame() {
		
		if (!isLocal) {
			if (sec == 0 && min == 0) {
				//no need resume option
			} else {

				if(Helper.RESUME_GAME_LIST.size()>=10)
				Helper.RESUME_GAME_LIST.remove(0);

				HashMap<Point, Point> resumeSlidePos = new HashMap<Point, Point>();
				HashMap<Point, Point> resumeSlideRowCol = new HashMap<Point, Point>();
				HashMap<Point, Integer> gridTiledBlock = new HashMap<Point, Integer>();
				
				// Keys are the blocks' current cells, matching how setRowAndCol looks entries up
				// for cell (r, c).
				int size = myBlocks.size();
				for (int i = 0; i < size; i++) {
					MySlideBlock block = myBlocks.get(i);
					Point point= block.getPositionRowCol();
					
					gridTiledBlock.put(point, block.getCurrentTileIndex());
					resumeSlidePos.put(point, new Point(
							(int) block.getX(), (int) block.getY()));
					resumeSlideRowCol.put(point, block.getRowCol());
				}

				ResumeData dResumeData = new ResumeData();
				dResumeData.setPuzzleType("Slide Puzzle");
				// Time is stored in seconds, e.g. 2:05 becomes 125, and the grid side serves as
				// the piece count.
				dResumeData.setTimeInSec(sec + (min * 60));
				dResumeData.setFilePath(filePath);
				dResumeData.setFileThumb(fileThumb);
				dResumeData.setFileName(fileName);
				dResumeData.setPieces(row);
				dResumeData.setGridBlockTiled(gridTiledBlock);
				dResumeData.setBlockPos(resumeSlidePos);
				dResumeData.setBlockRowCol(resumeSlideRowCol);

				Helper.RESUME_GAME_LIST.add(dResumeData);
				dEditor.putBoolean("resume", true);
				dEditor.commit();
			}
		}
	}

	/**
	 * Solved when every block's current cell equals its home cell; the first mismatch stops the
	 * scan. Relies on myBlocks holding row*col blocks.
	 */
	private boolean checkGameCompleted() {

		boolean gameCompleted = true;
		for (int i = 0; i < row * col; i++) {
			MySlideBlock block = myBlocks.get(i);
			Point rowCol = new Point(block.getRowCol());
			Point cutRowCol = new Point(block.getPositionRowCol());

			if (rowCol.x != cutRowCol.x || rowCol.y != cutRowCol.y) {
				gameCompleted = false;
				break;
			}
		}
		return gameCompleted;
	}
	/**
	 * Back is ignored once the game is complete; during preview it only hides the image, otherwise
	 * the board is saved for resuming before leaving.
	 */
	@Override
	public void onBackPressed() {
		if (!isGameCompleted){
			if(isShowImagePreview){
				dImagesView.setAlpha(0.0f);
				isShowImagePreview=false;
			}else{
				setResumeGame();
				inotherActivity = true;
				super.onBackPressed();
			}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Lifecycle callbacks toggle isGamePause so the Timer task skips counting while the
		// activity is not in front; pause and resume also stop and start the engine.
		isGamePause=false;
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		isGamePause=true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isGamePause=false;
		getEngine().start();
	}

	@Override
	protected void onPause() {
		isGamePause=true;
		getEngine().stop();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// The crowd sound may still be playing when the activity closes, and the timer is
		// cancelled so its thread stops posting to dHandler.
		if(dSmallCrowdSound!=null)
			dSmallCrowdSound.stop();
			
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
	 * Wires the three pause overlay buttons to onTouch each time the overlay is shown.
	 */
	private void createPausedAndMoreGamesLayout() {
		((LinearLayout)findViewById(R.id.ll_Play_GamePlay)).setOnTouchListener(this);
		((LinearLayout)findViewById(R.id.ll_Home_GamePlay)).setOnTouchListener(this);
		((LinearLayout)findViewById(R.id.ll_Gallery_GamePlay)).setOnTouchListener(this);
	}
	/**
	 * Pause overlay input: play shows its pressed background on press, and on release clears the
	 * image loader cache, lifts the pause flag and hides the overlay. Home and gallery save a
	 * resume entry and finish; gallery also clears the cache and opens the gallery screen first.
	 * Always consumes the event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(v.getId() == R.id.ll_Play_GamePlay){
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN: v.setBackgroundResource(R.drawable.playselected); break;
			case MotionEvent.ACTION_UP: v.setBackgroundResource(R.drawable.play);
			clearImageLoaderCache();
			isPausedDialogShow = false;
			dHandler.sendEmptyMessage(HIDE_PAUSED_LAYOUT);
			break;
		}}else{
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN: v.setBackgroundResource(R.drawable.blackbuttonselected); break;
			case MotionEvent.ACTION_UP: v.setBackgroundResource(R.drawable.blackbutton);
				inotherActivity = true;
				setResumeGame();
				if(v.getId() == R.id.ll_Gallery_GamePlay){
					clearImageLoaderCache();
				startActivity(new Intent(this, PuzzleGallaryScreen.class));
				}
			finish();
			break;
		}
		}
		return true;
	}
	/**
	 * Recycles every non-null cached entry before clearing the shared ImageLoader cache; any
	 * exception is printed and ignored.
	 */
	private void clearImageLoaderCache() {
		try{
			if(ImageLoader.cache != null) {
				int size = ImageLoader.cache.size();
				for(int i=0; i<size; i++) {
					if(ImageLoader.cache.get(i) != null) {
						ImageLoader.cache.get(i).recycle();
					}
				}
				ImageLoader.cache.clear();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Once signed in, the games client is stored and achievements and leaderboards are submitted
	 * right away.
	 */
	@Override
	public void onSignInSucceeded() {
		super.onSignInSucceeded();
		mGamesClient = getGamesClient();
		if(mGamesClient != null) {
			addAchievementsGameCenter();
		}
	}
	/**
	 * Counts finished games and keeps the best time per grid size in milliseconds under the
	 * leaderboard id key, where 0 means no time yet. A 1:05 finish stores 65000 and replaces a
	 * stored 70000, but not a stored 60000.
	 */
	private void addAchievements() {
		int totalNoOfGames = dSharedPreferences.getInt("noofGamePlayed", 0);
		++totalNoOfGames;
		dEditor.putInt("noofGamePlayed", totalNoOfGames);
		dEditor.commit();
		
		String id = Leaderboards.getLeaderboardId(this, row);
		if(id != null) {
			int value = ((min*60) + sec)*1000;
			if((dSharedPreferences.getInt(id, 0) == 0) || (dSharedPreferences.getInt(id, 0) > value)) {
				dEditor.putInt(id, value);
			}
		}
		dEditor.commit();
	}
	/**
	 * Called at completion and again after sign-in; mGamesClient is only assigned in
	 * onSignInSucceeded.
	 */
	private void addAchievementsGameCenter() {
		Achievements.addAchievements(mGamesClient, this);
		Leaderboards.addLeaderboards(mGamesClient, this);
	}
}

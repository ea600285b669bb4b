/*
 * Runs one square jigsaw puzzle round on AndEngine. It reads the grid size and image source from
 * the launching intent, or from a saved entry in Helper.RESUME_GAME_LIST, and cuts the image into
 * interlocking masked pieces on a worker thread. It then scatters the pieces over a level three
 * camera-sizes wide and tall, where touches either drag a piece group or pan the camera and a seek
 * bar sets zoom. The worker thread and a one-second timer report back through dHandler message
 * codes 0 to 7, which do the UI work on the main thread. When MyJigsawBlock.setAfterTouchUp
 * reports completion, the bottom buttons give way to the solved time, play statistics are
 * recorded, and a share scene follows; leaving early saves piece positions so the round can be
 * resumed.
 */
package com.beltatra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.GamesClient;
import com.jigsaw.catspuzzle.R;
import com.beltatra.db.DBGameMultiUser;
import com.beltatra.game.ImageLoader;
import com.beltatra.game.MyJigsawBlock;
import com.beltatra.game.ResumeData;
import com.beltatra.helper.Achievements;
import com.beltatra.helper.Helper;
import com.beltatra.helper.Leaderboards;
import com.beltatra.jigsaw.Mask;
import com.beltatra.socialshare.SocialSharing;
import com.beltatra.util.BitmapTextureAtlasSource;
import com.beltatra.util.UtilAndEngine;
import com.beltatra.util.Utils;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.SmoothCamera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.Debug;

/**
 * Serves as its own listener for AndEngine scene and area touches, for Android view touches on the
 * pause layout, and for the zoom seek bar.
 */
public class GameJigsaw extends MyBaseGameActivity implements Scene.IOnAreaTouchListener, Scene.IOnSceneTouchListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
	
	/**
	 * Shared source for mask tab choices and the first corner; the scatter in setRowAndCol uses
	 * Math.random instead.
	 */
	private static final Random RANDOM = new Random();
	/* Constants */
	private static String BUTTON_PAUSED = "paused";
	/**
	 * These tags go into sprite user data and are compared, after trim(), in clickOnGamePlayButton
	 * and clickAfterGameCompletedButton.
	 */
	private static String BUTTON_GAME_COMPLETE_BACK = "gameBack";
	private static String BUTTON_HOME = "home";
	private static String BUTTON_FB = "fb";
	private static String BUTTON_TWITTER = "twitter";
	private static String BUTTON_RESTART = "restart";
	private static String BUTTON_IMAGE_VIEW = "imageView";
	
	/* Scene Variable */
	private Scene dScene;
	/**
	 * Shown by displayInterstitial when the puzzle is completed; loadInter reloads it after each
	 * close.
	 */
	private InterstitialAd interstitial;
	private AdView adView;
	private int contAds = 0;
	/**
	 * Stays null until onSignInSucceeded assigns it.
	 */
	private GamesClient mGamesClient;
	/**
	 * Creates the interstitial and starts its first load. The listener requests a fresh ad on
	 * every close, so a later completion in the same activity can show one again.
	 */
	private void loadInter() {
		interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId(getResources().getString(R.string.admob_interstitial));
	    AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.setAdListener(new AdListener() {
		    @Override
		    public void onAdLoaded() {
		    	
		    }
		    @Override
		    public void onAdOpened() {
		    	
		    }
		    @Override
		    public void onAdClosed() {
		    	// A shown interstitial cannot be shown a second time, so a new request is made
		    	// here.
		    	AdRequest adRequest = new AdRequest.Builder().build();
		    	interstitial.loadAd(adRequest);
				contAds++;
		    }
		});
		interstitial.loadAd(adRequest);
	}
	/**
	 * Shows the ad only if a load has already finished; otherwise it returns without waiting.
	 */
	private void displayInterstitial() {
		  if (interstitial.isLoaded()) {
		    interstitial.show();
		  }
	}

	/**
	 * The banner is added to the mainLayout view of the activity layout and starts loading at
	 * once.
	 */
	private void loadBanner() {
		adView = new AdView(this);
		adView.setAdUnitId(getResources().getString(R.string.admob_banner));
		adView.setAdSize(AdSize.SMART_BANNER);
	    LinearLayout layout = (LinearLayout) findViewById(R.id.mainLayout);
        layout.addView(adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	}
	private Scene dShareScene;
	private Entity gameButtonEntity;
	private HUD hud;
	/**
	 * Last screen-space touch point and per-move deltas used by moveScene to pan the camera.
	 */
	private float mTouchY=0, mTouchOffsetY=0;
	private float mTouchX=0, mTouchOffsetX=0;
	/**
	 * Limits on the camera center, set in setVariables so the view stays inside the level.
	 */
	private float cameraMinX,cameraMaxX,cameraMinY,cameraMaxY;
	private SmoothCamera dBoundCamera;
	
	/* Texture Region for start game screen and Loading Screen */
	private TextureRegion dMainBG;
	
	/* Button Region */
	private TiledTextureRegion dButtonBGRegion, dFBRegion,dTwitterRegion;
	private TextureRegion dBackRegion, dHomeRegion, dPausedRegion, dRestartRegion;
	private TextureRegion dImagesViewRegion;
	private TextureRegion dWhiteBGRegion, dShareBGRegion;
	
	/* Title text and fonts */
	private ChangeableText dTitletext;
	private Font dShareFont, dTimeFont, dTimeDialogFont;
	
	/* Texture Region */
	private TextureRegion[][] dImageRegion;
	
	/* Timer and Font */
	private java.util.Timer dTimer;
	private ChangeableText dTimerText;
	/**
	 * Multiplies a piece side to give the margin, offsetX or offsetY, kept on each side of a piece
	 * bitmap for tabs; onLoadEngine replaces it with scaleConstantsBig when the grid is smaller
	 * than 6.
	 */
	private float scaleConstants = 0.33796296F;
	private float scaleConstantsBig = 0.33333334F;
	
	/* Sounds */
	private Sound dButtonClickSound, dSwapTiledSound,dSmallCrowdSound;
	private Music dGameCompleteMusic;
	
	/* Variable */
	private int startX, startY;
	/**
	 * Grid dimension. Both values come from the same "grid" extra or the same resume field, so the
	 * grid is square, and loadJigsaw divides both axes by row.
	 */
	private int row = 3,col = 3;
	/**
	 * Elapsed play time, split into minutes and 0–59 seconds by the timer task.
	 */
	private int sec = 0, min = 0;
	private Bitmap image;
	/**
	 * Cell size in pixels of the scaled image. The offsets are first the margins of the piece
	 * bitmaps, then setRowAndCol recomputes them in on-screen block units.
	 */
	private int pieceWidth,pieceHeight;
	private int offsetX,offsetY;
	/**
	 * myBlocks holds every piece. myMoveJigsawBlocks holds the group returned by setMove(true),
	 * which is shifted by the same delta as the dragged piece.
	 */
	private ArrayList<MyJigsawBlock> myBlocks, myMoveJigsawBlocks;
	private MyJigsawBlock moveMyJigsawBlock;
	private Sprite dImagesView;
	private TextureRegion dImageViewRegion;

	/* Boolean Variable */
	private boolean isPausedDialogShow = false;
	/**
	 * Routes area touches to the share dialog buttons once that dialog is shown.
	 */
	private boolean isShowShareDialog = false;
	private boolean isGameCompleted = false;
	private boolean isShowImagePreview = false;
	private boolean isResumeGame = false;
	private boolean isLocal =false;
	private boolean isGamePause = false;

	/* Shared Preference for data Saving */
	private SharedPreferences dSharedPreferences;
	private SharedPreferences.Editor dEditor;
	
	private String filePath;
	private String fileName;
	private String fileThumb;
	private int blockWidth, blockHeight;
	private SocialSharing socialSharing;
	private DecimalFormat df;
	/**
	 * Index into Helper.RESUME_GAME_LIST of the game being resumed, or -1 when the extra is
	 * absent.
	 */
	private int resumeIndex;
	/**
	 * Position of the dragged piece at the previous move event; the difference from it is applied
	 * to the whole group.
	 */
	private float previousY;
	private float previousX;

	/**
	 * Reads the setup from the intent, lets a resume entry override the image, time and grid,
	 * picks the margin scale, sizes the camera, and builds an engine with sound, music and (when
	 * supported) multi-touch.
	 */
	@Override
	public Engine onLoadEngine() {
        isPausedDialogShow = false;
		dSharedPreferences = PreferenceManager.getDefaultSharedPreferences(GameJigsaw.this);
		isLocal = getIntent().getBooleanExtra("type", false);
		row = getIntent().getIntExtra("grid", row);
		col = getIntent().getIntExtra("grid", col);
		filePath = getIntent().getStringExtra("filepath");
		fileName = getIntent().getStringExtra("filename");
		fileThumb = getIntent().getStringExtra("fileThumbnail");
		df = new DecimalFormat();
		df.setMinimumIntegerDigits(2);
		dSharedPreferences = PreferenceManager.getDefaultSharedPreferences(GameJigsaw.this);
		dEditor = dSharedPreferences.edit();
		isResumeGame = getIntent().getBooleanExtra("resume", false);
		// Only consulted when the "resume" extra is true.
		resumeIndex = getIntent().getIntExtra("resumeIndex", -1);
		// Restores a saved round. For example, a saved time of 125 s becomes min 2 and sec 5. If
		// reading the entry throws, the round continues as a new game with whatever intent values
		// were already read.
		if(isResumeGame)
		{
			try {
				ResumeData resumeData = Helper.RESUME_GAME_LIST.get(resumeIndex);
				filePath = resumeData.getFilePath();
				fileThumb = resumeData.getFileThumb();
				fileName = resumeData.getFileName();
				min = resumeData.getTimeInSec()/60;
				sec = resumeData.getTimeInSec()%60;
				row = col = resumeData.getPieces();
			} catch (Exception e) {
				isResumeGame = false;
				e.printStackTrace();
			}
		}
		// Smaller grids use the other margin scale; loadJigsaw applies the same row < 6 test to
		// choose isBig for the masks.
		if(row<6){
			scaleConstants = scaleConstantsBig;
		}
		// Receives the piece count, row*col, for the sharing text.
		socialSharing = new SocialSharing(GameJigsaw.this, row*col, getResources().getString(R.string.app_name));
		// Must run before the camera is built, because it sets Helper.CAMERA_WIDTH and
		// CAMERA_HEIGHT and the level size that setVariables and the scatter use.
		getCameraWidthAndHeight();
		// The smooth camera may move up to half the camera size per second on each axis and change
		// zoom by 2 per second.
		dBoundCamera = new SmoothCamera(0, 0, Helper.CAMERA_WIDTH, Helper.CAMERA_HEIGHT, Helper.CAMERA_WIDTH/2, Helper.CAMERA_HEIGHT/2, 2);
		// A zoom below 1 shows more than one camera area at once; the seek bar later replaces this
		// with (progress+1)/10.
		dBoundCamera.setZoomFactor(0.45f);
		final  EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(), dBoundCamera);
		engineOptions.setNeedsSound(true);
		engineOptions.setNeedsMusic(true);
		final  Engine engine = new Engine(engineOptions);
		try{
			// Installs the multi-touch controller only when the device supports it; otherwise a
			// toast is shown and the engine keeps its default controller.
			if(MultiTouch.isSupported(this)) {
				engine.setTouchController(new MultiTouchController());
				MultiTouch.isSupportedDistinct(this);
			}else{
				Toast.makeText(this, getResources().getString(R.string.exception_multi1), Toast.LENGTH_LONG).show();
			}
		}catch(final MultiTouchException e){
			Toast.makeText(this, getResources().getString(R.string.exception_multi2), Toast.LENGTH_LONG).show();
		}
		return engine;
	}
	
	/**
	 * Computes the camera size once per install and persists it, then derives the level as three
	 * camera sizes on each axis. For a 480×800 camera the level is 1440×2400.
	 */
	private void getCameraWidthAndHeight()
	{
		boolean isCameraSet = dSharedPreferences.getBoolean("CameraSizeSet", false);
		if(!isCameraSet)
		{
			calculationOfCameraWidthAndHeight();
		}
		else
		{
			Helper.CAMERA_WIDTH = dSharedPreferences.getInt("CAMERA_WIDTH", Helper.CAMERA_WIDTH);
			Helper.CAMERA_HEIGHT = dSharedPreferences.getInt("CAMERA_HEIGHT", Helper.CAMERA_HEIGHT);
		}
		Helper.LEVEL_WIDTH = Helper.CAMERA_WIDTH * 3;
		Helper.LEVEL_HEIGHT= Helper.CAMERA_HEIGHT*3;
	}
	/**
	 * Starts from Helper.MAIN_WIDTH × MAIN_HEIGHT and stretches one axis to match the screen's
	 * aspect ratio. For a 480×800 base (0.6) on a 1080×1920 screen (0.5625), the screen is
	 * narrower, so the height becomes (int)(480/0.5625) = 853.
	 */
	private void calculationOfCameraWidthAndHeight()
	{
		Helper.CAMERA_WIDTH = Helper.MAIN_WIDTH;
		Helper.CAMERA_HEIGHT = Helper.MAIN_HEIGHT;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);        
		float screenRatio = (float) dm.widthPixels/dm.heightPixels;
		float cameraRatio = (float) Helper.CAMERA_WIDTH/ Helper.CAMERA_HEIGHT;
		if(screenRatio > cameraRatio)
		{
			Helper.CAMERA_WIDTH = (int)(Helper.CAMERA_HEIGHT*screenRatio);
		}
		else
		{
			Helper.CAMERA_HEIGHT = (int)(Helper.CAMERA_WIDTH/screenRatio);
		}
		// Persisted so later launches take the else branch of getCameraWidthAndHeight and skip the
		// metrics.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(GameJigsaw.this).edit();
		editor.putBoolean("CameraSizeSet", true);
		editor.putInt("CAMERA_WIDTH", Helper.CAMERA_WIDTH);
		editor.putInt("CAMERA_HEIGHT", Helper.CAMERA_HEIGHT);
		editor.commit();
	}
	@Override
	public void onLoadResources() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("bg/");
		FontFactory.setAssetBasePath("font/");
		dTimeFont = UtilAndEngine.loadFont(GameJigsaw.this, 512, 512, 32, "verdanab.ttf", Color.BLACK);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("bg/");
		dShareBGRegion = UtilAndEngine.loadTextureRegion(GameJigsaw.this, 512, 512, "pausedbg.png");
		dMainBG = UtilAndEngine.loadTextureRegion(GameJigsaw.this, 1024, 1024, "jigbg.png");
	}
	
	/**
	 * Runs on the worker thread started in onLoadScene. Each tiled button region has two tiles:
	 * tile 1 is shown while pressed and tile 0 otherwise. A failed sound or music load is logged
	 * and leaves that field null.
	 */
	private void loadOtherGameGraphics() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("button/");
		
		dButtonBGRegion = UtilAndEngine.loadTiledTextureRegion(GameJigsaw.this, 256, 128, 2, 1, "buttonbg.png");
		dBackRegion = UtilAndEngine.loadTextureRegion(GameJigsaw.this, 64, 64, "back.png");
		dHomeRegion = UtilAndEngine.loadTextureRegion(GameJigsaw.this, 64, 64, "home.png");
		dPausedRegion = UtilAndEngine.loadTextureRegion(GameJigsaw.this, 64, 64, "pause.png");
		dRestartRegion = UtilAndEngine.loadTextureRegion(GameJigsaw.this, 64, 64, "refresh.png");
		dImagesViewRegion = UtilAndEngine.loadTextureRegion(GameJigsaw.this, 64, 64, "eye.png");
		dFBRegion = UtilAndEngine.loadTiledTextureRegion(GameJigsaw.this, 256, 128, 2, 1, "fb.png");
		dTwitterRegion = UtilAndEngine.loadTiledTextureRegion(GameJigsaw.this, 256, 128, 2, 1, "twitter.png");
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("bg/");
		dWhiteBGRegion = UtilAndEngine.loadTextureRegion(GameJigsaw.this, 256, 256, "whitebg.png");
		FontFactory.setAssetBasePath("font/");
		dTimeDialogFont = UtilAndEngine.loadFont(GameJigsaw.this, 512, 512, 48, "verdanab.ttf", Color.rgb(255, 205, 51));
		dShareFont = UtilAndEngine.loadFont(GameJigsaw.this, 512, 512, 24, "verdanab.ttf", Color.BLACK);

		SoundFactory.setAssetBasePath("sound/");
		try {
			dButtonClickSound = SoundFactory.createSoundFromAsset(this.getEngine().getSoundManager(), GameJigsaw.this, "buttonclick.mp3");
		} catch (IOException e) {
			Debug.e(e);
		}
		try {
			dSwapTiledSound = SoundFactory.createSoundFromAsset(this.getEngine().getSoundManager(), GameJigsaw.this, "puzzletileswap.mp3");
		} catch (IOException e) {
			Debug.e(e);
		}
		try {
			dSmallCrowdSound = SoundFactory.createSoundFromAsset(this.getEngine().getSoundManager(), GameJigsaw.this, "smallcrowd.mp3");
		} catch (IOException e) {
			Debug.e(e);
		}
		MusicFactory.setAssetBasePath("sound/");
		try {
			dGameCompleteMusic = MusicFactory.createMusicFromAsset(this.getMusicManager(), GameJigsaw.this, "tada.mp3");
		} catch (IOException e) {
			Debug.e(e);
		}
	}
	
	/**
	 * Loads the source bitmap from assets, or from a file path when isLocal is set, then builds
	 * the preview texture and the piece textures. A null path or any exception sends the user back
	 * to the gallery with a toast; a missing local file only shows a toast and returns.
	 */
	private void loadPuzzleImage() {
		boolean isSetAssetsImage = false;
		if(filePath == null)
		{
			isSetAssetsImage = true;
		}
		else
		{	
			try {
				Bitmap bitmap = null;
				if(!isLocal)
				{
					bitmap = Utils.getBitmapFromAssets(filePath, GameJigsaw.this);
				}
				else
				{	
					File file = new File(filePath);
					if(file.exists())
					{
						bitmap = Utils.getBitmapFromImagePath(filePath);	
					}
					else
					{
						UtilAndEngine.showToast(GameJigsaw.this, "Image not exists ... !");
						// Returning here leaves dImageViewRegion null, so onLoadScene's worker
						// sends message 3 rather than building the puzzle.
						return;
					}
				}
				// The whole unscaled image becomes the preview texture shown by the eye button.
				BitmapTextureAtlasSource source = new BitmapTextureAtlasSource(bitmap);
				dImageViewRegion = UtilAndEngine.loadTextureRegionFromSource(GameJigsaw.this, source, 1024, 1024);
				
				// Must be allocated before loadJigsaw, which fills it by cell.
				dImageRegion = new TextureRegion[row][col];
				loadJigsaw(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
				UtilAndEngine.showToast(GameJigsaw.this, getResources().getString(R.string.very_large));
				isSetAssetsImage = true;
			}	
		}
		
		if(isSetAssetsImage)
		{	
			try {
				UtilAndEngine.showToast(GameJigsaw.this, getResources().getString(R.string.image_not_found));
				startActivity(new Intent(GameJigsaw.this, PuzzleGallaryScreen.class));
				finish();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}	
	}
	
	
	/**
	 * Sizes the cells by rounding each image side divided by row upward; a 1000×800 image with row
	 * 3 gives 334 and 267 before the margin adjustment. It then rescales the image so every cell
	 * is exactly one piece, builds one mask per cell, and cuts each piece with its margins into
	 * its own texture region.
	 */
	private void loadJigsaw(Bitmap img)
	{
		boolean isBig = false;
		if(row<6)
		{
			isBig = true;
		}
		pieceWidth = (img.getWidth() / row);
		if ((img.getWidth() % row) != 0) 
		{
	    	 pieceWidth++;
	    }
		pieceHeight = (img.getHeight() / row);
		if ((img.getHeight() % row) != 0) 
		{
			pieceHeight++;
		}
		// Derives each margin from the cell size, truncated, then recomputes the cell size from
		// that margin so the later division by scaleConstants starts from consistent values.
		offsetX = (int) (pieceWidth * scaleConstants);
		pieceWidth = (int) (offsetX / scaleConstants);
		offsetY = (int) (pieceHeight * scaleConstants);
		pieceHeight = (int) (offsetY / scaleConstants);
		// The scaled image is exactly row cells on each axis, so the cutting loops below produce
		// row × row pieces with no partial cell.
		image = Bitmap.createScaledBitmap(img, pieceWidth * row, pieceHeight * row, false);
			try {
	    	 img.recycle();
			} catch (Exception e) {
				e.printStackTrace();
			}
	    Mask startPoint;
	    // row * row masks for the square grid, filled in row-major order.
	    Mask mask[] = new Mask[row * row];
	    startPoint = getRandomCorner(isBig);
	    mask[0] = startPoint;
	    int corner_number = 0;
	    boolean left_edge = true;
	    // Build one mask per cell in row-major order, index i = r*row + c. Every side shared with
	    // an earlier piece is the negation of that neighbour's facing side (mask[i - 1].isRight()
	    // for the left, mask[i - row].isBottom() for the top), so tabs and blanks interlock; free
	    // sides come from randomBoolean().
	    for (int i = 1; i < mask.length; i++) 
	    {
	    	// In row-major order, the corners after index 0 are met as top-right, bottom-left,
	    	// then bottom-right, and corner_number counts which one this is.
	    	if (isCorner(i, row, row)) 
	    	{
		        corner_number++;
		        if (corner_number == 1)
		        {
		            mask[i] = new Mask(GameJigsaw.this, randomBoolean(), !mask[i - 1].isRight(), pieceWidth, pieceHeight, isBig);
		            mask[i].rotate(2);
		        }
		        else if (corner_number == 2) 
		        {
		        	mask[i] = new Mask(GameJigsaw.this, !mask[i - row].isBottom(), randomBoolean(), pieceWidth, pieceHeight, isBig);
		        } 
		        else if (corner_number == 3) 
		        {
		        	mask[i] = new Mask(GameJigsaw.this, !mask[i - 1].isRight(), !mask[i - row].isBottom(), pieceHeight, pieceWidth, isBig);
		            mask[i].rotate(3);
		        }
		    } 
	    	else if(corner_number<1)
		    { 
	    		mask[i] = new Mask(GameJigsaw.this, randomBoolean(), randomBoolean(), !mask[i - 1].isRight(), pieceHeight, pieceWidth, isBig);
		        mask[i].rotate(1);
		    } 
	    	else if (corner_number == 2) 
	    	{
	    		mask[i] = new Mask(GameJigsaw.this, !mask[i - 1].isRight(), !mask[i - row].isBottom(), randomBoolean(), pieceHeight, pieceWidth, isBig);
		        mask[i].rotate(3);
		    } 
	    	else if (isEdge(i, row, row)) 
	    	{
		        if (left_edge) 
		        {
		           mask[i] = new Mask(GameJigsaw.this, !mask[i - row].isBottom(), randomBoolean(), randomBoolean(), pieceWidth, pieceHeight, isBig);
		        }
		        else 
		        {
		           mask[i] = new Mask(GameJigsaw.this, randomBoolean(), !mask[i - 1].isRight(), !mask[i - row].isBottom(), pieceWidth, pieceHeight, isBig);
		           mask[i].rotate(2);
		        }
		        if (left_edge) 
		        {
		        	left_edge = false;
		        } 
		        else 
		        {
		        	left_edge = true;
		        }
		    } 
	    	else 
	    	{
	    		// An interior cell matches both earlier neighbours, top from i - row and left from
	    		// i - 1; its right and bottom sides are random.
	    		mask[i] = new Mask(GameJigsaw.this, !mask[i - row].isBottom(), randomBoolean(), randomBoolean(), !mask[i - 1].isRight(), pieceWidth, pieceHeight, isBig);
		    }
	    }
	    
		// position walks the masks in the same row-major order the nested loops visit the cells.
		int position = 0;
	    int textureWidth = 2,textureHeight = 2,chkRow=0,chkCol=0;
	    // texture sizes: smallest powers of two that hold a piece with its offsets
	    for (int i = pieceWidth + offsetX * 2; textureWidth < i; textureWidth *= 2) ;
	    for (int j = pieceHeight + offsetY * 2; textureHeight < j; textureHeight *= 2) ;
	    Paint paint = new Paint();
	    // Both loops step by a whole cell over a size that is an exact multiple of it, so chkRow
	    // and chkCol each end at row.
	    for (int y = 0; y < image.getHeight(); y += pieceHeight) 
	    {
	    	chkCol = 0;
	    	for (int x = 0; x < image.getWidth(); x += pieceWidth)
	    	{
	    		// Each piece bitmap is the cell plus one margin on every side. Drawing the image
	    		// at (-x + offsetX, -y + offsetY) places the cell inside the margins, so
	    		// neighbouring pixels fill the space where tabs can reach.
	    		Bitmap store = Bitmap.createBitmap(pieceWidth + offsetX * 2, pieceHeight + offsetY * 2, Bitmap.Config.ARGB_8888);
	    		Canvas c = new Canvas(store);
	    		c.drawBitmap(image, -x + offsetX, -y + offsetY, null);
	    		paint.setAntiAlias(true);
	    		paint.setDither(true);
	    		paint.setColor(Color.BLACK);
	    		// DST_IN keeps the image pixels already drawn only where the mask is opaque,
	    		// leaving the piece shape with transparent surroundings.
	    		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	    		c.drawBitmap(mask[position].getMask(), 0, 0, paint);
	    		try {
	    			// Each mask and piece bitmap is used for exactly one piece, so both are
	    			// recycled once their texture region has been loaded.
	    			mask[position].getMask().recycle();
		    	} catch (Exception e) {
					e.printStackTrace();
				}
	        	BitmapTextureAtlasSource source = new BitmapTextureAtlasSource(store);
	        	dImageRegion[chkRow][chkCol] = UtilAndEngine.loadTextureRegionFromSource(GameJigsaw.this, source, textureWidth, textureHeight);
	    		try {
					store.recycle();
		    	} catch (Exception e) {
					e.printStackTrace();
				}
		    	position++;
		    	chkCol++;
		    }
		    chkRow++;
	    }
	}
	
	/**
	 * Returns true for the four corner indices 0, w-1, w*h-w and w*h-1; in a 3×3 grid these are 0,
	 * 2, 6 and 8.
	 */
	private boolean isCorner(int position, int puzzle_width, int puzzle_height) 
	{
	    return position == 0 || position == puzzle_width - 1
	    || position == puzzle_width * puzzle_height - 1
	    || position == puzzle_height * puzzle_width - puzzle_width;
	}
	/**
	 * Returns true for top-row cells after index 0, bottom-row cells after its first, and all
	 * left- and right-column cells; loadJigsaw tests isCorner first, so corners never reach its
	 * edge branch.
	 */
	private boolean isEdge(int position, int puzzle_width, int puzzle_height)
	{
	    return position > 0 && position < puzzle_width
	               || position > (puzzle_width - 1) * puzzle_height
	               && position < puzzle_width * puzzle_height
	               || position % puzzle_width == 0
	               || (position + 1) % puzzle_width == 0;
	}
	private boolean randomBoolean() 
	{
	    return RANDOM.nextBoolean();
	}
	
	/**
	 * Picks one of four equally likely tab combinations for the top-left piece and rotates it
	 * once, the same way the top-row masks are turned.
	 */
	private Mask getRandomCorner(boolean isBig)
	{
	    Mask newPiece;
	    int which = RANDOM.nextInt(4);
	    switch (which) 
	    {
		    case 0:
		    	newPiece = new Mask(GameJigsaw.this, false, false, pieceHeight, pieceWidth, isBig);
		    	break;
		    case 1:
		    	newPiece = new Mask(GameJigsaw.this, false, true, pieceHeight, pieceWidth, isBig);
		    	break;
		    case 2:
		    	newPiece = new Mask(GameJigsaw.this, true, false, pieceHeight, pieceWidth, isBig);
		    	break;
		    default:
		    	newPiece = new Mask(GameJigsaw.this, true, true, pieceHeight, pieceWidth, isBig);
		    	break;
	    }
	    newPiece.rotate(1);
	    return newPiece;
	}
	
	/**
	 * Sets the range in which moveScene may place the camera center: half a camera from each level
	 * edge, plus HUD_HEIGHT at the bottom. With a 480-wide camera and a 1440-wide level, the X
	 * center stays in 240..1200.
	 */
	private void setVariables()
	{
		mTouchY = 0;mTouchOffsetY=0; mTouchX=0; mTouchOffsetX=0;
		cameraMinX = (Helper.CAMERA_WIDTH/2); cameraMaxX = Helper.LEVEL_WIDTH - cameraMinX;		 
		cameraMinY = (Helper.CAMERA_HEIGHT/2); cameraMaxY = Helper.LEVEL_HEIGHT - cameraMinY+Helper.HUD_HEIGHT;
	}
	/**
	 * Shows ads, builds the scene and the HUD with a loading title, and moves all heavy loading to
	 * a worker thread. The puzzle itself is added later by handler message 2.
	 */
	@Override
	public Scene onLoadScene() 
	{
		loadBanner();
		loadInter();
		setVariables();
		myBlocks = new ArrayList<MyJigsawBlock>();
		myMoveJigsawBlocks = new ArrayList<MyJigsawBlock>();
		dScene = new Scene();
		dScene.attachChild(new Sprite(0, 0, Helper.LEVEL_HEIGHT, Helper.LEVEL_HEIGHT, dMainBG));
		dScene.setTouchAreaBindingEnabled(true);
		dTitletext = new ChangeableText(20, 0, dTimeFont, getResources().getString(R.string.loading_images), 25);
		hud = new HUD();
		Sprite sprite = new Sprite(0, 0, Helper.CAMERA_WIDTH, Helper.HUD_HEIGHT, dShareBGRegion.deepCopy());
		sprite.setColor(0.5f, 0.5f, 0.5f);
		sprite.setAlpha(0.1f);
		hud.attachChild(sprite);
		dBoundCamera.setHUD(hud);
		hud.setOnAreaTouchListener(this);
		hud.attachChild(dTitletext);
		// Loading runs off the calling thread, and the result comes back through dHandler. Code 2
		// means the preview loaded and the activity is not finishing; code 3 covers all other
		// outcomes, including an exception.
		new Thread(new Runnable()
		{
			@Override
			public void run() {
				try {
					loadOtherGameGraphics();
					loadPuzzleImage();
					dHandler.sendEmptyMessage(dImageViewRegion != null && !isFinishing() ? 2 : 3);
				} catch (Exception e) {
					e.printStackTrace();
					dHandler.sendEmptyMessage(3);
				} 
			}
		}).start();
		dScene.setOnAreaTouchListener(this);
		dScene.setOnSceneTouchListener(this);
		((LinearLayout)findViewById(R.id.ll_GameSeekBar)).setVisibility(LinearLayout.VISIBLE);
		((SeekBar)findViewById(R.id.sb_ZoomCamera)).setOnSeekBarChangeListener(this);
		return dScene;
	}
	 
	/**
	 * Created with the activity, so its messages run on the main thread. The codes are: 0 share
	 * dialog, 1 timer text, 2 build puzzle, 3 load error, 4 completion, 5 crowd sound, 6 show
	 * pause layout, 7 hide it.
	 */
	Handler dHandler = new Handler()
    {
        @Override 
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
	        	case 0:
	        		// Stores the solved grid size for this image in the database, but only for
	        		// named images with grids up to 15.
	        		if(fileName!=null && row<=15)
	        		{	
	        			DBGameMultiUser dba = new DBGameMultiUser(GameJigsaw.this);
	        			dba.open();
	        			dba.updateImageGrid(fileName, row);
	        			dba.close();
	        		}
	        		createChildGameShareScreen();
		       	    // The share scene becomes a child scene that draws over the game, while
		       	    // updates and touches go to the child only.
		       	    dScene.setChildScene(dShareScene, false, true, true);
	        		break; 
	        	case 1: 
	        		dTimerText.setText(df.format(min)+":"+df.format(sec));
	        		break;
	        	case 2:
	        		setPuzzleDataOnScene();
	        		break;
	        	case 3:
	        		UtilAndEngine.showToast(GameJigsaw.this, getResources().getString(R.string.problem_loading));
	        		break;
	        	case 4:
	    		    setGameCompleteScreen();
	        		break;
	        	case 5:
	        		if(isSound && dSmallCrowdSound!=null)
	        		{
	        			dSmallCrowdSound.play();
	        		}
	        		break;
	        	case 6:
	        		createPausedAndMoreGamesLayout();
    		    	((LinearLayout)findViewById(R.id.ll_Game_Paused_GamePlay)).setVisibility(LinearLayout.VISIBLE);
	        		break;
	        	case 7:
	        		((LinearLayout)findViewById(R.id.ll_Game_Paused_GamePlay)).setVisibility(LinearLayout.GONE);
	    		    break;
            }    
        }
    };
    
	@Override
	public void onLoadComplete() {

	}
	
	/**
	 * Runs through message 2 once the textures exist. setRowAndCol places the pieces and setButton
	 * creates the timer text before startTimer starts posting updates to it. The preview sprite is
	 * 0.6 of the grid's block size and stays transparent until the eye button shows it.
	 */
	public void setPuzzleDataOnScene()
	{
		setRowAndCol();
		setButton();
		startTimer();
		dImagesView = new Sprite(startX, startY, col*blockWidth*0.6f, row*blockHeight*0.6f, dImageViewRegion.deepCopy());
		dImagesView.setZIndex(2);
		dImagesView.setPosition((Helper.CAMERA_WIDTH-dImagesView.getWidth())/2, startY);
		dImagesView.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        dImagesView.setAlpha(0);
		hud.attachChild(dImagesView);
		if(!isLocal)
		{
			dTitletext.setText("");
		}
	
		// Centers the view on the middle of the level, the area where setRowAndCol scatters the
		// pieces.
		dBoundCamera.setCenter(Helper.LEVEL_WIDTH*0.5f, Helper.LEVEL_HEIGHT*0.5f);
	}
	/**
	 * Replaces any running timer with one that ticks at once and then every second on its own
	 * thread, so the text is updated through message 1. It counts only while the game is not
	 * paused, completed or showing the pause dialog; at 0:59 the next tick gives 1:00.
	 */
	private void startTimer() 
	{
		 if (dTimer != null) 
		 {
			 dTimer.cancel();
			 dTimer = null;
		 }
		 dTimer = new java.util.Timer();
		 dTimer.schedule(new TimerTask(){
			 public void run() 
			 {
				 if(!isGamePause && !isGameCompleted && !isPausedDialogShow){
					 sec++;
					 if(sec==60)
					 {
						min++;
						sec = 0;
					 }
					 dHandler.sendEmptyMessage(1);
				 }
			 }
		 }, 0, 1000);
		 
	}
	 
	/**
	 * Places the timer text at the top right and a bottom bar entity 1.2 button heights above the
	 * camera bottom, with restart at the left, the eye button in the middle and pause at the
	 * right. Their touch areas are registered on the HUD.
	 */
	private void setButton() 
	{
		dTimerText = new ChangeableText(Helper.CAMERA_WIDTH*0.9f, 0, dTimeFont, "00:00", 8);
		dTimerText.setPosition(Helper.CAMERA_WIDTH-dTimerText.getWidthScaled()*1.5f, dTimerText.getY());
		hud.attachChild(dTimerText);

		float y = Helper.CAMERA_HEIGHT-1.2f*dButtonBGRegion.getTileHeight();
		gameButtonEntity =  new Entity(0,y);
		Sprite sprite = new Sprite(0, -10, Helper.CAMERA_WIDTH, 0.2f*Helper.CAMERA_HEIGHT, dShareBGRegion.deepCopy());
		sprite.setColor(0.5f, 0.5f, 0.5f);
		gameButtonEntity.attachChild(sprite);
		float x = dRestartRegion.getWidth();
		setButton(x, 0, dRestartRegion, BUTTON_RESTART, hud);
		x = (Helper.CAMERA_WIDTH-dButtonBGRegion.getTileWidth())/2;
		setButton(x, 0, dImagesViewRegion, BUTTON_IMAGE_VIEW, hud);
		x = Helper.CAMERA_WIDTH-dButtonBGRegion.getTileWidth()*1.5f;
		setButton(x, 0, dPausedRegion, BUTTON_PAUSED, hud);
		hud.attachChild(gameButtonEntity);
	}
	
	/**
	 * Runs through message 4. Setting isGameCompleted stops the timer and changes what touches do.
	 * When the completion music ends, message 5 plays the crowd sound, and if starting the music
	 * throws, that message is sent at once.
	 */
	private void setGameCompleteScreen() 
	{
		dEditor.putBoolean("showNetworkDialog", false);
        dEditor.commit();
		isGameCompleted = true;
		displayInterstitial();
		if(isSound && dGameCompleteMusic != null)
		{
			try{
				dGameCompleteMusic.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						dHandler.sendEmptyMessage(5);
					}
				});
				dGameCompleteMusic.play();
			}catch (Exception e) {
				dHandler.sendEmptyMessage(5);
			}
		}
		// Scene-graph changes are queued with runOnUpdateThread so they happen on the engine's
		// update thread rather than during a draw.
		runOnUpdateThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				gameButtonEntity.detachChildren();
				setGameCompleteScreenWithTimeAndBackButton();
			}
		});
	}
	
	/**
	 * Records statistics, then fills the emptied bottom bar with a back button and the solved
	 * label and time. Any animated sprite tapped after completion opens the share dialog through
	 * onAreaTouched.
	 */
	private void setGameCompleteScreenWithTimeAndBackButton()
	{
		addAchievements();
		addAchievementsGameCenter();
		float x = dBackRegion.getWidth();
		float y  = 0;
		setButton(x, y, dBackRegion, BUTTON_GAME_COMPLETE_BACK, hud);
		y = -20;
		Text text = new Text(x, y, dTimeFont, getResources().getString(R.string.solved));
		text.setPosition((Helper.CAMERA_WIDTH*2/3)-(text.getWidth()*0.5f), -20);
	    gameButtonEntity.attachChild(text);
	    y = text.getHeight()/2;
	    Text textTime = new Text(x, y, dTimeDialogFont, df.format(min)+":"+df.format(sec)+" s");
	    textTime.setPosition((Helper.CAMERA_WIDTH*2/3)-(textTime.getWidth()*0.5f), textTime.getY());
	    gameButtonEntity.attachChild(textTime);
	}

	/**
	 * Builds the share dialog in scene coordinates shifted by the camera's offset from its home
	 * position, so it lands over the current view. With the center at (720, 1200) and a 480×800
	 * camera, diffX is 480 and diffY is 800.
	 */
	private void createChildGameShareScreen()
	{
		float y = 250;
		float diffX = (dBoundCamera.getCenterX()-(Helper.CAMERA_WIDTH*0.5f));
		float diffY = (dBoundCamera.getCenterY()-(Helper.CAMERA_HEIGHT*0.5f));
		y+=diffY;
		float x = diffX+((Helper.CAMERA_WIDTH-dShareBGRegion.getWidth())/2);
		dShareScene = new Scene();
		dShareScene.setBackgroundEnabled(false);
		dShareScene.attachChild(new Sprite(diffX, diffY, Helper.CAMERA_WIDTH, Helper.CAMERA_HEIGHT, dWhiteBGRegion));
		Sprite bg = new Sprite(x, y, dShareBGRegion);
		bg.setScale(1.2f);
		dShareScene.attachChild(bg);
		y+=10;
		Text text = new Text(x, y , dTimeFont, getResources().getString(R.string.solved));
		text.setPosition(((Helper.CAMERA_WIDTH-text.getWidth())/2)+diffX, y);
	    dShareScene.attachChild(text);
	    socialSharing.setTime(df.format(min)+":"+df.format(sec));
	    y+=text.getHeight();
	    Text textTime = new Text(x, y, dTimeDialogFont, df.format(min)+":"+df.format(sec)+" s");
	    textTime.setPosition(((Helper.CAMERA_WIDTH-textTime.getWidth())/2)+diffX,  y);
	    dShareScene.attachChild(textTime);
	    y+=textTime.getHeight()*1.2f;
	    Text shareText = new Text(x, y, dShareFont, getResources().getString(R.string.share));
	    shareText.setPosition(((Helper.CAMERA_WIDTH-shareText.getWidth())/2)+diffX, y);
	    dShareScene.attachChild(shareText);
	    x = diffX+((Helper.CAMERA_WIDTH+dShareBGRegion.getWidth())/2);
	    // The button row sits 1.2 button heights above the dialog background's bottom edge, with
	    // the BUTTON_FB button at the right and home at the left.
	    y= 240+diffY+dShareBGRegion.getHeight()-dFBRegion.getTileHeight()*1.2f;
	    x = x-dFBRegion.getTileWidth()*1.2f;
	    AnimatedSprite fb = new AnimatedSprite(x, y, dFBRegion.deepCopy());
		fb.setUserData(BUTTON_FB);
		dShareScene.registerTouchArea(fb);
		dShareScene.attachChild(fb);
		
		x = diffX+(((Helper.CAMERA_WIDTH-dShareBGRegion.getWidth())/2)+10);
		AnimatedSprite animatedSprite = new AnimatedSprite(x, y, dButtonBGRegion.deepCopy());
		animatedSprite.setUserData(BUTTON_HOME);
		dShareScene.attachChild(animatedSprite);
		dShareScene.registerTouchArea(animatedSprite);
		x = x+(animatedSprite.getWidth()-dHomeRegion.getWidth())/2;
		y = y+(animatedSprite.getHeight()-dHomeRegion.getHeight())/2;
		Sprite sprite = new Sprite(x, y, dHomeRegion.deepCopy());
		dShareScene.attachChild(sprite);
		dShareScene.setOnAreaTouchListener(this);
	}
	
	/**
	 * Adds a tagged two-tile background, registered as a touch area on the given scene, and
	 * centers the icon on it; for a 128-wide background and a 64-wide icon, the icon starts 32 to
	 * the right. Both are children of gameButtonEntity, so x and y are relative to that entity.
	 */
	private void setButton(float x, float y, TextureRegion region, String data, Scene dScene) 
	{
		AnimatedSprite animatedSprite = new AnimatedSprite(x, y, dButtonBGRegion.deepCopy());
		animatedSprite.setUserData(data);
		gameButtonEntity.attachChild(animatedSprite);
		dScene.registerTouchArea(animatedSprite);
		x = x+(animatedSprite.getWidth()-region.getWidth())/2;
		y = y+(animatedSprite.getHeight()-region.getHeight())/2;
		Sprite sprite = new Sprite(x, y, region.deepCopy());
		gameButtonEntity.attachChild(sprite);
	}

	  
	/**
	 * Derives the on-screen block size from the piece bitmap size and recomputes the offsets in
	 * block units. startX centers the grid, whose cells step by blockWidth - 1.25·offsetX because
	 * neighbouring tabs overlap. The pieces are then placed either from resume data or at random.
	 */
	private void setRowAndCol() 
	{
		int size = (Helper.MAIN_WIDTH-50)/col;
		blockWidth = size;
		blockHeight = size;
		// The block covers the cell plus both margins, matching the piece bitmap cut in
		// loadJigsaw.
		blockWidth = pieceWidth + offsetX * 2;
		blockHeight = pieceHeight + offsetY * 2;
	    if (pieceWidth > pieceHeight) 
	    {
			float ratio = (float) pieceWidth / pieceHeight;
			blockHeight = (int)(blockWidth/ratio);
	    } 
	    else if (pieceHeight > pieceWidth) 
	    {
			float ratio = (float) pieceWidth / pieceHeight ;
			blockWidth = (int)(blockHeight*ratio);
	    }
		offsetX = (int) (blockWidth * scaleConstants);
		blockWidth = (int) (offsetX / scaleConstants);
		offsetY = (int) (blockHeight * scaleConstants);
		blockHeight = (int) (offsetY / scaleConstants);
		// Example: camera 480, col 3, blockWidth 300, offsetX 100: each step is 175, so startX =
		// (480 - 525)/2 - 50 = -72 with integer division.
		startX = (Helper.CAMERA_WIDTH - (col * ((int) (blockWidth - (1.25f * offsetX)))))/2-offsetX/2;
		startY = 100;
		if(isResumeGame)
		{	
			// Keys are each piece's solved (row, col), values its saved pixel position;
			// android.graphics.Point compares by value, so new Points find the stored entries. The
			// entry is removed once it has been used.
			HashMap<Point, Point> resumeJigPos = Helper.RESUME_GAME_LIST.get(resumeIndex).getBlockPos();
			for (int r = 0; r < row; r++) 
			{
				for (int c = 0; c < col; c++) 
				{
					Point point = new Point(r, c);
					Point posPoint = resumeJigPos.get(point);
					MyJigsawBlock block = new MyJigsawBlock(posPoint.x, posPoint.y, blockWidth, blockHeight, dImageRegion[r][c].deepCopy(), this);
					block.setPositionRowCol(new Point(r, c));
					dScene.registerTouchArea(block);
					dScene.attachChild(block);
					myBlocks.add(block);
				}
			}
			Helper.RESUME_GAME_LIST.remove(resumeIndex);
		}
		else
		{
			// Scatter region. With camera width 480 and a 1440×2400 level, dis is 432 and X ranges
			// from 48 to 336. About 70% of pieces are then shifted by dis: roughly 40% of those
			// downward, 42% to the right and 18% both.
			int dis = (int)(Helper.CAMERA_WIDTH*0.9f);
			int maxX = (int)(Helper.LEVEL_WIDTH*0.5f-dis);
			int minX = maxX-(int)(Helper.CAMERA_WIDTH*0.5f);
			int maxY = (int)(Helper.LEVEL_HEIGHT*0.5f-dis);
			int minY = maxY-(int)(Helper.CAMERA_WIDTH*0.5f);
			ArrayList<Point> points = new ArrayList<Point>();
			for (int r = 0; r < row; r++) 
			{
				for (int c = 0; c < col; c++) 
				{
					points.add(new Point(r, c));
				}
			}
			for (int r = 0; r < row; r++) 
			{
				for (int c = 0; c < col; c++) 
				{
					// Drawing cells without replacement gives each cell's texture to exactly one
					// block; r and c only count iterations.
					int random = (int)(Math.random()*points.size());
					Point point = points.get(random);
					points.remove(random);
					int posX = startX+(int)(blockWidth-(1.25f*offsetX))*r;
					int posY = startY+(int)(blockHeight-(1.25f*offsetY))*c;
					int ptX= (int)(minX+(Math.random()*maxX));
					int ptY= (int)(minY+(Math.random()*maxY));
					if(Math.random() > 0.3f)
					{
						if(Math.random() > 0.6f)
						{
							ptY=ptY+dis;
						}
						else if(Math.random() > 0.3f)
						{
							ptX=ptX+dis;
						}
						else
						{
							ptX=ptX+dis;
							ptY=ptY+dis;
						}
					}
					MyJigsawBlock block = new MyJigsawBlock(ptX, ptY, blockWidth, blockHeight, dImageRegion[point.x][point.y].deepCopy(), this);
					block.setPositionRowCol(new Point(point.x, point.y));
					dScene.registerTouchArea(block);
					dScene.attachChild(block);
					myBlocks.add(block);
				}
			}
		}
	}
	
	/**
	 * Maps progress p to zoom (p+1)/10, so progress 0 gives 0.1 and progress 9 gives 1.0.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		dBoundCamera.setZoomFactor((progress+1)/10f);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
	
	/**
	 * Drag pans the camera opposite to the finger. Each axis moves only if the new center stays
	 * within the bounds from setVariables, and the reference touch point advances only when the move
	 * is accepted.
	 */
	private void moveScene(float x, float y)
	{
		// Chasing and camera bounds are turned off so only the explicit setCenter below decides
		// the view.
		dBoundCamera.setChaseEntity(null);
		dBoundCamera.setBoundsEnabled(false);
		float cx = dBoundCamera.getCenterX();
		float cy = dBoundCamera.getCenterY();
		// Moving the finger down 40 px lowers the center Y by 40, for example from 1200 to 1160,
		// if that stays within the limits.
		mTouchOffsetY=(y-mTouchY);
		float yP=cy-mTouchOffsetY;
		if(yP >= cameraMinY && yP <=cameraMaxY)
		{	
			cy=yP;
			mTouchY=y;
		}
		mTouchOffsetX=(x-mTouchX);
		float xP=cx-mTouchOffsetX;
		if(xP >= cameraMinX && xP <=cameraMaxX)
		{	
			cx=xP;
			mTouchX=x;
		}
		dBoundCamera.setCenter(cx, cy);
	}
	/**
	 * A down with no piece held records the pan start point. A move either drags the held piece,
	 * centered under the finger, together with its group, or pans the camera. An up drops the
	 * piece, plays the swap sound and asks the block whether the puzzle is solved. Because
	 * onAreaTouched returns false for pieces, this method also receives the piece's down and sees
	 * moveMyJigsawBlock already set.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) 
	{
		if(!isPausedDialogShow)
		{	
			if (pSceneTouchEvent.isActionDown() && !isGameCompleted)
			{ 
				if(moveMyJigsawBlock == null)
				{
					mTouchY=pSceneTouchEvent.getMotionEvent().getY();
					mTouchX=pSceneTouchEvent.getMotionEvent().getX();
					dBoundCamera.reset();
					return  true;
				}
			}		
			else if (pSceneTouchEvent.isActionMove()) 
			{
				if(moveMyJigsawBlock != null)
				{	
					moveMyJigsawBlock.setPosition(pSceneTouchEvent.getX()-(blockWidth*0.5f), pSceneTouchEvent.getY()-(blockHeight*0.5f));
					// The group moves by the same delta as the held piece, so connected pieces
					// keep their relative layout.
					float diffX = moveMyJigsawBlock.getX()-previousX;
					float diffY = moveMyJigsawBlock.getY()-previousY;
					for (int i = 0,il = myMoveJigsawBlocks.size(); i < il; i++) 
					{
						MyJigsawBlock block = myMoveJigsawBlocks.get(i);
						block.setPosition(block.getX()+diffX, block.getY()+diffY);
					}
					previousX = moveMyJigsawBlock.getX();
					previousY = moveMyJigsawBlock.getY();
				}
				else if(!isGameCompleted)
				{
					moveScene(pSceneTouchEvent.getMotionEvent().getX(), pSceneTouchEvent.getMotionEvent().getY());
				}
			}
			else if(pSceneTouchEvent.isActionUp())
			{
				if(moveMyJigsawBlock != null)
				{
					// Back to z-index 0 and re-sorted, so the dropped piece is no longer drawn
					// above the others.
					moveMyJigsawBlock.setZIndex(0);
					moveMyJigsawBlock.setMove(false);
					previousX = previousY = 0;
					myMoveJigsawBlocks.clear();
					dScene.sortChildren();		
					if(isSound)
					{
						dSwapTiledSound.play();
					}
					
					// A true result is treated as completion; the block receives every piece, the
					// current offsets, the piece count and the grid origin.
					boolean isGameOver = moveMyJigsawBlock.setAfterTouchUp(myBlocks,offsetX, offsetY, (row*col),startX, startY);
					if(isGameOver)
					{
						moveBlocks();
						dHandler.sendEmptyMessage(4);
					}	
					checkImagePreview();
				}
				// Cleared on every up, so the next down can claim a new piece.
				moveMyJigsawBlock = null;
				return  false;
			}
			return  true;
		}
		return false;
	}

	/**
	 * Snaps the last-dropped piece to its solved cell, measured from the visible view's top-left
	 * plus 100 px down, then passes the offsets to the block's own moveBlocks. point.y is the
	 * column and point.x the row. With the center at X 720, camera width 480 and offsetX 100,
	 * startX is 430.
	 */
	private void moveBlocks()
	{
		int startX =(int) (dBoundCamera.getCenterX()-(Helper.CAMERA_WIDTH*0.5f)-(offsetX*0.5f));
		int startY =(int) (dBoundCamera.getCenterY()-(Helper.CAMERA_HEIGHT*0.5f)+100);
		Point point = moveMyJigsawBlock.getPositionRowCol();
		int posX = startX +(point.y*(int)(blockWidth-(offsetX*1.25f)));
		int posY = startY+(point.x*(int)(blockHeight-(offsetY*1.25f)));
		moveMyJigsawBlock.setPosition(posX, posY);
		moveMyJigsawBlock.moveBlocks(offsetX,offsetY);
	}
	
	/**
	 * Handles three modes in order: the share dialog, after completion, and during play. Button
	 * sprites show tile 1 while pressed and go back to tile 0 on move or up, and their action
	 * fires on up. Pieces return false so the scene listener still receives the event and can drag
	 * them.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea,float pTouchAreaLocalX, float pTouchAreaLocalY) 
	{
		if(!isPausedDialogShow)
		{	
			if(isShowShareDialog)
			{
				// A touch area that is not an AnimatedSprite makes the cast throw; this is caught
				// and the method falls through to return false.
				try {
					AnimatedSprite sprite = (AnimatedSprite)pTouchArea;
					if (pSceneTouchEvent.isActionDown())
					{
						if(isSound)
						{
							dButtonClickSound.play();
						}
						sprite.setCurrentTileIndex(1);
					}
					if (pSceneTouchEvent.isActionMove())
					{
						sprite.setCurrentTileIndex(0);
					}
					if (pSceneTouchEvent.isActionUp()) 
					{
						sprite.setCurrentTileIndex(0);
						clickAfterGameCompletedButton(sprite.getUserData().toString().trim());
					}
					return  true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(isGameCompleted)
			{
				if(pTouchArea instanceof  AnimatedSprite)
				{
					AnimatedSprite sprite = (AnimatedSprite)pTouchArea;
					if (pSceneTouchEvent.isActionDown())
					{
						if(isSound)
						{
							dButtonClickSound.play();
						}
						sprite.setCurrentTileIndex(1);
					}
					if (pSceneTouchEvent.isActionMove())
					{
						sprite.setCurrentTileIndex(0);
					}
					if (pSceneTouchEvent.isActionUp()) 
					{
						sprite.setCurrentTileIndex(0);
						isShowShareDialog = true;
						dHandler.sendEmptyMessage(0);
					}
					return  true;
				}
			}
			else
			{
				if(pTouchArea instanceof  MyJigsawBlock)
				{
					MyJigsawBlock myBlock = (MyJigsawBlock)pTouchArea;
					// Only a down with no piece held claims a piece. setMove(true) returns the
					// group that moves with it, and previousX/Y are seeded so the first move delta
					// is measured from here.
					if (pSceneTouchEvent.isActionDown() && moveMyJigsawBlock == null)
					{
						myMoveJigsawBlocks.clear();
						moveMyJigsawBlock = myBlock;
						moveMyJigsawBlock.setZIndex(1);
						myMoveJigsawBlocks = moveMyJigsawBlock.setMove(true);
						previousX = moveMyJigsawBlock.getX();
						previousY = moveMyJigsawBlock.getY();
						dScene.sortChildren();
					}
					return  false;
				}
				else if(pTouchArea instanceof  AnimatedSprite)
				{
					AnimatedSprite sprite = (AnimatedSprite)pTouchArea;
					String data = sprite.getUserData().toString().trim();
					if (pSceneTouchEvent.isActionDown())
					{
						// The eye tag is handled on both down and up, so a tap shows the preview
						// on press and hides it again on release.
						if(data.equals(BUTTON_IMAGE_VIEW))
						{
							clickOnGamePlayButton(data);
						}
						return  true;
					}
					if (pSceneTouchEvent.isActionUp()) 
					{
						if(isSound)
						{
							dButtonClickSound.play();
						}
						clickOnGamePlayButton(data);
					}
					return  true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Pause hides the preview and sets isPausedDialogShow, which freezes the timer and touches,
	 * then shows the pause layout through message 6. Restart leaves this screen, and the eye
	 * button toggles the preview.
	 */
	private void clickOnGamePlayButton(String data)
	{
		if (data.equals(BUTTON_PAUSED))
		{
			checkImagePreview();
			isPausedDialogShow = true;
			dHandler.sendEmptyMessage(6);
		}
		else if (data.equals(BUTTON_RESTART)) 
		{
			checkImagePreview();
			clickOnRestartButton();
		}
		else if (data.equals(BUTTON_IMAGE_VIEW)) 
		{
			if(!isShowImagePreview)
			{	
				isShowImagePreview = true;
				dImagesView.setAlpha(1f);
			}
			else
			{
				checkImagePreview();
			}
		}
	}
	
	/**
	 * Hides the preview if it is showing; calling it when hidden does nothing.
	 */
	private void checkImagePreview()
	{
		if(isShowImagePreview)
		{	
			dImagesView.setAlpha(0f);
			isShowImagePreview = false;
		}
	}
	
	/**
	 * Closes this round and opens the difficulty screen with the same image extras, so the player
	 * can pick a new grid for the same picture.
	 */
	private void clickOnRestartButton()
	{
		inotherActivity = true;
		finish();
		Intent intent = new Intent(GameJigsaw.this, PuzzleDifficulty.class);
		intent.putExtra("type", isLocal);
		intent.putExtra("filepath", filePath);
		intent.putExtra("filename", fileName);
		intent.putExtra("fileThumbnail", fileThumb);
		intent.putExtra("savefile", filePath);
		startActivity(intent);
	}
	
	
	/**
	 * Clears the stored "resume" flag when no saved games remain, then acts on the tag; home
	 * closes this screen.
	 */
	private void clickAfterGameCompletedButton(String data)
	{
		if(Helper.RESUME_GAME_LIST.size() == 0)
		{
			dEditor.putBoolean("resume", false);
			dEditor.commit();
		}
		if (data.equals(BUTTON_FB)) 
		{
			socialSharing.shareInFB(filePath);
		}
		else if (data.equals(BUTTON_TWITTER)) 
		{
			socialSharing.sendTweet(filePath);
		}
		else if (data.equals(BUTTON_HOME))
		{
			inotherActivity = true;
			finish();
		}
	}

	/**
	 * Saves the round unless the image is local or no time has passed. It keeps at most 10 entries
	 * by dropping the oldest, at index 0, before adding. Positions are saved truncated to whole
	 * pixels, keyed by each piece's solved cell, with the time as total seconds (2:05 becomes
	 * 125).
	 */
	private void setResumeGame()
	{
		if(isLocal)
		{
			return;
		}
		if(sec==0 && min==0)
		{
			return;
		}
		if(Helper.RESUME_GAME_LIST.size()>=10)
		{
			Helper.RESUME_GAME_LIST.remove(0);
		}
		HashMap<Point, Point> resumeJigPos = new HashMap<Point, Point>();
		for (int i = 0,j = myBlocks.size(); i < j; i++) 
		{
			MyJigsawBlock block = myBlocks.get(i);
			Point point = block.getPositionRowCol();
			resumeJigPos.put(point, new Point((int)block.getX(), (int)block.getY()));
		}
		ResumeData resumeData = new ResumeData();
		resumeData.setPuzzleType("Jigsaw Puzzle");
		resumeData.setTimeInSec(sec+(min*60));
		resumeData.setFilePath(filePath);
		resumeData.setFileName(fileName);
		resumeData.setFileThumb(fileThumb);
		resumeData.setPieces(row);
		resumeData.setBlockPos(resumeJigPos);
		Helper.RESUME_GAME_LIST.add(resumeData);
		dEditor.putBoolean("resume", true);
		dEditor.commit();
	}
    
	/**
	 * After completion, Back is ignored. With the preview open, Back only hides it; otherwise the
	 * round is saved for resuming before leaving.
	 */
	@Override
	public void onBackPressed() 
	{
		if(!isGameCompleted)
		{	
			if(isShowImagePreview)
			{
				dImagesView.setAlpha(0f);
				isShowImagePreview = false;
			}
			else
			{
				setResumeGame();
				inotherActivity = true;
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
		isGamePause = false;
	}
		
	@Override 
	protected void onStop() 
	{
		super.onStop();
		// Stops the timer from counting while the activity is not visible.
		isGamePause = true;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		isGamePause = false;
		// Restarts the engine stopped in onPause.
		this.getEngine().start();	
		
	}
	
	@Override
	protected void onPause() 
	{
		// Stops the timer from counting; onResume clears the flag again.
		isGamePause = true;
		this.getEngine().stop();
		super.onPause();
	}
	
	
	/**
	 * Stops the crowd sound and cancels the timer, whose own thread would otherwise keep ticking
	 * and posting messages after destruction.
	 */
	@Override
	protected void onDestroy() 
	{
		if(dSmallCrowdSound!=null)
		{
			dSmallCrowdSound.stop();
		}
		if(dTimer!=null)
		{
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
	 * Installs this activity as the touch listener for the three pause-layout buttons each time
	 * the pause layout is shown.
	 */
	private void createPausedAndMoreGamesLayout()
	{
		((LinearLayout)findViewById(R.id.ll_Play_GamePlay)).setOnTouchListener(this);
		((LinearLayout)findViewById(R.id.ll_Home_GamePlay)).setOnTouchListener(this);
		((LinearLayout)findViewById(R.id.ll_Gallery_GamePlay)).setOnTouchListener(this);
	}
	

	/**
	 * Play clears isPausedDialogShow, which lets the timer and touches resume, and hides the
	 * layout. Home and gallery save the round and close the screen, and gallery also opens the
	 * gallery. Returning true keeps the gesture on this view so the up event arrives.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		if(v.getId() == R.id.ll_Play_GamePlay)
		{
			switch (event.getAction()) 
			{
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.drawable.playselected);
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(R.drawable.play);
					clearImageLoaderCache();
					isPausedDialogShow = false;
					dHandler.sendEmptyMessage(7);
					break;
				default:
					break;
			}
		}
		else
		{
			switch (event.getAction()) 
			{
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.drawable.blackbuttonselected);
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(R.drawable.blackbutton);
					clearImageLoaderCache();
					setResumeGame();
					inotherActivity = true;
					if(v.getId() == R.id.ll_Gallery_GamePlay)
					{
						startActivity(new Intent(GameJigsaw.this,PuzzleGallaryScreen.class));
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
	 * Recycles each non-null entry of ImageLoader.cache and empties it; any exception is only
	 * logged.
	 */
	private void clearImageLoaderCache()
	{
		try{
			if(ImageLoader.cache!=null)
			{
				for(int i=0,j=ImageLoader.cache.size();i<j;i++)
				{
					if(ImageLoader.cache.get(i)!=null)
					{
						ImageLoader.cache.get(i).recycle();
					}
				}
				ImageLoader.cache.clear();
			}
		}catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Stores the signed-in client and pushes achievements and leaderboards at once.
	 */
	@Override
	public void onSignInSucceeded() {
		super.onSignInSucceeded();
		mGamesClient = getGamesClient();
		if(mGamesClient != null)
		{	
			addAchievementsGameCenter();
		}
	}
	
	/**
	 * Counts played games and keeps the best time in milliseconds under the leaderboard id for
	 * this grid size. A stored 0 counts as unset: 2:05 becomes 125000, which replaces a stored 0
	 * or 130000 but not 120000.
	 */
	private void addAchievements(){
		int totalNoOfGames = dSharedPreferences.getInt("noofGamePlayed", 0);
		totalNoOfGames++;
		dEditor.putInt("noofGamePlayed", totalNoOfGames);
		dEditor.commit();
		
		String id = Leaderboards.getLeaderboardId(GameJigsaw.this, row);
		if(id != null){
			int value = ((min*60)+sec)*1000;
			if(dSharedPreferences.getInt(id, 0) == 0 || dSharedPreferences.getInt(id, 0) > value){
				dEditor.putInt(id, value);
			}
		}
		dEditor.commit();
	}
	
	/**
	 * Forwards the current client, which may still be null before sign-in, to the achievement and
	 * leaderboard helpers.
	 */
	private void addAchievementsGameCenter(){
		Achievements.addAchievements(mGamesClient, GameJigsaw.this);
		Leaderboards.addLeaderboards(mGamesClient, GameJigsaw.this);
	}
}

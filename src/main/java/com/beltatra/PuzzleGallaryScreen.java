/*
 * Builds the puzzle picker. It lists album folders under the "images" asset directory and shows
 * one album cover at a time, with next and previous buttons. Tapping a cover swaps in a grid of
 * that album's images, with completion state read from DBGameMultiUser. Static flags isAlbum,
 * albumPath and selectedImagePath record which view is showing and which picture was chosen, and
 * onResume rebuilds whichever view isAlbum names. Side buttons, routed through onTouch and
 * clickButton, pick a photo from the gallery or camera, open other screens, or step back from
 * images to albums, and a chosen photo reaches PuzzleDifficulty as a file path via
 * onActivityResult.
 */
package com.beltatra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jigsaw.catspuzzle.R;
import com.beltatra.adapter.StoredImageAdapter;
import com.beltatra.db.DBGameMultiUser;
import com.beltatra.helper.Config;
import com.beltatra.helper.Helper;
import com.beltatra.model.AlbumModel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class PuzzleGallaryScreen extends MusicManagerActivity implements
		View.OnTouchListener, View.OnClickListener {

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private static final int FROM_GALLERY = 1;
	private static final int FROM_CAMERA = 2;
	/**
	 * Static, so the path stored just before the camera starts is still here when onActivityResult
	 * runs, even on a new instance of this activity.
	 */
	private static String selectedImagePath;
	/**
	 * Absolute path of the JigsawWorld folder on external storage; set by createMojoImageFolder
	 * and left unchanged if that call fails.
	 */
	private static String mojoDirPath;
	private GridView imagesGridView;
	private ArrayList<String> allImages;
	private ArrayList<AlbumModel> albumModels;
	private static int albumID;
	private static String albumPath;
	private int contAds = 0;
	/**
	 * True while album covers are shown, false while one album's image grid is shown; it decides
	 * what onResume reloads and what back does.
	 */
	private static boolean isAlbum;
	/**
	 * Position of the shown album, from 0 to albumsSize, where albumsSize itself is the extra
	 * coming-soon slot.
	 */
	private int index;
	private int albumsSize;
	private ImageView ivAlbumView;
	private TextView txtAlbumName;
	private LinearLayout llAlbums;
	private AdView adView;
	private InterstitialAd interstitial;

	private void loadInter() {
		// Create the interstitial.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(R.string.admob_interstitial));

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// contAds counts closed interstitials, so an ad shows itself only when it loads
				// before the first close; later loads are kept but not shown from here.
				if (contAds < 1) {
					displayInterstitial();
				}
			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdClosed() {
				// Preloads the next interstitial as soon as one is closed.
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest);
				contAds++;
			}
		});

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);
	}

	private void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	private boolean isSound;

	private void loadBanner() {
		adView = new AdView(this);
		adView.setAdUnitId(getResources().getString(R.string.admob_banner));
		adView.setAdSize(AdSize.SMART_BANNER);
		// The banner is appended to mainLayout after the children it already has from the layout
		// file.
		LinearLayout layout = (LinearLayout) findViewById(R.id.mainLayout);
		layout.addView(adView);

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad.
		adView.loadAd(adRequest);
	}

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {

			// what 0 only toasts the text in obj, as sent by sendMessage. what 1 carries an image
			// list and what 2 an album list; for both, obj is replaced by a status string, and
			// case 1 toasts it while case 2 returns before the toast.
			switch (msg.what) {
			case 0:
				break;
			case 1:
				try {
					allImages = (ArrayList<String>) msg.obj;
					if (allImages != null && allImages.size() > 0) {
						setStoredImageAdapter();
						msg.obj = getResources().getString(R.string.showing_images);
					} else {
						msg.obj = getResources().getString(R.string.image_not_found);
					}
				} catch (Exception e) {
					msg.obj = getResources().getString(R.string.image_not_found);
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					albumModels = (ArrayList<AlbumModel>) msg.obj;
					if (albumModels != null && albumModels.size() > 0) {
						showAlbums();
						msg.obj = getResources().getString(R.string.show_album);
					} else {
						msg.obj = getResources().getString(R.string.album_notfound);
					}
				} catch (Exception e) {
					msg.obj = getResources().getString(R.string.album_notfound);
					e.printStackTrace();
				}
				return;
			default:
				return;
			}
			Toast.makeText(PuzzleGallaryScreen.this, (String) msg.obj,
					Toast.LENGTH_LONG).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every fresh start opens on the album view, whatever the static flag held from an earlier
		// instance.
		isAlbum = true;
		setContentView(R.layout.puzzle_gallary);
		loadBanner();

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(PuzzleGallaryScreen.this);
		isSound = preferences.getBoolean("sound", true);
		allImages = new ArrayList<String>();
		albumModels = new ArrayList<AlbumModel>();
		try {
			// Lists images/animals only to log its entries; the result is not kept.
			List<String> listMain = getImage("images/animals", false);
			for (int i = 0; i < listMain.size(); i++) {
				Log.d("IMAGES animals", listMain.get(i));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		imagesGridView = (GridView) findViewById(R.id.grid_images);

		llAlbums = (LinearLayout) findViewById(R.id.llAlbums);
		txtAlbumName = (TextView) findViewById(R.id.txtAlbumName);
		ivAlbumView = (ImageView) findViewById(R.id.ivAlbums);
		ivAlbumView.setOnClickListener(this);
		((Button) findViewById(R.id.btnNext)).setOnClickListener(this);
		((Button) findViewById(R.id.btnPrev)).setOnClickListener(this);

		((LinearLayout) findViewById(R.id.ll_camera))
				.setOnTouchListener(this);
		((LinearLayout) findViewById(R.id.ll_Faccebook_Images))
				.setOnTouchListener(this);
		((LinearLayout) findViewById(R.id.ll_gallary))
				.setOnTouchListener(this);
		((LinearLayout) findViewById(R.id.ll_resume))
				.setOnTouchListener(this);
		((LinearLayout) findViewById(R.id.ll_back)).setOnTouchListener(this);

		// CameraSizeSet is also written by SplashScreen, so whichever screen computes the size
		// first stores it, and later launches read it back into Helper.
		boolean isCameraSet = preferences.getBoolean("CameraSizeSet", false);
		if (!isCameraSet) {
			calculateCamera();
		} else {
			Helper.CAMERA_WIDTH = preferences.getInt("CAMERA_WIDTH",
					Helper.CAMERA_WIDTH);
			Helper.CAMERA_HEIGHT = preferences.getInt("CAMERA_HEIGHT",
					Helper.CAMERA_HEIGHT);
		}
		createMojoImageFolder();
	}
	/**
	 * Lists the entries of the given asset path
	 * @param path the asset path to list
	 * @param isFolder whether only the sub folders should be returned
	 * @return list of entries found in the path
	 * @throws IOException if the asset path cannot be listed
	 */
	private ArrayList<String> getImage(String path, boolean isFolder) throws IOException {
		ArrayList<String> entries;
		AssetManager assetManager = getAssets();

		ArrayList<String> temp;
		String[] files = assetManager.list(path);
		ArrayList<String> allEntries = new ArrayList<String>(files.length);

		Collections.addAll(allEntries, files);
		// With isFolder, entries whose names contain a dot are taken as files and dropped, so
		// ["cats", "dogs", "a.jpg"] yields ["cats", "dogs"]; an empty listing skips this and
		// returns the empty list.
		if (allEntries.size() > 0 && isFolder) {
			temp = new ArrayList<String>();
			entries = new ArrayList<String>();
			temp.addAll(allEntries);
			for (String string : allEntries) {
				if (string.contains(".")) {
					temp.remove(string);
				} else {
					Log.d("IMAGES", path + "  " + string);
					entries.add(string);
				}
			}
			Log.d("IMAGES", "TEMP album size=" + entries.size());
		} else {
			entries = allEntries;
			Log.d("IMAGES", "IT album size=" + entries.size());
		}
		return entries;
	}

	/**
	 * Shows the album panel and hides the grid, then resets to the first album; with no albums the
	 * panel is shown but keeps whatever cover it had.
	 */
	protected void showAlbums() {
		llAlbums.setVisibility(View.VISIBLE);
		imagesGridView.setVisibility(View.GONE);
		albumsSize = albumModels.size();
		Log.d("IMAGES", "albumsSize=" + albumsSize);
		if (albumsSize > 0) {
			index = 0;
			setAlbumsImageInView();
		}
	}

	protected void setAlbumsImageInView() {
		// An index equal to albumsSize is the slot past the last album: it shows the launcher icon
		// and the coming-soon text, and sets the tag "notag" so onClick ignores taps on it.
		if (index == albumsSize) {
			ivAlbumView.setTag("notag");
			ivAlbumView.setImageResource(R.drawable.ic_launcher);
			txtAlbumName.setText(getResources().getString(R.string.coming_soon));
		} else {
			AlbumModel albumModel = albumModels.get(index);
			// The tag holds the album path only for the click check; onClick reads the album again
			// by index.
			ivAlbumView.setTag(albumModel.path);
			ivAlbumView.setImageBitmap(getBitmapFromAssets(albumModel.path));
			txtAlbumName.setText(albumModel.name);
		}
	}

	/**
	 * Takes an album folder path and decodes the first entry of its asset listing as the cover;
	 * returns null when the folder lists nothing or reading fails.
	 */
	public Bitmap getBitmapFromAssets(String fileName) {

		AssetManager assetManager = getAssets();
		Bitmap bitmap = null;
		InputStream istr;
		try {
			ArrayList<String> imageList = getImage(fileName, false);
			if (imageList.size() > 0) {
				istr = assetManager.open(fileName + "/" + imageList.get(0));
				bitmap = BitmapFactory.decodeStream(istr);
				istr.close();
				Log.d("IMAGE", "loaded BITMAP");
			} else {
				Log.d("IMAGE", "ELSE NO BITMAP from " + fileName);
			}
		} catch (IOException e) {
			Log.d("IMAGE", "NO BITMAP");
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * Waits for a layout pass so the included layout has a measured height, and removes itself so
	 * it runs once. A height of 0 skips the calculation, leaving CameraSizeSet unset for a later
	 * launch.
	 */
	private void calculateCamera() {
		try {
			final FrameLayout layout = (FrameLayout) findViewById(R.id.ll_IncludeAddlayout_Gallery);
			ViewTreeObserver vto = layout.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					layout.getViewTreeObserver().removeGlobalOnLayoutListener(
							this);

					int height = layout.getMeasuredHeight();
					if (height != 0) {
						calculationOfCameraWidthAndHeight(height);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts from Helper.MAIN_WIDTH by MAIN_HEIGHT and stretches one side so the ratio matches the
	 * screen minus removeHeight. With a base of 800 by 480, a 1080 by 1920 screen and removeHeight
	 * 120, the area is 1080 by 1800, ratio 0.6, below 1.67, so CAMERA_HEIGHT becomes 800 / 0.6 =
	 * 1333 and the width stays 800.
	 */
	private void calculationOfCameraWidthAndHeight(int removeHeight) {
		Helper.CAMERA_WIDTH = Helper.MAIN_WIDTH;
		Helper.CAMERA_HEIGHT = Helper.MAIN_HEIGHT;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int height = (dm.heightPixels) - removeHeight;
		int width = dm.widthPixels;
		float screenRatio = (float) width / (float) height;
		float cameraRatio = (float) Helper.CAMERA_WIDTH
				/ (float) Helper.CAMERA_HEIGHT;
		if (screenRatio > cameraRatio) {
			Helper.CAMERA_WIDTH = (int) (Helper.CAMERA_HEIGHT * screenRatio);
		} else {
			Helper.CAMERA_HEIGHT = (int) (Helper.CAMERA_WIDTH / screenRatio);
		}
		// commit writes synchronously, so the stored size is in place before any later read.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
				PuzzleGallaryScreen.this).edit();
		editor.putBoolean("CameraSizeSet", true);
		editor.putInt("CAMERA_WIDTH", Helper.CAMERA_WIDTH);
		editor.putInt("CAMERA_HEIGHT", Helper.CAMERA_HEIGHT);
		editor.commit();
	}

	/**
	 * Creates JigsawWorld on external storage if needed and records its path; any failure is
	 * swallowed, leaving mojoDirPath as it was.
	 */
	private void createMojoImageFolder() {
		try {
			File mojoDirFile = new File(Environment.getExternalStorageDirectory(),
					"JigsawWorld");

			if (!mojoDirFile.exists()) {
				mojoDirFile.mkdirs();
			}

			mojoDirPath = mojoDirFile.getAbsolutePath();
		} catch (Exception e) {

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored. For the gallery, the path is read again from
		// the returned Uri; for the camera, the path chosen before capture is used as is.
		if (resultCode == RESULT_OK) {
			if (requestCode == FROM_GALLERY) {
				selectedImagePath = null;
				try {
					Uri selectedImageUri = data.getData();
					selectedImagePath = getPath(selectedImageUri);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// A null path toasts a loading problem, while a path whose file does not exist, such
			// as a capture that was never saved, is dropped silently.
			if (selectedImagePath != null) {
				File image = new File(selectedImagePath);
				if (image.exists()) {
					Intent intent = new Intent(PuzzleGallaryScreen.this,
							PuzzleDifficulty.class);
					intent.putExtra("filepath", selectedImagePath);
					intent.putExtra("type", true);
					startActivity(intent);
				}
			} else {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.problem_loading),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Reads the MediaStore DATA column of the first row, or null for an empty result. A null
	 * cursor throws, and the gallery branch of onActivityResult catches it.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, projection, null, null,
				null);
		String imageFilePath = null;
		if (cursor.moveToFirst())
			imageFilePath = cursor.getString(0);
		cursor.close();
		return imageFilePath;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// The cast holds because this listener is attached only to the LinearLayout buttons set up
		// in onCreate.
		LinearLayout linearLayout = (LinearLayout) v;
		// Down plays the click sound and shows the pressed background; up restores it and runs the
		// button's action. Returning true consumes the down event, which is what lets the up event
		// arrive here.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			playClickSound();
			linearLayout.setBackgroundResource(R.drawable.blackbuttonselected);
			break;
		case MotionEvent.ACTION_UP:
			linearLayout.setBackgroundResource(R.drawable.blackbutton);
			try {
				clickButton(v.getId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// Prev and next move index within 0 to albumsSize, clamping at the ends and returning
		// without redrawing; for example, next at albumsSize raises index to albumsSize + 1, which
		// is reset to albumsSize.
		switch (v.getId()) {
		case R.id.btnPrev:
			index--;
			if (index < 0) {
				index = 0;
				return;
			}
			setAlbumsImageInView();
			break;

		case R.id.ivAlbums:
			// Taps on the coming-soon slot are ignored; any other cover records the album id and
			// path and opens its image grid.
			if (!v.getTag().toString().equals("notag")) {
				AlbumModel model = albumModels.get(index);
				albumID = model.id;
				albumPath = model.path;
				loadImagesFromAssets();
			}
			break;

		case R.id.btnNext:
			index++;
			if (index > albumsSize) {
				index = albumsSize;
				return;
			}
			setAlbumsImageInView();
			break;

		default:
			break;
		}
	}

	/**
	 * Runs the action for a side button id once its touch is released.
	 */
	private void clickButton(int id) {
		switch (id) {
		case R.id.ll_gallary:
			try {
				Intent intentGallery = new Intent(Intent.ACTION_GET_CONTENT);
				intentGallery.setType("image/*");
				startActivityForResult(Intent.createChooser(intentGallery,
						getResources().getString(R.string.select_picture)),
						FROM_GALLERY);
			} catch (Exception e) {
				e.printStackTrace();
				sendMessage("Problem in open Gallery.");
			}
			break;

		case R.id.ll_Faccebook_Images:

			// inotherActivity, from MusicManagerActivity, is set before each move to another
			// screen in this class.
			inotherActivity = true;
			Intent intent = new Intent(PuzzleGallaryScreen.this,
					FacebookGallary.class);
			startActivity(intent);
			break;
		case R.id.ll_camera:
			try {
				// The folder is made again in case it is missing. The capture intent is then told
				// to write a new timestamped JPEG there, and that path is stored first so
				// onActivityResult can find it.
				createMojoImageFolder();
				Intent imageCaptureIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				File path = new File(mojoDirPath, "puzzle"
						+ System.currentTimeMillis() + ".jpg");
				selectedImagePath = path.getAbsolutePath();
				imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(path));
				startActivityForResult(imageCaptureIntent, FROM_CAMERA);
			} catch (Exception e) {
				e.printStackTrace();
				sendMessage("Problem in open camera.");
			}
			break;

		case R.id.ll_resume:
			// Opens ResumeActivity only when the "resume" preference is true and
			// Helper.RESUME_GAME_LIST has entries; otherwise a toast says there is no game to
			// resume.
			if (PreferenceManager.getDefaultSharedPreferences(
					PuzzleGallaryScreen.this).getBoolean("resume", false)) {
				if (Helper.RESUME_GAME_LIST.size() != 0) {
					inotherActivity = true;
					Intent resumeIntent = new Intent(PuzzleGallaryScreen.this,
							ResumeActivity.class);
					startActivity(resumeIntent);
				} else {
					sendMessage("No Resume Game ...!");
				}

			} else {
				sendMessage("No Resume Game ...!");
			}
			break;

		case R.id.ll_back:
			// From the image grid, back returns to the album view instead of leaving.
			if (isAlbum) {
				inotherActivity = true;
				finish();
			} else {
				isAlbum = true;
				loadAlbumsFromAssets();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Queues the text for the handler's what 0 case, which shows it as a long toast.
	 */
	private void sendMessage(String msg) {
		Message message = new Message();
		message.what = 0;
		message.obj = msg;
		handler.sendMessage(message);
	}

	public void startNewActivity() {
		inotherActivity = true;
	}

	private void playClickSound() {

		if (isSound) {
			startMediaPlayer(R.raw.buttonclick);
		}
	}

	/**
	 * Same two-level back as the ll_back button: leave from the albums, or return to the albums
	 * from the images.
	 */
	@Override
	public void onBackPressed() {
		try {
			if (isAlbum) {
				inotherActivity = true;
				super.onBackPressed();
			} else {
				isAlbum = true;
				loadAlbumsFromAssets();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Swaps the album panel for the image grid and builds its adapter. Each tile is a quarter of
	 * the display width, so 1080 pixels gives 270. When the "isTab" preference is true,
	 * Config.SUFFIX is set to "-tab" before the adapter is built.
	 */
	private void setStoredImageAdapter() {
		llAlbums.setVisibility(View.GONE);
		imagesGridView.setVisibility(View.VISIBLE);

		boolean isTab = PreferenceManager.getDefaultSharedPreferences(
				PuzzleGallaryScreen.this).getBoolean("isTab", false);
		if (isTab) {
			Config.SUFFIX = "-tab";
		}
		Display display = getWindowManager().getDefaultDisplay();
		int imgSize = display.getWidth() / 4;

		int size = allImages.size();
		DBGameMultiUser dba = new DBGameMultiUser(getApplicationContext());
		dba.open();
		// The image names are inserted first, then each one's completion map is read back by name;
		// the database is closed before the adapter is set.
		dba.insertImages(allImages);// inserting images to database
		HashMap<String, SparseBooleanArray> allImagesToStart = new HashMap<String, SparseBooleanArray>();

		for (int i = 0; i < size; i++) {
			// completion state of each image, read from the database
			SparseBooleanArray gridNameToComplete = dba.getAllRateFromImageName(allImages.get(i));
			allImagesToStart.put(allImages.get(i), gridNameToComplete);
		}
		dba.close();
		imagesGridView.setAdapter(new StoredImageAdapter(
				PuzzleGallaryScreen.this, albumPath, allImages, allImagesToStart,
				imgSize));

	}

	@Override
	protected void onResume() {
		// Reloads the current view each time the screen returns, so the grid picks up completion
		// state saved since it was last built.
		if (imagesGridView != null) {
			if (isAlbum) {
				loadAlbumsFromAssets();
			} else {
				loadImagesFromAssets();

			}
		}
		super.onResume();
	}

	/**
	 * Rebuilds albumModels from the dot-less folders under "images"; an album's id is its listing
	 * position and its path is "images/" plus its name. An IOException is raised before the clear,
	 * so the old list and view stay as they were.
	 */
	private void loadAlbumsFromAssets() {
		try {
			final ArrayList<String> listNames = getImage("images", true);
			albumModels.clear();
			for (int i = 0; i <listNames.size(); i++) {
				AlbumModel albumModel = new AlbumModel();
				albumModel.id = i;
				albumModel.name = listNames.get(i);
				albumModel.path = "images/" + listNames.get(i);
				albumModels.add(albumModel);
			}
			showAlbums();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks the grid as the current view before listing albumPath, so onResume reopens the grid
	 * even if the listing fails.
	 */
	private void loadImagesFromAssets() {
		isAlbum = false;
		try {
			allImages = getImage(albumPath, false);
			setStoredImageAdapter();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

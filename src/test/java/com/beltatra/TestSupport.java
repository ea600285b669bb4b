package com.beltatra;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jigsaw.catspuzzle.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app under Robolectric as a user would: starts screens, waits for work done off the
 * main thread, presses views and touches a game's scene through its RenderSurfaceView.
 */
final class TestSupport {

	static final String IMAGE = "images/animals/red_circle.jpg";

	private TestSupport() {
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; loaders post from their own threads. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("condition not reached");
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The intent a game screen gets from PuzzleDifficulty for the first album image. */
	static Intent gameIntent(Class<?> game, int grid) {
		Intent intent = new Intent(app(), game);
		intent.putExtra("filepath", IMAGE);
		intent.putExtra("filename", "red_circle.jpg");
		intent.putExtra("fileThumbnail", IMAGE);
		intent.putExtra("grid", grid);
		return intent;
	}

	static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Presses and releases a view, as the app's touch listeners expect. */
	static void press(View view) {
		touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f);
		touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f);
		idle();
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Touches the game at a scene point, through the view the engine draws in. */
	static void touchScene(BaseGameActivity game, int action, float sceneX, float sceneY) {
		View view = game.findViewById(R.id.rendersurfaceview);
		Camera camera = game.getEngine().getCamera();
		float cameraX = (sceneX - camera.getCenterX()) * camera.getZoomFactor() + camera.getWidth() / 2;
		float cameraY = (sceneY - camera.getCenterY()) * camera.getZoomFactor() + camera.getHeight() / 2;
		boolean sized = view.getWidth() > 0 && view.getHeight() > 0;
		touch(view, action, sized ? cameraX * view.getWidth() / camera.getWidth() : cameraX,
				sized ? cameraY * view.getHeight() / camera.getHeight() : cameraY);
		idle();
	}

	static void tapScene(BaseGameActivity game, float sceneX, float sceneY) {
		touchScene(game, MotionEvent.ACTION_DOWN, sceneX, sceneY);
		touchScene(game, MotionEvent.ACTION_UP, sceneX, sceneY);
	}

	/** Taps the middle of a shape, wherever its parents put it. */
	static void tap(BaseGameActivity game, RectangularShape shape) {
		float[] centre = centre(shape);
		tapScene(game, centre[0], centre[1]);
	}

	static float[] centre(RectangularShape shape) {
		float x = shape.getWidthScaled() / 2, y = shape.getHeightScaled() / 2;
		for (Entity e = shape; e != null; e = e.getParent()) {
			x += e.getX();
			y += e.getY();
		}
		return new float[] { x, y };
	}

	/** The registered touch area of a scene whose user data is the given button tag. */
	static RectangularShape button(Scene scene, String tag) {
		for (Scene.ITouchArea area : scene.getTouchAreas()) {
			RectangularShape shape = (RectangularShape) area;
			if (tag.equals(shape.getUserData())) {
				return shape;
			}
		}
		throw new AssertionError("no button " + tag);
	}

	/** The children of an entity that are of the given type, in attach order. */
	static <T> List<T> children(Entity parent, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (type.isInstance(parent.getChild(i))) {
				found.add(type.cast(parent.getChild(i)));
			}
		}
		return found;
	}

	/** Starts a game on a device photo that is gone: it toasts the problem instead of a board. */
	static void missingPhotoToasts(Class<? extends BaseGameActivity> game, String problem) {
		start(game, gameIntent(game, 3).putExtra("filepath", "/no/such/photo.jpg").putExtra("type", true));
		waitFor(() -> problem.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The game's clock, on its scene or on the camera's HUD. */
	static String clock(BaseGameActivity game) {
		for (Entity parent : new Entity[] { game.getEngine().getScene(), game.getEngine().getCamera().getHUD() }) {
			for (ChangeableText text : parent == null ? new ArrayList<ChangeableText>()
					: children(parent, ChangeableText.class)) {
				if (text.getText().matches("\\d\\d:\\d\\d")) {
					return text.getText();
				}
			}
		}
		return "00:00";
	}

	/** Pauses and resumes a game without stopping it, as a dialog over it does; its clock goes on. */
	static void pauseAndResumeKeepsTheClock(BaseGameActivity game) {
		Instrumentation instrumentation = ((ActivityThread) RuntimeEnvironment.getActivityThread())
				.getInstrumentation();
		instrumentation.callActivityOnPause(game);
		instrumentation.callActivityOnResume(game);
		idle();
		String shown = clock(game);
		waitFor(() -> !shown.equals(clock(game)));
	}

	/** The bitmap an image view shows, or null; setImageBitmap(null) still sets a drawable. */
	static Bitmap shownBitmap(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable
				? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}
}

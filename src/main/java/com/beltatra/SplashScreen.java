/*
 * Shows a splash layout for three seconds, then opens MainActivity and finishes. Before that it
 * makes sure Helper holds a camera size. On first run it computes the size from the full screen
 * and stores it along with an "isTab" flag; on later runs it reads the stored values back.
 */
package com.beltatra;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.jigsaw.catspuzzle.R;
import com.beltatra.helper.Helper;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends Activity {

    private Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splashscreen);

        getCameraWidthAndHeight();

        // Cancels any earlier timer before scheduling, so only one launch is pending.
        cancelTimer();
        timer = new Timer();
        // The task runs on the Timer's own thread after 3000 ms.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                startActivity(new Intent(SplashScreen.this, MainActivity.class));
                cancelTimer();
                finish();
            }
        }, 3000);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            startActivity(new Intent(SplashScreen.this, MainActivity.class));
            finish();
        }
    };

    private void getCameraWidthAndHeight() {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(SplashScreen.this);
        boolean isCameraSet = manager.getBoolean("CameraSizeSet", false);
        if (!isCameraSet) {
            calculationOfCameraWidthAndHeight();
        } else {
            Helper.CAMERA_WIDTH = manager.getInt("CAMERA_WIDTH", Helper.CAMERA_WIDTH);
            Helper.CAMERA_HEIGHT = manager.getInt("CAMERA_HEIGHT", Helper.CAMERA_HEIGHT);
        }
    }

    /**
     * Same ratio fit as the gallery screen, but against the full screen height. With a base of 800
     * by 480 and a 1080 by 1920 screen, the ratio is 0.5625, so CAMERA_HEIGHT becomes 800 / 0.5625
     * = 1422.
     */
    private void calculationOfCameraWidthAndHeight() {
        Helper.CAMERA_WIDTH = Helper.MAIN_WIDTH;
        Helper.CAMERA_HEIGHT = Helper.MAIN_HEIGHT;

        //getting main screen width and height
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        float screenRatio = (float)dm.widthPixels / (float)dm.heightPixels;

        float cameraRatio = (float)Helper.CAMERA_WIDTH / (float)Helper.CAMERA_HEIGHT;

        if(screenRatio > cameraRatio)
        {
            Helper.CAMERA_WIDTH = (int)(Helper.CAMERA_HEIGHT * screenRatio);
        }else
        {
            Helper.CAMERA_HEIGHT =(int) (Helper.CAMERA_WIDTH /screenRatio);
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                SplashScreen.this).edit();
        // Screens at least 768 pixels wide are stored as tablets; narrower ones leave any earlier
        // value untouched.
        if(dm.widthPixels>=768)
        editor.putBoolean("isTab", true);
        editor.putBoolean("CameraSizeSet", true);
        editor.putInt("CAMERA_WIDTH", Helper.CAMERA_WIDTH);
        editor.putInt("CAMERA_HEIGHT", Helper.CAMERA_HEIGHT);
        editor.commit();
    }

    /**
     * Back is ignored, so the splash cannot be skipped.
     */
    @Override
    public void onBackPressed() {
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a pending task from opening MainActivity after the splash is gone.
        cancelTimer();
        super.onDestroy();
    }
}

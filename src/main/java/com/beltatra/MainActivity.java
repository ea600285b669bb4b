package com.beltatra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jigsaw.catspuzzle.R;

/**
 * The main menu the splash opens. Play opens the puzzle gallery; Back leaves the app.
 */
public class MainActivity extends MusicManagerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		Button btnPlay = (Button) findViewById(R.id.btn_Play_Main);
		btnPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before leaving, so the music goes on in the gallery.
				inotherActivity = true;
				startActivity(new Intent(MainActivity.this,
						PuzzleGallaryScreen.class));
			}
		});
	}
}

package com.beltatra.helper;

import com.beltatra.game.ResumeData;

import java.util.ArrayList;

/**
 * Sizes shared by the screens and games, and the games kept for resume.
 */
public class Helper {

	/** The size the layouts are drawn for; the camera widens one side of it to fit the screen. */
	public static final int MAIN_WIDTH = 480;
	public static final int MAIN_HEIGHT = 800;

	public static int CAMERA_WIDTH = MAIN_WIDTH;
	public static int CAMERA_HEIGHT = MAIN_HEIGHT;

	/** The jigsaw's level, three camera sizes each way; GameJigsaw sets it from the camera. */
	public static int LEVEL_WIDTH = CAMERA_WIDTH * 3;
	public static int LEVEL_HEIGHT = CAMERA_HEIGHT * 3;

	/** Height of the jigsaw's HUD strip at the top of the screen. */
	public static int HUD_HEIGHT = 40;

	/**
	 * Games left unfinished, oldest first; kept in memory only, so they last as long as the
	 * process.
	 */
	public static ArrayList<ResumeData> RESUME_GAME_LIST = new ArrayList<ResumeData>();
}

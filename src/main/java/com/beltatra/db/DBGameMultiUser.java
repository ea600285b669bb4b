/*
 * Keeps one SQLite row per image name, with a completion flag for each grid size from 3 to 10.
 * open() must run before any other method, because the database handle stays null until then;
 * close() releases it. insertImages seeds a row with every flag at 0 for each name not yet stored.
 * updateImageGrid sets one size's flag to 1, and getAllRateFromImageName reads the flags back as a
 * SparseBooleanArray keyed by grid size.
 */
package com.beltatra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.SparseBooleanArray;

import java.util.ArrayList;

public class DBGameMultiUser {

	/**
	 * The string value is the real column name. onCreate only runs when no database exists, so
	 * changing it without raising DATABASE_VERSION leaves existing tables with the old column.
	 */
	public static final String LEVEL_NAME = "iamgeName";
	public static final String LEVEL_RATE3 = "rate3";
	public static final String LEVEL_RATE4 = "rate4";
	public static final String LEVEL_RATE5 = "rate5";
	public static final String LEVEL_RATE6 = "rate6";
	public static final String LEVEL_RATE7 = "rate7";
	public static final String LEVEL_RATE8 = "rate8";
	public static final String LEVEL_RATE9 = "rate9";
	public static final String LEVEL_RATE10 = "rate10";

	private static final String DATABASE_TABLE_LEVELS = "levels";
	private static final String DATABASE_NAME = "elluminatiPuzzle";
	/**
	 * Raising this triggers onUpgrade, which drops the table and loses all stored flags.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * No primary key or unique constraint, so duplicate names are kept out only by the check in
	 * insertImages.
	 */
	private static final String DATABASE_CREATE_LEVELS = "create table "
			+ DATABASE_TABLE_LEVELS + " (" + LEVEL_NAME + " text, "
			+ LEVEL_RATE3 + " integer , " + LEVEL_RATE4 + " integer , "
			+ LEVEL_RATE5 + " integer , " + LEVEL_RATE6 + " integer , "
			+ LEVEL_RATE7 + " integer , " + LEVEL_RATE8 + " integer , "
			+ LEVEL_RATE9 + " integer , " + LEVEL_RATE10 + " integer " + ");";

	private final Context context;

	private DatabaseHelper dbHelper;
	/**
	 * Assigned by open(); close, isOpen and every query dereference it.
	 */
	private SQLiteDatabase db;

	public DBGameMultiUser(Context ctx) {
		this.context = ctx;
		dbHelper = new DatabaseHelper(context);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE_LEVELS);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Every upgrade discards all rows and recreates an empty table.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_LEVELS);
			onCreate(db);
		}
	}

	public DBGameMultiUser open() throws SQLException {
		db = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		db.close();
	}

	public boolean isOpen() {
		return db.isOpen();
	}

	public void insertImages(ArrayList<String> allImages) {
		// Read once and never refreshed, so a name repeated inside allImages gets one row per
		// occurrence.
		ArrayList<String> dbAllImages = getAllImagesName();

		for (int i = 0; i < allImages.size(); i++) {
			String name = allImages.get(i);
			Log.i("TAG", "DBA name : " + name);

			if (!dbAllImages.contains(name)) {

				ContentValues initialValues = new ContentValues();

				initialValues.put(LEVEL_NAME, name);
				initialValues.put(LEVEL_RATE3, 0);
				initialValues.put(LEVEL_RATE4, 0);
				initialValues.put(LEVEL_RATE5, 0);
				initialValues.put(LEVEL_RATE6, 0);
				initialValues.put(LEVEL_RATE7, 0);
				initialValues.put(LEVEL_RATE8, 0);
				initialValues.put(LEVEL_RATE9, 0);
				initialValues.put(LEVEL_RATE10, 0);

				db.insert(DATABASE_TABLE_LEVELS, null, initialValues);
			}
		}
	}

	public ArrayList<String> getAllImagesName() {
		ArrayList<String> allImages = new ArrayList<String>();

		Cursor cursor = db.query(DATABASE_TABLE_LEVELS,
				new String[] { LEVEL_NAME }, null, null, null, null, null);

		// The count check is needed because the do/while body reads a row before moveToNext is
		// tested.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				allImages.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}
		cursor.close();

		return allImages;
	}

	/**
	 * Always returns keys 3 to 10; a key is true only when its stored value is exactly 1.
	 */
	public SparseBooleanArray getAllRateFromImageName(String name) {
		SparseBooleanArray gridToComplete = new SparseBooleanArray();

		Cursor cursor = db.query(DATABASE_TABLE_LEVELS, new String[] {
				LEVEL_NAME, LEVEL_RATE3, LEVEL_RATE4, LEVEL_RATE5, LEVEL_RATE6,
				LEVEL_RATE7, LEVEL_RATE8, LEVEL_RATE9, LEVEL_RATE10 },
				LEVEL_NAME + "=?", new String[] { String.valueOf(name) },
				null, null, null);

		if (cursor != null && cursor.getCount() != 0) {

			cursor.moveToFirst();

			// Column index 0 is the name, so index i from 1 to 8 maps to grid i + 2: i = 1 reads
			// rate3 into key 3, and i = 8 reads rate10 into key 10.
			for (int i = 1; i <= 8; i++) {
				int grid = i + 2;

				if (cursor.getInt(i) == 1) {
					gridToComplete.put(grid, true);
				} else {
					gridToComplete.put(grid, false);
				}
			}
			cursor.close();

		} else {
			// With no matching row all eight sizes read false, so callers get the same key set
			// either way.
			for (int i = 1; i <= 8; i++) {
				int grid = i + 2;
				gridToComplete.put(grid, false);
			}
			if (cursor != null)
				cursor.close();
		}

		return gridToComplete;
	}

	/**
	 * Only grids 3 to 10 map to a column. The update touches every row with that name and changes
	 * nothing if none exists.
	 */
	public void updateImageGrid(String name, int grid) {
		ContentValues values = new ContentValues();

		switch (grid) {
		case 3:
			values.put(LEVEL_RATE3, 1);
			break;
		case 4:
			values.put(LEVEL_RATE4, 1);
			break;
		case 5:
			values.put(LEVEL_RATE5, 1);
			break;
		case 6:
			values.put(LEVEL_RATE6, 1);
			break;
		case 7:
			values.put(LEVEL_RATE7, 1);
			break;
		case 8:
			values.put(LEVEL_RATE8, 1);
			break;
		case 9:
			values.put(LEVEL_RATE9, 1);
			break;
		case 10:
			values.put(LEVEL_RATE10, 1);
			break;
		}

		db.update(DATABASE_TABLE_LEVELS, values, LEVEL_NAME + "=?",
				new String[] { String.valueOf(name) });
	}
}

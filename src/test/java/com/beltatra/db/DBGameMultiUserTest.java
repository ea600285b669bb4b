/*
 * Robolectric tests of the star table behind the gallery, each opening a fresh DBGameMultiUser
 * before the test and closing it after. Inserting names again keeps old rows and their solved
 * grids. Each grid from 3 to 10 reads back under its own key in the SparseBooleanArray, and an
 * unknown name reads false everywhere.
 */
package com.beltatra.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The stars behind the gallery: one row per image, a solved grid stays solved, and each grid size
 * reads back under its own key.
 */
@RunWith(RobolectricTestRunner.class)
public class DBGameMultiUserTest {

	private DBGameMultiUser db;

	@Before
	public void open() {
		db = new DBGameMultiUser(RuntimeEnvironment.getApplication()).open();
	}

	@After
	public void close() {
		db.close();
	}

	@Test
	public void insertingAgainKeepsProgressAndAddsOnlyNewNames() {
		db.insertImages(new ArrayList<String>(Arrays.asList("a.jpg", "b.jpg")));
		db.updateImageGrid("a.jpg", 5);
		db.insertImages(new ArrayList<String>(Arrays.asList("a.jpg", "b.jpg", "c.jpg")));
		// Names come back once each, in insert order, with only c.jpg added by the second insert.
		assertEquals(Arrays.asList("a.jpg", "b.jpg", "c.jpg"), db.getAllImagesName());
		assertTrue(db.getAllRateFromImageName("a.jpg").get(5));
	}

	@Test
	public void eachGridReadsBackUnderItsOwnKeyAndUnknownNamesHaveNone() {
		// Each grid size gets its own image, so only that key may read true.
		for (int grid = 3; grid <= 10; grid++) {
			String name = "img" + grid + ".jpg";
			db.insertImages(new ArrayList<String>(Arrays.asList(name)));
			db.updateImageGrid(name, grid);
			SparseBooleanArray rates = db.getAllRateFromImageName(name);
			for (int key = 3; key <= 10; key++) {
				assertEquals(name + " grid " + key, key == grid, rates.get(key));
			}
		}
		// A name with no row gives no exception, and every key reads false.
		SparseBooleanArray unknown = db.getAllRateFromImageName("unknown.jpg");
		for (int key = 3; key <= 10; key++) {
			assertEquals(false, unknown.get(key));
		}
	}
}

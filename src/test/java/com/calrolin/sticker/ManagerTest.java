/*
 * Robolectric tests of the pack manager list over three downloaded packs, inserted as cat, dog and
 * heart. They cover removing a pack with its control and reordering packs by dragging a handle.
 * Each test compares both the visible rows, through shown, and the provider rows in _id order,
 * through stored, so a change must reach the screen and the database alike.
 */
package com.calrolin.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import mobi.wemm.tt.camera.R;
import unnamed.ShareUtil;
import unnamed.StickerProvider;

@RunWith(RobolectricTestRunner.class)
public class ManagerTest {

	@Before
	public void setUp() throws Exception {
		// Runs before each test. The insertion order makes both the initial _id order and the
		// initial display cat, dog, heart.
		Harness.download("cat", "dog", "heart");
	}

	private static ListView open() throws InterruptedException {
		StickerManagerActivity manager = Robolectric.setupActivity(StickerManagerActivity.class);
		ListView list = (ListView) manager.findViewById(android.R.id.list);
		// Waits until all three rows have been laid out before any touch is sent.
		Harness.waitFor(() -> list.getChildCount() == 3);
		return list;
	}

	private static String shown(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_category_name)).getText()).append(' ');
		}
		return names.toString().trim();
	}

	/**
	 * Lists prefixes in _id order. After a drag, this is where the saved order is expected to
	 * show.
	 */
	private static String stored() {
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(StickerProvider.CONTENT_URI,
				new String[] { "prefix" }, null, null, "_id ASC");
		StringBuilder names = new StringBuilder();
		while (cursor.moveToNext()) {
			names.append(cursor.getString(0)).append(' ');
		}
		cursor.close();
		return names.toString().trim();
	}

	private static float middle(View row) {
		return row.getTop() + row.getHeight() / 2f;
	}

	@Test
	public void removeControlRemovesPackRowAndFiles() throws Exception {
		ListView list = open();
		View remove = list.getChildAt(1).findViewById(R.id.click_remove);
		float y = middle(list.getChildAt(1));
		// Taps 5 px inside the left edge of the remove control on the second row, which holds dog.
		Harness.touch(list, MotionEvent.ACTION_DOWN, remove.getLeft() + 5, y);
		Harness.touch(list, MotionEvent.ACTION_UP, remove.getLeft() + 5, y);

		Harness.waitFor(() -> list.getChildCount() == 2);
		assertEquals("cat heart", shown(list));
		assertEquals("cat heart", stored());
		// The whole dog pack folder must be gone, not just its row.
		assertFalse(new File(ShareUtil.STICKERS_PATH, "dog").exists());
	}

	@Test
	public void dragByHandleReordersAndOrderSurvivesReload() throws Exception {
		ListView list = open();
		// Takes a point inside the first row's drag handle. Pressing at row 0, moving to row 1 and
		// releasing at row 2 carries cat to the end, so cat dog heart becomes dog heart cat.
		float x = list.getChildAt(0).findViewById(R.id.drag_handle).getLeft() + 5;
		Harness.touch(list, MotionEvent.ACTION_DOWN, x, middle(list.getChildAt(0)));
		Harness.touch(list, MotionEvent.ACTION_MOVE, x, middle(list.getChildAt(1)));
		Harness.touch(list, MotionEvent.ACTION_UP, x, middle(list.getChildAt(2)));

		// The saved order is polled because the write may finish after the gesture. A freshly
		// opened list must then show that same order.
		Harness.waitFor(() -> "dog heart cat".equals(stored()));
		assertEquals("dog heart cat", shown(open()));
	}
}

/*
 * Drives the sticker store screen under Robolectric against packs served by Harness.serve,
 * checking paging by pull gestures, the downloaded mark and the failure toast. Every test starts
 * serving, builds StoreActivity, then polls with Harness.waitFor until the list reaches the
 * expected state before asserting.
 */
package com.calrolin.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mobi.wemm.tt.camera.R;
import unnamed.CategoryItem;
import unnamed.StickerProvider;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	@After
	public void tearDown() {
		// Runs after every test, including the one that has already called Harness.stop itself.
		Harness.stop();
	}

	private static ListView rows(StoreActivity store) {
		// The rows live in the inner ListView, so counts and child views come from there, not from
		// the pull wrapper.
		return StoreActivity.getListView(store).getRefreshableView();
	}

	/**
	 * Sends down, move and up at x 100 to the wrapper; fromY above toY pulls up for the next page,
	 * and the reverse pulls down to reload. The 250-pixel moves used below must pass the wrapper's
	 * pull threshold to start anything.
	 */
	private static void pull(StoreActivity store, float fromY, float toY) {
		PullToRefreshListView view = StoreActivity.getListView(store);
		Harness.touch(view, MotionEvent.ACTION_DOWN, 100, fromY);
		Harness.touch(view, MotionEvent.ACTION_MOVE, 100, toY);
		Harness.touch(view, MotionEvent.ACTION_UP, 100, toY);
	}

	@Test
	public void listsPagesAppendsOnPullUpReloadsOnPullDownAndOpensDetail() throws Exception {
		// serve(2) gives a first page of 2 rows and a second of 1, while serve(10) in the other
		// tests gives all 3 at once.
		Harness.serve(2);
		StoreActivity store = Robolectric.setupActivity(StoreActivity.class);
		Harness.waitFor(() -> rows(store).getCount() == 2);

		pull(store, 300, 50);
		Harness.waitFor(() -> rows(store).getCount() == 3);
		// Packs come in folder name order, so the appended third row is heart and the second is
		// dog.
		assertEquals("heart", StoreActivity.getDataSource(store).categories.get(2).prefix);
		assertEquals(2, StoreActivity.getPage(store));

		// Pulling down reloads from page 1 and replaces the list instead of appending, so the
		// count drops back to 2 and the page counter resets. The reload also stores a nonzero last
		// update time.
		pull(store, 100, 350);
		Harness.waitFor(() -> rows(store).getCount() == 2);
		assertEquals(1, StoreActivity.getPage(store));
		assertNotEquals(0, PreferenceManager.getDefaultSharedPreferences(store).getLong("pref_last_update_time", 0));

		// Row 1 is dog, and the click must start the detail screen with that CategoryItem as a
		// serializable extra.
		rows(store).getChildAt(1).performClick();
		Intent detail = shadowOf(store).getNextStartedActivity();
		assertEquals(ExpressionDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("dog", ((CategoryItem) detail.getSerializableExtra("category")).prefix);
	}

	@Test
	public void downloadedMarkFollowsProviderChanges() throws Exception {
		Harness.serve(10);
		StoreActivity store = Robolectric.setupActivity(StoreActivity.class);
		Harness.waitFor(() -> rows(store).getCount() == 3);
		CategoryItem dog = StoreActivity.getDataSource(store).categories.get(1);

		ContentValues values = new ContentValues();
		values.put("prefix", "dog");
		values.put("local", "2");
		store.getContentResolver().insert(StickerProvider.CONTENT_URI, values);
		Harness.waitFor(() -> dog.downloaded);
		ImageView arrow = (ImageView) rows(store).getChildAt(1).findViewById(R.id.iv_category_arrow);
		assertEquals(R.drawable.store_downloaded, shadowOf(arrow.getDrawable()).getCreatedFromResId());
		assertTrue(!StoreActivity.getDataSource(store).categories.get(0).downloaded);
	}

	@Test
	public void unreachableServerKeepsListAndSaysSo() throws Exception {
		Harness.serve(10);
		StoreActivity store = Robolectric.setupActivity(StoreActivity.class);
		Harness.waitFor(() -> rows(store).getCount() == 3);
		Harness.stop();

		pull(store, 100, 350);
		Harness.waitFor(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, rows(store).getCount());
	}
}

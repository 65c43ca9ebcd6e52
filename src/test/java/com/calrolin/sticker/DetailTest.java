/*
 * Robolectric tests of the pack detail screen. A download served by the local store server must
 * unpack the files and add exactly one provider row. A failing download must leave no row and
 * re-enable the button. Pressing back during a download must ask before leaving. Harness.serve
 * points HTTP at the server, and tearDown stops it after every test.
 */
package com.calrolin.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;

import com.calrolin.sticker.widget.ProgressButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import mobi.wemm.tt.camera.R;
import unnamed.CategoryItem;
import unnamed.ShareUtil;
import unnamed.StickerProvider;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

	@After
	public void tearDown() {
		// Stops any server started with serve. Tests that never start one, such as the back-key
		// test, are unaffected.
		Harness.stop();
	}

	/**
	 * Opens the detail screen for a CategoryItem whose prefix and name are both the given string.
	 * The prefix names the pack the download asks for.
	 */
	private static ExpressionDetailActivity open(String prefix) {
		CategoryItem item = new CategoryItem();
		item.prefix = prefix;
		item.name = prefix;
		item.size = "1KB";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpressionDetailActivity.class).putExtra("category", item);
		return Robolectric.buildActivity(ExpressionDetailActivity.class, intent).setup().get();
	}

	/**
	 * Counts rows marked as downloaded, meaning local "2", the same value StickerListFragment
	 * filters on.
	 */
	private static int rows(String prefix) {
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(StickerProvider.CONTENT_URI, null,
				"prefix=? AND local=?", new String[] { prefix, "2" }, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	@Test
	public void downloadUnpacksStickersAndRecordsPack() throws Exception {
		Harness.serve(10);
		ExpressionDetailActivity detail = open("heart");
		ProgressButton button = ExpressionDetailActivity.getDownloadButton(detail);
		button.performClick();
		// The download runs off the main thread, so the test polls for the button's final text
		// instead of waiting a fixed time.
		Harness.waitFor(() -> "下载完成".equals(button.getText().toString()));

		assertFalse(button.isEnabled());
		// These are the paths addPack and StickerLoader read: sticker files under prefix/stickers,
		// and the icon beside that folder as prefix_icon.png.
		assertTrue(new File(ShareUtil.STICKERS_PATH, "heart/stickers/01.png").isFile());
		assertTrue(new File(ShareUtil.STICKERS_PATH, "heart/stickers/02.png").isFile());
		assertTrue(new File(ShareUtil.STICKERS_PATH, "heart/heart_icon.png").isFile());
		assertEquals(1, rows("heart"));
	}

	@Test
	public void failedDownloadLeavesNoRowAndCanBeTriedAgain() throws Exception {
		Harness.serve(10);
		ExpressionDetailActivity detail = open("missing");
		ProgressButton button = ExpressionDetailActivity.getDownloadButton(detail);
		button.performClick();
		// The failure is observed only through the latest toast, after which the row count, the
		// button state and the downloaded flag are checked.
		Harness.waitFor(() -> "下载失败，请重试".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals(0, rows("missing"));
		assertTrue(button.isEnabled());
		assertFalse(ExpressionDetailActivity.getCategory(detail).downloaded);
	}

	@Test
	public void backWhileDownloadingAsksFirst() {
		ExpressionDetailActivity detail = open("cat");
		// Sets the downloading state directly, so no server or real download is needed for the
		// back-key check.
		ExpressionDetailActivity.setDownloading(detail, true);

		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The negative button must close the dialog and keep the activity open. The second back
		// press then shows a new dialog, whose positive button must finish it.
		dialog.findViewById(R.id.negativeButton).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(detail.isFinishing());

		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertTrue(detail.isFinishing());
	}
}

/*
 * Robolectric tests with native graphics and MediaShadow, so pictures are really decoded and
 * drawn. They cover cropping to a square, rejecting an unreadable picture, and the full editor
 * flow: opening the sticker panel, choosing a pack, placing a sticker, saving, and leaving. Every
 * picture is a solid BLUE bitmap, so pixel checks can tell a placed sticker from the background.
 */
package com.calrolin.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.calrolin.sticker.widget.SlideUpLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import mobi.wemm.tt.camera.R;
import unnamed.StickerImageView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MediaShadow.class)
public class EditTest {

	/**
	 * The fill of every test picture, compared against result pixels that lie outside the sticker.
	 */
	private static final int BLUE = Color.rgb(30, 136, 229);

	private static Bitmap picture(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(BLUE);
		return bitmap;
	}

	/**
	 * Advances the main looper clock by one second so posted work, such as the panel slide,
	 * completes before the next check.
	 */
	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void oneToOneHandsOnTheCentredSquare() throws Exception {
		File file = File.createTempFile("picture", ".png");
		FileOutputStream out = new FileOutputStream(file);
		// A 400 by 300 picture is written as PNG, which is lossless, so the crop sees exactly
		// these pixels.
		picture(400, 300).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Intent edit = new Intent(Intent.ACTION_EDIT).setDataAndType(Uri.fromFile(file), "image/*");
		ClipPictureActivity clip = Robolectric.buildActivity(ClipPictureActivity.class, edit).setup().get();

		clip.findViewById(R.id.one_one).performClick();
		// Once chosen, the one-to-one button is disabled.
		assertFalse(clip.findViewById(R.id.one_one).isEnabled());
		clip.findViewById(R.id.cut_next).performClick();

		// The square cut from a 400 by 300 picture has the shorter side, 300, for both width and
		// height.
		assertEquals(300, StickerApp.sourceBitmap.getWidth());
		assertEquals(300, StickerApp.sourceBitmap.getHeight());
		assertEquals(EditActivity.class.getName(), shadowOf(clip).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unreadablePictureClosesTheCrop() throws Exception {
		File file = File.createTempFile("picture", ".jpg");
		// A file with an image extension but text content, which cannot be decoded.
		Files.write(file.toPath(), "not a picture".getBytes());
		Intent edit = new Intent(Intent.ACTION_EDIT).setDataAndType(Uri.fromFile(file), "image/*");
		ClipPictureActivity clip = Robolectric.buildActivity(ClipPictureActivity.class, edit).setup().get();

		// The crop screen must finish itself, show the failure toast and start no editor.
		assertTrue(clip.isFinishing());
		assertEquals("无法读取图片", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(clip).getNextStartedActivity());
	}

	@Test
	public void stickerFromPackIsPlacedSavedAndDiscarded() throws Exception {
		// Puts packs cat and dog on storage and in the provider before the editor opens. The pack
		// list is then awaited until it has two rows.
		Harness.download("cat", "dog");
		StickerApp.sourceBitmap = picture(300, 300);
		EditActivity editor = Robolectric.setupActivity(EditActivity.class);
		ListView packs = (ListView) editor.findViewById(android.R.id.list);
		Harness.waitFor(() -> packs.getChildCount() == 2);
		SlideUpLayout panel = (SlideUpLayout) editor.findViewById(R.id.slidup_layout);

		editor.findViewById(R.id.iv_edit_add).performClick();
		settle();
		assertTrue(panel.isPanelExpanded());
		View row = packs.getChildAt(0);
		// A down and an up event at the same point inside the first row count as a tap on that
		// row, which opens its pack.
		Harness.touch(packs, MotionEvent.ACTION_DOWN, 60, row.getTop() + 10);
		Harness.touch(packs, MotionEvent.ACTION_UP, 60, row.getTop() + 10);
		settle();
		GridView stickers = (GridView) editor.findViewById(R.id.gv_stickers);
		// One pack shows its own 2 stickers. After going back, the full panel shows 4, that is,
		// the stickers of both packs.
		assertEquals(2, stickers.getCount());
		editor.findViewById(R.id.iv_eidt_panel_back).performClick();
		EditActivity.showStickerPanel(editor);
		assertEquals(4, stickers.getCount());
		// Tapping the first sticker places it and closes the panel. The placed sticker is the
		// frame's second child, at index 1, after the child at index 0.
		stickers.performItemClick(stickers.getChildAt(0), 0, 0);
		settle();

		FrameLayout frame = (FrameLayout) editor.findViewById(R.id.frame);
		StickerImageView sticker = (StickerImageView) frame.getChildAt(1);
		assertFalse(panel.isPanelExpanded());
		// After add is pressed, touching the placed sticker must leave the panel not expanded.
		editor.findViewById(R.id.iv_edit_add).performClick();
		Harness.touch(sticker, MotionEvent.ACTION_DOWN, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
		assertFalse(panel.isPanelExpanded());
		settle();

		editor.findViewById(R.id.iv_edit_save).performClick();
		assertEquals(300, StickerApp.resultBitmap.getWidth());
		assertEquals(300, StickerApp.resultBitmap.getHeight());
		// The centre pixel at (150, 150) must have the sticker's expected colour, and the corner
		// at (5, 5) must stay BLUE. The saved result stays 300 by 300 with the sticker drawn over
		// the middle.
		assertEquals(Color.rgb(255, 87, 34), StickerApp.resultBitmap.getPixel(150, 150));
		assertEquals(BLUE, StickerApp.resultBitmap.getPixel(5, 5));
		assertEquals(PreviewActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

		// Back asks first. Confirming must finish the editor and clear StickerApp.sourceBitmap.
		editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(editor.isFinishing());
		assertNull(StickerApp.sourceBitmap);
	}
}

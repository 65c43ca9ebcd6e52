package com.calrolin.sticker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StoreServer;
import unnamed.ShareUtil;
import unnamed.StickerProvider;

/**
 * What the tests share: the stand-in store server over the sample packs, waiting for background
 * work, downloaded packs and touches.
 */
final class Harness {

	static final File PACKS = new File("stubs/packs");
	private static StoreServer server;

	static void serve(int pageSize) throws IOException {
		server = new StoreServer(PACKS, pageSize);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.start()));
	}

	static void stop() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** Runs the main looper, and lets background threads run, until done holds or 10 s pass. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Puts sample packs on storage and in StickerProvider, as a download leaves them. */
	static void download(String... prefixes) throws IOException {
		for (String prefix : prefixes) {
			File pack = new File(ShareUtil.STICKERS_PATH, prefix);
			new File(pack, "stickers").mkdirs();
			for (File sticker : new File(PACKS, prefix + "/stickers").listFiles()) {
				Files.copy(sticker.toPath(), new File(pack, "stickers/" + sticker.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			Files.copy(new File(PACKS, prefix + "/icon.png").toPath(), new File(pack, prefix + "_icon.png").toPath(),
					StandardCopyOption.REPLACE_EXISTING);
			ContentValues values = new ContentValues();
			values.put("name", prefix);
			values.put("author", "a");
			values.put("size", "1KB");
			values.put("prefix", prefix);
			values.put("local", "2");
			RuntimeEnvironment.getApplication().getContentResolver().insert(StickerProvider.CONTENT_URI, values);
		}
	}

	static void touch(View view, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}

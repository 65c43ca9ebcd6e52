package com.calrolin.sticker;

import android.app.Application;
import android.graphics.Bitmap;

/**
 * The application. The screens of one edit hand their pictures on through the static fields: the
 * cropped picture to edit, the edited result, and the picture to share.
 */
public class StickerApp extends Application {

	public static Bitmap sourceBitmap;
	public static Bitmap resultBitmap;
	public static Bitmap shareBitmap;

	private static StickerApp instance;

	public static StickerApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * Drops the pictures of the edit that is left.
	 */
	public void exitEdit() {
		sourceBitmap = null;
		resultBitmap = null;
	}
}

/*
 * On creation shows StickerApp.resultBitmap, which must already be set, and writes it as a JPEG at
 * quality 90 to a new file in ShareUtil.ROOT_PATH, keeping that file's absolute path in imagePath.
 * Each onResume, which also follows onCreate, puts a fresh copy of the result into
 * StickerApp.shareBitmap. The share button passes imagePath to a SharePopupWindow, and the back
 * button finishes the screen.
 */
package com.calrolin.sticker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import mobi.wemm.tt.camera.R;
import unnamed.SharePopupWindow;
import unnamed.ShareUtil;

/**
 * Shows the edited picture, saves it as a picture file and offers to share that file.
 */
public class PreviewActivity extends Activity implements View.OnClickListener {

	private static final String TAG = PreviewActivity.class.getSimpleName();

	/**
	 * Stays null when the save in onCreate fails, and is then handed to the share popup as null.
	 */
	private String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview);
		findViewById(R.id.activity_btn_back).setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);
		((ImageView) findViewById(R.id.iv_preview)).setImageBitmap(StickerApp.resultBitmap);

		File root = new File(ShareUtil.ROOT_PATH);
		root.mkdirs();
		// The time in milliseconds gives each opening of the screen a new file rather than
		// overwriting an earlier one.
		File file = new File(root, "sticker_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			StickerApp.resultBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			imagePath = file.getAbsolutePath();
			Toast.makeText(this, "已保存到 " + imagePath, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			// String.valueOf turns a null exception message into the text null for the log.
			Log.e(TAG, String.valueOf(e.getMessage()));
			Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A Weibo share consumes the picture it is handed, so each share gets a copy of its own.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		StickerApp.shareBitmap = StickerApp.resultBitmap.copy(StickerApp.resultBitmap.getConfig(), false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_btn_back:
			finish();
			break;
		case R.id.btn_share:
			new SharePopupWindow(this, imagePath).showAt(v);
			break;
		default:
			break;
		}
	}
}

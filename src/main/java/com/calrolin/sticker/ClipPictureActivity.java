/*
 * Loads the image named by the launching intent's data URI, shrinks it against the screen size,
 * and shows it in a PhotoView where four buttons pick a crop mode. Each mode button disables
 * itself and enables the other three, so the one disabled button records the current mode. On
 * next, either the cropped region or the whole bitmap is stored in StickerApp.sourceBitmap,
 * EditActivity is started and this activity finishes.
 */
package com.calrolin.sticker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import mobi.wemm.tt.camera.R;
import uk.co.senab.photoview.PhotoView;

public class ClipPictureActivity extends Activity implements
		View.OnClickListener {
	private static final String TAG = ClipPictureActivity.class.getSimpleName();
	private ImageView cancelButton;
	private ImageView nextButton;
	private PhotoView photoView;
	private Button originalButton;
	private Button fourThreeButton;
	private Button oneOneButton;
	private Button threeFourButton;
	/**
	 * Downsampled image from loadBitmap; it is what gets passed on when the original mode is
	 * active at next.
	 */
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clip);
		cancelButton = (ImageView) findViewById(R.id.cut_cancel);
		cancelButton.setOnClickListener(this);
		nextButton = (ImageView) findViewById(R.id.cut_next);
		nextButton.setOnClickListener(this);
		originalButton = (Button) findViewById(R.id.original);
		originalButton.setOnClickListener(this);
		fourThreeButton = (Button) findViewById(R.id.four_three);
		fourThreeButton.setOnClickListener(this);
		oneOneButton = (Button) findViewById(R.id.one_one);
		oneOneButton.setOnClickListener(this);
		threeFourButton = (Button) findViewById(R.id.three_four);
		threeFourButton.setOnClickListener(this);

		// The starting state matches the original mode: its button disabled, and below, crop ratio
		// 0 with the frame hidden.
		originalButton.setEnabled(false);
		fourThreeButton.setEnabled(true);
		oneOneButton.setEnabled(true);
		threeFourButton.setEnabled(true);

		Intent intent = getIntent();
		Uri uri = intent.getData();
		bitmap = loadBitmap(uri);
		// loadBitmap returns null on any exception, so a bad or missing URI ends the activity
		// here, before photoView is ever set.
		if (bitmap == null) {
			Toast.makeText(this, "无法读取图片", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		photoView = (PhotoView) findViewById(R.id.src_pic);
		photoView.setImageBitmap(bitmap);
		// Ratio codes used here and in onClick: 0 with the frame hidden for original, then 1, 2
		// and 3 for the other three buttons.
		photoView.setCropRatio(0);
		photoView.setCropFrameVisible(false);
	}
	
	@SuppressLint("NewApi")
	private Bitmap downsample(Bitmap bmp) {
		WindowManager wm = getWindowManager();
		int desWidth = 0;
		int desHeight = 0;
		// Display.getSize exists from API 13; older devices fall back to the deprecated width and
		// height getters.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			wm.getDefaultDisplay().getSize(size);
			desWidth = size.x;
			desHeight = size.y;
		} else {
			Display d = wm.getDefaultDisplay();
			desWidth = d.getWidth();
			desHeight = d.getHeight();
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()),
				null, opts);
		double scaleH = w * 1.0 / desWidth;
		double scaleV = h * 1.0 / desHeight;
		// Math.rint rounds to the nearest integer with ties going to even, so 2.5 becomes 2 and
		// 3.5 becomes 4.
		int scale = (int) Math.rint(scaleH);
		int scaleV2 = (int) Math.rint(scaleV);
		// the vertical factor is used only when the horizontal one is above 1 and smaller
		if (scaleV2 > scale && scale > 1)
			scale = scaleV2;
		opts.inSampleSize = scale;
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeStream(new ByteArrayInputStream(
				baos.toByteArray()), null, opts);
	}

	/**
	 * Any exception from reading the URI or from downsampling is logged and turned into a null
	 * result.
	 */
	private Bitmap loadBitmap(Uri imageUri) {
		Bitmap bitmap = null;
		try {
			bitmap = downsample(MediaStore.Images.Media.getBitmap(
					getContentResolver(), imageUri));
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cut_cancel:
			onBackPressed();
			break;
		case R.id.original:
			photoView.setCropFrameVisible(false);
			photoView.setCropRatio(0);
			originalButton.setEnabled(false);
			fourThreeButton.setEnabled(true);
			oneOneButton.setEnabled(true);
			threeFourButton.setEnabled(true);
			break;
		case R.id.four_three:
			photoView.setCropFrameVisible(true);
			photoView.setCropRatio(1);
			originalButton.setEnabled(true);
			fourThreeButton.setEnabled(false);
			oneOneButton.setEnabled(true);
			threeFourButton.setEnabled(true);
			break;
		case R.id.one_one:
			photoView.setCropFrameVisible(true);
			photoView.setCropRatio(2);
			originalButton.setEnabled(true);
			fourThreeButton.setEnabled(true);
			oneOneButton.setEnabled(false);
			threeFourButton.setEnabled(true);
			break;
		case R.id.three_four:
			photoView.setCropFrameVisible(true);
			photoView.setCropRatio(3);
			originalButton.setEnabled(true);
			fourThreeButton.setEnabled(true);
			oneOneButton.setEnabled(true);
			threeFourButton.setEnabled(false);
			break;
		case R.id.cut_next:
			// An enabled original button means a crop mode is active, so the cropped region is
			// passed on; otherwise the whole downsampled bitmap is.
			StickerApp.sourceBitmap = originalButton.isEnabled() ? photoView.getCroppedBitmap() : bitmap;
			startActivity(new Intent(this,EditActivity.class));
			finish();
			break;
		}
	}
}

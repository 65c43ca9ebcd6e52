/*
 * Shows one sticker category's details from the category intent extra, loads its icon and preview
 * images with Picasso, and offers a progress button that downloads the category. A click on a
 * category not yet downloaded sets the downloaded flag at once and runs a DownloadTask with a
 * DownloadHandler on a new thread. downloadFile does the network and file work: it writes the
 * archive, unpacks it under the prefix folder, fetches the icon and inserts a StickerProvider row.
 * The static getters and setDownloading let those helper classes reach private state, and while
 * downloading is true, back asks for confirmation.
 */
package com.calrolin.sticker;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrolin.sticker.widget.ProgressButton;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.wemm.tt.camera.R;
import unnamed.CancelExitListener;
import unnamed.CategoryItem;
import unnamed.ConfirmExitListener;
import unnamed.DialogBuilder;
import unnamed.DownloadHandler;
import unnamed.DownloadTask;
import unnamed.OnProgressClickListener;
import unnamed.ShareUtil;
import unnamed.StickerProvider;

public class ExpressionDetailActivity extends Activity implements
		View.OnClickListener, OnProgressClickListener {
	private final static String TAG = ExpressionDetailActivity.class
			.getSimpleName();

	private CategoryItem category;
	private ProgressButton downloadButton;
	private File zipFile;
	private boolean downloading = false;

	public static CategoryItem getCategory(ExpressionDetailActivity activity) {
		return activity.category;
	}

	public static void setDownloading(ExpressionDetailActivity activity, boolean downloading) {
		activity.downloading = downloading;
	}

	public static File getZipFile(ExpressionDetailActivity activity) {
		return activity.zipFile;
	}

	public static ProgressButton getDownloadButton(ExpressionDetailActivity activity) {
		return activity.downloadButton;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expression_detail);
		category = (CategoryItem) getIntent().getSerializableExtra("category");
		// Creates the root and stickers directories when missing; the result of mkdirs is not
		// checked.
		File sticker2014 = new File(ShareUtil.ROOT_PATH);
		if (!sticker2014.exists())
			sticker2014.mkdirs();
		File stickers = new File(ShareUtil.STICKERS_PATH);
		if (!stickers.exists())
			stickers.mkdirs();
		// For a prefix of cats this names ZZ_cats.zip inside STICKERS_PATH.
		zipFile = new File(ShareUtil.STICKERS_PATH, "ZZ_" + category.prefix + ".zip");
		initViews();
	}

	private void initViews() {
		ImageView introImage = (ImageView) findViewById(R.id.introduction_image);
		ImageView previewImage = (ImageView) findViewById(R.id.preview_image);
		TextView introName = (TextView) findViewById(R.id.introduction_name);
		TextView fileSize = (TextView) findViewById(R.id.file_size);
		TextView introAuthor = (TextView) findViewById(R.id.introduction_author);
		TextView introduction = (TextView) findViewById(R.id.detailed_description);

		// The %s takes the category prefix; replacing _icon in the template gives the preview
		// image address.
		String qiniu = "http://files.example/%s_icon.png";
		String url = String.format(qiniu, category.prefix);
		Picasso.with(this).load(url).into(introImage);
		url = String.format(qiniu.replace("_icon", "_preview"), category.prefix);
		Picasso.with(this).load(url).into(previewImage);

		introName.setText(category.name);
		fileSize.setText(category.size);
		introAuthor.setText(category.author);
		introduction.setText(category.description);
		ImageButton back = (ImageButton) findViewById(R.id.activity_btn_back);
		back.setOnClickListener(this);

		downloadButton = (ProgressButton) findViewById(R.id.down_load_btn);
		downloadButton.setOnProgressClickListener(this);
		downloadButton.setLabelColor(Color.WHITE);

		// A category that is already downloaded gets a disabled grey button marked as done.
		if (category.downloaded) {
			downloadButton.setLabel("下载完成");
			downloadButton.setPressed(false);
			downloadButton.setEnabled(false);
			downloadButton.setProgressColor(Color.parseColor("#b3b3b3"));
			downloadButton.setBackgroundColor(Color.parseColor("#b3b3b3"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_btn_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	public void onProgressClick() {
		// startDownload sets downloaded before the thread starts, so a second tap during a
		// download starts no second thread.
		if (!category.downloaded)
			startDownload();
	}

	public void startDownload() {
		downloading = true;
		category.downloaded = true;
		DownloadHandler handler = new DownloadHandler(this);
		final Message message = new Message();

		new Thread(new DownloadTask(this, message, handler)).start();
	}

	/**
	 * Streams urlStr into path, overwriting it and updating the button's progress as bytes arrive.
	 * When any bytes were read it unpacks zipFile, not path, into prefix/stickers, so path has to
	 * name zipFile. It then saves the icon and inserts a provider row with local set to 2. A 404
	 * or any I/O error throws before zipFile is deleted; otherwise the byte count is returned.
	 */
	public long downloadFile(String urlStr, String path) throws Exception {
		long total = 0;
		int lastProgress = 0;
		URL url = new URL(urlStr);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		int length = conn.getContentLength();
		if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
			throw new Exception("fail!");
		}
		InputStream is = conn.getInputStream();

		FileOutputStream fileOutputStream = new FileOutputStream(path, false);
		BufferedInputStream bufferedInputStream = new BufferedInputStream(is);
		byte[] buffer = new byte[1024];
		int len;
		try {
			while ((len = bufferedInputStream.read(buffer)) != -1) {
				fileOutputStream.write(buffer, 0, len);
				total += len;
				// progress is reported in steps of five percent
				if (lastProgress == 0 || (total * 100) / length - lastProgress >= 5) {
					// Progress rises by at most one step per chunk. Example: with length 100000,
					// the first 1024-byte chunk gives 5; at 10240 bytes, 10 minus 5 reaches 5,
					// giving 10. When the length is unknown (-1), the percentage is negative, so
					// only the first step happens.
					lastProgress += 5;
					downloadButton.setProgressValue(lastProgress);
				}
			}
		} finally {
			// Runs even when reading fails, so the connection and streams are released in both
			// cases.
			if (conn != null)
				conn.disconnect();
			is.close();
			fileOutputStream.close();
			bufferedInputStream.close();
		}

		if (total > 0) {
			File stickersDir = new File(ShareUtil.STICKERS_PATH, category.getPrefix()
					+ "/stickers");
			stickersDir.mkdirs();
			// A .nomedia file keeps the Android media scanner from indexing the images in the
			// prefix folder.
			File noMedia = new File(ShareUtil.STICKERS_PATH + "/" + category.getPrefix()
					+ "/.nomedia");
			if (!noMedia.exists())
				noMedia.createNewFile();
			ShareUtil.unzip(zipFile, stickersDir.getAbsolutePath());

			conn = (HttpURLConnection) new URL(String.format(
					"http://files.example/%s_icon.png",
					category.getPrefix())).openConnection();
			conn.setDoOutput(false);
			BufferedInputStream bi = null;
			BufferedOutputStream bo = null;
			try {
				// The icon is saved only on HTTP 200; other codes leave no icon file, but the
				// provider row is still inserted.
				int code = conn.getResponseCode();
				if (code == HttpURLConnection.HTTP_OK) {
					bi = new BufferedInputStream(conn.getInputStream());
					File file = new File(ShareUtil.STICKERS_PATH, category.getPrefix() + "/"
							+ category.getPrefix() + "_icon.png");
					bo = new BufferedOutputStream(new FileOutputStream(file));
					byte[] mbyte = new byte[4096];
					int lenght;
					while ((lenght = bi.read(mbyte)) != -1) {
						bo.write(mbyte, 0, lenght);
					}
					bo.flush();
				}
			} finally {
				// Close errors are ignored so they cannot replace the outcome of the copy above.
				if (bi != null)
					try {
						bi.close();
					} catch (Exception ignore) {
					}
				if (bo != null)
					try {
						bo.close();
					} catch (Exception ignore) {
					}
				conn.disconnect();
			}

			ContentValues values = new ContentValues();
			values.put("name", category.getName());
			values.put("author", category.getAuthor());
			values.put("desc", category.getDesc());
			values.put("prefix", category.getPrefix());
			values.put("size", category.getSize());
			values.put("local", "2");

			getContentResolver().insert(StickerProvider.CONTENT_URI, values);

			category.downloaded = true;
		}
		// Reached only when nothing above threw, so a failed download leaves the archive file in
		// place.
		zipFile.delete();
		return total;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean r = true;
		// Back during a download is consumed and opens a confirmation dialog instead of leaving.
		if (keyCode == KeyEvent.KEYCODE_BACK && downloading) {
			DialogBuilder builder = new DialogBuilder(this);
			builder.setMessage("正在下载，确定退出吗~ ");
			builder.setPositiveButton("确定", new ConfirmExitListener(this));
		
			builder.setNegativeButton("取消", new CancelExitListener(this));

			builder.create().show();
		} else
			r = super.onKeyDown(keyCode, event);

		return r;
	}

	@Override
	public void onBackPressed() {
		// Finishing with the reverse slide animations makes the screen leave to the right.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}

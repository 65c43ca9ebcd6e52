/*
 * Shows a pull-to-refresh list of sticker store categories and keeps its header label in step with
 * the last refresh time. onCreate wires the list to a StoreCategoryAdapter and a
 * PullRefreshListener, starts a StickerLoadTask for the current page and registers a content
 * observer on the sticker URI. The static accessors take an activity and read or write its fields,
 * so the collaborators built with `this` can share the page number, load task, data source,
 * handler and pending runnable. The last refresh time lives in the default SharedPreferences and
 * is formatted into the pull-down header text. onDestroy cancels an unfinished load and
 * unregisters the observer.
 */
package com.calrolin.sticker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import mobi.wemm.tt.camera.R;

import unnamed.DelayedRefreshTask;
import unnamed.StickerChangeObserver;
import unnamed.StickerFetchTask;
import unnamed.PullRefreshListener;
import unnamed.StickerLoadTask;
import unnamed.StoreCategoryAdapter;
import unnamed.StickerStore;

public class StoreActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = StoreActivity.class.getSimpleName();

	private PullToRefreshListView listView;
	private StoreCategoryAdapter adapter;
	private StickerStore dataSource;
	/**
	 * Paging starts at 1, and this value is what the first StickerLoadTask receives in onCreate.
	 */
	private int page = 1;
	private StickerLoadTask loadTask;
	private Handler handler = new Handler();
	private Runnable pendingTask = new DelayedRefreshTask(this);
	private ContentObserver stickerObserver;

	public StoreActivity() {
		// The Handler is created on whichever thread constructs the activity, so observer
		// callbacks are posted to that thread's looper.
		stickerObserver = new StickerChangeObserver(this, new Handler());
	}

	public static String getTag() {
		return TAG;
	}

	public static void start(Context context) {
		Intent starter = new Intent(context, StoreActivity.class);
		context.startActivity(starter);
	}

	public static void setDataSource(StoreActivity activity, StickerStore store) {
		activity.dataSource = store;
	}

	public static StickerStore getDataSource(StoreActivity activity) {
		return activity.dataSource;
	}

	public static PullToRefreshListView getListView(StoreActivity activity) {
		return activity.listView;
	}

	public static StoreCategoryAdapter getAdapter(StoreActivity activity) {
		return activity.adapter;
	}

	public static void setPage(StoreActivity activity, int page) {
		activity.page = page;
	}

	public static int getPage(StoreActivity activity) {
		return activity.page;
	}

	public static void setLoadTask(StoreActivity activity, StickerLoadTask task) {
		activity.loadTask = task;
	}

	public static StickerLoadTask getLoadTask(StoreActivity activity) {
		return activity.loadTask;
	}

	public static Handler getHandler(StoreActivity activity) {
		return activity.handler;
	}

	public static Runnable getPendingTask(StoreActivity activity) {
		return activity.pendingTask;
	}

	public static void requestFetch(StoreActivity store) {
		store.fetchStickers();
	}

	/**
	 * A fetch is started only once a data source has been set; until then the call is a silent
	 * no-op.
	 */
	private void fetchStickers() {
		if (dataSource != null) {
			new StickerFetchTask(this).execute();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store);
		ImageButton backBtn = (ImageButton) findViewById(R.id.activity_btn_back);
		backBtn.setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.pull_list);
		listView.setOnItemClickListener(this);
		adapter = new StoreCategoryAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullRefreshListener(this));
		// The (true, false) proxy is the pull-down header and (false, true) the pull-up footer;
		// only the header shows the last-updated text.
		listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(getLastUpdateText());
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉可以加载更多");

		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多");

		// The first load task is created with a null second argument and is kept in a field so
		// onDestroy can cancel it.
		loadTask = new StickerLoadTask(this, null);
		loadTask.execute(page);

		// With notifyForDescendants set to true, changes to URIs below this path also reach the
		// observer. The registration must be matched by the unregister call in onDestroy.
		getContentResolver().registerContentObserver(Uri.parse("content://com.calrolin.sticker.STICKER"), true, stickerObserver);
	}

	private String getLastUpdateText() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		String refreshText = "";
		// A stored value of 0 means no refresh time was ever saved, and the method then returns an
		// empty label.
		long time = sp.getLong("pref_last_update_time", 0);
		if (time != 0) {
			Calendar refreshCal = Calendar.getInstance();
			refreshCal.setTime(new Date(time));
			int year = refreshCal.get(Calendar.YEAR);
			int month = refreshCal.get(Calendar.MONTH);
			int day = refreshCal.get(Calendar.DAY_OF_MONTH);
			Calendar currentCal = Calendar.getInstance();
			currentCal.setTime(new Date(System.currentTimeMillis()));
			int curYear = currentCal.get(Calendar.YEAR);
			int curMonth = currentCal.get(Calendar.MONTH);
			int curDay = currentCal.get(Calendar.DAY_OF_MONTH);
			String dateFormat = "yyyy-MM-dd HH:mm";
			// The check is a same-calendar-day test in the default time zone: a time saved at
			// 09:15 today gives "今天 09:15", while one from yesterday gives the full yyyy-MM-dd
			// HH:mm form.
			if (year == curYear && month == curMonth && day == curDay) {
				dateFormat = "今天 HH:mm";
			}
			DateFormat df = new SimpleDateFormat(dateFormat);
			String date = df.format(new Date(time));
			refreshText = "最后更新：" + date;
		}
		return refreshText;
	}

	public static void requestSaveUpdateTime(StoreActivity store) {
		store.saveUpdateTime();
	}

	/**
	 * The time is committed synchronously before getLastUpdateText reads it back, so the header
	 * label shows the new time, normally in the same-day form.
	 */
	private void saveUpdateTime() {
		long time = System.currentTimeMillis();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("pref_last_update_time", time);
		editor.commit();

		String label = getLastUpdateText();
		listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(true) may interrupt a running background load; a task that has already finished
		// is left alone.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
		}
		getContentResolver().unregisterContentObserver(stickerObserver);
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * Both navigation methods take a View, which fits a layout android:onClick handler.
	 */
	public void goBack(View view) {
		finish();
	}

	public void goStickerManager(View view) {
		Intent intent = new Intent(this, StickerManagerActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onBackPressed() {
		// Both the back button and the system back key end up here, closing the screen with a
		// slide-out animation.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

}

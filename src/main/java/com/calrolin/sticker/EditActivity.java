/*
 * Runs the editing screen: StickerApp.sourceBitmap is shown as the first child of stickerFrame,
 * and each added sticker becomes another StickerImageView child drawn above it. A slide-up panel
 * holds a ViewFlipper that moves between a category list fragment and a sticker list fragment; the
 * static addStickerFrom, showCategoryFrom and showStickerPanel methods let other classes reach the
 * private methods behind them. Save renders the frame, crops the render to the base image's
 * on-screen bounds and hands it to PreviewActivity through StickerApp.resultBitmap. Back collapses
 * the panel first, and otherwise asks before discarding when stickers exist.
 */
package com.calrolin.sticker;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.calrolin.sticker.widget.SlideUpLayout;

import mobi.wemm.tt.camera.R;
import unnamed.CancelDiscardListener;
import unnamed.CategoryListFragment;
import unnamed.DiscardEditListener;
import unnamed.MemoryCache;
import unnamed.RemoveListener;
import unnamed.SlideListener;
import unnamed.StickerImageView;
import unnamed.StickerListFragment;
import unnamed.StickerLoader;
import unnamed.ViewMover;

public class EditActivity extends FragmentActivity implements View.OnClickListener,
		RemoveListener, SlideListener {

	private FrameLayout stickerFrame;
	private ImageView baseImage;
	private SlideUpLayout slideUpLayout;
	private View editsLayout;
	private ViewFlipper viewFlipper;

	/**
	 * Static, so one cache with capacity argument 50 is shared by every instance of this activity;
	 * getCache returns it as a raw type.
	 */
	private static MemoryCache<String, String[]> cache = new MemoryCache<String, String[]>(50);

	public static MemoryCache getCache() {
		return cache;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);

		findViewById(R.id.iv_edit_add).setOnClickListener(this);
		findViewById(R.id.iv_eidt_panel_back).setOnClickListener(this);
		findViewById(R.id.iv_edit_back).setOnClickListener(this);
		findViewById(R.id.iv_eidt_panel_close).setOnClickListener(this);
		findViewById(R.id.iv_edit_save).setOnClickListener(this);

		editsLayout = findViewById(R.id.rl_edits);
		stickerFrame = (FrameLayout) findViewById(R.id.frame);
		// The base image is added first and so stays child 0; confirmDiscard treats a child count
		// above 1 as meaning at least one sticker was added.
		baseImage = new ImageView(this);
		baseImage.setImageBitmap(StickerApp.sourceBitmap);
		stickerFrame.addView(baseImage);

		slideUpLayout = (SlideUpLayout) findViewById(R.id.slidup_layout);
		slideUpLayout.setSlideListener(this);
		viewFlipper = (ViewFlipper) findViewById(R.id.vf_edit_panel);

		FragmentManager fm = getSupportFragmentManager();
		Fragment categoriesFragment = fm
				.findFragmentById(R.id.edit_categories_container);

		// After recreation the fragment manager already holds the restored fragment, so a new one
		// is added only when none is found, which avoids stacking duplicates.
		if (categoriesFragment == null) {
			categoriesFragment = new CategoryListFragment();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.add(R.id.edit_categories_container,
					categoriesFragment, CategoryListFragment.class.getName());
			transaction.commit();
		}
	}

	public static void addStickerFrom(EditActivity activity, String path,
			String prefix, String local) {
		activity.addSticker(path, prefix, local);
	}

	private void addSticker(String path, String prefix, String local) {
		// Hides the frames of existing stickers so only the new sticker can show as selected.
		clearSelection();
		StickerImageView stickerImageView = new StickerImageView(this);
		stickerImageView.setMaxSize(getResources().getDimensionPixelSize(
				R.dimen.sticker_edit_size));
		stickerImageView.setListener(this);
		stickerFrame.addView(stickerImageView);
		// The view is attached before loading starts, and the panel is collapsed so the new
		// sticker is visible.
		StickerLoader.getInstance(this).loadSticker(path, prefix, local, stickerImageView);
		slideUpLayout.collapsePanel();
	}

	@Override
	public void onRemoveClick(View image) {
		stickerFrame.removeView(image);
	}

	@Override
	public boolean isTouchEnabled() {
		boolean touchEnabled = true;
		if (slideUpLayout.isPanelExpanded()) {
			slideUpLayout.collapsePanel();
			touchEnabled = false;
		}
		return touchEnabled;
	}

	@Override
	public void onPanelSlide(View panel, float slidOffset) {
		// Shifts editsLayout down in proportion to the slide; an offset of 0.5 on a 200 px layout
		// moves it 100 px.
		ViewMover.setTranslationY(editsLayout, slidOffset * editsLayout.getHeight());
	}

	@Override
	public void onPanelAnchored(boolean isAnchored) {
		// Only below API 11 does anchoring change visibility: hidden while anchored, shown
		// otherwise.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			editsLayout.setVisibility(isAnchored ? View.INVISIBLE
					: View.VISIBLE);
	}

	public static void showCategoryFrom(EditActivity activity, long categoryId,
			String prefix, String local) {
		activity.showCategory(categoryId, prefix, local);
	}

	private void showCategory(long categoryId, String prefix, String local) {
		FragmentManager fm = getSupportFragmentManager();
		Fragment f = fm.findFragmentById(R.id.edit_stickers_container);
		// An existing sticker list is reloaded with the new category; otherwise a new one is
		// created in show_mode 1 with the category arguments. Either way the flipper then moves
		// forward.
		if (f != null) {
			((StickerListFragment) f).loadCategory(categoryId, prefix, local);
		} else {
			f = new StickerListFragment();
			Bundle args = new Bundle();
			args.putInt("show_mode", 1);
			args.putLong("category_id", categoryId);
			args.putString("category_prefix", prefix);
			args.putString("category_local", local);
			f.setArguments(args);

			FragmentTransaction transaction = fm.beginTransaction();
			transaction.replace(R.id.edit_stickers_container, f);
			transaction.commit();
		}

		// Right-to-left animations go with showNext; the panel back button uses the mirror pair
		// with showPrevious.
		viewFlipper.setInAnimation(this, R.anim.slide_in_right);
		viewFlipper.setOutAnimation(this, R.anim.slide_out_left);
		viewFlipper.showNext();
	}

	public static void showStickerPanel(EditActivity activity) {
		activity.showStickerList();
	}

	private void showStickerList() {
		FragmentManager fm = getSupportFragmentManager();
		Fragment f = fm.findFragmentById(R.id.edit_stickers_container);
		// Same pattern as showCategory, but show_mode 0 and loadAllStickers list every sticker
		// instead of one category.
		if (f != null)
			((StickerListFragment) f).loadAllStickers();
		else {
			f = new StickerListFragment();
			Bundle args = new Bundle();
			args.putInt("show_mode", 0);
			f.setArguments(args);

			FragmentTransaction transaction = fm.beginTransaction();
			transaction.replace(R.id.edit_stickers_container, f);
			transaction.commit();
		}

		viewFlipper.setInAnimation(this, R.anim.slide_in_right);
		viewFlipper.setOutAnimation(this, R.anim.slide_out_left);
		viewFlipper.showNext();
	}

	private void confirmDiscard() {
		clearSelection();
		// More than the single base image means stickers were added, so the user confirms before
		// anything is thrown away.
		if (stickerFrame.getChildCount() > 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("保存编辑");
			builder.setMessage("是否放弃当前编辑？");
			builder.setPositiveButton("放弃", new DiscardEditListener(this));
			builder.setNegativeButton("取消", new CancelDiscardListener(this));
			builder.show();
		} else {
			finish();
			StickerApp.getInstance().exitEdit();
		}
	}

	private void clearSelection() {
		int n = stickerFrame.getChildCount();
		for (int i = 0; i < n; i++) {
			View v = stickerFrame.getChildAt(i);
			if (v instanceof StickerImageView) {
				StickerImageView siv = (StickerImageView) v;
				siv.setFrameVisible(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_edit_back:
			confirmDiscard();
			break;
		case R.id.iv_edit_add:
			clearSelection();
			slideUpLayout.expandPanel();
			break;
		case R.id.iv_edit_save:
			clearSelection();

			// Selection was cleared just above so sticker frames are not drawn into the saved
			// image.
			Bitmap bitmap = Bitmap.createBitmap(stickerFrame.getWidth(),
					stickerFrame.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			stickerFrame.draw(canvas);
			// The drawable's intrinsic rectangle is mapped through the image matrix to find where
			// the picture sits on screen. Example: an 800x600 drawable scaled by 1.35 and shifted
			// down 100 px maps to (0,100,1080,910), so the render is cropped to that area and the
			// empty padding around the picture is dropped. createBitmap needs this rectangle to
			// lie inside the render.
			Matrix m = baseImage.getImageMatrix();
			RectF rect = new RectF();
			rect.set(0, 0, baseImage.getDrawable().getIntrinsicWidth(),
					baseImage.getDrawable().getIntrinsicHeight());
			m.mapRect(rect);
			StickerApp.resultBitmap = Bitmap.createBitmap(bitmap, (int) rect.left,
					(int) rect.top, (int) rect.width(), (int) rect.height());
			bitmap.recycle();

			startActivity(new Intent(this, PreviewActivity.class));
			break;
		case R.id.iv_eidt_panel_close:
			slideUpLayout.collapsePanel();
			break;
		case R.id.iv_eidt_panel_back:
			viewFlipper.setInAnimation(this, R.anim.slide_in_left);
			viewFlipper.setOutAnimation(this, R.anim.slide_out_right);
			viewFlipper.showPrevious();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: it collapses an expanded panel, or else runs the discard check;
		// other keys get the default handling.
		boolean r = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (slideUpLayout.isPanelExpanded())
				slideUpLayout.collapsePanel();
			else
				confirmDiscard();
		} else
			r = super.onKeyDown(keyCode, event);

		return r;
	}

}

/*
 * Puts a CategoryListFragment made with argument 1 into the container only when none is there yet,
 * so a recreated activity keeps the fragment the manager restored instead of adding a second one.
 * The back control and system back both finish the screen with a slide out to the right.
 */
package com.calrolin.sticker;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import mobi.wemm.tt.camera.R;
import unnamed.CategoryListFragment;

/**
 * Lists the downloaded packs, which can be removed or reordered there.
 */
public class StickerManagerActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sticker_manager);
		findViewById(R.id.activity_btn_back).setOnClickListener(this);

		FragmentManager fm = getSupportFragmentManager();
		if (fm.findFragmentById(R.id.manager_container) == null) {
			fm.beginTransaction().add(R.id.manager_container, CategoryListFragment.newInstance(1)).commit();
		}
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}

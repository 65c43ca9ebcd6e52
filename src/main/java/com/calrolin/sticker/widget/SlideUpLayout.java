package com.calrolin.sticker.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.SlideListener;

/**
 * Holds the content and, as its last child, a panel at the bottom that slides up over the content
 * and back down out of sight.
 */
public class SlideUpLayout extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {

	private SlideListener slideListener;
	private boolean expanded;
	private ValueAnimator animator;

	public SlideUpLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSlideListener(SlideListener listener) {
		slideListener = listener;
	}

	public boolean isPanelExpanded() {
		return expanded;
	}

	public void expandPanel() {
		slideTo(true);
	}

	public void collapsePanel() {
		slideTo(false);
	}

	private View getPanel() {
		return getChildAt(getChildCount() - 1);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (animator == null || !animator.isRunning()) {
			getPanel().setTranslationY(expanded ? 0 : getPanel().getHeight());
		}
	}

	private void slideTo(boolean expand) {
		if (expand == expanded) {
			return;
		}
		expanded = expand;
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(expand ? 0 : 1, expand ? 1 : 0);
		animator.setDuration(300);
		animator.addUpdateListener(this);
		animator.start();
	}

	/**
	 * Reports the offset, 0 closed to 1 open, while the panel moves, and the end of each slide.
	 */
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float offset = (Float) animation.getAnimatedValue();
		View panel = getPanel();
		panel.setTranslationY((1 - offset) * panel.getHeight());
		if (slideListener != null) {
			slideListener.onPanelSlide(panel, offset);
			if (animation.getAnimatedFraction() == 1) {
				slideListener.onPanelAnchored(expanded);
			}
		}
	}
}

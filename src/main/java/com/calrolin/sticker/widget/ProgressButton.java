/*
 * Progress is kept in a volatile field and repaints go through postInvalidate, so any thread may
 * set them. Clicks reach the OnProgressClickListener because the button registers itself as its
 * own click listener. onDraw paints the filled part first and the text over it.
 */
package com.calrolin.sticker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import unnamed.OnProgressClickListener;

/**
 * A button that fills from the left with progress, 0 to 100, behind its label. The progress may be
 * set from any thread.
 */
public class ProgressButton extends Button implements View.OnClickListener {

	private final Paint progressPaint = new Paint();
	private volatile int progress;
	private OnProgressClickListener listener;

	public ProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressPaint.setColor(Color.parseColor("#0d47a1"));
		// Because the button listens to itself, a later setOnClickListener call replaces this
		// forwarding to the progress listener.
		setOnClickListener(this);
	}

	public void setOnProgressClickListener(OnProgressClickListener listener) {
		this.listener = listener;
	}

	public void setLabel(String label) {
		setText(label);
	}

	public void setLabelColor(int color) {
		setTextColor(color);
	}

	public void setProgressColor(int color) {
		progressPaint.setColor(color);
		postInvalidate();
	}

	public void setProgressValue(int value) {
		progress = value;
		postInvalidate();
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onProgressClick();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For example, width 300 and progress 40 fill from 0 to 120 px; any value above 100 is
		// capped, so it fills the full width.
		canvas.drawRect(0, 0, getWidth() * Math.min(progress, 100) / 100f, getHeight(), progressPaint);
		super.onDraw(canvas);
	}
}

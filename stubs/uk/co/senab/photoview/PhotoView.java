/*
 * Stand-in for the photo view library's PhotoView: an image view that shows a crop frame of a
 * chosen ratio over the picture and cuts the picture to it. Only the members the app calls.
 */
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    /** Width to height of each ratio: 0 original, 1 4:3, 2 1:1, 3 3:4. */
    private static final float[] RATIOS = { 0f, 4f / 3f, 1f, 3f / 4f };

    private final Paint framePaint = new Paint();
    private Bitmap bitmap;
    private int ratio;
    private boolean frameVisible;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    /** Chooses the crop ratio. */
    public void setCropRatio(int ratio) {
        this.ratio = ratio;
        invalidate();
    }

    /** Shows or hides the crop frame. */
    public void setCropFrameVisible(boolean visible) {
        frameVisible = visible;
        invalidate();
    }

    /** The picture cut to the frame. */
    public Bitmap getCroppedBitmap() {
        Rect r = cropRect();
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    /** The largest rectangle of the chosen ratio centred on the picture, in picture pixels. */
    private Rect cropRect() {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cw = w;
        int ch = h;
        if (ratio != 0) {
            if (w > h * RATIOS[ratio]) {
                cw = Math.round(h * RATIOS[ratio]);
            } else {
                ch = Math.round(w / RATIOS[ratio]);
            }
        }
        int left = (w - cw) / 2;
        int top = (h - ch) / 2;
        return new Rect(left, top, left + cw, top + ch);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frameVisible && bitmap != null) {
            RectF frame = new RectF(cropRect());
            getImageMatrix().mapRect(frame);
            frame.offset(getPaddingLeft(), getPaddingTop());
            canvas.drawRect(frame, framePaint);
        }
    }
}

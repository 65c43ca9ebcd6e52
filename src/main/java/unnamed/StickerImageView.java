/*
 * Draws one sticker drawable that the user can move, rotate, scale, flip and delete by touch.
 * Position, scale, angle and flip live in fields, not in the image matrix. onDraw recomputes the
 * image, frame and three handle rectangles from them through updateRects. It then paints the
 * drawable rotated about its centre, with the frame and handles on top when visible. onTouchEvent
 * tests touches against the rectangles from the last draw, changes the fields and calls
 * invalidate.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import mobi.wemm.tt.camera.R;

public class StickerImageView extends ImageView {

    private static final String TAG = StickerImageView.class.getSimpleName();

    /**
     * Both in pixels: frameMargin pads the frame around the image, and strokeWidth is the frame's
     * line width.
     */
    private int frameMargin = 20;
    private int strokeWidth = 5;

    /**
     * scale multiplies the intrinsic size, and translateX/Y offset the image centre from the view
     * centre. angle is in degrees, clockwise on screen as the canvas rotates.
     */
    private float scale = 1;
    private float translateX;
    private float translateY;
    private float angle;
    private float lastX;
    private float lastY;
    /**
     * Image centre in view coordinates, refreshed by updateRects; both the drawing rotation and
     * the touch un-rotation pivot here.
     */
    private int centerX;
    private int centerY;
    private int drawableWidth;
    private int drawableHeight;

    private Rect imageBounds;
    private Rect frameBounds;
    private Rect moveHandleBounds;
    private Rect deleteHandleBounds;
    private Rect flipHandleBounds;

    private boolean dragging;
    private boolean rotatingAndScaling;
    private boolean flipped;
    private boolean frameVisible = true;

    private Drawable moveIcon;
    private int moveIconWidth;
    private int moveIconHeight;
    private Drawable deleteIcon;
    private int deleteIconWidth;
    private int deleteIconHeight;
    private Drawable symmetryIcon;
    private int symmetryIconWidth;
    private int symmetryIconHeight;

    private Paint framePaint;

    private int downX;
    private int downY;

    private boolean modified;

    /**
     * -1 means no limit; otherwise setImageDrawable fits the drawable inside a maxSize square.
     */
    private int maxSize = -1;
    private RemoveListener listener;

    public StickerImageView(Context context) {
        super(context);
        framePaint = new Paint();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setAntiAlias(true);
        framePaint.setColor(getResources().getColor(R.color.image_frame_border));
        framePaint.setStrokeWidth(strokeWidth);

        moveIcon = getResources().getDrawable(R.drawable.img_move);
        moveIconWidth = moveIcon.getIntrinsicWidth();
        moveIconHeight = moveIcon.getIntrinsicHeight();

        deleteIcon = getResources().getDrawable(R.drawable.img_delete);
        deleteIconWidth = deleteIcon.getIntrinsicWidth();
        deleteIconHeight = deleteIcon.getIntrinsicHeight();

        symmetryIcon = getResources().getDrawable(R.drawable.img_symmetry);
        symmetryIconWidth = symmetryIcon.getIntrinsicWidth();
        symmetryIconHeight = symmetryIcon.getIntrinsicHeight();
    }

    public void setFrameVisible(boolean visible) {
        if (visible != frameVisible) {
            frameVisible = visible;
            invalidate();
        }
    }

    public void setListener(RemoveListener listener) {
        this.listener = listener;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Example: maxSize 200 and a 400x100 drawable give scale min(0.5, 2.0) = 0.5, so 200x50 on
        // screen. This replaces any scale the user had set, and setMaxSize must come before the
        // drawable to take effect.
        if (drawable != null && maxSize != -1) {
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            scale = Math.min(maxSize * 1.0f / intrinsicWidth, maxSize * 1.0f / intrinsicHeight);
        }
        super.setImageDrawable(drawable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable drawable = getDrawable();
        // -1 marks that there is no drawable; onDraw does nothing in that case, so the values go
        // unused.
        if(drawable == null){
            drawableWidth = -1;
            drawableHeight = -1;
        }else{
            drawableWidth = drawable.getIntrinsicWidth();
            drawableHeight = drawable.getIntrinsicHeight();
        }
    }

    private void updateRects() {
        if (imageBounds == null) {
            imageBounds = new Rect();
        }
        int width = getWidth();
        int height = getHeight();
        // The scaled drawable centred in the view, then shifted by the translation. Example: a
        // 300x300 view, a 100x50 drawable, scale 1 and no translation give (100, 125, 200, 175).
        int left = (int)((width - drawableWidth * scale) / 2f + translateX);
        int top = (int)((height - drawableHeight * scale) / 2f + translateY);
        int right = (int)((width + drawableWidth * scale) / 2f + translateX);
        int bottom = (int)((height + drawableHeight * scale) / 2f + translateY);
        imageBounds.set(left, top, right, bottom);


        if (frameBounds == null) {
            frameBounds = new Rect();
        }
        // the frame is square: the shorter side is padded to match the longer one
        int offset = Math.round(Math.abs((right - left) - (bottom - top))/2.0f);

        // Continuing the example: offset = round(|100 - 50| / 2) = 25, and the wide image pads top
        // and bottom, giving frame (80, 80, 220, 220), a 140-pixel square.
        if (drawableWidth > drawableHeight) {
            frameBounds.set(left - frameMargin, top - frameMargin - offset, right + frameMargin, bottom + frameMargin + offset);
        } else if (drawableWidth < drawableHeight) {
            frameBounds.set(left - frameMargin - offset, top - frameMargin, right + frameMargin + offset, bottom + frameMargin);
        } else {
            frameBounds.set(left - frameMargin, top - frameMargin, right + frameMargin, bottom + frameMargin);
        }

        if (moveHandleBounds == null) {
            moveHandleBounds = new Rect();
        }
        // Handles are centred on frame corners at the icons' intrinsic size: move/rotate at
        // top-right, delete at bottom-left, flip at top-left.
        moveHandleBounds.set(frameBounds.right - moveIconWidth / 2, frameBounds.top - moveIconHeight / 2,
                frameBounds.right + moveIconWidth / 2, frameBounds.top + moveIconHeight / 2);

        if (deleteHandleBounds == null) {
            deleteHandleBounds = new Rect();
        }
        deleteHandleBounds.set(frameBounds.left - deleteIconWidth / 2, frameBounds.bottom - deleteIconHeight / 2,
                frameBounds.left + deleteIconWidth / 2, frameBounds.bottom + deleteIconHeight / 2);

        if (flipHandleBounds == null) {
            flipHandleBounds = new Rect();
        }
        flipHandleBounds.set(frameBounds.left - symmetryIconWidth / 2, frameBounds.top - symmetryIconHeight / 2,
                frameBounds.left + symmetryIconWidth / 2, frameBounds.top + symmetryIconHeight / 2);

        // width / 2 is integer division, done before the float translation is added.
        centerX = (int)(width / 2 + translateX);
        centerY = (int)(height / 2 + translateY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if(drawable != null) {
            // Restoring to this save at the end undoes the rotation.
            int saveCount = canvas.save();
            updateRects();
            drawable.setBounds(imageBounds);

            moveIcon.setBounds(moveHandleBounds);
            deleteIcon.setBounds(deleteHandleBounds);
            symmetryIcon.setBounds(flipHandleBounds);

            // Rotates about the image centre by moving the origin there, rotating and moving back;
            // everything drawn afterwards, frame and handles included, is rotated.
            canvas.translate(centerX, centerY);
            canvas.rotate(angle);
            canvas.translate(-centerX, -centerY);

            // The mirror applies only to the drawable and is undone at once, so the frame and
            // handle icons are drawn unmirrored.
            if (flipped) {
                int rc = canvas.save();
                canvas.scale(-1.0f, 1.0f, centerX, centerY);
                drawable.draw(canvas);
                canvas.restoreToCount(rc);
            } else {
                drawable.draw(canvas);
            }

            if (frameVisible) {
                canvas.drawRoundRect(new RectF(frameBounds), 5, 5, framePaint);

                moveIcon.draw(canvas);
                deleteIcon.draw(canvas);
                symmetryIcon.draw(canvas);
            }

            canvas.restoreToCount(saveCount);
        }
    }

    private static double distance(float x1, float y1, float x2, float y2) {
        return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    private double angleTo(float x, float y) {
        // Angle of the point around the image centre in degrees; atan2 yields -180 to 180.
        return Math.atan2((y - centerY), (x - centerX)) * 180.0 / Math.PI;
    }

    /**
     * Scales by the ratio of the finger's distances from the centre and rotates by the change in
     * its angle. Example: moving from 100 px right of centre to 150 px below it multiplies scale
     * by 1.5 and adds 90 degrees. Crossing the ±180 boundary gives a step near 360 degrees, which
     * lands on the same visible orientation.
     */
    private void updateScaleAndAngle(float startX, float startY, float endX, float endY) {
        Log.d(TAG, "setupScale");
        double startRadius = distance(centerX, centerY, startX, startY);
        double endRadius = distance(centerX, centerY, endX, endY);
        scale *= endRadius / startRadius;
        Log.d(TAG, "scale: " + scale);

        Log.d(TAG, "setupAngle");
        double startAngle = angleTo(startX, startY);
        double endAngle = angleTo(endX, endY);
        double deg = endAngle - startAngle;
        angle += (float) deg;
        Log.d(TAG, "angle: " + angle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unhandled while the listener reports touch disabled.
        if(listener != null && !listener.isTouchEnabled()){
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();

                float cx = centerX;
                float cy = centerY;

                // rotate the touch point back by the current angle so it can be tested against the unrotated rects
                double radians = -angle * Math.PI / 180.0;
                // A 2D rotation about (cx, cy) by the negated angle: with angle 90, a touch 10 px
                // below the centre maps to 10 px right of it.
                int moveX = (int)((lastX - cx) * Math.cos(radians) - (lastY - cy) * Math.sin(radians) + cx);
                int moveY = (int)((lastX - cx) * Math.sin(radians) + (lastY - cy) * Math.cos(radians) + cy);

                // Order of tests matters: the handles sit on frame corners and overlap the frame,
                // so they are checked before the frame body. A tap outside the frame hides it and
                // starts nothing.
                if (frameVisible) {
                    if (moveHandleBounds.contains(moveX, moveY)) {
                        rotatingAndScaling = true;
                        bringToFront();
                    } else if (deleteHandleBounds.contains(moveX, moveY)) {
                        // Clearing the listener makes later delete taps do nothing and drops the
                        // touch-enabled check for this view.
                        if(listener != null) {
                            listener.onRemoveClick(this);
                            modified = true;
                            listener = null;
                        }
                    } else if (flipHandleBounds.contains(moveX, moveY)) {
                        flipped = !flipped;
                        bringToFront();
                        modified = true;
                    } else if (frameBounds.contains(moveX, moveY)) {
                        dragging = true;
                        bringToFront();
                    } else {
                        frameVisible = false;
                    }
                } else {
                    // With the frame hidden, the handles cannot be hit; a touch inside the frame
                    // shows it again and starts a drag.
                    if (frameBounds.contains(moveX, moveY)) {
                        dragging = true;
                        frameVisible = true;
                        bringToFront();
                    }
                }
                downX = moveX;
                downY = moveY;
                Log.d(TAG, "mBeingRotateAndScale: " + rotatingAndScaling + ", mBeingDrag: " + dragging);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                rotatingAndScaling = false;
                // modified only keeps the current gesture's events coming after a flip or delete,
                // so each new gesture starts clear.
                modified = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = event.getX();
                float curY = event.getY();
                // Dragging adds the raw screen delta to the translation, so the image follows the
                // finger whatever the rotation.
                if (dragging) {
                    translateX += curX - lastX;
                    translateY += curY - lastY;
                } else if (rotatingAndScaling) {
                    updateScaleAndAngle(lastX, lastY, curX, curY);
                }
                lastX = curX;
                lastY = curY;
                break;
        }
        invalidate();
        // Returning true on ACTION_DOWN is what brings this view the rest of the gesture; a touch
        // that started nothing returns false.
        return dragging || rotatingAndScaling || modified;
    }
}

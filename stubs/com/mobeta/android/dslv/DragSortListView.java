/*
 * Stand-in for the drag-sort list library's DragSortListView: a ListView whose rows can be dragged
 * to another place or removed. The controller set with setFloatViewManager decides from the touches when a drag
 * starts and stops; the list draws the dragged row under the finger and hands each finished move or
 * removal to its adapter. Only the members the app calls.
 */
package com.mobeta.android.dslv;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class DragSortListView extends ListView {

    /** Implemented by an adapter that takes finished moves and removals. */
    public interface DragSortListener {
        void onMove(int from, int to);

        void onRemove(int which);
    }

    /** Gives the view drawn under the finger while a row is dragged. */
    public interface FloatViewManager {
        View onCreateFloatView(int position);
    }

    private FloatViewManager floatViewManager;
    private boolean dragEnabled = true;
    private int dragFrom = INVALID_POSITION;
    private View floatView;
    private float floatY;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFloatViewManager(FloatViewManager manager) {
        floatViewManager = manager;
    }

    /** Turns dragging on or off. */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** Starts dragging the row at position with the finger at y; false when dragging is off. */
    public boolean startDrag(int position, float y) {
        if (!dragEnabled || position == INVALID_POSITION) {
            return false;
        }
        dragFrom = position;
        floatView = floatViewManager.onCreateFloatView(position);
        dragTo(y);
        return true;
    }

    public boolean isDragging() {
        return dragFrom != INVALID_POSITION;
    }

    public void dragTo(float y) {
        floatY = y;
        invalidate();
    }

    /** Drops the dragged row where the finger is: on the row there, or at the nearer end. */
    public void stopDrag(float y) {
        int to = pointToPosition(getWidth() / 2, (int) y);
        if (to == INVALID_POSITION) {
            to = y < 0 ? 0 : getCount() - 1;
        }
        int from = dragFrom;
        dragFrom = INVALID_POSITION;
        floatView = null;
        invalidate();
        if (from != to) {
            ((DragSortListener) getAdapter()).onMove(from, to);
        }
    }

    public void removeItem(int which) {
        ((DragSortListener) getAdapter()).onRemove(which);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatView != null) {
            int save = canvas.save();
            canvas.translate(0, floatY - floatView.getHeight() / 2f);
            floatView.draw(canvas);
            canvas.restoreToCount(save);
        }
    }
}

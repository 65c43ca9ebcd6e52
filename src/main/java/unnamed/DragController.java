/*
 * Set as the list's touch listener, it decides on ACTION_DOWN what the gesture is. A hit on a
 * row's remove view records that row in removePosition and claims the gesture; otherwise a hit on
 * the drag handle asks the list to start a drag. Moves then drive dragTo. ACTION_UP ends a drag
 * with stopDrag, or removes the recorded row if the finger is still over that row's remove view.
 * ACTION_CANCEL ends any drag and forgets the row. During a drag the floating view is the row's
 * own on-screen view.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.mobeta.android.dslv.DragSortListView;

/**
 * The touch rules of the drag-sort list. With init mode 0 a touch down on a row's drag handle
 * starts dragging that row, and letting go drops it there. With remove mode 0 a tap on a row's
 * remove control removes the row. Any other touch is left to the list, so a tap is a row click.
 */
public class DragController implements View.OnTouchListener, DragSortListView.FloatViewManager {

    /**
     * Both modes are 0, and onTouch acts only on that value, so setting any other mode turns that
     * behaviour off.
     */
    public static final int ON_DOWN = 0;
    public static final int CLICK_REMOVE = 0;

    private final DragSortListView listView;
    private int dragHandleId;
    private int clickRemoveId;
    private boolean sortEnabled;
    private boolean removeEnabled;
    private int dragInitMode;
    private int removeMode;
    /**
     * Set on ACTION_DOWN when a remove view is hit and reset on UP or CANCEL; INVALID_POSITION
     * means no remove tap is under way.
     */
    private int removePosition = AdapterView.INVALID_POSITION;

    public DragController(DragSortListView listView) {
        this.listView = listView;
    }

    public void setDragHandleId(int id) {
        dragHandleId = id;
    }

    public void setClickRemoveId(int id) {
        clickRemoveId = id;
    }

    public void setSortEnabled(boolean enabled) {
        sortEnabled = enabled;
    }

    public void setRemoveEnabled(boolean enabled) {
        removeEnabled = enabled;
    }

    public void setDragInitMode(int mode) {
        dragInitMode = mode;
    }

    public void setRemoveMode(int mode) {
        removeMode = mode;
    }

    /**
     * The position of the row whose view with the id is under the touch, or INVALID_POSITION.
     */
    private int hit(MotionEvent event, int id) {
        int position = listView.pointToPosition((int) event.getX(), (int) event.getY());
        if (position == AdapterView.INVALID_POSITION) {
            return position;
        }
        // Subtracting the first visible position turns the adapter position into the index of the
        // row's on-screen child.
        View target = listView.getChildAt(position - listView.getFirstVisiblePosition()).findViewById(id);
        if (target == null) {
            return AdapterView.INVALID_POSITION;
        }
        Rect rect = new Rect();
        target.getDrawingRect(rect);
        // getDrawingRect is in the target's own coordinates, and the offset moves it into list
        // coordinates, the same space as the event. For example, a handle at 10,5 inside a row
        // whose top is at 200 ends up at 10,205.
        listView.offsetDescendantRectToMyCoords(target, rect);
        return rect.contains((int) event.getX(), (int) event.getY()) ? position : AdapterView.INVALID_POSITION;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // Remove is checked before drag, so a remove view that sits inside the handle area
            // takes the touch.
            removePosition = removeEnabled && removeMode == CLICK_REMOVE ? hit(event, clickRemoveId) : AdapterView.INVALID_POSITION;
            if (removePosition != AdapterView.INVALID_POSITION) {
                return true;
            }
            // Returns true only when startDrag accepts the row; false leaves the touch to the
            // list, which makes it a row click.
            return sortEnabled && dragInitMode == ON_DOWN && listView.startDrag(hit(event, dragHandleId), event.getY());
        case MotionEvent.ACTION_MOVE:
            if (listView.isDragging()) {
                listView.dragTo(event.getY());
                return true;
            }
            // While a remove tap is pending, moves are claimed so the list neither scrolls nor
            // clicks.
            return removePosition != AdapterView.INVALID_POSITION;
        case MotionEvent.ACTION_UP:
            if (listView.isDragging()) {
                listView.stopDrag(event.getY());
                return true;
            }
            if (removePosition != AdapterView.INVALID_POSITION) {
                // The row is removed only if the finger lifts over the same row's remove view;
                // sliding off it drops the tap.
                if (hit(event, clickRemoveId) == removePosition) {
                    listView.removeItem(removePosition);
                }
                removePosition = AdapterView.INVALID_POSITION;
                return true;
            }
            return false;
        case MotionEvent.ACTION_CANCEL:
            if (listView.isDragging()) {
                listView.stopDrag(event.getY());
            }
            removePosition = AdapterView.INVALID_POSITION;
            return false;
        default:
            // Other actions, such as a second finger, are claimed only while a drag or a remove
            // tap is under way.
            return listView.isDragging() || removePosition != AdapterView.INVALID_POSITION;
        }
    }

    @Override
    public View onCreateFloatView(int position) {
        return listView.getChildAt(position - listView.getFirstVisiblePosition());
    }
}

/*
 * Shows sticker packs from StickerProvider in a drag-sortable list and keeps it filled through a
 * loader. newInstance stores a view type in the arguments, and onActivityCreated reads it to pick
 * the row layout and column mapping. It then attaches an adapter with no cursor and starts loader
 * 0. onCreateLoader uses the same type to choose the query, and the loader callbacks swap the
 * resulting cursor into the adapter. Drag and remove behaviour is set when the view is created,
 * from the flag fields.
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calrolin.sticker.EditActivity;
import com.mobeta.android.dslv.DragSortListView;

import mobi.wemm.tt.camera.R;

public class CategoryListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * 0 selects the list layout with name and author; any other value selects the removable
     * layout, which shows size instead of author and loads only rows whose local column is "2".
     */
    private int viewType = 0;
    private int dragInitMode = 0;
    private boolean sortEnabled = true;
    private int removeMode = 0;
    private boolean removeEnabled = true;
    private boolean dragEnabled = true;
    private DragController dragController;
    CursorAdapter adapter;
    private DragSortListView listView;




    /**
     * The type travels in the arguments Bundle, so it is still there when the system recreates the
     * fragment.
     */
    public static CategoryListFragment newInstance(int type) {
        CategoryListFragment fragment = new CategoryListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    protected int getLayoutResId() {
        return R.layout.dslv_fragment_main;
    }

    /**
     * Points the controller at the drag_handle and click_remove views by id and copies the current
     * flag fields into it; onCreateView installs it as both float-view manager and touch listener.
     */
    public DragController createDragController(DragSortListView listView) {
        DragController dragController = new DragController(listView);
        dragController.setDragHandleId(R.id.drag_handle);
        dragController.setClickRemoveId(R.id.click_remove);
        dragController.setSortEnabled(sortEnabled);
        dragController.setRemoveEnabled(removeEnabled);
        dragController.setDragInitMode(dragInitMode);
        dragController.setRemoveMode(removeMode);
        return dragController;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        listView = (DragSortListView) rootView.findViewById(android.R.id.list);
        dragController = createDragController(listView);
        listView.setFloatViewManager(dragController);
        listView.setOnTouchListener(dragController);
        listView.setDragEnabled(dragEnabled);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = (DragSortListView) getListView();
        Bundle arg = getArguments();
        // Without arguments, viewType keeps its default of 0.
        if (arg != null) {
            viewType = arg.getInt("type", 0);
        }
        int layoutId = 0;
        String[] from = null;
        int[] to = null;
        if (viewType == 0) {
            layoutId = R.layout.sticker_manager_list_item;
            from = new String[]{ "name", "author" };
            to = new int[] { R.id.tv_category_name, R.id.tv_category_author };
        } else {
            layoutId = R.layout.sticker_manager_removeable_list_item;
            from = new String[]{ "name", "size" };
            to = new int[] { R.id.tv_category_name, R.id.tv_category_size };
        }
        // The cursor starts as null and rows appear once onLoadFinished hands one over. viewType
        // must be set before initLoader, because onCreateLoader reads it.
        adapter = new CategoryListAdapter(this, getActivity(), layoutId, null, from, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        setListAdapter(adapter);
        getLoaderManager().initLoader(0, null, this);
    }

    /**
     * Column order matters: the adapter and onListItemClick read local and prefix by index, 5 and
     * 6.
     */
    private static final String[] PROJECTION = { "_id", "cid",
            "author", "name",
            "size", "local",
            "prefix" };

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Type 0 queries with no selection or sort order; other types keep only rows with local
        // equal to "2", sorted by _id ascending.
        return viewType == 0 ? new CursorLoader(getActivity(), StickerProvider.CONTENT_URI,
                PROJECTION, null, null, null)
        : new CursorLoader(getActivity(), StickerProvider.CONTENT_URI,
                PROJECTION, "local=?",
                new String[] {"2"}, "_id ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        onCursorLoaded(loader, data);
    }

    public void onCursorLoaded(Loader<Cursor> loader, Cursor data) {
        adapter.changeCursor(data);
    }

    /**
     * In the edit panel, a tap on a row opens that pack's stickers.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // In any other host activity a tap does nothing. The row's id, prefix (column 6) and local
        // (column 5) are handed to EditActivity.
        if (getActivity() instanceof EditActivity) {
            Cursor cursor = (Cursor) adapter.getItem(position);
            EditActivity.showCategoryFrom((EditActivity) getActivity(), id, cursor.getString(6), cursor.getString(5));
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the cursor reference so the adapter stops reading data the loader is about to
        // release.
        adapter.changeCursor(null);
    }

}

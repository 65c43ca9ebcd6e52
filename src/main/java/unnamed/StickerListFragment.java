/*
 * Fills a sticker grid from the fragment's arguments and passes a tapped sticker to EditActivity.
 * onCreateView picks either one pack or every StickerProvider row whose local is "2". Each pack
 * goes through addPack, which gets the pack's sorted file names from EditActivity's cache or, on a
 * miss, from the pack's stickers folder, and then caches them. The flat stickers list is shared by
 * the adapter, which draws through StickerLoader, and by onItemClick, so a grid position means the
 * same entry in both.
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.calrolin.sticker.EditActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.wemm.tt.camera.R;

/**
 * A grid of stickers: with "show_mode" 1 those of one pack, with 0 those of all downloaded packs.
 * A tap puts the sticker on the picture. The file names of each pack are kept in EditActivity's
 * cache.
 */
public class StickerListFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Each sticker as { file name, pack prefix, pack local }.
     */
    private final List<String[]> stickers = new ArrayList<String[]>();
    /**
     * The adapter reads stickers directly. Every change to that list must therefore be followed by
     * notifyDataSetChanged, as both loaders do.
     */
    private final StickerAdapter adapter = new StickerAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.fragment_sticker_list, container, false);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        Bundle args = getArguments();
        // getArguments must not be null here. Any show_mode other than 1 shows all downloaded
        // packs, including a missing key, which Bundle.getInt reads as 0.
        if (args.getInt("show_mode") == 1) {
            loadCategory(args.getLong("category_id"), args.getString("category_prefix"), args.getString("category_local"));
        } else {
            loadAllStickers();
        }
        return grid;
    }

    /**
     * Replaces the whole list with the stickers of one pack. The prefix chooses both the cache
     * entry and the folder that is listed.
     */
    public void loadCategory(long categoryId, String prefix, String local) {
        stickers.clear();
        addPack(prefix, local);
        adapter.notifyDataSetChanged();
    }

    public void loadAllStickers() {
        stickers.clear();
        // Only rows whose local column equals "2" are listed. "_id ASC" orders the stickers by
        // pack row order first and then by file name within each pack.
        Cursor cursor = getActivity().getContentResolver().query(StickerProvider.CONTENT_URI,
                new String[] { "prefix", "local" }, "local=?", new String[] { "2" }, "_id ASC");
        while (cursor.moveToNext()) {
            addPack(cursor.getString(0), cursor.getString(1));
        }
        cursor.close();
        adapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    private void addPack(String prefix, String local) {
        // When the cache already holds an entry for this prefix, it is used as is and the disk is
        // not listed. Files added to the folder later stay unseen while that entry remains.
        String[] names = (String[]) EditActivity.getCache().get(prefix);
        if (names == null) {
            names = new File(ShareUtil.STICKERS_PATH, prefix + "/stickers").list();
            // File.list returns null for a missing or unreadable folder. An empty array is used
            // instead, so the pack is cached with no stickers.
            names = names == null ? new String[0] : names;
            // File.list gives no set order. Sorting makes it stable, for example 01.png before
            // 02.png, and this matches the grid order across loads.
            Arrays.sort(names);
            EditActivity.getCache().put(prefix, names);
        }
        for (String name : names) {
            stickers.add(new String[] { name, prefix, local });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes stickers directly; getItemId also returns the position. Each entry
        // is passed as file name, prefix and local.
        String[] sticker = stickers.get(position);
        EditActivity.addStickerFrom((EditActivity) getActivity(), sticker[0], sticker[1], sticker[2]);
    }

    private class StickerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return stickers.size();
        }

        @Override
        public Object getItem(int position) {
            return stickers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only newly made views get the 72 dp square layout params. Recycled views already
            // carry them.
            ImageView view = (ImageView) convertView;
            if (view == null) {
                view = new ImageView(parent.getContext());
                int size = BitmapUtil.dipToPx(parent.getContext(), 72);
                view.setLayoutParams(new AbsListView.LayoutParams(size, size));
            }
            String[] sticker = stickers.get(position);
            // StickerLoader decodes the file on this thread before returning. A recycled view
            // therefore never keeps showing its previous sticker.
            StickerLoader.getInstance(parent.getContext()).loadSticker(sticker[0], sticker[1], sticker[2], view);
            return view;
        }
    }
}

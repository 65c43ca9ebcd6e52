package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The packs of the store pages loaded so far, in order.
 */
public class StickerStore {

    public final List<CategoryItem> categories = new ArrayList<CategoryItem>();
}

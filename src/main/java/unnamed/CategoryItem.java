package unnamed;

import java.io.Serializable;

/**
 * A sticker pack as the store lists it. downloaded is true once the pack is in StickerProvider.
 */
public class CategoryItem implements Serializable {

    public String id;
    public String prefix;
    public String name;
    public String size;
    public String author;
    public String description;
    public String newFlag;
    public boolean downloaded;

    public String getPrefix() {
        return prefix;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getDesc() {
        return description;
    }

    public String getSize() {
        return size;
    }
}

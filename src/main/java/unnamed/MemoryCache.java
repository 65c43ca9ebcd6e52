package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that holds at most maxSize entries, dropping the least recently used one first.
 */
public class MemoryCache<K, V> extends LinkedHashMap<K, V> {

    private final int maxSize;

    public MemoryCache(int maxSize) {
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}

package app.cache.map;

/**
 * Minimal cache contract. Each implementation takes its null and eviction rules from the map it
 * extends.
 */
public interface MapCache<T> {
   public T get2(Object key);
   public void put2(Object key, T value);
   public boolean contains(Object key);
   public boolean isEmpty();
}

/*
 * Contract for a keyed item cache; implementations inherit isEmpty from their Map base.
 */
package app.cache.map;

public interface MapCache<T> {
   public T getItem(Object key);
   public void putItem(Object key, T value);
   public boolean contains(Object key);
   public boolean isEmpty();
}

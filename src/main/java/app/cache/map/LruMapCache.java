/*
 * Bounded cache over LinkedHashMap; the MapCache methods forward to get, put and containsKey, and
 * the size cap defaults to 50000 entries.
 */
package app.cache.map;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruMapCache<T> extends LinkedHashMap<Object, T> implements MapCache<T> {
   private final int capacity;

   public LruMapCache() {
      this(50000);
   }

   public LruMapCache(int capacity) {
      this.capacity = capacity;
   }

   @Override
   public T getItem(Object key) {
      return get(key);
   }

   @Override
   public void putItem(Object key, T value){
      put(key, value);
   }

   @Override
   public boolean contains(Object key) {
      return containsKey(key);
   }

   /**
    * Checked after each put. The map keeps insertion order, so with capacity 2 the puts a, b, c
    * evict a and keep b and c.
    */
   @Override
   protected boolean removeEldestEntry(Map.Entry<Object, T> eldest) {
      return size() > capacity;
   }
}

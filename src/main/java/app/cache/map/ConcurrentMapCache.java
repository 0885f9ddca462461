/*
 * Thread-safe cache backed by ConcurrentHashMap; the MapCache methods forward to get, put and
 * containsKey, so a null key or value throws NullPointerException.
 */
package app.cache.map;

import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentMapCache<T> extends ConcurrentHashMap<Object, T> implements MapCache<T> {

   public ConcurrentMapCache() {
   }

   @Override
   public T getItem(Object key) {
      return get(key);
   }

   @Override
   public void putItem(Object key, T value) {
      put(key, value);
   }

   @Override
   public boolean contains(Object key) {
      return containsKey(key);
   }

}

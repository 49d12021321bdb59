/*
 * Access-ordered map that serves as the resolver's resource-ID cache and drops the least recently
 * used entry once it holds more than 15.
 */
package com.lanravo;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A LinkedHashMap with a max of 15 entries.
 * 
 */
final class ResourceCache extends LinkedHashMap<String, WeakReference<int[]>> {

  ResourceCache(ResourceResolver resolver, int initialCapacity, float loadFactor, boolean accessOrder) {
    super(15, 0.75F, true);
  }
  
  @Override
  protected final boolean removeEldestEntry(Map.Entry<String, WeakReference<int[]>> eldest) {
    return size() > 15;
  }
}

package com.ixdaria.client;

/**
 * Interface of the caches.
 */
public interface Cache
{
  /**
   * Remove all entries from the cache.
   */
  void clear();
}

package com.ixdaria.client;

/**
 * Cache with a default capacity of 4096 entries.
 */
public class LargeCache extends AbstractLruCache
{
  public LargeCache()
  {
    this(4096);
  }

  /**
   * Capacity bounds the table the base class creates.
   */
  public LargeCache(int capacity)
  {
    super(capacity);
  }
}

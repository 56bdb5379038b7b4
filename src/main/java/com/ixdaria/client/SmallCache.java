package com.ixdaria.client;

/**
 * Cache with a default capacity of 1024 entries.
 */
public class SmallCache extends AbstractLruCache
{
  private final int capacity;

  public SmallCache()
  {
    this(1024);
  }

  public SmallCache(int capacity)
  {
    // The capacity is kept here and also bounds the base table.
    super(capacity);
    this.capacity = capacity;
  }
}

package com.ixdaria.client;

/**
 * Cache entries bundle together a key, a value, the time they were created
 * and the links of the entry list.
 */
public class CacheEntry extends KeyValueEntry
{
  volatile long timestamp;   // time entry was created
  volatile long frequency;
  volatile CacheEntry previous; // previous entry in the list
  volatile CacheEntry next;     // next entry in the list
  volatile int priority;

  CacheEntry(Comparable key, Object value)
  {
    this(key, value, null, null, 0, 0L);
  }

  /**
   * The header is built with this form and then linked to itself.
   */
  CacheEntry(Comparable key, Object value,
             CacheEntry previous, CacheEntry next)
  {
    this(key, value, previous, next, 0, 0L);
  }

  /**
   * The timestamp is taken at construction. The shorter constructors leave priority and frequency
   * at 0.
   */
  CacheEntry(Comparable key, Object value,
             CacheEntry previous, CacheEntry next,
             int priority, long frequency)
  {
    super(key, value);
    this.previous = previous;
    this.next = next;
    this.timestamp = System.currentTimeMillis();
    this.priority = priority;
    this.frequency = frequency;
  }
}

package com.ixdaria.client;

/**
 * Base of the caches: a bounded table plus a circular list of entries
 * that starts and ends at a sentinel header entry.
 */
public abstract class AbstractLruCache implements Cache
{
  protected CacheEntry header;
  protected SortedSetList table;

  public AbstractLruCache(int capacity)
  {
    table = new SortedSetList(null, KeyValueEntry.ORDER, capacity);
    header = new CacheEntry(null, null, null, null);
    // An empty list is the header linked to itself, so walks stop on coming back to the header.
    header.previous = header.next = header;
  }

  public synchronized void clear()
  {
    CacheEntry p = header;
    CacheEntry e = p.next;

    while (e != header)
    {
      // Keep the successor first, since this entry's links are nulled below.
      CacheEntry nxt = e.next;
      e.setKey(null);
      e.setValue(null);
      e.previous = null;
      e.next = null;
      e = nxt;
    }
    header.previous = header.next = header;
    table.clear();
  }

  protected void finalize()
  {
    clear();
  }
}

package com.ixdaria.client;

import java.util.LinkedList;

/**
 * A queue backed by a linked list; all operations are synchronized.
 */
public class LinkedQueue implements Queue
{
  /**
   * Access only through the synchronized methods, which lock this queue.
   */
  private LinkedList items;
  private boolean closed;

  /**
   * Create a LinkedQueue
   */
  public LinkedQueue()
  {
    items = new LinkedList();
    closed = false;
  }
  
  /**
   * Test whether queue is empty.
   */

  public synchronized boolean isEmpty()
  {
    return items.size() == 0;
  }
  
  /**
   * Add an element to the end of the queue.
   */

  public synchronized void enqueue( Object o )
  {
    items.addLast(o);
  }
  
  /**
   * Remove and return the first element, or null if the queue is empty.
   */

  public synchronized Object dequeue()
  {
    // Returns null when empty, so a queued null looks the same as an empty queue.
    if( !isEmpty() )
      return(items.removeFirst());
    else
      return(null);
  }
  
  /**
   * Remove all enqueued elements.
   */

  public synchronized void clear()
  {
    items.clear();
  }
}

package com.ixdaria.client;

/**
 * Interface for FIFO queues.
 */

public interface Queue
{
  /** Debug and info switches read from system properties **/

  static final String  debugProperty = System.getProperty("com.ixdaria.afc.adt.Queue.debug");
  static final boolean debugEnabled = "true".equalsIgnoreCase(debugProperty);

  static final String  infoProperty = System.getProperty("com.ixdaria.afc.adt.Queue.info");
  /**
   * Debug implies info; each switch is on only when its property equals true, ignoring case.
   */
  static final boolean infoEnabled = debugEnabled ? true : "true".equalsIgnoreCase(infoProperty);

  /**
   * Remove and return the front of the queue.
   * @return the front of the queue, or null if empty. 
   */

  Object dequeue();

  /**
   * Remove all enqueued elements.
   */

  void clear();
}

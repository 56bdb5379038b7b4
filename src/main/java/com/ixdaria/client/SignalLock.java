package com.ixdaria.client;

/**
 * One-shot signal: await blocks up to millis until release runs, and once released, later awaits
 * return at once.
 */
public class SignalLock
{
  private boolean signaled = false;

  public synchronized void await( long millis )
  {
    // wait(0) would block with no time limit, so zero or a negative value returns immediately.
    if ( millis <= 0 )
      return;

    if ( !signaled )
    {
      try
      {
        wait( millis );
      }
      catch ( InterruptedException e )
      {
        Thread.currentThread().interrupt();
      }
    }
  }

  public synchronized void release()
  {
    signaled = true;
    notifyAll();
  }
}

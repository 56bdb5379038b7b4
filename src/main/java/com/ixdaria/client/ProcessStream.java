package com.ixdaria.client;

import java.io.InputStream;

/**
 * Pairs an input stream with a native handle; close is synchronized and checks closed, so the
 * handle is closed only once however often close runs.
 */
public class ProcessStream
{
  private static final NativeProbe windowsUtil = new NativeProbe();

  private InputStream stream;
  private long handle;
  private volatile boolean closed;

  public InputStream getStream()
  {
    return stream;
  }

  public synchronized void close()
  {
    if ( closed )
      return;

    windowsUtil.closeHandle( handle );
    closed = true;
  }
}

package com.ixdaria.client;

import java.io.InputStream;

public class ProcessStream
{
  private static final NativeProbe registry = new NativeProbe();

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

    registry.closeHandle( handle );
    closed = true;
  }
}

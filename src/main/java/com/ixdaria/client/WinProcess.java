/*
 * Process backed by native Windows handles through NativeProbe. waitFor blocks on the process
 * handle and then reads its exit code, destroy terminates the process, and no output stream is
 * offered. Standard output and error are read through ProcessStream wrappers. releaseResources,
 * also run from finalize, closes the streams and the handles once, guarded by the destroyed flag.
 */
package com.ixdaria.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WinProcess extends Process
{
  private static NativeProbe windowsUtil = new NativeProbe();

  private long processHandle;
  private long pipeHandle;
  private long threadHandle;
  private ProcessStream inputStream;
  private ProcessStream errorStream;
  private volatile boolean destroyed;

  public OutputStream getOutputStream()
  {
    throw new RuntimeException( "[WinProcess.getOutputStream] Not supported" );
  }

  public InputStream getInputStream()
  {
    return inputStream.getStream();
  }

  public InputStream getErrorStream()
  {
    return errorStream.getStream();
  }

  public int waitFor() throws InterruptedException
  {
    try
    {
      windowsUtil.waitForProcess( processHandle );
      return exitValue();
    }
    catch ( IOException ex )
    {
      // waitFor may throw only InterruptedException, so the IOException is carried as its cause.
      InterruptedException e = new InterruptedException( "[WinProcess.waitFor] Unexpected IOException" );
      e.initCause( ex );
      throw e;
    }
  }

  public int exitValue()
  {
    return windowsUtil.getExitCode( processHandle );
  }

  public void destroy()
  {
    try
    {
      windowsUtil.terminateProcess( processHandle );
    }
    catch ( IOException e )
    {
      // destroy declares no checked exceptions, so the IOException travels as the cause of a
      // RuntimeException.
      RuntimeException re = new RuntimeException( "[WinProcess.destroy] Unexpected IOException" );
      re.initCause( e );
      throw re;
    }
  }

  public synchronized void releaseResources()
  {
    if ( destroyed )
      return;

    if ( errorStream != null )
      errorStream.close();
    if ( inputStream != null )
      inputStream.close();
    if ( processHandle != 0 )
      windowsUtil.closeHandle( processHandle );
    // The pipe and thread handles are closed together, and only when both are non-zero.
    if ( threadHandle != 0 && pipeHandle != 0 )
      windowsUtil.closeHandles( pipeHandle, threadHandle );

    destroyed = true;
  }

  protected void finalize()
  {
    releaseResources();
  }
}

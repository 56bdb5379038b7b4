package com.ixdaria.client;

import java.io.IOException;

/**
 * Windows native layer (WindowsUtil library): file operations, processes run as
 * another user, registry and account look-ups. Nothing is loaded off Windows.
 */
public class NativeProbe
{
  public static final boolean isAvailable;

  static
  {
    boolean loaded = false;
    String os_name = System.getProperty( "os.name" );
    if ( os_name != null && os_name.startsWith( "Windows" ) )
    {
      try
      {
        System.loadLibrary( SystemInfo.getNativeLibName( "WindowsUtil" ) );
        loaded = true;
      }
      catch ( Throwable t )
      {
        // the Java paths are used instead
      }
    }
    isAvailable = loaded;
  }

  // 1 = workstation, otherwise a server edition
  public native int getProductType();
  public native int getMajorVersion();
  public native int getMinorVersion();

  public native boolean isFileExist( String path );
  public native boolean isDirectory( String path );
  public native boolean isLink( String path ) throws IOException;
  public native boolean renameFile( String path, String newPath );
  public native boolean deleteFile( String path );
  public native boolean makeDirectory( String path );

  public native WinProcess executeAs( String app, String cmd, String[] envp, String dir,
    String user, String domain, String password ) throws IOException;
  public native void waitForProcess( long handle ) throws IOException;
  public native int getExitCode( long handle );
  public native void terminateProcess( long handle ) throws IOException;
  public native void closeHandle( long handle );
  public native void closeHandles( long handle1, long handle2 );

  // fills the list with the entries of root\subKey
  public native void enumerateKey( RegistryKeyList list, String root, String subKey );
  // null when absent
  public native String readRegistryString( String keyPath );
  // %VAR% expanded
  public native String expandPath( String path );
  public native String currentUserSid();
  // "" when not found
  public native String lookupSid( String user, String domain );
}

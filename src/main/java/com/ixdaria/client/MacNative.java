/*
 * Native macOS bridge whose static initializer sets isMac once and loads the MacUtil library only
 * when it is true.
 */
package com.ixdaria.client;

public class MacNative
{
  public static final boolean isMac;

  static
  {
    String os_name = System.getProperty( "os.name" );
    // Needs macUtilDisabled off, an os.name starting with Mac, and os.version at least 10.3.
    isMac = !PlatformFlags.macUtilDisabled && ( os_name != null && os_name.startsWith( "Mac" ) && 
      VersionUtil.isVersionAtLeast( System.getProperty( "os.version" ), "10.3" ) );
    if ( isMac )
    {
      System.loadLibrary( SystemInfo.getNativeLibName( "MacUtil" ) );
    }
  }

  public static native boolean a( String path );

  public native boolean a( String dstPath, String srcPath, boolean preserveDate );
  public native byte a( String path, String attr );
  public native boolean b( String path );
}

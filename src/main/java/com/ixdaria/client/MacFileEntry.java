/*
 * macOS FileEntry that answers queries from the fields stored at construction and builds a
 * permission string tagged with the OS version. getCanonicalPath relies on
 * FileSystemObjectTargetPath turning a null target into empty text, so an entry without a target
 * resolves to its own path.
 */
package com.ixdaria.client;

import java.io.File;

public class MacFileEntry extends FileEntry
{
  private String info;

  public MacFileEntry( String path, boolean dir, boolean file, long size, long lastModified,
                       byte linkType, long actualSize, String fileSystemObjectTargetPath )
  {
    super( path, dir, file, size, lastModified, linkType, actualSize, fileSystemObjectTargetPath );
  }

  public String getPath()
  {
    return path;
  }

  public boolean isDir()
  {
    return dir;
  }

  public boolean isFile()
  {
    return file;
  }

  public long getSize()
  {
    return size;
  }

  public long getLastModified()
  {
    return lastModified;
  }

  public long getActualFileSize()
  {
    return actualFileSize;
  }

  public byte getLinkType()
  {
    return linkType;
  }

  public String getCanonicalPath()
  {
    // For example, a null target returns path, while a target "/x" returns "/x".
    if ( "".equals( FileSystemObjectTargetPath() ) )
      return path;
    else
      return linkTargetPath;
  }

  public String FileSystemObjectTargetPath()
  {
    if ( linkTargetPath == null )
      linkTargetPath = "";
    return linkTargetPath;
  }

  public boolean isLink()
  {
    if ( linkType == 50 )
      return true;

    return false;
  }

  public String getFilePermission()
  {
    // Parts are joined with no separators, so where the Panther flag is set the text begins
    // OS=MACVERSION=10.3INFO=.
    return "OS=MAC" + "VERSION=" + getMacVersion() + "INFO=" + info + "FORK=";
  }

  public static String getMacVersion()
  {
    // Flags are checked oldest first; when none is set the raw OS version string is returned.
    if ( SystemInfo.isMacJaguar )
      return "10.2";
    else if ( SystemInfo.isMacPanther )
      return "10.3";
    else if ( SystemInfo.isMacTiger )
      return "10.4";
    else
      return SystemInfo.osVersionString;
  }

  public int compareTo( File pathname )
  {
    // Orders by path text alone; a null argument compares as equal instead of throwing.
    if ( pathname != null )
      return path.compareTo( pathname.getPath() );
    else
      return 0;
  }

  public boolean isNamedPipe()
  {
    return false;
  }

  public boolean isSupported()
  {
    // Codes 51, 52 and 53 are the only ones reported unsupported.
    return !( linkType == 51 ||
              linkType == 52 ||
              linkType == 53 );
  }
}

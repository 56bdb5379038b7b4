/*
 * Unix FileEntry that answers from stored fields, returns an empty permission string and reports
 * size as its actual size. linkType 33 marks a link and 34 a named pipe; getLinkKind follows a
 * link's stored target and checks it on the real file system.
 */
package com.ixdaria.client;

import java.io.File;

public class UnixFileEntry extends FileEntry
{
  public UnixFileEntry( String path, boolean dir, boolean file, long size, long lastModified,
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

  public byte getLinkType()
  {
    return linkType;
  }
  
  public String getFilePermission()
  {
    return "";
  }

  public long getActualFileSize()
  {
    // Returns size, so the actual size passed to the constructor is not consulted here.
    return size;
  }

  public String getCanonicalPath()
  {
    // A null target is first turned into empty text, which then falls back to path.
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

  public String toString()
  {
    return path;
  }

  public boolean isLink()
  {
    if ( linkType == 33 )
      return true;

    return false;
  }

  public boolean isNamedPipe()
  {
    if ( linkType == 34 )
      return true;

    return false;
  }

  // 0 = directory, 2 = file, 1 = not a link or target missing
  public byte getLinkKind()
  {
    if ( isLink() )
    {
      // For a link whose target "/tmp" exists as a directory, this yields 0; an existing
      // non-directory target yields 2.
      File file = new File( getCanonicalPath() );
      if ( file.exists() )
      {
        return file.isDirectory() ? (byte) 0 : (byte) 2;
      }
    }

    return 1;
  }
}

/*
 * Windows FileEntry that answers from stored fields and builds a permission string from
 * attributes, security descriptor and any encrypted content. linkType 16, 17 and 18 count as
 * links. getLinkKind checks the stored target on disk through FileUtil, and when the target is
 * absent it infers the kind from linkType.
 */
package com.ixdaria.client;

import java.io.File;

public class WinFileEntry extends FileEntry implements Comparable<File>
{
  private String securityDescriptor;
  private int attributes;

  public WinFileEntry( String path, boolean dir, boolean file, long size, long lastModified,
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
    // Root paths get an empty string; otherwise an EFS= prefix is added only when non-empty
    // encrypted content was stored. For example, attributes 32 gives OS=WINATTR=32SD= followed by
    // the descriptor.
    if ( !FileUtil.isRootPath( path ) )
    {
      if ( !"".equals( encryptedContent ) )
        return "EFS=" + encryptedContent + "OS=" + "WIN" + "ATTR=" + attributes + "SD=" + securityDescriptor;      
      else
        return "OS=" + "WIN" + "ATTR=" + attributes + "SD=" + securityDescriptor;      
    }
    else
      return "";
  }

  public long getActualFileSize()
  {
    return size;
  }

  public String getCanonicalPath()
  {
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
    if ( linkType == 16 ||
         linkType == 18 ||
         linkType == 17 )
      return true;

    return false;
  }

  // 0 = directory, 2 = file
  public byte getLinkKind()
  {
    // Needs a non-null linkTargetPath, since new File(null) throws NullPointerException; calling
    // FileSystemObjectTargetPath first sets it to empty.
    File file = new File( linkTargetPath );
    if ( FileUtil.fileExists( file ) )
    {
      return FileUtil.isNotDirectory( new File( linkTargetPath ) ) ? (byte) 2 : (byte) 0;
    }
    else
    {
      // With the target missing, codes 16, 18 and 0 are taken as directories and any other code,
      // including 17, as a file.
      if ( linkType == 16 ||
           linkType == 18 ||
           linkType == 0 )
        return 0;

      return 2;
    }
  }

  public boolean isNamedPipe()
  {
    return false;
  }
}

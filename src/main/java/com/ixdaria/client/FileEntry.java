/*
 * Abstract java.io.File subclass that keeps an entry's metadata in public fields set by the
 * constructor, so platform subclasses answer path, size, time and link queries from stored values
 * rather than the disk. Subclasses supply the accessors and a permission string; setLinkTargetType
 * derives linkKind through FileUtil, and setEncryptedContent stores text that WinFileEntry folds
 * into its permission string.
 */
package com.ixdaria.client;

import java.io.File;

public abstract class FileEntry extends File
{
  public String path;
  public long size;
  public long lastModified;
  public boolean dir = false;
  public boolean file = false;
  /**
   * The constructor always assigns filetype here, so this default of 2 is replaced on every
   * construction.
   */
  public byte linkType = 2;
  public long actualFileSize;
  public String linkTargetPath;
  protected byte linkKind;
  
  /**
   * Empty means no encrypted content; WinFileEntry tests for the empty string.
   */
  protected String encryptedContent = "";

  public FileEntry( String path, boolean dir, boolean file, long size, long lastModified,
                    byte filetype, long actualsize, String fileSystemObjectTargetPath )
  {
    super( path );
    this.path = path;
    this.dir = dir;
    this.file = file;
    this.size = size;
    this.lastModified = lastModified;
    this.actualFileSize = actualsize;
    this.linkTargetPath = fileSystemObjectTargetPath;
    this.linkType = filetype;
  }

  public abstract String getPath();

  public abstract boolean isDir();

  public abstract boolean isFile();
  
  public abstract String getFilePermission();
  
  public abstract long getSize();

  public abstract long getLastModified();

  public abstract long getActualFileSize();

  public abstract String getCanonicalPath();

  public abstract boolean isLink();

  public abstract boolean isNamedPipe();

  public void setLinkTargetType()
  {
    linkKind = FileUtil.getFileType( this );
  }
  
  public abstract byte getLinkType();

  public abstract String FileSystemObjectTargetPath();
  
  public void setEncryptedContent( String encryptedContent )
  {
    this.encryptedContent = encryptedContent;
  }
  
  /**
   * Base default accepts every entry; MacFileEntry narrows it by link type.
   */
  public boolean isSupported()
  {
    return true;
  }
}

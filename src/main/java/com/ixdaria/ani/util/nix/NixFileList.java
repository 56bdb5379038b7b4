package com.ixdaria.ani.util.nix;

import com.ixdaria.client.FileUtil;

import java.io.File;
import java.util.Vector;

/**
 * The NixFileList is a Vector class with a list of NixFile(s).
 *
 */
public class NixFileList extends Vector
{
   final static NixUtil nixUtil = NixUtil.getInstance();

   public NixFileList()
   {
      super(64, 64);
   }

   public NixFileList(int pInitialCapacity)
   {
      super(pInitialCapacity, pInitialCapacity);
   }

   public NixFileList(int pInitialCapacity, int pCapacityIncrement)
   {
      super(pInitialCapacity, pCapacityIncrement);
   }

   /**
    * Construct a file and add it to the Vector.
    *
    * @param pPath the path of the file.
    * @param pUID user id
    * @param pGUID group user id
    * @param pMode file's mode
    * @param pIsDir whether the path is a directory
    * @param pSize file's size, in bytes
    * @param pLastModified file's last modified time, in milliseconds
    */
   public void addFile(String pPath, int pUID, int pGUID, int pMode, boolean pIsDir, long pSize, long pLastModified)
   {
      addFile(pPath, pUID, pGUID, pMode, pIsDir, FileUtil.isSymbolicLink(new File(pPath)), pSize, pLastModified);
   }

   /**
    * Construct a file and add it to the Vector.
    *
    * @param pPath the path of the file.
    * @param pUID user id
    * @param pGUID group user id
    * @param pMode file's mode
    * @param pIsDir whether the path is a directory
    * @param pIsSymbolicLink whether the file is a symbolic link
    * @param pSize file's size, in bytes
    * @param pLastModified file's last modified time, in milliseconds
    */
   public void addFile(String pPath, int pUID, int pGUID, int pMode, boolean pIsDir, boolean pIsSymbolicLink, long pSize, long pLastModified)
   {
      add(new NixFileList$NixFile(pPath, pUID, pGUID, pMode, pIsDir, pIsSymbolicLink, pSize, pLastModified));
   }
}

/*
 * Collects file entries that carry Unix owner, group and mode along with a type code. The type
 * code is the only thing isDir, isFile, isLink and isNamedPipe read: 0 means directory, 2 plain
 * file, 33 symbolic link and 34 named pipe. An entry's type is settled in its constructors from
 * the caller's flags and then from native checks on the path made through one shared NixUtil
 * instance. The list itself adds no behaviour beyond Vector apart from the addFile helpers that
 * build and append entries.
 */
package com.ixdaria.ani.util.nix;

import com.ixdaria.client.FileEntry;
import com.ixdaria.client.FileUtil;

import java.io.File;
import java.util.Vector;

/**
 * The NixFileList is a Vector class with a list of NixFile(s).
 *
 */
public class NixFileList extends Vector
{
   /**
    * Created once when the class loads. Every NixFile constructor uses it for its named-pipe and
    * directory checks, so the platform implementation is chosen only once for all entries.
    */
   final static NixUtil nixUtil = NixUtil.getInstance();

   public NixFileList()
   {
      // Starts with room for 64 entries and grows by 64 each time it fills.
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
      // Asks FileUtil whether the path is a symbolic link, then delegates to the overload that
      // takes that flag explicitly.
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
      add(new NixFile(pPath, pUID, pGUID, pMode, pIsDir, pIsSymbolicLink, pSize, pLastModified));
   }

   /**
    * The type code starts from the caller's flags and can be overridden by native checks and by
    * symbolic link resolution, in the order the constructors run.
    */
   public static class NixFile extends FileEntry {
      private int uid;
      private int guid;
      private int mode;

      public NixFile(String pPath, boolean pIsDir, boolean pIsSymbolicLink, long pFileSize, long pLastModified) {
         // Passes -1 for owner, group and mode to mark them as not supplied.
         this(pPath, -1, -1, -1, pIsDir, pIsSymbolicLink, pFileSize, pLastModified);
      }

      public NixFile(String pPath, int pUID, int pGUID, int pMode, boolean pIsDir, boolean pIsSymbolicLink, long pFileSize, long pLastModified) {
         // Starts every entry as type 2 with an empty link target. The nine-argument constructor
         // can then change the type to 34 or 0. The symbolic link branch below runs last, so it
         // overrides both. If resolving the canonical path throws, the exception is swallowed and
         // the entry keeps the type the nine-argument constructor gave it.
         this(pPath, pUID, pGUID, pMode, pIsDir, (byte)2, pFileSize, pLastModified, "");
         if (pIsSymbolicLink) {
            try {
               String lLinkTargetPath = FileUtil.getCanonicalPath2(pPath);
               this.linkType = 33;
               this.linkTargetPath = lLinkTargetPath;
               this.dir = false;
               this.file = false;
            } catch (Exception e) {
            }
         }

      }

      public NixFile(String pPath, int pUID, int pGUID, int pMode, boolean pIsDir, byte pLinkType, long pFileSize, long pLastModified, String pLinkTargetPath) {
         // The file flag is the inverse of pIsDir. The link type passed in is only a starting
         // value that the checks below can replace.
         super(pPath, pIsDir, !pIsDir, pFileSize, pLastModified, pLinkType, pFileSize, pLinkTargetPath);
         this.uid = pUID;
         this.guid = pGUID;
         this.mode = pMode;
         // Named pipe is tested before directory, so a path reported as both becomes type 34. When
         // neither test succeeds, the link type and the dir and file flags from the caller are
         // kept.
         if (NixFileList.nixUtil.isFileANamedPipe(pPath)) {
            this.linkType = 34;
            this.dir = false;
            this.file = !this.dir;
         } else if (NixFileList.nixUtil.isFileADir(pPath)) {
            this.linkType = 0;
            this.dir = true;
            this.file = !this.dir;
         }

      }

      @Override
      public String getPath() {
         return this.path;
      }

      public void setPath(String pPath) {
         this.path = pPath;
      }

      public int getUID() {
         return this.uid;
      }

      public void setUID(int pUID) {
         this.uid = pUID;
      }

      public int getGUID() {
         return this.guid;
      }

      public void setGUID(int pGUID) {
         this.guid = pGUID;
      }

      public int getMode() {
         return this.mode;
      }

      public void setMode(int pMode) {
         this.mode = pMode;
      }

      @Override
      public boolean isDir() {
         // Reads the type code, not the dir field. Code that sets linkType directly, for example
         // through setType, changes this result even when dir disagrees.
         return this.linkType == 0;
      }

      @Override
      public boolean isFile() {
         return this.linkType == 2;
      }

      public void setDir(boolean pIsDir) {
         this.dir = pIsDir;
         // Keeps the dir field and the type code in step. Passing false always yields type 2, even
         // for an entry that was a link or a pipe.
         this.linkType = (byte) (pIsDir ? 0 : 2);
      }

      @Override
      public boolean isLink() {
         return this.linkType == 33;
      }

      @Override
      public long getSize() {
         return this.size;
      }

      public void setSize(long pSize) {
         this.size = pSize;
      }

      @Override
      public long getLastModified() {
         return this.lastModified;
      }

      @Override
      public long getActualFileSize() {
         return this.size;
      }

      @Override
      public boolean setLastModified(long pLastModified) {
         this.lastModified = pLastModified;
         return true;
      }

      @Override
      public byte getLinkType() {
         return this.linkType;
      }

      public void setType(byte pLinkType) {
         this.linkType = pLinkType;
      }

      @Override
      public String getCanonicalPath() {
         // A missing link target (null or empty) falls back to the entry's own path. For example,
         // an entry with path "/a/f" and no target returns "/a/f", while a link whose target is
         // "../g" returns "../g" without resolving it.
         return "".equals(this.FileSystemObjectTargetPath()) ? this.path : this.linkTargetPath;
      }

      @Override
      public String FileSystemObjectTargetPath() {
         // Replaces a null target with an empty string in the field itself, so later reads of
         // linkTargetPath are non-null.
         if (this.linkTargetPath == null) {
            this.linkTargetPath = "";
         }

         return this.linkTargetPath;
      }

      @Override
      public String getFilePermission() {
         // Any failure while reading the context, including an Error, leaves it empty, so the
         // method still returns the owner, group and mode part.
         String lSecurityContext = "";

         try {
            lSecurityContext = NixUtil.getInstance().getSecurityContext(this.path);
         } catch (Throwable t) {
         }

         // The fields are joined with no separator. For example, group 100, user 1000 and mode 420
         // give "OS=LINGID=100UID=1000SD=420". A context is appended after "SC=" only when one was
         // read.
         String lSD = "OS=LIN" + "GID=" + this.guid + "UID=" + this.uid + "SD=" + this.mode;
         if (!"".equals(lSecurityContext)) {
            lSD = lSD + "SC=" + lSecurityContext;
         }

         return lSD;
      }

      public int compareTo(NixFile mf) {
         // Orders entries by comparing their path strings. A null argument compares as equal.
         return mf == null ? 0 : this.path.compareTo(mf.path);
      }

      public String getSecurityContext() {
         return "";
      }

      public void setSecurityContext(String pContext) {
      }

      @Override
      public int compareTo(File mf) {
         return mf == null ? 0 : this.path.compareTo(mf.getPath());
      }

      @Override
      public boolean isNamedPipe() {
         return this.linkType == 34;
      }

      /**
       * These tests read linkKind rather than linkType, using the same codes plus 1 for a broken
       * link.
       */
      public boolean isLinkTargetDirType() {
         return this.linkKind == 0;
      }

      public boolean isLinkTargetFileType() {
         return this.linkKind == 2;
      }

      public boolean isLinkTargetLinkType() {
         return this.linkKind == 33;
      }

      public boolean isLinkTargetNamedPipeType() {
         return this.linkKind == 34;
      }

      public boolean isLinkTargetBrokenType() {
         return this.linkKind == 1;
      }
   }
}

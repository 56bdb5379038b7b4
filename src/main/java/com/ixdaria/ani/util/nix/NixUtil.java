package com.ixdaria.ani.util.nix;

import com.ixdaria.client.SystemInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Picks a platform-specific helper and wraps a native library for file stats, listing, reading,
 * creating links, pipes and directories, SELinux contexts and system details. Support flags are
 * computed once, at class initialisation, from SystemInfo and two system properties. getInstance
 * uses them to return a DefaultUtil, a LinuxUtil, a SosUtil, or a plain NixUtil for BSD. The
 * native methods need the library, which the constructor loads when it is passed true. Native file
 * reading follows openFile, then read or skip, then closeFile on the same handle. The CPU model is
 * built by parsing the boot message log.
 */
public class NixUtil {
   private static final boolean linuxSupported = SystemInfo.isLinux && (SystemInfo.isPpc || SystemInfo.isPpc64 || SystemInfo.isX64 || SystemInfo.isX86 || SystemInfo.isArm || SystemInfo.isSparc);
   private static final boolean bsdSupported = SystemInfo.isFreeBsd && (SystemInfo.isX64 || SystemInfo.isX86) || SystemInfo.isOpenBsd && (SystemInfo.isX64 || SystemInfo.isX86);
   private static final boolean sosSupported = SystemInfo.isSunOs && (SystemInfo.isX64 || SystemInfo.isX86 || SystemInfo.isSparc);
   /**
    * Setting this system property to "true" (in any letter case) makes getInstance print the
    * support flags each time it is called.
    */
   protected static final boolean debugEnabled = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.util.nix.NixUtil.debug"));
   /**
    * When set to "true", this property makes getInstance return DefaultUtil even on a supported
    * platform.
    */
   protected static final boolean forceDefaultUtil = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.util.nix.DefaultUtil.force"));
   /**
    * Guarded by the synchronized loader. If System.loadLibrary throws, the flag stays false and a
    * later construction tries again.
    */
   private static boolean libraryLoaded = false;

   public native NixFileList.NixFile getFileStat(String pPath) throws IOException;

   public native int getUID(String pPath);

   public native int getGUID(String pPath);

   public native int getMode(String pPath);

   public native void listFiles(NixFileList pList, String pPath);

   public native void setFileModePermission(String pPath, int pUID, int pGUID, int pMode);

   // Opens the file natively and returns its handle
   protected native long a(String pPath) throws FileNotFoundException;

   public native int read(long pHandle, byte[] pBuf, int pOffset, int pLength) throws IOException;

   public native long skip(long pHandle, long pToSkip) throws IOException;

   public native void closeFile(long pHandle) throws IOException;

   public native boolean isLink(String pPath) throws IOException;

   /**
    * Subclasses can pass false to skip loading. The native methods then cannot be called until
    * some other instance has loaded the library.
    */
   protected NixUtil(boolean pLoadLibrary) {
      if (pLoadLibrary) {
         loadNativeLibrary();
      }

   }

   private static synchronized void loadNativeLibrary() {
      if (!libraryLoaded) {
         // SystemInfo turns the base name into the platform-specific library name before it is
         // loaded.
         String lLibNameStr = SystemInfo.getNativeLibName("NixUtil");
         System.loadLibrary(lLibNameStr);
         libraryLoaded = true;
      }

   }

   public native boolean createSymbolicLink(String pLinkPath, String pTargetPath);

   public native boolean isFileANamedPipe(String pPath);

   public native boolean isFileADir(String pPath);

   public native boolean createNamedPipe(String pPath);

   public native boolean getIsPathDir(String pPath);

   public native boolean getIsPathFile(String pPath);

   public native boolean getIsPathLink(String pPath);

   public native boolean getIsPathNamedPipe(String pPath);

   public native String getTargetPath(String pPath);

   public native byte getFinalTargetType(String pPath);

   public native boolean mkdir(String pPath);

   public native String getWorkingDir();

   public native boolean isFileExist(String pPath);

   public native boolean delete(String filename);

   public native String getLinuxDistroVersion();

   public native String getLinuxSystemModel();

   public native long getLinuxRam();

   public native String getBsdVersion();

   public native String getBsdSystemModel();

   public native long getBsdRam();

   public native String getUBSVersion();

   public native String getSosVersion();

   public native String getSosSystemModel();

   public native String getSosCpuModel();

   public native long getSosRam();

   protected native void getFileStatHpx(String pPath, NixFileList.NixFile pFile);

   protected native boolean checkSELinuxSupported();

   protected native boolean checkSELinuxEnabled();

   protected native String readSecurityContext(String pPath);

   protected native boolean applySecurityContext(String pPath, String pValue);

   public native void getFileStatSos(String pPath, NixFileList.NixFile pFile) throws IOException;

   public String getSecurityContext(String pFilePath) {
      return "";
   }

   public static boolean isSupported() {
      // True when any one of the Linux, SunOS or BSD flags is set.
      return !linuxSupported && !sosSupported && !bsdSupported ? false : true;
   }

   /**
    * Builds a new instance on every call. The checks run in a fixed order, so the force flag takes
    * precedence over the platform.
    */
   public static NixUtil getInstance() {
      if (debugEnabled) {
         System.out.println();
         System.out.println("[NixUtil] [getInstance] FORCE_DEFAULT_UTIL: " + forceDefaultUtil);
         System.out.println("[NixUtil] [getInstance] IS_SUPPORTED_LINUX: " + linuxSupported);
         System.out.println("[NixUtil] [getInstance] IS_SUPPORTED_SUN_OS: " + sosSupported);
         System.out.println("[NixUtil] [getInstance] IS_SUPPORTED_BSD: " + bsdSupported);
      }

      if (forceDefaultUtil) {
         return new DefaultUtil();
      } else if (linuxSupported) {
         return new LinuxUtil();
      } else if (sosSupported) {
         return new SosUtil(true);
      } else if (bsdSupported) {
         return new NixUtil(true);
      } else {
         System.out.println("[NixUtil.getInstance] DefaultUtil is now being used instead because NixUtil is not supported on os.name='" + SystemInfo.osProductName + "' os.arch='" + SystemInfo.osArch + "' .");
         return new DefaultUtil();
      }
   }

   public NixFileHandle openFile(String pPath) throws FileNotFoundException {
      // The returned handle holds only the native number, and the caller must pass it to
      // closeFile.
      long lHandle = this.a(pPath);
      return new NixFileHandle(lHandle);
   }

   public int read(NixFileHandle pNixFileHandle, byte[] pBuf, int pOffset, int pLength) throws IOException {
      // Uses only the handle's native number. The stream field is not consulted by this or the
      // other handle overloads.
      return this.read(pNixFileHandle.handle, pBuf, pOffset, pLength);
   }

   public long skip(NixFileHandle pNixFileHandle, long pToSkip) throws IOException {
      return this.skip(pNixFileHandle.handle, pToSkip);
   }

   public void closeFile(NixFileHandle pNixFileHandle) throws IOException {
      this.closeFile(pNixFileHandle.handle);
   }

   public NixFileList listFiles(String pPath) {
      // The native overload fills the new list in place, so the list holds whatever entries the
      // native code appended for the path.
      NixFileList list = new NixFileList();
      this.listFiles(list, pPath);
      return list;
   }

   public boolean setSecurityContext(String pFilePath, String pSecurityContext) {
      return true;
   }

   public boolean mkdir(String pDirPath, boolean pAssignAttributes) {
      boolean status;
      // Attributes are copied only if creation succeeded. The result reflects creation alone,
      // because any exception while copying the parent's owner, group and mode is swallowed.
      if (status = this.mkdir(pDirPath)) {
         if (pAssignAttributes) {
            try {
               File directory = new File(pDirPath);
               String parentPath = directory.getParent();
               int uid = this.getUID(parentPath);
               int guid = this.getGUID(parentPath);
               int mod = this.getMode(parentPath);
               this.setFileModePermission(pDirPath, uid, guid, mod);
            } catch (Exception e) {
            }
         }
      }

      return status;
   }

   public String getLinkAbsolutePath(NixFileList.NixFile pLink) {
      // Relative targets are joined to the link's getParent() value. For example, parent "/a/b"
      // with target "c" gives "/a/b/c", while a target of "/x/y" is returned unchanged.
      return !pLink.getCanonicalPath().startsWith("/") ? pLink.getParent() + "/" + pLink.getCanonicalPath() : pLink.getCanonicalPath();
   }

   public String getCpuModel() throws IOException {
      String lModel = "";
      ArrayList lCpuModelList;
      // A null or empty list yields an empty string. An IOException from reading the log
      // propagates to the caller.
      if ((lCpuModelList = this.readCpuModels()) != null && !lCpuModelList.isEmpty()) {
         for(int i = 0; i < lCpuModelList.size(); ++i) {
            CpuModel lCpuModel = (CpuModel)lCpuModelList.get(i);
            String lCpuModelName = lCpuModel.getModelName();
            if (lCpuModelName != null && !"".equals(lCpuModelName)) {
               // Commas are placed by position in the list. For example, names "A" and "B" give
               // "A,B". Entries with a null or empty name are skipped.
               if (i > 0) {
                  lModel = lModel + ",";
               }

               lModel = lModel + lCpuModelName;
            }
         }

         return lModel;
      } else {
         return lModel;
      }
   }

   protected ArrayList readCpuModels() throws IOException {
      // Reads the boot message log rather than /proc. If the file is absent, an IOException is
      // thrown instead of an empty list being returned.
      File procFile = new File("/var/run/dmesg.boot");
      if (!procFile.exists()) {
         throw new IOException("[NixUtil.getCpuModelList] \"" + procFile.getPath() + "\" not found.");
      } else {
         ArrayList lCpuModelList = new ArrayList();
         FileInputStream fis = new FileInputStream(procFile);

         BufferedReader br;
         try {
            br = new BufferedReader(new InputStreamReader(fis));

            try {
               String str = null;
               int index = 0;

               while((str = br.readLine()) != null) {
                  // Each line starting with "CPU" becomes one entry, numbered 0, 1, 2 and so on in
                  // file order.
                  if (str.startsWith("CPU")) {
                     String lModelName = extractAfterColon(str);
                     lCpuModelList.add(new CpuModel(Integer.toString(index), lModelName));
                     ++index;
                  }
               }
            } finally {
               // The reader is closed first and the stream afterwards, each in its own finally
               // block, so the file is released even when reading fails.
               br.close();
            }
         } finally {
            fis.close();
         }

         return lCpuModelList;
      }
   }

   protected static String extractAfterColon(String pCpuModelLine) {
      if (pCpuModelLine != null && !"".equals(pCpuModelLine)) {
         int colonIndex = pCpuModelLine.indexOf(":");
         // Returns the trimmed text after the first colon; for example, "CPU: Model X " gives
         // "Model X". A line with no colon is returned whole, and null or empty input is returned
         // as is.
         return colonIndex == -1 ? pCpuModelLine : pCpuModelLine.substring(colonIndex + 1).trim();
      } else {
         return pCpuModelLine;
      }
   }

   /**
    * Pairs a processor index, kept as a string, with its model name.
    */
   public static class CpuModel
   {
      protected String processor = null;
      protected String modelName = null;

      public CpuModel(String processor, String modelName)
      {
         this.processor = processor;
         this.modelName = modelName;
      }

      public String getModelName()
      {
         return modelName;
      }

      public void setModelName(String modelName)
      {
         this.modelName = modelName;
      }
   }
}

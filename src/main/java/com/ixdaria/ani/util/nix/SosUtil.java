/*
 * Adapts NixUtil to SunOS, reporting the CPU model through a native SunOS query instead of parsing
 * the boot log.
 */
package com.ixdaria.ani.util.nix;

import java.io.IOException;

/**
 * This NixUtil is intended for SunOS.
 */
public class SosUtil extends NixUtil {
   public SosUtil(boolean pLoadLibrary) {
      super(pLoadLibrary);
   }

   @Override
   public void getFileStatSos(String pPath, NixFileList.NixFile pFile) throws IOException {
      super.getFileStatSos(pPath, pFile);
   }

   @Override
   public String getCpuModel() {
      return this.getSosCpuModel();
   }
}

/*
 * List of LinuxFile entries, which extend NixFile records with a security-context string. The
 * shorter addFile overload asks the shared NixUtil whether the path is a link, then delegates to
 * the full overload.
 */
package com.ixdaria.ani.util.nix;

import java.io.IOException;

public class LinuxFileList extends NixFileList {

    /**
     * Resolved once at class load and shared by all instances.
     */
    private static final NixUtil util = NixUtil.getInstance();


    public LinuxFileList() {
        super();
    }

    public LinuxFileList(int maxSize) {
        super(maxSize);
    }

    public void addFile(
        String path, int uid, int guid, int mode, boolean isDir, long size, long lastModTime, String seLinuxContext)
        throws IOException
    {
        // Unlike the full overload, this one can throw IOException from the link check.
        addFile(path, uid, guid, mode, isDir, util.isLink(path), size, lastModTime, seLinuxContext);
    }

    public void addFile(String path, int uid, int guid, int mode, boolean isDir, boolean isLink, long size, long lastModTime, String securityContext)
    {
        add(new LinuxFile(path, uid, guid, mode, isDir, isLink, size, lastModTime, securityContext));
    }

    public static class LinuxFile extends NixFileList.NixFile {

        public LinuxFile(String path, boolean isDir, boolean isLink, long size, long lastModTime) {
            // Unknown uid, guid and mode are -1, and the security context is empty.
            this(path, -1, -1, -1, isDir, isLink, size, lastModTime, "");
        }

        public LinuxFile(String path, boolean isDir, boolean isLink, long size, long lastModTime, String securityContext) {
            this(path, -1, -1, -1, isDir, isLink, size, lastModTime, securityContext);
        }

        public LinuxFile(
            String path, int uid, int guid, int mode, boolean isDir, boolean isLink, long size, long lastModTime, String securityContext) {
            super(path, uid, guid, mode, isDir, isLink, size, lastModTime);

            this.securityContext = securityContext;
        }

        public String getSecurityContext() {
            return securityContext;
        }

        public void setSecurityContext(String securityContext) {
            this.securityContext = securityContext;
        }

        /**
         * Every constructor ends in the full one, which assigns this field after the initializer
         * runs.
         */
        private String securityContext = "";
    }
}

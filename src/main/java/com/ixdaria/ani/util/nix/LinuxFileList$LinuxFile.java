package com.ixdaria.ani.util.nix;

public class LinuxFileList$LinuxFile extends NixFileList.NixFile {

    public LinuxFileList$LinuxFile(String path, boolean isDir, boolean isLink, long size, long lastModTime) {
        this(path, -1, -1, -1, isDir, isLink, size, lastModTime, "");
    }

    public LinuxFileList$LinuxFile(String path, boolean isDir, boolean isLink, long size, long lastModTime, String securityContext) {
        this(path, -1, -1, -1, isDir, isLink, size, lastModTime, securityContext);
    }

    public LinuxFileList$LinuxFile(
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

    private String securityContext = "";
}

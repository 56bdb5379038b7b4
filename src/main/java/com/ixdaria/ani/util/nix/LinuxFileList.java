package com.ixdaria.ani.util.nix;

import java.io.IOException;

public class LinuxFileList extends NixFileList {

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
        addFile(path, uid, guid, mode, isDir, util.isLink(path), size, lastModTime, seLinuxContext);
    }

    public void addFile(String path, int uid, int guid, int mode, boolean isDir, boolean isLink, long size, long lastModTime, String securityContext)
    {
        add(new LinuxFileList$LinuxFile(path, uid, guid, mode, isDir, isLink, size, lastModTime, securityContext));
    }
}

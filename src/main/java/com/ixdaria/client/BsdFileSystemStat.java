package com.ixdaria.client;

/**
 * FileSystemStat implementation used on FreeBSD and OpenBSD.
 */
class BsdFileSystemStat extends FileSystemStat
{

    /**
     * Passes true to FileSystemStat, the same as the Linux and SunOS variants.
     */
    public BsdFileSystemStat()
    {
        super(true);
    }
}

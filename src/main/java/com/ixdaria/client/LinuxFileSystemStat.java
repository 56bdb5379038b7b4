package com.ixdaria.client;

/**
 * FileSystemStat implementation used on Linux.
 */
class LinuxFileSystemStat extends FileSystemStat
{

    public LinuxFileSystemStat()
    {
        // Passes true to FileSystemStat, the same as the BSD and SunOS variants.
        super(true);
    }
}

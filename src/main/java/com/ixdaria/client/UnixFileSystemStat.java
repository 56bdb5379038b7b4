package com.ixdaria.client;

/**
 * FileSystemStat implementation used on Linux.
 */
class UnixFileSystemStat extends FileSystemStat
{

    public UnixFileSystemStat()
    {
        super(true);
    }
}

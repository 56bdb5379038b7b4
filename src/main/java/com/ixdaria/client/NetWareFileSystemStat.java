package com.ixdaria.client;

/**
 * FileSystemStat implementation used on Mac.
 */
class NetWareFileSystemStat extends FileSystemStat
{

    public NetWareFileSystemStat()
    {
        super(true);
    }
}

package com.ixdaria.client;

/**
 * FileSystemStat implementation used on SunOS.
 */
class MacFileSystemStat extends FileSystemStat
{

    public MacFileSystemStat()
    {
        super(true);
    }
}

package com.ixdaria.client;

/**
 * FileSystemStat implementation used on SunOS.
 */
class SolarisFileSystemStat extends FileSystemStat
{

    public SolarisFileSystemStat()
    {
        // Passes true to FileSystemStat, the same as the Linux and BSD variants.
        super(true);
    }
}

package com.ixdaria.client;

/**
 * FileSystemStat implementation used on Mac.
 */
class MacFileSystemStat extends FileSystemStat
{

    /**
     * Passes true, so construction loads FileSysUtil and fails if the library cannot be loaded.
     */
    public MacFileSystemStat()
    {
        super(true);
    }
}

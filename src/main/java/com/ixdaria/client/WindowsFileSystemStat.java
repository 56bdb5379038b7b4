package com.ixdaria.client;

/**
 * FileSystemStat implementation used on Windows other than 9x and NT.
 */
class WindowsFileSystemStat extends FileSystemStat
{

    public WindowsFileSystemStat()
    {
        // Passes true, so construction loads FileSysUtil and fails if the library cannot be
        // loaded.
        super(true);
    }
}

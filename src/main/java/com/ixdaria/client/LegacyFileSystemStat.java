package com.ixdaria.client;

/**
 * FileSystemStat implementation used on FreeBSD and OpenBSD.
 */
class LegacyFileSystemStat extends FileSystemStat
{

    public LegacyFileSystemStat()
    {
        super(true);
    }
}

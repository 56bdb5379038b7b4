package com.ixdaria.client;

/**
 * FileSystemStat provider that does not load the native library.
 */
public class DefaultFileSystemStat extends FileSystemStat
{

    /**
     * Passes false, so construction never calls NativeLibLoader and does not depend on the
     * platform.
     */
    public DefaultFileSystemStat()
    {
        super(false);
    }
}

package com.ixdaria.client;

/**
 * Switches that keep the native platform libraries unused.
 */
public class PlatformFlags
{
    /**
     * Each switch is read once, when the class loads. Only the text "true", in any letter case,
     * sets it.
     */
    static public final boolean macUtilDisabled = "true".equalsIgnoreCase(System
        .getProperty("com.ixdaria.afc.util.MacUtil.disabled"));

    static public final boolean disableNativeStat = "true".equalsIgnoreCase(System
        .getProperty("com.ixdaria.ani.fsutil.FileSystemStat.disableNative"));
}

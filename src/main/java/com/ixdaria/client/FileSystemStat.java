package com.ixdaria.client;

/**
 * Base class of the platform specific file system stat providers.
 */
public abstract class FileSystemStat
{
    /**
     * Both flags are read once, at class load; only the value "true", in any case, turns them on.
     */
    static protected final boolean debug = "true".equalsIgnoreCase(System
        .getProperty("com.ixdaria.ani.fsutil.FileSystemStat.debug"));

    static private final boolean unsupportedOs = "true".equalsIgnoreCase(System
        .getProperty("com.ixdaria.ani.fsutil.FileSystemStat.UnsupportedOS"));

    /**
     * @param loadLibrary whether the native FileSysUtil library is loaded.
     */
    protected FileSystemStat(boolean loadLibrary)
    {
        // loadLibrary does nothing after the first success, so creating several providers loads
        // the library once.
        if (loadLibrary)
            NativeLibLoader.loadLibrary();
    }

    /**
     * Factory method which creates an appropriate FileSystemStat instance for the current platform.
     * @return Brand new instance for the platform the application is running on.
     */
    public static FileSystemStat createInstance()
    {
        // UnsupportedOS forces the non-native provider before any platform check, so no library
        // load is tried.
        if (unsupportedOs)
            return new DefaultFileSystemStat();

        if (PlatformFlags.disableNativeStat)
        {
            return new DefaultFileSystemStat();
        }
        else
        {
            // The first matching platform flag wins; if none matches, the non-native provider is
            // used.
            if (NativeLibLoader.nativeSupportedWindows)
            {
                return new WindowsFileSystemStat();
            }
            else if (NativeLibLoader.nativeSupportedLinux)
            {
                return new LinuxFileSystemStat();
            }
            else if (NativeLibLoader.nativeSupportedFreeBsd || NativeLibLoader.nativeSupportedOpenBsd) // FreeBSD or OpenBSD
            {
                return new BsdFileSystemStat();
            }
            else if (NativeLibLoader.nativeSupportedSolaris)
            {
                return new SolarisFileSystemStat();
            }
            else if (NativeLibLoader.nativeSupportedMac)
            {
                return new MacFileSystemStat();
            }
            else
            {
                return new DefaultFileSystemStat();
            }
        }
    }
}

package com.ixdaria.client;

/**
 * Utility class which loads the <em>FileSysUtil</em> library on behalf of the other classes in this package.
 */
class NativeLibLoader
{
    /**
     * Windows 9x and isWindowsNt systems are excluded from native support.
     */
    public static final boolean nativeSupportedWindows = SystemInfo.isWindows
        && !SystemInfo.isWindows9x && !SystemInfo.isWindowsNt;

    public static final boolean nativeSupportedMac = SystemInfo.isMac
        && (SystemInfo.isPpc || SystemInfo.isPpc64 || SystemInfo.isI386 || SystemInfo.isX64);

    public static final boolean nativeSupportedLinux = SystemInfo.isLinux
        && (SystemInfo.isPpc || SystemInfo.isPpc64 || SystemInfo.isX64 || SystemInfo.isX86
            || SystemInfo.isArm || SystemInfo.isSparc);

    public static final boolean nativeSupportedFreeBsd = SystemInfo.isFreeBsd && (SystemInfo.isX64
        || SystemInfo.isX86);

    public static final boolean nativeSupportedOpenBsd = SystemInfo.isOpenBsd && (SystemInfo.isX64
        || SystemInfo.isX86);

    public static final boolean nativeSupportedSolaris = SystemInfo.isSunOs && (SystemInfo.isX64
        || SystemInfo.isX86 || SystemInfo.isSparc || SystemInfo.isSparcV9);

    /**
     * Flag indicating if {@link #loadLibrary} has been called.
     */
    private static boolean loaded = false;

    /**
     * Load the dynamic library called <em>FileSysUtil</em>.
     * <p>
     * Has no operation if the native library has been already loaded earlier.
     * <p>
     * This method is synchronised for multithreading safety.
     */
    public static synchronized void loadLibrary()
    {
        // The platform check runs before the loaded check, so an unsupported platform throws on
        // every call.
        boolean nativeSupported = nativeSupportedWindows || nativeSupportedLinux
            || nativeSupportedMac || nativeSupportedFreeBsd || nativeSupportedOpenBsd
            || nativeSupportedSolaris;

        if (!nativeSupported)
        {
            String msg = "[NativeLibLoader.loadLibrary] FileSysUtil is not supported " + "on (os.name='"
                + SystemInfo.osProductName + "' " + "os.arch='" + SystemInfo.osArch + "')";
            throw new RuntimeException(msg);
        }

        if (!loaded)
        {
            String libName = "FileSysUtil";

            libName = SystemInfo.getNativeLibName(libName);

            // If this throws, loaded stays false and the next call tries again.
            System.loadLibrary(libName);
            loaded = true;
        }
    }

}

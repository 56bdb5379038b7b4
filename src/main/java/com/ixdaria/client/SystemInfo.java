package com.ixdaria.client;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
* This class holds system information such as:
* 1. Operating system
* 2. System properties
*/

public class SystemInfo {

    //--------------------------------------------------------------------------
    // Operating System Information
    //--------------------------------------------------------------------------

    public static final String lineSeparator =
        System.getProperty("line.separator");
    public static final String javaVendor =
        System.getProperty("java.vendor");
    public static final String javaHome =
        System.getProperty("java.home");
    public static final boolean isSunJvm =
        (javaVendor != null) && javaVendor.startsWith("Sun");
    public static final boolean isIbmJvm =
        (javaVendor != null) && javaVendor.toUpperCase().startsWith("IBM");
    public static final String javaVersion =
        System.getProperty("java.version");
    /**
     * These are prefix tests: "1.4.2_19" sets isJava14. All of them are false for versions without
     * a "1.x" prefix, such as "11.0.2".
     */
    public static final boolean isJava11 =
        javaVersion.startsWith("1.1");
    public static final boolean isJava12 =
        javaVersion.startsWith("1.2");
    public static final boolean isJava13 =
        javaVersion.startsWith("1.3");
    public static final boolean isJava14 =
        javaVersion.startsWith("1.4");
    public static final boolean isJava15 =
        javaVersion.startsWith("1.5");
    public static final boolean isJava16 =
        javaVersion.startsWith("1.6");

    public static final String userName = System.getProperty("user.name");
    public static final String cpuIsaList = System.getProperty("sun.cpu.isalist");
    public static final String osArch = System.getProperty("os.arch");
    public static final String osPatchLevel = System.getProperty("sun.os.patch.level");
    public static final boolean isI386 =
        (osArch != null) && osArch.equals("i386");
    public static final boolean isAmd64 =
        (osArch != null) && osArch.equals("amd64");
    public static final boolean isX8664 =
        (osArch != null) && osArch.equals("x86_64");
    /**
     * Any name ending in 86 counts, such as i386, i686 or x86. x86_64 ends in 64 and does not.
     */
    public static final boolean isX86 =
        (osArch != null) && osArch.endsWith("86");
    public static final boolean isX64 = (isAmd64 || isX8664);
    public static final boolean isPpc =
        (osArch != null) && osArch.equals("ppc");
    public static final boolean isPpc64 =
        (osArch != null) && osArch.equals("ppc64");
    public static final boolean isIa64 =
        (osArch != null) && osArch.toLowerCase().startsWith("ia64");
    public static final boolean isArm =
        (osArch != null) && osArch.startsWith("arm");
    public static final boolean isSparc =
        (osArch != null) && osArch.startsWith("sparc");
    /**
     * Also true when os.arch is plain "sparc" but sun.cpu.isalist lists sparcv9, so the CPU list
     * alone can set this flag.
     */
    public static final boolean isSparcV9 =
        ((osArch != null) && osArch.startsWith("sparcv9")) ||
        ((cpuIsaList != null) && (cpuIsaList.indexOf("sparcv9") != -1));
    public static final boolean is64Bit =
        (isAmd64 || isSparcV9 || isX8664 || isPpc64 || isIa64);
    public static final String userHome =
        System.getProperty("user.home");
    public static final String userDir =
        System.getProperty("user.dir");

    protected static final String osName =
        System.getProperty("os.name");
    protected static final String osVersion =
        System.getProperty("os.version");

    public static final boolean isWindows =
        isWindowsOs(osName);
    public static final boolean isWindows95 =
        (isWindows && (osName.indexOf("95") != -1));
    public static final boolean isWindows98 =
        (isWindows && (osName.indexOf("98") != -1));
    public static final boolean isWindowsMe =
        (isWindows && (osName.indexOf("Me") != -1));
    public static final boolean isWindows9x =
        (isWindows95 || isWindows98 || isWindowsMe);
    /**
     * A name containing NT counts only when os.version does not start with "6". Versions 6.x are
     * told apart through the kernel version below.
     */
    public static final boolean isWindowsNt =
        (isWindows && (osName.indexOf("NT") != -1) && !osVersion.startsWith("6"));
    public static final boolean isWindows2000 =
        (isWindows && (osName.indexOf("2000") != -1));
    public static final boolean isWindowsXp =
        (isWindows && (osName.indexOf("XP") != -1));
    public static final boolean isWindowsNtFamily =
        (isWindowsNt || isWindows2000 || isWindowsXp);
    public static final boolean isWindows2003 =
        (isWindows && (osName.indexOf("2003") != -1));

    public static final NativeProbe nativeProbe =
        (NativeProbe.isAvailable ? new NativeProbe() : null);
    /**
     * This is -1 without the native probe. isWorkstation is then false, so each 6.x flag below
     * resolves to its server variant, and isWindows10 stays false.
     */
    public static final int productType =
        (nativeProbe != null) ? nativeProbe.getProductType() : -1;
    public static final boolean isWorkstation =
        (productType == 1);
    
    // Check the kernel major version
    protected static long kernelMajor = -1;
    // Check the kernel minor version
    protected static long kernelMinor = -1;
    static {
        // Use the kernel version to figure out which Windows
        kernelMajor =
            (nativeProbe != null) ? nativeProbe.getMajorVersion() : -1;
        kernelMinor = 
            (nativeProbe != null) ? nativeProbe.getMinorVersion() : -1;
        
        // Below 6.2 the probe's version is kept; from 6.2 on it is replaced by what 'ver' prints.
        // Without the probe both values stay -1 and 'ver' never runs.
        if ((kernelMajor > 6) || (kernelMajor == 6) && (kernelMinor >= 2))
        {
        	// For kernel 6.2 and later, run the 'ver' command and parse its output,
        	// which should look like this:
        	//    Microsoft Windows [Version 10.0.17134.706]

            try
            {
	        	// Any Throwable, including a missing command, leaves the probe's version in place.
	        	CommandResult result = LineCommand.execute("ver", null, new File(javaHome));
	        	Collection<String> lines = result.getOutputLines();
	        	if (lines != null && !lines.isEmpty())
	        	{
	        		Iterator<String> iter = lines.iterator();
	        		while (iter.hasNext())
	        		{
	        			String line = iter.next();
	        			if (line != null && !"".equals(line.trim()))
	        			{
	        				// Using regex to look up the large version (major) and sub version (minor)
	        				// e.g. 6.2, or 10.0
	        				Pattern pattern = Pattern.compile("\\d+.\\d+.");
	        				Matcher matcher = pattern.matcher(line);
	        				if (matcher.find())
	        				{
	        					// For example, "Microsoft Windows [Version 10.0.17134.706]" yields
	        					// "10.0.17134.706]" from the match start.
	        					String substr = line.substring(matcher.start());

	        					// "10.0.17134.706]" splits into 10, 0 and further tokens; only the
	        					// first two are used.
	        					String[] tokens = StringUtil.split(substr, ".");
	        					if (tokens.length >= 2)
	        					{
		        					kernelMajor = Long.parseLong(tokens[0]);
		        					kernelMinor = Long.parseLong(tokens[1]);
		        					// Stops at the first line that gives two numeric tokens. A
		        					// token that is not a number throws and ends the whole scan.
		        					break;		// ok, break out the loop here
	        					}
	        				}
	        			}
	        		}
	        	}
            }
            catch(Throwable t)
            {
            	// do nothing here if something goes wrong
            }
        }
    }

    /**
     * For example, 6 and 2 give 6 + 0.2, printed "6.2", and 10 and 0 give "10.0". If either part
     * is unknown, os.version is used as is. Static fields initialize in textual order, so this
     * must stay below the block above.
     */
    public static final String osVersionString =
        ((kernelMajor != -1) && (kernelMinor != -1)) ?
        Float.toString(kernelMajor + (kernelMinor / 10.0f)) :
        osVersion;

    public static final boolean isWindows60 =
        (isWindows && ("6.0".equals(osVersionString)));
    public static final boolean isWindowsVista =
        isWindows60 && isWorkstation;
    public static final boolean isWindowsServer2008 =
        isWindows60 && !isWorkstation;
    public static final boolean isWindows61 =
        (isWindows && ("6.1".equals(osVersionString)));
    public static final boolean isWindows7 =
        isWindows61 && isWorkstation;
    public static final boolean isWindowsServer2008R2 =
        isWindows61 && !isWorkstation;
    public static final boolean isWindowsServer2008Family =
        (isWindowsServer2008 || isWindowsServer2008R2);
    public static final boolean isWindows62 =
        (isWindows && ("6.2".equals(osVersionString)));
    public static final boolean isWindows8 =
        isWindows62 && isWorkstation;
    public static final boolean isWindowsServer2012 =
        isWindows62 && !isWorkstation;
    public static final boolean isWindows63 =
        (isWindows && ("6.3".equals(osVersionString)));
    public static final boolean isWindows81 =
        isWindows63 && isWorkstation;
    public static final boolean isWindowsServer2012R2 =
        isWindows63 && !isWorkstation;
    public static final boolean isWindowsServer2012Family =
        (isWindowsServer2012 || isWindowsServer2012R2);
    public static final boolean isWindows100 =
        (isWindows && ("10.0".equals(osVersionString)));
    public static final boolean isWindows10 =
        (isWindows100 && isWorkstation);

    /**
     * Set by the block below, which must stay after the isWindowsXX flags it reads. Any other
     * system keeps os.name.
     */
    public static String osProductName;
    // Map the detected Windows version to its product name
    static
    {
    	if (isWindows7)
			osProductName = "Windows 7";
    	else if (isWindowsServer2008R2)
    		osProductName = "Windows Server 2008 R2";
    	else if (isWindows8)
    		osProductName = "Windows 8";
    	else if (isWindowsServer2012)
    		osProductName = "Windows Server 2012";
    	else if (isWindows81)
    		osProductName = "Windows 8.1";
    	else if (isWindowsServer2012R2)
        	osProductName = "Windows Server 2012 R2";
    	else if (isWindows10)
    		osProductName = "Windows 10";
		else
			osProductName = osName;
    }

    /**
     * Excludes 9x and NT-named systems, so Windows 2000 and later count.
     */
    public static final boolean isWindowsDesktop =
        (isWindows && !isWindows9x && !isWindowsNt);
    public static final boolean isWindowsNonServer =
        (isWindows && !isWindows9x && !isWindowsNt && !isWindows2000);

    public static final String headlessProperty =
        System.getProperty("java.awt.headless");

    public static boolean headlessMode = false;
    public static boolean consoleMode = false;

    /**
     * Other systems keep os.name as the product name, so these prefix tests work on os.name.
     */
    public static final boolean isMac =
        isMacOs(osProductName);
    public static final boolean isMacJaguar =
        (isMac && osVersionString.startsWith("10.2"));
    public static final boolean isMacPanther =
        (isMac && osVersionString.startsWith("10.3"));
    public static final boolean isMacTiger =
        (isMac && osVersionString.startsWith("10.4"));
    public static final boolean isMacLeopard =
        (isMac && osVersionString.startsWith("10.5"));

    public static final boolean isNetWare =
        isNetWareOs(osProductName);
    public static final boolean isFreeBsd =
        isFreeBsdOs(osProductName);
    public static final boolean isOpenBsd =
        isOpenBsdOs(osProductName);
    public static final boolean isNetBsd =
        isNetBsdOs(osProductName);
    public static final boolean isLinux =
        isLinuxOs(osProductName);
    public static final boolean isSolaris =
        isSolarisOs(osProductName);
    public static final boolean isSunOs =
        isSunOsOs(osProductName);
    public static final boolean isAix =
        isAixOs(osProductName);
    public static final boolean isHpUx =
        isHpUxOs(osProductName);
    public static final boolean isOpenServer =
        isOpenServerOs(osProductName);
    public static final boolean isUnixSv =
        isUnixSvOs(osProductName);
    /**
     * Linux and the BSDs are outside this family; isUnixLike adds them.
     */
    public static final boolean isUnix =
        isUnixFamilyOs(osProductName);
    public static final boolean isUnixLike =
        isUnixLikeOs(osProductName);

    // Windows shows the product name only, other systems append the version
    public static final String osFullName =
    		isWindows ? osProductName : osProductName + " " + osVersionString;

    public static final String newLine =
        System.getProperty("line.separator");

    // The legacy Asian charsets give way to UTF-8 where the platform encoding is UTF-8
    public static final boolean useUtf8 =
        "UTF-8".equalsIgnoreCase(System.getProperty("file.encoding"));

    //--------------------------------------------------------------------------
    // Description
    //
    // isXxxOs() checks if the given operating system name denotes a particular
    // operating system.
    //--------------------------------------------------------------------------
    public static boolean isWindowsOs(String s) {
        if ((s != null) && s.startsWith("Windows")) {
            return true;
        }
        return false;
    }

    public static boolean isMacOs(String s) {
        if ((s != null) && s.startsWith("Mac")) {
            return true;
        }
        return false;
    }

    public static boolean isNetWareOs(String s) {
        if ((s != null) && s.startsWith("NetWare")) {
            return true;
        }
        return false;
    }

    public static boolean isLinuxOs(String s) {
        if ((s != null) && s.startsWith("Linux")) {
            return true;
        }
        return false;
    }

    public static boolean isFreeBsdOs(String s) {
        if ((s != null) && s.startsWith("FreeBSD")) {
            return true;
        }
        return false;
    }

    public static boolean isOpenBsdOs(String s) {
        if ((s != null) && s.startsWith("OpenBSD")) {
            return true;
        }
        return false;
    }

    public static boolean isNetBsdOs(String s) {
        if ((s != null) && s.startsWith("NetBSD")) {
            return true;
        }
        return false;
    }

    public static boolean isSolarisOs(String s) {
        if ((s != null) && s.startsWith("Solaris")) {
            return true;
        }
        return false;
    }

    public static boolean isSunOsOs(String s) {
        if ((s != null) && s.startsWith("SunOS")) {
            return true;
        }
        return false;
    }

    public static boolean isAixOs(String s) {
        if ((s != null) && s.startsWith("AIX")) {
            return true;
        }
        return false;
    }

    public static boolean isHpUxOs(String s) {
        if ((s != null) && s.startsWith("HP-UX")) {
            return true;
        }
        return false;
    }

    public static boolean isUnixSvOs(String s) {
        if ((s != null) && s.startsWith("UNIX_SV")) {
            return true;
        }
        return false;
    }

    public static boolean isOpenServerOs(String s) {
        if ((s != null) && s.startsWith("OpenServer")) {
            return true;
        }
        return false;
    }

    /**
     * Besides names starting with "Unix", this covers Solaris, SunOS, AIX, HP-UX, UNIX_SV and
     * OpenServer.
     */
    public static boolean isUnixFamilyOs(String s) {
        if ((s != null) &&
            (s.startsWith("Unix") ||
             isSolarisOs(s) ||
             isSunOsOs(s) ||
             isAixOs(s) ||
             isHpUxOs(s) ||
             isUnixSvOs(s) ||
             isOpenServerOs(s))) {
            return true;
        }
        return false;
    }

	public static boolean isUnixLikeOs(String s) {
		if (isLinuxOs(s) ||
		    isUnixFamilyOs(s) || 
		    isFreeBsdOs(s) ||
            isOpenBsdOs(s) ||
			isNetBsdOs(s))
		{
			return true;
		}
		return false;
	}

    //--------------------------------------------------------------------------
    // getLocalHostName() retrieves the host name of the computer. The initial
    // call to this method will cache the result and return the result based on
    // the first call.
    //
    // Parameters:
    //   None
    //
    // Returns
    //   String, the name of the computer or "localhost"
    //--------------------------------------------------------------------------

    private static String localHostNameCache = null;

    /**
     * Synchronized so only one caller fills the cache. The first result, even the "localhost"
     * fallback, is returned for the life of the JVM.
     */
    public static final synchronized String getLocalHostName() {

        // Do we have the cached value?
        if (localHostNameCache != null) {
            return localHostNameCache;
        }

        // On Mac OS X, use 'scutil --get LocalHostName' to obtain the local hostname
        Process process = null;
        InputStreamReader inputPipe = null;
        BufferedReader reader = null;
        // An empty first line or an IOException falls through to the lookup below.
        if (isMac) {
            try {
                // Execute the command and get host name from stdout
				String [] inputArgs = { "scutil", "--get", "LocalHostName" };
                process = Runtime.getRuntime().exec(inputArgs);
                inputPipe = new InputStreamReader(process.getInputStream());
                reader = new BufferedReader(inputPipe);
                try {
                    String sHost = reader.readLine();
                    if ((sHost != null) && !"".equals(sHost)) {
                        localHostNameCache = sHost;
                        return sHost;
                    }
                } finally {
                    // This also runs on the early return above, so the process is destroyed after
                    // its line is read.
                    reader.close();
                    process.destroy();
                }
            } catch (IOException ioe) {
                System.out.println("[SystemInfo.getLocalhostName] " +
                                   "Unable to obtain host name from " +
				                   "'hostname' on Mac OS X");
                ioe.printStackTrace();
            }
        }

        // Initialize cache as 'localhost'
        localHostNameCache = "localhost";

        // The fallback is cached before the lookup, so an UnknownHostException leaves "localhost".
        try {
            // Get the IP address of the localhost
            InetAddress localhost = InetAddress.getLocalHost();

            // Get the InetAddresses associated with the localhost
            InetAddress[] inetAddresses =
                InetAddress.getAllByName(localhost.getHostName());

            for (int k = 0;
                 (inetAddresses != null) && (k < inetAddresses.length); k++) {
                // Get the host name
                String sHost = inetAddresses[k].getHostName();
                String sIp = inetAddresses[k].getHostAddress();

                // Check if host name is 'localhost'
                if (!"localhost".equals(sHost) && !"localhost.localdomain".equals(sHost)) {
                    localHostNameCache = sHost;
                    // Stop unless the address is the loopback address, then keep on looking
                    if (!"127.0.0.1".equals(sIp)) {
                        break;
                    }
                }
            }
        } catch (UnknownHostException uhe) {
            // Since we cannot do anything, we use the value of 'localhost'
            uhe.printStackTrace();
        }

        return localHostNameCache;
    }

    //--------------------------------------------------------------------------
    // getLocalIpAddress()
    //
    // retrieves the local IP address for this host. The initial call to this
    // method will cache the result, later calls return the cached value.
    // Returns 127.0.0.1 if no other address is found.
    //--------------------------------------------------------------------------
    private static String localIpCache = null;

    public static final synchronized String getLocalIpAddress() {
        // Return the cached value if we have been called again
        if (localIpCache != null) {
            return localIpCache;
        }

        // Initialize local IP cache to localhost
        localIpCache = "127.0.0.1";

        try {
            // Get the IP address of the localhost
            InetAddress localHost = InetAddress.getLocalHost();

            // Get the InetAddresses associated with the localhost
            InetAddress[] inetAddresses = InetAddress.getAllByName(localHost.getHostName());

            // Get the local IP address
            for (int k = 0;
                (inetAddresses != null) && (k < inetAddresses.length); k++) {
                // Get the IP address
                String sIp = inetAddresses[k].getHostAddress();

                // Check if the IP address is the loopback address
                if (!"127.0.0.1".equals(sIp)) {
                    localIpCache = sIp;
                    // Determine if we have found the IP address
                    break;
                }
            }
        } catch (UnknownHostException uhe) {
            // Since we cannot do anything, we use the value of 'localhost'
            uhe.printStackTrace();
        }

        return localIpCache;
    }

    //--------------------------------------------------------------------------
    // getNativeLibName() assembles the native library name
    // using the naming conventions we use for our native library names.
    //
    // Parameters:
    //   libNameBase, the core name of the native library
    //
    // Returns:
    //   A String containing the core name of the native library with an
    //   operating system suffix (e.g. `Win', `Lin' or `Mac') and a CPU
    //   architecture suffix appended; this string must then be passed
    //   on to System.loadLibrary().
    //--------------------------------------------------------------------------
    public static final String getNativeLibName(String libNameBase) {
        // OS name
        String libName = null;
        // For example, the base "net" on Linux with os.arch amd64 gives "netLinX64". Systems not
        // listed here, AIX and NetBSD among them, throw SecurityException.
        if (isWindows) {
            libName = libNameBase + "Win";
        } else if (isLinux) {
            libName = libNameBase + "Lin";
        } else if (isMac) {
            libName = libNameBase + "Mac";
        } else if (isFreeBsd) {
            libName = libNameBase + "Fbd";
        } else if (isOpenBsd) {
            libName = libNameBase + "Obd";
		} else if (isSunOs) {
			libName = libNameBase + "Sos";
		} else if (isHpUx) {
			libName = libNameBase + "Hpx";
		} else {
            throw new SecurityException("[SystemInfo.getNixNativeLibName] " +
                                        "Unable to find a supported " +
                                        "operating system (os.name='" +
                                        osProductName + "' " +
                                        "os.arch='" + osArch + "')");
        }

        // CPU architecture
        if (isMac) {
            // Macintosh uses one library for all architectures
            libName += "All";
        } else if (isPpc) {
            libName += "Ppc";
        } else if (isPpc64) {
            libName += "P64";
        } else if (isIa64) {
            libName += "I64";
        } else if (isX64) {
            libName += "X64";
        } else if (isX86) {
            libName += "X86";
        } else if (isArm) {
            libName += "Arm";
        } else if (isSparcV9) {
            // Tested before isSparc, because "sparcv9" also starts with "sparc".
            libName += "Sp9";
        } else if (isSparc) {
            libName += "Spc";
        } else {
            throw new SecurityException("[SystemInfo.getNixNativeLibName] " +
                                        "Unable to find a supported " +
                                        "CPU architecture (os.name='" +
                                        osProductName + "' " +
                                        "os.arch='" + osArch + "')");
        }

        return libName;
    }


    /**
     * Copies entries with non-blank values from the file into keyvalue, replacing equal keys. A
     * missing file or a read failure leaves keyvalue unchanged, because the file is loaded into a
     * separate Properties first.
     */
    public static void loadProperties(
        Properties keyvalue,
        File fPropertiesFile) {

        // Check if the file exists?
        if (!fPropertiesFile.exists()) {
            return;
        }

        // Initialize properties list for processing
        Properties properties = new Properties();

        try {
            InputStream inputStream = new BufferedInputStream(
                new FileInputStream(fPropertiesFile));
            try {
                properties.load(inputStream);
            } finally {
                inputStream.close();
            }
        } catch (IOException ioe) {
            System.out.println("[SystemInfo.loadProperties] " +
                               "Fail to load properties from " +
                               fPropertiesFile.getAbsolutePath() +
                               " Reason=" + ioe.getMessage());
            return;
        }

        // Iterate through the properties list and set the values into the keyvalue list
        Iterator itProperties = properties.entrySet().iterator();
        while (itProperties.hasNext()) {
            // Get the property map entry
            Map.Entry entry = (Map.Entry) itProperties.next();
            // Get the value, note that we do not allow empty value
            String value = (String) entry.getValue();
            // Blank values are dropped, so they never overwrite an existing entry. Kept values are
            // stored untrimmed.
            if ((value != null) && !"".equals(value.trim())) {
                keyvalue.setProperty((String) entry.getKey(), value);
            }
        }
        properties.clear();
    }
}

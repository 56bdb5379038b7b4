/*
 * Prepares JVM-wide settings once at class load. It merges an embedded-jvm.properties file into
 * the system properties, then derives headless mode and the UBS flag from them, falling back to
 * the first line of uname -i for UBS. The static block finishes before any member is used, so
 * readers of headlessMode or isUbs see the merged values. checkAvailable separately reports
 * whether the process runs under the Windows system account.
 */
package com.ixdaria.client;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Iterator;

/**
 * Loads the embedded JVM properties and detects headless and UBS mode.
 */
public class JvmConfig
    extends SystemInfo
{
    public static final boolean debug = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.debug"));
    /**
     * Parses as (debug && property unset) ? true : property equals true. For example, debug on
     * with no afc property gives true, and debug off with afc=true also gives true.
     */
    public static final boolean afcDebug = debug && System.getProperty("com.ixdaria.afc.debug")==null?true:"true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.debug"));
    // The separate Sun JSSE provider is registered only on a Sun 1.3 JVM
    public static final boolean useSunJsseProvider = isJava13 && isSunJvm;
    public static boolean isUbs;

    /**
     * Returns true only on Windows when WindowsUtil is available and reports the system account;
     * each failed check returns false before the next one runs.
     */
    public static final boolean checkAvailable() 
    {
    	if (!isWindows){
    	    return false;
    	}
    	
    	if(!WindowsUtil.isAvailable){
    		return false;
    	}
        
        WindowsUtil windowsUtil = new WindowsUtil();
        
        return windowsUtil.isSystemAccount();
    }
    
    static
    {
        try
        {
            // The classpath root is tried first; java.home/lib is checked only when no resource is
            // found there.
            InputStream propFile = Object.class.getResourceAsStream("/embedded-jvm.properties");
                    
            if (propFile == null)
            {
                String jre_home = System.getProperty("java.home");
                if (jre_home != null)
                {
                    File libDir = new File(jre_home, "lib");
                    File propertyFile = new File(libDir, "embedded-jvm.properties");
                    if (propertyFile.exists())
                    {
                        propFile = new FileInputStream(propertyFile);
                    }
                }
            }
            
            if (propFile != null)
            {
                try
                {
                    // Loading into the live system properties has to come before the reads below,
                    // so the file can supply java.awt.headless or ubs.
                    System.getProperties().load(propFile);
                }
                finally
                {
                    propFile.close();
                }
            }
                     
            headlessMode = "true".equalsIgnoreCase( System.getProperty("java.awt.headless"));
            isUbs = "true".equalsIgnoreCase( System.getProperty("ubs"));
         
            if(!isUbs)
            {
                //auto detect if uname -i is UBS
                Iterator iter = LineCommand.execute("uname -i", null, null).getOutputLines().iterator();
                if(iter.hasNext())
                {
                    String v = iter.next().toString().trim();
                    if("UBS".equals(v))
                    {
                        isUbs = true;
                    }
                }
            }
        }
        catch(Exception e)
        {
            // Any failure, including uname not being runnable, leaves the flags as already set and
            // is printed only under afcDebug.
            if (afcDebug)
            {
                e.printStackTrace();
            }
        }
    }
}

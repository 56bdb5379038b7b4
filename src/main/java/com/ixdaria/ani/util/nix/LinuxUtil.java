package com.ixdaria.ani.util.nix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

public class LinuxUtil extends NixUtil
{
    /**
     * Both flags are sampled once in the constructor; later SELinux changes are not seen by this
     * instance.
     */
    private boolean selinuxSupported = false;
    private boolean selinuxEnabled = false;

    // Native listing of the files at the given path into the given list
    private native void a(LinuxFileList nixFileList, String path);

    /**
     * Constructor
     */
    public LinuxUtil()
    {
        // Turns the privilege check on.
        super(true);
        selinuxSupported = checkSELinuxSupported();
        selinuxEnabled = checkSELinuxEnabled();
    }

    public boolean isSELinuxSupported()
    {
        return selinuxSupported;
    }

    public boolean isSELinuxEnabled()
    {
        return selinuxEnabled;
    }

    public String getSecurityContext(String filePath)
    {
        return readSecurityContext(filePath);
    }

    public boolean mkdir(String path, boolean setMetadata)
    {
        boolean isMkdirSuccess = mkdir(path);

        // Ownership and mode are copied only when this call created the directory.
        if (isMkdirSuccess && setMetadata)
        {
            try
            {
                // Copy owner, group and mode from the parent directory.
                File newDir = new File(path);
                String parentDir = newDir.getParent();
                // Any failure while copying is ignored; the result reflects only whether the
                // directory was created.
                setFileModePermission(path, getUID(parentDir), getGUID(parentDir), getMode(parentDir));
            }
            catch (Exception ex)
            {
                // The new folder is created already.
                // The inherited attribute is not a meaningful exception.
            }
        }

        return isMkdirSuccess;
    }

    public boolean setSecurityContext(String filePath, String securityContext)
    {
        // Requires at least three colon-separated fields: "u:r:t" is applied, "u:r" returns false.
        // StringTokenizer skips empty fields, so "u::t" counts as 2.
        if (securityContext == null || securityContext.equals("")) return false;

        StringTokenizer st = new StringTokenizer(securityContext, ":");

        return (st.countTokens() >= 3) ? applySecurityContext(filePath, securityContext) : false;
    }

    /**
     * Returns a LinuxFileList of the files and directories at the specifed path.
     *
     * <p>
     *
     * @param path A String type path name.
     * @return A LinuxFileList representing files and directories at the specified path.
     */
    public NixFileList listFiles(String path)
    {
        LinuxFileList list = new LinuxFileList();
        // The native method fills the list in place.
        a(list, path);
        return list;
    }

    /**
     * Adds the files and directories at the specifed path to the given list.
     *
     * <p>
     *
     * @param linuxFileList The list to fill.
     * @param path A String type path name.
     */
    public void listFiles(LinuxFileList linuxFileList, String path)
    {
        a(linuxFileList, path);
    }

    /**
     * Returns one CpuModel per distinct physical id. The "model name" and "physical id" lines
     * after a "processor" line belong to that block. Processors with physical ids 0, 0, 1, 1 give
     * two entries: processors 0 and 2.
     */
    protected ArrayList readCpuModels()
        throws IOException
    {
        final String CPU_PATH = "/proc/cpuinfo";
        final File CPUINFO_FILE = new File(CPU_PATH);

        if(!CPUINFO_FILE.exists())
        {
            // A missing file fails here, before anything is opened.
            throw new IOException("[LinuxUtil.getCpuModelList] \"" + CPUINFO_FILE.getPath() + "\" not found.");
        }
       
        // processor : 0
        // vendor_id : AuthenticAMD
        // cpu family  : 15
        // model   : 33
        // model name  : AMD Opteron(tm) Processor 148
        // stepping  : 2
        // cpu MHz   : 1208.780
        // cache size  : 1024 KB
        // fpu   : yes
        // fpu_exception : yes
        // cpuid level : 1
        // wp    : yes
        // flags   : fpu de tsc msr pae cx8 sep cmov pat clflush mmx fxsr sse sse2 syscall nx mmxext lm 3dnow rep_good pni
        // bogomips  : 2417.56
        // TLB size  : 1024 4K pages
        // clflush size  : 64
        // cache_alignment : 64
        // address sizes : 40 bits physical, 48 bits virtual
        // power management: ts fid vid
        
        ArrayList cpuModelList = new ArrayList();
        
        FileInputStream fis = new FileInputStream(CPUINFO_FILE);
        
        try
        {
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));
            
            try
            {
                String line = null;

                CpuModel currentCpuModel = null;

                while((line = br.readLine()) != null)
                {
                    // Lines are matched by prefix, so the "model" line does not match "model
                    // name".
                    if(line.startsWith("processor"))
                    {
                        // handle previous
                        if(currentCpuModel != null && !CpuModel.isDuplicated(cpuModelList, currentCpuModel.getPhysicalID()))
                        {
                            cpuModelList.add(currentCpuModel);
                        }
                        
                        currentCpuModel = new CpuModel(extractAfterColon(line));
                    }
                    else if(line.startsWith("model name"))
                    {
                        if(currentCpuModel != null)
                        {
                            currentCpuModel.setModelName(extractAfterColon(line));
                        }
                    }
                    else if(line.startsWith("physical id"))
                    {
                        if(currentCpuModel != null)
                        {
                            currentCpuModel.setPhysicalID(extractAfterColon(line));
                        }
                    }
                }
                
                // handle the last
                if(currentCpuModel != null && !CpuModel.isDuplicated(cpuModelList, currentCpuModel.getPhysicalID()))
                {
                    cpuModelList.add(currentCpuModel);
                }
            }
            finally
            {
                // Closing the reader also closes fis. The outer finally still closes fis when
                // building the reader fails.
                br.close();
            }
        }
        finally
        {
            fis.close();
        }

        return cpuModelList;
    }

    public static class CpuModel extends NixUtil.CpuModel
    {
        protected String physicalId = null;        

        public CpuModel(String processor)
        {
            super(processor, null);
        }

        public String getPhysicalID()
        {
            return physicalId;
        }

        public void setPhysicalID(String physicalID)
        {
            physicalId = physicalID;
        }
        
        /**
         * This is null-safe, and two nulls count as equal. That means blocks without a physical id
         * collapse into one entry.
         */
        public static boolean isEqual(String str1, String str2, boolean caseSensitive)
        {
            if(str1 != null)
            {
                return caseSensitive? str1.equals(str2) : str1.equalsIgnoreCase(str2);
            }
            else if(str2 == null)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        
        public static boolean isDuplicated(ArrayList cpuModelList, String physicalID)
        {
            // A null or empty list never holds a duplicate.
            if(cpuModelList == null || cpuModelList.isEmpty())
            {
                return false;
            }
            else
            {
                for(Iterator i = cpuModelList.iterator(); i.hasNext(); )
                {
                    CpuModel cpuModel = (CpuModel)i.next();
                    
                    if(CpuModel.isEqual(cpuModel.getPhysicalID(), physicalID, false))
                    {
                        return true;
                    }
                }
                
                return false;
            }
        }
    }
}

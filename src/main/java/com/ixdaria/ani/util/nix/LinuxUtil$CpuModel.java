package com.ixdaria.ani.util.nix;

import java.util.ArrayList;
import java.util.Iterator;

public class LinuxUtil$CpuModel extends NixUtil.CpuModel
{
    protected String physicalId = null;        

    public LinuxUtil$CpuModel(String processor)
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
        if(cpuModelList == null || cpuModelList.isEmpty())
        {
            return false;
        }
        else
        {
            for(Iterator i = cpuModelList.iterator(); i.hasNext(); )
            {
                LinuxUtil$CpuModel cpuModel = (LinuxUtil$CpuModel)i.next();
                
                if(LinuxUtil$CpuModel.isEqual(cpuModel.getPhysicalID(), physicalID, false))
                {
                    return true;
                }
            }
            
            return false;
        }
    }
}

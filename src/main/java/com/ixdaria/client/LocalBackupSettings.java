/*
 * Holds the settings for an extra local backup copy: on/off, auto run, target folder, whether to
 * keep, verify or delete copies, and a retention rule given as a schedule type and a count. Two
 * getters do more than return their field: isEnabled also needs the context's product to be
 * active, and isAutoRun is always false on Mac. The default folder is chosen once per platform
 * when the class loads.
 */
package com.ixdaria.client;

public class LocalBackupSettings
{
    public static String
        defaultPath = "";
    
    private ClientContext
        context;

    private boolean
        enabled,
        autoRun,
        keepOldCopies,
        verifyCopies,
        deleteSource;
    private String
        path,
        scheduleType;
    private int
        retentionCount;
    
    static
    {
        // Windows is tested before NetWare, and every other platform gets a root-level Unix-style
        // path.
        if (JvmConfig.isWindows)
        {
            defaultPath = "C:\\LocalBackup";
        }
        else if(JvmConfig.isNetWare)
        {
            defaultPath = "SYS:\\LocalBackup";
        }
        else
        {
            defaultPath = "/LocalBackup";
        }
    }
    
    public LocalBackupSettings(ClientContext context)
    {
        // Defaults are off, auto run on, the platform folder, no old copies kept, verification on,
        // source kept, and a retention of 7 DAYS.
        this(context, false, true, defaultPath, false, true, false, "DAYS", 7);
    }
    
    public LocalBackupSettings(ClientContext context, boolean enabled, boolean autoRun,
                               String path, boolean keepOldCopies, boolean verifyCopies, 
                               boolean deleteSource, String scheduleType, int retentionCount)
    {
        this.context        = context;
        this.enabled        = enabled;
        this.autoRun        = autoRun;
        this.path           = path;
        this.keepOldCopies  = keepOldCopies;
        this.verifyCopies   = verifyCopies;
        this.deleteSource   = deleteSource;
        this.scheduleType   = scheduleType;
        this.retentionCount = retentionCount;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
    
    public boolean isEnabled()
    {
        // The stored flag counts only while the product is active, so setEnabled(true) can still
        // read back as false; the context and its product must be non-null here.
        return this.context.getProduct().isActive() && this.enabled;
    }
    
    public void setAutoRun(boolean autoRun)
    {
        this.autoRun = autoRun;
    }
    
    public boolean isAutoRun()
    {
        if(JvmConfig.isMac)
            return false;
        else
            return this.autoRun;
    }

    public void setPath(String path)
    {
        // An empty path falls back to the platform default, so "" on Windows becomes
        // C:\LocalBackup; null is stored as it is.
        if(!"".equals(path))
            this.path = path;
        else
            this.path = defaultPath;
    }
    
    public String getPath()
    {
        return this.path;
    }
    
    public boolean equals(Object obj)
    {
        if((obj == null) || !(obj instanceof LocalBackupSettings))
            return false;
        
        LocalBackupSettings settings = (LocalBackupSettings)obj;
        // Uses the getters, so the enabled part depends on each context's product state; the auto
        // run flag is not compared.
        return this.isEnabled()    == settings.isEnabled()
            && StringUtil.equalsNullSafe(this.getPath(), settings.getPath()) 
            && this.isVerifyCopies()   == settings.isVerifyCopies() 
            && this.isDeleteSource()   == settings.isDeleteSource()         
            && this.isKeepOldCopies()  == settings.isKeepOldCopies()
            && StringUtil.equalsNullSafe(this.getScheduleType(), settings.getScheduleType())
            && this.getRetentionCount() == settings.getRetentionCount();
    }
    
    public Object clone()
    {
        // Copies the raw fields rather than the getter results, so the clone keeps the stored
        // enabled and auto run flags and shares the same context.
        return new LocalBackupSettings(this.context, this.enabled, this.autoRun, this.path, 
                                       this.keepOldCopies, this.verifyCopies, this.deleteSource, 
                                       this.scheduleType, this.retentionCount);
    }

	public String toString()
	{
		return "Extra Local Backup";
	}
    
    public void setKeepOldCopies(boolean keepOldCopies)
    {
        this.keepOldCopies = keepOldCopies;
    }
    
    public boolean isKeepOldCopies()
    {
        return this.keepOldCopies;        
    }

    public void setVerifyCopies(boolean verifyCopies)
    {
        this.verifyCopies = verifyCopies;
    }
    
    public boolean isVerifyCopies()
    {
        return this.verifyCopies;        
    }

    public void setDeleteSource(boolean deleteSource)
    {
        this.deleteSource = deleteSource;
    }
    
    public boolean isDeleteSource()
    {
        return this.deleteSource;        
    }
    
    public void setScheduleType(String scheduleType)
    {
        this.scheduleType = scheduleType;
    }
    
    public String getScheduleType()
    {
        return this.scheduleType;        
    }

    public void setRetentionCount(int retentionCount)
    {
        this.retentionCount = retentionCount;
    }
    
    public int getRetentionCount()
    {
        return this.retentionCount;        
    }
}

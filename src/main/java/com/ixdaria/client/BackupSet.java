/*
 * Holds the whole configuration of one backup set: file selections, schedules, retention, delta
 * and CDP settings, host-bound reminders and compression. It also offers copying, equality and
 * recovery of misplaced backup data. The long constructor stores every persisted value, then
 * derives the host-bound flags (logout reminder, offline backup, prepared, local CDP) by matching
 * configured host lists against this machine's name. copyTo deep-copies nested settings through
 * their clone methods and the list helpers, equals compares most fields, and hashCode uses only
 * the session id. applyCrypto stamps an encryption configuration with a compression name chosen by
 * the context's scope, and applyInfo moves a session directory found under a destination root into
 * place.
 */
package com.ixdaria.client;

import com.ixdaria.afc.cpf.DefaultBackupSetPolicy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.TimeZone;

/**
 * Mutable holder whose setters and lazy getters change state without locking, so threads sharing
 * one instance must coordinate among themselves; hashing rests on sessionId alone.
 */
public class BackupSet
{
    /**
     * Read once at class load and true only for a case-insensitive "true" property value; when
     * set, applyCrypto blanks the algorithm and compression name of any crypto applied under the
     * allowed scope.
     */
    public static final boolean usePlainFileInputStream = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.obc.core.profile.BackupSet.usePlainFileInputStream"));
    /**
     * Read once at class load; an absent property or any value other than a case-insensitive
     * "true" gives false.
     */
    public static final boolean useSpoolStagingFile     = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.obc.core.profile.BackupSet.VMware.spoolStagingFile"));

    private static ArrayList registry = new ArrayList(64);

    /**
     * Taken from the context at construction and carried over by copyTo; stays null when the
     * context is null.
     */
    private WindowsUtil          windowsUtil        = null;
    private static final Random  random             = new Random();

    /**
     * Identity of the set: hashCode depends only on it, the policy-blocked lookup and profile
     * saving key on it, and applyInfo matches directory names against FilePath names.
     */
    private String               sessionId;
    private String               name;
    private long                 blockSize;
    private String               followLink         = "Y";

    private ArrayList            includeFiles;
    private ArrayList            excludeFiles;
    private ArrayList            dailySchedules;
    private ArrayList            weeklySchedules;
    private ArrayList            monthlySchedules;
    private ArrayList            customSchedules;
    /**
     * Last configuration stored by applyCrypto; setCompression nulls it whenever a non-null
     * compression is set, and neither equals nor copyTo carries it over.
     */
    private BackupSetConfig           crypto             = null;

    private ArrayList            filters;
    private Retention            retentionPolicy;
    private FastBackup           fastBackup;
    private ArrayList            sharings;
    private ArrayList            preCommands;
    private ArrayList            postCommands;
    private ArchiveSchedule               archive;
    private IntegrityCheck              integrityCheck;
    private ArrayList            allowedIps;
    private LocalBackupSettings          localBackup;

    /**
     * Empty-string defaults keep getters and the string comparisons in equals free of nulls on the
     * short-constructor path; getStagingDir treats "" as unset.
     */
    private String               sourceType         = "";
    private String               logoutType         = "";
    private String               adminUsername      = "";
    private String               adminPassword      = "";
    private String               stagingDir         = "";
    private String               oracleSid          = "";
    private String               tnsPort            = "";
    private String               oracleHost         = "";
    private int                  logRetentionDays   = 60;
    private String               vmwareAutoEnableCbt = "Y";
    private String               notesIni           = "";
    private boolean              systemState        = false;

    private String               lanDomain          = "";
    private String               lanUsername        = "";
    private String               lanPassword        = "";

    private boolean              deltaBlockEnabled  = true;
    private boolean              deltaMergeEnabled  = false;
    private boolean              shadowCopyEnabled  = true;
    /**
     * 25 * 1024 * 1024 = 26,214,400 bytes, i.e. 25 MiB.
     */
    private long                 minDeltaFileSize   = 25 * 1024 * 1024;
    private int                  deltaBlockSize     = -1;
    private int                  maxDeltaNo         = 100;
    private int                  maxDeltaRatio      = 50;

    /**
     * Derived flags: the long constructor computes this and localOfflineBackup from host lists,
     * while the short constructor leaves both false.
     */
    private boolean              localLogoutBackupReminder = false;
    private String               offlineBackupComputerName = "";
    private boolean              localOfflineBackup = false;
    private boolean              offlineBackupEnabled = false;
    private int                  backupIntervalDay  = 0;
    private int                  backupIntervalHour = 0;
    private int                  offlineNotificationDay = 7;
    private boolean              offlineShowReminder = false;
    private long                 lastBackupComplete;
    private long                 lastBackupRun;
    private boolean              deleteTempFile     = true;
    private MonthlyDelta         monthlyDelta;
    private WeeklyDelta          weeklyDelta;
    private String               defaultDeltaType;
    private String               backupPath         = null;
    /**
     * Statistics counters set only through their setters; equals ignores them and copyTo does not
     * transfer them, so a fresh copy starts at zero.
     */
    private int                  noBsetOfFiles   = 0;
    private long                 totalBsetSize  = 0;
    private long                 totalBestUncompressFileSize = 0;
    private int                  totalBsetRetainFileNo = 0;
    private long                 totalBsetRetainUncompress = 0;
    private long                 totalBsetRetainFileSize = 0;

    private String               scheduleHost       = "";
    /**
     * The long constructor sets this from whether scheduleHost matches this machine; setPrepared
     * can override it afterwards.
     */
    private boolean              prepared           = false;
    private boolean              uploadAllowed      = true;
    private Option               runBackup          = null;
    private String               logoutBackupReminderComputerName = "";
    private boolean              logoutBackupEnabled = false;

    private BackupSettings cdpSettings;
    private boolean              localCdp           = false;
    /**
     * One-way here: markClosed sets it and only copyTo writes it otherwise, by copying the
     * source's value onto the target.
     */
    private boolean              closed             = false;
    private EncryptionSettings                  encryptingKey      = null;
    protected ClientContext      context;
    private String               version            = "";
    private boolean              enabled            = true;
    private String               compression        = "GzipDefaultCompression";
    /**
     * After construction only setTimeZone changes it, and only for supported application source
     * types; copyTo shares the same TimeZone object.
     */
    private TimeZone             timeZone           = TimeZone.getDefault();
    private static final Object[] systemFiles       = {"Pagefile.sys"};

    /**
     * Builds an empty set with fresh collections and default nested settings. It resolves no host
     * lists, so localLogoutBackupReminder, localOfflineBackup, prepared and localCdp all stay
     * false. A null context leaves windowsUtil null, but getStagingDir and setVersion need a
     * context later.
     */
    public BackupSet(ClientContext context)
    {
        this.context = context;
        this.windowsUtil = context != null ? context.getWindowsUtil() : null;
        // The id is the current time in milliseconds as a decimal string, e.g. a clock reading of
        // 123456789 gives "123456789"; sets built in the same millisecond share an id and so a
        // hash code.
        this.sessionId = Long.toString(System.currentTimeMillis());
        this.name = "";
        // 0x40000 = 262,144 bytes, i.e. 256 KiB.
        this.blockSize = 0x40000;
        this.includeFiles = new ArrayList();
        this.excludeFiles = new ArrayList();
        this.dailySchedules = new ArrayList();
        this.weeklySchedules = new ArrayList();
        this.monthlySchedules = new ArrayList();
        this.customSchedules = new ArrayList();
        this.filters = new ArrayList();
        this.retentionPolicy = new Retention();
        this.fastBackup = new FastBackup();
        this.sharings = new ArrayList();
        this.preCommands = new ArrayList();
        this.postCommands = new ArrayList();
        this.archive = new ArchiveSchedule();
        this.integrityCheck = new IntegrityCheck();
        this.allowedIps = new ArrayList();

        this.localBackup = new LocalBackupSettings(context);

        this.notesIni = "";

        this.weeklyDelta = new WeeklyDelta();
        this.monthlyDelta = new MonthlyDelta();
        this.defaultDeltaType = "";
        this.cdpSettings = new BackupSettings();
        this.runBackup = new Option();

        this.encryptingKey = new EncryptionSettings();
    }

    /**
     * Stores collections and nested objects by reference, so the caller's lists become this set's
     * live state and later edits through either side are shared. After plain assignment it expands
     * "*" host values to the local name and derives the host-bound flags. cdpSettings must be
     * assigned before updateLocalCdp runs, because that method reads the field for the computer
     * name.
     */
    public BackupSet(ClientContext context, String sessionId, String name, long blockSize, String followLink, ArrayList includeFiles, ArrayList excludeFiles, ArrayList dailySchedules, ArrayList weeklySchedules, ArrayList monthlySchedules, ArrayList customSchedules, ArrayList filters, Retention retentionPolicy, FastBackup fastBackup, ArrayList sharings, ArrayList preCommands, ArrayList postCommands, ArchiveSchedule archive, IntegrityCheck integrityCheck, ArrayList allowedIps, String sourceType, String adminUsername, String adminPassword, String stagingDir, String oracleSid, String tnsPort, String oracleHost, int logRetentionDays, String vmwareAutoEnableCbt, LocalBackupSettings localBackup, String notesIni, boolean systemState, String lanDomain, String lanUsername, String lanPassword, boolean deltaBlockEnabled, long minDeltaFileSize, int deltaBlockSize, int maxDeltaNo, int maxDeltaRatio, boolean shadowCopyEnabled, String logoutBackupReminderComputerName, String offlineBackupComputerName, int backupIntervalDay, int backupIntervalHour, int offlineNotificationDay, boolean offlineShowReminder, long lastBackupComplete, long lastBackupRun, String logoutType, boolean deleteTempFile, WeeklyDelta weeklyDelta, MonthlyDelta monthlyDelta, String defaultDeltaType, String scheduleHost, boolean uploadAllowed, Option runBackup, BackupSettings cdpSettings, boolean deltaMergeEnabled, EncryptionSettings encryptingKey, String compression)
    {
        // Apply constructor parameters
        this.context = context;
        this.windowsUtil = context != null ? context.getWindowsUtil() : null;
        this.sessionId = sessionId;
        this.name = name;
        this.blockSize = blockSize;
        this.followLink = followLink;
        this.includeFiles = includeFiles;
        this.excludeFiles = excludeFiles;
        this.dailySchedules = dailySchedules;
        this.weeklySchedules = weeklySchedules;
        this.monthlySchedules = monthlySchedules;
        this.customSchedules = customSchedules;
        this.filters = filters;
        this.retentionPolicy = retentionPolicy;
        this.fastBackup = fastBackup;
        this.sharings = sharings;
        this.preCommands = preCommands;
        this.postCommands = postCommands;
        this.archive = archive;
        this.integrityCheck = integrityCheck;
        this.allowedIps = allowedIps;
        this.sourceType = sourceType;
        this.adminUsername = adminUsername;
        this.adminPassword = adminPassword;
        this.stagingDir = stagingDir;
        this.oracleSid = oracleSid;
        this.tnsPort = tnsPort;
        this.oracleHost = oracleHost;
        this.logRetentionDays = logRetentionDays;
        this.vmwareAutoEnableCbt = vmwareAutoEnableCbt;
        this.localBackup = localBackup;
        this.notesIni = notesIni;

        this.systemState = systemState;

        this.lanDomain = lanDomain;
        this.lanUsername = lanUsername;
        this.lanPassword = lanPassword;

        this.deltaBlockEnabled = deltaBlockEnabled;
        this.minDeltaFileSize = minDeltaFileSize;
        this.deltaMergeEnabled = deltaMergeEnabled;
        this.deltaBlockSize = deltaBlockSize;
        this.maxDeltaNo = maxDeltaNo;
        this.maxDeltaRatio = maxDeltaRatio;
        this.shadowCopyEnabled = shadowCopyEnabled;

        // A "*" logoutBackupReminderComputerName is expanded to the local hostname
        if ("*".equals(logoutBackupReminderComputerName))
        {
            this.logoutBackupReminderComputerName = JvmConfig.getLocalHostName();
        }
        else
        {
            // Any other value, including a comma-separated list or null, is kept as given;
            // matchesHost returns false for a null or blank list.
            this.logoutBackupReminderComputerName = logoutBackupReminderComputerName;
        }
        // Local if any of the listed hostnames matches the local machine.
        this.localLogoutBackupReminder = matchesLocalHost(this.logoutBackupReminderComputerName);

        // A "*" offlineBackupComputerName is expanded to the local hostname
        if ("*".equals(offlineBackupComputerName))
        {
            this.offlineBackupComputerName = JvmConfig.getLocalHostName();
        }
        else
        {
            this.offlineBackupComputerName = offlineBackupComputerName;
        }
        // Same treatment as above
        this.localOfflineBackup = matchesLocalHost(this.offlineBackupComputerName);

        this.backupIntervalDay = backupIntervalDay;
        this.backupIntervalHour = backupIntervalHour;
        this.offlineNotificationDay = offlineNotificationDay;
        this.offlineShowReminder = offlineShowReminder;
        this.lastBackupComplete = lastBackupComplete;
        this.lastBackupRun = lastBackupRun;
        this.logoutType = logoutType;
        this.deleteTempFile = deleteTempFile;
        this.weeklyDelta = weeklyDelta;
        this.monthlyDelta = monthlyDelta;
        this.defaultDeltaType = defaultDeltaType;

        // A "*" scheduleHost is expanded to the local hostname
        if ("*".equals(scheduleHost))
        {
            this.scheduleHost = JvmConfig.getLocalHostName();
        }
        else
        {
            this.scheduleHost = scheduleHost;
        }
        // Same treatment as above
        this.prepared = matchesLocalHost(this.scheduleHost);
        this.uploadAllowed = uploadAllowed;
        this.runBackup = runBackup;
        this.cdpSettings = cdpSettings;
        // Relies on the field assigned just above; isFileBackup is checked first, so CDP settings
        // are consulted only for Windows "FILE" sets.
        updateLocalCdp(cdpSettings);
        this.deltaMergeEnabled = deltaMergeEnabled;
        this.encryptingKey = encryptingKey;

        // A null argument is ignored, leaving the "GzipDefaultCompression" default in place; a
        // non-null one also clears crypto.
        setCompression(compression);
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public String getName()
    {
        return this.name;
    }

    public String getCompression()
    {
        return this.compression;
    }

    /**
     * Null leaves both compression and crypto untouched; any non-null value, even "", replaces
     * compression and drops the previously applied crypto configuration.
     */
    public void setCompression(String value)
    {
        if (value != null)
        {
            compression = value;
            crypto = null;
        }
    }

    /**
     * Validates, optionally persists, stamps a compression name, then stores the configuration.
     * When save is true the profile is saved under this set's session id before the compression
     * name is stamped on the object. An exception from any step leaves this.crypto unchanged,
     * because the assignment comes last.
     */
    private void applyCrypto(final BackupSetConfig crypto, final boolean save) throws IOException
    {
        // A null crypto is reported with the name of the calling thread.
        if (crypto == null)
        {
            // Unchecked, so callers that handle only IOException still receive it, with the
            // calling thread's name in the message.
            final String message = "[BackupSet.setCrypto] Error, crypto is being set to null by thread '" + Thread.currentThread().getName() + "'";
            throw new RuntimeException(message);
        }

        if (save)
        {
            // The save path needs a context and a server profile; an IOException from save
            // propagates to the caller.
            final ProfileConfigFile userConfig = this.context.getServerProfile();
            if (userConfig == null)
            {
                throw new RuntimeException("[BackupSet.setCrypto] userConfig is null, encryption setting cannot be saved.");
            }

            userConfig.setBackupSet(this.getSessionId(), crypto);
            userConfig.save();
        }

        // Compression choice: with scope "6.8" allowed, the plain-stream property blanks algorithm
        // and compression, otherwise an isObm context gets this set's compression and any other
        // context gets "GzipBestSpeedCompression". Without that scope, or with no context, the
        // result is always "GzipDefaultCompression", whatever getCompression returns.
        if (this.context != null && this.context.isScopeAllowed("6.8"))
        {
            if (usePlainFileInputStream)
            {
                crypto.setAlgorithm("");
                crypto.setCompressionName("");
            }
            else if (this.context.isObm())
            {
                crypto.setCompressionName(this.getCompression());
            }
            else
            {
                crypto.setCompressionName("GzipBestSpeedCompression"); // For 6.8, the data compression to be gzip on best speed
            }
        }
        else
        {
            crypto.setCompressionName("GzipDefaultCompression");
        }

        this.crypto = crypto;
    }

    public void setCrypto(final BackupSetConfig value) throws IOException
    {
        // If it has been marked as Policy Blocked, then do nothing, because we should not allow encryption setting
        // changes for Policy Blocked Backup / Restore Set
        if (isPolicyBlocked())
        {
            return;
        }

        // Always passes save=true, so an unblocked call needs a context and a server profile and
        // rewrites the profile.
        this.applyCrypto(value, true);
    }

    public EncryptionSettings getEncryptingKey()
    {
        return this.encryptingKey;
    }

    public long getBlockSize()
    {
        return this.blockSize;
    }

    public String getFollowLink()
    {
        return this.followLink;
    }

    /**
     * Strips empty and null entries from the internal list in place, then returns that same list,
     * not a copy. The index steps back after each removal so the element shifted into slot i is
     * checked too: ["a","","","b"] loses index 1 twice and becomes ["a","b"]. A non-String element
     * throws ClassCastException at the cast.
     */
    public ArrayList getIncludeFiles()
    {
        for (int i = 0; i < includeFiles.size(); i++)
        {
            String tmp = (String) includeFiles.get(i);
            if ("".equals(tmp) || tmp == null)
            {
                includeFiles.remove(i);
                i--;
            }
        }

        return this.includeFiles;
    }

    /**
     * Same in-place cleaning as getIncludeFiles, applied to the exclude list, which is likewise
     * returned without copying.
     */
    public ArrayList getExcludeFiles()
    {
        for (int i = 0; i < this.excludeFiles.size(); i++)
        {
            String tmp = (String) excludeFiles.get(i);
            if ("".equals(tmp) || tmp == null)
            {
                excludeFiles.remove(i);
                i--;
            }
        }

        return this.excludeFiles;
    }

    public ArrayList getFilters()
    {
        return this.filters;
    }

    public Retention getRetentionPolicy()
    {
        return this.retentionPolicy;
    }

    public FastBackup getFastBackup()
    {
        return this.fastBackup;
    }

    public ArrayList getSharings()
    {
        return this.sharings;
    }

    public ArchiveSchedule getArchive()
    {
        return this.archive;
    }

    public ArrayList getDailySchedules()
    {
        return this.dailySchedules;
    }

    public ArrayList getWeeklySchedules()
    {
        return this.weeklySchedules;
    }

    public ArrayList getMonthlySchedules()
    {
        return this.monthlySchedules;
    }

    public ArrayList getCustomSchedules()
    {
        return this.customSchedules;
    }

    public ArrayList getAllowedIps()
    {
        return this.allowedIps;
    }

    public LocalBackupSettings getLocalBackup()
    {
        return this.localBackup;
    }

    public IntegrityCheck getIntegrityCheck()
    {
        return this.integrityCheck;
    }

    public String getLanDomain()
    {
        return this.lanDomain;
    }

    public String getLanUsername()
    {
        return this.lanUsername;
    }

    public String getLanPassword()
    {
        return this.lanPassword;
    }

    public String getSourceType()
    {
        return this.sourceType;
    }

    public String getLogoutType()
    {
        return this.logoutType;
    }

    public String getAdminUsername()
    {
        return this.adminUsername;
    }

    public String getAdminPassword()
    {
        return this.adminPassword;
    }

    public void setStagingDir(String value)
    {
        this.stagingDir = value;
    }

    /**
     * Lazily replaces an empty value with the absolute path of the context's temp directory and
     * keeps it, so later calls and equals see that path. A null value is returned as is, and a
     * null context throws only when the value is empty.
     */
    public String getStagingDir()
    {
        // Default to the context's temporary directory
        if ("".equals(stagingDir))
        {
            stagingDir = context.getTempDir().getAbsolutePath();
        }

        return this.stagingDir;
    }

    public String getOracleSid()
    {
        return this.oracleSid;
    }

    public String getTnsPort()
    {
        return this.tnsPort;
    }

    public void setOracleHost(String value)
    {
        this.oracleHost = value;
    }

    public String getOracleHost()
    {
        return this.oracleHost;
    }

    public int getLogRetentionDays()
    {
        return this.logRetentionDays;
    }

    public String getVmwareAutoEnableCbt()
    {
        return this.vmwareAutoEnableCbt;
    }

    public void setNotesIni(String value)
    {
        this.notesIni = value;
    }

    public String getNotesIni()
    {
        return this.notesIni;
    }

    /**
     * setNote and getDescription are aliases that share the notesIni field.
     */
    public void setNote(String value)
    {
        setNotesIni(value);
    }

    public String getDescription()
    {
        return getNotesIni();
    }

    /**
     * The "System State" source type forces true whatever the stored flag says; equals and copyTo
     * use the raw flag, not this result.
     */
    public boolean isSystemState()
    {
        if ("System State".equals(getSourceType()))
            return true;
        else
            return this.systemState;
    }

    public void setMinDeltaFileSize(long value)
    {
        this.minDeltaFileSize = value;
    }

    public long getMinDeltaFileSize()
    {
        return this.minDeltaFileSize;
    }

    public void setDeltaBlockEnabled(boolean value)
    {
        this.deltaBlockEnabled = value;
    }

    public boolean isDeltaBlockEnabled()
    {
        return this.deltaBlockEnabled;
    }

    public void setDeltaBlockSize(int value)
    {
        this.deltaBlockSize = value;
    }

    public int getDeltaBlockSize()
    {
        return this.deltaBlockSize;
    }

    public void setDeltaMergeEnabled(boolean value)
    {
        this.deltaMergeEnabled = value;
    }

    /**
     * Merging counts only while delta blocks are on: deltaBlockEnabled false with
     * deltaMergeEnabled true gives false. The raw flag is kept, so turning delta blocks back on
     * restores merging; equals compares the raw flag.
     */
    public boolean isDeltaMergeEnabled()
    {
        return this.isDeltaBlockEnabled() && this.deltaMergeEnabled;
    }

    public void setMaxDeltaNo(int value)
    {
        this.maxDeltaNo = value;
    }

    public int getMaxDeltaNo()
    {
        return this.maxDeltaNo;
    }

    public void setMaxDeltaRatio(int value)
    {
        this.maxDeltaRatio = value;
    }

    public int getMaxDeltaRatio()
    {
        return this.maxDeltaRatio;
    }

    public boolean isShadowCopyEnabled()
    {
        return this.shadowCopyEnabled;
    }

    public boolean isLocalLogoutBackupReminder()
    {
        return this.localLogoutBackupReminder;
    }

    public boolean isLocalOfflineBackup()
    {
        return this.localOfflineBackup;
    }

    /**
     * Overrides the value the long constructor derived from offlineBackupComputerName; the name
     * itself is left as is.
     */
    public void setLocalOfflineBackup(boolean value)
    {
        this.localOfflineBackup = value;
    }

    public int getBackupIntervalDay()
    {
        return this.backupIntervalDay;
    }

    public int getBackupIntervalHour()
    {
        return this.backupIntervalHour;
    }

    public int getOfflineNotificationDay()
    {
        return this.offlineNotificationDay;
    }

    public boolean isOfflineShowReminder()
    {
        return this.offlineShowReminder;
    }

    public long getLastBackupComplete()
    {
        return this.lastBackupComplete;
    }

    public long getLastBackupRun()
    {
        return this.lastBackupRun;
    }

    /**
     * equals and copyTo use the raw deleteTempFile field, not this source-type-adjusted result.
     */
    public boolean isDeleteTempFile()
    {
        // Temporary files are never deleted for ShadowProtect Bare Metal.
        if ("ShadowProtect Bare Metal".equals(this.sourceType))
            return false;
        else
            return this.deleteTempFile;
    }

    public ArrayList getPreCommands()
    {
        return this.preCommands;
    }

    public ArrayList getPostCommands()
    {
        return this.postCommands;
    }

    /**
     * This and the other CDP accessors delegate to cdpSettings, which must be non-null; the short
     * constructor always supplies one.
     */
    public boolean isConsiderCpu()
    {
        return this.cdpSettings.isConsiderCpu();
    }

    public long getIdleCpuThreshold()
    {
        return this.cdpSettings.getIdleCpuThreshold();
    }

    public boolean isConsiderNetwork()
    {
        return this.cdpSettings.isConsiderNetwork();
    }

    public long getIdleNetworkThreshold()
    {
        return this.cdpSettings.getIdleNetworkThreshold();
    }

    public boolean isConsiderIpt()
    {
        return this.cdpSettings.isConsiderIpt();
    }

    public int getIdleObserveSeconds()
    {
        return this.cdpSettings.getIdleObserveSeconds();
    }

    public String toString()
    {
        return this.name;
    }

    public void setMonthlyDelta(MonthlyDelta value)
    {
        this.monthlyDelta = value;
    }

    public void setWeeklyDelta(WeeklyDelta value)
    {
        this.weeklyDelta = value;
    }

    public MonthlyDelta getMonthlyDelta()
    {
        return this.monthlyDelta;
    }

    public WeeklyDelta getWeeklyDelta()
    {
        return this.weeklyDelta;
    }

    public String getDefaultDeltaType()
    {
        // A null or empty stored value reads as "D". getRawDefaultDeltaType returns the stored
        // value, and equals uses it, so an unset value and an explicit "D" compare unequal.
        if (defaultDeltaType == null || "".equals(defaultDeltaType))
        {
            return "D";
        }
        else
        {
            return defaultDeltaType;
        }
    }

    public void setDefaultDeltaType(String value)
    {
        defaultDeltaType = value;
    }

    public int getNoBsetOfFiles()
    {
        return this.noBsetOfFiles;
    }

    public void setNoBsetOfFiles(int value)
    {
        this.noBsetOfFiles = value;
    }

    public long getTotalBsetSize()
    {
        return this.totalBsetSize;
    }

    public void setTotalBsetSize(long value)
    {
        this.totalBsetSize = value;
    }

    public long getTotalBestUncompressFileSize()
    {
        return this.totalBestUncompressFileSize;
    }

    public void setTotalBestUncompressFileSize(long value)
    {
        this.totalBestUncompressFileSize = value;
    }

    public long getTotalBsetRetainUncompress()
    {
        return this.totalBsetRetainUncompress;
    }

    public void setTotalBsetRetainUncompress(long value)
    {
        this.totalBsetRetainUncompress = value;
    }

    public int getTotalBsetRetainFileNo()
    {
        return this.totalBsetRetainFileNo;
    }

    public void setTotalBsetRetainFileNo(int value)
    {
        this.totalBsetRetainFileNo = value;
    }

    public long getTotalBsetRetainFileSize()
    {
        return this.totalBsetRetainFileSize;
    }

    public void setTotalBsetRetainFileSize(long value)
    {
        this.totalBsetRetainFileSize = value;
    }

    /**
     * Overrides the host-derived value the long constructor set from scheduleHost.
     */
    public void setPrepared(boolean value)
    {
        this.prepared = value;
    }

    public boolean isPrepared()
    {
        return this.prepared;
    }

    public String getScheduleHost()
    {
        return this.scheduleHost;
    }

    public boolean isUploadAllowed()
    {
        return this.uploadAllowed;
    }

    public Option getRunBackup()
    {
        return this.runBackup;
    }

    /**
     * True only on Windows and only for the exact, case-sensitive source type "FILE".
     */
    public boolean isFileBackup()
    {
        return JvmConfig.isWindows && "FILE".equals(this.sourceType);
    }

    public boolean isLocalCdp()
    {
        return this.localCdp;
    }

    /**
     * Evaluated left to right with short-circuit, so non-file sets never touch the CDP settings.
     * The enabled check reads the argument while the computer name comes from the field; the long
     * constructor passes the same object for both.
     */
    private void updateLocalCdp(BackupSettings source)
    {
        localCdp = isFileBackup() && source.isEnabledCdp() && matchesLocalHost(cdpSettings.getCdpComputerName());
    }

    public boolean isEnabledCdp()
    {
        return cdpSettings.isEnabledCdp();
    }

    public String getCdpComputerName()
    {
        return cdpSettings.getCdpComputerName();
    }

    public String getCdpType()
    {
        return cdpSettings.getCdpType();
    }

    public boolean isExcludeSystemFiles()
    {
        return cdpSettings.isExcludeSystemFiles();
    }

    /**
     * Cleans empty and null entries in place, the same way getIncludeFiles does, from the list
     * cdpSettings hands back, and returns that list.
     */
    public ArrayList getCdpSelectedSources()
    {
        ArrayList tmp = cdpSettings.getSelectedSources();
        for (int i = 0; i < tmp.size(); i++)
        {
            String item = (String) tmp.get(i);
            if ("".equals(item) || item == null)
            {
                tmp.remove(i);
                i--;
            }
        }
        return tmp;
    }

    public ArrayList getCdpFilters()
    {
        return cdpSettings.getFilters();
    }

    public int getTimeMarkInterval()
    {
        return cdpSettings.getTimeMarkInterval();
    }

    public int getMinUpdateInterval()
    {
        return cdpSettings.getMinUpdateInterval();
    }

    /**
     * Feeds refreshInfo; a null result, from a missing context, path or profile, makes applyInfo
     * return without doing anything.
     */
    private FilePath makeInfo()
    {
        return createInfo(this.context, this.getLocalBackup().getPath());
    }

    /**
     * The host is the profile host cut at its first colon, e.g. "host:443" becomes "host". With
     * user settings present, user is their name and domain is the profile id; otherwise user is
     * the profile id and domain stays null.
     */
    private static FilePath createInfo(ClientContext context, String destPathStr)
    {
        if (context == null || destPathStr == null)
        {
            return null;
        }

        final ProfileConfigFile userConfig = context.getServerProfile();
        if (userConfig == null)
        {
            return null;
        }

        // Strip the port from the host
        String remoteHost = userConfig.getHost();
        int pos = remoteHost.indexOf(":");
        if (pos != -1)
        {
            remoteHost = remoteHost.substring(0, pos);
        }
        String user = null;
        String domain = null;
        final BackupUser userSettings = context.getUserSettings();
        if (userSettings != null)
        {
            user = userSettings.getName();
            domain = userConfig.getId();
        }
        else
        {
            user = userConfig.getId();
        }

        return new FilePath(destPathStr, remoteHost, user, domain);
    }

    public boolean isClosed()
    {
        return closed;
    }

    public void markClosed()
    {
        this.closed = true;
    }

    /**
     * copyTo calls this when no target is given; a subclass can override it so that clone produces
     * its own type.
     */
    protected BackupSet newInstance()
    {
        return new BackupSet(context);
    }

    public String getRawDefaultDeltaType()
    {
        return this.defaultDeltaType;
    }

    /**
     * Computes every comparison before combining them, with no early exit. It skips context,
     * windowsUtil, crypto, the counters, backupPath, offlineBackupEnabled and logoutBackupEnabled.
     * Reading other's include and exclude lists through getters strips their empty and null
     * entries in place. The nested objects, list fields and scheduleHost on this side must be
     * non-null, since equals is called on them directly.
     */
    public boolean equals(final Object obj)
    {
        if (obj == null)
        {
            return false;
        }

        if (!(obj instanceof BackupSet))
        {
            return false;
        }

        final BackupSet other = (BackupSet) obj;
        final boolean sessionIdEq = StringUtil.equalsNullSafe(this.sessionId, other.getSessionId());
        final boolean nameEq = StringUtil.equalsNullSafe(this.name, other.name);
        final boolean blockSizeEq = this.blockSize == other.getBlockSize();
        final boolean followLinkEq = StringUtil.equalsNullSafe(this.followLink, other.followLink);
        final boolean includeFilesEq = this.includeFiles.equals(other.getIncludeFiles());
        final boolean excludeFilesEq = this.excludeFiles.equals(other.getExcludeFiles());
        final boolean dailySchedulesEq = this.dailySchedules.equals(other.getDailySchedules());
        final boolean weeklySchedulesEq = this.weeklySchedules.equals(other.getWeeklySchedules());
        final boolean monthlySchedulesEq = this.monthlySchedules.equals(other.getMonthlySchedules());
        final boolean customSchedulesEq = this.customSchedules.equals(other.getCustomSchedules());
        final boolean filtersEq = this.filters.equals(other.getFilters());
        final boolean retentionPolicyEq = this.retentionPolicy.equals(other.getRetentionPolicy());
        final boolean fastBackupEq = this.fastBackup.equals(other.getFastBackup());
        final boolean sharingsEq = this.sharings.equals(other.getSharings());
        final boolean preCommandsEq = this.preCommands.equals(other.getPreCommands());
        final boolean postCommandsEq = this.postCommands.equals(other.getPostCommands());
        final boolean archiveEq = this.archive.equals(other.getArchive());
        final boolean integrityCheckEq = this.integrityCheck.equals(other.getIntegrityCheck());
        final boolean allowedIpsEq = this.allowedIps.equals(other.getAllowedIps());
        final boolean localBackupEq = this.localBackup.equals(other.getLocalBackup());
        final boolean sourceTypeEq = StringUtil.equalsNullSafe(this.sourceType, other.sourceType);
        final boolean logoutTypeEq = StringUtil.equalsNullSafe(this.logoutType, other.logoutType);
        final boolean adminUsernameEq = StringUtil.equalsNullSafe(this.adminUsername, other.adminUsername);
        final boolean adminPasswordEq = StringUtil.equalsNullSafe(this.adminPassword, other.adminPassword);
        final boolean stagingDirEq = StringUtil.equalsNullSafe(this.stagingDir, other.stagingDir);
        final boolean oracleSidEq = StringUtil.equalsNullSafe(this.oracleSid, other.oracleSid);
        final boolean tnsPortEq = StringUtil.equalsNullSafe(this.tnsPort, other.tnsPort);
        final boolean oracleHostEq = StringUtil.equalsNullSafe(this.oracleHost, other.oracleHost);
        final boolean logRetentionDaysEq = this.logRetentionDays == other.getLogRetentionDays();
        final boolean vmwareAutoEnableCbtEq = StringUtil.equalsNullSafe(this.vmwareAutoEnableCbt, other.vmwareAutoEnableCbt);
        final boolean notesIniEq = StringUtil.equalsNullSafe(this.notesIni, other.notesIni);
        final boolean systemStateEq = this.systemState == other.systemState;
        final boolean lanDomainEq = StringUtil.equalsNullSafe(this.lanDomain, other.lanDomain);
        final boolean lanUsernameEq = StringUtil.equalsNullSafe(this.lanUsername, other.lanUsername);
        final boolean lanPasswordEq = StringUtil.equalsNullSafe(this.lanPassword, other.lanPassword);
        final boolean deltaBlockEnabledEq = this.deltaBlockEnabled == other.isDeltaBlockEnabled();
        final boolean deltaMergeEnabledEq = this.deltaMergeEnabled == other.deltaMergeEnabled;
        final boolean shadowCopyEnabledEq = this.shadowCopyEnabled == other.isShadowCopyEnabled();
        final boolean minDeltaFileSizeEq = this.minDeltaFileSize == other.getMinDeltaFileSize();
        final boolean deltaBlockSizeEq = this.deltaBlockSize == other.getDeltaBlockSize();
        final boolean maxDeltaNoEq = this.maxDeltaNo == other.getMaxDeltaNo();
        final boolean maxDeltaRatioEq = this.maxDeltaRatio == other.getMaxDeltaRatio();
        final boolean localLogoutBackupReminderEq = this.localLogoutBackupReminder == other.isLocalLogoutBackupReminder();
        final boolean offlineBackupComputerNameEq = StringUtil.equalsNullSafe(this.offlineBackupComputerName, other.offlineBackupComputerName);
        final boolean localOfflineBackupEq = this.localOfflineBackup == other.isLocalOfflineBackup();
        final boolean backupIntervalDayEq = this.backupIntervalDay == other.getBackupIntervalDay();
        final boolean backupIntervalHourEq = this.backupIntervalHour == other.getBackupIntervalHour();
        final boolean offlineNotificationDayEq = this.offlineNotificationDay == other.getOfflineNotificationDay();
        final boolean offlineShowReminderEq = this.offlineShowReminder == other.offlineShowReminder;
        final boolean lastBackupCompleteEq = this.lastBackupComplete == other.getLastBackupComplete();
        final boolean lastBackupRunEq = this.lastBackupRun == other.getLastBackupRun();
        final boolean deleteTempFileEq = this.deleteTempFile == other.deleteTempFile;
        final boolean monthlyDeltaEq = this.monthlyDelta.equals(other.getMonthlyDelta());
        final boolean weeklyDeltaEq = this.weeklyDelta.equals(other.getWeeklyDelta());
        final boolean defaultDeltaTypeEq = StringUtil.equalsNullSafe(this.defaultDeltaType, other.getRawDefaultDeltaType());
        final boolean scheduleHostEq = this.scheduleHost.equals(other.getScheduleHost());
        final boolean preparedEq = this.prepared == other.isPrepared();
        final boolean uploadAllowedEq = this.uploadAllowed == other.isUploadAllowed();
        final boolean cdpSettingsEq = this.cdpSettings.equals(other.cdpSettings);
        final boolean localCdpEq = this.localCdp == other.localCdp;
        final boolean runBackupEq = this.runBackup.equals(other.getRunBackup());
        final boolean logoutBackupReminderComputerNameEq = StringUtil.equalsNullSafe(this.logoutBackupReminderComputerName, other.logoutBackupReminderComputerName);
        final boolean closedEq = this.closed == other.isClosed();
        final boolean encryptingKeyEq = this.encryptingKey.equals(other.getEncryptingKey());
        final boolean versionEq = StringUtil.equalsNullSafe(this.version, other.version);
        final boolean enabledEq = this.enabled == other.isEnabled();
        final boolean compressionEq = StringUtil.equalsNullSafe(this.compression, other.compression);
        final boolean timeZoneEq = this.timeZone.equals(other.timeZone);

        return sessionIdEq && nameEq && blockSizeEq && followLinkEq && includeFilesEq &&
               excludeFilesEq && dailySchedulesEq && weeklySchedulesEq &&
               monthlySchedulesEq && customSchedulesEq && filtersEq &&
               retentionPolicyEq && fastBackupEq && sharingsEq &&
               preCommandsEq && postCommandsEq && archiveEq &&
               integrityCheckEq && allowedIpsEq && localBackupEq &&
               sourceTypeEq && logoutTypeEq && adminUsernameEq &&
               adminPasswordEq && stagingDirEq && oracleSidEq &&
               tnsPortEq && oracleHostEq && logRetentionDaysEq &&
               vmwareAutoEnableCbtEq && notesIniEq && systemStateEq &&
               lanDomainEq && lanUsernameEq && lanPasswordEq &&
               deltaBlockEnabledEq && deltaMergeEnabledEq && shadowCopyEnabledEq &&
               minDeltaFileSizeEq && deltaBlockSizeEq && maxDeltaNoEq &&
               maxDeltaRatioEq && localLogoutBackupReminderEq && offlineBackupComputerNameEq &&
               localOfflineBackupEq && backupIntervalDayEq && backupIntervalHourEq &&
               offlineNotificationDayEq && offlineShowReminderEq && lastBackupCompleteEq &&
               lastBackupRunEq && deleteTempFileEq && monthlyDeltaEq &&
               weeklyDeltaEq && defaultDeltaTypeEq && scheduleHostEq &&
               preparedEq && uploadAllowedEq && cdpSettingsEq &&
               localCdpEq && runBackupEq && logoutBackupReminderComputerNameEq &&
               closedEq && encryptingKeyEq && versionEq &&
               enabledEq && compressionEq && timeZoneEq;
    }

    /**
     * Equal sets must share sessionId, so they hash alike; a null id hashes to -1. Changing any
     * other field never moves a set within a hash-based collection.
     */
    public int hashCode()
    {
        return sessionId == null ? -1 : sessionId.hashCode();
    }

    /**
     * Fills the given target, or a fresh newInstance when it is null, and returns it. Lists and
     * nested settings are rebuilt through copy helpers and clone, while strings, context,
     * windowsUtil and timeZone are shared by reference. Fields not assigned here (crypto,
     * counters, backupPath, offlineBackupEnabled, logoutBackupEnabled) keep the target's existing
     * values, which are the defaults for a fresh instance.
     */
    public BackupSet copyTo(final BackupSet backupSet)
    {
        BackupSet fBackupSet = backupSet;
        if (fBackupSet == null)
        {
            fBackupSet = newInstance();
        }

        fBackupSet.context = this.context;
        fBackupSet.windowsUtil = this.windowsUtil;
        fBackupSet.sessionId = this.sessionId;
        fBackupSet.name = this.name;
        fBackupSet.blockSize = this.blockSize;
        fBackupSet.followLink = this.followLink;
        fBackupSet.includeFiles = copyList(this.includeFiles);
        fBackupSet.excludeFiles = copyList(this.excludeFiles);
        fBackupSet.dailySchedules = copyDailySchedules();
        fBackupSet.weeklySchedules = copyWeeklySchedules();
        fBackupSet.monthlySchedules = copyMonthlySchedules();
        fBackupSet.customSchedules = copyCustomSchedules();
        fBackupSet.filters = copyFilters();
        fBackupSet.retentionPolicy = (Retention) (this.retentionPolicy.clone());
        fBackupSet.fastBackup = (FastBackup) (this.fastBackup.clone());
        fBackupSet.sharings = copySharings();
        fBackupSet.preCommands = copyPreCommands();
        fBackupSet.postCommands = copyPostCommands();
        fBackupSet.archive = (ArchiveSchedule) (this.archive.clone());
        fBackupSet.integrityCheck = (IntegrityCheck) (this.integrityCheck.clone());
        fBackupSet.allowedIps = copyAllowedIps();
        fBackupSet.localBackup = (LocalBackupSettings) (this.localBackup.clone());
        fBackupSet.sourceType = this.sourceType;
        fBackupSet.adminUsername = this.adminUsername;
        fBackupSet.adminPassword = this.adminPassword;
        fBackupSet.stagingDir = this.stagingDir;
        fBackupSet.oracleSid = this.oracleSid;
        fBackupSet.tnsPort = this.tnsPort;
        fBackupSet.oracleHost = this.oracleHost;
        fBackupSet.logRetentionDays = this.logRetentionDays;
        fBackupSet.vmwareAutoEnableCbt = this.vmwareAutoEnableCbt;
        fBackupSet.notesIni = this.notesIni;
        fBackupSet.systemState = this.systemState;
        fBackupSet.lanDomain = this.lanDomain;
        fBackupSet.lanUsername = this.lanUsername;
        fBackupSet.lanPassword = this.lanPassword;
        fBackupSet.deltaBlockEnabled = this.deltaBlockEnabled;
        fBackupSet.deltaMergeEnabled = this.deltaMergeEnabled;
        fBackupSet.shadowCopyEnabled = this.shadowCopyEnabled;
        fBackupSet.minDeltaFileSize = this.minDeltaFileSize;
        fBackupSet.deltaBlockSize = this.deltaBlockSize;
        fBackupSet.maxDeltaNo = this.maxDeltaNo;
        fBackupSet.maxDeltaRatio = this.maxDeltaRatio;
        fBackupSet.localLogoutBackupReminder = this.localLogoutBackupReminder;
        fBackupSet.offlineBackupComputerName = this.offlineBackupComputerName;
        fBackupSet.localOfflineBackup = this.localOfflineBackup;
        fBackupSet.backupIntervalDay = this.backupIntervalDay;
        fBackupSet.backupIntervalHour = this.backupIntervalHour;
        fBackupSet.offlineNotificationDay = this.offlineNotificationDay;
        fBackupSet.offlineShowReminder = this.offlineShowReminder;
        fBackupSet.lastBackupComplete = this.lastBackupComplete;
        fBackupSet.lastBackupRun = this.lastBackupRun;
        fBackupSet.deleteTempFile = this.deleteTempFile;
        fBackupSet.logoutType = this.logoutType;
        fBackupSet.monthlyDelta = (MonthlyDelta) (this.monthlyDelta.clone());
        fBackupSet.weeklyDelta = (WeeklyDelta) (this.weeklyDelta.clone());
        fBackupSet.defaultDeltaType = this.defaultDeltaType;
        fBackupSet.scheduleHost = this.scheduleHost;
        fBackupSet.prepared = this.prepared;
        fBackupSet.uploadAllowed = this.uploadAllowed;
        fBackupSet.cdpSettings = (BackupSettings) (this.cdpSettings.clone());
        fBackupSet.localCdp = this.localCdp;
        fBackupSet.runBackup = (Option) this.runBackup.clone();
        fBackupSet.logoutBackupReminderComputerName = this.logoutBackupReminderComputerName;
        fBackupSet.closed = this.closed;
        fBackupSet.encryptingKey = (EncryptionSettings) getEncryptingKey().clone();
        fBackupSet.version = this.version;
        fBackupSet.enabled = this.enabled;
        fBackupSet.compression = this.compression;
        fBackupSet.timeZone = this.timeZone;

        return fBackupSet;
    }

    public Object clone()
    {
        return copyTo(null);
    }

    /**
     * Null in gives null out; otherwise it returns a new list holding the same String references.
     * Empty and null entries are kept, unlike with the getters, and a non-String element throws
     * ClassCastException.
     */
    protected ArrayList copyList(final ArrayList list)
    {
        if (list == null)
        {
            return null;
        }
        else
        {
            final ArrayList copy = new ArrayList(list.size());
            for (final Iterator itr = list.iterator(); itr.hasNext(); )
            {
                copy.add((String) itr.next());
            }
            return copy;
        }
    }

    /**
     * This helper and the ones below build new lists of cloned elements, casting each to its
     * expected type. A wrong element type throws ClassCastException, and a null list field throws
     * NullPointerException.
     */
    private ArrayList copyDailySchedules()
    {
        final ArrayList copy = new ArrayList();
        for (int i = 0; i < dailySchedules.size(); i++)
        {
            copy.add(((DailySchedule) dailySchedules.get(i)).clone());
        }

        return copy;
    }

    private ArrayList copyWeeklySchedules()
    {
        final ArrayList copy = new ArrayList();
        for (int i = 0; i < weeklySchedules.size(); i++)
        {
            copy.add(((WeeklySchedule) weeklySchedules.get(i)).clone());
        }

        return copy;
    }

    private ArrayList copyMonthlySchedules()
    {
        final ArrayList copy = new ArrayList();
        for (int i = 0; i < monthlySchedules.size(); i++)
        {
            copy.add(((MonthlySchedule) monthlySchedules.get(i)).clone());
        }

        return copy;
    }

    private ArrayList copyCustomSchedules()
    {
        final ArrayList copy = new ArrayList();
        for (int i = 0; i < customSchedules.size(); i++)
        {
            copy.add(((CustomSchedule) customSchedules.get(i)).clone());
        }

        return copy;
    }

    private ArrayList copyFilters()
    {
        final ArrayList copy = new ArrayList();
        for (final Iterator itr = filters.iterator(); itr.hasNext(); )
        {
            Filter filter = (Filter) itr.next();
            copy.add(filter.clone());
        }

        return copy;
    }

    private ArrayList copySharings()
    {
        final ArrayList copy = new ArrayList();
        for (final Iterator itr = sharings.iterator(); itr.hasNext(); )
        {
            Sharing storage = (Sharing) itr.next();
            copy.add(storage.clone());
        }

        return copy;
    }

    private ArrayList copyPreCommands()
    {
        final ArrayList copy = new ArrayList();
        for (final Iterator itr = preCommands.iterator(); itr.hasNext(); )
        {
            Command cmd = (Command) itr.next();
            copy.add(cmd.clone());
        }

        return copy;
    }

    private ArrayList copyPostCommands()
    {
        final ArrayList copy = new ArrayList();
        for (int i = 0; i < postCommands.size(); i++)
        {
            copy.add(((Command) postCommands.get(i)).clone());
        }

        return copy;
    }

    private ArrayList copyAllowedIps()
    {
        final ArrayList copy = new ArrayList();
        for (final Iterator itr = allowedIps.iterator(); itr.hasNext(); )
        {
            IpRange i = (IpRange) itr.next();
            copy.add(i.clone());
        }

        return copy;
    }

    /**
     * Checks run in order: a "*" list matches even a null hostname; then a null or blank list, or
     * a null hostname, fails; then a "*" hostname matches. On Windows each listed name is compared
     * ignoring case, e.g. "alpha,beta" against "BETA" is true. Elsewhere case matters, and a list
     * that is exactly "localhost" or "localhost.localdomain" matches any hostname.
     */
    private boolean matchesHost(final String hostnames, final String hostname)
    {
        // A wildcard always matches.
        if ("*".equals(hostnames)) return true;

        // Don't allow empty or null strings, except as noted above.
        if (hostnames == null || "".equals(hostnames.trim()) || hostname == null) return false;

        // A wildcard hostname also matches.
        if ("*".equals(hostname)) return true;

        // Multiple hostnames supported if comma separated
        for (final String name : StringUtil.split(hostnames, ","))
        {
            if (JvmConfig.isWindows)
            {
                if (name.equalsIgnoreCase(hostname)) return true;
            }
            else
            {
                if ((name.equals(hostname)) || (hostnames.equals("localhost"))
                    || (hostnames.equals("localhost.localdomain")))
                    return true;
            }
        }
        return false;
    }

    /**
     * Compares the list against the local host name, so the derived flags depend on the machine
     * where the set is constructed.
     */
    private boolean matchesLocalHost(final String hostnames)
    {
        return matchesHost(hostnames, JvmConfig.getLocalHostName());
    }

    public String getLogoutBackupReminderComputerName()
    {
        return this.logoutBackupReminderComputerName;
    }

    public String getOfflineBackupComputerName()
    {
        return this.offlineBackupComputerName;
    }

    //
    // Logout and Offline Backup
    //

    public boolean isLogoutBackupEnabled()
    {
        return logoutBackupEnabled;
    }

    public void setLogoutBackupEnabled(final boolean logoutBackupEnabled)
    {
        this.logoutBackupEnabled = logoutBackupEnabled;
    }

    public boolean isOfflineBackupEnabled()
    {
        return offlineBackupEnabled;
    }

    public void setOfflineBackupEnabled(final boolean offlineBackupEnabled)
    {
        this.offlineBackupEnabled = offlineBackupEnabled;
    }

    /**
     * Returns true if this backup set has been marked as "Policy Blocked".
     */
    public boolean isPolicyBlocked()
    {
        // The lookup is keyed by session id, so copies sharing an id share the blocked state;
        // setCrypto returns early when this is true.
        return DefaultBackupSetPolicy.isBlocked(getSessionId());
    }

    public String getVersion()
    {
        return this.version;
    }

    /**
     * Besides storing the version, this pulls compression from the user settings when they exist,
     * which through setCompression also clears crypto. It needs a non-null context, and the
     * version feeds isAppSupported and thus setTimeZone.
     */
    public void setVersion(final String version)
    {
        this.version = version;

        if (this.context.getUserSettings() != null)
        {
            setCompression(this.context.getUserSettings().getCompression());
        }
    }

    public boolean isEnabled()
    {
        return this.enabled;
    }

    //
    // Info
    //
    public void refreshInfo()
    {
        applyInfo(makeInfo());
    }

    /**
     * Returns quietly whenever there is nothing to do: no path, the destination already exists, no
     * root, or no matching data. Candidates are collected per child folder of the root. The
     * preferred folder wins, and otherwise the HashMap's unspecified iteration order picks one.
     */
    public static void applyInfo(final FilePath info)
    {
        final String destPathStr = info != null ? info.toPath() : null;
        if (destPathStr == null)
        {
            // No destination path.
            return;
        }

        final File destDir = new File(destPathStr);
        if (DirUtil.fileExists(destDir))
        {
            // The destination already exists, nothing to do.
            return;
        }

        final File targetDir = new File(info.getRoot());
        if (!DirUtil.fileExists(targetDir))
        {
            // No valid location to get the data from.
            return;
        }

        // Preferred folder and the session name to search for.
        final String folder = info.getFolder();
        final String bsSessionName = info.getName();

        // Find the data, and put it there.
        final HashMap backupSets = new HashMap();
        final File[] bsDestDirs = targetDir.listFiles();
        for (int i = 0; i < bsDestDirs.length; i++)
        {
            // Only non-empty results enter the map, so every stored value holds at least one
            // directory.
            final ArrayList igFiles = findBackupFiles(bsDestDirs[i], bsSessionName);
            if (igFiles != null && igFiles.size() > 0) backupSets.put(bsDestDirs[i].getName(), igFiles);
        }

        if (backupSets.isEmpty())
        {
            // The data has not been found.
            return;
        }

        // Prefer the entry of the preferred folder.
        ArrayList igFiles = (ArrayList) backupSets.get(folder);

        if (igFiles == null)
        {
            // Otherwise take the first non-null entry.
            for (final Iterator i = backupSets.values().iterator(); i.hasNext(); )
            {
                igFiles = (ArrayList) i.next();
                if (igFiles != null) break;
            }
        }

        if (igFiles == null)
        {
            // Nothing to recover.
            return;
        }

        // Move the backup data to its final destination.
        final File sourceDir = (File) igFiles.get(0);
        // Parents are created first so the rename has an existing parent directory to land in.
        DirUtil.createDirectories(destDir.getParentFile());
        DirUtil.renameFile(sourceDir, destDir);
    }

    /**
     * Returns null for a null or unlistable directory; otherwise it returns the child directories
     * that contain a "files" subdirectory. With a session name, it keeps only those named after it
     * or after it plus "#": for "S", both "S" and "S#2" qualify, while "S2" and "XS" don't. A null
     * name accepts every such child.
     */
    private static ArrayList findBackupFiles(final File bsDestDir, final String bsSessionName)
    {
        if (bsDestDir == null) return null;
        final ArrayList result = new ArrayList();
        final File[] destDirs = bsDestDir.listFiles();
        if (destDirs == null) return null;
        for (int i = 0; i < destDirs.length; i++)
        {
            if (!DirUtil.isDirectory2(destDirs[i])) continue;
            final File filesDir = new File(destDirs[i], "files");
            if (!DirUtil.fileExists(filesDir) || !DirUtil.isDirectory2(filesDir)) continue;
            // Determine the backup data location for the current set.
            if (bsSessionName != null)
            {
                // Only directories named after the session (optionally with a "#" suffix) qualify.
                final String dirName = destDirs[i].getName();
                if (dirName != null && !dirName.equals(bsSessionName) &&
                    !dirName.startsWith(bsSessionName + "#")) continue;
            }
            result.add(destDirs[i]);
        }
        return result;
    }

    public boolean isAppSupported()
    {
        return isSupportedApp(getSourceType(), getVersion());
    }

    /**
     * Only three source type strings can pass, each checked against the tag by its own support
     * class; any other source type, including null, gives false.
     */
    public static boolean isSupportedApp(final String sourceType, final String tag)
    {
        return
            ("Microsoft Exchange Server".equals(sourceType) &&
             ExchangeServerSupport.isSupported(tag)) ||
            ("Microsoft Exchange Mail (MAPI)".equals(sourceType) &&
             ExchangeMailSupport.isSupported(tag)) ||
            ("Microsoft Windows Virtualization".equals(sourceType) &&
             WindowsVirtualizationSupport.isSupported(tag));
    }

    // time zone
    public void setTimeZone(final TimeZone timeZone)
    {
        // Does nothing unless the source type and version are supported, so setVersion must come
        // before this call for the check to see the intended version.
        if (isAppSupported())
        {
            this.timeZone = timeZone;
        }
    }
}

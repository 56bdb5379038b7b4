/*
 * Mutable account profile holding identity and login data, usage counters and dates, per-feature
 * switches and quotas, and lists of backup sets and contacts. Feature switches are kept as "Y"/"N"
 * strings: setters take the raw string, and is-methods test it for "Y". Two profiles are equal,
 * and hash alike, when their names match, whatever else differs. updateProfileEntries copies delta
 * settings from a fresh list into existing backup sets matched by session id, and findProfileEntry
 * looks an entry up the same way.
 */
package com.ixdaria.client;

import java.util.TimeZone;

public class Profile
{
	public static final String[] PROMPT_OPTIONS = { "Auto", "Prompt", "Never" };

	private String name, password, alias, language, destinationPath, note, timeZoneId;

	/**
	 * Cumulative and last-run upload and restore totals; each starts at 0 and changes only through
	 * its setter.
	 */
	private long totalUploadSize, totalUploadFile, totalRestoreSize, totalRestoreFile, lastUploadSize, lastUploadFile;

	private java.util.Date creationDate, expiryDate;

	private java.util.Date lastBackupDate;

	/**
	 * Stored and retained data measures, set from outside and never derived here.
	 */
	private long dataSize, retainSize, dataFile, retainFile;

	private String host;

	private long quota;

	private String username, emailNotify;

	/**
	 * Switch values default to "N". Only the exact string "Y" counts as on in the is-methods, so
	 * "y", "yes" or null all read as off.
	 */
	private String enabledMssql = "N";

	private String enabledMsExchange = "N";

	private String enabledOracle = "N";

	private String enabledLotusNotes = "N";

	private String enabledLotusDomino = "N";

	private String enabledMysql = "N";

	private String enabledExchangeMailbox = "N";

	/**
	 * Quotas start at 0; this class makes no limit checks.
	 */
	private int exchangeMailboxQuota = 0;

	private String enabledWinServer2008BareMetal = "N";

	private String enabledShadowProtectBareMetal = "N";

	private String enabledMsVm = "N";

	private int msVmQuota = 0;

	private String enabledVmware = "N";

	private int vmwareQuota = 0;

	private String enabledDeltaBlock = "N";

	private String enabledDeltaMerge = "N";

	private String enabledShadowCopy = "N";

	private String enabledOfflineBackup = "N";

	private String enabledLogoutBackup = "N";

	private String enabledCdp = "N";

	/**
	 * Job counts are int, while byte and file totals are long.
	 */
	private int totalBackupJob;

	private long lastInactiveReport, lastBackupReminderReport;

	private int totalRestoreJob;

	/**
	 * Stays -1 until setIndex assigns a value.
	 */
	private int index = -1;

	private String deduplicate = "N";

	/**
	 * Uncompressed totals start at 0 and are only set here, never summed.
	 */
	private long totalUncompressFileSize = 0, totalRetainUncompress = 0;

	private String enabledNasClient = "N";

	/**
	 * Both lists start empty and non-null, but the setters may replace them with any list, null
	 * included.
	 */
	private java.util.ArrayList profileEntries = new java.util.ArrayList();

	private java.util.ArrayList contacts = new java.util.ArrayList();

	/**
	 * Stays null until setRange runs, so getRange may return null.
	 */
	private DateRange range = null;

	/**
	 * Starts as an empty string rather than null.
	 */
	private String userId = "";

	protected boolean compressedIndex = false;

	private int msExchangeQuota = 0;

	/**
	 * Starts at Long.MAX_VALUE; only a subclass or a class in this package can change it, through
	 * the protected setter.
	 */
	private long fileSizeLimit = Long.MAX_VALUE;

	private boolean excludeNetworkShare = false;

	public boolean equals(Object obj)
	{
		// Equality looks only at name, through StringUtil.equalsNullSafe; other fields such as
		// password and quotas are ignored.
		if (obj != null && obj instanceof Profile)
			return StringUtil.equalsNullSafe(name, ((Profile) obj).getName());
		return false;
	}

	public int hashCode()
	{
		// Uses -1 for a null name and the name's hash otherwise, matching equals, which also
		// compares names only.
		return name == null ? -1 : name.hashCode();
	}

	public String getName()
	{
		// The name may be null; equals and hashCode both handle that case.
		return name;
	}

	/**
	 * Changing the name changes equals and hashCode, so do not rename a profile while it is held
	 * in a HashSet or used as a HashMap key.
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public String getAlias()
	{
		return alias;
	}

	public void setAlias(String alias)
	{
		this.alias = alias;
	}

	/**
	 * The quota is a long with no unit or range checks, and is 0 until set.
	 */
	public long getQuota()
	{
		return quota;
	}

	public void setQuota(long quota)
	{
		this.quota = quota;
	}

	public java.util.Date getExpiryDate()
	{
		return expiryDate;
	}

	/**
	 * The Date is stored by reference, so a caller that later changes the Date it passed also
	 * changes this profile's value.
	 */
	public void setExpiryDate(java.util.Date expiryDate)
	{
		this.expiryDate = expiryDate;
	}

	public java.util.Date getCreationDate()
	{
		return creationDate;
	}

	public void setCreationDate(java.util.Date creationDate)
	{
		this.creationDate = creationDate;
	}

	public long getDataSize()
	{
		return dataSize;
	}

	public void setDataSize(long dataSize)
	{
		this.dataSize = dataSize;
	}

	public long getDataFile()
	{
		return dataFile;
	}

	public void setDataFile(long dataFile)
	{
		this.dataFile = dataFile;
	}

	public long getRetainSize()
	{
		return retainSize;
	}

	public void setRetainSize(long retainSize)
	{
		this.retainSize = retainSize;
	}

	public long getRetainFile()
	{
		return retainFile;
	}

	public void setRetainFile(long retainFile)
	{
		this.retainFile = retainFile;
	}

	public long getTotalUploadSize()
	{
		return totalUploadSize;
	}

	public void setTotalUploadSize(long totalUploadSize)
	{
		this.totalUploadSize = totalUploadSize;
	}

	public long getTotalUploadFile()
	{
		return totalUploadFile;
	}

	public void setTotalUploadFile(long totalUploadFile)
	{
		this.totalUploadFile = totalUploadFile;
	}

	public long getTotalRestoreSize()
	{
		return totalRestoreSize;
	}

	public void setTotalRestoreSize(long totalRestoreSize)
	{
		this.totalRestoreSize = totalRestoreSize;
	}

	public long getTotalRestoreFile()
	{
		return totalRestoreFile;
	}

	public void setTotalRestoreFile(long totalRestoreFile)
	{
		this.totalRestoreFile = totalRestoreFile;
	}

	public long getLastUploadSize()
	{
		return lastUploadSize;
	}

	public void setLastUploadSize(long lastUploadSize)
	{
		this.lastUploadSize = lastUploadSize;
	}

	public long getLastUploadFile()
	{
		return lastUploadFile;
	}

	public void setLastUploadFile(long lastUploadFile)
	{
		this.lastUploadFile = lastUploadFile;
	}

	/**
	 * Raw id only; getTimeZone converts it on demand.
	 */
	public String getTimeZoneId()
	{
		return timeZoneId;
	}

	public void setTimeZoneId(String timeZoneId)
	{
		this.timeZoneId = timeZoneId;
	}

	public String getNote()
	{
		return note;
	}

	public void setNote(String note)
	{
		this.note = note;
	}

	public boolean isEnabledMssql()
	{
		// Putting the literal first means a null value, which the setter allows, returns false
		// instead of throwing.
		return "Y".equals(enabledMssql);
	}

	public String getEnabledMssqlValue()
	{
		return enabledMssql;
	}

	public void setEnabledMssqlValue(String enabledMssql)
	{
		// Accepts any string; nothing here limits the value to "Y" or "N".
		this.enabledMssql = enabledMssql;
	}

	public boolean isEnabledMsExchange()
	{
		return "Y".equals(enabledMsExchange);
	}

	public String getEnabledMsExchangeValue()
	{
		return enabledMsExchange;
	}

	public void setEnabledMsExchangeValue(String enabledMsExchange)
	{
		this.enabledMsExchange = enabledMsExchange;
	}

	public boolean isEnabledOracle()
	{
		return "Y".equals(enabledOracle);
	}

	public String getEnabledOracleValue()
	{
		return enabledOracle;
	}

	public void setEnabledOracleValue(String enabledOracle)
	{
		this.enabledOracle = enabledOracle;
	}

	public boolean isEnabledLotusNotes()
	{
		return "Y".equals(enabledLotusNotes);
	}

	public String getEnabledLotusNotesValue()
	{
		return enabledLotusNotes;
	}

	public void setEnabledLotusNotesValue(String enabledLotusNotes)
	{
		this.enabledLotusNotes = enabledLotusNotes;
	}

	public boolean isEnabledLotusDomino()
	{
		return "Y".equals(enabledLotusDomino);
	}

	public String getEnabledLotusDominoValue()
	{
		return enabledLotusDomino;
	}

	public void setEnabledLotusDominoValue(String enabledLotusDomino)
	{
		this.enabledLotusDomino = enabledLotusDomino;
	}

	public boolean isEnabledMysql()
	{
		return "Y".equals(enabledMysql);
	}

	public String getEnabledMysqlValue()
	{
		return enabledMysql;
	}

	public void setEnabledMysqlValue(String enabledMysql)
	{
		this.enabledMysql = enabledMysql;
	}

	public boolean isEnabledDeltaBlock()
	{
		return "Y".equals(enabledDeltaBlock);
	}

	public String getEnabledDeltaBlockValue()
	{
		return enabledDeltaBlock;
	}

	public void setEnabledDeltaBlockValue(String enabledDeltaBlock)
	{
		this.enabledDeltaBlock = enabledDeltaBlock;
	}

	public boolean isEnabledDeltaMerge()
	{
		return "Y".equals(enabledDeltaMerge);
	}

	public String getEnabledDeltaMergeValue()
	{
		return enabledDeltaMerge;
	}

	public void setEnabledDeltaMergeValue(String enabledDeltaMerge)
	{
		this.enabledDeltaMerge = enabledDeltaMerge;
	}

	public boolean isEnabledShadowCopy()
	{
		return "Y".equals(enabledShadowCopy);
	}

	public String getEnabledShadowCopyValue()
	{
		return enabledShadowCopy;
	}

	public void setEnabledShadowCopyValue(String enabledShadowCopy)
	{
		this.enabledShadowCopy = enabledShadowCopy;
	}

	public boolean isEnabledOfflineBackup()
	{
		return "Y".equals(enabledOfflineBackup);
	}

	public String getEnabledOfflineBackupValue()
	{
		return enabledOfflineBackup;
	}

	public void setEnabledOfflineBackupValue(String enabledOfflineBackup)
	{
		this.enabledOfflineBackup = enabledOfflineBackup;
	}

	public boolean isEnabledLogoutBackup()
	{
		return "Y".equals(enabledLogoutBackup);
	}

	public String getEnabledLogoutBackupValue()
	{
		return enabledLogoutBackup;
	}

	public void setEnabledLogoutBackupValue(String enabledLogoutBackup)
	{
		this.enabledLogoutBackup = enabledLogoutBackup;
	}

	public String getHost()
	{
		return host;
	}

	public void setHost(String host)
	{
		this.host = host;
	}

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public String getEmailNotify()
	{
		return emailNotify;
	}

	public void setEmailNotify(String emailNotify)
	{
		this.emailNotify = emailNotify;
	}

	public String getLanguage()
	{
		return language;
	}

	public void setLanguage(String language)
	{
		this.language = language;
	}

	public String getDestinationPath()
	{
		return destinationPath;
	}

	public void setDestinationPath(String destinationPath)
	{
		this.destinationPath = destinationPath;
	}

	public java.util.Date getLastBackupDate()
	{
		return lastBackupDate;
	}

	public void setLastBackupDate(java.util.Date lastBackupDate)
	{
		this.lastBackupDate = lastBackupDate;
	}

	public java.util.ArrayList getContacts()
	{
		// Returns the list itself, so changes made by callers show up in this profile.
		return contacts;
	}

	public void setContacts(java.util.ArrayList contacts)
	{
		// The new list is kept as given, not copied.
		this.contacts = contacts;
	}

	public java.util.ArrayList getProfileEntries()
	{
		// Also returned directly, so sorting or removing through it changes this profile's own
		// entries.
		return profileEntries;
	}
	
	public BackupSet findProfileEntry (String sessionId) {
		// Linear scan that returns the first backup set whose session id equals the argument, or
		// null if none does. Each entry must be a BackupSet with a non-null session id.
		for (int i = 0; i < profileEntries.size() ; i++) {
			BackupSet backupSet = (BackupSet)profileEntries.get(i);
			// A null argument matches nothing, so the method returns null.
			if (backupSet.getSessionId().equals(sessionId)) {
				return backupSet;
			}
		}

		return null;
	}

	public void setProfileEntries(java.util.ArrayList profileEntries)
	{
		// Replacing the list also changes what findProfileEntry and updateProfileEntries scan.
		this.profileEntries = profileEntries;
	}

	public String toString()
	{
		// Returns fixed text, so printing a profile never shows its name or password.
		return "Profile";
	}

	public void setTotalBackupJob(int totalBackupJob)
	{
		this.totalBackupJob = totalBackupJob;
	}

	public int getTotalBackupJob()
	{
		return totalBackupJob;
	}

	/**
	 * Stored as a long with no conversion; the unit is whatever the caller uses.
	 */
	public void setLastInactiveReport(long lastInactiveReport)
	{
		this.lastInactiveReport = lastInactiveReport;
	}

	public long getLastInactiveReport()
	{
		return lastInactiveReport;
	}

	public void setTotalRestoreJob(int totalRestoreJob)
	{
		this.totalRestoreJob = totalRestoreJob;
	}

	public int getTotalRestoreJob()
	{
		return totalRestoreJob;
	}

	public void setLastBackupReminderReport(long lastBackupReminderReport)
	{
		this.lastBackupReminderReport = lastBackupReminderReport;
	}

	public long getLastBackupReminderReport()
	{
		return lastBackupReminderReport;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public int getIndex()
	{
		// Returns -1 if setIndex was never called.
		return index;
	}

	public long getTotalUncompressFileSize()
	{
		return totalUncompressFileSize;
	}

	public void setTotalUncompressFileSize(long totalUncompressFileSize)
	{
		this.totalUncompressFileSize = totalUncompressFileSize;
	}

	public long getTotalRetainUncompress()
	{
		return totalRetainUncompress;
	}

	public void setTotalRetainUncompress(long totalRetainUncompress)
	{
		this.totalRetainUncompress = totalRetainUncompress;
	}

	public boolean isEnabledCdp()
	{
		return "Y".equals(enabledCdp);
	}

	public String getEnabledCdpValue()
	{
		return enabledCdp;
	}

	public void setEnabledCdpValue(String enabledCdp)
	{
		this.enabledCdp = enabledCdp;
	}

	/**
	 * Returns the raw switch string, since this switch has no is-method.
	 */
	public String getEnabledNasClient()
	{
		return enabledNasClient;
	}

	public void setEnabledNasClient(String enabledNasClient)
	{
		this.enabledNasClient = enabledNasClient;
	}

	/**
	 * Merges delta settings from newProfileEntries into existing entries that share a session id,
	 * checking every pair, so the cost is n times m. New entries with no match are not added, and
	 * existing entries with no match keep their settings. If the new list holds two entries with
	 * the same id, the later one wins. Example: existing ids A and B, with new ids B and C, update
	 * only B.
	 */
	public void updateProfileEntries(java.util.ArrayList newProfileEntries)
	{
		// loop through original profile entries
		for (int i = 0; i < profileEntries.size(); i++)
		{
			BackupSet backupSet = (BackupSet) profileEntries.get(i);

			// loop through new profile entries
			for (int j = 0; j < newProfileEntries.size(); j++)
			{
				// Each entry in either list must be a BackupSet, or the cast throws
				// ClassCastException.
				BackupSet newBackupSet = (BackupSet) newProfileEntries.get(j);

				// for the same backup set
				if (backupSet.getSessionId().equals(newBackupSet.getSessionId()))
				{
					// copy minimum delta file size
					backupSet.setMinDeltaFileSize(newBackupSet.getMinDeltaFileSize());

					// copy delta block setting
					backupSet.setDeltaBlockEnabled(newBackupSet.isDeltaBlockEnabled());

					// copy delta block size
					backupSet.setDeltaBlockSize(newBackupSet.getDeltaBlockSize());

					// copy delta merge setting
					backupSet.setDeltaMergeEnabled(newBackupSet.isDeltaMergeEnabled());

					// copy maximum number of deltas
					backupSet.setMaxDeltaNo(newBackupSet.getMaxDeltaNo());

					// copy maximum delta ratio
					backupSet.setMaxDeltaRatio(newBackupSet.getMaxDeltaRatio());

					// copy delta schedule settings
					backupSet.setWeeklyDelta(newBackupSet.getWeeklyDelta());
					backupSet.setMonthlyDelta(newBackupSet.getMonthlyDelta());

					// copy default delta type
					backupSet.setDefaultDeltaType(newBackupSet.getDefaultDeltaType());
				}
			}
		}
	}

	public void setRange(long last, long next)
	{
		// Each call replaces the range with a new DateRange built from the two values, in this
		// order.
		range = new DateRange(last, next);
	}

	public DateRange getRange()
	{
		return range;
	}

	public boolean isEnabledWinServer2008BareMetal()
	{
		return "Y".equals(enabledWinServer2008BareMetal);
	}

	public String getEnabledWinServer2008BareMetalValue()
	{
		return enabledWinServer2008BareMetal;
	}

	public void setEnabledWinServer2008BareMetalValue(String enabledWinServer2008BareMetal)
	{
		this.enabledWinServer2008BareMetal = enabledWinServer2008BareMetal;
	}

	public boolean isEnabledShadowProtectBareMetal()
	{
		return "Y".equals(enabledShadowProtectBareMetal);
	}

	public String getEnabledShadowProtectBareMetalValue()
	{
		return enabledShadowProtectBareMetal;
	}

	public void setEnabledShadowProtectBareMetalValue(String enabledShadowProtectBareMetal)
	{
		this.enabledShadowProtectBareMetal = enabledShadowProtectBareMetal;
	}

	/**
	 * Stored as an int, unlike the long account quota.
	 */
	public void setMsVmQuota(int msVmQuota)
	{
		this.msVmQuota = msVmQuota;
	}

	public int getMsVmQuota()
	{
		return msVmQuota;
	}

	/**
	 * Like the NAS client switch, the VM switches expose only the raw string, so callers compare
	 * it themselves.
	 */
	public String getEnabledMsVm()
	{
		return enabledMsVm;
	}

	public void setEnabledMsVm(String enabledMsVm)
	{
		this.enabledMsVm = enabledMsVm;
	}

	public void setVmwareQuota(int vmwareQuota)
	{
		this.vmwareQuota = vmwareQuota;
	}

	public int getVmwareQuota()
	{
		return vmwareQuota;
	}

	public String getEnabledVmware()
	{
		return enabledVmware;
	}

	public void setEnabledVmware(String enabledVmware)
	{
		this.enabledVmware = enabledVmware;
	}

	public int getExchangeMailboxQuota()
	{
		return exchangeMailboxQuota;
	}

	public void setExchangeMailboxQuota(int exchangeMailboxQuota)
	{
		this.exchangeMailboxQuota = exchangeMailboxQuota;
	}

	public boolean isEnabledExchangeMailbox()
	{
		// The Exchange mailbox switch and its int quota are separate fields; setting one never
		// touches the other.
		return "Y".equals(enabledExchangeMailbox);
	}

	public String getEnabledExchangeMailboxValue()
	{
		return enabledExchangeMailbox;
	}

	public void setEnabledExchangeMailboxValue(String enabledExchangeMailbox)
	{
		this.enabledExchangeMailbox = enabledExchangeMailbox;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public TimeZone getTimeZone()
	{
		// Resolved from the stored id through DateTimeUtil on every call; no TimeZone is cached
		// here.
		return DateTimeUtil.getTimeZone(timeZoneId);
	}

	public void setMsExchangeQuota(int msExchangeQuota)
	{
		this.msExchangeQuota = msExchangeQuota;
	}

	public int getMsExchangeQuota()
	{
		return msExchangeQuota;
	}

	/**
	 * Protected, so only subclasses and classes in this package can change the limit.
	 */
	protected void setFileSizeLimit(long fileSizeLimit)
	{
		this.fileSizeLimit = fileSizeLimit;
	}

	/**
	 * Defaults to false; like the size limit, only subclasses or package classes can set it.
	 */
	protected void setExcludeNetworkShare(boolean excludeNetworkShare)
	{
		this.excludeNetworkShare = excludeNetworkShare;
	}
}

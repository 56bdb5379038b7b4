package com.ixdaria.client;

import java.util.TimeZone;

public class Profile
{
	public static final String[] PROMPT_OPTIONS = { "Auto", "Prompt", "Never" };

	private String name, password, alias, language, destinationPath, note, timeZoneId;

	private long startTime, endTime, nextRunTime, lastModifiedTime, lastUploadSize, lastUploadFile;

	private java.util.Date creationDate, expiryDate;

	private java.util.Date lastBackupDate;

	private long usedSpace, freeSpace, totalSpace, availableSpace;

	private String host;

	private long quota;

	private String username, emailNotify;

	private String encrypted = "N";

	private String compressed = "N";

	private String incremental = "N";

	private String scheduled = "N";

	private String verify = "N";

	private String overwrite = "N";

	private String alwaysRun = "N";

	private int maxFiles = 0;

	private String mirror = "N";

	private String syncEnabled = "N";

	private String keyFile = "N";

	private int maxVersions = 0;

	private String logLevel = "N";

	private int threadCount = 0;

	private String notify = "N";

	private String includeSubfolders = "N";

	private String checksum = "N";

	private String skipLocked = "N";

	private String retainAll = "N";

	private String readOnly = "N";

	private int totalBackupJob;

	private long lastInactiveReport, lastBackupReminderReport;

	private int totalRestoreJob;

	private int index = -1;

	private String deduplicate = "N";

	private long lastRunTime = 0, nextDueTime = 0;

	private String label = "N";

	private java.util.ArrayList profileEntries = new java.util.ArrayList();

	private java.util.ArrayList contacts = new java.util.ArrayList();

	private DateRange range = null;

	private String userId = "";

	protected boolean loaded = false;

	private int retryCount = 0;

	private long timeout = Long.MAX_VALUE;

	private boolean ready = false;

	public boolean equals(Object obj)
	{
		if (obj != null && obj instanceof Profile)
			return StringUtil.equalsNullSafe(name, ((Profile) obj).getName());
		return false;
	}

	public int hashCode()
	{
		return name == null ? -1 : name.hashCode();
	}

	public String getName()
	{
		return name;
	}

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

	public long getUsedSpace()
	{
		return usedSpace;
	}

	public void setUsedSpace(long usedSpace)
	{
		this.usedSpace = usedSpace;
	}

	public long getTotalSpace()
	{
		return totalSpace;
	}

	public void setTotalSpace(long totalSpace)
	{
		this.totalSpace = totalSpace;
	}

	public long getFreeSpace()
	{
		return freeSpace;
	}

	public void setFreeSpace(long freeSpace)
	{
		this.freeSpace = freeSpace;
	}

	public long getAvailableSpace()
	{
		return availableSpace;
	}

	public void setAvailableSpace(long availableSpace)
	{
		this.availableSpace = availableSpace;
	}

	public long getStartTime()
	{
		return startTime;
	}

	public void setStartTime(long startTime)
	{
		this.startTime = startTime;
	}

	public long getEndTime()
	{
		return endTime;
	}

	public void setEndTime(long endTime)
	{
		this.endTime = endTime;
	}

	public long getNextRunTime()
	{
		return nextRunTime;
	}

	public void setNextRunTime(long nextRunTime)
	{
		this.nextRunTime = nextRunTime;
	}

	public long getLastModifiedTime()
	{
		return lastModifiedTime;
	}

	public void setLastModifiedTime(long lastModifiedTime)
	{
		this.lastModifiedTime = lastModifiedTime;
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

	public boolean isEncrypted()
	{
		return "Y".equals(encrypted);
	}

	public String getEncryptedValue()
	{
		return encrypted;
	}

	public void setEncryptedValue(String encrypted)
	{
		this.encrypted = encrypted;
	}

	public boolean isCompressed()
	{
		return "Y".equals(compressed);
	}

	public String getCompressedValue()
	{
		return compressed;
	}

	public void setCompressedValue(String compressed)
	{
		this.compressed = compressed;
	}

	public boolean isIncremental()
	{
		return "Y".equals(incremental);
	}

	public String getIncrementalValue()
	{
		return incremental;
	}

	public void setIncrementalValue(String incremental)
	{
		this.incremental = incremental;
	}

	public boolean isScheduled()
	{
		return "Y".equals(scheduled);
	}

	public String getScheduledValue()
	{
		return scheduled;
	}

	public void setScheduledValue(String scheduled)
	{
		this.scheduled = scheduled;
	}

	public boolean isVerify()
	{
		return "Y".equals(verify);
	}

	public String getVerifyValue()
	{
		return verify;
	}

	public void setVerifyValue(String verify)
	{
		this.verify = verify;
	}

	public boolean isOverwrite()
	{
		return "Y".equals(overwrite);
	}

	public String getOverwriteValue()
	{
		return overwrite;
	}

	public void setOverwriteValue(String overwrite)
	{
		this.overwrite = overwrite;
	}

	public boolean isNotify()
	{
		return "Y".equals(notify);
	}

	public String getNotifyValue()
	{
		return notify;
	}

	public void setNotifyValue(String notify)
	{
		this.notify = notify;
	}

	public boolean isIncludeSubfolders()
	{
		return "Y".equals(includeSubfolders);
	}

	public String getIncludeSubfoldersValue()
	{
		return includeSubfolders;
	}

	public void setIncludeSubfoldersValue(String includeSubfolders)
	{
		this.includeSubfolders = includeSubfolders;
	}

	public boolean isChecksum()
	{
		return "Y".equals(checksum);
	}

	public String getChecksumValue()
	{
		return checksum;
	}

	public void setChecksumValue(String checksum)
	{
		this.checksum = checksum;
	}

	public boolean isSkipLocked()
	{
		return "Y".equals(skipLocked);
	}

	public String getSkipLockedValue()
	{
		return skipLocked;
	}

	public void setSkipLockedValue(String skipLocked)
	{
		this.skipLocked = skipLocked;
	}

	public boolean isRetainAll()
	{
		return "Y".equals(retainAll);
	}

	public String getRetainAllValue()
	{
		return retainAll;
	}

	public void setRetainAllValue(String retainAll)
	{
		this.retainAll = retainAll;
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
		return contacts;
	}

	public void setContacts(java.util.ArrayList contacts)
	{
		this.contacts = contacts;
	}

	public java.util.ArrayList getProfileEntries()
	{
		return profileEntries;
	}
	
	public BackupSet findProfileEntry (String sessionId) {
		for (int i = 0; i < profileEntries.size() ; i++) {
			BackupSet backupSet = (BackupSet)profileEntries.get(i);
			if (backupSet.getSessionId().equals(sessionId)) {
				return backupSet;
			}
		}

		return null;
	}

	public void setProfileEntries(java.util.ArrayList profileEntries)
	{
		this.profileEntries = profileEntries;
	}

	public String toString()
	{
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
		return index;
	}

	public long getLastRunTime()
	{
		return lastRunTime;
	}

	public void setLastRunTime(long lastRunTime)
	{
		this.lastRunTime = lastRunTime;
	}

	public long getNextDueTime()
	{
		return nextDueTime;
	}

	public void setNextDueTime(long nextDueTime)
	{
		this.nextDueTime = nextDueTime;
	}

	public boolean isReadOnly()
	{
		return "Y".equals(readOnly);
	}

	public String getReadOnlyValue()
	{
		return readOnly;
	}

	public void setReadOnlyValue(String readOnly)
	{
		this.readOnly = readOnly;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public void updateProfileEntries(java.util.ArrayList newProfileEntries)
	{
		// loop through original profile entries
		for (int i = 0; i < profileEntries.size(); i++)
		{
			BackupSet backupSet = (BackupSet) profileEntries.get(i);

			// loop through new profile entries
			for (int j = 0; j < newProfileEntries.size(); j++)
			{
				BackupSet newBackupSet = (BackupSet) newProfileEntries.get(j);

				// for the same backup set
				if (backupSet.getSessionId().equals(newBackupSet.getSessionId()))
				{
					// copy split size
					backupSet.setSplitSize(newBackupSet.getSplitSize());

					// copy verify on backup setting
					backupSet.setVerifyOnBackup(newBackupSet.isVerifyOnBackup());

					// copy max files setting
					backupSet.setMaxFiles(newBackupSet.getMaxFiles());

					// copy deduplicate value
					backupSet.setDeduplicate(newBackupSet.isDeduplicateEnabled());

					// copy retryLimit value
					backupSet.setRetryLimit(newBackupSet.getRetryLimit());

					// copy retryDelay value
					backupSet.setRetryDelay(newBackupSet.getRetryDelay());

					// copy delta schedule settings
					backupSet.setWeeklyDelta(newBackupSet.getWeeklyDelta());
					backupSet.setMonthlyDelta(newBackupSet.getMonthlyDelta());

					// copy data type settings
					backupSet.setDataType(newBackupSet.getDataType());
				}
			}
		}
	}

	public void setRange(long last, long next)
	{
		range = new DateRange(last, next);
	}

	public DateRange getRange()
	{
		return range;
	}

	public boolean isMirror()
	{
		return "Y".equals(mirror);
	}

	public String getMirrorValue()
	{
		return mirror;
	}

	public void setMirrorValue(String mirror)
	{
		this.mirror = mirror;
	}

	public boolean isSyncEnabled()
	{
		return "Y".equals(syncEnabled);
	}

	public String getSyncEnabledValue()
	{
		return syncEnabled;
	}

	public void setSyncEnabledValue(String syncEnabled)
	{
		this.syncEnabled = syncEnabled;
	}

	public void setMaxVersions(int maxVersions)
	{
		this.maxVersions = maxVersions;
	}

	public int getMaxVersions()
	{
		return maxVersions;
	}

	public String getKeyFile()
	{
		return keyFile;
	}

	public void setKeyFile(String keyFile)
	{
		this.keyFile = keyFile;
	}

	public void setThreadCount(int threadCount)
	{
		this.threadCount = threadCount;
	}

	public int getThreadCount()
	{
		return threadCount;
	}

	public String getLogLevel()
	{
		return logLevel;
	}

	public void setLogLevel(String logLevel)
	{
		this.logLevel = logLevel;
	}

	public int getMaxFiles()
	{
		return maxFiles;
	}

	public void setMaxFiles(int maxFiles)
	{
		this.maxFiles = maxFiles;
	}

	public boolean isAlwaysRun()
	{
		return "Y".equals(alwaysRun);
	}

	public String getAlwaysRunValue()
	{
		return alwaysRun;
	}

	public void setAlwaysRunValue(String alwaysRun)
	{
		this.alwaysRun = alwaysRun;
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
		return DateTimeUtil.getTimeZone(timeZoneId);
	}

	public void setRetryCount(int retryCount)
	{
		this.retryCount = retryCount;
	}

	public int getRetryCount()
	{
		return retryCount;
	}

	protected void setTimeout(long timeout)
	{
		this.timeout = timeout;
	}

	protected void setReady(boolean ready)
	{
		this.ready = ready;
	}
}

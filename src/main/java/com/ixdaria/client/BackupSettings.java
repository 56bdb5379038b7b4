package com.ixdaria.client;

import java.util.ArrayList;
import java.util.Iterator;

public class BackupSettings
{
	private int timeout;
	private int threads;
	private boolean enabled;
	private String volumeMode;

	private ArrayList excludes;
	private ArrayList sources;

	private String prefix;
	private boolean deleteOld;
	private boolean compressed;
	private long interval;
	private boolean verify;
	private long sizeLimit;
	private boolean encrypted;
	private int retryCount;

	public BackupSettings()
	{
		this.timeout = 60;
		this.threads = 10;
		this.enabled = true;
		this.volumeMode = "all-volume";

		this.excludes = new ArrayList();
		this.sources = new ArrayList();

		this.prefix = "";
		this.deleteOld = false;
		this.compressed = false;
		this.interval = 0L;
		this.verify = false;
		this.sizeLimit = 0L;
		this.encrypted = false;
		this.retryCount = 0;
	}

	public BackupSettings(int timeout, int threads, boolean enabled, String volumeMode, ArrayList excludes,
			ArrayList sources, String prefix, boolean deleteOld, boolean compressed, long interval, boolean verify,
			long sizeLimit, boolean encrypted, int retryCount)
	{
		this.timeout = timeout;
		this.threads = threads;
		this.enabled = enabled;
		this.volumeMode = volumeMode;
		this.excludes = excludes;
		this.sources = sources;
		this.prefix = prefix;
		this.deleteOld = deleteOld;
		this.compressed = compressed;
		this.interval = interval;
		this.verify = verify;
		this.sizeLimit = sizeLimit;
		this.encrypted = encrypted;
		this.retryCount = retryCount;
	}

	public BackupSettings(BackupSettings backupsettings)
	{
		this(backupsettings.timeout, backupsettings.threads, backupsettings.enabled, backupsettings.volumeMode,
				copyStrings(backupsettings.excludes), copySources(backupsettings.sources), backupsettings.prefix,
				backupsettings.deleteOld, backupsettings.compressed, backupsettings.interval, backupsettings.verify,
				backupsettings.sizeLimit, backupsettings.encrypted, backupsettings.retryCount);
	}

	public Object clone()
	{
		return new BackupSettings(this);
	}

	private static ArrayList copyStrings(ArrayList arraylist)
	{
		ArrayList arraylist1 = new ArrayList();
		for(int i = 0; i < arraylist.size(); i++)
			arraylist1.add((String) arraylist.get(i));

		return arraylist1;
	}

	private static ArrayList copySources(ArrayList arraylist)
	{
		ArrayList arraylist1 = new ArrayList();
		Filter filter;
		for(Iterator iterator = arraylist.iterator(); iterator.hasNext(); arraylist1.add(filter.clone()))
			filter = (Filter) iterator.next();

		return arraylist1;
	}

	public boolean equals(Object obj)
	{
		if(obj == null || !(obj instanceof BackupSettings))
			return false;
		boolean flag = timeout == ((BackupSettings) obj).timeout;
		boolean flag1 = threads == ((BackupSettings) obj).threads;
		boolean flag2 = enabled == ((BackupSettings) obj).isEnabled();
		boolean flag3 = StringUtil.equalsNullSafe(volumeMode, ((BackupSettings) obj).volumeMode);
		boolean flag4 = excludes.equals(((BackupSettings) obj).excludes);
		boolean flag5 = sources.equals(((BackupSettings) obj).sources);
		boolean flag6 = StringUtil.equalsNullSafe(prefix, ((BackupSettings) obj).prefix);
		boolean flag7 = deleteOld == ((BackupSettings) obj).deleteOld;
		boolean flag8 = compressed == ((BackupSettings) obj).compressed;
		boolean flag9 = interval == ((BackupSettings) obj).interval;
		boolean flag10 = verify == ((BackupSettings) obj).verify;
		boolean flag11 = sizeLimit == ((BackupSettings) obj).sizeLimit;
		boolean flag12 = encrypted == ((BackupSettings) obj).encrypted;
		boolean flag13 = retryCount == ((BackupSettings) obj).retryCount;
		return flag && flag1 && flag3 && flag2 && flag4 && flag5 && flag6 && flag7 && flag8 && flag9 && flag10 && flag11
				&& flag12 && flag13;
	}

	public int hashCode()
	{
		return volumeMode == null ? -1 : volumeMode.hashCode();
	}

	public ArrayList getExcludes()
	{
		return excludes;
	}

	public ArrayList getSources()
	{
		return sources;
	}

	public String getPrefix()
	{
		return prefix;
	}

	public long getInterval()
	{
		return interval;
	}

	public int getRetryCount()
	{
		return retryCount;
	}

	public boolean isCompressed()
	{
		return compressed;
	}

	public boolean isEncrypted()
	{
		return encrypted;
	}

	public boolean isVerify()
	{
		return verify;
	}

	public long getSizeLimit()
	{
		return sizeLimit;
	}

	public int getThreads()
	{
		return threads;
	}

	public int getTimeout()
	{
		return timeout;
	}

	public String getVolumeMode()
	{
		return volumeMode;
	}

	public boolean isDeleteOld()
	{
		return deleteOld;
	}

	public boolean isEnabled()
	{
		return enabled;
	}
}

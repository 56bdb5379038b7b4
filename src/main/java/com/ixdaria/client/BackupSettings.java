/*
 * Holds one set of backup options: time-mark and update intervals, a system-file exclusion flag, a
 * type string, source and filter lists, a computer name, an enable flag, and CPU, network and
 * other idle checks with their thresholds. The no-argument constructor fills fixed defaults, and
 * the full constructor stores each value as given. The copy constructor and clone() build a copy
 * with new lists. equals() compares every field, while hashCode() uses the type string alone,
 * which keeps equal objects on equal hashes. There are no setters, so after construction only the
 * lists returned by the getters can change.
 */
package com.ixdaria.client;

import java.util.ArrayList;
import java.util.Iterator;

public class BackupSettings
{
	private int timeMarkInterval;
	private int minUpdateInterval;
	private boolean excludeSystemFiles;
	private String cdpType;

	/**
	 * Holds source entries as String objects; copyStrings casts each one, so another element type
	 * makes a copy throw ClassCastException.
	 */
	private ArrayList selectedSources;
	/**
	 * Holds Filter objects; copies replace each one with its clone() result.
	 */
	private ArrayList filters;

	private String cdpComputerName;
	private boolean enabledCdp;
	private boolean considerCpu;
	private long idleCpuThreshold;
	private boolean considerNetwork;
	private long idleNetworkThreshold;
	private boolean considerIpt;
	private int idleObserveSeconds;

	/**
	 * Defaults are 60 and 10 for the two intervals, system files excluded, type "all-volume",
	 * empty lists and name, and every flag and idle value off or zero.
	 */
	public BackupSettings()
	{
		this.timeMarkInterval = 60;
		this.minUpdateInterval = 10;
		this.excludeSystemFiles = true;
		this.cdpType = "all-volume";

		this.selectedSources = new ArrayList();
		this.filters = new ArrayList();

		this.cdpComputerName = "";
		this.enabledCdp = false;
		this.considerCpu = false;
		this.idleCpuThreshold = 0L;
		this.considerNetwork = false;
		this.idleNetworkThreshold = 0L;
		this.considerIpt = false;
		this.idleObserveSeconds = 0;
	}

	/**
	 * Stores both lists by reference, so later changes the caller makes to them show up here; use
	 * the copy constructor for an independent copy.
	 */
	public BackupSettings(int timeMarkInterval, int minUpdateInterval, boolean excludeSystemFiles, String cdpType, ArrayList selectedSources,
			ArrayList filters, String cdpComputerName, boolean enabledCdp, boolean considerCpu, long idleCpuThreshold, boolean considerNetwork,
			long idleNetworkThreshold, boolean considerIpt, int idleObserveSeconds)
	{
		this.timeMarkInterval = timeMarkInterval;
		this.minUpdateInterval = minUpdateInterval;
		this.excludeSystemFiles = excludeSystemFiles;
		this.cdpType = cdpType;
		this.selectedSources = selectedSources;
		this.filters = filters;
		this.cdpComputerName = cdpComputerName;
		this.enabledCdp = enabledCdp;
		this.considerCpu = considerCpu;
		this.idleCpuThreshold = idleCpuThreshold;
		this.considerNetwork = considerNetwork;
		this.idleNetworkThreshold = idleNetworkThreshold;
		this.considerIpt = considerIpt;
		this.idleObserveSeconds = idleObserveSeconds;
	}

	public BackupSettings(BackupSettings backupsettings)
	{
		// Builds new lists. Source strings are shared, since String is immutable, and each filter
		// is replaced by its clone(), so changing a list on the copy does not touch the source.
		this(backupsettings.timeMarkInterval, backupsettings.minUpdateInterval, backupsettings.excludeSystemFiles, backupsettings.cdpType,
				copyStrings(backupsettings.selectedSources), copyFilters(backupsettings.filters), backupsettings.cdpComputerName,
				backupsettings.enabledCdp, backupsettings.considerCpu, backupsettings.idleCpuThreshold, backupsettings.considerNetwork,
				backupsettings.idleNetworkThreshold, backupsettings.considerIpt, backupsettings.idleObserveSeconds);
	}

	/**
	 * Returns a copy built by the copy constructor, with fresh lists.
	 */
	public Object clone()
	{
		return new BackupSettings(this);
	}

	/**
	 * Copies element by element into a new list in the same order; an empty input gives an empty
	 * list.
	 */
	private static ArrayList copyStrings(ArrayList arraylist)
	{
		ArrayList arraylist1 = new ArrayList();
		for(int i = 0; i < arraylist.size(); i++)
			arraylist1.add((String) arraylist.get(i));

		return arraylist1;
	}

	private static ArrayList copyFilters(ArrayList arraylist)
	{
		ArrayList arraylist1 = new ArrayList();
		Filter filter;
		// The for-update clause runs after the body, so each filter is first read from the
		// iterator and then its clone is appended, keeping the original order.
		for(Iterator iterator = arraylist.iterator(); iterator.hasNext(); arraylist1.add(filter.clone()))
			filter = (Filter) iterator.next();

		return arraylist1;
	}

	/**
	 * Equal only when all fourteen fields match: primitives with ==, the two strings through
	 * StringUtil.equalsNullSafe, and the lists through ArrayList.equals, which compares elements
	 * in order, so the same filters in another order are unequal.
	 */
	public boolean equals(Object obj)
	{
		if(obj == null || !(obj instanceof BackupSettings))
			return false;
		boolean flag = timeMarkInterval == ((BackupSettings) obj).timeMarkInterval;
		boolean flag1 = minUpdateInterval == ((BackupSettings) obj).minUpdateInterval;
		boolean flag2 = excludeSystemFiles == ((BackupSettings) obj).isExcludeSystemFiles();
		boolean flag3 = StringUtil.equalsNullSafe(cdpType, ((BackupSettings) obj).cdpType);
		boolean flag4 = selectedSources.equals(((BackupSettings) obj).selectedSources);
		boolean flag5 = filters.equals(((BackupSettings) obj).filters);
		boolean flag6 = StringUtil.equalsNullSafe(cdpComputerName, ((BackupSettings) obj).cdpComputerName);
		boolean flag7 = enabledCdp == ((BackupSettings) obj).enabledCdp;
		boolean flag8 = considerCpu == ((BackupSettings) obj).considerCpu;
		boolean flag9 = idleCpuThreshold == ((BackupSettings) obj).idleCpuThreshold;
		boolean flag10 = considerNetwork == ((BackupSettings) obj).considerNetwork;
		boolean flag11 = idleNetworkThreshold == ((BackupSettings) obj).idleNetworkThreshold;
		boolean flag12 = considerIpt == ((BackupSettings) obj).considerIpt;
		boolean flag13 = idleObserveSeconds == ((BackupSettings) obj).idleObserveSeconds;
		return flag && flag1 && flag3 && flag2 && flag4 && flag5 && flag6 && flag7 && flag8 && flag9 && flag10 && flag11
				&& flag12 && flag13;
	}

	/**
	 * Only cdpType feeds the hash, with -1 for null. Objects equal under equals() share cdpType,
	 * so they share this hash, while settings that differ only in other fields collide.
	 */
	public int hashCode()
	{
		return cdpType == null ? -1 : cdpType.hashCode();
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it alter this object and
	 * its equals() result.
	 */
	public ArrayList getSelectedSources()
	{
		return selectedSources;
	}

	public ArrayList getFilters()
	{
		return filters;
	}

	public String getCdpComputerName()
	{
		return cdpComputerName;
	}

	public long getIdleCpuThreshold()
	{
		return idleCpuThreshold;
	}

	public int getIdleObserveSeconds()
	{
		return idleObserveSeconds;
	}

	public boolean isConsiderCpu()
	{
		return considerCpu;
	}

	public boolean isConsiderIpt()
	{
		return considerIpt;
	}

	public boolean isConsiderNetwork()
	{
		return considerNetwork;
	}

	public long getIdleNetworkThreshold()
	{
		return idleNetworkThreshold;
	}

	public int getMinUpdateInterval()
	{
		return minUpdateInterval;
	}

	public int getTimeMarkInterval()
	{
		return timeMarkInterval;
	}

	public String getCdpType()
	{
		return cdpType;
	}

	public boolean isEnabledCdp()
	{
		return enabledCdp;
	}

	public boolean isExcludeSystemFiles()
	{
		return excludeSystemFiles;
	}
}

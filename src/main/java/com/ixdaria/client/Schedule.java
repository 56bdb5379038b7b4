/*
 * Base for backup schedules. It holds a backup type, an optional interval, a time and an active
 * flag, and leaves id and name to subclasses; toString includes all of these.
 */
package com.ixdaria.client;

public abstract class Schedule
{
	protected String backupType;

	protected int interval; // -1 when no interval is set

	protected ScheduleTime time;

	protected boolean hasInterval = false;

	protected boolean active = false;

	public Schedule()
	{
		this("");
	}

	public Schedule(String backupType)
	{
		this(backupType, -1);
	}

	public Schedule(String backupType, int interval)
	{
		this.backupType = backupType;
		this.interval = interval;

		// hasInterval is fixed here from the constructor's interval; later direct writes to
		// interval do not update it.
		hasInterval = interval != -1 ? true : false;
	}

	public String getBackupType()
	{
		return backupType;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	public boolean isActive()
	{
		return active;
	}

	public abstract String getId();

	public abstract String getName();

	public int getInterval()
	{
		return interval;
	}

	public String toString()
	{
		return "Schedule \"" + getName() + "\"" + " ID = " + getId() + " Backup Interval = " + getInterval() + " Backup Type = " + getBackupType();
	}
}

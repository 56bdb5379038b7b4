/*
 * Schedule that runs on chosen weekdays, at a fixed time or by interval. Its constructors chain
 * down to the fullest one, which fills a Sunday-first day array and parses the time strings into a
 * ScheduleTime. clone copies each field into a fresh default instance. equals compares every
 * field, including days, time, backup type, interval and active.
 */
package com.ixdaria.client;

public class WeeklySchedule extends Schedule
{
	private String id, name;

	/**
	 * Index 0 is Sunday and 6 is Saturday, in constructor argument order.
	 */
	private boolean[] days;

	/**
	 * Creates a default weekly schedule.
	 */
	public WeeklySchedule()
	{
		// The default has all seven days, hour "8", minute "0", second "-1", active set, and an id
		// taken from the current time.
		this("WEEKLY-SCHEDULE", true, true, true, true, true, true, true, "8", "0", "-1", true); 
	}

	public WeeklySchedule(String name, boolean sunday, boolean monday, boolean tuesday, boolean wednesday, boolean thursday, boolean friday, boolean saturday, String hour, String minute,
						  String second, boolean active)
	{
		// The id is the current time in milliseconds as decimal text, so two schedules made in the
		// same millisecond share an id.
		this(Long.toString(System.currentTimeMillis()), name, sunday, monday, tuesday, wednesday, thursday, friday, saturday, hour, minute, second, active);
	}

	public WeeklySchedule(String id, String name, boolean sunday, boolean monday, boolean tuesday, boolean wednesday, boolean thursday, boolean friday, boolean saturday, String hour,
						  String minute, String second, boolean active)
	{
		// The backup type defaults to an empty string.
		this(id, name, sunday, monday, tuesday, wednesday, thursday, friday, saturday, hour, minute, second, "", active);
	}

	public WeeklySchedule(String id, String name, boolean sunday, boolean monday, boolean tuesday, boolean wednesday, boolean thursday, boolean friday, boolean saturday, String hour,
						  String minute, String second, String backupType, boolean active)
	{
		// An interval of -1 means none, so hasInterval is false and hour and minute get parsed.
		this(id, name, sunday, monday, tuesday, wednesday, thursday, friday, saturday, hour, minute, second, backupType, -1, active);
	}

	public WeeklySchedule(String id, String name, boolean sunday, boolean monday, boolean tuesday, boolean wednesday, boolean thursday, boolean friday, boolean saturday, String hour,
						  String minute, String second, String backupType, int interval, boolean active)
	{
		super(backupType, interval);

		this.id = id;
		this.name = name;

		days = new boolean[7];
		days[0] = sunday;
		days[1] = monday;
		days[2] = tuesday;
		days[3] = wednesday;
		days[4] = thursday;
		days[5] = friday;
		days[6] = saturday;

		time = new ScheduleTime();

		// if has interval, time is not necessary
		if (!hasInterval)
		{
			// With an interval set, hour and minute stay 0 and their strings are never parsed, so
			// they may be non-numeric.
			time.setHour(Integer.parseInt(hour));
			time.setMinute(Integer.parseInt(minute));
		}

		// The second is always parsed, so a non-numeric string throws NumberFormatException.
		time.setSecond(Integer.parseInt(second));

		setActive(active);
	}

	public ScheduleTime getTime()
	{
		return time;
	}

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public boolean[] getDays()
	{
		// Returns the live array, so writes by callers change this schedule.
		return days;
	}

	public String toString()
	{
		return name;
	}

	public Object clone()
	{
		// The default instance supplies a new days array and an id, which the next lines
		// overwrite.
		WeeklySchedule schedule = new WeeklySchedule();

		schedule.id = this.id;
		schedule.name = this.name;
		schedule.days[0] = this.days[0];
		schedule.days[1] = this.days[1];
		schedule.days[2] = this.days[2];
		schedule.days[3] = this.days[3];
		schedule.days[4] = this.days[4];
		schedule.days[5] = this.days[5];
		schedule.days[6] = this.days[6];
		schedule.backupType = this.backupType;
		schedule.time = (ScheduleTime) this.time.clone();
		schedule.interval = this.interval;
		schedule.active = this.active;

		return schedule;
	}

	public boolean equals(Object obj)
	{
		if (obj != null && obj instanceof WeeklySchedule)
		{
			WeeklySchedule schedule = (WeeklySchedule) obj;
			return id.equals(schedule.getId()) && name.equals(schedule.getName()) && days[0] == schedule.days[0] && days[1] == schedule.days[1] && days[2] == schedule.days[2]
				&& days[3] == schedule.days[3] && days[4] == schedule.days[4] && days[5] == schedule.days[5] && days[6] == schedule.days[6] && time.equals(schedule.getTime())
				&& getBackupType().equals(schedule.getBackupType()) && interval == schedule.interval && isActive() == schedule.isActive();
		}
		else
			return false;
	}
}

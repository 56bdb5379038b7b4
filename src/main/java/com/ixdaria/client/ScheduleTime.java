/*
 * Mutable hour-minute-second triple with value equality over all three fields and a field-by-field
 * clone.
 */
package com.ixdaria.client;

public class ScheduleTime
{
	private int hour, minute, second;

	/**
	 * Fields start at 0, so this gives 00:00:00 until the setters run.
	 */
	public ScheduleTime()
	{
	}

	/**
	 * Values are stored as given, so 25 hours or negative seconds are kept.
	 */
	public ScheduleTime(int hour, int minute, int second)
	{
		this.hour = hour;
		this.minute = minute;
		this.second = second;
	}

	public void setHour(int hour)
	{
		this.hour = hour;
	}

	public int getHour()
	{
		return hour;
	}

	public void setMinute(int minute)
	{
		this.minute = minute;
	}

	public int getMinute()
	{
		return minute;
	}

	public void setSecond(int second)
	{
		this.second = second;
	}

	public int getSecond()
	{
		return second;
	}

	public boolean equals(Object obj)
	{
		if (obj != null && obj instanceof ScheduleTime)
		{
			ScheduleTime time = (ScheduleTime) obj;
			return hour == time.getHour() && minute == time.getMinute() && second == time.getSecond();
		}

		return false;
	}

	public Object clone()
	{
		return new ScheduleTime(this.hour, this.minute, this.second);
	}
}

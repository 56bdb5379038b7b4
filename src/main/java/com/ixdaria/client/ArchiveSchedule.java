/*
 * Holds four independent flags for which archive periods are chosen: weekly, monthly, quarterly
 * and yearly. Values compare field by field and are copied through clone.
 */
package com.ixdaria.client;

public class ArchiveSchedule
{
	/**
	 * All four flags start false, so the no-argument constructor gives a schedule with no period
	 * chosen.
	 */
	private boolean weekly = false, monthly = false, quarterly = false, yearly = false;

	public ArchiveSchedule()
	{
	}

	public ArchiveSchedule(boolean weekly, boolean monthly, boolean quarterly, boolean yearly)
	{
		this.weekly = weekly;
		this.monthly = monthly;
		this.quarterly = quarterly;
		this.yearly = yearly;
	}

	public boolean isWeekly()
	{
		return weekly;
	}

	public boolean isMonthly()
	{
		return monthly;
	}

	public boolean isQuarterly()
	{
		return quarterly;
	}

	public boolean isYearly()
	{
		return yearly;
	}

	public boolean equals(Object obj)
	{
		if (obj != null && obj instanceof ArchiveSchedule)
		{
			ArchiveSchedule archive = (ArchiveSchedule) obj;
			// Equal only when all four flags match; e.g. a weekly-only schedule differs from a
			// weekly-and-monthly one.
			return weekly == archive.isWeekly() && monthly == archive.isMonthly() && quarterly == archive.isQuarterly() && yearly == archive.isYearly();
		}

		return false;
	}

	public Object clone()
	{
		return new ArchiveSchedule(this.weekly, this.monthly, this.quarterly, this.yearly);
	}
}

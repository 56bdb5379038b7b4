/*
 * A pair of long start and end values. Two ranges are equal only when both values match, and the
 * constructor accepts them in either order.
 */
package com.ixdaria.client;

public class DateRange
{
	private long start, end;

	public DateRange(long start, long end)
	{
		this.start = start;
		this.end = end;
	}

	public long getStart()
	{
		return start;
	}

	public long getEnd()
	{
		return end;
	}

	public boolean equals(Object obj)
	{
		if (obj != null && obj instanceof DateRange)
		{
			DateRange range = (DateRange) obj;
			return start == range.getStart() && end == range.getEnd();
		}

		return false;
	}
}

/*
 * Holds a named, timestamped record with an enabled flag and a list of items. clone() copies the
 * list by casting each item to ScheduleOptions and cloning it. Records that may be cloned must
 * therefore receive only ScheduleOptions through addItem; any other item makes clone() throw
 * ClassCastException.
 */
package com.ixdaria.client;

import java.util.ArrayList;

public class ScheduleRecord
{
	private long timestamp;
	private String name;
	private boolean enabled;
	private ArrayList items;

	public ScheduleRecord()
	{
		// Defaults to the current time in milliseconds, an empty name, disabled, and a new empty
		// list.
		this(System.currentTimeMillis(), "", false, new ArrayList());
	}

	/**
	 * Keeps the given list itself; addItem and getItems then work on that same list.
	 */
	public ScheduleRecord(long timestamp, String name, boolean enabled, ArrayList items)
	{
		this.timestamp = timestamp;
		this.name = name;
		this.enabled = enabled;
		this.items = items;
	}

	/**
	 * @param timestamp
	 *            The timestamp to set.
	 */
	public void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}

	/**
	 * @return Returns the timestamp.
	 */
	public long getTimestamp()
	{
		return timestamp;
	}

	/**
	 * @param name
	 *            The name to set.
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @param enabled
	 *            The enabled to set.
	 */
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	/**
	 * @return Returns the enabled.
	 */
	public boolean isEnabled()
	{
		return enabled;
	}

	public void addItem(Object item)
	{
		items.add(item);
	}

	public ArrayList getItems()
	{
		return items;
	}

	public Object clone()
	{
		ScheduleRecord record = new ScheduleRecord(timestamp, name, enabled, new ArrayList());

		for(int i = 0; i < items.size(); i++)
		{
			record.addItem(((ScheduleOptions) items.get(i)).clone());
		}

		return record;
	}

	public boolean equals(Object obj)
	{
		if(obj == null || !(obj instanceof ScheduleRecord))
		{
			return false;
		}
		else
		{
			ScheduleRecord record = (ScheduleRecord) obj;

			// Equal records match on all four fields; items are compared in order through
			// ArrayList.equals.
			return timestamp == record.getTimestamp() && this.name.equals(record.getName())
					&& enabled == record.isEnabled() && items.equals(record.getItems());
		}
	}
}

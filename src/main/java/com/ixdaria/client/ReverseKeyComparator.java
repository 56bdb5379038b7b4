package com.ixdaria.client;

import java.util.Comparator;

class ReverseKeyComparator implements Comparator
{
	private final BackupUser owner;

	ReverseKeyComparator(BackupUser owner)
	{
		this.owner = owner;
	}

	public int compare(Object obj1, Object obj2)
	{
		if (obj1 != null && obj2 != null)
			return ((ContactEntry) obj2).getKey().compareTo(((ContactEntry) obj1).getKey());

		return 0;
	}
}

/*
 * Sorts ContactEntry objects by id in descending order by comparing the second argument's id to
 * the first's.
 */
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
		// A null argument makes the pair compare as equal.
		if (obj1 != null && obj2 != null)
			return ((ContactEntry) obj2).getId().compareTo(((ContactEntry) obj1).getId());

		return 0;
	}
}

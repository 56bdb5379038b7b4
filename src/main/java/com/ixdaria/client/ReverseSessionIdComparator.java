/*
 * Sorts BackupSet objects by session id, descending, because the arguments are compared in swapped
 * order; nulls compare as equal.
 */
package com.ixdaria.client;

import java.util.Comparator;

class ReverseSessionIdComparator implements Comparator
{
	private final BackupUser owner;

	ReverseSessionIdComparator(BackupUser owner)
	{
		this.owner = owner;
	}

	public int compare(Object obj1, Object obj2)
	{
		if (obj1 != null && obj2 != null)
			return ((BackupSet) obj2).getSessionId().compareTo(((BackupSet) obj1).getSessionId());

		return 0;
	}
}

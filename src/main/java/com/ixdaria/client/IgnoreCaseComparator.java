/*
 * Orders strings ignoring case; if either argument is null, the pair compares as equal.
 */
package com.ixdaria.client;

import java.util.Comparator;

class IgnoreCaseComparator implements Comparator
{
	private final Retention retention;

	IgnoreCaseComparator(Retention retention)
	{
		this.retention = retention;
	}

	public int compare(Object obj1, Object obj2)
	{
		// Any argument that is not a String throws ClassCastException.
		if (obj1 != null && obj2 != null)
			return ((String) obj1).compareToIgnoreCase((String) obj2);

		return 0;
	}
}

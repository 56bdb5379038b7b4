/*
 * Orders Strings ascending without regard to case, with null lowest and any non-String argument
 * rejected by a RuntimeException.
 */
package com.ixdaria.client;

import java.util.Comparator;

final class StringComparatorIgnoreCase implements Comparator {
	public int compare(Object o1, Object o2) {
		if(o1 != null && !(o1 instanceof String)) {
			throw new RuntimeException("[SortedList.STRING_COMPARATOR_CI.compare] o1 is not an instance of String");
		} else if(o2 != null && !(o2 instanceof String)) {
			throw new RuntimeException("[SortedList.STRING_COMPARATOR_CI.compare] o2 is not an instance of String");
		}

		if(o1 == null) {
			return (o2 == null ? 0 : -1);
		} else if(o2 == null) {
			return (1);
		}

		// compare("apple", "Banana") is negative here, while plain compareTo puts "Banana" first
		// because uppercase letters sort before lowercase.
		return (((String)o1).compareToIgnoreCase((String)o2));
	}
}

package com.ixdaria.client;

import java.util.Comparator;

/**
 * Comparator that compares entries based on 
 * the comparison of their keys.
 *
 */
final class EntryKeyComparator implements Comparator 
{
    
    /**
     * Compares its two arguments for order using their 
     * keys using their natural ordering. 
     *
     * @param o1 the first Entry to be compared.
     * @param o2 the second Entry to be compared.
     * @return a negative integer, zero, or a positive
     *         integer as the first argument is less than,
     *         equal to, or greater than the second.
     */
    public int compare(final Object o1, final Object o2) 
    {
        // Both arguments must be KeyValueEntry. Anything else raises a RuntimeException instead of
        // a ClassCastException.
        if(!(o1 instanceof KeyValueEntry))
        {
            throw new RuntimeException("[Cache.Entry.DEFAULT_KEY_CMP.compare] o1 is not an instance of Entry");
        }
        
        if(!(o2 instanceof KeyValueEntry)) 
        {
            throw new RuntimeException("[Cache.Entry.DEFAULT_KEY_CMP.compare] o2 is not an instance of Entry");
        }
            
        final KeyValueEntry e1 = (KeyValueEntry) o1;
        final KeyValueEntry e2 = (KeyValueEntry) o2;
        final Comparable k1 = e1.key;
        final Comparable k2 = e2.key;
        
        // Null keys sort before every non-null key, and two null keys compare as equal.
        if(k1 == null) 
        {
            return k2 == null ? 0 : -1;
        }
        
        if(k2 == null) 
        {
            return 1;
        }
        
        // Non-null keys use their natural order, so keys of unlike types may throw from compareTo.
        return k1.compareTo(k2);
    }
}

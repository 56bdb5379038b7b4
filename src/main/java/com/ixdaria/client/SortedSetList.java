package com.ixdaria.client;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.SortedSet;
import java.util.Spliterator;

/**
 * A list kept in comparator order that never holds two elements the comparator calls equal.
 * Positions are found by binary search, so the order must hold for every insert. contains and
 * indexOf match by the comparator. containsAll, removeAll and retainAll match by equals on the
 * backing list.
 */
public class SortedSetList implements List, SortedSet {
	public static final Comparator STRING_COMPARATOR = new StringComparator();
	public static final Comparator STRING_COMPARATOR_IGNORE_CASE = new StringComparatorIgnoreCase();
	public static final Comparator STRING_COMPARATOR_DESC = new StringComparatorDesc();
	public static final Comparator STRING_COMPARATOR_DESC_IGNORE_CASE = new StringComparatorDescIgnoreCase();

	private Comparator comparator = null;
	private List items = null;

	/**
	 * This always throws, so a list can never be built without a comparator.
	 */
	private SortedSetList() {
		super();
		throw new RuntimeException("[SortedList.init] A comparator must be provided for SortedList");
	}

	/**
	 * 256 is only the initial capacity, and the list grows past it as needed.
	 */
	public SortedSetList(Comparator comparator) {
		this(null, comparator, 256);
	}

	/**
	 * maximum is only the initial capacity of the ArrayList, not a limit on size.
	 */
	public SortedSetList(Collection liItem, Comparator comparator, int maximum) {
		super();
		this.comparator = comparator;
		this.items = new ArrayList(maximum);
		if(liItem != null) {
			// Each element goes through add(Object), so nulls and comparator duplicates are
			// dropped. The rest end up sorted whatever the input order.
			addAll(liItem);
		}
	}

	//
	// SortedSet methods
	//
	/**
	 * Returns the first (lowest) element currently in this
	 * sorted set.
	 *
	 * @return the first (lowest) element currently in this
	 *		   sorted set, or <tt>null</tt> if it is empty.
	 */
	public Object first() {
		if(isEmpty()) {
			return null;
		}

		return (get(0));
	}

	/**
	 * Returns the last (highest) element currently in this
	 * sorted set.
	 *
	 * @return the last (highest) element currently in this
	 *		   sorted set, or <tt>null</tt> if it is empty.
	 */
	public Object last() {
		if(isEmpty()) {
			return null;
		}

		return (get(size() - 1));
	}

	/**
	 * Returns a new sorted set holding the elements of this sorted set
	 * that are strictly less than toElement.
	 *
	 * @param toElement high endpoint (exclusive) of the subSet.
	 * @return a copy of the specified range of this sorted set.
	 */
	public SortedSet headSet(Object toElement) {
		return (subSet(null, toElement));
	}

	/**
	 * Returns a new sorted set holding the elements of this sorted set
	 * that are greater than or equal to fromElement.
	 *
	 * @param fromElement the low endpoint (inclusive) of the subSet.
	 * @return a copy of the specified range of this sorted set.
	 */
	public SortedSet tailSet(Object fromElement) {
		return (subSet(fromElement, null));
	}

	/**
	 * Returns a new sorted set holding the elements of this sorted set from
	 * fromElement, inclusive, to toElement, exclusive.  A <tt>null</tt>
	 * endpoint stands for the start or the end of this sorted set.
	 *
	 * @param fromElement the low endpoint (inclusive) of the subSet.
	 * @param toElement the high endpoint (exclusive) of the subSet.
	 * @return a copy of the specified range of this sorted set.
	 */
	public SortedSet subSet(Object fromElement, Object toElement) {
		SortedSetList sortedSetList = new SortedSetList(this.comparator);
		// A missing endpoint comes back as -(insertion point + 1) and is turned back into the
		// insertion point. For example, -3 becomes 2.
		int fromIndex = (fromElement == null) ? 0 : findIndex(fromElement);
		if(fromIndex < 0) {
			fromIndex = -fromIndex - 1;
		}
		// If toElement sorts before fromElement, the loop runs zero times and the copy is empty.
		int toIndex = (toElement == null) ? size() : findIndex(toElement);
		if(toIndex < 0) {
			toIndex = -toIndex - 1;
		}

		for(int i = fromIndex; i < toIndex; i++) {
			// The copy is filled through add, so it keeps this list's comparator and order.
			sortedSetList.add(get(i));
		}

		return (sortedSetList);
	}

	/**
	 * Returns the comparator used to order this sorted set.
	 *
	 * @return the comparator associated with this sorted set.
	 */
	public Comparator comparator() {
		return (this.comparator);
	}

	//
	// List interface methods
	//

	/**
	 * Returns an iterator over the elements in this list in proper sequence.
	 *
	 * @return an iterator over the elements in this list in proper sequence.
	 */
	public Iterator iterator() {
		return (this.items.iterator());
	}

	public Spliterator spliterator() {
		return (this.items.spliterator());
	}

	/**
	 * Returns a list iterator of the elements in this list (in proper
	 * sequence).
	 *
	 * @return a list iterator of the elements in this list (in proper
	 *		   sequence).
	 */
	public ListIterator listIterator() {
		return (this.items.listIterator());
	}

	/**
	 * Returns a list iterator of the elements in this list (in proper
	 * sequence), starting at the specified position in this list.
	 * The specified index indicates the first element that would be
	 * returned by an initial call to the <tt>next</tt> method.
	 * An initial call to the <tt>previous</tt> method would return the
	 * element with the specified index minus one.
	 *
	 * @param index index of first element to be returned from the
	 *		  list iterator (by a call to the <tt>next</tt> method).
	 * @return a list iterator of the elements in this list (in proper
	 *		   sequence), starting at the specified position in this list.
	 * @throws IndexOutOfBoundsException if the index is out of range (index
	 *		   &lt; 0 || index &gt; size()).
	 */
	public ListIterator listIterator(final int index) {
		return (this.items.listIterator(index));
	}

	/**
	 * Returns the number of elements in this list.  If this list contains
	 * more than <tt>Integer.MAX_VALUE</tt> elements, returns
	 * <tt>Integer.MAX_VALUE</tt>.
	 *
	 * @return the number of elements in this list.
	 */
	public int size() {
		return (this.items.size());
	}

	/**
	 * Returns <tt>true</tt> if this list contains no elements.
	 *
	 * @return <tt>true</tt> if this list contains no elements.
	 */
	public boolean isEmpty() {
		return (this.items.isEmpty());
	}
	
	/**
     * Returns <tt>true</tt> if this list contains an element that the
     * comparator of this list considers equal to the specified element.
     *
     * @param o element whose presence in this list is to be tested.
     * @return <tt>true</tt> if this list contains the specified element.
     */
    public boolean contains(Object o) {
    	return (indexOf(o) >= 0);
	}
	
	/**
	 * Returns the index of the element of this list if the list contains the specified element
	 * otherwise -1.
	 *
	 * @return index of the element in the list or -1.
	 */
	public int indexOf(Object o) {
		// The stop index Integer.MAX_VALUE is clamped to the last index in binarySearch.
		return indexOfWithin(o, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Returns the index of the element of this list if the list contains the specified element
	 * otherwise -1. The search is limited within startIndex and stopIndex. Both startIndex and stopIndex
	 * are included.
	 *
	 * @return index of the element in the list or -1.
	 */
	public int indexOfWithin(Object o, final int startIndex, final int stopIndex) {
		int index = searchWithin(o, startIndex, stopIndex);
		// Any negative result is an insertion point, and it is reduced to -1.
		if(index < 0) {
			return -1;
		}
		
		return index;
	}
	
	/**
	 * No two elements compare equal, so the first index is also the last.
	 */
	public int lastIndexOf(Object o) {
		return (indexOf(o));
	}
	
    /**
     * Returns an array containing all of the elements in this list in proper
     * sequence.  Obeys the general contract of the
     * <tt>Collection.toArray</tt> method.
     *
     * @return an array containing all of the elements in this list in proper
     * 		   sequence.
     * @see	  java.util.Arrays#asList(java.lang.Object[])
     */
    public Object[] toArray() {
    	return (this.items.toArray());
    }
    
    /**
     * Returns an array containing all of the elements in this list in
     * proper sequence; the runtime type of the returned array is that of
     * the specified array.  Obeys the general contract of the
     * <tt>Collection.toArray(Object[])</tt> method.
     *
     * @param a the array into which the elements of this list are to
     *		  be stored, if it is big enough; otherwise, a new array of the
     * 		  same runtime type is allocated for this purpose.
     * @return an array containing the elements of this list.
     * @throws ArrayStoreException if the runtime type of a is not a supertype
     *		  of the runtime type of every element in this list.
     * @throws NullPointerException if the specified array is <tt>null</tt>.
     */
    public Object[] toArray(Object[] a) {
    	return (this.items.toArray(a));
    }
	
	/**
	 * Returns the element at the specified position in this list.
	 *
	 * @param index index of element to return.
	 * @return the element at the specified position in this list.
	 * @throws IndexOutOfBoundsException if the index is out of range (index
	 *		   &lt; 0 || index &gt;= size()).
	 */
	public Object get(int index) {
		return (this.items.get(index));
	}
	
		
    /**
     * Inserts the specified element at its sorted position in this list.
     *
     * @param o element to be inserted into this list.
     * @return <tt>true</tt> if the element was inserted; <tt>false</tt> if
     *		it is <tt>null</tt> or an equal element is already present.
     */
    public boolean add(Object o) {
		// Nulls are refused, so the comparator is never handed one here.
		if(o == null) {
			return false;
		}

		int index = findIndex(o);
		if(index < 0) {
			// A miss is coded -(insertion point + 1), so -1 inserts at 0 and -4 inserts at 3.
			this.items.add(-index - 1, o);

			return true;
		}

		return false;
    }

	/**
	 * Removes the specified element from this list.  If
	 * the list does not contain the element, it is unchanged.
	 *
	 * @param o element to be removed from this list, if present.
	 * @return <tt>true</tt> if this list contained the specified element.
	 */
	public boolean remove(Object o) {
		int index = indexOf(o);
		if(index < 0) {
			return false;
		}

		return (remove(index) != null);
	}

	/**
	 * Removes the element at the specified position in this list.  Shifts any
	 * subsequent elements to the left (subtracts one from their indices).
	 * Returns the element that was removed from the list.
	 *
	 * @param index the index of the element to removed.
	 * @return the element previously at the specified position.
	 * @throws IndexOutOfBoundsException if the specified index is out of
	 *		  range (index&lt;0 || index&gt;=size()).
	 */
	public Object remove(int index) {
		return (this.items.remove(index));
	}
	 
	/**
	 * Removes all of the elements from this list.
	 */
	public void clear() {
		this.items.clear();
	}

    /**
     * Returns <tt>true</tt> if this sorted set contains all of the elements of the
     * specified collection.
     *
     * @param c collection to be checked for containment in this sorted set.
     * @return <tt>true</tt> if this sorted set contains all of the elements of the
     * 		       specified collection.
     */
    public boolean containsAll(Collection c) {
    	// Matches by equals on the backing list, not by the comparator as contains does.
    	return (this.items.containsAll(c));
    }
    
	/**
	 * Inserts all of the elements in the specified collection at their
	 * sorted positions in this list.
	 *
	 * @param c elements to be inserted into this list.
	 * @return <tt>true</tt> if every element was inserted; <tt>false</tt> if
	 *		   the collection is <tt>null</tt> or any element was not inserted.
	 */
	public boolean addAll(Collection c) {
		if(c == null) {
			return false;
		}

		boolean rc = true;
		Iterator iter = c.iterator();
		while(iter.hasNext()) {
			Object obj = iter.next();
			rc &= add(obj);
		}

		return (rc);
	}

    /**
     * Removes all this collection's elements that are also contained in the
     * specified collection.  After this call returns, this
     * collection will contain no elements in common with the specified
     * collection.
     *
     * @param c elements to be removed from this collection.
     * @return <tt>true</tt> if this collection changed as a result of the
     *		   call.
     * @see #remove(Object)
     * @see #contains(Object)
     */
    public boolean removeAll(Collection c) {
    	// Matches by equals, not by the comparator. Removing elements keeps the remaining ones in
    	// order.
    	return (this.items.removeAll(c));
    }
    
    /**
     * Retains only the elements in this collection that are contained in the
     * specified collection.  In other words, removes from
     * this collection all of its elements that are not contained in the
     * specified collection.
     *
     * @param c elements to be retained in this collection.
     * @return <tt>true</tt> if this collection changed as a result of the
     *		call.
     * @see #remove(Object)
     * @see #contains(Object)
     */
    public boolean retainAll(Collection c) {
    	// Matches by equals, not by the comparator. Removing elements keeps the remaining ones in
    	// order.
    	return (this.items.retainAll(c));
    }
    
	/**
	 * Compares the specified object with the backing list of this list
	 * for equality.
	 *
	 * @param o the object to be compared for equality with this list.
	 * @return <tt>true</tt> if the specified object is equal to the backing list.
	 */
	public boolean equals(Object o) {
		// Equality and hash follow the backing list, so this list equals any List with the same
		// elements in the same order.
		return (this.items.equals(o));
	}

    /**
     * Returns the hash code value for this list.
     *
     * @return the hash code value for this list.
     * @see Object#hashCode()
     * @see Object#equals(Object)
     * @see #equals(Object)
     */
    public int hashCode()
    {
		return (this.items.hashCode());
    }

	/**
	 * Returns a string representation of this sorted set
	 *
	 * @return "[SortedSetList]" followed by the default object representation.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[SortedSetList]");
		sb.append(super.toString());

		return (sb.toString());
	}

	/**
	 * Returns a new sorted list holding a copy of the portion of this list
	 * between the specified <tt>fromIndex</tt>, inclusive, and
	 * <tt>toIndex</tt>, exclusive.
	 *
	 * @param fromIndex low endpoint (inclusive) of the subList.
	 * @param toIndex high endpoint (exclusive) of the subList.
	 * @return a copy of the specified range within this list.
	 * @throws IndexOutOfBoundsException endpoint index value out of range
	 *		  (fromIndex &lt; 0 || toIndex &gt; size).
	 * @throws IllegalArgumentException endpoint indices out of order
	 *		  (fromIndex &gt; toIndex).
	 */
	public List subList(int fromIndex, int toIndex) {
		SortedSetList sortedSetList = new SortedSetList(this.comparator);
    	// The range is taken by index with no comparisons, because the backing list is already in
    	// order.
    	sortedSetList.items = new IndexedTreeList(this.items.subList(fromIndex, toIndex));
		
		return (sortedSetList);
	}

	/**
	 * Not supported: elements of a sorted list cannot be inserted at a
	 * chosen position.
	 *
	 * @throws RuntimeException always.
	 */
	public boolean addAll(int index, Collection c) {
		throw new RuntimeException("[SortedSetList.addAll(int, Collection)] Should never set an element at particular index for a sorted list directly");
	}
	
	/**
	 * Replaces the element at the specified position in this list with the
	 * specified element.
	 *
	 * @param index index of element to replace.
	 * @param o element to be stored at the specified position.
	 * @return the element previously at the specified position.
	 * @throws RuntimeException if the index is negative, the list is empty,
	 *		  or the element would break the sort order.
	 */
	public Object set(int index, Object o) {
		// Only the neighbours are checked, not the element being replaced. An element the
		// comparator calls equal to the old one may therefore take its place.
		if(index < 0) {
			throw new RuntimeException("[SortedSetList.set] Cannot set a negative index element " + index);
		} else if(this.items.isEmpty()) {
			throw new RuntimeException("[SortedSetList.set] Cannot set obj '" + o + "' to index " + index + " because SortedSetList is empty");
		} else if(index > 0) {
			Object objPrev = this.items.get(Math.max(0, index - 1));
			if(comparator.compare(o, objPrev) <= 0) {
				throw new RuntimeException("[SortedSetList.set] Cannot set obj '" + o + "' to index " + index + " because it is <= objPrev '" + objPrev + "'");
			}
		}

		// The last element has no right neighbour to check.
		if(index < this.items.size() - 1) {
			Object objNext = this.items.get(index + 1);
			if(comparator.compare(o, objNext) >= 0) {
				throw new RuntimeException("[SortedSetList.set] Cannot set obj '" + o + "' to index " + index + " because it is >= objNext '" + objNext + "'");
			}
		}

		return (this.items.set(index, o));
	}

	/**
	 * Inserts the specified element at the specified position in this
	 * list.  Shifts the element currently at that
	 * position (if any) and any subsequent elements to the right (adds one
	 * to their indices).
	 *
	 * @param index index at which the specified element is to be inserted.
	 * @param o element to be inserted.
	 */
	public void add(int index, Object o) {
		// Unlike set, an empty list takes the element at any index without comparison. An index
		// past the end is moved to the end, so index 9 on 3 elements inserts at 3 if the element
		// sorts after the last.
		if(index < 0) {
			throw new RuntimeException("[SortedSetList.add] Cannot add element to negative index " + index);
		} else if(this.items.isEmpty()) {
			this.items.add(o);

			return;
		} else if(index > this.items.size()) {
			index = this.items.size();
		}

		// The left neighbour must be strictly smaller and the right one strictly larger, so an
		// equal element is rejected and no duplicate enters.
		if(index > 0) {
			Object objPrev = this.items.get(Math.max(0, index - 1));
			if(comparator.compare(o, objPrev) <= 0) {
				throw new RuntimeException("[SortedSetList.add] Cannot add obj '" + o + "' to liSortedList because it is <= objPrev '" + objPrev + "'");
			}
		}

		if(index < this.items.size()) {
			Object objNext = this.items.get(index);
			if(comparator.compare(o, objNext) >= 0) {
				throw new RuntimeException("[SortedSetList.add] Cannot add obj '" + o + "' to liSortedList because it is >= objNext '" + objNext + "'");
			}
		}

		this.items.add(index, o);
	}

	/**
	 * Returns the index of key, or -(insertion point + 1) when it is absent.
	 */
	public int findIndex(Object key) {
		return(searchWithin(key, 0, Integer.MAX_VALUE));
	}
	
	/**
	 * Both bounds are inclusive, and binarySearch clamps them to the list.
	 */
	public int searchWithin(Object key, final int low, final int high) {
		return(binarySearch(key, this.items, low, high, this.comparator));
	}
	
	//
	// Returns the index of key, or -(insertion point + 1) if it is not found.
	//
	public static int binarySearch(Object key, final List l, final int lowIndex, final int highIndex, Comparator c) {
		// A negative low becomes 0, and a high past the end becomes the last index. On an empty
		// list high is -1, the loop is skipped and -1 is returned, meaning insert at 0.
		int low = Math.max(0, lowIndex);
		int high = Math.min(l.size() - 1, Math.max(0, highIndex));
		
		// short cut for head and tail
		if(low != 0) {
			int lowCompared = c.compare(key, l.get(low));
			if(lowCompared < 0) {
				return (-(low + 1));
			} else if(lowCompared == 0) {
				return (low);
			}
		}
		// A key above l[high] inserts at high + 1, coded -(high + 2). For example, high 4 gives
		// -6.
		if(high != l.size() - 1) {
			int highCompared = c.compare(key, l.get(high));
			if(highCompared > 0) {
				return (-(high + 2));
			} else if(highCompared == 0) {
				return (high);
			}
		}

		while(low <= high) {
			int mid = (low + high)>>1;
			Object midVal = l.get(mid);
			// The argument order is the reverse of the edge checks above, so cmp < 0 means the key
			// lies above mid.
			int cmp = c.compare(midVal, key);

			if (cmp < 0) {
				low = mid + 1;
			} else if (cmp > 0) {
				high = mid - 1;
			} else {
				return (mid); // key found
			}
		}

		// low ends at the insertion point. For example, key 5 in [2, 4, 8] leaves low at 2 and
		// returns -3.
		return (-(low + 1)); // key not found.
	}
}

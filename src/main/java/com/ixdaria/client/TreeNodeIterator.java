/*
 * Walks an IndexedTreeList by index, caching the node of the next element and following node links
 * from it; after any structural change it drops that cache and finds the node again from the root
 * by nextIndex. The last returned node and its index are kept for remove and set.
 */
package com.ixdaria.client;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * A list iterator over an IndexedTreeList that follows the links between its nodes.
 */
class TreeNodeIterator implements ListIterator {
	private final IndexedTreeList parent;
	private TreeNode next;
	private int nextIndex;
	private TreeNode current;
	private int currentIndex;

	TreeNodeIterator(IndexedTreeList parent, int fromIndex) {
		super();
		this.parent = parent;
		// With no root, next stays null and next() finds the node later.
		this.next = (parent.root == null) ? null : parent.root.findNode(fromIndex);
		this.nextIndex = fromIndex;
		this.currentIndex = -1;
	}

	public boolean hasNext() {
		return (nextIndex < parent.size());
	}

	public Object next() {
		if(!hasNext()) {
			throw new NoSuchElementException("No element at index " + nextIndex + ".");
		}
		if(next == null) {
			next = parent.root.findNode(nextIndex);
		}
		Object value = next.getValue();
		current = next;
		currentIndex = nextIndex++;
		next = next.next();
		return (value);
	}

	public boolean hasPrevious() {
		return (nextIndex > 0);
	}

	public Object previous() {
		if(!hasPrevious()) {
			throw new NoSuchElementException("Already at start of list.");
		}
		if(next == null) {
			next = parent.root.findNode(nextIndex - 1);
		} else {
			// A null next, such as at the end, is looked up at nextIndex - 1 instead.
			next = next.previous();
		}
		Object value = next.getValue();
		current = next;
		currentIndex = --nextIndex;
		return (value);
	}

	public int nextIndex() {
		return (nextIndex);
	}

	public int previousIndex() {
		return (nextIndex - 1);
	}

	public void remove() {
		if(currentIndex == -1) {
			throw new IllegalStateException();
		}
		parent.remove(currentIndex);
		// After next() returning index 3, nextIndex is 4 and drops to 3; after previous(), both
		// indexes are equal, so nextIndex stays.
		if(nextIndex != currentIndex) {
			nextIndex--;
		}
		// the nodes may have moved: the next one is found again from nextIndex
		next = null;
		current = null;
		currentIndex = -1;
	}

	public void set(Object obj) {
		if(current == null) {
			throw new IllegalStateException();
		}
		current.setValue(obj);
	}

	public void add(Object obj) {
		parent.add(nextIndex, obj);
		next = null;
		current = null;
		currentIndex = -1;
		// The added element sits before the cursor, so next() still returns the element that
		// followed.
		nextIndex++;
	}
}

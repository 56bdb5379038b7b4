package com.ixdaria.client;

import java.util.AbstractList;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * A list whose elements are held in a tree of index-addressed nodes.
 */
public class IndexedTreeList extends AbstractList {
	/**
	 * Null when the list is empty, both before the first add and after clear.
	 */
	TreeNode root;

	/**
	 * Total number of elements in the list.
	 */
	private int count;

	public IndexedTreeList() {
		super();
	}

	/**
	 * Constructs an IndexedTreeList containing the elements of the given
	 * collection, in the order returned by its iterator.
	 *
	 * @param  list
	 *			   The elements to be placed into this IndexedTreeList.
	 */
	public IndexedTreeList(Collection list) {
		super();
		addAll(list);
	}

	/**
	 * Returns the element at the specified position in this list.
	 *
	 * @param  index
	 *			   the position in the list.
	 *
	 * @return the object at the given position.
	 * @exception IndexOutOfBoundsException
	 *				Thrown when <code>index</code> &lt; 0 or <code>index</code>
	 *				&gt;= <code>size()</code>
	 */
	public Object get(int index) {
		// The upper bound size() - 1 makes every index fail on an empty list, so a null root is
		// never dereferenced here.
		checkIndex(index, 0, size() - 1);
		return (root.findNode(index).getValue());
	}

	/**
	 * Returns the size of this list.
	 *
	 * @return The number of elements in this IndexedTreeList.
	 */
	public int size() {
		return (count);
	}

	public Iterator iterator() {
		return (listIterator(0));
	}

	/**
	 * Answers a TreeNodeIterator on this IndexedTreeList, starting at the
	 * first element.
	 *
	 * @return a TreeNodeIterator on this IndexedTreeList
	 */
	public ListIterator listIterator() {
		return (listIterator(0));
	}

	/**
	 * Answers a TreeNodeIterator on this IndexedTreeList. Which allows iteration over
	 * the IndexedTreeList.
	 *
	 * @return a TreeNodeIterator on this IndexedTreeList
	 * @param  index
	 *			   the location the iterator originates at
	 */
	public ListIterator listIterator(int index) {
		// The index may equal size(), which places the cursor after the last element.
		checkIndex(index, 0, size());
		return (new TreeNodeIterator(this, index));
	}

	/**
	 * Answers the position of an object in this list.
	 *
	 * @return Return the position that this Object holds. If this Object is not
	 *		 in this list, -1 is returned.
	 * @param  object
	 *			   the object to be found.
	 */
	public int indexOf(Object object) {
		if(root == null) {
			return (-1);
		}
		return (root.indexOf(object, root.relativePosition));
	}

	/**
	 * Answers if an object is within this IndexedTreeList.
	 *
	 * @return true if the object is within this Tree; false otherwise.
	 * @param  object
	 *			   the Object to be found in this IndexedTreeList object.
	 */
	public boolean contains(Object object) {
		return (indexOf(object) >= 0);
	}

	/**
	 * @return Returns an Array with all the objects within this tree.
	 */
	public Object[] toArray() {
		Object[] result = new Object[size()];
		if(root != null) {
			root.toArray(result, root.relativePosition);
		}
		return result;
	}

	/**
	 * Inserts the object at the specified position in this IndexedTreeList.
	 *
	 * @param  index
	 *			   the index of where the object should be added
	 * @param  object
	 *			   the object to add to this IndexedTreeList
	 */
	public void add(int index, Object object) {
		// modCount is bumped before the bounds check, so even a rejected insert counts as a
		// modification.
		modCount++;
		checkIndex(index, 0, size());
		if(root == null) {
			// On an empty list the check above admits only index 0.
			root = new TreeNode(index, object, null, null);
		} else {
			// insert may return a different node as the root, so its result must replace the old
			// root.
			root = root.insert(index, object);
		}
		// Incremented only after insert returns, so an insert that throws leaves count unchanged.
		count++;
	}

	/**
	 * Changes the current object in the specified location.
	 *
	 * @return oldObject the previous object at this position.
	 *
	 * @param  index
	 *			   the index of the object
	 * @param  object
	 *			   the object that should be placed in the index position
	 */
	public Object set(int index, Object object) {
		checkIndex(index, 0, size() - 1);
		TreeNode node = root.findNode(index);
		Object oldObject = node.value;
		node.setValue(object);
		return (oldObject);
	}

	/**
	 * Removes the object at the specified position from this IndexedTreeList.
	 *
	 * @param  index
	 *			   the index location of the object to remove.
	 */
	public Object remove(int index) {
		modCount++;
		checkIndex(index, 0, size() - 1);
		// Read before the tree changes, since the node is gone afterwards; this repeats the bounds
		// check above.
		Object obj = get(index);
		root = root.remove(index);
		count--;
		return (obj);
	}

	public void clear() {
		modCount++;
		// Every node's value is set to null before the tree is dropped; the recursion depth equals
		// the tree height.
		clearNodes(root);
		root = null;
		count = 0;
	}

	private void clearNodes(TreeNode node) {
		if(node == null) {
			return;
		}

		TreeNode next = node.getLeftSubTree();
		if(next != null) {
			clearNodes(next);
			next = null;
		}

		next = node.getRightSubTree();
		if(next != null) {
			clearNodes(next);
			next = null;
		}

		node.setValue(null);
	}

	private void checkIndex(int index, int min, int max) {
		if((index >= min) && (index <= max)) {
			return;
		}
		// The message reports the size, not the bound that was violated.
		throw new IndexOutOfBoundsException("Invalid index:" + index + ", size=" + size());
	}

}

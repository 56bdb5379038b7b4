package com.ixdaria.client;

/**
 * A node of the balanced (AVL) tree that holds the elements of an IndexedTreeList.
 * The position of a node is kept relative to its parent; a missing child link
 * points instead at the previous or next node in list order.
 */
class TreeNode {
	private TreeNode left;
	private boolean leftIsPrevious;
	private TreeNode right;
	private boolean rightIsNext;
	private int height;
	int relativePosition;
	Object value;

	/**
	 * Constructs a new node with a relative position.
	 *
	 * @param  relativePosition
	 *			   the relative position of the node
	 * @param  obj
	 *			   the value for the node
	 * @param  rightFollower
	 *			   the node following this one
	 * @param  leftFollower
	 *			   the node leading this one
	 */
	TreeNode(int relativePosition, Object obj, TreeNode rightFollower, TreeNode leftFollower) {
		this.relativePosition = relativePosition;
		this.value = obj;
		this.rightIsNext = true;
		this.leftIsPrevious = true;
		this.right = rightFollower;
		this.left = leftFollower;
	}

	Object getValue() {
		return (value);
	}

	void setValue(Object obj) {
		this.value = obj;
	}

	/**
	 * Locates the node at the given index, relative to this node's parent.
	 */
	TreeNode findNode(int index) {
		int indexRelativeToMe = index - relativePosition;
		if(indexRelativeToMe == 0) {
			return (this);
		}
		TreeNode nextNode = (indexRelativeToMe < 0) ? getLeftSubTree() : getRightSubTree();
		if(nextNode == null) {
			return (null);
		}
		return (nextNode.findNode(indexRelativeToMe));
	}

	/**
	 * Returns the index of the first element equal to object in this subtree, or -1.
	 */
	int indexOf(Object object, int index) {
		if(getLeftSubTree() != null) {
			int result = left.indexOf(object, index + left.relativePosition);
			if(result != -1) {
				return (result);
			}
		}
		if(value == null ? value == object : value.equals(object)) {
			return (index);
		}
		if(getRightSubTree() != null) {
			return (right.indexOf(object, index + right.relativePosition));
		}
		return (-1);
	}

	/**
	 * Stores the values of this subtree in the array, this node's at index.
	 */
	void toArray(Object[] array, int index) {
		array[index] = value;
		if(getLeftSubTree() != null) {
			left.toArray(array, index + left.relativePosition);
		}
		if(getRightSubTree() != null) {
			right.toArray(array, index + right.relativePosition);
		}
	}

	TreeNode next() {
		if(rightIsNext || right == null) {
			return (right);
		}
		return (right.min());
	}

	TreeNode previous() {
		if(leftIsPrevious || left == null) {
			return (left);
		}
		return (left.max());
	}

	/**
	 * Inserts a node at the index relative to this node's parent.
	 *
	 * @return the new root of this subtree
	 */
	TreeNode insert(int index, Object obj) {
		int indexRelativeToMe = index - relativePosition;
		if(indexRelativeToMe <= 0) {
			if(getLeftSubTree() == null) {
				setLeft(new TreeNode(-1, obj, this, left), null);
			} else {
				setLeft(left.insert(indexRelativeToMe, obj), null);
			}
			if(relativePosition >= 0) {
				relativePosition++;
			}
		} else {
			if(getRightSubTree() == null) {
				setRight(new TreeNode(+1, obj, right, this), null);
			} else {
				setRight(right.insert(indexRelativeToMe, obj), null);
			}
			if(relativePosition < 0) {
				relativePosition--;
			}
		}
		TreeNode ret = balance();
		recalcHeight();
		return (ret);
	}

	TreeNode getLeftSubTree() {
		return (leftIsPrevious ? null : left);
	}

	TreeNode getRightSubTree() {
		return (rightIsNext ? null : right);
	}

	private TreeNode max() {
		return (getRightSubTree() == null) ? this : right.max();
	}

	private TreeNode min() {
		return (getLeftSubTree() == null) ? this : left.min();
	}

	/**
	 * Removes the node at the index relative to this node's parent.
	 *
	 * @return the new root of this subtree
	 */
	TreeNode remove(int index) {
		int indexRelativeToMe = index - relativePosition;
		if(indexRelativeToMe == 0) {
			return (removeSelf());
		}
		if(indexRelativeToMe > 0) {
			setRight(right.remove(indexRelativeToMe), right.right);
			if(relativePosition < 0) {
				relativePosition++;
			}
		} else {
			setLeft(left.remove(indexRelativeToMe), left.left);
			if(relativePosition > 0) {
				relativePosition--;
			}
		}
		recalcHeight();
		return (balance());
	}

	private TreeNode removeMax() {
		if(getRightSubTree() == null) {
			return (removeSelf());
		}
		setRight(right.removeMax(), right.right);
		if(relativePosition < 0) {
			relativePosition++;
		}
		recalcHeight();
		return (balance());
	}

	private TreeNode removeMin() {
		if(getLeftSubTree() == null) {
			return (removeSelf());
		}
		setLeft(left.removeMin(), left.left);
		if(relativePosition > 0) {
			relativePosition--;
		}
		recalcHeight();
		return (balance());
	}

	private TreeNode removeSelf() {
		if(getRightSubTree() == null && getLeftSubTree() == null) {
			return (null);
		}
		if(getRightSubTree() == null) {
			if(relativePosition > 0) {
				left.relativePosition += relativePosition;
			}
			left.max().setRight(null, right);
			return (left);
		}
		if(getLeftSubTree() == null) {
			right.relativePosition += relativePosition - (relativePosition < 0 ? 0 : 1);
			right.min().setLeft(null, left);
			return (right);
		}

		if(heightRightMinusLeft() > 0) {
			// more on the right, so take the value of the next node
			value = right.min().value;
			right = right.removeMin();
			if(relativePosition < 0) {
				relativePosition++;
			}
		} else {
			// take the value of the previous node
			value = left.max().value;
			TreeNode leftPrevious = left.left;
			left = left.removeMax();
			if(left == null) {
				// the removed node was a leaf: link back to the previous node
				left = leftPrevious;
				leftIsPrevious = true;
			}
			if(relativePosition > 0) {
				relativePosition--;
			}
		}
		recalcHeight();
		return (this);
	}

	private TreeNode balance() {
		switch(heightRightMinusLeft()) {
		case 1:
		case 0:
		case -1:
			return (this);
		case -2:
			if(left.heightRightMinusLeft() > 0) {
				setLeft(left.rotateLeft(), null);
			}
			return (rotateRight());
		case 2:
			if(right.heightRightMinusLeft() < 0) {
				setRight(right.rotateRight(), null);
			}
			return (rotateLeft());
		default:
			throw new RuntimeException("[IndexedTreeList.balance] tree inconsistent");
		}
	}

	private static int getOffset(TreeNode node) {
		return (node == null) ? 0 : node.relativePosition;
	}

	private static void setOffset(TreeNode node, int offset) {
		if(node != null) {
			node.relativePosition = offset;
		}
	}

	private static int getHeight(TreeNode node) {
		return (node == null) ? -1 : node.height;
	}

	private void recalcHeight() {
		height = Math.max(getHeight(getLeftSubTree()), getHeight(getRightSubTree())) + 1;
	}

	private int heightRightMinusLeft() {
		return (getHeight(getRightSubTree()) - getHeight(getLeftSubTree()));
	}

	private TreeNode rotateLeft() {
		TreeNode newTop = right;
		TreeNode movedNode = getRightSubTree().getLeftSubTree();

		int newTopPosition = relativePosition + getOffset(newTop);
		int myNewPosition = -newTop.relativePosition;
		int movedPosition = getOffset(newTop) + getOffset(movedNode);

		setRight(movedNode, newTop);
		newTop.setLeft(this, null);

		setOffset(newTop, newTopPosition);
		setOffset(this, myNewPosition);
		setOffset(movedNode, movedPosition);
		return (newTop);
	}

	private TreeNode rotateRight() {
		TreeNode newTop = left;
		TreeNode movedNode = getLeftSubTree().getRightSubTree();

		int newTopPosition = relativePosition + getOffset(newTop);
		int myNewPosition = -newTop.relativePosition;
		int movedPosition = getOffset(newTop) + getOffset(movedNode);

		setLeft(movedNode, newTop);
		newTop.setRight(this, null);

		setOffset(newTop, newTopPosition);
		setOffset(this, myNewPosition);
		setOffset(movedNode, movedPosition);
		return (newTop);
	}

	private void setLeft(TreeNode node, TreeNode previous) {
		leftIsPrevious = (node == null);
		left = (leftIsPrevious ? previous : node);
		recalcHeight();
	}

	private void setRight(TreeNode node, TreeNode next) {
		rightIsNext = (node == null);
		right = (rightIsNext ? next : node);
		recalcHeight();
	}
}

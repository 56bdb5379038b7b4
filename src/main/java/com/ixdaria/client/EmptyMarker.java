package com.ixdaria.client;

/**
 * Empty class without members.
 */
class EmptyMarker {
	/**
	 * Package-private, so only classes in this package can create instances.
	 */
	EmptyMarker() {
		super();
	}
}

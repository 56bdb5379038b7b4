package com.ixdaria.client;

import java.util.Iterator;

/**
 * Marker interface for result iterators
 */
public interface ResultIterator extends Iterator
{
}

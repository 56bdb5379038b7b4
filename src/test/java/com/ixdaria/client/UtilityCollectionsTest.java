/*
 * Checks the client's collection and threading helpers against plain JDK behaviour.
 * IndexedTreeList is driven by a seeded random mix of inserts, removes and sets, mirrored on an
 * ArrayList, then compared whole and walked backwards. SortedSetList is checked for ordering,
 * duplicates, range views and refused placements. The cache test links entries into its header
 * ring by hand before calling clear(), and LinkedQueue and SignalLock are checked for order and
 * timing bounds.
 */
package com.ixdaria.client;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;

import org.junit.Test;

public class UtilityCollectionsTest
{
	// The tree list keeps every element at the position it was put, through inserts, removes and rebalancing
	@Test
	public void indexedTreeListKeepsPositions()
	{
		IndexedTreeList tree = new IndexedTreeList();
		List expected = new ArrayList();
		// A fixed seed makes the 3000 steps the same on every run.
		Random random = new Random(7);
		for (int i = 0; i < 3000; i++)
		{
			// Ops 0 and 1 insert, so inserts come about half the time. 2 removes and 3 replaces,
			// and an empty list always takes an insert.
			int op = random.nextInt(4);
			if (op < 2 || expected.isEmpty())
			{
				// The index runs up to size inclusive, so appending at the end is tested too.
				int index = random.nextInt(expected.size() + 1);
				tree.add(index, Integer.valueOf(i));
				expected.add(index, Integer.valueOf(i));
			}
			else
			{
				int index = random.nextInt(expected.size());
				// remove returns the removed element and set returns the old one, so both lists
				// must hand back the same value.
				assertEquals(op == 2 ? expected.remove(index) : expected.set(index, "s" + i), op == 2 ? tree.remove(index) : tree.set(index, "s" + i));
			}
		}
		assertEquals(expected, tree);
		assertArrayEquals(expected.toArray(), tree.toArray());
		Object last = expected.get(expected.size() - 1);
		assertEquals(expected.indexOf(last), tree.indexOf(last));
		assertEquals(-1, tree.indexOf("none"));

		// Starting at size, previous() walks every element from last to first.
		ListIterator back = tree.listIterator(tree.size());
		for (int i = expected.size() - 1; i >= 0; i--)
			assertEquals(expected.get(i), back.previous());
		assertFalse(back.hasPrevious());

		try
		{
			// get(size) is one past the end.
			tree.get(tree.size());
			fail();
		}
		catch (IndexOutOfBoundsException e)
		{
		}
		tree.clear();
		assertEquals(0, tree.size());
	}

	// The sorted list keeps its comparator's order, holds each element once and refuses placements that break the order
	@Test
	public void sortedSetListKeepsSortedOrder()
	{
		SortedSetList map = new SortedSetList(SortedSetList.STRING_COMPARATOR);
		assertFalse(map.addAll(Arrays.asList(new String[] { "c", "a", "b", "a" })));
		assertFalse(map.add(null));
		// The result holds a once although it was given twice, and holds no null.
		assertEquals(Arrays.asList(new String[] { "a", "b", "c" }), map);
		assertEquals("a", map.first());
		assertEquals("c", map.last());
		// headSet is strictly below b, and tailSet runs from b on.
		assertEquals(Arrays.asList(new String[] { "a" }), map.headSet("b"));
		assertEquals(Arrays.asList(new String[] { "b", "c" }), map.tailSet("b"));
		assertEquals(Arrays.asList(new String[] { "a", "b" }), map.subList(0, 2));
		assertEquals(1, map.indexOf("b"));
		assertEquals(-1, map.indexOf("bb"));
		try
		{
			// z at index 1 would sit between a and c out of order, so it is refused. Likewise d at
			// index 0 is refused, while d at index 3, the end, fits.
			map.set(1, "z");
			fail();
		}
		catch (RuntimeException e)
		{
		}
		try
		{
			map.add(0, "d");
			fail();
		}
		catch (RuntimeException e)
		{
		}
		map.add(3, "d");
		assertTrue(map.remove("b"));
		assertEquals(Arrays.asList(new String[] { "a", "c", "d" }), map);

		// C and c compare equal ignoring case, so only the first added, C, is kept, and the order
		// is descending.
		SortedSetList desc = new SortedSetList(SortedSetList.STRING_COMPARATOR_DESC_IGNORE_CASE);
		desc.addAll(Arrays.asList(new String[] { "a", "C", "b", "c" }));
		assertEquals(Arrays.asList(new String[] { "C", "b", "a" }), desc);

		// Building from a collection sorts and drops the duplicate a, as addAll does.
		SortedSetList copy = new SortedSetList(Arrays.asList(new String[] { "c", "a", "b", "a" }), SortedSetList.STRING_COMPARATOR, 4);
		assertEquals(Arrays.asList(new String[] { "a", "b", "c" }), copy);
		assertEquals(0, copy.indexOf("a"));
	}

	// The string comparators sort case-insensitively ascending and put a null first
	@Test
	public void comparatorsSortAscendingAndNullFirst()
	{
		List list = new ArrayList(Arrays.asList(new String[] { "b", null, "C", "a" }));
		// null sorts before every string, and C sorts after b because case is ignored.
		Collections.sort(list, SortedSetList.STRING_COMPARATOR_IGNORE_CASE);
		assertEquals(Arrays.asList(new String[] { null, "a", "b", "C" }), list);
		list.remove(0);
		Collections.sort(list, new IgnoreCaseComparator(null));
		assertEquals(Arrays.asList(new String[] { "a", "b", "C" }), list);
	}

	// A cache's table is ordered by entry key; clear() empties the table and unlinks every entry
	@Test
	public void cacheOrdersByKeyAndClears()
	{
		SmallCache cache = new SmallCache(4);
		// Entries are linked by hand into the cache's ring through its header: header, then b,
		// then a, then back to header.
		CacheEntry b = new CacheEntry("b", "1", cache.header, cache.header);
		CacheEntry a = new CacheEntry("a", "2", b, cache.header);
		cache.header.next = b;
		b.next = a;
		cache.header.previous = a;
		cache.table.add(b);
		cache.table.add(a);
		assertSame(a, cache.table.first());
		// The table holds one entry per key, so a second entry for a is refused.
		assertFalse(cache.table.add(new CacheEntry("a", "3")));

		cache.clear();
		assertTrue(cache.table.isEmpty());
		// After clear() the header points to itself, and the entries lose their keys and links.
		assertSame(cache.header, cache.header.next);
		assertNull(a.getKey());
		assertNull(b.next);
	}

	// A queue gives its elements first in, first out, then null; a lock waits no longer than asked and wakes early
	// on release(), even one that came before the wait
	@Test
	public void queueAndSignalLockBounds() throws Exception
	{
		LinkedQueue queue = new LinkedQueue();
		queue.enqueue("a");
		queue.enqueue("b");
		assertEquals("a", queue.dequeue());
		assertEquals("b", queue.dequeue());
		assertNull(queue.dequeue());
		assertTrue(queue.isEmpty());

		final SignalLock lock = new SignalLock();
		long start = System.currentTimeMillis();
		// await(0) returns at once, and await(100) waits about its full time, with 10 ms of slack
		// for the clock.
		lock.await(0);
		assertTrue(System.currentTimeMillis() - start < 50);
		lock.await(100);
		assertTrue(System.currentTimeMillis() - start >= 90);

		// The thread releases the lock after 300 ms, well before the 20 s limit, so await must
		// return early.
		new Thread()
		{
			public void run()
			{
				try
				{
					Thread.sleep(300);
				}
				catch (InterruptedException e)
				{
				}
				lock.release();
			}
		}.start();
		start = System.currentTimeMillis();
		lock.await(20000);
		assertTrue(System.currentTimeMillis() - start < 10000);

		SignalLock early = new SignalLock();
		// A release made before await is kept, so the wait ends at once.
		early.release();
		start = System.currentTimeMillis();
		early.await(20000);
		assertTrue(System.currentTimeMillis() - start < 10000);
	}
}

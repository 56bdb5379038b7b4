/*
 * Retention setting made of a unit and a count plus exclusion and rule lists. Equality compares
 * all four, and list equality is element-wise and order-sensitive.
 */
package com.ixdaria.client;

import java.util.ArrayList;
import java.util.Comparator;

public class Retention
{
	private Comparator comparator = new IgnoreCaseComparator(this);

	private String unit;

	private int count;

	private java.util.ArrayList exclusions;

	private java.util.ArrayList rules;

	public Retention()
	{
		// The default keeps 7 "DAYS", with empty lists.
		this("DAYS", 7);
	}

	public Retention(String unit, int count)
	{
		// Each retention built this way gets its own pair of lists, each with an initial capacity
		// of 1.
		this(unit, count, new java.util.ArrayList(1), new java.util.ArrayList(1));
	}

	public Retention(String unit, int count, java.util.ArrayList exclusions, java.util.ArrayList rules)
	{
		this.unit = unit;
		this.count = count;
		this.exclusions = exclusions;
		this.rules = rules;
	}

	public String getUnit()
	{
		return unit;
	}

	public int getCount()
	{
		return count;
	}

	public boolean equals(Object obj)
	{
		if (obj != null && obj instanceof Retention)
		{
			Retention retention = (Retention) obj;
			// unit must be non-null here, and ArrayList.equals makes [a, b] and [b, a] unequal.
			return unit.equals(retention.getUnit()) && count == retention.getCount() && exclusions.equals(retention.getExclusions()) && rules.equals(retention.getRules());
		}

		return false;
	}

	public String toString()
	{
		return "Retention";
	}

	public ArrayList getExclusions()
	{
		return exclusions;
	}

	public void setRules(ArrayList rules)
	{
		this.rules = rules;
	}

	public ArrayList getRules()
	{
		return rules;
	}

	/**
	 * Creates a copy with cloned rules and the same exclusions.
	 */
	public Object clone()
	{
		ArrayList al = new ArrayList();
		// The two-argument constructor supplies fresh lists, so the copy's exclusions list is
		// separate even though its elements are shared. Each rule must be a ScheduleRecord.
		Retention retention = new Retention(this.unit, this.count);

		for (int i = 0; i < this.rules.size() ; i++) {
			ScheduleRecord sr = (ScheduleRecord) this.rules.get(i);
			al.add(sr.clone());
		}     
		
		retention.setRules(al);
		retention.exclusions.addAll(this.exclusions);
		return retention;
	}

}

/*
 * Holds a monthly delta schedule: a week index, an ordinal name, a day name and twelve string
 * slots, one per month, indexed 0 to 11. The fifteen-string constructor is the one path that fills
 * this state; the no-argument constructor and clone both go through it, and equals compares every
 * field and every slot.
 */
package com.ixdaria.client;

public class MonthlyDelta extends DeltaSchedule
{
	/**
	 * ordinalName and dayName are used to specify the weekday for certain month.
	 * <p>
	 * For example, "Second Thursday of September".
	 */
	public static final String[] dayNames = { "Day", "Weekday", "Weekend", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
	public static final String[] ordinalNames = { "First", "Second", "Third", "Fourth", "Last" };

	private int weekIndex;
	private String ordinalName;
	private String dayName;

	/**
	 * Arguments s1 through s12 land at indexes 0 through 11, so month slot n holds s(n+1).
	 */
	private String[] monthSlots = new String[12];
	
	public MonthlyDelta( )
	{
		// Defaults are week index 0, "First", "Friday" and an empty string in every month slot.
		this( "0", "First", "Friday", "", "", "", "", "", "", "", "", "", "", "", "");
	}

	public MonthlyDelta( String weekIndex, String ordinalName, String dayName, String s1, String s2, String s3, String s4, String s5, String s6, String s7,
		String s8, String s9, String s10, String s11, String s12)
	{
		// Parsed from text, so "2" becomes 2, and a non-numeric string throws
		// NumberFormatException.
		this.weekIndex = Integer.parseInt( weekIndex );
		this.ordinalName = ordinalName;
		this.dayName = dayName;
		monthSlots[0] = s1;
		monthSlots[1] = s2;
		monthSlots[2] = s3;
		monthSlots[3] = s4;
		monthSlots[4] = s5;
		monthSlots[5] = s6;
		monthSlots[6] = s7;
		monthSlots[7] = s8;
		monthSlots[8] = s9;
		monthSlots[9] = s10;
		monthSlots[10] = s11;
		monthSlots[11] = s12;
	}

	public void setWeekIndex( int index )
	{
		weekIndex = index;
	}

	public int getWeekIndex( )
	{
		return weekIndex;
	}

	public void setOrdinalName( String newName )
	{
		ordinalName = newName;
	}

	public String getOrdinalName( )
	{
		return ordinalName;
	}

	public void setDayName( String newName )
	{
		dayName = newName;
	}

	public String getDayName( )
	{
		return dayName;
	}

	public String[] getMonthSlots( )
	{
		// Returns the live array, so writing into it changes this schedule.
		return monthSlots;
	}

	public void setMonthSlot( int index, String newSlot )
	{
		// The index must be 0 to 11; any other value throws ArrayIndexOutOfBoundsException.
		monthSlots[index] = newSlot;
	}

	public String getMonthSlot( int index )
	{
		return monthSlots[index];
	}
	
	public String toString() {
		return "Delta Monthly";
	}

	public Object clone( )
	{
		// Rebuilds through the string constructor, so weekIndex makes a round trip through
		// Integer.toString, and the copy gets its own slot array.
		return new MonthlyDelta( Integer.toString( weekIndex ), ordinalName, dayName, monthSlots[0], monthSlots[1], monthSlots[2],
			 monthSlots[3], monthSlots[4], monthSlots[5], monthSlots[6], 
			 monthSlots[7], monthSlots[8], monthSlots[9], monthSlots[10],
		 	 monthSlots[11] );
	}

	public boolean equals( Object o )
	{
		if( ( o == null ) || !( o instanceof MonthlyDelta ) ) { return false; }

		MonthlyDelta d = (MonthlyDelta) o;

		// Equal only when the week index, both names and all twelve slots match by String.equals.
		return weekIndex == d.getWeekIndex() && ordinalName.equals( d.getOrdinalName() ) && dayName.equals( d.getDayName() )
			&& monthSlots[0].equals( d.getMonthSlot( 0 ) ) && monthSlots[1].equals( d.getMonthSlot( 1 ) ) && monthSlots[2].equals( d.getMonthSlot( 2 ) )
			&& monthSlots[3].equals( d.getMonthSlot( 3 ) ) && monthSlots[4].equals( d.getMonthSlot( 4 ) ) && monthSlots[5].equals( d.getMonthSlot( 5 ) )
			&& monthSlots[6].equals( d.getMonthSlot( 6 ) ) && monthSlots[7].equals( d.getMonthSlot( 7 ) ) && monthSlots[8].equals( d.getMonthSlot( 8 ) )
			&& monthSlots[9].equals( d.getMonthSlot( 9 ) ) && monthSlots[10].equals( d.getMonthSlot( 10 ) ) && monthSlots[11].equals( d.getMonthSlot( 11 ) );
	}
}

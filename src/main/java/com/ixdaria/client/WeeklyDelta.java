/*
 * Holds a weekly delta schedule as seven string values, one per day index 0 to 6; both
 * constructors, clone and equals work on that one array.
 */
package com.ixdaria.client;

/**
 * Weekly delta backup schedule
 */

public class WeeklyDelta extends DeltaSchedule 
{

	/**
	 * One value for each day of the week.
	 */
	private String[] dayValues = new String[7];

	public WeeklyDelta( )
	{
		// Every day starts as an empty string.
		this( "", "", "", "", "", "", "" );
	}

	public WeeklyDelta( String s0, String s1, String s2, String s3, String s4, String s5, String s6 )
	{
		dayValues[0] = s0;
		dayValues[1] = s1;
		dayValues[2] = s2;
		dayValues[3] = s3;
		dayValues[4] = s4;
		dayValues[5] = s5;
		dayValues[6] = s6;
	}
	
	public void setDayValue( int dayIndex, String value )
	{
		dayValues[dayIndex] = value;
	}

	public String getDayValue( int dayIndex )
	{
		// An out-of-range index reads as "" here, whereas setDayValue throws
		// ArrayIndexOutOfBoundsException for it.
		return dayIndex < dayValues.length && dayIndex >= 0 ? dayValues[dayIndex] : "";
	}

	public String[] getDayValues( )
	{
		return dayValues;
	}
	
	public String toString() {
		return "Delta Weekly";
	}

	public Object clone( )
	{
		// Copies the seven values into a new instance that has its own array.
		return new WeeklyDelta( dayValues[0], dayValues[1], dayValues[2], dayValues[3], dayValues[4], dayValues[5], dayValues[6] );
	}

	public boolean equals( Object o )
	{
		if( ( o == null ) || !( o instanceof WeeklyDelta ) ) { return false; }
		WeeklyDelta d = (WeeklyDelta) o;
		// Equal only when all seven values match by String.equals.
		return dayValues[0].equals( d.getDayValue( 0 ) ) && dayValues[1].equals( d.getDayValue( 1 ) ) && dayValues[2].equals( d.getDayValue( 2 ) )
			&& dayValues[3].equals( d.getDayValue( 3 ) ) && dayValues[4].equals( d.getDayValue( 4 ) ) && dayValues[5].equals( d.getDayValue( 5 ) )
			&& dayValues[6].equals( d.getDayValue( 6 ) );
	}
}

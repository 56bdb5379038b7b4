/*
 * Monthly schedule holding a day of month, an ordinal name, a day name and a time of day, with
 * backup type, interval and the active flag kept in Schedule. Each constructor chains to the last
 * one, filling in an id from the current time in milliseconds, an empty backup type and an
 * interval of -1 as needed. That last constructor parses the numeric strings into ints. clone
 * builds a default instance and overwrites every field, and equals compares those same fields.
 */
package com.ixdaria.client;

public class MonthlySchedule extends Schedule
{
  public static final String[] DAY_NAMES =
      { "Day", "Weekday", "Weekend", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
  public static final String[] ORDINAL_NAMES =
      { "First", "Second", "Third", "Fourth", "Last" };

  private String id;
  private String name;
  private int dayOfMonth;
  private String ordinalName;
  private String dayName;

  public MonthlySchedule()
  {
    // Defaults: day 1, First Friday at hour 8, minute 0, second -1, active.
    this( "Monthly-Schedule", "1", "First", "Friday", "8", "0", "-1", true );
  }

  public MonthlySchedule( String name, String dayOfMonth, String ordinalName,
                          String dayName, String hour, String minute,
                          String second, boolean active )
  {
    this( name, dayOfMonth, ordinalName, dayName, hour, minute, second, "", active );
  }

  public MonthlySchedule( String name, String dayOfMonth, String ordinalName,
                          String dayName, String hour, String minute,
                          String second, String backupType, boolean active )
  {
    // The id is the creation time in milliseconds, so two schedules built in the same millisecond
    // get the same id.
    this( Long.toString( System.currentTimeMillis() ), name, dayOfMonth, ordinalName, dayName, hour, minute, second, backupType, active );
  }

  public MonthlySchedule( String id, String name, String dayOfMonth, String ordinalName,
                          String dayName, String hour, String minute,
                          String second, String backupType, boolean active )
  {
    this( id, name, dayOfMonth, ordinalName, dayName, hour, minute, second, backupType, -1, active );
  }

  public MonthlySchedule( String id, String name, String dayOfMonth, String ordinalName,
                          String dayName, String hour, String minute,
                          String second, String backupType, int interval, boolean active )
  {
    super( backupType, interval );

    this.id = id;
    this.name = name;
    // Integer.parseInt throws NumberFormatException for null or non-numeric text such as "1st",
    // and the time fields below parse the same way, so any bad value aborts construction.
    this.dayOfMonth = Integer.parseInt( dayOfMonth );
    this.ordinalName = ordinalName;
    this.dayName = dayName;

    // time is the field inherited from Schedule; each construction gets a fresh ScheduleTime.
    time = new ScheduleTime();
    time.setHour( Integer.parseInt( hour ) );
    time.setMinute( Integer.parseInt( minute ) );
    time.setSecond( Integer.parseInt( second ) );

    setActive( active );
  }

  public ScheduleTime getTimeOfDay()
  {
    return time;
  }

  public int getDayOfMonth()
  {
    return dayOfMonth;
  }

  public String getOrdinalName()
  {
    return ordinalName;
  }

  public String getDayName()
  {
    return dayName;
  }

  public String getId()
  {
    return id;
  }

  public String getName()
  {
    return name;
  }

  public String toString()
  {
    return name;
  }

  public Object clone()
  {
    // All values set by the default constructor are overwritten below, so only the copied fields
    // survive.
    MonthlySchedule obj = new MonthlySchedule();
    obj.id = this.id;
    obj.name = this.name;
    obj.dayOfMonth = this.dayOfMonth;
    obj.ordinalName = this.ordinalName;
    obj.dayName = this.dayName;
    obj.backupType = this.backupType;
    // The time is cloned so changing the copy's time leaves this schedule's time untouched.
    obj.time = ( ScheduleTime ) this.time.clone();
    obj.interval = this.interval;
    obj.active = this.active;
    return obj;
  }

  public boolean equals( Object other )
  {
    if ( other == null || !( other instanceof MonthlySchedule ) )
      return false;

    MonthlySchedule tmp = ( MonthlySchedule ) other;
    // The id is compared too, so two schedules with identical settings but different ids are
    // unequal.
    return id.equals( tmp.getId() ) &&
           name.equals( tmp.getName() ) &&
           dayOfMonth == tmp.getDayOfMonth() &&
           ordinalName.equals( tmp.getOrdinalName() ) &&
           dayName.equals( tmp.getDayName() ) &&
           time.equals( tmp.getTimeOfDay() ) &&
           getBackupType().equals( tmp.getBackupType() ) &&
           interval == tmp.getInterval() &&
           isActive() == tmp.isActive();
  }
}

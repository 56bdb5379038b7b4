/*
 * Holds the options of one schedule: a timestamp, name, frequency, retention in days, comment,
 * seven on/off flags and a start hour, month, day and year. Every field is set once in the
 * constructor and only read afterwards through getters. clone and equals both walk all sixteen
 * fields.
 */
package com.ixdaria.client;

import java.util.Calendar;

public class ScheduleOptions
{
  /**
   * Milliseconds since the epoch when built by the default constructor.
   */
  private long timestamp;
  private String name;
  private String frequency;
  private int retentionDays;
  private String comment;
  private boolean runOnStartup;
  private boolean skipWeekends;
  private boolean runMissed;
  private boolean notify;
  private boolean compress;
  private boolean encrypt;
  private boolean enabled;
  private int startHour;
  private int startMonth;
  private int startDay;
  private int startYear;
  
  /**
   * Defaults: timestamp now, empty name and comment, frequency "DAILY", 7 retention days, every
   * flag false, and start hour, month and day 1. The year is the current one from
   * Calendar.getInstance, which follows the default time zone.
   */
  public ScheduleOptions()
  {
    this(System.currentTimeMillis(), "", "DAILY", 7, "", false, false, false, false, false, false, false, 1, 1, 1, Calendar.getInstance().get(Calendar.YEAR));
  }
  
  /**
   * Arguments are positional, and enabled comes before runOnStartup here though the fields are
   * declared in another order, so swapped booleans compile without error.
   */
  public ScheduleOptions(long timestamp, String name, String frequency, int retentionDays, String comment, boolean enabled, boolean runOnStartup, boolean skipWeekends, boolean runMissed, boolean notify, boolean compress, boolean encrypt, int startHour, int startMonth, int startDay, int startYear)
  {
    this.timestamp = timestamp;
    this.name = name;
    this.frequency = frequency;
    this.retentionDays = retentionDays;
    this.comment = comment;
    this.runOnStartup = runOnStartup;
    this.skipWeekends = skipWeekends;
    this.runMissed = runMissed;
    this.notify = notify;
    this.compress = compress;
    this.encrypt = encrypt;
    this.enabled = enabled;
    this.startHour = startHour;
    this.startMonth = startMonth;
    this.startDay = startDay;
    this.startYear = startYear;
  }
  
  public int getStartYear()
  {
    return this.startYear;
  }
  
  public int getStartDay()
  {
    return this.startDay;
  }
  
  public int getStartMonth()
  {
    return this.startMonth;
  }
  
  public int getStartHour()
  {
    return this.startHour;
  }
  
  public boolean isEnabled()
  {
    return this.enabled;
  }
  
  public boolean isEncrypted()
  {
    return this.encrypt;
  }
  
  public boolean isCompressed()
  {
    return this.compress;
  }
  
  public boolean isNotify()
  {
    return this.notify;
  }
  
  public boolean isRunMissed()
  {
    return this.runMissed;
  }
  
  public boolean isSkipWeekends()
  {
    return this.skipWeekends;
  }
  
  public boolean isRunOnStartup()
  {
    return this.runOnStartup;
  }
  
  public String getComment()
  {
    return this.comment;
  }
  
  public int getRetentionDays()
  {
    return this.retentionDays;
  }
  
  public String getFrequency()
  {
    return this.frequency;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public long getTimestamp()
  {
    return this.timestamp;
  }
  
  public boolean equals(Object obj)
  {
    if ((obj != null) && ((obj instanceof ScheduleOptions)))
    {
      ScheduleOptions s = (ScheduleOptions)obj;
      
      // Strings are compared with equals, so a null name, frequency or comment on this object
      // throws NullPointerException. The timestamp is part of equality, so two otherwise equal
      // options made at different times differ.
      return (this.timestamp == s.getTimestamp()) && 
        (this.name.equals(s.getName())) && 
        (this.frequency.equals(s.getFrequency())) && 
        (this.retentionDays == s.getRetentionDays()) && 
        (this.comment.equals(s.getComment())) && 
        (this.enabled == s.isEnabled()) && 
        (this.runOnStartup == s.isRunOnStartup()) && 
        (this.skipWeekends == s.isSkipWeekends()) && 
        (this.runMissed == s.isRunMissed()) && 
        (this.notify == s.isNotify()) && 
        (this.compress == s.isCompressed()) && 
        (this.encrypt == s.isEncrypted()) && 
        (this.startHour == s.getStartHour()) && 
        (this.startMonth == s.getStartMonth()) && 
        (this.startDay == s.getStartDay()) && 
        (this.startYear == s.getStartYear());
    }
    return false;
  }
  
  public Object clone()
  {
    // Passes every field back in constructor order, enabled before runOnStartup, to build a new
    // object with the same values.
    return new ScheduleOptions(this.timestamp, this.name, this.frequency, this.retentionDays, this.comment, this.enabled, this.runOnStartup, this.skipWeekends, this.runMissed, this.notify, this.compress, this.encrypt, this.startHour, this.startMonth, this.startDay, this.startYear);
  }
}

/*
 * Models a schedule with an id, a display name, a code and an hour, minute and second. It is built
 * through a chain of constructors that each fill in one more default before reaching the one
 * taking an int interval. Time and interval strings go through Integer.parseInt, so non-numeric
 * text throws NumberFormatException.
 */
package com.ixdaria.client;

public class CustomSchedule
  extends Schedule
{
  private String name;
  private String displayName;
  private String code;
  
  public CustomSchedule()
  {
    // Defaults: display "Custom", code "15", hour 8, minute 0, second -1, interval -1, active.
    this("Custom", "15", "8", "0", "-1", "-1", true);
  }
  
  public CustomSchedule(String display, String code, String h, String m, String s, String interval, boolean active)
  {
    this(display, code, h, m, s, "", interval, active);
  }
  
  public CustomSchedule(String display, String code, String h, String m, String s, String backupSetID, String interval, boolean active)
  {
    // Two schedules built in the same millisecond get the same id.
    this(Long.toString(System.currentTimeMillis()), display, code, h, m, s, backupSetID, interval, active);
  }
  
  public CustomSchedule(String name, String display, String code, String h, String m, String s, String setID, String interval, boolean active)
  {
    this(name, display, code, h, m, s, setID, Integer.parseInt(interval), active);
  }
  
  public CustomSchedule(String name, String display, String code, String h, String m, String s, String setID, int interval, boolean active)
  {
    super(setID, interval);
    this.name = name;
    this.displayName = display;
    this.code = code;
    this.time = new ScheduleTime();
    this.time.setHour(Integer.parseInt(h));
    this.time.setMinute(Integer.parseInt(m));
    this.time.setSecond(Integer.parseInt(s));
    setActive(active);
  }
  
  public ScheduleTime getTimeSettings()
  {
    return this.time;
  }
  
  public String getId()
  {
    // The name field holds the id; getName returns the display name instead.
    return this.name;
  }
  
  public String getName()
  {
    return this.displayName;
  }
  
  public String getCode()
  {
    return this.code;
  }
  
  public String toString()
  {
    return this.displayName;
  }
  
  public Object clone()
  {
    // The no-arg constructor's generated id and default time are overwritten below.
    CustomSchedule s = new CustomSchedule();
    
    s.name = this.name;
    s.displayName = this.displayName;
    s.code = this.code;
    
    s.backupType = this.backupType;
    s.time = ((ScheduleTime)this.time.clone());
    s.interval = this.interval;
    s.active = this.active;
    
    return s;
  }
  
  public boolean equals(Object obj)
  {
    if ((obj != null) && ((obj instanceof CustomSchedule)))
    {
      CustomSchedule d = (CustomSchedule)obj;
      
      // A null id, display name or code on this object throws NullPointerException.
      return (this.name.equals(d.getId())) && 
        (this.displayName.equals(d.getName())) && 
        (this.code.equals(d.getCode())) && 
        (this.time.equals(d.getTimeSettings())) && 
        (getBackupType().equals(d.getBackupType())) && 
        (this.interval == d.getInterval()) && 
        (isActive() == d.isActive());
    }
    return false;
  }
}

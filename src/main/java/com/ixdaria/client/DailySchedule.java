/*
 * Models a daily schedule with an id, a display name and a ScheduleTime, passing the set id and
 * interval on to Schedule. Constructors chain to the one taking ints, which writes hour and minute
 * only when the inherited hasInterval flag is clear. clone and equals cover id, name, time, backup
 * type, interval and active state.
 */
package com.ixdaria.client;

public class DailySchedule
  extends Schedule
{
  /**
   * 60 * 1000 ms; the hour constant is 60 of these, 3,600,000 ms.
   */
  public static long MILLIS_PER_MINUTE = 60000L;
  public static long MILLIS_PER_HOUR = 3600000L;
  private String id;
  private String displayName;
  
  public DailySchedule()
  {
    // Defaults: id from the current milliseconds, hour 21, minute 0, second 11, no set id,
    // interval -1.
    this(Long.toString(System.currentTimeMillis()), "Daily-Schedule", 21, 0, 11, true);
  }
  
  public DailySchedule(String id, String name, String h, String m, String s, String setID, int interval, boolean active)
  {
    this(id, name, Integer.parseInt(h), Integer.parseInt(m), Integer.parseInt(s), setID, interval, active);
  }
  
  public DailySchedule(String id, String name, int h, int m, int s, boolean active)
  {
    this(id, name, h, m, s, "", -1, active);
  }
  
  public DailySchedule(String id, String name, int h, int m, int s, String setID, int interval, boolean active)
  {
    super(setID, interval);
    this.id = id;
    this.displayName = name;
    this.time = new ScheduleTime();
    // Read after super(setID, interval) has run; when set, hour and minute keep whatever new
    // ScheduleTime holds, while the second is always written.
    if (!this.hasInterval)
    {
      this.time.setHour(h);
      this.time.setMinute(m);
    }
    this.time.setSecond(s);
    setActive(active);
  }
  
  public String getId()
  {
    return this.id;
  }
  
  public String getName()
  {
    return this.displayName;
  }
  
  public ScheduleTime getTimeSettings()
  {
    return this.time;
  }
  
  public String toString()
  {
    return this.displayName;
  }
  
  public Object clone()
  {
    DailySchedule s = new DailySchedule();
    
    s.id = this.id;
    s.displayName = this.displayName;
    
    s.backupType = this.backupType;
    s.time = ((ScheduleTime)this.time.clone());
    s.interval = this.interval;
    s.active = this.active;
    
    return s;
  }
  
  public boolean equals(Object obj)
  {
    if ((obj != null) && ((obj instanceof DailySchedule)))
    {
      DailySchedule d = (DailySchedule)obj;
      
      return (this.id.equals(d.getId())) && 
        (this.displayName.equals(d.getName())) && 
        (this.time.equals(d.getTimeSettings())) && 
        (getBackupType().equals(d.getBackupType())) && 
        (this.interval == d.getInterval()) && 
        (isActive() == d.isActive());
    }
    return false;
  }
}

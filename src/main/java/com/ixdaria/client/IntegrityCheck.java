/*
 * Stores an integrity check schedule: an on/off flag, a frequency text and two counts, with
 * field-wise equality and a copying clone.
 */
package com.ixdaria.client;

public class IntegrityCheck
{
    private boolean enabled;
    private String  frequency;
    private int     count, offset;
    
    
    public IntegrityCheck()
    {
        this("N", "WEEKLY", 8, 0);
    }

    public IntegrityCheck(String enabled, String frequency, int count, int offset)
    {
        // Only the exact text Y turns the check on; y, YES or null all leave it off.
        this.enabled = "Y".equals(enabled);
        this.frequency = frequency;
        this.count = count;
        this.offset = offset;
    }
    
    public boolean isEnabled()
    {
        return this.enabled;
    }
    
    public String getFrequency()
    {
        return this.frequency;
    }
    
    public int getCount()
    {
        return this.count;
    }
    
    public int getOffset()
    {
        return this.offset;
    }
    
    public boolean equals(Object obj)
    {
        if(obj == null || !(obj instanceof IntegrityCheck))
            return false;
        
        IntegrityCheck icheck = (IntegrityCheck)obj;
        return this.enabled   == icheck.isEnabled()
            && this.count     == icheck.getCount()
            && this.offset    == icheck.getOffset()
            && this.frequency.equals(icheck.getFrequency());
    }
    
	public String toString()
	{
		return "Integrity Check";
	}
    
    public Object clone()
    {
        // The flag is turned back into Y or N so the copy passes through the same constructor
        // parsing as the original.
        return new IntegrityCheck((this.enabled)?"Y":"N", this.frequency, this.count, this.offset);
    }
    
}

/*
 * Pairs an enabled flag with a label, with field-wise equality, a copying clone and a fixed
 * display name; the no-argument form is disabled with an empty label.
 */
package com.ixdaria.client;

public class FastBackup
{
    private boolean enabled = false;
    private String label    = "";
    
    public FastBackup()
    {
        this(false, "");
    }
    
    public FastBackup(boolean enabled, String label)
    {
        this.enabled = enabled;
        this.label   = label;
    }
    
    public boolean isEnabled()
    {
        return this.enabled;
    }
    
    public String getLabel()
    {
        return this.label;
    }
    
    public void setLabel(String label)
    {
        this.label = label;
    }

    public String toString()
    {
        return "Fast Backup";
    }
    
    public boolean equals(Object object)
    {
        if(object == null || !(object instanceof FastBackup))
            return false;
        
        FastBackup settings = (FastBackup)object;
        return this.enabled == settings.isEnabled() 
            && this.label.equals(settings.getLabel());
    }

    public int hashCode()
    {
        // Only the label is hashed, and equals also compares it, so equal objects share a hash; a
        // null label gives -1.
        return label == null ? -1 : label.hashCode();
    }
    
    public Object clone()
    {
        return new FastBackup(this.enabled, this.label);
    }
}

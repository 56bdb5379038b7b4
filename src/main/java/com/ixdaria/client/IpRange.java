package com.ixdaria.client;

/**
 * Specifies a range of IP addresses.
 */

public class IpRange
{
    private String rangeId;
    private String startAddress;
    private String endAddress;

    /**
     * Default range id "-1", spanning the whole IPv4 space.
     */
    public IpRange()
    {
        this("-1", "0.0.0.0", "255.255.255.255");
    }

    /**
     * Constructs a new IP range.
     * @param rangeId The IP range Id.
     * @param startAddress The starting IP address.
     * @param endAddress The ending IP address.
     */
    public IpRange(String rangeId, String startAddress, String endAddress)
    {
        this.rangeId = rangeId;
        this.startAddress = startAddress;
        this.endAddress = endAddress;
    }

    /**
     * @return Returns the IP range Id.
     */
    public String getRangeId()
    {
        return rangeId;
    }

    /**
     * Returns the starting IP address for the range.
     */
    public String getStartAddress()
    {
        return startAddress;
    }

    /**
     * Returns the ending IP address for the range.
     */
    public String getEndAddress()
    {
        return endAddress;
    }

    /**
     * Two IP ranges are equal if they have the same Id, start and end addresses.
     */
    public boolean equals(Object o)
    {
        // Compares the strings as stored, so differently written addresses are not equal. A null
        // field on this object throws NullPointerException.
        if ((o == null) || !(o instanceof IpRange))
        {
            return false;
        }

        IpRange newRange = (IpRange) o;
        return (rangeId.equals(newRange.getRangeId()) &&
                startAddress.equals(newRange.getStartAddress()) &&
                endAddress.equals(newRange.getEndAddress()));
    }

    public String toString()
    {
        // The id is left out of the text.
        return new StringBuffer().append(startAddress).append(" - ").append(endAddress).toString();
    }

    public Object clone()
    {
        // Always builds a plain IpRange, even when called on a subclass.
        return new IpRange(rangeId, startAddress, endAddress);
    }
}

/*
 * Packs a 32-bit int into four bytes; toBytes allocates the array and defaults to big-endian
 * order, while writeInt fills a caller's buffer and returns the next free offset.
 */
package com.ixdaria.client;

public class ByteUtil
{
    private static long			startTime       = System.currentTimeMillis();

    public final static byte[] toBytes(int val)
	{
		return toBytes(val, true);
	}
	
	public final static byte[] toBytes(int val, boolean endian)
	{
		byte[] bytes = new byte[4];
		writeInt(val, bytes, 0, endian);
		return bytes;		
	}	
	
	
	// write int into byte
	public final static int writeInt(int val, byte[] buf, int offset, boolean endian)
	{
        if (buf == null)
        	return offset + 4;
        
		int tmp = val;
		// With endian true the low byte goes last, so 0x01020304 becomes 01 02 03 04, and with
		// false it becomes 04 03 02 01; a null buf writes nothing and still advances the offset by
		// four.
		buf[offset + (endian ? 3 : 0)] = (byte)tmp; tmp >>= 8;
		buf[offset + (endian ? 2 : 1)] = (byte)tmp; tmp >>= 8;
		buf[offset + (endian ? 1 : 2)] = (byte)tmp; tmp >>= 8;
		buf[offset + (endian ? 0 : 3)] = (byte)tmp;

		return offset + 4;
	}    
}

/*
 * Holds a name and a value as byte ranges (array, offset, length) and encodes them as the byte 80,
 * a 4-byte name length, the name bytes, a 4-byte value length, the value bytes, and the byte 80
 * again. Strings are converted with UTF8, and null strings or invalid ranges become the shared
 * NULL_BYTES. A range may either share the caller's array or copy it. toBytes, writeTo and
 * writeInto produce the same layout, and getEncodedLength gives its size.
 */
package com.ixdaria.client;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * A record with a name and a value.
 * 
 * The encoded record holds the name length, name, value length and value
 * between a begin and end marker byte.
 */
public class NamedRecord implements Record
{
  /**
   * Shared by reference by every record that holds a null or invalid name or value.
   */
  public static final byte[] NULL_BYTES = "null".getBytes();

  private byte[] nameBytes;
  private int nameOffset;
  private int nameLength;
  private byte[] valueBytes;
  private int valueOffset;
  private int valueLength;

  public NamedRecord(String name, String value)
  {
    setName(name);
    setValueString(value);
  }

  public NamedRecord(String name, byte[] value)
  {
    setName(name);
    setValue(value);
  }

  public NamedRecord(String name, byte[] value, int offset, int length, boolean isCopy)
  {
    setName(name);
    setValueBytes(value, offset, length, isCopy);
  }

  /**
   * Figure out how many bytes this record will require when encoded
   * 
   * @return Number of bytes
   */
  public int getEncodedLength()
  {
    // Example: name "ab" and value "xyz" give 1 + 4 + 2 + 4 + 3 + 1 = 15 bytes.
    return 1 + 4 + nameLength + 4 + valueLength + 1;
  }

  public void setName(String name)
  {
    if (name == null)
    {
      setNameBytes(NULL_BYTES, 0, NULL_BYTES.length, false);
      return;
    }

    byte[] bytes = null;

    try
    {
      bytes = name.getBytes("UTF8");
    } catch (UnsupportedEncodingException exp)
    {
      bytes = name.getBytes();
    }

    setNameBytes(bytes, 0, bytes.length, false);
  }

  public void setNameBytes(byte[] value, int offset, int length, boolean isCopy)
  {
    // A null array, a negative offset or length, or an offset past the end falls back to
    // NULL_BYTES; an offset equal to the array length is accepted and gives an empty name.
    if (value == null || offset > value.length || offset < 0 || length < 0)
    {
      nameBytes = NULL_BYTES;
      nameOffset = 0;
      nameLength = NULL_BYTES.length;
      return;
    }

    int remainingLength = value.length - offset;
    // The length is clamped to what remains: a 10-byte array with offset 4 and length 8 gives a
    // name length of 6.
    nameLength = length > remainingLength ? remainingLength : length;

    if (isCopy)
    {
      nameBytes = new byte[nameLength];
      nameOffset = 0;
      System.arraycopy(value, offset, nameBytes, nameOffset, nameLength);
    } else
    {
      // Without a copy the record shares the caller's array, so later writes to that array change
      // the name.
      nameBytes = value;
      nameOffset = offset;
    }
  }

  public String getName()
  {
    try
    {
      return new String(nameBytes, nameOffset, nameLength, "UTF8");
    } catch (UnsupportedEncodingException exp)
    {
      return new String(nameBytes, nameOffset, nameLength);
    }
  }

  public void setValueString(String value)
  {
    if (value == null)
    {
      setValueBytes(NULL_BYTES, 0, NULL_BYTES.length, false);
      return;
    }

    byte[] bytes = null;

    try
    {
      bytes = value.getBytes("UTF8");
    } catch (UnsupportedEncodingException exp)
    {
      bytes = value.getBytes();
    }

    setValueBytes(bytes, 0, bytes.length, false);
  }

  public void setValue(byte[] value)
  {
    // Unlike setValueString, this path always copies, so the caller may reuse its array
    // afterwards.
    if (value == null)
      value = NULL_BYTES;

    setValueBytes(value, 0, value.length, true);
  }

  public void setValueBytes(byte[] value, int offset, int length, boolean isCopy)
  {
    if (value == null || offset > value.length || offset < 0 || length < 0)
    {
      valueBytes = NULL_BYTES;
      valueOffset = 0;
      valueLength = NULL_BYTES.length;
      return;
    }

    int remainingLength = value.length - offset;
    valueLength = length > remainingLength ? remainingLength : length;

    if (isCopy)
    {
      valueBytes = new byte[valueLength];
      valueOffset = 0;
      System.arraycopy(value, offset, valueBytes, valueOffset, valueLength);
    } else
    {
      valueBytes = value;
      valueOffset = offset;
    }
  }

  public byte[] getValueBytes()
  {
    if (valueBytes == null)
      return NULL_BYTES;

    // When the range covers the whole array, the stored array itself is returned, not a copy.
    if (valueOffset == 0 && valueBytes.length == valueLength)
      return valueBytes;

    byte[] value = new byte[valueLength];
    System.arraycopy(valueBytes, valueOffset, value, 0, valueLength);

    return value;
  }

  public byte[] toBytes()
  {
    byte[] bArray = new byte[1 + 4 + nameLength + 4 + valueLength + 1];
    int idx = 0;

    bArray[idx++] = (byte) 80; // The begin marker
    // idx advances by 4 whatever length ByteUtil.toBytes returns, so the layout assumes 4 length
    // bytes.
    byte[] lengthBytes = ByteUtil.toBytes(nameLength);
    System.arraycopy(lengthBytes, 0, bArray, idx, lengthBytes.length); // Name length bytes
    idx += 4;
    System.arraycopy(nameBytes, nameOffset, bArray, idx, nameLength);
    idx += nameLength;
    lengthBytes = ByteUtil.toBytes(valueLength);
    System.arraycopy(lengthBytes, 0, bArray, idx, lengthBytes.length); // Value length bytes
    idx += 4;
    System.arraycopy(valueBytes, valueOffset, bArray, idx, valueLength);
    bArray[bArray.length - 1] = (byte) 80; // The end marker

    return bArray;
  }

  public int writeTo(OutputStream os) throws IOException
  {
    os.write(80);
    os.write(ByteUtil.toBytes(nameLength));
    os.write(nameBytes, nameOffset, nameLength);
    os.write(ByteUtil.toBytes(valueLength));
    os.write(valueBytes, valueOffset, valueLength);
    os.write(80);

    // Returns the number of bytes written, equal to getEncodedLength.
    return 1 + 4 + nameLength + 4 + valueLength + 1;
  }

  public int writeInto(byte[] dest, int offset)
  {
    int idx = offset;

    // dest must have room for getEncodedLength bytes starting at offset; the return value lets
    // callers advance their write position.
    dest[idx++] = 80;
    System.arraycopy(ByteUtil.toBytes(nameLength), 0, dest, idx, 4);
    idx += 4;
    System.arraycopy(nameBytes, nameOffset, dest, idx, nameLength);
    idx += nameLength;
    System.arraycopy(ByteUtil.toBytes(valueLength), 0, dest, idx, 4);
    idx += 4;
    System.arraycopy(valueBytes, valueOffset, dest, idx, valueLength);
    idx += valueLength;
    dest[idx++] = 80;

    return 1 + 4 + nameLength + 4 + valueLength + 1;
  }

  public boolean equals(Object obj)
  {
    if (obj == null)
      return false;

    if (!(obj instanceof NamedRecord))
      return false;

    NamedRecord record = (NamedRecord) obj;

    // Names are compared after decoding and values by content, so records whose bytes sit at
    // different offsets or in different arrays can still be equal.
    if (record.getName() == null || !record.getName().equals(getName()))
      return false;

    if (!Arrays.equals(record.getValueBytes(), getValueBytes()))
      return false;

    return true;
  }
}

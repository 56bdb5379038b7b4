/*
 * Collects named records and encodes them as one block framed by fixed begin and end marker
 * records. Records are added with addString, addRecord or addBytes, or set by name with putString
 * and putBytes. getLength, writeTo and toByteArray then emit the same sequence: the begin marker
 * bytes, the encoding of each non-null record in list order, and the end marker bytes, so all
 * three agree on the total size.
 */
package com.ixdaria.client;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * A group of records written between a begin marker record and an end marker record.
 */
public class AttributeBlock implements RecordSource
{
  /**
   * Marker encodings are computed once and shared by every block.
   */
  protected static final NamedRecord beginMarker = new NamedRecord("B", "Y");
  protected static final byte[] beginBytes = beginMarker.toBytes();
  protected static final NamedRecord endMarker = new NamedRecord("E", "Y");
  protected static final byte[] endBytes = endMarker.toBytes();
  protected LinkedList records = new LinkedList();

  public void addString(String name, String value)
  {
    addRecord(new NamedRecord(name, value));
  }

  public void addRecord(Record newRecord)
  {
    // Records equal to a marker (same name and same value bytes) are dropped silently, so the only
    // marker records in the output are the ones added during encoding.
    if (beginMarker.equals(newRecord) || endMarker.equals(newRecord))
      return;

    records.add(newRecord);
  }

  public void addBytes(String name, byte[] value)
  {
    addRecord(new NamedRecord(name, value));
  }

  public void putString(String name, String value)
  {
    // A null value is stored as the shared NULL_BYTES array, without copying it.
    if (value == null)
    {
      putBytes(name, NamedRecord.NULL_BYTES, false);
      return;
    }

    byte[] bytes = null;

    try
    {
      // Falls back to the platform charset only if UTF8 is unavailable.
      bytes = value.getBytes("UTF8");
    } catch (UnsupportedEncodingException exp)
    {
      bytes = value.getBytes();
    }

    putBytes(name, bytes, false);
  }

  public void putBytes(String name, byte[] value, boolean isCopy)
  {
    NamedRecord record = null;

    // Linear scan where only the first record with a matching name is updated, and setValue copies
    // the bytes; with no match a new record is appended, copying the array only when isCopy is
    // true.
    for (int i = 0; i < records.size(); i++)
    {
      record = (NamedRecord) records.get(i);

      if (record.getName().equals(name))
      {
        record.setValue(value);
        return;
      }
    }

    addRecord(new NamedRecord(name, value, 0, value.length, isCopy));
  }

  public int getLength()
  {
    int length = beginBytes.length;
    Iterator it = records.iterator();

    while (it.hasNext())
    {
      NamedRecord record = (NamedRecord) it.next();

      if (record != null)
        length += record.getEncodedLength();
    }

    length += endBytes.length;

    return length;
  }

  public int writeTo(OutputStream os) throws IOException
  {
    os.write(beginBytes);

    int length = beginBytes.length;
    Iterator it = records.iterator();

    while (it.hasNext())
    {
      NamedRecord record = (NamedRecord) it.next();

      if (record != null)
        length += record.writeTo(os);
    }

    os.write(endBytes);
    length += endBytes.length;

    return length;
  }

  public byte[] toByteArray()
  {
    // The array is sized from getLength, so each writeInto must write exactly getEncodedLength
    // bytes.
    int length = getLength();
    byte[] bytes = new byte[length];
    int destPos = 0;

    System.arraycopy(beginBytes, 0, bytes, destPos, beginBytes.length);
    destPos += beginBytes.length;

    Iterator it = records.iterator();

    while (it.hasNext())
    {
      NamedRecord record = (NamedRecord) it.next();

      if (record != null)
        destPos += record.writeInto(bytes, destPos);
    }

    System.arraycopy(endBytes, 0, bytes, destPos, endBytes.length);

    return bytes;
  }

  public String toString()
  {
    // Decodes with the platform default charset.
    return new String(toByteArray());
  }
}

package com.ixdaria.client;

import java.util.Comparator;
import java.util.Map;

/**
 * <p>The KeyValueEntry class holds a key/value pair.</p>
 *
 * The key must be comparable; the value can be of any type.
 */
public abstract class KeyValueEntry implements Map.Entry
{
  /**
   * The comparator used to check two entries for equality.
   */
  public static final Comparator ORDER = new EntryKeyComparator();

  /**
   * Package-private, so classes in this package can change the key without going through setKey.
   */
  Comparable key;
  private Object value;

  /**
   * Constructor.
   *
   * @param key the key (must be a Comparable object)
   * @param val the value
   */
  public KeyValueEntry( Comparable key, Object val )
  {
    // Both references are kept as given, and nothing is copied.
    this.key = key;
    this.value = val;
  }

  /**
   * Returns the entry's key.
   *
   * @return the entry's key
   */
  public Comparable getKey()
  {
    return key;
  }

  /**
   * Replaces the entry's key.
   *
   * @param key the key
   * @return the old key
   */
  public Object setKey( Comparable key )
  {
    // hashCode is derived from the key, so remove an entry from any hash-based collection before
    // changing its key.
    Object k = this.key;
    this.key = key;
    return k;
  }

  /**
   * Returns the entry's value.
   *
   * @return the entry's value
   */
  public Object getValue()
  {
    return value;
  }

  /**
   * Replaces the entry's value.
   *
   * @param value the value
   * @return the old value
   */
  public Object setValue( Object value )
  {
    Object v = this.value;
    this.value = value;
    return v;
  }

  /**
   * Checks if the specified object is equal to this entry according to ORDER.
   *
   * @param object an object to be compared
   * @return true if the specified object is equals to this object
   */
  public boolean equals( Object object )
  {
    // Only other KeyValueEntry objects can be equal, and ORDER decides the result.
    if ( object instanceof KeyValueEntry )
      return ORDER.compare( this, object ) == 0;

    return false;
  }

  public int hashCode()
  {
    // A null key hashes to -1. Equal entries must hash alike, so keep this consistent with ORDER.
    return key == null ? -1 : key.hashCode();
  }
}

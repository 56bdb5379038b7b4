/*
 * A registry entry fixed to type VALUE that also carries the value's string data, read through
 * getValue.
 */
package com.ixdaria.client;

/**
 * A registry value holding a string.
 */
public class RegistryStringValue extends RegistryEntry
{
  private String value;

  public RegistryStringValue( String aKeyPath, String aName, String aValue )
  {
    super( aKeyPath, aName, "VALUE" );
    value = aValue;
  }

  public String getValue()
  {
    return value;
  }
}

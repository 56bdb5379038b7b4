package com.ixdaria.client;

/**
 * A registry entry: a sub key ("SUB_KEY") or a value ("VALUE").
 */
public class RegistryEntry
{
  private String keyPath;
  private String name;
  private String type;

  public RegistryEntry( String aKeyPath, String aName, String aType )
  {
    keyPath = aKeyPath;
    name = aName;
    type = aType;
  }

  public String getKeyPath()
  {
    return keyPath;
  }

  public String getName()
  {
    return name;
  }

  public String getType()
  {
    return type;
  }
}

package com.ixdaria.client;

import java.util.Vector;

/**
 * Entries (RegistryEntry) of a registry key.
 */
public class RegistryKeyList extends Vector
{
  public void markEmpty()
  {
    removeAllElements();
  }
}

package com.ixdaria.client;

import java.util.Vector;

/**
 * Vector starting at capacity 64, or inisize, growing by that step.
 */
public class ObjectList extends Vector
{
  public ObjectList()
  {
    super( 64, 64 );
  }

  public ObjectList( int inisize )
  {
    super( inisize, inisize );
  }
}

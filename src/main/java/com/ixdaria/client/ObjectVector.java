package com.ixdaria.client;

import java.util.Vector;

/**
 * Vector starting at capacity 64, or inisize, growing by that step.
 */
public class ObjectVector extends Vector
{
  public ObjectVector()
  {
    super( 64, 64 );
  }

  public ObjectVector( int inisize )
  {
    super( inisize, inisize );
  }
}

package com.ixdaria.afc.cxp;

/**
 * This interface marks a comparable key.
 *
 * @see Key
 */
public interface IKey extends Comparable
{
}

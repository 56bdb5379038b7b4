package com.ixdaria.afc.cxp;

/**
 * This interface marks attribute classes.
 *
 * @see Attribute
 */
public interface IAttribute
{
}

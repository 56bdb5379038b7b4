package com.ixdaria.afc.cxp;

/**
 * Marker interface shared by keys, values and attributes.
 *
 * @see Key
 * @see Value
 */
public interface IConstants
{
}

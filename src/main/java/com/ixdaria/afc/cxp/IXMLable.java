package com.ixdaria.afc.cxp;

/**
 * This interface marks classes whose keys and values are loaded
 * from XML data.
 *
 * @see Key
 * @see Value
 */
public interface IXMLable
{
}

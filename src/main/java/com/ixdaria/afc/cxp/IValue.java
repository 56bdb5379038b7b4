package com.ixdaria.afc.cxp;

/**
 * This interface represents a value object type.
 *
 * @see Value
 */
public interface IValue
{
}

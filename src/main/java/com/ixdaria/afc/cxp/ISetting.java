package com.ixdaria.afc.cxp;

/**
 * This interface defines a setting object.
 *
 * @see Key
 */
public interface ISetting
{
    /**
     * Implicitly public static final: one instance shared by all implementors.
     */
    final Key EMPTY_KEY = new Key("");

}

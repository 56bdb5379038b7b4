package com.ixdaria.afc.cpf;

/**
 * Marker interface for objects that can be grouped.
 */
public interface  IGroupable
{

}

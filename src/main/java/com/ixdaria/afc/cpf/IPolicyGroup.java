package com.ixdaria.afc.cpf;

/**
 * Marker interface for policy groups.
 */
public interface IPolicyGroup extends IGroupable
{
}

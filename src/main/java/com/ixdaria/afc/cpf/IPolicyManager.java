package com.ixdaria.afc.cpf;

/**
 * Marker interface for policy managers.
 */
public interface IPolicyManager 
{

}

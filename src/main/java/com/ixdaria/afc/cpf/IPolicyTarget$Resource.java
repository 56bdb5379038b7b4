package com.ixdaria.afc.cpf;

/**
 *  Title: Resource Target
 * 
 *  Description: Resource Target is the concept in centralized policy framework target.
 */
public interface IPolicyTarget$Resource extends IPolicyTarget
{
}

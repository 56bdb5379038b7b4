package com.ixdaria.afc.cpf;

/**
 *  Title: User target
 * 
 *  Description: User Target is the concept in centralized policy framework target.
 */
public interface IPolicyTarget$User extends IPolicyTarget
{	
}

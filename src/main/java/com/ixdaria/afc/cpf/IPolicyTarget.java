package com.ixdaria.afc.cpf;

/**
 * <p> Title: IPolicyTarget </p>
 *
 * <p> Description: Policy Target is the concept that a policy can be only applied to a
 * 				    target include user, resource and activity. </p>
 */
public interface IPolicyTarget
{
}

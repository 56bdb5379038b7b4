package com.ixdaria.afc.cpf;

/**
 * <p> Title: Activity target </p>
 *
 * <p> Description: Activity Target is the concept in centralized policy framework target. </p>
 */
public interface IPolicyTarget$Activity extends IPolicyTarget
{
}

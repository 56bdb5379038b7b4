package com.ixdaria.afc.cpf;

/**
 * <p> Title: IPolicyTarget </p>
 *
 * <p> Description: Policy Target is the concept that a policy can be only applied to a
 * 				    target include user, resource and activity. </p>
 */
public interface IPolicyTarget
{
	/**
	 * <p> Title: Activity target </p>
	 *
	 * <p> Description: Activity Target is the concept in centralized policy framework target. </p>
	 */
	public interface Activity extends IPolicyTarget
	{
	}

	/**
	 *  Title: Resource Target
	 * 
	 *  Description: Resource Target is the concept in centralized policy framework target.
	 */
	public interface Resource extends IPolicyTarget
	{
	}

	/**
	 *  Title: User target
	 * 
	 *  Description: User Target is the concept in centralized policy framework target.
	 */
	public interface User extends IPolicyTarget
	{	
	}
}

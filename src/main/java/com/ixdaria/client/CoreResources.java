/*
 * Passes its resource name unchanged to the FreeEditionMessages constructor.
 */
package com.ixdaria.client;

/**
 * Core library resources.
 * 
 */

public class CoreResources extends FreeEditionMessages
{
	public CoreResources(String name)
	{
		super(name);
	}

}

/*
 * Product variant named "obm" that is always active; ClientContext.setProduct selects it by that
 * exact name.
 */
package com.ixdaria.client;

/**
 * Implementation of OBM.
 * 
 */

public class ObmProduct extends Product
{
	public ObmProduct()
	{
		super();
	}

	public String getProductName()
	{
		return "obm";
	}

	public boolean isActive()
	{
		return true;
	}
}

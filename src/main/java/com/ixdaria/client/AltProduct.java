package com.ixdaria.client;

/**
 * Implementation of the default product (ACB).
 */
public class AltProduct extends Product
{
	public AltProduct()
	{
		super();
	}

	public String getProductName()
	{
		return "acb";
	}
}

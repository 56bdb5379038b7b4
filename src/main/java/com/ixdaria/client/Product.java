package com.ixdaria.client;

/**
 * The client product, which names the pages asked of the backup server.
 */
public abstract class Product
{
	public static final String PAGE_EXTENSION = "obc";

	public Product()
	{
	}

	public abstract String getProductName();

	public boolean isActive()
	{
		return false;
	}

	/**
	 * @return the path of the product's pages on the backup server, starting and ending with '/'
	 */
	public String getBaseUrl()
	{
		return "/obs/" + getProductName() + "/";
	}
}

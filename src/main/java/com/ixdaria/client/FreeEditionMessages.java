package com.ixdaria.client;

/**
 * Please note that this is NOT a singleton class!
 */

public class FreeEditionMessages extends LanguageUtil
{
	public FreeEditionMessages(String resourceName)
	{
		super(resourceName);
	}

	private static String addFreePrefix(String resourceName)
	{
		return "FREE_" + resourceName;
	}

	private static boolean isFreeServer()
	{
		return ServerGuard.isFreeServer();
	}

	/**
	 * On a free server the key is first tried with a FREE_ prefix, so LOGIN becomes FREE_LOGIN. A
	 * lookup that returns the prefixed key itself counts as not found, and the plain key is used
	 * instead.
	 */
	public String getMessage(String resourceName)
	{
		if (isFreeServer())
		{
			String freeResourceName = addFreePrefix(resourceName);

			String freeMessage = super.getMessage(freeResourceName);

			// To get the free counterpart of current message
			if (!freeResourceName.equals(freeMessage))
				return freeMessage;

			// If free counterpart not found, it will default into the original resource name
		}

		return super.getMessage(resourceName);
	}

	/**
	 * Same FREE_ fallback as the single-argument lookup, with the parameters passed to both
	 * lookups.
	 */
	public String getMessage(String resourceName, Object parameters[])
	{
		if (isFreeServer())
		{
			String freeResourceName = addFreePrefix(resourceName);

			String freeMessage = super.getMessage(freeResourceName, parameters);

			// To get the free counterpart of current message
			if (!freeResourceName.equals(freeMessage))
				return freeMessage;

			// If free counterpart not found, it will default into the original resource name
		}

		return super.getMessage(resourceName, parameters);
	}

	/**
	 * Same FREE_ fallback, with the single parameter passed to both lookups.
	 */
	public String getMessage(String resourceName, Object parameter)
	{
		if (isFreeServer())
		{
			String freeResourceName = addFreePrefix(resourceName);

			String freeMessage = super.getMessage(freeResourceName, parameter);

			// To get the free counterpart of current message
			if (!freeResourceName.equals(freeMessage))
				return freeMessage;

			// If free counterpart not found, it will default into the original resource name
		}

		return super.getMessage(resourceName, parameter);
	}
}

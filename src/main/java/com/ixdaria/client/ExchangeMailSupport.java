package com.ixdaria.client;

/**
 * Decides from a backup set's version tag whether Exchange mail-level sets (database availability groups) may be scheduled on more than one computer.
 */
public class ExchangeMailSupport
{
	public static final String MIN_VERSION = "6.3";

	public static boolean isSupported(String tag)
	{
		// True for sets tagged 6.3 or later, as compared by VersionUtil.
		return VersionUtil.isVersionAtLeast(tag, MIN_VERSION);
	}
}

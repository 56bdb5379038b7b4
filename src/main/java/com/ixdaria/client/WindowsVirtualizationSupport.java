package com.ixdaria.client;

/**
 * Decides from a backup set's version tag whether Hyper-V sets (failover clusters) may be scheduled on more than one computer.
 */
public class WindowsVirtualizationSupport
{
	public static final String MIN_VERSION = "6.9";

	public static boolean isSupported(String tag)
	{
		// Examples: "6.9", "6.10" and "7.0" pass, "6.8" and null fail. A bare "6" also passes,
		// because only shared elements are compared.
		return VersionUtil.isVersionAtLeast(tag, MIN_VERSION);
	}
}

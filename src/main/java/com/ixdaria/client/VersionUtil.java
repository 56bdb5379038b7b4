package com.ixdaria.client;

public class VersionUtil
{
	/**
	 * Parses a dotted version such as "6.9.0.0".
	 *
	 * @return the version, its numbers joined by dots
	 * @throws VersionParseException if the version is empty or an element is not a number
	 */
	public static String parseVersion(String version) throws VersionParseException
	{
		if (version == null || "".equals(version.trim()))
			throw new VersionParseException("Empty version");

		String[] elements = StringUtil.split(version.trim(), ".");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < elements.length; i++)
		{
			try
			{
				sb.append(i == 0 ? "" : ".").append(Integer.parseInt(elements[i]));
			}
			catch (NumberFormatException e)
			{
				throw new VersionParseException("Invalid version: " + version, e);
			}
		}
		return sb.toString();
	}
}

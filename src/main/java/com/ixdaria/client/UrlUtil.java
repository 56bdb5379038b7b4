package com.ixdaria.client;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class UrlUtil
{
	/**
	 * Encodes a query string value as UTF-8 form data; a space becomes '+'.
	 */
	public static String encode(String aValue)
	{
		return aValue == null ? "" : URLEncoder.encode(aValue, StandardCharsets.UTF_8);
	}
}

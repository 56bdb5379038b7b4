package com.ixdaria.client;

import java.util.HashMap;

/**
 * A loaded configuration that can be exported.
 */
public interface Configuration
{
	boolean isEmpty();

	/**
	 * The settings as key=value pairs.
	 */
	HashMap getContent();
}

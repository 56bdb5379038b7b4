package com.ixdaria.client;

/**
 * A language offered by the client context.
 */
public class LanguageOption extends Language
{
	public LanguageOption(String aCode, String aName)
	{
		super(aCode, aName);
	}
}

package com.ixdaria.client;

/**
 * Thrown when an XML document cannot be parsed.
 */
public class XmlParseException extends Exception
{
	public XmlParseException(String msg)
	{
		super(msg);
	}
}

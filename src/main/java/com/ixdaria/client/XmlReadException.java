package com.ixdaria.client;

/**
 * Thrown when a parsed XML document does not have the expected structure.
 */
public class XmlReadException extends XmlParseException
{
	public XmlReadException(String msg)
	{
		super(msg);
	}
}

/*
 * Unchecked counterpart of the setting exceptions. Each nested subtype either falls back to the
 * shared resource message or builds a quoted message from a name via MessageFormat.
 */
package com.ixdaria.afc.cxp;

import java.text.MessageFormat;

public class SettingRuntimeException extends RuntimeException {
	static final SettingRes res = new SettingRes();
	
	/**
	 * Fills placeholder {0} with s1, and doubled single quotes in the pattern print as one quote.
	 * For example, the pattern "Invalid key ''{0}''" with "abc" yields: Invalid key 'abc'.
	 */
	public static final String formatMessage( String pattern, String s1 ) {
		return MessageFormat.format( pattern, new Object[] { s1 } );
	}

	public SettingRuntimeException() {
		this( res.getMessage( SettingRes.defaultKey ) );
	}	

	public SettingRuntimeException( String message ) {
		super( message );
	}

	/**
	 * Through its implicit constructor it takes the default resource message.
	 */
	public static class ElementNotFoundExpt extends SettingRuntimeException
	{

	}

	public static class InvalidAttributeExpt extends SettingRuntimeException
	{
		public InvalidAttributeExpt()
		{
			this( res.getMessage( SettingRes.defaultKey ) );
		}

		public InvalidAttributeExpt( String message )
		{
			super( message );
		}
	}

	public static class InvalidKeyExpt extends SettingRuntimeException
	{
		public InvalidKeyExpt( String keyName )
		{
			super( formatMessage( "Invalid key ''{0}''", keyName ) );
		}
	}

	public static class InvalidValueExpt extends SettingRuntimeException
	{
		public InvalidValueExpt()
		{
			this( res.getMessage( SettingRes.defaultKey ) );
		}

		public InvalidValueExpt( String message )
		{
			super( message );
		}
	}

	public static class MoreThanOneElementExpt extends SettingRuntimeException
	{
		public MoreThanOneElementExpt( String elementName )
		{
			super( formatMessage( "More than one element ''{0}''", elementName ) );
		}
	}
}

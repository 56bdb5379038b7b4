/*
 * Checked exception for setting failures, defaulting its message to the shared resource's default
 * key.
 */
package com.ixdaria.afc.cxp;

public class SettingException extends Exception {
	static final SettingRes res = new SettingRes();
	
	public SettingException() {
		this( res.getMessage( SettingRes.defaultKey ) );
	}	

	public SettingException( String message ) {
		super( message );
	}
	
	public SettingException( String message, Throwable cause ) {
		super( message, cause );
	}

	/**
	 * Inherits the default resource message through its implicit constructor.
	 */
	public static class ElementNotFoundExpt extends SettingException
	{

	}
}

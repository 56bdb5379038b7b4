package com.ixdaria.afc.cxp;

import java.text.MessageFormat;

public class SettingRuntimeException extends RuntimeException {
	static final SettingRes res = new SettingRes();
	
	public static final String formatMessage( String pattern, String s1 ) {
		return MessageFormat.format( pattern, new Object[] { s1 } );
	}

	public SettingRuntimeException() {
		this( res.getMessage( SettingRes.defaultKey ) );
	}	

	public SettingRuntimeException( String message ) {
		super( message );
	}
}

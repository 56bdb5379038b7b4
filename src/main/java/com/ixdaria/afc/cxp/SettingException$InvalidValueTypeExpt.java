/*
 * A SettingException subtype whose no-argument constructor takes its message from the shared
 * default resource key.
 */
package com.ixdaria.afc.cxp;

public class SettingException$InvalidValueTypeExpt extends SettingException
{
    public SettingException$InvalidValueTypeExpt()
    {
        this( res.getMessage( SettingRes.defaultKey ) );
    }

    public SettingException$InvalidValueTypeExpt( String message )
    {
        super( message );
    }
}

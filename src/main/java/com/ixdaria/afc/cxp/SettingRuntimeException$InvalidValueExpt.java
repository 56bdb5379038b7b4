package com.ixdaria.afc.cxp;

public class SettingRuntimeException$InvalidValueExpt extends SettingRuntimeException
{
    public SettingRuntimeException$InvalidValueExpt()
    {
        this( res.getMessage( SettingRes.defaultKey ) );
    }

    public SettingRuntimeException$InvalidValueExpt( String message )
    {
        super( message );
    }
}

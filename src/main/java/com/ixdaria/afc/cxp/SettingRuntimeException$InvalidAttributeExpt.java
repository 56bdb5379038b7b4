package com.ixdaria.afc.cxp;

public class SettingRuntimeException$InvalidAttributeExpt extends SettingRuntimeException
{
    public SettingRuntimeException$InvalidAttributeExpt()
    {
        this( res.getMessage( SettingRes.defaultKey ) );
    }

    public SettingRuntimeException$InvalidAttributeExpt( String message )
    {
        super( message );
    }
}

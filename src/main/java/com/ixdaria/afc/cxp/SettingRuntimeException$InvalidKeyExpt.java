package com.ixdaria.afc.cxp;

public class SettingRuntimeException$InvalidKeyExpt extends SettingRuntimeException
{
    public SettingRuntimeException$InvalidKeyExpt( String keyName )
    {
        super( formatMessage( "Invalid key ''{0}''", keyName ) );
    }
}

package com.ixdaria.afc.cxp;

public class SettingRuntimeException$MoreThanOneElementExpt extends SettingRuntimeException
{
    public SettingRuntimeException$MoreThanOneElementExpt( String elementName )
    {
        super( formatMessage( "More than one element ''{0}''", elementName ) );
    }
}

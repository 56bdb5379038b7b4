package com.ixdaria.afc.cxp;

public class SettingRuntimeException$ElementNotFoundExpt extends SettingRuntimeException
{

}

package com.ixdaria.afc.cxp;

public class SettingException$ElementNotFoundExpt extends SettingException
{

}

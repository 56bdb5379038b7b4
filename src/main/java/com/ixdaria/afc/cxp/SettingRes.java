/*
 * defaultKey is fixed once, at class initialization, by the inherited nextId.
 */
package com.ixdaria.afc.cxp;

import com.ixdaria.client.LanguageUtil;

class SettingRes extends LanguageUtil {
	public static final String defaultKey     = nextId();
	
	public SettingRes()	{
	}
}

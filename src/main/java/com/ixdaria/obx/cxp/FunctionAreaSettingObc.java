package com.ixdaria.obx.cxp;

import com.ixdaria.afc.cxp.Setting;

/**
 * Setting of function areas.<br>
 *
 * @see Setting
 */
public class FunctionAreaSettingObc extends Setting
{
}

package com.ixdaria.afc.cpf;

import com.ixdaria.afc.cxp.Setting;

/**
 * This class is the top level setting object.
 *
 * @see Setting
 */

public class SettingXml extends Setting
{
}

package com.ixdaria.client;

import java.io.File;

/**
 * Locates the command line tool (sbrun.exe) of ShadowProtect.
 */
public class SbRunHelper
{
	/**
	 * @param dir the ShadowProtect installation directory
	 * @return true if the directory holds sbrun.exe
	 */
	public static boolean hasSbRun(String dir)
	{
		return dir != null && new File(dir, "sbrun.exe").isFile();
	}
}

/*
 * Holds static references to the active ClientContext and to an RdrObc, and uses them to decide
 * isFreeServer. Without an RdrObc, it checks the context profile's trimmed, lower-cased host
 * against one fixed name. With one, it checks the trimmed, lower-cased licensee name against a
 * fixed value. Both fields start null until their setters run.
 */
package com.ixdaria.client;

import com.ixdaria.obx.cxp.RdrObc;

/**
 * Checks whether the client is bound to the free server or the RDR server.
 */
public class ServerGuard
{
	private static RdrObc rdrObc = null;
	private static ClientContext context = null;

	public static void setContext(ClientContext c)
	{
		context = c;
	}

	public static void setRdrObc(RdrObc r)
	{
		rdrObc = r;
	}

	public static boolean isFreeServer()
	{
		if (rdrObc == null)
		{
			if (isRdrServer()) return true;
		}
		else
		{
			String licensee = rdrObc.getLicenseeName();
			if (licensee != null)
			{
				if ("free.vendor.example@fb01".equals(licensee.toLowerCase().trim())) return true;
			}
		}

		return false;
	}

	protected static boolean isRdrServer()
	{
		ProfileConfigFile profile = (context != null) ? context.getServerProfile() : null;
		if (profile == null) return false;

		String host = profile.getHost();
		if (host != null)
		{
			host = host.toLowerCase().trim();
			if ("rdr.hk.vendor.example".equals(host)) return true;
		}

		return false;
	}
}

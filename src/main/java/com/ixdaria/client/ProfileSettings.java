/*
 * Exposes the key=value attributes inherited from ProfileConfigFile as a Configuration, either
 * whole or in groups for a report: login keys, connection keys, backup sets and run-schedule
 * flags. toMap, select and getRunSchedules build new maps on each call, so changes made to those
 * maps leave the attributes as they were.
 */
package com.ixdaria.client;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The settings of a configuration file, grouped for the configuration report.
 */
public class ProfileSettings extends ProfileConfigFile implements Configuration
{
	private static final String[] LOGIN_KEYS = {"ID", "PWD", "LANG", "SAVE_PWD"};

	private static final String[] CONNECTION_KEYS = {"HOST", "PROTOCOL", "http.proxyHost", "http.proxyPort",
			"https.proxyHost", "https.proxyPort", "SOCK4_HOST", "SOCK4_PORT", "SOCK5_HOST", "SOCK5_PORT",
			"PROXY_USERNAME", "PROXY_PASSWORD"};

	private static final String RUN_SCHEDULE = "RUN-SCHEDULE-";

	public ProfileSettings()
	{
		super(null);
	}

	/**
	 * @param aSettings key=value pairs; null for none
	 */
	public ProfileSettings(HashMap aSettings)
	{
		super(null);
		// A null map leaves the settings empty instead of failing in putAll.
		if (aSettings != null)
		{
			attributes.putAll(aSettings);
		}
	}

	public HashMap toMap()
	{
		return new HashMap(attributes);
	}

	public HashMap getContent()
	{
		return toMap();
	}

	public boolean isEmpty()
	{
		return attributes.isEmpty();
	}

	public HashMap getLoginSettings()
	{
		return select(LOGIN_KEYS);
	}

	public HashMap getConnectionSettings()
	{
		return select(CONNECTION_KEYS);
	}

	/**
	 * @return backup set id to its BackupSetConfig
	 */
	public HashMap getBackupSets()
	{
		// Throws ClassCastException if the parent returns a map that is not a HashMap.
		return (HashMap) super.getBackupSets();
	}

	/**
	 * @return backup set id to its run-scheduled flag (Y/N)
	 */
	public HashMap getRunSchedules()
	{
		HashMap schedules = new HashMap();
		for (Iterator it = getEntries().iterator(); it.hasNext();)
		{
			Map.Entry entry = (Map.Entry) it.next();
			String key = (String) entry.getKey();
			// Each key with the prefix is stored under what follows the prefix; e.g.
			// RUN-SCHEDULE-42 becomes 42.
			if (key.startsWith(RUN_SCHEDULE))
			{
				schedules.put(key.substring(RUN_SCHEDULE.length()), entry.getValue());
			}
		}
		return schedules;
	}

	private HashMap select(String[] aKeys)
	{
		HashMap settings = new HashMap();
		for (int i = 0; i < aKeys.length; i++)
		{
			String value = getAttribute(aKeys[i]);
			// Keys with no value are left out, so the result holds only the keys that are set.
			if (value != null)
			{
				settings.put(aKeys[i], value);
			}
		}
		return settings;
	}
}

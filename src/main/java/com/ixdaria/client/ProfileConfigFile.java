package com.ixdaria.client;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Profile file of key=value lines. Each getter and setter maps to a fixed attribute key.
 */
public class ProfileConfigFile extends SysConfigFile
{
	// true if debugging is to be activated
	private static final boolean debug = "true".equalsIgnoreCase(
			System.getProperty("com.ixdaria.obc.core.profile.ConfigurationFile.debug"));

	/**
	 * Sets the attributes in memory only; nothing is saved.
	 */
	public ProfileConfigFile(File file, String id, String password, String language, String host, String protocol)
	{
		super(file);
		setId(id);
		setPassword(password);
		setLanguage(language);
		setHost(host);
		setProtocol(protocol);
	}

	public ProfileConfigFile(File file)
	{
		super(file);
	}

	public String getId()
	{
		return getAttribute("ID");
	}

	public void setId(String id)
	{
		setAttribute("ID", id);
	}

	public String getPassword()
	{
		return getAttribute("PWD");
	}

	public void setPassword(String password)
	{
		setAttribute("PWD", password);
	}

	public String getLanguage()
	{
		return getAttribute("LANG");
	}

	public void setLanguage(String language)
	{
		setAttribute("LANG", language);
	}

	public String getHost()
	{
		return getAttribute("HOST");
	}

	public void setHost(String host)
	{
		setAttribute("HOST", host);
	}

	public String getProtocol()
	{
		return getAttribute("PROTOCOL");
	}

	public void setProtocol(String protocol)
	{
		setAttribute("PROTOCOL", protocol);
	}

	public String getHttpProxyHost()
	{
		return getAttribute("http.proxyHost");
	}

	public void setHttpProxyHost(String httpProxyHost)
	{
		setAttribute("http.proxyHost", httpProxyHost);
	}

	public String getHttpProxyPort()
	{
		return getAttribute("http.proxyPort");
	}

	public void setHttpProxyPort(String httpProxyPort)
	{
		setAttribute("http.proxyPort", httpProxyPort);
	}

	public String getHttpsProxyHost()
	{
		return getAttribute("https.proxyHost");
	}

	public void setHttpsProxyHost(String httpsProxyHost)
	{
		setAttribute("https.proxyHost", httpsProxyHost);
	}

	public String getHttpsProxyPort()
	{
		return getAttribute("https.proxyPort");
	}

	public void setHttpsProxyPort(String httpsProxyPort)
	{
		setAttribute("https.proxyPort", httpsProxyPort);
	}

	public String getSock4Host()
	{
		return getAttribute("SOCK4_HOST");
	}

	public void setSock4Host(String sock4host)
	{
		setAttribute("SOCK4_HOST", sock4host);
	}

	public String getSock4Port()
	{
		return getAttribute("SOCK4_PORT");
	}

	public void setSock4Port(String sock4Port)
	{
		setAttribute("SOCK4_PORT", sock4Port);
	}

	public String getSock5Host()
	{
		return getAttribute("SOCK5_HOST");
	}

	public void setSock5Host(String sock5Host)
	{
		setAttribute("SOCK5_HOST", sock5Host);
	}

	public String getSock5Port()
	{
		return getAttribute("SOCK5_PORT");
	}

	public void setSock5Port(String sock5Port)
	{
		setAttribute("SOCK5_PORT", sock5Port);
	}

	public String getProxyUsername()
	{
		return getAttribute("PROXY_USERNAME");
	}

	public void setProxyUsername(String proxyUsername)
	{
		setAttribute("PROXY_USERNAME", proxyUsername);
	}

	public String getProxyPassword()
	{
		return getAttribute("PROXY_PASSWORD");
	}

	public void setProxyPassword(String proxyPassword)
	{
		setAttribute("PROXY_PASSWORD", proxyPassword);
	}

	public void setBackupSet(String name, BackupSetConfig cfg)
	{
		String key = "BSET-" + name;

		if(cfg == null)
		{
			setAttribute(key, null);
		}
		else
		{
			// An empty mode stores ",,,", which getBackupSets reads back as four empty fields with
			// the default key length.
			String value = ",,,";

			if(!"".equals(cfg.getMode()))
			{
				// The key length is appended to the mode only when it is not the default. Example:
				// "AES,CBC-256,PKCS5,k" for a 256-bit non-default length.
				value = cfg.getAlgorithm() + "," + cfg.getMode()
						+ ((!cfg.isDefaultKeyLength() ? "-" + cfg.getKeyLength() : "") + "," + cfg.getPadding()) + ","
						+ cfg.getKey();
			}
			setAttribute(key, value);
		}
	}

	public BackupSetConfig getBackupSet(String name)
	{
		Map backsetMap = getBackupSets();

		return (BackupSetConfig) backsetMap.get(name);
	}

	/**
	 * Builds a new map on every call. Entries without the "BSET-" prefix, with a null value, or
	 * with fewer than three commas are skipped.
	 */
	public Map getBackupSets()
	{
		boolean unlock = false;

		HashMap ret = new HashMap(10);

		Set entries = getEntries();

		for(Iterator it = entries.iterator(); it.hasNext();)
		{
			Map.Entry item = (Map.Entry) it.next();
			String key = (String) item.getKey();

			if(!key.startsWith("BSET-"))
			{
				continue;
			}

			String param = key.substring("BSET-".length());
			String value = (String) item.getValue();

			if(value == null)
			{
				continue;
			}

			int p1 = value.indexOf(",");
			int p2 = value.indexOf(",", p1 + 1);
			int p3 = value.indexOf(",", p2 + 1);

			if(p1 == -1 || p2 == -1 || p3 == -1)
			{
				continue;
			}

			// value format: algorithm,mode[-bits],padding,key
			String algo = value.substring(0, p1);
			String mode = value.substring(p1 + 1, p2);
			String padding = value.substring(p2 + 1, p3);
			// Everything after the third comma is the key, so the key may itself contain commas.
			String key2 = value.substring(p3 + 1);

			int bit = BackupSetConfig.DEFAULT_KEY_LENGTH;

			int pos = mode.indexOf("-");
			if(pos != -1)
			{
				// A non-numeric suffix throws NumberFormatException out of this method. Example:
				// "AES,CBC-256,PKCS5,abc" gives mode CBC, 256 bits and key abc.
				bit = Integer.parseInt(mode.substring(pos + 1));
				mode = mode.substring(0, pos);
			}
			else if("6.27.0.0".equals("5.5.0.9"))
			{
				key2 = StringUtil.replace(StringUtil.replace(key2, ",128", ""), ",256", "");
				setBackupSet(param, new BackupSetConfig(key2, algo, mode, padding, bit));
				unlock = true;
			}

			ret.put(param, new BackupSetConfig(key2, algo, mode, padding, bit));
		}

		try
		{
			if(unlock)
			{
				save();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Only "N", ignoring case, disables a schedule. A missing attribute counts as enabled.
	 */
	public boolean isScheduleEnabled(String name)
	{
		String str = getAttribute("RUN-SCHEDULE-" + name);

		if("N".equalsIgnoreCase(str))
		{
			return false;
		}
		return true;
	}

	public void load(File file) throws ConfigException, IOException
	{
		if(!file.exists())
		{
			throw new IOException("File \"" + file.getName() + "\" does not exist.");
		}

		// Cleared before reading, so a failure partway through leaves only the lines read so far.
		attributes.clear();

		BufferedReader reader;
		reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		String temp = "";

		try
		{
			while((temp = reader.readLine()) != null)
			{
				int equalIndex = temp.indexOf("=");

				if(equalIndex == -1)
				{
					// Any line without '=', including an empty one, aborts the load.
					throw new ConfigException("[ConfigFile.readAttrib] Character '=' not found ");
				}

				String key, value;

				key = temp.substring(0, equalIndex);
				value = temp.substring(equalIndex + 1);
				putAttribute(key, value);
			}
		}
		finally
		{
			reader.close();
		}
	}

	/**
	 * Save the attribute value
	 */
	public synchronized void save() throws IOException
	{
		if(debug)
		{
			System.out.println("*****");
			System.out.println("[ConfigurationFile.write] Save Password: " + getSavePassword());
			StackTraceElement[] st = Thread.currentThread().getStackTrace();
			if(st != null && st.length > 0)
			{
				for(StackTraceElement element : st)
				{
					System.out.println(element.getClassName() + "." + element.getMethodName());
				}
			}
		}

		// only an IOException is passed on; any other failure is swallowed
		try
		{
			if(super.getFile() != null)
			{
				super.save();
			}
		}
		catch(IOException e)
		{
			if(debug)
			{
				System.out.println("[ConfigurationFile.write] IOException");
				e.printStackTrace();
			}
			throw e;
		}
		catch(Throwable t)
		{
			if(debug)
			{
				System.out.println("[ConfigurationFile.write] Throwable");
				t.printStackTrace();
			}
		}
	}

	public String toString()
	{
		return "Configuration File";
	}

	public String getSavePassword()
	{
		return getAttribute("SAVE_PWD");
	}

	/**
	 * Get the enable offline alert key, or null for an empty session id
	 */
	protected static String buildOfflineAlertKey(String sessionId)
	{

		if(sessionId == null || "".equals(sessionId))
		{
			return null;
		}

		return "ENABLE_OFFLINE_ALERT" + sessionId;
	}

	/**
	 * Checking if the offline enable flag is enabled
	 */
	public boolean isOfflineAlertEnabled(String sessionId)
	{
		String val = getOfflineAlertValue(buildOfflineAlertKey(sessionId));
		return isAlertEnabled(val);
	}

	/**
	 * Set the offline alert enable status
	 */
	public void setOfflineAlert(String sessionId, boolean enabled)
	{
		if(sessionId == null || "".equals(sessionId))
		{
			return;
		}

		setAttribute(buildOfflineAlertKey(sessionId), enabled ? "Y" : "N");
	}

	/**
	 * To get the offline alert value
	 */
	protected String getOfflineAlertValue(String key)
	{
		if(key == null || "".equals(key))
		{
			return null;
		}
		return getAttribute(key);
	}

	/**
	 * To check if the alert is enabled or not
	 */
	protected boolean isAlertEnabled(String value)
	{
		// Anything other than "N", ignoring case, including null, counts as enabled.
		return !"N".equalsIgnoreCase(value);
	}

	/**
	 * Apply the configuration record
	 * 
	 * @throws IOException
	 */
	public void applyConfigRecord(BackupUser record) throws IOException
	{
		if(record == null)
		{
			return;
		}

		ArrayList list = record.getProfileEntries();

		if(list == null || list.isEmpty())
		{
			return;
		}

		boolean isDirty = false;

		BackupSet cfg;
		for(Iterator it = list.iterator(); it.hasNext();)
		{
			cfg = (BackupSet) it.next();

			// |= still calls applyConfigItem for every entry, unlike ||.
			isDirty |= applyConfigItem(cfg);
		}

		if(isDirty)
		{
			save();
		}
	}

	/**
	 * Apply the configuration item
	 * 
	 * @return true if the attributes were changed
	 */
	protected boolean applyConfigItem(BackupSet cfg)
	{
		if(cfg == null)
		{
			return false;
		}

		String sessionId = cfg.getSessionId();

		if(sessionId == null || "".equals(sessionId))
		{
			return false;
		}

		String key = buildOfflineAlertKey(sessionId);

		if(cfg.isLocalOfflineBackup())
		{
			boolean enable = cfg.isOfflineShowReminder();
			String value = getOfflineAlertValue(key);

			// The null check is needed because a missing key already reads as enabled; without it,
			// enable=true would never be written for a new session.
			if(value == null || isAlertEnabled(value) != enable)
			{
				setOfflineAlert(sessionId, enable);
				return true;
			}

			return false;
		}

		// delete the flag
		boolean ret = (removeAttribute(key) != null);
		if(ret)
		{
			return true;
		}
		return ret;
	}
}

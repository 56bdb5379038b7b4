/*
 * Static helpers that move configuration maps between files and memory. loadConfig cleans quotes
 * from a path and picks a reader by extension: .sys files go through ProfileConfigFile, while .txt
 * files and paths without a dot are parsed as key=value lines. Any other extension yields null.
 * writeSysFile stores a map as attributes of a ProfileConfigFile and saves it, and writeReport
 * groups a map through ProfileSettings into a readable text report. Read and write failures are
 * caught and either printed or turned into a null or false result.
 */
package com.ixdaria.client;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ConfigFileUtil
{

	private static CoreResources log = ClientContext.getCoreResources();

	private ProfileSettings report;

	private String path = "";

	public ConfigFileUtil()
	{
		report = new ProfileSettings();
	}

	/**
	 * Load config settings from different files Support .sys/.txt / No extension which line by line
	 * formatted as parameter=value
	 */
	public static HashMap loadConfig(String strFile)
	{
		HashMap config = null;

		// remove extra quote e.g. double quote
		int d;
		boolean hasMoreLeadingQuotes = true;

		// Each pass drops everything up to and including the first quote, or just the last
		// character when that quote is last. For example, "C:\a.sys" in quotes becomes C:\a.sys"
		// and then C:\a.sys. Text before a quote is lost, so ab"cd becomes cd.
		while(hasMoreLeadingQuotes)
		{
			d = strFile.indexOf("\"");

			if(d != -1)
			{
				if(d != strFile.length() - 1)
				{
					strFile = strFile.substring(d + 1, strFile.length());
				}
				else
				{
					strFile = strFile.substring(0, strFile.length() - 1);
				}
			}
			else
			{
				hasMoreLeadingQuotes = false;
			}
		}

		// The suffix starts at the last dot anywhere in the path and is compared
		// case-insensitively, so A.TXT is read as text.
		int i = strFile.lastIndexOf(".");

		if(i != -1)
		{
			String fileType = strFile.substring(i).toLowerCase();

			if(fileType.equals(".sys"))
			{
				ProfileConfigFile sysFile = openSysFile(strFile);

				if(sysFile != null)
				{
					config = toHashMap(sysFile);
				}
			}
			else if(fileType.equals(".txt"))
			{
				File txtFile = openFile(strFile);

				if(txtFile != null)
				{
					config = loadConfigFile(txtFile);
				}
			}
		}
		else
		{
			File file = openFile(strFile);

			if(file != null)
			{
				config = loadConfigFile(file);
			}
		}

		return config;
	}

	/**
	 * Load the txt file
	 */
	public static HashMap loadConfigFile(File file)
	{
		// A missing file gives null. An existing one gives a map even when reading fails part-way,
		// since the exception is only printed and the pairs read so far are kept.
		if(file.exists() == false)
		{
			return null;
		}

		HashMap config = new HashMap(30);
		String line = "";

		String str = "";
		File txtFile = file;

		try
		{

			FileReader dis = new FileReader(txtFile);
			BufferedReader reader = new BufferedReader(dis);

			String tmp = "";

			// Lines without '=' are skipped, and a repeated key keeps its last value.
			while((line = reader.readLine()) != null)
			{
				// to get the parameter name by parsing the whole line
				tmp = parseLine("PARSE_TAG", line);
				if(tmp != null)
				{
					config.put(tmp, parseLine("PARSE_VALUE", line));
				}
			}

			reader.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// The returned map is whatever ProfileSettings builds from the raw pairs, not the raw map
		// itself.
		ProfileSettings setting = new ProfileSettings(config);

		return setting.toMap();
	}

	/**
	 * Write config settings into a .sys file.
	 */
	public static boolean writeSysFile(HashMap config, String str)
	{
		// remove extra quote e.g. double quote
		int d;
		boolean hasMoreLeadingQuotes = true;

		// Same quote stripping as in loadConfig.
		while(hasMoreLeadingQuotes)
		{
			d = str.indexOf("\"");

			if(d != -1)
			{
				if(d != str.length() - 1)
				{
					str = str.substring(d + 1, str.length());
				}
				else
				{
					str = str.substring(0, str.length() - 1);
				}
			}
			else
			{
				hasMoreLeadingQuotes = false;
			}
		}

		ProfileConfigFile sysFile = new ProfileConfigFile(new File(str));

		return writeSysConfig(config, sysFile);
	}

	/**
	 * Generate the report to display the configuration settings in a readable format for user
	 */
	public static boolean writeReport(HashMap config, String str)
	{
		// remove extra quote e.g. double quote
		int d;
		boolean hasMoreLeadingQuotes = true;

		while(hasMoreLeadingQuotes)
		{
			d = str.indexOf("\"");

			if(d != -1)
			{
				if(d != str.length() - 1)
				{
					str = str.substring(d + 1, str.length());
				}
				else
				{
					str = str.substring(0, str.length() - 1);
				}
			}
			else
			{
				hasMoreLeadingQuotes = false;
			}
		}

		return writeReport(config, new File(str));
	}

	/**
	 * Load the profile file and copy all its attributes into a map; null on failure
	 */
	private static HashMap toHashMap(ProfileConfigFile sysFile)
	{

		// Loads the file again even when openSysFile already loaded it, then copies every entry,
		// casting keys and values to String. Any exception, including a cast failure, makes the
		// result null.
		HashMap config = new HashMap(30);
		String line = "";

		String str = "";

		try
		{
			sysFile.load();

			Set entries = sysFile.getEntries();

			for(Iterator itr = entries.iterator(); itr.hasNext();)
			{
				Map.Entry entry = (Map.Entry) itr.next();
				config.put((String) entry.getKey(), (String) entry.getValue());
			}
		}
		catch(Exception e)
		{
			config = null;
		}

		return config;
	}

	private static ProfileConfigFile openSysFile(String str)
	{

		// Returns null for a null path, a missing file or a directory. If load() fails, the error
		// is printed and the object is still returned, which toHashMap then loads again.
		ProfileConfigFile sysFile = null;

		if(str != null)
		{
			try
			{
				sysFile = new ProfileConfigFile(new File(str));

				if(!sysFile.getFile().exists())
				{
					return null;
				}

				if(sysFile.getFile().isDirectory())
				{
					return null;
				}
				sysFile.load();
			}
			catch(NullPointerException e)
			{
				System.out.println(str + " not exist!");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			return sysFile;
		}
		return null;
	}

	private static File openFile(String str)
	{

		// Gives a File only for an existing path that is not a directory, else null.
		File file = null;

		if(str != null)
		{
			try
			{
				file = new File(str);

				if(!file.exists())
				{
					return null;
				}

				if(file.isDirectory())
				{
					return null;
				}

			}
			catch(NullPointerException e)
			{
				System.out.println(str + " not exist!");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			return file;
		}
		return null;
	}

	private static String parseLine(String parseMethod, String line)
	{
		// Splits at the first '=' and returns the left part for PARSE_TAG, the right part for
		// PARSE_VALUE, and null for any other mode or a line without '='. For example, "port=80"
		// gives "port" and "80".
		int index = line.indexOf("=");
		if(index == -1)
		{
			// can not find the equal sign
			return null;
		}

		String parseTag = line.substring(0, index);
		String parseValue = line.substring(index + 1);

		if(parseMethod.equals("PARSE_TAG"))
		{
			return parseTag;
		}
		else if(parseMethod.equals("PARSE_VALUE"))
		{
			return parseValue;
		}
		else
		{
			return null;
		}
	}

	private static boolean writeSysConfig(HashMap config, ProfileConfigFile sysFile)
	{
		// Copies every map entry into the file's attributes, then saves even when the map is
		// empty; true means save() returned without an exception.
		HashMap loginSettings = config;
		if(!loginSettings.isEmpty())
		{
			for(Iterator i = loginSettings.keySet().iterator(); i.hasNext();)
			{
				String key = (String) i.next();
				String value = (String) loginSettings.get(key);
				sysFile.setAttribute(key, value);
			}
		}

		try
		{
			sysFile.save();
		}
		catch(NullPointerException e)
		{
			System.out.println("WriteConfigSysFile: File NullPointerException Raised");

			return false;
		}
		catch(Exception e)
		{
			System.out.println("WriteConfigSysFile: Exception Raised");
			e.printStackTrace();

			return false;
		}

		return true;
	}

	private static boolean writeReport(HashMap encryptedSettings, File file)
	{
		ProfileSettings decryptedSettings = new ProfileSettings(encryptedSettings);
		return writeReportFile(decryptedSettings, file);
	}

	private static boolean writeReportFile(ProfileSettings decryptedSettings, File file)
	{

		// Writes a header, then the login, connection and backup-set sections, each only when its
		// map is not empty, and a closing line; any exception during writing returns false.
		ProfileSettings setting = decryptedSettings;

		// 1)
		HashMap loginSettings = setting.getLoginSettings();
		// 2)
		HashMap connectionSettings = setting.getConnectionSettings();
		// 3)
		HashMap backupSetConfig = setting.getBackupSets();
		// 4)
		HashMap runSchedule = setting.getRunSchedules();

		try
		{
			FileWriter fs;
			fs = new FileWriter(file);
			BufferedWriter bos = new BufferedWriter(fs);

			bos.write(" Configuration File Report\n");
			bos.write("(This report is generated by ConfigurationFileUtil.jar)\n");
			bos.write(("------------------------------------------------------------\n"));
			bos.write("\n");

			// 1) loginsettings
			if(!loginSettings.isEmpty())
			{
				bos.write("User Configuration\n");
				bos.write("------------------\n");
				// HashMap iteration order is unspecified, so lines inside a section come out in no
				// fixed order.
				for(Iterator i = loginSettings.keySet().iterator(); i.hasNext();)
				{
					String key = (String) i.next();
					String value = (String) loginSettings.get(key);
					bos.write(key + "=" + value + "\n");
				}
				bos.write("\n");
			}

			// 2) connectionSettings
			if(!connectionSettings.isEmpty())
			{
				bos.write("Server Configuration\n");
				bos.write("--------------------\n");

				for(Iterator i = connectionSettings.keySet().iterator(); i.hasNext();)
				{
					String key = (String) i.next();
					String value = (String) connectionSettings.get(key);
					bos.write(key + "=" + value + "\n");
				}
				bos.write("\n");
			}

			// 3) backupSetsSettings
			if(!backupSetConfig.isEmpty())
			{
				bos.write("Backup Set Configuration\n");
				bos.write("------------------------\n");

				for(Iterator i = backupSetConfig.keySet().iterator(); i.hasNext();)
				{
					String key = (String) i.next();
					BackupSetConfig bsetConfig = (BackupSetConfig) backupSetConfig.get(key);
					// For backup set "S1" this writes "BSET-S1=" with algorithm, mode, padding and
					// key joined by commas. It then writes "RUN-SCHEDULE-S1=" with that set's
					// schedule entry, or "N" when the schedule map has none for that key.
					String newkey = "BSET-" + key;
					String value = bsetConfig.getAlgorithm() + "," + bsetConfig.getMode() + ","
							+ bsetConfig.getPadding() + "," + bsetConfig.getKey();
					bos.write(newkey + "=" + value + "\n");

					String r_key = "RUN-SCHEDULE-" + key;
					String r_value = (String) runSchedule.get(key);
					if(r_value == null)
					{
						r_value = "N";
					}
					bos.write(r_key + "=" + r_value + "\n");
				}
				bos.write("\n");
			}

			bos.write("End of Report\n");
			bos.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}

		return true;
	}

}

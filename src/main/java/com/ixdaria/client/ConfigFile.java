/*
 * Keeps configuration as string key/value pairs in a map that both constructors seed with the same
 * two VM option values, a time-format flag and a product name. The File constructor also records
 * the file that load() reads. Each "key=value" line there overwrites the seeded or earlier value
 * for that key. setAttribute, getAttribute and removeAttribute work on the map in memory only;
 * nothing here writes it back to the file.
 */
package com.ixdaria.client;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class ConfigFile
{
	public File file;

	private HashMap attributes;

	/**
	 * Leaves file null, so load() needs an instance made with the File constructor.
	 */
	public ConfigFile(String productName) 
	{
		attributes = new HashMap();

		attributes.put("app.system.ui.vm.opt.xms", "32");
		attributes.put("app.system.ui.vm.opt.xmx", "384");

		attributes.put("app.system.common.format.datetime.hourinday", "true");

		attributes.put("app.system.product.name", productName);
	}

	public ConfigFile(File file)
	{
		this.file = file;
		attributes = new HashMap();

		attributes.put("app.system.ui.vm.opt.xms", "32");
		attributes.put("app.system.ui.vm.opt.xmx", "384");

		attributes.put("app.system.common.format.datetime.hourinday", "true");

        attributes.put("app.system.product.name","acb");
	}

	/**
	 * Save the attribute value; a null value removes the attribute
	 */
	public void setAttribute(String name, String value)
	{
		if(value == null)
		{
			removeAttribute(name);
			return;
		}
		attributes.put(name, value);
	}

	/**
	 * Get the attribute value
	 */
	public String getAttribute(String name)
	{
		return (String) attributes.get(name);
	}

	public Object removeAttribute(String name)
	{
		return attributes.remove(name);
	}

	/**
	 * Load the File
	 * 
	 * @throws IOException
	 */
	public void load() throws IOException
	{
		readFile();
	}

	/**
	 * Read the File
	 */
	private void readFile() throws IOException
	{
		if(!file.exists())
		{
			throw new IOException("File \"" + file.getName() + "\" does not exist.");
		}
		BufferedReader reader;
		FileInputStream fis = new FileInputStream(file);
		try
		{
			reader = new BufferedReader(new InputStreamReader(fis));
			try
			{
				String temp;

				while((temp = reader.readLine()) != null)
				{
					// Splits at the first '=', so "a=b=c" gives key "a" and value "b=c". Neither
					// part is trimmed, and "a=" stores an empty value.
					int equalIndex = temp.indexOf("=");

					// A line without '=', including an empty line, ends the load with an
					// IOException; pairs read before it stay in the map.
					if(equalIndex == -1)
					{
						throw new IOException("[ConfigFile.readAttrib] Character '=' not found ");
					}
					else
					{
						String key, value;

						key = temp.substring(0, equalIndex);
						value = temp.substring(equalIndex + 1);

						try
						{
							addAttribute(key, value);
						}
						catch(Exception e)
						{

						}
					}
				}
			}
			finally
			{
				reader.close();
			}
		}
		finally
		{
			// Runs even if creating the reader fails, so the stream is closed on every path.
			fis.close();
		}
	}

	private void addAttribute(String key, String value) throws IOException
	{
		if(key == null)
		{
			throw new IOException("[ConfigFile.readAttrib] Attribute is null.");
		}

		attributes.put(key, value);
	}

	public void setVmXms(String value)
	{
		setAttribute("app.system.ui.vm.opt.xms", value);
	}

	public void setVmXmx(String value)
	{
		setAttribute("app.system.ui.vm.opt.xmx", value);
	}

	public String getProductName()
	{
		return getAttribute("app.system.product.name");
	}
}

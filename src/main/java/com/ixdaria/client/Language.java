package com.ixdaria.client;

/**
 * A language the user can choose: its code and display name.
 */
public class Language
{
	private String code;

	private String name;

	public Language(String aCode, String aName)
	{
		this.code = aCode;
		this.name = aName;
	}

	public String getCode()
	{
		return code;
	}

	public String toString()
	{
		return name;
	}

	/**
	 * @return the index of the language with the code, or -1
	 */
	public static int findIndex(Language[] aLanguages, String aCode)
	{
		for (int i = 0; i < aLanguages.length; i++)
		{
			if (aLanguages[i].code.equals(aCode))
			{
				return i;
			}
		}
		return -1;
	}
}

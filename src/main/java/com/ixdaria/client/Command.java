/*
 * Holds one command as a key and value plus a group and label; all but the key can be changed
 * after construction, and clone() returns a new Command with the same four strings.
 */
package com.ixdaria.client;

public class Command
{
	private String key;
	private String value;

	private String group;
	private String label;

	@SuppressWarnings("unused")
	private Command()
	{
	}

	public Command(String key, String value, String group, String label)
	{
		this.key = key;
		this.value = value;
		this.group = group;
		this.label = label;
	}

	public String getKey()
	{
		return key;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return value;
	}

	public String getGroup()
	{
		return group;
	}

	public void setGroup(String group)
	{
		this.group = group;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	/**
	 * Matches only when all four strings are equal by String.equals, called on this object's
	 * fields.
	 */
	public boolean equals(Object obj)
	{
		if(obj == null || !(obj instanceof Command))
		{
			return false;
		}
		else
		{
			Command cmd = (Command) obj;
			return key.equals(cmd.getKey()) && value.equals(cmd.getValue()) && group.equals(cmd.getGroup())
					&& label.equals(cmd.label);
		}
	}

	/**
	 * Gives the same text for every instance, whatever its fields.
	 */
	public String toString()
	{
		return "Command";
	}

	public Object clone()
	{
		return new Command(key, value, group, label);
	}
}

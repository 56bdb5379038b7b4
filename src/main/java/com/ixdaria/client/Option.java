/*
 * Value-label pair with an enabled flag. Two options are equal only when all three fields match,
 * and clone returns a new Option holding the same strings.
 */
package com.ixdaria.client;

public class Option
{
	private boolean enabled = false;

	/**
	 * The empty-string defaults keep equals from dereferencing null, unless a setter or the
	 * constructor passes null.
	 */
	private String value = "", label = "";

	public Option()
	{
	}

	public Option(boolean enabled, String value, String label)
	{
		this.enabled = enabled;
		this.value = value;
		this.label = label;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getLabel()
	{
		return label;
	}

	public Object clone()
	{
		return new Option(this.enabled, this.value, this.label);
	}

	public boolean equals(Object obj)
	{
		if (obj != null && obj instanceof Option)
		{
			Option option = (Option) obj;
			return enabled == option.isEnabled() && value.equals(option.getValue()) && label.equals(option.getLabel());
		}

		return false;
	}
}

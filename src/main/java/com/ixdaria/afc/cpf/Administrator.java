/*
 * Key that keeps an administrator's id as the StringValue rsv-id, and compares and orders
 * administrators by that id alone.
 */
package com.ixdaria.afc.cpf;

import com.ixdaria.afc.cxp.Key;
import com.ixdaria.afc.cxp.StringValue;
import com.ixdaria.afc.cxp.Value;

/**
 * Administrator identified by id.
 */
public class Administrator extends Key implements IGroupable, Comparable
{

	/**
	 * No rsv-id is stored, so getId returns null for an administrator built this way.
	 */
	public Administrator()
	{
		super("com.ixdaria.afc.cpf.Administrator");
	}

	/**
	 * @param aId
	 *            unique id for an administrator
	 * 
	 */
	public Administrator(String aId)
	{
		super("com.ixdaria.afc.cpf.Administrator");

		addValue(new StringValue(this, "rsv-id", aId));
	}

	/**
	 * @return unique id for an administrator
	 * 
	 */
	public String getId()
	{
		Value tempValue = getValue("rsv-id");
		// Anything other than a StringValue under rsv-id, a missing value included, yields a null
		// id.
		if (tempValue instanceof StringValue)
		{
			return ((StringValue) tempValue).getData();
		}
		else
		{
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object aObject)
	{
		return compareTo(aObject) == 0;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		return getId() == null? -1: getId().hashCode();
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Object aObject)
	{
		// A null argument sorts below this one and a non-Administrator gives -1. A null id sorts
		// first, and equals and hashCode follow the same id rule.
		if (aObject == null)
		{
			return 1;
		}
		else
		{
			try
			{
				Administrator anotherAdministrator = (Administrator) aObject;
				if (getId() == null && anotherAdministrator.getId() == null)
				{
					return 0;
				}
				else if (getId() == null)
				{
					return -1;
				}
				else if (anotherAdministrator.getId() == null)
				{
					return 1;
				}
				else
				{
					return getId().compareTo(anotherAdministrator.getId());
				}
			}
			catch (ClassCastException e)
			{
				return -1;
			}
		}
	}
}

/*
 * Policy holding an integer access mode, a list of member ids and FunctionArea sub-keys. The
 * constructors chain down to the six-argument one, which fills missing parts with empty strings,
 * mode 0 and empty lists. loadSettings restores the Policy fields first and then the mode. equals,
 * hashCode and compareTo all rest on the id alone.
 */
package com.ixdaria.afc.cpf;

import com.ixdaria.afc.cxp.LongValue;
import com.ixdaria.afc.cxp.SettingException$InvalidValueTypeExpt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class AccessControlPolicy extends Policy implements IGroupable {

	private int accessMode;

	public AccessControlPolicy() 
	{
		this(0);
	}

	public AccessControlPolicy(int aAccessMode)
	{
		this("", "", aAccessMode, new ArrayList());
	}
	
	public AccessControlPolicy(
		String aId,
		String aName,
		int aAccessMode,
		Collection aMembers)
	{
		this(aId, aName, "", aAccessMode, aMembers);
	}

	public AccessControlPolicy(
		String aId,
		String aName,
		String aOption,
		int aAccessMode,
		Collection aMembers)
	{
		this(aId, aName, aOption, aAccessMode, aMembers, new ArrayList());
	}
	
	public AccessControlPolicy(
			String aId,
			String aName,
		 	String aOption,
			int aAccessMode,
			Collection aMembers,
			Collection aFunctionAreas)
	{
		super("com.ixdaria.afc.cpf.AccessControlPolicy");

		setId(aId);
		setPolicyName(aName);
		setOption(aOption);
		
		accessMode = aAccessMode;

		// Every member must be a String and every function area a FunctionArea, or the casts throw
		// ClassCastException; a null collection fails on iterator().
		Iterator iterator = aMembers.iterator();

		while (iterator.hasNext())
		{
			String memberId = (String) iterator.next();

			getMembers().add(memberId);
		}

		iterator = aFunctionAreas.iterator();

		while (iterator.hasNext())
		{
			FunctionArea functionArea = (FunctionArea) iterator.next();

			addSubKey(functionArea);
		}
	}

	/* (non-Javadoc)
	 * @see com.ixdaria.afc.cpf.Policy#loadSettings()
	 */
	@Override
	protected void loadSettings()
		throws SettingException$InvalidValueTypeExpt
	{
		// super.loadSettings fills id, name, option and the member list; only the mode is read
		// here.
		super.loadSettings();
		
		// retrieve property
		LongValue value = (LongValue) getValue("rsv-access-mode");
		// A missing rsv-access-mode resets the mode to 0. A stored long is narrowed to int and
		// keeps only its low 32 bits.
		if(value == null)
		{
			accessMode = 0x00;
		} else
		{
			accessMode = (int) value.getValue();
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
		// A null argument sorts after this policy, any other class gives -1, and a null id sorts
		// before any non-null id.
		if (aObject == null)
		{
			return 1;
		}
		else
		{
			try
			{
				AccessControlPolicy anotherPolicy =  (AccessControlPolicy) aObject;
				if (getId() == null && anotherPolicy.getId() == null)
				{
					return 0;
				}
				else if (getId() == null)
				{
					return -1;
				}
				else if (anotherPolicy.getId() == null)
				{
					return 1;
				}
				else
				{
					return getId().compareTo(anotherPolicy.getId());
				}
			}
			catch (ClassCastException e)
			{
				return -1;
			}
		}
	}
}

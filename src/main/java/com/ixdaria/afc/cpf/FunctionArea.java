/*
 * Policy describing one function area by product, group, resource key and a long access mode. It
 * inherits the IFunctionAreaConstant arrays through three constant interfaces. Full construction
 * sets every field and passes false to setAllowMultiple. loadSettings refills the descriptive
 * fields but not enabled or members2, and identity rests on the id alone.
 */
package com.ixdaria.afc.cpf;

import com.ixdaria.afc.cxp.SettingException$InvalidValueTypeExpt;

import java.util.ArrayList;
import java.util.Collection;

public class FunctionArea extends Policy implements IAcbFunctionAreaConstant, IGroupable,
		IObmFunctionAreaConstant, IObsFunctionAreaConstant
{
	public FunctionArea() 
	{
		this("", "", "", "", "", 0L);
	}
	
	public FunctionArea(
		String aId,
		String aName,
		String aProduct,
		String aGroup,
		String aResourceKey,
		long aAccessMode)
	{
		// Option defaults to empty, members2 to a new empty list and enabled to false.
		this(aId, aName, "", aProduct, aGroup, aResourceKey, aAccessMode, new ArrayList(), false);
	}

	public FunctionArea(
		String aId,
		String aName,
		String aOption,
		String aProduct,
		String aGroup,
		String aResourceKey,
		long aAccessMode,
		Collection aMembers,
		boolean aEnabled)
	{
		super("com.ixdaria.afc.cpf.FunctionArea");

		setId(aId);
		setPolicyName(aName);
		setOption(aOption);
		setAllowMultiple(false);

		product = aProduct;
		group = aGroup;
		resourceKey = aResourceKey;
		accessMode = aAccessMode;
		members2 = aMembers;
		enabled = aEnabled;
	}
	
	/**
	 * @param aName name of key
	 */
	public FunctionArea(String aName) {
		// Only the key name is set. The Policy id stays null, product, group, resourceKey and
		// members2 stay null, accessMode is 0 and enabled is false.
		super(aName);
	}

	/* (non-Javadoc)
	 * @see com.ixdaria.afc.cxp.Key#loadSettings()
	 */
	@Override
	protected void loadSettings() throws SettingException$InvalidValueTypeExpt
	{
		// retrieve property
		setId(getStringValue("rsv-id"));
		setPolicyName(getStringValue("rsv-name"));
		setOption(getStringValue("rsv-option"));

		product = getStringValue("rsv-product");
		group = getStringValue("rsv-group");
		resourceKey = getStringValue("rsv-resource-key");
		// super.loadSettings is not called, so the Policy members are not reloaded, and enabled
		// and members2 keep their constructor values.
		accessMode = getLongValue("rsv-access-mode");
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
		if (aObject == null)
		{
			return 1;
		}
		else
		{
			try
			{
				FunctionArea anotherFunctionArea = (FunctionArea) aObject;
				if (getId() == null && anotherFunctionArea.getId() == null)
				{
					return 0;
				}
				else if (getId() == null)
				{
					return -1;
				}
				else if (anotherFunctionArea.getId() == null)
				{
					return 1;
				}
				else
				{
					return getId().compareTo(anotherFunctionArea.getId());
				}
			}
			catch (ClassCastException e)
			{
				return -1;
			}
		}
	}
	
	private String product;

	private String group;

	private String resourceKey;
	
	private long accessMode;

	/**
	 * Separate from Policy.getMembers; it holds the very collection given to the constructor.
	 */
	private Collection members2;
	
	private boolean enabled;

}

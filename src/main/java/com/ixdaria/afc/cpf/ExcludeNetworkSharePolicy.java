/*
 * Policy with one enabled flag, passing false to setAllowMultiple and defaulting to the name
 * Exclude Network Share and to disabled. loadSettings reads its own copies of id, name and option
 * plus rsv-enable. Equality, hashing and ordering use only the id.
 */
package com.ixdaria.afc.cpf;

import com.ixdaria.afc.cxp.SettingException$InvalidValueTypeExpt;

/**
 * <p>Title: Exclude network share policy</p>
 * <p>Description: This policy is used to define options for 'Exclude Network Share' policy.</p>
 */
public class ExcludeNetworkSharePolicy extends Policy
{
	private boolean enabled;
	
	public ExcludeNetworkSharePolicy() 
	{
		this("", false);
	}
	
	public ExcludeNetworkSharePolicy(String aId, boolean aEnabled) 
	{
		this(aId, "Exclude Network Share", aEnabled);
	}
	
	public ExcludeNetworkSharePolicy(String aId, String aName, boolean aEnabled) 
	{
		this(aId, aName, "", aEnabled);
	}
	
	public ExcludeNetworkSharePolicy(String aId, String aName, String aOption, boolean aEnabled) 
	{
		super("com.ixdaria.afc.cpf.ExcludeNetworkSharePolicy");
		
		setId(aId);
		setPolicyName(aName);
		setOption(aOption);
		// FileSizeFilterPolicy and FunctionArea pass the same false here.
		setAllowMultiple(false);
		
		enabled = aEnabled;
	}

	/**
	 * @param enabled 
	 *            The enabled to set.
	 */
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;		
	}
	
	/* 
	 * @see com.ixdaria.afc.cxp.Key#loadSettings()
	 */
	@Override
	protected void loadSettings() throws SettingException$InvalidValueTypeExpt
	{			
		// retrieve property
		setId(getStringValue("rsv-id"));
		// Unlike AccessControlPolicy, this does not call super.loadSettings, so the Policy member
		// list is not reloaded.
		setPolicyName(getStringValue("rsv-name"));
		setOption(getStringValue("rsv-option"));
		
		setEnabled(getBooleanValue("rsv-enable"));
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
		// Ids that compareTo treats as equal hash the same; a null id hashes to -1.
		return getId() == null? -1: getId().hashCode();
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Object aObject)
	{
		// A null argument ranks after this policy, another class gives -1, and a null id sorts
		// before any non-null id.
		if (aObject == null)
		{
			return 1;
		}
		else
		{
			try
			{
				ExcludeNetworkSharePolicy anotherPolicy = (ExcludeNetworkSharePolicy) aObject;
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

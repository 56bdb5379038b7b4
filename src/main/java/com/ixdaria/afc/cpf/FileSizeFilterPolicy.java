/*
 * Policy holding an enabled flag and a long size limit, with false passed to setAllowMultiple. The
 * no-argument form starts disabled, with the limit at Long.MAX_VALUE and the name File Size
 * Filter. loadSettings reads id, name, option, rsv-enable and rsv-file-size-limit through the
 * setters. equals, hashCode and compareTo look only at the id.
 */
package com.ixdaria.afc.cpf;

import com.ixdaria.afc.cxp.SettingException$InvalidValueTypeExpt;

/**
 * <p>Title: File size filter policy</p>
 * <p>Description: This policy is used to define options for 'File size filter' policy.</p>
 */
public class FileSizeFilterPolicy extends Policy
{	
	private boolean enabled;
	
	private long sizeLimit;
	
	public FileSizeFilterPolicy() 
	{
		// Empty id, disabled, and the largest long as the limit.
		this("", false, Long.MAX_VALUE);
	}
	
	public FileSizeFilterPolicy(String aId, boolean aEnabled, long aSizeLimit) 
	{
		this(aId, "File Size Filter", aEnabled, aSizeLimit);
	}
	
	public FileSizeFilterPolicy(String aId, String aName, boolean aEnabled, long aSizeLimit) 
	{
		this(aId, aName, "", aEnabled, aSizeLimit);
	}
	
	public FileSizeFilterPolicy(String aId, String aName, String aOption, boolean aEnabled, long aSizeLimit) 
	{
		super("com.ixdaria.afc.cpf.FileSizeFilterPolicy");
		
		setId(aId);
		setPolicyName(aName);
		setOption(aOption);
		setAllowMultiple(false);
		
		enabled = aEnabled;
		sizeLimit = aSizeLimit;
	}

	/**
	 * @param enabled The enabled to set.
	 */
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;			
	}
	
	/**
	 * @param sizeLimit The sizeLimit to set.
	 */
	public void setSizeLimit(long sizeLimit)
	{
		this.sizeLimit = sizeLimit;		
	}

	/* 
	 * @see com.ixdaria.afc.cxp.Key#loadSettings()
	 */
	@Override
	protected void loadSettings() throws SettingException$InvalidValueTypeExpt
	{			
		// retrieve property
		setId(getStringValue("rsv-id"));
		// super.loadSettings is skipped, so the Policy member list keeps whatever it held before.
		setPolicyName(getStringValue("rsv-name"));
		setOption(getStringValue("rsv-option"));
		
		setEnabled(getBooleanValue("rsv-enable"));

		// The limit is taken as stored, with no range check, so zero or a negative value is kept
		// as it is.
		setSizeLimit(getLongValue("rsv-file-size-limit"));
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
		// A null argument ranks below this policy and a non-FileSizeFilterPolicy gives -1; a null
		// id ranks first.
		if (aObject == null)
		{
			return 1;
		}
		else
		{
			try
			{
				FileSizeFilterPolicy anotherPolicy = (FileSizeFilterPolicy) aObject;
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

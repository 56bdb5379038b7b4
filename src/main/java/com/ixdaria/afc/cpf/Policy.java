package com.ixdaria.afc.cpf;

import com.ixdaria.afc.cxp.Key;
import com.ixdaria.afc.cxp.SettingException$InvalidValueTypeExpt;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Base for policies. Id, name, option and members come from rsv-id, rsv-name, rsv-option and the
 * numbered opt-member-id-value-N settings.
 */
public abstract class Policy extends Key
{	
	private String id;
	
	private String policyName;
	
	private String option;
	
	private Collection members = new ArrayList();
	
	public Policy(String aName)
	{
		super(aName);
	}
	
	/**
	 * @return Returns the id.
	 */
	public String getId()
	{
		return id;
	}
	
	/**
	 * @param aId The id to set.
	 */
	public void setId(String aId)
	{
		id = aId;
	}
	
	/**
	 * @param aName The policyName to set.
	 */
	public void setPolicyName(String aName)
	{
		policyName = aName;
	}

	/**
	 * @param aOption The option to set.
	 */
	public void setOption(String aOption)
	{
		option = aOption;
	}

	/**
	 * @return Returns the members.
	 */
	public Collection getMembers()
	{
		// Returns the live collection; AccessControlPolicy adds members through it directly.
		return members;
	}

	/**
	 * @see com.ixdaria.afc.cxp.Key#loadSettings()
	 */
	@Override
	protected void loadSettings() throws SettingException$InvalidValueTypeExpt
	{			
		// retrieve property
		id = getStringValue("rsv-id");
		policyName = getStringValue("rsv-name");
		option = getStringValue("rsv-option");

		// The old collection is emptied and then replaced, so a collection obtained earlier from
		// getMembers() ends up empty and detached.
		members.clear();
		members = new ArrayList(16);
		int count = 1;
		while (true)
		{
			// Stops at the first index whose read throws, so entries after a numbering gap are
			// never loaded.
			String key = "opt-member-id-value-" + (count++);
			try
			{
				String value = getStringValue(key);
				members.add(value);
			}
			catch (SettingException$InvalidValueTypeExpt e)
			{
				break;
			}
		}   
	}
}

/*
 * Group that also keeps a user type and an owner. Its own loadSettings reads every Group field
 * through the setters and then these two. It falls back to backup-user and an empty owner when
 * they cannot be read.
 */
package com.ixdaria.afc.cpf;

import com.ixdaria.afc.cxp.SettingException$InvalidValueTypeExpt;

import java.util.ArrayList;
import java.util.List;

/**
 * Group of policies, also holding the user type and owner of the group.
 */
public class PolicyGroup extends Group
{
	private String userType;
	
	private String owner;
	
	public PolicyGroup()
	{
		// Uses the bare class name as the key name, without the group. prefix that Group uses.
		super(PolicyGroup.class.getName());
	}
	
	/**
	 * @param aUserType the userType to set
	 */
	public void setUserType(String aUserType)
	{
		this.userType = aUserType;
	}
	
	/**
	 * @param aOwner the owner to set
	 */
	public void setOwner(String aOwner)
	{
		this.owner = aOwner;
	}
	
	@Override
	protected void loadSettings() throws SettingException$InvalidValueTypeExpt
	{
		// retrieve property
		setId(getStringValue("rsv-id"));
		setGroupName(getStringValue("rsv-group-name"));
		
		setMemberId(getStringValue("rsv-member-id"));
		setMemberIdField(getStringValue("rsv-member-id-field"));
		setMemberKey(getStringValue("rsv-member-key"));
		setMaxEntries(getLongValueOr("opt-max-entries", -1));
						
		// The old list is emptied in place and then replaced by a freshly built one, so code still
		// holding the old list sees it empty.
		getMembers().clear();
		List list = new ArrayList(16);
		int count = 1;
		while (true)
		{
			String key = "opt-member-id-value-" + (count++);
			try
			{
				String value = getStringValue(key);
				list.add(value);
			}
			catch (SettingException$InvalidValueTypeExpt e)
			{
				break;
			}
		}
		setMembers(list);

		getNestedMembers().clear();
		list = new ArrayList(16);
		count = 1;
		while (true)
		{
			// Same numbered scan as for members: reading stops at the first key that fails.
			String key = "opt-nested-member-id-value-" + (count++);
			try
			{
				String value = getStringValue(key);
				list.add(value);
			}
			catch (SettingException$InvalidValueTypeExpt e)
			{
				break;
			}
		}
		setNestedMembers(list);
		
		try
		{
			setUserType(getStringValue("rsv-user-type"));
		}
		catch (SettingException$InvalidValueTypeExpt e)
		{
			setUserType("backup-user");
		}
		try
		{
			setOwner(getStringValue("rsv-owner"));
		}
		catch (SettingException$InvalidValueTypeExpt e)
		{
			setOwner("");
		}
	}
}

/*
 * Key that describes a group: its id and name, how members are identified (member id, id field,
 * key), an entry limit, and lists of member and nested member ids. loadSettings refills all of
 * this, reading numbered member keys until one cannot be read. Equality and ordering use the id
 * only, and only between Groups.
 */
package com.ixdaria.afc.cpf;

import com.ixdaria.afc.cxp.Key;
import com.ixdaria.afc.cxp.SettingException$InvalidValueTypeExpt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Group extends Key implements IGroup, Comparable
{
	private String id;

	private String groupName;

	private String memberId;

	private String memberKey;
	
	private String memberIdField;

	private long maxEntries;
		
	/**
	 * Both lists are handed out live by their getters and cleared in place on each load.
	 */
	private List members = new ArrayList(16);

	private List nestedMembers = new ArrayList(16);
	
	public Group() 
	{
		// The default key name is the class name prefixed with group., while subclasses pass their
		// own name.
		this("group." + Group.class.getName());
	}
	
	/**
	 * Constructor for subclass to call
	 * @param aPreDefinedName
	 */
	protected Group(String aPreDefinedName) 
	{
		super(aPreDefinedName);
	}
	
	@Override
	protected void loadSettings() throws SettingException$InvalidValueTypeExpt
	{
		// retrieve property
		id = getStringValue("rsv-id");
		groupName = getStringValue("rsv-group-name");
		
		memberId = getStringValue("rsv-member-id");
		memberIdField = getStringValue("rsv-member-id-field");
		memberKey = getStringValue("rsv-member-key");		
		// A missing opt-max-entries gives -1.
		maxEntries = getLongValueOr("opt-max-entries", -1);
						
		members.clear();
		int count = 1;
		while (true)
		{
			// Keys are numbered from 1 and read until one fails. With values at 1 and 2 but none
			// at 3, the list holds two ids, and the gap ends the scan even if later numbers exist.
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

		nestedMembers.clear();
		count = 1;
		while (true)
		{
			String key = "opt-nested-member-id-value-" + (count++);
			try
			{
				String value = getStringValue(key);
				nestedMembers.add(value);
			}
			catch (SettingException$InvalidValueTypeExpt e)
			{
				break;
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object aObject)
	{
		// compareTo casts without checking, so the instanceof test keeps non-Groups from throwing
		// ClassCastException. A PolicyGroup and a Group with the same id still compare equal.
		return aObject instanceof Group && compareTo(aObject) == 0;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		return id == null? -1: id.hashCode();
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Object aObject)
	{
		Group group = (Group)aObject;
		if (id == null)
		{
			return group.id == null ? 0 : -1;
		}
		if (group.id == null)
		{
			return 1;
		}
		return id.compareTo(group.id);
	}

	/**
	 * @param aId the id to set
	 */
	public void setId(String aId)
	{
		id = aId;
	}

	/**
	 * @param aGroupName the groupName to set
	 */
	public void setGroupName(String aGroupName)
	{
		groupName = aGroupName;
	}

	/**
	 * @param aMemberId the memberId to set
	 */
	public void setMemberId(String aMemberId)
	{
		memberId = aMemberId;
	}

	/**
	 * @param aMemberKey the memberKey to set
	 */
	public void setMemberKey(String aMemberKey)
	{
		memberKey = aMemberKey;
	}

	/**
	 * @param aMemberIdField the memberIdField to set
	 */
	public void setMemberIdField(String aMemberIdField)
	{
		memberIdField = aMemberIdField;
	}
	
	/**
	 * @param aMaxEntries the maxEntries to set
	 */
	public void setMaxEntries(long aMaxEntries)
	{
		maxEntries = aMaxEntries;
	}
	
	/**
	 * @return the members
	 */
	public Collection getMembers()
	{
		return members;
	}

	public void setMembers(List aMembers)
	{
		// Keeps the given list itself, so a later loadSettings clears that caller's list.
		members = aMembers;
	}

	/**
	 * @return the nestedMembers
	 */
	public Collection getNestedMembers()
	{
		return nestedMembers;
	}

	public void setNestedMembers(List aNestedMembers)
	{
		nestedMembers = aNestedMembers;
	}
}

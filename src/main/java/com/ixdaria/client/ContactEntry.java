/*
 * A contact record of id, name and email with no setters; equality compares all three strings.
 */
package com.ixdaria.client;

public class ContactEntry
{
	private String id, name, email;

	public ContactEntry(String id, String name, String email)
	{
		this.id = id;
		this.name = name;
		this.email = email;
	}

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getEmail()
	{
		return email;
	}

	public boolean equals(Object obj)
	{
		if (obj != null && obj instanceof ContactEntry)
		{
			ContactEntry contact = (ContactEntry) obj;
			// Calls equals on this entry's own fields, so a null field here throws
			// NullPointerException, while a null in the other entry only yields false.
			return id.equals(contact.getId()) && name.equals(contact.getName()) && email.equals(contact.getEmail());
		}

		return false;
	}

	public Object clone()
	{
		return new ContactEntry(this.id, this.name, this.email);
	}
}

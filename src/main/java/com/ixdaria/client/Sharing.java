/*
 * Access grant for a user or group with an access mode. Two sharings are equal when id, user,
 * group and access all match, and they are hashed by id alone.
 */
package com.ixdaria.client;

public class Sharing
{
	public final static String[] ACCESS_MODES = { "Read Only", "Read/Write" };

	private String id, user, group, access;

	public Sharing()
	{
		// The default has id "-1", empty user and group, and the first access mode, "Read Only".
		this("-1", "", "", ACCESS_MODES[0]);
	}

	public Sharing(String id, String user, String group, String access)
	{
		this.id = id;
		this.user = user;
		this.group = group;
		this.access = access;
	}

	public String getId()
	{
		return id;
	}

	public String getUser()
	{
		return user;
	}

	public String getGroup()
	{
		return group;
	}

	public String getAccess()
	{
		return access;
	}

	public boolean equals(Object obj)
	{
		if (obj != null && obj instanceof Sharing)
		{
			Sharing sharing = (Sharing) obj;
			return id.equals(sharing.getId()) && group.equals(sharing.getGroup()) && access.equals(sharing.getAccess()) && user.equals(sharing.getUser());
		}

		return false;
	}

	public int hashCode()
	{
		// Hashing only the id stays consistent with equals, since equal sharings always have equal
		// ids.
		return id == null ? -1 : id.hashCode();
	}

	public String toString()
	{
		return "Sharing";
	}

	public Object clone()
	{
		return new Sharing(this.id, this.user, this.group, this.access);
	}
}

package com.ixdaria.afc.cpf;

import com.ixdaria.afc.cxp.SettingException$InvalidValueTypeExpt;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class defines a user group in the setting object, with a group
 * name, a user type and an owner.
 *
 * @see Group
 */

public class UserGroup extends Group {
	private String userType;
	private String owner;
	private Collection members3 = new ArrayList();

	/**
	 * Default constructor
	 */
	public UserGroup() {
		super("com.ixdaria.afc.cpf.UserGroup");
	}

	/**
	 * Sets the user type of this group.
	 *
	 * @param sUserType group type
	 */
	public void setUserType(String sUserType) {
		userType = sUserType;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	@Override
	protected void loadSettings()
		throws SettingException$InvalidValueTypeExpt {
		setId(getStringValue("rsv-id"));
		setGroupName(getStringValue("rsv-group-name"));
		setUserType(getStringValue("rsv-user-type"));
		// Only the owner read is guarded. A missing or non-string "rsv-owner" becomes "", while a
		// missing id, group name or user type still throws.
		try {
			setOwner(getStringValue("rsv-owner"));
		}
		catch (SettingException$InvalidValueTypeExpt ivte) {
			// the owner field is optional
			setOwner("");
		}
	}
}

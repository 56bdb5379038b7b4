/*
 * User key whose identity is its login name: loadSettings copies rsv-id and rsv-login-name into
 * fields, equals and hashCode use only the login name, and compareTo stays inherited from Key,
 * comparing key names.
 */
package com.ixdaria.afc.cpf;

import com.ixdaria.afc.cxp.Key;
import com.ixdaria.afc.cxp.SettingException$InvalidValueTypeExpt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

/**
 * This class is a user who can log in.
 *
 * @see Key
 */

public class User extends Key implements IGroupable, Comparable
{

	private String id;
	private String loginName;

	public String getLoginName()
	{
		return loginName;
	}

    private Collection groups = new ArrayList();
    private Collection privileges = new ArrayList();

    /**
     * Default constructor.
     */
    public User()
    {
        super("com.ixdaria.afc.cpf.User");
    }

    @Override
    protected void loadSettings()
            throws SettingException$InvalidValueTypeExpt {
        // getStringValue throws when rsv-id is missing or not a string value, so loginName is then
        // left unset.
        id = getStringValue("rsv-id");
        loginName = getStringValue("rsv-login-name");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof User)) {
            return false;
        }
        // Objects.equals makes two users with null login names equal.
        return Objects.equals(getLoginName(), ((User) obj).getLoginName());
    }

    @Override
    public int hashCode() {
        return getLoginName() == null ? -1 : getLoginName().hashCode();
    }
}

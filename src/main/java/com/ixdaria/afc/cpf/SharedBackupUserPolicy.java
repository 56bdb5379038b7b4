package com.ixdaria.afc.cpf;

import com.ixdaria.afc.cxp.SettingException$InvalidValueTypeExpt;

/**
 * This class defines the setting for shared backup user.
 *
 * @see Policy
 */
public class SharedBackupUserPolicy extends Policy
{
    /**
     * Held only in this field. loadSettings fills it from "rsv-enable", which reads as false when
     * that value is absent.
     */
    private boolean enabled;		// flag for showing shared backup user setting

    /**
     * Constructor with id, enabled flag and default name for
     * Shared Backup User.
     *
     * The default name will be "Shared Backup User".
     *
     * @param sID        the id of this policy.
     * @param bEnabled	 the flag for showing shared backup user setting.
     */
    public SharedBackupUserPolicy(String sID, boolean bEnabled)
    {
        // Uses the fixed default name and an empty description.
        this(sID, "Shared Backup User", bEnabled);
    }

    /**
     * Constructor with id, name and enabled flag; the description
     * will be an empty string.
     *
     * @param sID the id of this policy.
     * @param sName name of this policy.
     * @param bEnabled the flag for showing shared backup user
     *        setting.
     */
    public SharedBackupUserPolicy(String sID, String sName, boolean bEnabled)
    {
        this(sID, sName, "", bEnabled);
    }

    /**
     * Constructor with id, name, and description for editing.
     *
     * @param sID the id of this policy.
     * @param sName name of this policy.
     * @param sDescription description of this policy.
     * @param bEnabled the flag for showing shared backup user
     *        setting.
     */
    public SharedBackupUserPolicy(String sID, String sName,
                                  String sDescription, boolean bEnabled)
    {
        super("com.ixdaria.afc.cpf.SharedBackupUserPolicy");
        setId(sID);
        setPolicyName(sName);
        setOption(sDescription);
        // Constructed policies are never marked as allowing multiples, although Key.loadXml can
        // still set the flag from an "allowMultiple" attribute.
        setAllowMultiple(false);
        this.enabled = bEnabled;
    }

    /**
     * Default constructor.
     */
    public SharedBackupUserPolicy()
    {
        // Default: empty id and disabled.
        this("", false);
    }

    /**
     * Enables/disables this policy.
     *
     * @param bEnabled to enable this policy; otherwise, to disable it.
     */
    public void setEnabled(boolean bEnabled)
    {
        enabled = bEnabled;
    }

    /**
     * @return true if the shared backup user setting is shown.
     */
    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Loads the settings from this obj.
     *
     * @throws SettingException.InvalidValueTypeExpt if a value is not of the expected type.
     */
    @Override
    protected void loadSettings()
        throws SettingException$InvalidValueTypeExpt
    {
        // getStringValue throws when a value is absent or not a StringValue, so a missing id, name
        // or option stops the load. Fields set before the throw stay overwritten. A missing
        // "rsv-enable" gives false instead.
        setId(getStringValue("rsv-id"));
        setPolicyName(getStringValue("rsv-name"));
        setOption(getStringValue("rsv-option"));
        setEnabled(getBooleanValue("rsv-enable"));
    }

    // ID based equality
    public boolean equals(Object obj)
    {
        // Equality by id only; the enabled flag is ignored.
        return compareTo(obj) == 0;
    }

    public int hashCode()
    {
        // Hashed on the id to agree with equals; -1 stands for a null id.
        return getId() == null ? -1 : getId().hashCode();
    }

    /**
     * Ordered by id. Null sorts last, a null id sorts first, and other types compare as -1.
     */
    public int compareTo(Object obj)
    {
        try
        {
            if(obj == null)
            	return 1;
            SharedBackupUserPolicy sbp =
                (SharedBackupUserPolicy)obj;
            if(getId() == null && sbp.getId() == null)
            	return 0;
            if(getId() == null)
            	return -1;
            if(sbp.getId() == null)
            	return 1;
            return getId().compareTo(sbp.getId());
        } catch (ClassCastException cce) {
            return -1;
        }
    }
}

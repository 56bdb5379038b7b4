package com.ixdaria.afc.cpf;

import com.ixdaria.afc.cxp.SettingException$InvalidValueTypeExpt;

/**
 * This class defines the setting for using shared group quota
 * which can be shared by the users of a policy group.
 *
 * @see Policy
 */
public class SharedQuotaPolicy extends Policy
{
    /**
     * Read from "rsv-enable", which defaults to false when absent.
     */
    private boolean enabled;	// flag to activate this setting
    /**
     * Stored as given. No range or sign check is made here or in setSharedQuota.
     */
    private long sharedQuota;	// shared group quota
    /**
     * Stored as given. No range check is made, so values below 0 or above 100 are kept.
     */
    private long maxPercentage;	// max available quota percentage for one quota

    /**
     * Constructor with id, enable flag, shared quota and max available
     * percentage.
     *
     * The default name will be "Shared Group Quota".
     *
     * @param sId  the id of this quota policy.
     * @param bEnabled	the flag to activate shared quota setting.
     * @param lSharedQuota group quota shared by total quota of users.
     * @param lMaxPercentage the maximum individual quota percentage
     *        available from the lSharedQuota parameter
     */
    public SharedQuotaPolicy(String sId, boolean bEnabled,
                             long lSharedQuota, long lMaxPercentage)
    {
        // Uses the fixed default name and an empty description.
        this(sId, "Shared Group Quota", bEnabled, lSharedQuota, lMaxPercentage);
    }

    /**
     * Constructor with id, name, enable flag, shared quota and max
     * available percentage for editing.
     *
     * The description will be an empty string.
     *
     * @param sId  the id of this quota policy.
     * @param sName the name of this policy.
     * @param bEnabled	the flag to activate shared quota setting.
     * @param lSharedQuota group quota shared by total quota of users.
     * @param lMaxPercentage the maximum individual quota percentage
     *        available from the lSharedQuota parameter
     */
    public SharedQuotaPolicy(String sId, String sName,
                             boolean bEnabled, long lSharedQuota, long lMaxPercentage)
    {
        this(sId, sName, "", bEnabled, lSharedQuota, lMaxPercentage);
    }

    /**
     * Constructor with id, name, and description, enable flag, shared quota
     * and max available percentage for editing.
     *
     * @param sId  the id of this quota policy.
     * @param sName the name of this policy.
     * @param sDescription description of this policy.
     * @param bEnabled	the flag to activate shared quota setting.
     * @param lSharedQuota group quota shared by total quota of users.
     * @param lMaxPercentage the maximum individual quota percentage
     *        available from the lSharedQuota parameter
     */
    public SharedQuotaPolicy(String sId, String sName,
                             String sDescription,
                             boolean bEnabled, long lSharedQuota, long lMaxPercentage)
    {
        super("com.ixdaria.afc.cpf.SharedQuotaPolicy");
        setId(sId);
        setPolicyName(sName);
        setOption(sDescription);
        // Constructed policies are never marked as allowing multiples, although Key.loadXml can
        // still set the flag from an "allowMultiple" attribute.
        setAllowMultiple(false);
        enabled = bEnabled;
        sharedQuota = lSharedQuota;
        maxPercentage = lMaxPercentage;
    }

    /**
     * Default constructor.
     */
    public SharedQuotaPolicy()
    {
        // Default: empty id, disabled, and 0 for both the shared quota and the percentage.
        this("", false, 0, 0);
    }

    /**
     * Enables/disables this shared quota functions.
     *
     * @param bEnabled enables the policy if it is true; otherwise,
     *        disables it.
     */
    public void setEnabled(boolean bEnabled)
    {
        enabled = bEnabled;
    }

    /**
     * Sets the shared quota.
     *
     * @param lSharedQuota the quota size.
     */
    public void setSharedQuota(long lSharedQuota)
    {
        sharedQuota = lSharedQuota;
    }

    /**
     * Sets the maximum percentage allowed by individual quota
     * of the shared group quota.
     *
     * @param lMaxPercentage the maximum quota percentage out of
     *        the total shared quota.
     */
    public void setMaxPercentage(long lMaxPercentage)
    {
        maxPercentage = lMaxPercentage;
    }

    /**
     * @return true if this shared quota setting is activated.
     */
    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * @return the shared group quota.
     */
    public long getSharedQuota()
    {
        return sharedQuota;
    }

    /**
     * @return the maximum quota percentage out of the total shared quota.
     */
    public long getMaxPercentage()
    {
        return maxPercentage;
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
        // Strings throw when absent or of the wrong type, and so do both long values, because
        // getLongValue treats absence as an error. Only "rsv-enable" falls back, to false. Fields
        // set before a throw stay overwritten.
        setId(getStringValue("rsv-id"));
        setPolicyName(getStringValue("rsv-name"));
        setOption(getStringValue("rsv-option"));
        setEnabled(getBooleanValue("rsv-enable"));
        setSharedQuota(getLongValue("rsv-shared-quota"));
        setMaxPercentage(getLongValue("rsv-max-percentage"));
    }


    // ID based equality
    public boolean equals(Object obj)
    {
        // Equality by id only; the quota, percentage and enabled flag are ignored.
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
            SharedQuotaPolicy sqp =
                (SharedQuotaPolicy)obj;
            if(getId() == null && sqp.getId() == null)
            	return 0;
            if(getId() == null)
            	return -1;
            if(sqp.getId() == null)
            	return 1;
            return getId().compareTo(sqp.getId());
        } catch (ClassCastException cce) {
            return -1;
        }
    }
}

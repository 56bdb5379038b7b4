package com.ixdaria.afc.cpf;

import com.ixdaria.afc.cxp.SettingException$InvalidValueTypeExpt;

import java.util.Collection;
import java.util.HashSet;

/**
 * <p>Title: Default backup set policy</p>
 * <p>Description: This policy lists, as its members, the ids of the backup sets that are
 * "Policy Blocked": their settings (e.g. encryption) are kept as the policy gives them.</p>
 */
public class DefaultBackupSetPolicy extends Policy
{
	private static final Collection blockedIds = new HashSet();

	public DefaultBackupSetPolicy()
	{
		super("com.ixdaria.afc.cpf.DefaultBackupSetPolicy");
	}

	/**
	 * @see com.ixdaria.afc.cxp.Key#loadSettings()
	 */
	@Override
	protected void loadSettings() throws SettingException$InvalidValueTypeExpt
	{
		super.loadSettings();
		synchronized (blockedIds)
		{
			blockedIds.addAll(getMembers());
		}
	}

	/**
	 * @param aBackupSetId the id of a backup set.
	 * @return true if a loaded policy blocks this backup set.
	 */
	public static boolean isBlocked(String aBackupSetId)
	{
		synchronized (blockedIds)
		{
			return aBackupSetId != null && blockedIds.contains(aBackupSetId);
		}
	}
}

/*
 * Policy that records thirteen filter ids: two for ACB file backups and eleven for OBM, split into
 * normal and CDP filters by platform and data type. It is built empty and filled by loadSettings.
 * That method reads the Policy fields first, then one opt- key per id, calling the matching
 * setter. Ids are plain strings stored without checks. Equality, hashing and ordering use only the
 * Policy id.
 */
package com.ixdaria.afc.cpf;

import com.ixdaria.afc.cxp.SettingException$InvalidValueTypeExpt;

/**
 * <p>Title: Global filter policy</p>
 * <p>Description: This policy is used to define options for 'Global filter' policy.</p>
 */
public class GlobalFilterPolicy extends Policy
{	
	/**
	 * For ACB
	 */
	private String acbFileWindowsNormalFilterId;
	/**
	 * Paired with the Windows ACB id above; it is read from opt-acb-file-mac-normal-filter-id.
	 */
	private String acbFileMacNormalFilterId;
	
	/**
	 * For OBM normal filters
	 */
	private String obmFileWindowsNormalFilterId;
	/**
	 * The OBM normal ids cover file sets on four platforms, Domino on two, and Notes on Windows.
	 */
	private String obmFileMacNormalFilterId;
	private String obmFileLinuxNormalFilterId;
	private String obmFileNetwareNormalFilterId;
	private String obmDominoWindowsNormalFilterId;
	private String obmDominoLinuxNormalFilterId;
	private String obmNotesWindowsNormalFilterId;
	
	
	/**
	 * CDP ids exist only for file backups, on the same four platforms as the normal file ids.
	 */
	private String obmFileWindowsCdpFilterId;
	private String obmFileMacCdpFilterId;
	private String obmFileLinuxCdpFilterId;
	private String obmFileNetwareCdpFilterId;
		
	/**
	 * Passes an empty key name and sets no id, so getId stays null until loadSettings reads
	 * rsv-id.
	 */
	public GlobalFilterPolicy() 
	{
		super("");
	}
	
	/**
	 * @param aAcbFileWindowsNormalFilterId the acbFileWindowsNormalFilterId to set
	 */
	public void setAcbFileWindowsNormalFilterId(String aAcbFileWindowsNormalFilterId)
	{
		this.acbFileWindowsNormalFilterId = aAcbFileWindowsNormalFilterId;
	}
	
	/**
	 * @param aAcbFileMacNormalFilterId the acbFileMacNormalFilterId to set
	 */
	public void setAcbFileMacNormalFilterId(String aAcbFileMacNormalFilterId)
	{
		this.acbFileMacNormalFilterId = aAcbFileMacNormalFilterId;
	}

	/**
	 * @param aObmFileWindowsNormalFilterId the obmFileWindowsNormalFilterId to set
	 */
	public void setObmFileWindowsNormalFilterId(String aObmFileWindowsNormalFilterId)
	{
		this.obmFileWindowsNormalFilterId = aObmFileWindowsNormalFilterId;
	}

	/**
	 * @param aObmFileMacNormalFilterId the obmFileMacNormalFilterId to set
	 */
	public void setObmFileMacNormalFilterId(String aObmFileMacNormalFilterId)
	{
		this.obmFileMacNormalFilterId = aObmFileMacNormalFilterId;
	}

	/**
	 * @param aObmFileLinuxNormalFilterId the obmFileLinuxNormalFilterId to set
	 */
	public void setObmFileLinuxNormalFilterId(String aObmFileLinuxNormalFilterId)
	{
		this.obmFileLinuxNormalFilterId = aObmFileLinuxNormalFilterId;
	}

	/**
	 * @param aObmFileNetwareNormalFilterId the obmFileNetwareNormalFilterId to set
	 */
	public void setObmFileNetwareNormalFilterId(String aObmFileNetwareNormalFilterId)
	{
		this.obmFileNetwareNormalFilterId = aObmFileNetwareNormalFilterId;
	}

	/**
	 * @param aObmDominoWindowsNormalFilterId the obmDominoWindowsNormalFilterId to set
	 */
	public void setObmDominoWindowsNormalFilterId(String aObmDominoWindowsNormalFilterId)
	{
		obmDominoWindowsNormalFilterId = aObmDominoWindowsNormalFilterId;
	}

	/**
	 * Like every other setter here, it stores the value unchanged, null included.
	 */
	public void setObmDominoLinuxNormalFilterId(String aObmDominoLinuxNormalFilterId)
	{
		obmDominoLinuxNormalFilterId = aObmDominoLinuxNormalFilterId;
	}

	
	/**
	 * @param aObmNotesWindowsNormalFilterId the obmNotesWindowsNormalFilterId to set
	 */
	public void setObmNotesWindowsNormalFilterId(String aObmNotesWindowsNormalFilterId)
	{
		this.obmNotesWindowsNormalFilterId = aObmNotesWindowsNormalFilterId;
	}
	
	/**
	 * @param aObmFileWindowsCdpFilterId the obmFileWindowsCdpFilterId to set
	 */
	public void setObmFileWindowsCdpFilterId(String aObmFileWindowsCdpFilterId)
	{
		this.obmFileWindowsCdpFilterId = aObmFileWindowsCdpFilterId;
	}

	/**
	 * @param aObmFileMacCdpFilterId the obmFileMacCdpFilterId to set
	 */
	public void setObmFileMacCdpFilterId(String aObmFileMacCdpFilterId)
	{
		this.obmFileMacCdpFilterId = aObmFileMacCdpFilterId;
	}

	/**
	 * @param aObmFileLinuxCdpFilterId the obmFileLinuxCdpFilterId to set
	 */
	public void setObmFileLinuxCdpFilterId(String aObmFileLinuxCdpFilterId)
	{
		this.obmFileLinuxCdpFilterId = aObmFileLinuxCdpFilterId;
	}

	/**
	 * @param aObmFileNetwareCdpFilterId the obmFileNetwareCdpFilterId to set
	 */
	public void setObmFileNetwareCdpFilterId(String aObmFileNetwareCdpFilterId)
	{
		this.obmFileNetwareCdpFilterId = aObmFileNetwareCdpFilterId;
	}
	
	@Override
	protected void loadSettings() throws SettingException$InvalidValueTypeExpt
	{			
		// Reads id, name, option and the numbered opt-member-id-value list before any filter id.
		super.loadSettings();
		
		/**
		 * Load the settings based on the key name
		 */
		setAcbFileWindowsNormalFilterId(getStringValue("opt-acb-file-windows-normal-filter-id"));
		// None of these reads is inside a try, so the first SettingException$InvalidValueTypeExpt
		// ends loadSettings. The ids after it keep their previous values, so the order of these
		// calls decides which ones got set.
		setAcbFileMacNormalFilterId(getStringValue("opt-acb-file-mac-normal-filter-id"));
		setObmFileWindowsNormalFilterId(getStringValue("opt-obm-file-windows-normal-filter-id"));
		setObmFileMacNormalFilterId(getStringValue("opt-obm-file-mac-normal-filter-id"));
		setObmFileLinuxNormalFilterId(getStringValue("opt-obm-file-linux-normal-filter-id"));
		setObmFileNetwareNormalFilterId(getStringValue("opt-obm-file-netware-normal-filter-id"));
		setObmDominoWindowsNormalFilterId(getStringValue("opt-obm-domino-windows-normal-filter-id"));
		setObmDominoLinuxNormalFilterId(getStringValue("opt-obm-domino-linux-normal-filter-id"));
		setObmNotesWindowsNormalFilterId(getStringValue("opt-obm-notes-windows-normal-filter-id"));
		// From here the CDP ids are read, in the same Windows, Mac, Linux, Netware order as the
		// normal file ids.
		setObmFileWindowsCdpFilterId(getStringValue("opt-obm-file-windows-cdp-filter-id"));
		setObmFileMacCdpFilterId(getStringValue("opt-obm-file-mac-cdp-filter-id"));
		setObmFileLinuxCdpFilterId(getStringValue("opt-obm-file-linux-cdp-filter-id"));
		setObmFileNetwareCdpFilterId(getStringValue("opt-obm-file-netware-cdp-filter-id"));
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object aObject)
	{
		// compareTo answers -1 for other classes and 1 for null, so equals is false for both.
		return compareTo(aObject) == 0;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		// A null id hashes to -1, so two policies that compareTo treats as equal share a hash.
		return getId() == null? -1: getId().hashCode();
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Object aObject)
	{
		if (aObject == null)
		{
			return 1;
		}
		else
		{
			try
			{				
				// Any other class fails this cast and lands in the catch, which returns -1.
				GlobalFilterPolicy anotherPolicy = (GlobalFilterPolicy) aObject;
				// Two null ids are equal, and a null id sorts before a set one; for example, null
				// against "a" gives -1.
				if (getId() == null && anotherPolicy.getId() == null)
				{
					return 0;
				}
				else if (getId() == null)
				{
					return -1;
				}
				else if (anotherPolicy.getId() == null)
				{
					return 1;
				}
				else
				{
					return getId().compareTo(anotherPolicy.getId());
				}
			}
			catch (ClassCastException e)
			{
				return -1;
			}
		}
	}
}

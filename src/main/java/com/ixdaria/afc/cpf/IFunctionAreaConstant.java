/*
 * Constant lists of function area and dialog names, shared through interface inheritance; the
 * trailing commas add no empty entries.
 */
package com.ixdaria.afc.cpf;

public interface IFunctionAreaConstant
{	
	/**
	 * Twenty-eight areas; entries fourteen to nineteen are exactly USER_PROFILE_AREAS.
	 */
	public static final String[] FUNCTION_AREAS = {
		"Main Menu",
		"Server Config",
		"Routine Job",
		"Software License",
		"Replication Config",
		"Other Options",
		"System Diagnosis",
		"Log",
		"Add User",
		"List User",
		"Run Backup",
		"Auto Update",
		"Admin-User Profile",
		"User-User Profile",
		"Backup Set",
		"File Explorer",
		"User Report",
		"User Statistic",
		"User Log",
		"Policy Control",
		"List Grouped User",
		"User Group",
		"Policy Group",
		"Policy Assignment",
		"My Profile",
		"Add System User",
		"List System User",
		"Change Ownership",
	};
	
	/**
	 * Six areas, all also in FUNCTION_AREAS and in the same order.
	 */
	public static final String[] USER_PROFILE_AREAS = {
		"User-User Profile",
		"Backup Set",
		"File Explorer",
		"User Report",
		"User Statistic",	
		"User Log",
	};
	
	/**
	 * FUNCTION_AREAS without User-User Profile: twenty-seven areas in the same order, keeping the
	 * other five profile areas.
	 */
	public static final String[] ACB_FUNCTION_AREAS = {
		"Main Menu",
		"Server Config",
		"Routine Job",
		"Software License",
		"Replication Config",
		"Other Options",
		"System Diagnosis",
		"Log",
		"Add User",
		"List User",
		"Run Backup",
		"Auto Update",
		"Admin-User Profile",
		"Backup Set",
		"File Explorer",
		"User Report",
		"User Statistic",	
		"User Log",
		"Policy Control",
		"List Grouped User",
		"User Group",
		"Policy Group",
		"Policy Assignment",
		"My Profile",
		"Add System User",
		"List System User",
		"Change Ownership",
	};
	
	/**
	 * Ten dialog names. Six also appear in DIALOG_NAMES, while the two Backup Source entries,
	 * Backup Filter dialog and Backup Schedule dialog appear only here.
	 */
	public static final String[] OBM_DIALOGS = {
		"Main Frame",
		"Restore dialog",
		"User Profile dialog",
		"Backup Source dialog",
		"Backup Source dialog - Advanced Backup Source dialog",
		"Backup Filter dialog",
		"Backup Schedule dialog",
		"Backup Setting dialog",
		"New Backup Set Wizard",
		"New Backup Set Wizard - Encryption step",
	};
	
	/**
	 * Fourteen names; tabs and steps are written as the parent dialog, a dash and the part.
	 */
	public static final String[] DIALOG_NAMES = {
		"Main Frame",
		"Backup Options dialog",
		"Restore dialog",
		"User Profile dialog",
		"Backup Setting dialog",
		"Backup Setting dialog - Encryption tab",
		"Backup Setting dialog - In File Delta tab",
		"Backup Setting dialog - Extra Backup tab",
		"Backup Setting dialog - Options tab",
		"Decrypt Local Copy Wizard",
		"Decrypt Files Wizard",
		"New Backup Set Wizard",
		"New Backup Set Wizard - Backup Set step",
		"New Backup Set Wizard - Encryption step",
	};


}

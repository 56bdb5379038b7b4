/*
 * Holds one key and value pair; the no-argument form stores two empty strings.
 */
package com.ixdaria.afc.cpf;

public class DefaultBackupSet {

	private String key, value;
	
	public DefaultBackupSet() {
		this("", "");
	}

	public DefaultBackupSet(String aKey, String aValue) {
	
		key = aKey;
		value = aValue;
	}
}

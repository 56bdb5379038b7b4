/*
 * Callback that receives a backup set event through onEvent.
 */
package com.ixdaria.client;

public interface BackupSetEventListener
{
	public void onEvent(BackupSetEvent event);
}

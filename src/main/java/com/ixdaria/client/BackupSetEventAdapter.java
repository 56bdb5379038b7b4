/*
 * Listener base whose onEvent ignores every event until a subclass overrides it.
 */
package com.ixdaria.client;

public abstract class BackupSetEventAdapter implements BackupSetEventListener
{

    public void onEvent(BackupSetEvent event)
    {
        
    }
}

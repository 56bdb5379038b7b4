/*
 * Contract for objects that fire an event built around a given value object.
 */
package com.ixdaria.client;

public interface BackupSetEventSource
{
	public void fireEvent(Object obj);
}

/*
 * An event that carries its source and an attached value object.
 */
package com.ixdaria.client;

import java.util.EventObject;

public class BackupSetEvent extends EventObject
{
	private Object value;

	public BackupSetEvent(Object source, Object value)
	{
		super(source);
		this.value = value;
	}
}

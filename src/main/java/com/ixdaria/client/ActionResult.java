package com.ixdaria.client;

/**
 * Outcome of a flow step; the step that owns it decides which step follows.
 */
public class ActionResult
{
	final MenuAction owner;

	public ActionResult(MenuAction aOwner)
	{
		this.owner = aOwner;
	}
}

package com.ixdaria.client;

/**
 * A step of the console flow.
 */
public abstract class ActionListener extends MenuAction
{
	/**
	 * Does the step's work; returns one of its results, or null to end the flow.
	 */
	public abstract ActionResult execute();

	public void setCallbacks(ActionResult aResult, ActionListener aNext)
	{
		addListener(aResult, aNext);
	}
}

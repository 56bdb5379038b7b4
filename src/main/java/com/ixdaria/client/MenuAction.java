package com.ixdaria.client;

import java.util.HashMap;

/**
 * An action of the console flow; keeps which step follows each of its results.
 */
public abstract class MenuAction
{
	private HashMap listeners = new HashMap();

	public void addListener(ActionResult aResult, ActionListener aNext)
	{
		listeners.put(aResult, aNext);
	}

	ActionListener getListener(ActionResult aResult)
	{
		return (ActionListener) listeners.get(aResult);
	}
}

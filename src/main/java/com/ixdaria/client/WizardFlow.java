package com.ixdaria.client;

/**
 * Runs the steps of a console flow one after another.
 */
public class WizardFlow
{
	private ActionListener first;

	public void start(ActionListener aFirst)
	{
		this.first = aFirst;
	}

	/**
	 * Executes each step and goes on to the step registered for its result; stops when there is none.
	 */
	public void run()
	{
		ActionListener step = first;
		while (step != null)
		{
			ActionResult result = step.execute();
			step = (result == null) ? null : result.owner.getListener(result);
		}
	}
}

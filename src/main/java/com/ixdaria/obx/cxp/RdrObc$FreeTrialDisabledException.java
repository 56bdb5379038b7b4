/*
 * Checked exception that getNewInstance2 throws when an RDR reply's first line is the DISABLED
 * reply.
 */
package com.ixdaria.obx.cxp;

/**
 * <p>Free trial disabled exception.</p>
 *
 */
public class RdrObc$FreeTrialDisabledException extends Exception
{
	/**
	 * Constructor.
	 */
	public RdrObc$FreeTrialDisabledException()
	{
		this("RDR: Free trial disabled.");
	}

	/**
	 * Constructor.
	 */
	public RdrObc$FreeTrialDisabledException(String msg)
	{
		super(msg);
	}
}

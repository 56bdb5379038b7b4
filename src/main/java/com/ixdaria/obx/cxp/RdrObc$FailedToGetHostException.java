package com.ixdaria.obx.cxp;

/**
 * <p>Failed to get host exception.</p>
 *
 */
public class RdrObc$FailedToGetHostException extends Exception
{
	/**
	 * Constructor.
	 */
	public RdrObc$FailedToGetHostException()
	{
		// Thrown by RdrObc.getNewInstance2 when the reply line is
		// "<Reply><FAILED_TO_GET_HOST/></Reply>".
		this("RDR: Failed to get host.");
	}

	/**
	 * Constructor.
	 */
	public RdrObc$FailedToGetHostException(String msg)
	{
		super(msg);
	}

}

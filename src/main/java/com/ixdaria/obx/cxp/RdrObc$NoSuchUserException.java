/*
 * Checked exception that getNewInstance2 throws when an RDR reply's first line is the NO_SUCH_USER
 * reply.
 */
package com.ixdaria.obx.cxp;

/**
 * <p>No such user exception.</p>
 *
 */
public class RdrObc$NoSuchUserException extends Exception
{
	/**
	 * Constructor.
	 */
	public RdrObc$NoSuchUserException()
	{
		this("RDR: User not found.");
	}

	/**
	 * Constructor.
	 */
	public RdrObc$NoSuchUserException(String msg)
	{
		super(msg);
	}
}

/*
 * Feeds RdrObc.getNewInstance2 each error reply the redirector can send and expects the matching
 * exception class, then checks that a plain OK reply yields null.
 */
package com.ixdaria.obx.cxp;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class RdrObcTest
{
	@Test
	public void testErrorReplies() throws Exception
	{
		String[] replies = { "FAILED_TO_GET_HOST", "NO_SUCH_USER", "DISABLED" };
		Class[] errors = { RdrObc$FailedToGetHostException.class, RdrObc$NoSuchUserException.class, RdrObc$FreeTrialDisabledException.class };
		for (int i = 0; i < replies.length; i++)
		{
			try
			{
				RdrObc.getNewInstance2(new ByteArrayInputStream(("<Reply><" + replies[i] + "/></Reply>\n").getBytes()));
				fail(replies[i]);
			}
			catch (Exception e)
			{
				// Compares exact classes, so a subclass or a wrapping exception fails the test.
				assertEquals(errors[i], e.getClass());
			}
		}
		assertNull(RdrObc.getNewInstance2(new ByteArrayInputStream("<Reply><OK/></Reply>".getBytes())));
	}
}

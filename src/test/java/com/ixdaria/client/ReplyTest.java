/*
 * Checks Reply.parse on byte streams. An OK element gives OkReply, an ERROR element gives
 * ErrorReply carrying its text, and other input yields one fixed message.
 */
package com.ixdaria.client;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class ReplyTest
{
	@Test
	public void parsesOkErrorAndMalformedReplies()
	{
		assertTrue(parse("<Reply><OK/></Reply>") instanceof OkReply);
		Reply error = parse("<Reply>\n<ERROR>PASSWORD_INCORRECT</ERROR></Reply>");
		assertTrue(error instanceof ErrorReply);
		assertEquals("PASSWORD_INCORRECT", error.toString());
		// A wrong root element, an unclosed element and an unknown child each give the text
		// "[Reply.parse] Unknown error".
		assertEquals("[Reply.parse] Unknown error", parse("<ROOT><OK/></ROOT>").toString());
		assertEquals("[Reply.parse] Unknown error", parse("<Reply><OK>").toString());
		assertEquals("[Reply.parse] Unknown error", parse("<Reply><DONE/></Reply>").toString());
		// a reply carries no DOCTYPE: one is refused, not its entities expanded
		assertEquals("[Reply.parse] Unknown error",
			parse("<!DOCTYPE Reply [<!ENTITY e \"PASSWORD_INCORRECT\">]><Reply><ERROR>&e;</ERROR></Reply>").toString());
	}

	private static Reply parse(String reply)
	{
		return Reply.parse(new ByteArrayInputStream(reply.getBytes()));
	}
}

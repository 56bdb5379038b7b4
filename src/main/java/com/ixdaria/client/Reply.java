/*
 * Turns an XML reply stream into an OkReply or an ErrorReply, and never returns null.
 */
package com.ixdaria.client;

import java.io.InputStream;

public abstract class Reply
{
	public static Reply parse(InputStream src)
	{
		try
		{
			XmlElement replyTag = XmlReader.firstChild(XmlReader.parse(src));
			XmlReader.expectName(replyTag, "Reply");

			XmlElement tag = XmlReader.firstChild(replyTag);
			// A child tag "OK" yields success, and "ERROR" yields its first child's text; any
			// other tag, or any exception, ends in the generic error below.
			if ("OK".equals(XmlReader.getTagName(tag)))
				return new OkReply();

			else if ("ERROR".equals(XmlReader.getTagName(tag)))
			{
				tag = XmlReader.firstChild(tag);
				return new ErrorReply(tag.getText());
			}
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}

		return new ErrorReply("[Reply.parse] Unknown error");
	}
}

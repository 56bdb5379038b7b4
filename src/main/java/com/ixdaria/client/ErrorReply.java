/*
 * Reply carrying a failure message, which toString returns unchanged.
 */
package com.ixdaria.client;

public class ErrorReply extends Reply
{
	private String message;

	public ErrorReply(String message)
	{
		this.message = message;
	}

	public String toString()
	{
		return message;
	}
}

package com.ixdaria.client;

/**
 * Thrown when the notes.ini of a Lotus Notes client cannot be found.
 */
public class NotesNotFoundException extends Exception
{
	public NotesNotFoundException(String strMsg)
	{
		super(strMsg);
	}
}

package com.ixdaria.client;

/**
 * Thrown when the notes.ini of a Lotus Domino server cannot be found.
 */
public class DominoNotFoundException extends Exception
{
	public DominoNotFoundException(String strMsg)
	{
		super(strMsg);
	}
}

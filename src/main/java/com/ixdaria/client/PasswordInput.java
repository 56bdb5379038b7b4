package com.ixdaria.client;

import java.io.Console;
import java.io.EOFException;
import java.io.IOException;

/**
 * Prompts for a password; it is not echoed when a console is attached.
 */
public class PasswordInput extends LineInput
{
	public PasswordInput(String aPrompt)
	{
		super(aPrompt);
	}

	public String readPassword() throws IOException
	{
		Console console = System.console();
		if (console == null)
		{
			return readLine();
		}

		char[] password = console.readPassword(prompt);
		if (password == null)
		{
			throw new EOFException("End of input");
		}
		return new String(password);
	}
}

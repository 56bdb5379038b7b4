package com.ixdaria.client;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Prompts for one line on the console. All prompts read through one reader on standard input,
 * so that answers typed or piped ahead are taken in order.
 */
public class LineInput
{
	private static InputStream source;

	private static BufferedReader reader;

	protected String prompt;

	public LineInput(String aPrompt)
	{
		this.prompt = aPrompt;
	}

	/**
	 * Prints the prompt and reads a line, without its terminator.
	 * 
	 * @throws EOFException at the end of the input
	 */
	public String readLine() throws IOException
	{
		System.out.print(prompt);
		System.out.flush();
		String line = getReader().readLine();
		if (line == null)
		{
			throw new EOFException("End of input");
		}
		return line;
	}

	private static synchronized BufferedReader getReader()
	{
		if (reader == null || source != System.in)
		{
			source = System.in;
			reader = new BufferedReader(new InputStreamReader(source));
		}
		return reader;
	}
}

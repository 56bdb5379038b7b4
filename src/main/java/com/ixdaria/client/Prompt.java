package com.ixdaria.client;

import java.io.IOException;

/**
 * Lines of text followed by a prompt for one answer.
 */
public class Prompt
{
	private String[] lines;

	private String prompt;

	public Prompt(String[] aLines, String aPrompt)
	{
		this.lines = aLines;
		this.prompt = aPrompt;
	}

	public void show()
	{
		for (int i = 0; i < lines.length; i++)
		{
			System.out.println(lines[i]);
		}
	}

	public String readInput() throws IOException
	{
		return ConsoleInput.readLine(prompt);
	}
}

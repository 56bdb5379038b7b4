package com.ixdaria.client;

import java.io.IOException;

/**
 * A menu: its entries, then a prompt for the selection.
 */
public class ConsolePrompt extends Prompt
{
	public ConsolePrompt(String[] aLines, String aPrompt)
	{
		super(aLines, aPrompt);
	}

	public void displayMenu()
	{
		show();
	}

	public String readSelection() throws IOException
	{
		return readInput();
	}
}

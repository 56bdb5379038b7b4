package com.ixdaria.client;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class LineCommandTest
{
	// JvmConfig reads `uname -i` this way: the command is split at spaces, a quoted argument stays whole, stdout is kept by line
	@Test
	public void executeCollectsOutputLines() throws Exception
	{
		// Quotes keep "b c" as one argument and are stripped, and printf prints one argument per
		// line.
		CommandResult r = LineCommand.execute("printf \"%s\\n\" a \"b c\"", null, null);
		assertEquals(Arrays.asList("a", "b c"), Arrays.asList(r.getOutputLines().toArray()));

		// Quotes inside a word also keep its space and are dropped, giving --name=b c.
		r = LineCommand.execute("printf \"%s\\n\" --name=\"b c\"", null, null);
		assertEquals(Arrays.asList("--name=b c"), Arrays.asList(r.getOutputLines().toArray()));
	}

	// Without waiting on the readers, a command that writes more than a pipe holds still runs to its end
	@Test(timeout = 20000)
	public void executeDrainsLargeOutput() throws Exception
	{
		// 300000 bytes with no newline come back as a single output line.
		CommandResult r = LineCommand.execute(new String[] { "sh", "-c", "head -c 300000 /dev/zero | tr '\\0' 'x'" }, null, null, false, null);
		assertEquals(300000, r.getOutputLines().iterator().next().toString().length());
	}
}

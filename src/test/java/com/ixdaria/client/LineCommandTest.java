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
		CommandResult r = LineCommand.execute("printf \"%s\\n\" a \"b c\"", null, null);
		assertEquals(Arrays.asList("a", "b c"), Arrays.asList(r.getOutputLines().toArray()));
	}
}

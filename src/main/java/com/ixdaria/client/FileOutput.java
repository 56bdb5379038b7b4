package com.ixdaria.client;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

/**
 * Buffered output to a file.
 */
public class FileOutput extends BufferedOutputStream
{
	public FileOutput(OutputStream out)
	{
		super(out);
	}
}

package com.ixdaria.client;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Ends a post: pushes out what is still buffered. It adds no bytes, since the Content-length covers
 * the body exactly.
 */
public class PostTrailer
{
	public static PostTrailer create(OutputStream aOut, String aTag, int aTimeout)
	{
		return new PostTrailer();
	}

	public void writeTo(OutputStream aOut) throws IOException
	{
		aOut.flush();
	}
}

/*
 * Wraps a JDK MD5 MessageDigest behind update and doFinal calls. doFinal writes the 16-byte hash
 * into the caller's array and leaves the digest reset for reuse.
 */
package com.ixdaria.client;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 message digest.
 */
public class Hasher
{
	private MessageDigest digest;

	public Hasher()
	{
		try
		{
			digest = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}

	public int getDigestSize()
	{
		return digest.getDigestLength();
	}

	public void update(byte[] in, int inOff, int len)
	{
		digest.update(in, inOff, len);
	}

	public int doFinal(byte[] out, int outOff)
	{
		byte[] hash = digest.digest();
		// out needs at least outOff + 16 bytes, or arraycopy throws.
		System.arraycopy(hash, 0, out, outOff, hash.length);
		return hash.length;
	}
}

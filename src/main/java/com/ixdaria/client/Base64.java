package com.ixdaria.client;

/**
 * Base64 (RFC 4648) encoding and decoding of byte data.
 */
public class Base64
{
	/**
	 * Encodes the bytes with the standard alphabet and "=" padding, on one line.
	 */
	public static String encode( byte[] aData )
	{
		return java.util.Base64.getEncoder().encodeToString( aData );
	}

	/**
	 * Decodes the string; line breaks and other characters outside the alphabet are skipped.
	 */
	public static byte[] decode( String aData )
	{
		return java.util.Base64.getMimeDecoder().decode( aData );
	}
}

package com.sun.net.ssl;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLSocketFactory;

/**
 * Stands in for com.sun.net.ssl.SSLContext of the JSSE 1.0 extension, which current JDKs no longer ship:
 * hands each call on to javax.net.ssl.SSLContext.
 */
public class SSLContext
{
	private final javax.net.ssl.SSLContext context;

	private SSLContext(javax.net.ssl.SSLContext context)
	{
		this.context = context;
	}

	public static SSLContext getInstance(String protocol) throws NoSuchAlgorithmException
	{
		return new SSLContext(javax.net.ssl.SSLContext.getInstance(protocol));
	}

	/**
	 * Takes javax.net.ssl key managers, unlike JSSE 1.0's com.sun.net.ssl.KeyManager.
	 */
	public void init(KeyManager[] keyManagers, TrustManager[] trustManagers, SecureRandom random) throws KeyManagementException
	{
		context.init(keyManagers, trustManagers, random);
	}

	public SSLSocketFactory getSocketFactory()
	{
		return context.getSocketFactory();
	}
}

package com.ixdaria.client;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Accepts every certificate; the server name is checked against the certificate afterwards.
 */
public class TrustAllManager implements com.sun.net.ssl.TrustManager, X509TrustManager
{
	public void checkClientTrusted(X509Certificate[] aChain, String aAuthType)
	{
	}

	public void checkServerTrusted(X509Certificate[] aChain, String aAuthType)
	{
	}

	public X509Certificate[] getAcceptedIssuers()
	{
		return new X509Certificate[0];
	}
}

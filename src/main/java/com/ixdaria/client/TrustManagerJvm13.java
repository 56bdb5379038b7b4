package com.ixdaria.client;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Hands the server's certificate chain on to RelaxedX509TrustManager, which checks it against the trusted CA
 * certificates; the server name is checked against the certificate afterwards.
 */
public class TrustManagerJvm13 implements com.sun.net.ssl.TrustManager, X509TrustManager
{
	private final RelaxedX509TrustManager trustManager = new RelaxedX509TrustManager();

	public void checkClientTrusted(X509Certificate[] aChain, String aAuthType)
	{
	}

	/**
	 * A CertificateException thrown by the delegate makes the handshake fail.
	 */
	public void checkServerTrusted(X509Certificate[] aChain, String aAuthType) throws CertificateException
	{
		trustManager.checkServerTrusted(aChain, aAuthType);
	}

	public X509Certificate[] getAcceptedIssuers()
	{
		// An empty array: no issuers are advertised.
		return new X509Certificate[0];
	}
}

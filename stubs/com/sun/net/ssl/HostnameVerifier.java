package com.sun.net.ssl;

/**
 * Stands in for com.sun.net.ssl.HostnameVerifier of the JSSE 1.0 extension, which current JDKs no longer ship
 * (javax.net.ssl.HostnameVerifier replaced it): checks a URL's host name against the certificate's.
 */
public interface HostnameVerifier
{
	public boolean verify(String urlHostname, String certHostname);
}

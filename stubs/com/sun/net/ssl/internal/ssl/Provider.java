package com.sun.net.ssl.internal.ssl;

import java.security.Security;

/**
 * Stands in for com.sun.net.ssl.internal.ssl.Provider, the JSSE 1.0 provider, which current JDKs no longer ship:
 * offers the services of the JDK's own SunJSSE provider.
 */
public final class Provider extends java.security.Provider
{
	public Provider()
	{
		super("SunJSSE", "1.0", "JSSE provider, served by the JDK's SunJSSE");
		putAll(Security.getProvider("SunJSSE"));
	}
}

/*
 * Abstract factory for SSL sockets that connect directly, through an HTTP proxy or through SOCKS,
 * and check the server against sDNSname. Loading the class sets JVM-wide network timeouts and DNS
 * cache lifetimes once. getInstance then picks a JVM-specific subclass by name and instantiates it
 * reflectively, so only the chosen subclass gets linked.
 */
package com.ixdaria.client;

import java.io.IOException;
import java.net.Socket;
import java.security.Security;

public abstract class SslSocketFactory
{
    /**
     * Chosen by JVM vendor: IBM JVMs get IbmX509, all others SunX509.
     */
    protected static final String defaultAlgorithm = JvmConfig.isIbmJvm ? "IbmX509" : "SunX509";

    static
    {
        //default connect timeout 3 mins
        System.setProperty( "sun.net.client.defaultConnectTimeout", "180000" );
        //default read timeout 10 mins
        System.setProperty( "sun.net.client.defaultReadTimeout", "600000" );

        // DNS lookup cache 1 hour
        Security.setProperty("sun.net.inetaddr.ttl", "3600");
        Security.setProperty("networkaddress.cache.ttl", "3600");
        // A negative TTL of 0 means failed lookups are not cached.
        Security.setProperty("networkaddress.cache.negative.ttl", "0");
        Security.setProperty("sun.net.inetaddr.negative.ttl", "0");
    }

    public abstract Socket createSocket( String sHost, int iPort, String sDNSname )
            throws IOException;

    public abstract Socket createProxySocket( String sHost, int iPort, String sHttpProxyHost, int iPort_HttpProxy, String sPassPhrase, String sKey, String sDNSname )
            throws IOException;

    public abstract Socket createSocksSocket( String sHost, int iPort, String sSocksProxyHost, int iPort_SocksProxy, String sPassPhrase, String sKey, String sDNSname )
            throws IOException;

    public static SslSocketFactory getInstance()
            throws Exception
    {
        Class clsSslSocketFactory;

        // This is a plain string comparison. 1.3.1 and exactly 1.4 give Jvm13, while 1.4.2 or
        // 1.8.0 give Jvm14.
        if (JvmConfig.javaVersion.compareTo("1.4") > 0)
        {
            clsSslSocketFactory = Class.forName("com.ixdaria.client.SslSocketFactoryJvm14");
        }
        else
        {
            clsSslSocketFactory = Class.forName("com.ixdaria.client.SslSocketFactoryJvm13");
        }

        return (SslSocketFactory) clsSslSocketFactory.newInstance();
    }
}

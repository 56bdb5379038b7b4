/*
 * SSL socket factory for older JVMs, built on the com.sun.net.ssl API. One shared socket factory
 * is created at class load. Each create method opens a connection, either directly or after an
 * HTTP or SOCKS proxy handshake, and then checks the session against serverName with
 * HostnameVerifierJvm13. The sDNSname overloads store the name in a field and delegate to the
 * shorter overloads, which read it.
 */
package com.ixdaria.client;

import com.sun.net.ssl.SSLContext;
import com.sun.net.ssl.TrustManager;
import com.sun.net.ssl.internal.ssl.Provider;

import java.io.IOException;
import java.net.Socket;
import java.security.SecureRandom;
import java.security.Security;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class SslSocketFactoryJvm13 extends SslSocketFactory
{
        
    private static final TrustManager[] TRUST_MANAGERS = { new TrustManagerJvm13() };
	
	// SSL
	private HostnameVerifierJvm13 hostnameChecker = new HostnameVerifierJvm13();
	
	// Singleton
	private static SSLSocketFactory socketFactory;
	
	/**
	 * Set by each sDNSname overload just before it delegates. Calling a shorter overload first
	 * verifies against null or an earlier call's name, and overlapping calls on one instance share
	 * this value.
	 */
	private String serverName;
	
	static
	{
		try
		{
			// The Sun provider and URL handler package are registered before
			// SSLContext.getInstance, so the SSL lookup can resolve through them.
			if (JvmConfig.useSunJsseProvider)
			{
				System.setProperty("java.protocol.handler.pkgs", "com.sun.net.ssl.internal.www.protocol");
				Security.addProvider(new Provider());
			}
		
			SSLContext sc = SSLContext.getInstance("SSL");
			
			// Null key managers mean no client certificate is offered. If any exception occurs in
			// this block, it is only printed and socketFactory stays null.
			sc.init(null, TRUST_MANAGERS, new SecureRandom());
			
			socketFactory = sc.getSocketFactory();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public Socket createSocket( String sHost, int iPort )
		throws IOException
	{
		SSLSocket sslsocket = null;

		// This overload connects by host and port. getSession below completes the handshake before
		// the name check.
		sslsocket = (SSLSocket) socketFactory.createSocket( sHost, iPort );

		// Verify the server name against the server certificate
		if (!hostnameChecker.verifySession( serverName, sslsocket.getSession() ))
		{
			throw new IOException( "[SSLSocketJVM13.getSSLSocket] Hostname verifying failed. sDNSname='" +
				serverName +
				"' doesn't match any name on the SSL certificate. Session=" +
				sslsocket.getSession() );

		}

		return (sslsocket);
	}

	@Override
	public Socket createSocket( String sHost, int iPort, String sDNSname )
		throws IOException
    {
		serverName = sDNSname;
		
		return createSocket( sHost, iPort );
    }
    
	public Socket createProxySocket( String sHost, int iPort, String sHttpProxyHost, int iPort_HttpProxy, String sPassPhrase, String sKey )
		throws IOException
	{
		// The proxy socket is later wrapped with autoClose true, so closing the SSL socket also
		// closes the proxy connection.
		Socket socket;
		SSLSocket sslSocket;

		// Connect to proxy
		socket = new Socket( sHttpProxyHost, iPort_HttpProxy );

		// Send connect HTTP proxy
		ProxySocketHelper.connectHttpProxy( socket, sHost, iPort, sPassPhrase, sKey );

		// SSL
		sslSocket = (SSLSocket) socketFactory.createSocket( socket, sHost, iPort, true );
        
		if (sslSocket == null)
		{
			sslSocket.close();

			throw new IOException( "[SSLSocketJVM13.getSSLSocket] Cannot get SSL Socket. There is issue in your network connection!" );
		}

		// Verify the server name against the server certificate
		if (!hostnameChecker.verifySession( serverName, sslSocket.getSession() ))
		{
			throw new IOException( "[SSLSocketJVM13.getSSLSocketThruProxy] Hostname verifying failed. sDNSname='" +
				serverName +
				"' doesn't match any name on the SSL certificate. Session=" +
				sslSocket.getSession() );
		}

		return (sslSocket);
	}

    @Override
    public Socket createProxySocket( String sHost, int iPort, String sHttpProxyHost, int iPort_HttpProxy, String sPassPhrase, String sKey, String sDNSname )
		throws IOException
	{
        serverName = sDNSname;
        return createProxySocket( sHost, iPort, sHttpProxyHost, iPort_HttpProxy, sPassPhrase, sKey );
    }

    public Socket createSocksSocket( String sHost, int iPort, String sSocksProxyHost, int iPort_SocksProxy, String sPassPhrase, String sKey )
		throws IOException
	{
		Socket socket;
		SSLSocket sslSocket;

		socket = new Socket( sSocksProxyHost, iPort_SocksProxy );

		// Send connect SOCKS proxy
		ProxySocketHelper.connectSocksProxy( socket, sHost, iPort, sPassPhrase, sKey );

		// SSL
		sslSocket = (SSLSocket) socketFactory.createSocket( socket, sHost, iPort, true );

		// Verify the server name against the server certificate
		if (!hostnameChecker.verifySession( serverName, sslSocket.getSession() ))
		{
			throw new IOException( "[SSLSocketJVM13.getSSLSocketThruSocks] Hostname verifying failed. sDNSname='" +
				serverName +
				"' doesn't match any name on the SSL certificate. Session=" +
				sslSocket.getSession() );
		}

		return (sslSocket);
	}
	
    @Override
    public Socket createSocksSocket( String sHost, int iPort, String sSocksProxyHost, int iPort_SocksProxy, String sPassPhrase, String sKey, String sDNSname )
		throws IOException
	{
        serverName = sDNSname;
        return createSocksSocket( sHost, iPort, sSocksProxyHost, iPort_SocksProxy, sPassPhrase, sKey );
    }
}

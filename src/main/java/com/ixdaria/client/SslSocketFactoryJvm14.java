/*
 * TLS socket factory for newer JVMs, built on javax.net.ssl. Class loading creates one shared TLS
 * socket factory and a cipher list without SSL_ suites. Each create method opens a plain socket
 * with 15-second connect and read timeouts, optionally runs an HTTP or SOCKS proxy handshake, and
 * layers TLS over the socket. It then limits protocols and ciphers and verifies the session
 * against serverName with HostnameVerifierJvm14. The sDNSname overloads set serverName and
 * delegate to the shorter overloads.
 */
package com.ixdaria.client;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class SslSocketFactoryJvm14
	extends SslSocketFactory
	implements HttpConfig
{
    public static final String VENDOR = System.getProperty("java.vendor");
   
    /**
     * True for any vendor string that begins with Sun.
     */
    public static final boolean IS_SUN = VENDOR.startsWith("Sun");
	
	private static final TrustManager[] TRUST_MANAGERS = { new RelaxedX509TrustManager() };
	
	private static SSLSocketFactory socketFactory;
	/**
	 * Filled by the static block; stays null if setup throws.
	 */
	private static String[] cipherSuites;
    
	private HostnameVerifier hostnameVerifier = new HostnameVerifierJvm14();
	
	/**
	 * Set by the sDNSname overloads just before they delegate; the shorter overloads verify
	 * against whatever it holds at that moment.
	 */
	private String serverName;
    
	static
	{
		try
		{
			KeyManager[] keyManagers = null;

			SSLContext sc = SSLContext.getInstance( "TLS" );
			// Null key managers mean no client certificate is offered. The trust managers are
			// shared by every socket this factory makes.
			sc.init( keyManagers, TRUST_MANAGERS, new SecureRandom() );

			socketFactory = sc.getSocketFactory();
			
			// Keep only the cipher suites that are not SSL_ prefixed
			String[] supportedCipherSuites = socketFactory.getSupportedCipherSuites();
			ArrayList cipherList = new ArrayList( supportedCipherSuites.length );
			// Only the prefix is tested. For example, TLS_RSA_WITH_AES_128_CBC_SHA is kept and
			// SSL_RSA_WITH_RC4_128_SHA is dropped.
			for (int i = 0; i < supportedCipherSuites.length; i++)
			{
				if (!supportedCipherSuites[i].startsWith( "SSL_" ))
				{
					cipherList.add( supportedCipherSuites[i] );
				}
			}
			cipherSuites = new String[cipherList.size()];
			cipherList.toArray( cipherSuites );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * createSocket
	 *
	 * @param sHost String
	 * @param iPort int
	 * @return Socket
	 * @throws java.io.IOException
	 */
    public Socket createSocket( String sHost, int iPort )
        throws IOException
    {
        SSLSocket sslsocket = null;

        Socket socket;
        // Name resolution happens here and can throw UnknownHostException before any socket
        // exists.
        InetSocketAddress endpoint = new InetSocketAddress(InetAddress.getByName(sHost), iPort);
        socket = new Socket();
        //prevent block on InputStream
        socket.setSoTimeout(15000);//15seconds
        //prevent hang on connection
        socket.connect(endpoint, 15000);//15 seconds
        // TLS is layered over the already connected plain socket, with autoClose true so closing
        // the TLS socket closes it too. The 15-second read timeout set above still bounds reads.
        sslsocket = (SSLSocket)socketFactory.createSocket(socket, sHost, iPort, true);

        // This is a string comparison: 1.7.0 and 1.8.0 select protocols, while 1.6.0_45 selects
        // legacyProtocols. Protocols and ciphers are set here, before getSession starts the
        // handshake, so the limits apply to it.
        if(SystemInfo.javaVersion.compareTo("1.7")>=0)
        {
            sslsocket.setEnabledProtocols(protocols);
        }
        else
        {
            sslsocket.setEnabledProtocols(legacyProtocols);
        }
        sslsocket.setEnabledCipherSuites(cipherSuites);

        // A socket that reports not connected is closed before the IOException, so it is not left
        // open.
        if (!sslsocket.isConnected())
        {
			if(debug)
			{
				System.out.println("[SSLSocketJVM14.getSSLSocket] Not connected sHost="+sHost+" iPort="+iPort);
				System.out.println("[SSLSocketJVM14.getSSLSocket] Closing socket="+sslsocket.toString());
			}
            sslsocket.close();

            throw new IOException( "[SSLSocketJVM14.getSSLSocket] Cannot get SSL Socket. There is issue in your network connection!" );
        }
		
        if(debug)
        {
            System.out.println("[SSLSocketJVM14.getSSLSocket] Opened Socket="+sslsocket.toString());
            System.out.println("[SSLSocketJVM14.getSSLSocket] Start Hostname Verify");
        }
		
        // Verify the server name against the server certificate
		try
		{
	        // getSession runs the handshake if it has not happened yet.
	        SSLSession session = sslsocket.getSession();
    	    if( !hostnameVerifier.verify( serverName, session))
        	{
	            String sMsg = "[SSLSocketJVM14.getSSLSocket] Hostname verifying failed. sDNSname='" +
    	            serverName +
        	        "' doesn't match any name on the SSL certificate. Session=" +
            	    sslsocket.getSession();
		
    	        if(debug)
    	        {
        	        System.out.println(sMsg);
        	        System.out.println("[SSLSocketJVM14.getSSLSocket] Closing socket="+sslsocket.toString());
        	    }
	
    	        sslsocket.close();
    	        throw new IOException( sMsg );
        	}
		}
		catch (Throwable th)
		{
			// Every Throwable from the try block, including the mismatch IOException thrown above,
			// is printed and rethrown as a new IOException carrying only the message. Callers
			// therefore always see an IOException.
			th.printStackTrace();
			throw new IOException(th.getMessage());
		}
        if(debug)
        {
            System.out.println("[SSLSocketJVM14.getSSLSocket] End Hostname Verify");
            System.out.println("[SSLSocketJVM14.getSSLSocket] Start Handshake");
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

	/**
	 * createProxySocket
	 *
	 * @param sHost String
	 * @param iPort int
	 * @param sHttpProxyHost String
	 * @param iPort_HttpProxy int
	 * @param sPassPhrase String
	 * @param sKey String
	 * @return Socket
	 * @throws java.io.IOException
	 */
    public Socket createProxySocket( String sHost, int iPort, String sHttpProxyHost, int iPort_HttpProxy, String sPassPhrase, String sKey )
	   throws IOException
   {
	   Socket socket;

	   // Connect to proxy
	   InetSocketAddress inetSocketAddress = new InetSocketAddress(InetAddress.getByName(sHttpProxyHost),iPort_HttpProxy);
	   // The proxy connection gets the same 15-second connect and read limits as a direct
	   // connection.
	   socket = new Socket();
	   socket.setSoTimeout(15000);//prevent hang on winsock
	   socket.connect(inetSocketAddress, 15000);//prevent hang on connection

	   // Send connect HTTP proxy
	   ProxySocketHelper.connectHttpProxy( socket, sHost, iPort, sPassPhrase, sKey );

	   // The proxy handshake finishes first, so the TLS layer then talks to sHost through the
	   // tunnel the proxy opened.
	   SSLSocket sslsocket = (SSLSocket) socketFactory.createSocket( socket, sHost, iPort, true );

       if(SystemInfo.javaVersion.compareTo("1.7")>=0)
       {
            sslsocket.setEnabledProtocols(protocols);
       }
       else
       {
            sslsocket.setEnabledProtocols(legacyProtocols);
       }
       sslsocket.setEnabledCipherSuites(cipherSuites);
	   
	   // Verify the server name against the server certificate
	   if( !hostnameVerifier.verify( serverName, sslsocket.getSession()))
	   {
		   // Here the mismatch is thrown directly, not rewrapped as in createSocket, and the
		   // socket is closed first.
		   String sMsg =
			   "[SSLSocketJVM14.getSSLSocketThruProxy] Hostname verifying failed. sDNSname='" +
			   serverName +
			   "' doesn't match any name on the SSL certificate. Session=" +
			   sslsocket.getSession();

		   sslsocket.close();

		   throw new IOException( sMsg );
	   }

	   return (sslsocket);
   }

	@Override
	public Socket createProxySocket( String sHost, int iPort, String sHttpProxyHost, int iPort_HttpProxy, String sPassPhrase, String sKey, String sDNSname )
	   throws IOException
	{
		serverName = sDNSname;
		return createProxySocket( sHost, iPort, sHttpProxyHost, iPort_HttpProxy, sPassPhrase, sKey );
    }

	/**
	 * createSocksSocket
	 *
	 * @param sHost String
	 * @param iPort int
	 * @param sSocksProxyHost String
	 * @param iPort_SocksProxy int
	 * @param sPassPhrase String
	 * @param sKey String
	 * @return Socket
	 * @throws java.io.IOException
	 */
    public Socket createSocksSocket( String sHost, int iPort, String sSocksProxyHost, int iPort_SocksProxy, String sPassPhrase, String sKey )
	   throws IOException
   {
       Socket socket;
       InetSocketAddress inetSocketAddress = new InetSocketAddress(InetAddress.getByName(sSocksProxyHost),iPort_SocksProxy);
       socket = new Socket();
       
       //prevent hang on winsock
       socket.setSoTimeout(15000);
       //prevent hang on connection
       socket.connect(inetSocketAddress, 15000);

	   // Send connect SOCKS proxy
	   ProxySocketHelper.connectSocksProxy( socket, sHost, iPort, sPassPhrase, sKey );

	   // Same order as the HTTP proxy path: SOCKS handshake, then TLS, then protocol and cipher
	   // limits before the session is read.
	   SSLSocket sslsocket = (SSLSocket) socketFactory.createSocket( socket, sHost, iPort, true );

       if(SystemInfo.javaVersion.compareTo("1.7")>=0)
       {
            sslsocket.setEnabledProtocols(protocols);
       }
       else
       {
            sslsocket.setEnabledProtocols(legacyProtocols);
       }
       sslsocket.setEnabledCipherSuites(cipherSuites);
       
	   // Verify the server name against the server certificate
	   if( !hostnameVerifier.verify( serverName, sslsocket.getSession() ) )
	   {
		   String sMsg =
			   "[SSLSocketJVM14.getSSLSocketThruSocks] Hostname verifying failed. sDNSname='" +
			   serverName +
			   "' doesn't match any name on the SSL certificate. Session=" +
			   sslsocket.getSession();

		   sslsocket.close();

		   throw new IOException( sMsg );
	   }

	   return (sslsocket);
   }

    @Override
    public Socket createSocksSocket( String sHost, int iPort, String sSocksProxyHost, int iPort_SocksProxy, String sPassPhrase, String sKey, String sDNSname )
	   throws IOException
    {
	   serverName = sDNSname;

	   return createSocksSocket( sHost, iPort, sSocksProxyHost, iPort_SocksProxy, sPassPhrase, sKey );
   }

}

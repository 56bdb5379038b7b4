/*
 * An HttpClient that works through a proxy. The constructors store the proxy settings and set
 * useProxy, so buildRequest adds the proxy headers, and connect asks the shared socket pool for a
 * socket with the proxy host, port and credentials and mode "P".
 */
package com.ixdaria.client;

import java.net.SocketException;

public class ProxyHttpClient extends HttpClient {
    
    public ProxyHttpClient(String proxyHost, String proxyPort, int timeout) {
        // Empty proxy credentials mean no Proxy-Authorization header is sent.
        this(proxyHost, proxyPort, "", "", timeout, null, null);
    }
    
    public ProxyHttpClient(String proxyHost, String proxyPort, String proxyUser, String proxyPassword, int timeout, String user, String password) {
        super(proxyHost, proxyPort, proxyUser, proxyPassword, timeout, user, password);
        useProxy = true;
    }
    
    
    @Override
    protected synchronized PooledSocket connect(
    final String sIP,
    final String sHost,
    final String sPort,
    boolean bRetry)
    throws SocketException {
        final PooledSocket pooledSocket =
        socketManager.getSocket(sIP, sHost, sPort, proxyHost, proxyPort, proxyUser, proxyPassword, "P", bRetry);
        configureSocket(pooledSocket.getSocket());
        return pooledSocket;
    }
    
    
}

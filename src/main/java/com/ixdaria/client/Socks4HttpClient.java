/*
 * An HttpClient whose connect asks the shared socket pool for a socket through the given proxy
 * host and port, with empty proxy credentials and mode "S4". useProxy stays false, so no proxy
 * headers are sent, but user and password still produce an Authorization header.
 */
package com.ixdaria.client;

import java.net.SocketException;

public class Socks4HttpClient extends HttpClient {

    public Socks4HttpClient(String proxyHost, String proxyPort, int timeout, String user, String password) {
        super(proxyHost, proxyPort, null, null, timeout, user, password);
    }

    @Override
    protected synchronized PooledSocket connect(
            final String sIP,
            final String sHost,
            final String sPort,
            boolean bRetry)
    throws SocketException {
        final PooledSocket pooledSocket =
            socketManager.getSocket(sIP, sHost, sPort, proxyHost, proxyPort, "", "", "S4", bRetry);
        configureSocket(pooledSocket.getSocket());
        return pooledSocket;
    }

    
}

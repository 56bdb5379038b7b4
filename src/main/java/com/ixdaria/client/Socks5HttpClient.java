/*
 * An HttpClient whose connect passes the proxy host, port, proxy user and proxy password to the
 * shared socket pool with mode "S5". useProxy stays false, so buildRequest adds no proxy headers,
 * while user and password still produce the Authorization header.
 */
package com.ixdaria.client;

import java.net.SocketException;

public class Socks5HttpClient extends HttpClient {

    public Socks5HttpClient(String proxyHost, String proxyPort, String proxyUser, String proxyPassword, int timeout, String user, String password) {
        super(proxyHost, proxyPort, proxyUser, proxyPassword, timeout, user, password);
    }

    @Override
    protected synchronized PooledSocket connect(
            final String sIP,
            final String sHost,
            final String sPort,
            boolean bRetry)
    throws SocketException {
        final PooledSocket pooledSocket =
            socketManager.getSocket(sIP, sHost, sPort, proxyHost, proxyPort, proxyUser, proxyPassword, "S5", bRetry);
        configureSocket(pooledSocket.getSocket());
        return pooledSocket;
    }

}

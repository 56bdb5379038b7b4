package com.ixdaria.client;

import java.net.SocketException;

public class Socks5SecureConnection extends SecureHttpConnection
{
    public Socks5SecureConnection(String proxyHost, String proxyPort, String proxyUser, String proxyPassword, int timeout, String user, String password)
    {
        super(proxyHost, proxyPort, proxyUser, proxyPassword, timeout, user, password);
    }
    
    @Override
    protected PooledSocket connect(String ip, String hostname, String port, boolean connectWithIp) throws SocketException
    {
        // Type "S5S" passes the proxy user and password on to the socket.
        PooledSocket socket = this.socketManager.getSocket(ip, hostname, port, this.proxyHost, this.proxyPort, this.proxyUser, this.proxyPassword, "S5S", connectWithIp);
        configureSocket(socket.getSocket());
        return socket;
    }
    
    @Override
    protected String getProtocol()
    {
        return "https://";
    }
}

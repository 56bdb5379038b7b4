package com.ixdaria.client;

import java.net.SocketException;

public class Socks4SecureConnection extends SecureHttpConnection
{
    public Socks4SecureConnection(String proxyHost, String proxyPort, int timeout)
    {
        this(proxyHost, proxyPort, timeout, null, null);
    }
    
    public Socks4SecureConnection(String proxyHost, String proxyPort, int timeout, String user, String password)
    {
        // Proxy user and password are always null for this type.
        super(proxyHost, proxyPort, null, null, timeout, user, password);
    }
    
    @Override
    protected PooledSocket connect(String ip, String hostname, String port, boolean connectWithIp) throws SocketException
    {
        PooledSocket socket = this.socketManager.getSocket(ip, hostname, port, this.proxyHost, this.proxyPort, "", "", "S4S", connectWithIp);
        configureSocket(socket.getSocket());
        return socket;
    }
    
    @Override
    protected String getProtocol()
    {
        return "https://";
    }
}

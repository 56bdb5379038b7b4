package com.ixdaria.client;

import java.net.SocketException;

public class SecureHttpConnection extends HttpClient
{
    public SecureHttpConnection()
    {
        this(null, null, 300000);
    }
    
    public SecureHttpConnection(String user, String password, int timeout)
    {
        // No proxy: an empty host, port "0" and null proxy credentials.
        this("", "0", null, null, timeout, user, password);
    }
    
    protected SecureHttpConnection(String proxyHost, String proxyPort, String proxyUser, String proxyPassword, int timeout, String user, String password)
    {
        super(proxyHost, proxyPort, proxyUser, proxyPassword, timeout, user, password);
    }
    
    @Override
    protected PooledSocket connect(String ip, String hostname, String port, boolean connectWithIp) throws SocketException
    {
        PooledSocket socket = this.socketManager.getSocket(ip, hostname, port, "", "", "", "", "NS", connectWithIp);
        configureSocket(socket.getSocket());
        return socket;
    }
    
    @Override
    protected String getProtocol()
    {
        return "https://";
    }
}

/*
 * Wraps one client socket with the host, port, proxy settings and type code it was opened with, so
 * SocketList can match it against later requests and hand it out again. The constructor connects
 * right away, choosing a direct, TLS or proxied connection from the type code, and throws
 * UnableToConnectException if that fails. The available flag shows whether the socket is idle in
 * the pool, and lastUsed feeds isExpired, which SocketList checks before reuse.
 */
package com.ixdaria.client;

import java.net.Socket;

import lombok.SneakyThrows;

public class PooledSocket
{
    private final Socket socket;
    private final String hostIp;
    private final String hostname;
    private final String port;
    private final String type;
    private final String proxyHost;
    private final String proxyPort;
    private final String proxyUser;
    private final String proxyPassword;
    private final boolean connectWithIp;
    /**
     * volatile so a flag set by one thread is seen by others without holding the pool's lock.
     */
    private volatile boolean valid;
    private volatile boolean available;
    /**
     * Milliseconds since the epoch of creation or of the last touch.
     */
    private volatile long lastUsed;
    
    public PooledSocket(String type, String hostIp, String hostname, String port, String proxyHost, String proxyPort, String proxyUser, String proxyPassword, boolean connectWithIp)
    {
        this(type, hostIp, hostname, port, proxyHost, proxyPort, proxyUser, proxyPassword, System.currentTimeMillis(), connectWithIp);
    }
    
    /**
     * A new socket starts in use (available false) because the caller creating it takes it at
     * once. The connect happens here, so this constructor blocks until connected and lets
     * UnableToConnectException propagate.
     */
    public PooledSocket(String type, String hostIp, String hostname, String port, String proxyHost, String proxyPort, String proxyUser, String proxyPassword, long time, boolean connectWithIp)
    {
        lastUsed = time;
        this.hostIp = hostIp;
        this.hostname = hostname;
        this.port = port;
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
        this.proxyUser = proxyUser;
        this.proxyPassword = proxyPassword;
        this.type = type;
        available = false;
        valid = true;
        
        this.connectWithIp = connectWithIp;
        socket = createSocket();
    }
    
    public boolean isAvailable()
    {
        if (HttpConfig.debug)
        {
            String msg = DateTimeUtil.getTimestamp() + HttpClient.getThreadInfo() + "[SocketPack.isAvailable] bAvailable=" + (available ? "true" : "false");
            System.out.println(msg);
        }
        return available;
    }
    
    /**
     * Setting true, as when a finished response hands the socket back to the pool, also clears
     * valid; setting false leaves valid unchanged.
     */
    public void setAvailable(boolean bAvailable)
    {
        available = bAvailable;
        if (HttpConfig.debug)
        {
            String msg = DateTimeUtil.getTimestamp() + HttpClient.getThreadInfo() + "[SocketPack.setAvailable] bAvailable=" + (available ? "true" : "false");
            System.out.println(msg);
        }
        if (bAvailable)
        {
            setValid(false);
        }
    }
    
    public String getHostIp()
    {
        return hostIp;
    }
    
    public String getHostname()
    {
        return hostname;
    }
    
    public String getPort()
    {
        return port;
    }
    
    public Socket getSocket()
    {
        return socket;
    }
    
    /**
     * SocketList calls this on reuse, so the 60000 ms idle window starts again.
     */
    public void touch()
    {
        lastUsed = System.currentTimeMillis();
    }
    
    public String getType()
    {
        return type;
    }
    
    public boolean isValid()
    {
        return valid;
    }
    
    public void setValid(boolean bValid)
    {
        valid = bValid;
    }
    
    @SneakyThrows
    private Socket createSocket()
    {
        if (HttpConfig.debug)
        {
            String msg = DateTimeUtil.getTimestamp() + HttpClient.getThreadInfo() + "[SockPack.getNewSocket]Get New " + type + " socket";
            System.out.println(msg);
        }
        Socket socket = null;
        
        try
        {
            // Type codes are compared ignoring case. N and NS connect to the target directly, with
            // NS going through SslSocketFactory. P opens a plain socket to the proxy only, and PS
            // goes through the proxy via SslSocketFactory. S4 and S4S pass empty proxy
            // credentials, while S5 and S5S pass proxyUser and proxyPassword. Except for P,
            // connectWithIp picks hostIp over hostname as the address, and the TLS variants still
            // pass hostname as the last argument. Any other code leaves the socket null.
            if (type.equalsIgnoreCase("N"))
            {
                socket = new Socket((connectWithIp ? hostIp : hostname), Integer.parseInt(port));
            }
            else if (type.equalsIgnoreCase("NS"))
            {
                socket = SslSocketFactory.getInstance().createSocket((connectWithIp ? hostIp : hostname), Integer.parseInt(port), hostname);
            }
            else if (type.equalsIgnoreCase("P"))
            {
                socket = new Socket(proxyHost, Integer.parseInt(proxyPort));
            }
            else if (type.equalsIgnoreCase("PS"))
            {
                socket = SslSocketFactory.getInstance().createProxySocket((connectWithIp ? hostIp : hostname), Integer.parseInt(port), proxyHost, Integer.parseInt(proxyPort), proxyUser, proxyPassword, hostname);
            }
            else if (type.equalsIgnoreCase("S4"))
            {
                socket = ProxySocketHelper.createSocket((connectWithIp ? hostIp : hostname), Integer.parseInt(port), proxyHost, Integer.parseInt(proxyPort), "", "");
            }
            else if (type.equalsIgnoreCase("S4S"))
            {
                socket = SslSocketFactory.getInstance().createSocksSocket((connectWithIp ? hostIp : hostname), Integer.parseInt(port), proxyHost, Integer.parseInt(proxyPort), "", "", hostname);
            }
            else if (type.equalsIgnoreCase("S5"))
            {
                socket = ProxySocketHelper.createSocket((connectWithIp ? hostIp : hostname), Integer.parseInt(port), proxyHost, Integer.parseInt(proxyPort), proxyUser, proxyPassword);
            }
            else if (type.equalsIgnoreCase("S5S"))
            {
                socket = SslSocketFactory.getInstance().createSocksSocket((connectWithIp ? hostIp : hostname), Integer.parseInt(port), proxyHost, Integer.parseInt(proxyPort), proxyUser, proxyPassword, hostname);
            }
        }
        catch (Exception e)
        {
            // Any failure, including a NumberFormatException from a non-numeric port, is wrapped
            // with every connection setting. The proxy password shows as asterisks, or as null
            // when none was given.
            String message = "[Http.SocketPack.getNewSocket] Unable to connect to " + 
                             "sHostname='" + hostname + "'" +
                             " sHostIP='" + hostIp + "'" + 
                             " port='" + port + "' type='" + type + "'" + 
                             " sProxyHost='" + proxyHost + "' sProxyPort='" + proxyPort + "'" + 
                             " sProxyUser='" + proxyUser + "' sProxyPwd='" + (proxyPassword == null ? null : "********") + "'" + 
                             " bConnectWithIp='" + connectWithIp + "'" + 
                             " Error='" + e.getMessage() + "'";
            
            UnableToConnectException ute = new UnableToConnectException(message, e);
            
            if (HttpConfig.buildInfo)
            {
                ute.printStackTrace();
            }
            throw ute;
        }
        
        return socket;
    }
    
    /**
     * True once more than 60000 ms have passed since lastUsed. For example, with lastUsed 1000
     * this is true at time 61001 but false at 61000.
     */
    final boolean isExpired()
    {
        return 60000L + lastUsed < System.currentTimeMillis();
    }
}

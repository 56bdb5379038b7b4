/*
 * Pools PooledSocket entries so HTTP requests can reuse connections. getSocket scans for an idle,
 * unexpired entry of the same type and address, marks it in use and returns it, or opens a new
 * one. SocketInputStream.close later hands the socket back through updateSocketAvailability or
 * drops it through removeSocket. Entries are found by socket identity, and every access to the
 * list holds this instance's monitor.
 */
package com.ixdaria.client;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;

public class SocketList
{
    /**
     * A raw list of PooledSocket; each read is cast.
     */
    private ArrayList socketPacks;
    
    public SocketList()
    {
        this.socketPacks = new ArrayList();
    }
    
    /**
     * Returns the first matching pooled entry, already touched and marked in use. Entries in use
     * are skipped before the expiry test, so only idle sockets can be expired and closed during
     * the scan.
     */
    public PooledSocket getSocket(String hostIp, String hostname, String port, String proxyHost, String proxyPort, String proxyUser, String proxyPassword, String type, boolean connectWithIp)
    {
        PooledSocket sockpack = null;
        
        synchronized (this)
        {
            Iterator iterator = this.socketPacks.iterator();
            while (iterator.hasNext())
            {
                sockpack = (PooledSocket) iterator.next();
                
                boolean isAvail = sockpack.isAvailable();
                boolean isExpired = sockpack.isExpired();
                Socket socket = sockpack.getSocket();
                String packHostIp = sockpack.getHostIp();
                String packHostname = sockpack.getHostname();
                String packPort = sockpack.getPort();
                String packType = sockpack.getType();
                
                if (!isAvail)
                {
                    if (HttpConfig.debug)
                    {
                        String msg = DateTimeUtil.getTimestamp() + HttpClient.getThreadInfo() + "[SocketList.getSocket] Socket in use, " + socket.toString();
                        System.out.println(msg);
                    }
                    continue;
                }
                
                if (isExpired)
                {
                    if (HttpConfig.debug)
                    {
                        String msg = DateTimeUtil.getTimestamp() + HttpClient.getThreadInfo() + "[SocketList.getSocket] Socket timed out, " + socket.toString();
                        System.out.println(msg);
                    }
                    // Expired idle entries are closed and dropped during the scan, so the list
                    // shrinks as lookups happen.
                    closeSocket(socket);
                    iterator.remove();
                    continue;
                }
                
                boolean isTypeSame = false;
                if (packType.equalsIgnoreCase(type))
                {
                    isTypeSame = true;
                }
                /* 
                 * Status List 
                 */
                boolean isNSocket = false; 
                // N and NS are matched on host IP and port; the six proxied codes are matched on
                // proxy settings.
                if (packType.equalsIgnoreCase("N") || packType.equalsIgnoreCase("NS"))
                {
                    isNSocket = true;
                }
                boolean isPSocket = false;
                if (packType.equalsIgnoreCase("P") || packType.equalsIgnoreCase("PS") || packType.equalsIgnoreCase("S4") || packType.equalsIgnoreCase("S4S") || packType.equalsIgnoreCase("S5") || packType.equalsIgnoreCase("S5S"))
                {
                    isPSocket = true;
                }
                
                // Later fields are only compared once the earlier ones match
                boolean isSockHostIPSame = false;
                if (isTypeSame && isNSocket && packHostIp.equalsIgnoreCase(hostIp))
                {
                    isSockHostIPSame = true;
                }
                
                boolean isSockProxyHostNameSame = false;
                // For proxied types the entry's stored hostname is compared with the requested
                // proxyHost, and below its stored port is compared with proxyPort.
                if (isTypeSame && isPSocket && packHostname.equalsIgnoreCase(proxyHost))
                {
                    isSockProxyHostNameSame = true;
                }
                
                boolean isSockPortSame = false;
                if (isSockHostIPSame && packPort.equalsIgnoreCase(port))
                {
                    isSockPortSame = true;
                }
                
                boolean isSockProxyPortSame = false;
                if (isSockProxyHostNameSame && packPort.equalsIgnoreCase(proxyPort))
                {
                    isSockProxyPortSame = true;
                }
                
                /* 
                 * Condition Combination 
                 */
                boolean bNCond = isTypeSame && isNSocket && isSockHostIPSame && isSockPortSame;
                boolean bPCond = isTypeSame && isPSocket && isSockProxyHostNameSame && isSockProxyPortSame;
                
                // Example: a request with type "ns" and port "443" matches an idle "NS" entry with
                // the same host IP and port "443", since the type, address and port comparisons
                // all ignore case.
                if ((bNCond) || (bPCond))
                {
                    if (HttpConfig.debug)
                    {
                        String msg = DateTimeUtil.getTimestamp() + HttpClient.getThreadInfo() + "[SocketList.getSocket] Type '" + type + "' socket found. Socket=" + socket.toString();
                        System.out.println(msg);
                    }
                    // The entry is claimed before the lock is released, so no other caller can
                    // take it.
                    sockpack.touch();
                    sockpack.setAvailable(false);
                    return sockpack;
                }
            }
        }
        
        if (HttpConfig.buildInfo)
        {
            System.out.println(DateTimeUtil.getTimestamp() + HttpClient.getThreadInfo() + "[SocketList.getNewSocket] Get New " + type + " socket");
        }
        // No match: the connection is opened outside the lock, so a slow connect does not block
        // other lookups, and concurrent misses each open their own socket. A failed connect throws
        // before anything is added.
        sockpack = new PooledSocket(type, hostIp, hostname, port, proxyHost, proxyPort, proxyUser, proxyPassword, connectWithIp);
        addSocket(sockpack);
        
        return sockpack;
    }
    
    private synchronized void addSocket(PooledSocket sockpack)
    {
        if (HttpConfig.debug)
        {
            String msg = DateTimeUtil.getTimestamp() + HttpClient.getThreadInfo() + "[SocketList.addNewSocket]add new " + sockpack.getType() + " socket " + sockpack.getSocket().toString();
            System.out.println(msg);
        }
        this.socketPacks.add(sockpack);
    }
    /**
     * Finds the entry holding exactly this Socket object and sets its flag;
     * SocketInputStream.close calls it with true to return a finished socket. An entry whose check
     * throws is removed and closed, and the scan goes on. A null socket or no match does nothing.
     */
    final synchronized void updateSocketAvailability(Socket socket, boolean bAvailable)
    {
        PooledSocket sockpack = null; 
        if (socket == null)
        {
            return;
        }
        Iterator iterator = this.socketPacks.iterator();
        while (iterator.hasNext())
        {
            sockpack = (PooledSocket) iterator.next();
            Socket sock = sockpack.getSocket();
            try
            {
                if ((sock == socket) && (socket.getLocalPort() == sock.getLocalPort()))
                {
                    sockpack.setAvailable(bAvailable);
                    return;
                }
            }
            catch (Exception e)
            {
                if (HttpConfig.buildInfo)
                {
                    System.out.println(DateTimeUtil.getTimestamp() + HttpClient.getThreadInfo() + "[Err][SocketList.updateSocketAvailability] Error=" + e.getMessage());
                }
                iterator.remove();
                closeSocket(sock);
            }
        }
    }
    /**
     * Drops the first entry holding this Socket object, closing it only when isCloseSocket is
     * true. A null socket or no match does nothing, and errors are swallowed.
     */
    final synchronized void removeSocket(Socket socket, boolean isCloseSocket)
    {
        if (socket == null)
        {
            return;
        }
        PooledSocket sockpack = null;
        try
        {
            Iterator iterator = this.socketPacks.iterator();
            while (iterator.hasNext())
            {
                sockpack = (PooledSocket) iterator.next();
                Socket sock = sockpack.getSocket();
                if ((sock == socket) && (socket.getLocalPort() == sock.getLocalPort()))
                {
                    if (HttpConfig.debug)
                    {
                        System.out.println(DateTimeUtil.getTimestamp() + HttpClient.getThreadInfo() + "[Socketlist.removeSocket] Removed Socket: " + socket);
                    }
                    if (isCloseSocket)
                    {
                        closeSocket(socket);
                    }
                    iterator.remove();
                    break;
                }
            }
        }
        catch (Exception e)
        {
            if (HttpConfig.debug)
            {
                System.out.println(DateTimeUtil.getTimestamp() + HttpClient.getThreadInfo() + "[Err][Socketlist.removeSocket] Error=" + e.getMessage());
            }
        }
    }
    
    /**
     * Throws NullPointerException for null; errors from close itself are swallowed.
     */
    private synchronized void closeSocket(Socket socket)
    {
        if (socket == null)
        {
            throw new NullPointerException("[http][Socketlist.closeSocket] Socket is null.");
        }
        
        try
        {
            socket.close();
        }
        catch (Exception e)
        {
            if (HttpConfig.debug)
            {
                System.out.println(DateTimeUtil.getTimestamp() + HttpClient.getThreadInfo() + "[Err][Socketlist.closeSocket] Socket=" + socket);
            }
        }
    }
}

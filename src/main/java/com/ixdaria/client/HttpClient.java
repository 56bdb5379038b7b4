/*
 * Sends an HTTP POST over pooled sockets and hands back a stream for the response body. doPost
 * resolves a host name to an IpAlias, unless the host is a literal IPv4 address, and gets a socket
 * from the static socketManager through the overridable connect. It writes the header from
 * buildRequest, then the PostData bytes, then reads and checks the response header before setting
 * up a SocketInputStream for chunked or fixed-length reading. On an IOException it gives up the
 * socket and retries, either with a new socket or with another untried IP of the alias. Cookies
 * from the latest response and the IP aliases are per-instance lists, while the socket pool is
 * shared by every instance and subclass.
 */
package com.ixdaria.client;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.Security;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class HttpClient implements HttpConfig {
    
    /**
     * Shared by every client instance and subclass: connect takes sockets from it, and doPost
     * hands them back through removeSocket after a failure or a non-keep-alive response.
     */
    protected static final SocketList socketManager = new SocketList();
    
    static {
        String socketConnectTimeout = "180000";              //  3 minutes
        String socketReadTimeout    = "900000";              // 15 minutes
        System.setProperty("sun.net.client.defaultConnectTimeout", socketConnectTimeout);
        System.setProperty("sun.net.client.defaultReadTimeout", socketReadTimeout);
        String cacheTTL = "10800";      // cache the DNS for 3 hours.
        String cacheTTLneg = "60";      // do not cache a host that was not found longer than 1 minute.
        
        Security.setProperty("sun.net.inetaddr.ttl", cacheTTL);
        Security.setProperty("networkaddress.cache.ttl", cacheTTL);
        
        Security.setProperty("sun.net.inetaddr.negative.ttl", cacheTTLneg);
        Security.setProperty("networkaddress.cache.negative.ttl", cacheTTLneg);
    }
    
    /**
     * In this class the public constructors leave proxyHost as "" and proxyPort as "0". proxyUser
     * and proxyPassword are read by buildRequest, and the subclass connect overrides pass them on
     * to the socket pool.
     */
    protected String proxyHost;
    protected String proxyPort;
    protected String proxyUser;
    protected String proxyPassword;
    protected boolean useProxy = false;
    /**
     * Socket read timeout in milliseconds, applied by configureSocket to each socket that connect
     * returns.
     */
    protected int timeout = 300000; // 5 minutes
    protected String user;
    protected String password;
    
    /**
     * Cleared and refilled by parseCookies from every response header, including headers of failed
     * responses.
     */
    private ArrayList cookies = new ArrayList(10);
    /**
     * Holds at most the aliases added through addIpAlias, searched by hostname; access is
     * synchronized on the list itself.
     */
    private ArrayList ipAliases = new ArrayList(10);
    
    public HttpClient() {
        // No basic-auth user, so buildRequest adds no Authorization header.
        this(null, null, 300000);
    }
    
    public HttpClient(String user, String password, int timeout) {
        // Direct connection: proxy host "" and port "0", with no proxy credentials.
        this("", "0", null, null, timeout, user, password);
    }
    
    protected HttpClient(String proxyHost, String proxyPort, String proxyUser, String proxyPassword, int timeout, String user, String password) {
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
        this.proxyUser = proxyUser;
        this.proxyPassword = proxyPassword;
        this.timeout = timeout;
        this.user = user;
        this.password = password;
    }
    /**
     * @return Returns the cookies.
     */
    public List getCookies() {
        // Returns the internal list itself, so its contents change when the next doPost on this
        // client parses a response.
        return cookies;
    }
    
    /**
     * Returns the body stream once the status line is 200 OK, and the caller then reads from it.
     * When no retry is left, the last IOException is rethrown.
     */
    public InputStream doPost(
    final String sHost,
    final String sPort,
    final String sPath,
    final PostData postdata,
    final String sCookieMap)
    throws IOException {
        if (debugEnabled)
            System.out.println(DateTimeUtil.getTimestamp() + getThreadInfo() + "[" + getTag()+ ".doPost][" + postdata.getType() + "]" + " sHost=" + sHost + " sPort=" + sPort + " sPath=" + sPath + " sCookieMap=" + sCookieMap);
        
        PooledSocket pooledSocket = null;
        Socket socket = null;
        
        InputStream input = null;
        OutputStream rawOutput = null;
        
        // retry the whole operation if an exception occurs.
        String sIP = null;
        
        IpAlias ipa = null;
        
        // track the IPs already tried, so that an IP that failed is not tried again.
        ArrayList triedIPList = new ArrayList(8);
        
        //check for sHost is a IP or hostname
        if (isIpAddress(sHost)) {
            sIP = sHost;
        } else {
            // A missing alias is created and then looked up again. IpAlias construction can throw
            // UnknownHostException straight out of doPost.
            ipa = getIpAlias(sHost);
            if (ipa == null) {
                if (infoEnabled || debugEnabled) {
                    System.out.println(DateTimeUtil.getTimestamp() + getThreadInfo() + "[" + getTag() + ".doPost][" + postdata.getType() + "] " + "Get New IPAlias." );
                }
                addIpAlias(sHost);
                ipa = getIpAlias(sHost);
            }
            sIP = ipa.getIp(false);
        }
        
        //add the first 1 ip to tracking list for all case
        triedIPList.add(sIP);
        //check for next try
        boolean bRetry = ipa == null ? true : ipa.size() > 1;
        
        // The loop ends by returning the stream or by rethrowing. bRetry, which is passed to
        // connect, is true for a literal IP or for an alias with more than one address.
        while (sIP != null) {
            if (infoEnabled || debugEnabled) {
                System.out.println(DateTimeUtil.getTimestamp() + getThreadInfo() + "[" + getTag() + ".doPost][" + postdata.getType() + "] sIP=" + sIP);
            }
            
            
            try {
                String sUrl = getProtocol() + sHost + ":" + sPort + sPath;
                if (sUrl.indexOf(" ") != -1) {
                    final String sErr = "[" + getTag() + ".doPost][" + postdata.getType() + "] sURL='" + sUrl + "' cannot contain space characters.";
                    throw new IOException(sErr);
                }
                
                // The socket may be reused from an earlier keep-alive response.
                // pooledSocket.isValid() is checked in the catch to choose between retrying the
                // same IP and moving on to another one.
                pooledSocket = connect(sIP, sHost, sPort, bRetry);
                socket = pooledSocket.getSocket();
                if (debugEnabled) {
                    System.out.println(DateTimeUtil.getTimestamp() + getThreadInfo() + "[" + getTag()+ ".doPost][" + postdata.getType() + "] Connected." + " Socket Info: " + socket.toString());
                }
                
                // Buffered so the header and body go out in large writes; the flush below sends
                // whatever is left.
                rawOutput = new BufferedOutputStream(socket.getOutputStream(), 32768);
                
                // the trailer is written after the posted data unless disabled
                PostTrailer trailer = null;
                if (!HttpClient.noTrailer) {
                    trailer = PostTrailer.create(rawOutput, getTag(), timeout);
                }
                // The finally writes the trailer even when writing the header or body throws,
                // before the exception reaches the outer catch.
                try {
                    // sUrl is passed as the path argument, so the request line carries the full
                    // URL. The Content-length value must equal the number of bytes
                    // postdata.writeTo writes.
                    final String sXvars = buildRequest(sUrl, sHost, sPort, true, postdata.getLength(), sCookieMap);
                    
                    if (debugEnabled) {
                        System.out.println(DateTimeUtil.getTimestamp() + getThreadInfo() + "[" + getTag() + ".doPost][" + postdata.getType() + "] Start posting data ...");
                    }
                    // getBytes() encodes the header text with the platform default charset.
                    rawOutput.write(sXvars.getBytes());
                    
                    postdata.writeTo(rawOutput);
                    
                    rawOutput.flush();
                } finally {
                    if (trailer != null) {
                        trailer.writeTo(rawOutput);
                    }
                }
                
                if (debugEnabled) {
                    System.out.println(DateTimeUtil.getTimestamp() + getThreadInfo() + "[" + getTag() + ".doPost][" + postdata.getType() + "] Finished posting data ...");
                }
                
                input = socket.getInputStream();
                
                input = new BufferedInputStream(input, 32768);
                // The wrapper keeps the socket and the output stream along with the buffered
                // input, so releaseResources in the catch can free all of them through it.
                input = new SocketInputStream(socket, input, rawOutput);
                
                if (debugEnabled) {
                    System.out.println(DateTimeUtil.getTimestamp() + getThreadInfo() + "[" + getTag() + ".doPost][" + postdata.getType() + "] Start reading HTTP header ...");
                }
                
                // Returns null if the stream ends before the blank line; checkStatus then throws.
                final String[] headers = readHttpHeader(input);
                
                if (debugEnabled) {
                    System.out.println(DateTimeUtil.getTimestamp() + getThreadInfo() + "[" + getTag() + ".doPost][" + postdata.getType() + "] Finished reading HTTP header ...");
                }
                
                // Cookies are parsed before the status check, so cookies from a non-200 response
                // still replace the list.
                parseCookies(headers);
                
                // HttpHeaderException is an IOException, so a bad status goes through the same
                // socket release and IP retry path as a network error.
                checkStatus(headers);
                
                final int length = parseContentLength(headers);
                
                boolean keepAlive = isKeepAlive(headers);
                final boolean chunked = isChunked(headers);
                // A known length wins over chunked encoding, and only a missing Content-Length
                // lets Transfer-Encoding decide. For example, Content-Length 120 together with
                // chunked gives setChunked(false) and a chunk length of 120.
                if (length < 0) {
                    ((SocketInputStream)input).setChunked(chunked);
                } else {
                    ((SocketInputStream) input).setChunked(false);
                }
                
                if (debugEnabled) {
                    System.out.println(DateTimeUtil.getTimestamp() + getThreadInfo() + "[" + getTag() + ".doPost][" + postdata.getType() + "]" + " KeepAlive: " + keepAlive +  " Chunked: " + chunked  + " ContentLength: " + length);
                }
                
                ((SocketInputStream) input).setChunkLength(length);
                ((SocketInputStream) input).setKeepAlive(keepAlive);
                
                // After Connection: close the socket is handed back to socketManager, while the
                // caller still reads from it through the returned stream.
                if (!keepAlive) {
                    socketManager.removeSocket(socket, false);
                }
                
                if (debugEnabled) {
                    System.out.println(DateTimeUtil.getTimestamp() + getThreadInfo() + "[" + getTag() + ".doPost][" + postdata.getType() + "]" + " Return InputStream to calling program." + " SocketLength: " + (((SocketInputStream) input).getChunkLength()));
                }
                
                return input;
            } catch (IOException e) {
                if (debugEnabled) {
                    System.out.println(DateTimeUtil.getTimestamp() + getThreadInfo() + "[" + getTag()+ ".dopost][" + postdata.getType() + "][IOException] " + e.getMessage());
                }
                
                // Once the input is wrapped, the SocketInputStream frees everything; before that,
                // the socket and raw streams are closed directly.
                if (input instanceof SocketInputStream) {
                    ((SocketInputStream) input).releaseResources();
                } else {
                    SocketInputStream.closeStreams(socket, input, rawOutput);
                }
                socketManager.removeSocket(socket, true);
                
                // an invalid pooled socket is retried with a new socket, otherwise another IP is tried.
                if ((pooledSocket != null) && (!pooledSocket.isValid())) {
                    pooledSocket = null;
                    if (debugEnabled) {
                        System.out.println(DateTimeUtil.getTimestamp() + getThreadInfo() + "[" + getTag() + ".doPost][" + postdata.getType() + "] Try again using new socket." + " Error=" + e.getMessage());
                    }
                    continue;
                } else if (ipa != null) {
                    // getIp(true) is used unless it repeats the current IP, in which case nextIp
                    // is asked, and the loop goes on while the candidate was already tried. For
                    // example, with A already tried, if getIp(true) returns A again, nextIp is
                    // called; if it returns B, which is untried, the loop stops with B.
                    do {
                        // avoid using the same IP again.
                        final String sTmp = ipa.getIp(true);
                        if (!sIP.equals(sTmp)) {
                            sIP = sTmp;
                        } else {
                            sIP = ipa.nextIp();
                        }
                    } while ((sIP != null) && triedIPList.contains(sIP));
                    
                    if (sIP != null) {
                        triedIPList.add(sIP);
                        if (infoEnabled || debugEnabled) {
                            System.out.println(DateTimeUtil.getTimestamp() + getThreadInfo() + "[" + getTag()+ ".doPost][" + postdata.getType() + "]" + " Try again with another IP " + sIP + " because of " + e.getMessage());
                        }
                        
                        continue;
                    } else {
                        // no untried IP is left, so mark the alias as failed.
                        ipa.markFailed();
                        
                    }
                }
                
                if (debugEnabled) {
                    System.out.println(DateTimeUtil.getTimestamp() + getThreadInfo() + "[" + getTag()+ ".doPost][" + postdata.getType() + "]" + " Error='" + e.getMessage() + "'");
                }
                
                // Rethrows the original exception. For a literal IP this happens on the first
                // failure unless the pooled socket was invalid.
                throw e;
            }
        }
        
        // Reached only when the first IP lookup yields null, so the loop never runs and null is
        // returned.
        return input;
    }
    
    /**
     * Posts form data.
     */
    public InputStream doPost(
    final String sHost,
    final String sPort,
    final String sPath,
    final AttributeBlock pData,
    final String sCookieMap)
    throws IOException {
        // Wraps the attributes in FormPostData so they go through the PostData path above, with
        // the same retry handling.
        return doPost(sHost, sPort, sPath, new FormPostData(this, pData), sCookieMap);
    }
    
    
    protected String getTag() {
        // With debug on, the hex hash code tells apart log lines written by different client
        // instances.
        return "Http" + (debugEnabled ? "@" + Integer.toHexString(this.hashCode()) : "");
    }
    
    protected static String getThreadInfo() {
        Thread me = Thread.currentThread ();
        // Thread name and id, put in front of the log lines.
        return me.getName() + "@" + me.getId();
    }
    
    protected String getProtocol() {
        // Subclasses can override this to change the scheme that doPost puts in the request
        // target.
        return "http://";
    }
    
    /**
     * Synchronized on this client, so concurrent doPost calls on one instance get their sockets
     * one at a time. Empty proxy arguments and mode "N" ask the pool for a socket without proxy
     * settings.
     */
    protected synchronized PooledSocket connect(
    final String sIP,
    final String sHost,
    final String sPort,
    boolean bRetry)
    throws SocketException {
        final PooledSocket pooledSocket =
        socketManager.getSocket(sIP, sHost, sPort, "", "", "", "", "N", bRetry);
        configureSocket(pooledSocket.getSocket());
        return pooledSocket;
    }
    
    
    protected void configureSocket(Socket socket)
    throws SocketException {
        // Set on every call, including for a socket reused from the pool, so each request gets
        // this client's timeout.
        socket.setSoTimeout(this.timeout);
        
        // Sized to match the 32768-byte stream buffers that doPost wraps around the socket.
        socket.setReceiveBufferSize(32768);
        socket.setSendBufferSize(32768);
    }
    
    /**
     * Returns the whole request header block, ending in an empty line, without the body. With post
     * false it builds a GET that ignores length and sends Content-Length 0.
     */
    protected String buildRequest(
    final String sPath,
    final String sHost,
    final String sPort,
    final boolean post,
    final int length,
    final String sCookieMap) {
        String sResult = null;
        
        // A null or blank user name turns off the matching auth header; the password is not
        // checked.
        boolean noproxyUser = this.proxyUser == null || "".equals(this.proxyUser.trim());
        boolean noUser = this.user == null || "".equals(this.user.trim());
        
        String auth = null;
        String basicAuth = null;
        
        if (!noproxyUser) {
            String sInput = this.proxyUser + ":" + this.proxyPassword;
            // Credentials are joined as user:password and encoded with the platform default
            // charset; for example, user "u" and password "p" give the bytes of "u:p".
            auth = "Basic " + Base64.encode(sInput.getBytes());
        }
        
        if (!noUser) {
            String sInput = this.user + ":" + this.password;
            basicAuth = "Basic " + Base64.encode(sInput.getBytes());
        }
        
        String sCookies = "";
        if (post) {
            sResult = "POST " + sPath + " " + "HTTP/1.1" + "\r\n";
            // Proxy headers appear only when useProxy is set, even if proxy credentials were
            // given.
            if (useProxy) {
                sResult += "User-Agent: " + userAgent + "\r\n";
                sResult += (noproxyUser ? "" : "Proxy-Authorization: " + auth + "\r\n");
                sResult += "Pragma: no-cache" + "\r\n";
            } else {
                sResult += "User-Agent: " + userAgent + "\r\n";
            }
            
            sResult += "Content-type: " + "application/x-www-form-urlencoded" + "; charset=" + "UTF8" + "\r\n";
            sResult += "Content-length: " + Integer.toString(length) + "\r\n";
            
            sResult += (noUser ? "" : "Authorization: "+ basicAuth +"\r\n");
            
            sResult += "Accept: * /*" + "\r\n";
            sResult += "Accept-Language: en-us" + "\r\n";
            sResult += "Connection: Keep-Alive" + "\r\n";
            sResult += "Proxy-Connection: Keep-Alive" + "\r\n";
            sResult += "Host: " + sHost + ":" + sPort + "\r\n";
        } else {
            sResult = "GET " + sPath + " " + "HTTP/1.1" + "\r\n";
            if (useProxy) {
                sResult += "User-Agent: " + userAgent + "\r\n";
                sResult += (noproxyUser ? "" : "Proxy-Authorization: " + auth +"\r\n");
                sResult += "Pragma: no-cache" + "\r\n";
            } else {
                sResult += "User-Agent: " + userAgent + "\r\n";
            }
            
            sResult += "Content-type: " + "application/x-www-form-urlencoded" + "; charset=" + "UTF8" + "\r\n";
            sResult += "Content-Length: 0\r\n";
            sResult += "Accept: * /*" + "\r\n";
            
            sResult += (noUser ? "" : "Authorization: " + basicAuth + "\r\n");
            
            sResult += "Accept-Language: en-us" + "\r\n";
            sResult += "Host: " + sHost + ":" + sPort + "\r\n";
            sResult += "Connection: Keep-Alive" + "\r\n";
            sResult += "Proxy-Connection: Keep-Alive" + "\r\n";
        }
        // The Cookie line is left out for a null or empty map, and a non-empty map is sent exactly
        // as given.
        if (sCookieMap != null && !"".equals(sCookieMap))
            sResult += "Cookie: "+ sCookieMap + "\r\n";
        
        // This blank line ends the header, and the body written by doPost follows directly after
        // it.
        sResult += "\r\n";
        return sResult;
    }
    
    /**
     * Reads one byte at a time, so nothing after the blank line is consumed and the body stays in
     * the stream for SocketInputStream. Each byte becomes one char, so header bytes are not
     * decoded as UTF-8.
     */
    private static String[] readHttpHeader(InputStream srcIn)
    throws IOException {
        StringBuffer sbuf = new StringBuffer(1024);
        char cN3 = 0;
        char cN2 = 0;
        char cN1 = 0;
        
        int iCount = 0;
        
        try {
            int iChar;
            while ((iChar = srcIn.read()) != -1) {
                char c = (char) iChar;
                sbuf.append(c);
                // the header ends with an empty line
                if (cN3 == '\r' && cN2 == '\n' && cN1 =='\r' && c == '\n') {
                    String sHeader = sbuf.toString();
                    return StringUtil.split(sHeader, "\r\n");
                }
                
                cN3 = cN2;
                cN2 = cN1;
                cN1 = c;
            }
        } finally {
            if (traceEnabled) {
                System.out.println(DateTimeUtil.getTimestamp() + getThreadInfo() + "[readHttpHeader] End Read Header");
            }
        }
        // The stream ended before the terminator.
        return null;
    }
    
    /**
     * Called only after checkStatus, so sHeaders is not null. Without an exact Connection: close
     * or Proxy-Connection: close line (case ignored), a response counts as keep-alive, HTTP/1.0
     * responses included.
     */
    private static boolean isKeepAlive(String[] sHeaders) {
        for (int iCount = 0; iCount < sHeaders.length; iCount++) {
            if (traceEnabled) {
                System.out.println(DateTimeUtil.getTimestamp() + getThreadInfo() + "[isKeepAlive]: " + sHeaders[iCount]);
            }
            if ("Connection: close".equalsIgnoreCase(sHeaders[iCount]) || "Proxy-Connection: close".equalsIgnoreCase(sHeaders[iCount])) {
                if (traceEnabled) {
                    System.out.println(DateTimeUtil.getTimestamp() + getThreadInfo() + "[isKeepAlive]: Die");
                }
                return false;
            }
        }
        return true;
    }
    
    /**
     * Matches only the exact line Transfer-Encoding: chunked, ignoring case; a null array gives
     * false.
     */
    private static boolean isChunked(String[] sHeaders) {
        for (int iCount = 0; sHeaders != null && iCount < sHeaders.length; iCount++) {
            if ("Transfer-Encoding: chunked".equalsIgnoreCase(sHeaders[iCount])) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Accepts only a first line equal, ignoring case, to HTTP/1.1 200 OK or HTTP/1.0 200 OK. For
     * example, HTTP/1.1 201 Created throws, with every header line quoted in the message.
     */
    private static void checkStatus(String[] sHeaders)
    throws HttpHeaderException {
        if (sHeaders == null) {
            throw new HttpHeaderException(getThreadInfo() + "[Err] The HTTP header is null.");
        } else if ("HTTP/1.1 200 OK".equalsIgnoreCase(sHeaders[0]) ||
        "HTTP/1.0 200 OK".equalsIgnoreCase(sHeaders[0])) {
            // OK
        } else {
            // Error
            final StringBuffer sbuf = new StringBuffer(256);
            sbuf.append(getThreadInfo()).append("[Err] HTTP headers returned are '").append(sHeaders[0]).append("'");
            
            for (int i = 1; i < sHeaders.length; i++) {
                sbuf.append(", '").append(sHeaders[i]).append("'");
            }
            throw new HttpHeaderException(sbuf.toString());
        }
    }
    
    /**
     * Takes the first line containing the key, and the key match is case-sensitive. For example,
     * "Content-Length: 512" gives 512, a missing line gives -1, and a non-numeric value throws
     * NumberFormatException.
     */
    private static int parseContentLength(String[] sHeaders) {
        int iPos;
        int iLength = -1;
        for (int iCount = 0; sHeaders != null && iCount < sHeaders.length; iCount++) {
            if ((iPos = sHeaders[iCount].indexOf("Content-Length: ")) >= 0) {
                iLength = Integer.parseInt(sHeaders[iCount].substring(iPos + "Content-Length: ".length(), sHeaders[iCount].length()).trim());
                break;
            }
        }
        return iLength;
    }
    
    
    /**
     * Clears the list first, so it only holds cookies from the latest header set; a null array
     * leaves it empty.
     */
    private  void parseCookies(String[] sHeaders) {
        final String sTag = "set-cookie";
        cookies.clear();
        
        String sRecord;
        int iPos;
        for (int i = 0; sHeaders != null && i < sHeaders.length; i++) {
            //Assume values case insensitive.
            sRecord = sHeaders[i];
            if (sRecord.toLowerCase(Locale.US).startsWith(sTag)) {
                if (traceEnabled) {
                    System.out.println(DateTimeUtil.getTimestamp() + getThreadInfo() + "[Http.parseCookie] Found '" + sRecord + "'");
                }
                // Skipping the tag plus one char drops the colon: "Set-Cookie: a=1; path=/"
                // becomes " a=1; path=/", which splits into " a=1" and " path=/".
                String[] sColumns = StringUtil.split(sRecord.substring(sTag.length() + 1), ";");
                
                // sMap - the first token separated by ;
                //        the name and value passed to the server.
                String sMap = sColumns[0];
                String sExpires = "";
                String sPath = "";
                String sDomain = "";
                boolean bSecure = false;
                
                // Other attributes need an '=' after their first char. Only expires, domain and
                // path are kept, their values are not trimmed, and " path=/" yields sPath "/".
                for (int j = 1; j < sColumns.length; j++) {
                    // iPos - position of the '=' separator
                    if ("secure".equalsIgnoreCase(sColumns[j].toLowerCase(Locale.US))) {
                        bSecure = true;
                    } else if ((iPos = sColumns[j].indexOf('=')) > 0) {
                        String[] sFields = StringUtil.split(sColumns[j], "=");
                        if ("expires".equalsIgnoreCase(sFields[0].toLowerCase(Locale.US).trim())) {
                            sExpires = sFields[1];
                        } else if ("domain".equalsIgnoreCase(sFields[0].toLowerCase(Locale.US).trim())) {
                            sDomain = sFields[1];
                        } else if ("path".equalsIgnoreCase(sFields[0].toLowerCase(Locale.US).trim())) {
                            sPath = sFields[1];
                        }
                    }
                }
                if (traceEnabled) {
                    System.out.println(DateTimeUtil.getTimestamp() + getThreadInfo() + "[Http.parseCookie] Map='" + sMap + "'");
                }
                
                Cookie cookie = new Cookie(sMap, sExpires, sPath, sDomain, bSecure);
                
                cookies.add(cookie);
            }
        }
    }
    
    public static boolean isIpAddress(String ipAddress) {
        if (ipAddress == null)
            return false;
        
        boolean bIsIP = false;
        String[] sIP = StringUtil.split(ipAddress, ".");
        if (sIP != null && sIP.length == 4) {
            int jj;
            for (jj = 0; jj < sIP.length; jj++) {
                try {
                    int val = Integer.parseInt(sIP[jj]);
                    
                    if (val < 0 || val > 255) {
                        return false;
                    }
                } catch (NumberFormatException nfe) {
                    return false;
                }
            }
            bIsIP = true;
        }
        return bIsIP;
    }
    
     // ippool
    public IpAlias getIpAlias(String sHostname) {
        if (sHostname == null){
            System.out.println(DateTimeUtil.getTimestamp() + getThreadInfo() + "Hostname is null");
            return null;
        }
        
        // Linear search under the list lock that returns the first alias whose hostname equals
        // sHostname exactly, with case counted.
        synchronized(this.ipAliases) {
            for (Iterator i = this.ipAliases.iterator(); i.hasNext();) {
                IpAlias ipa = (IpAlias) i.next();
                if (infoEnabled || traceEnabled) {
                    System.out.println(DateTimeUtil.getTimestamp() + getThreadInfo() + "sHostname: " + sHostname);
                    System.out.println(DateTimeUtil.getTimestamp() + getThreadInfo() + "ipa.getHostname(): " + ipa.getHostname());
                }
                if (sHostname.equals(ipa.getHostname())) {
                    return ipa;
                }
            }
        }
        return null;
    }
    
    
    /**
     * The IpAlias is built outside the lock, so an UnknownHostException leaves the list unchanged;
     * only the append is synchronized.
     */
    public void addIpAlias(final String hostname) throws UnknownHostException {
        if (hostname == null) return;
        
        IpAlias ipa = new IpAlias(hostname);
        synchronized(this.ipAliases) {
            this.ipAliases.add(ipa);
        }
    }
    
    /**
     * Sets cause as the cause of target by calling initCause through reflection. Any error in the
     * lookup or the call is swallowed, so nothing is thrown.
     */
    static void chainCause(Exception target, Exception cause)
    {
        // initCause is looked up by reflection
        Class[] parTypes = new Class[1];
        parTypes[0] = cause.getClass();
        Object[] arglist = new Object [1];
        arglist[0] = cause;
        try
        {
            target.getClass().getMethod("initCause", parTypes).invoke(target, arglist);
        }
        catch(Throwable t) {}
    }
}

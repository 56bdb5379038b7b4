/*
 * Base for requests posted to the server. The constructor stores the login name, password and a
 * retry sequence as attributes, subclasses supply the endpoint URL, and open picks host, protocol
 * and port, posts this block and returns the response stream. The address comes from explicit host
 * or protocol fields when set, then from given settings, then from the client context. One HTTP
 * client is shared by all requests and built on first use from the proxy settings; resetClient
 * drops it so the next open rebuilds it.
 */
package com.ixdaria.client;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

public abstract class ServerRequest extends AttributeBlock
{
    /**
     * Guards creation and reading of the shared httpClient in open and in resetClient.
     */
    private static final Object lock = new Object();
    /**
     * Numbers the debug dump files block0, block1 and so on for the life of the process.
     */
    private static int debugCounter = 0;

    /**
     * Holds one cookie name, taken from the first response that has one and passed to every later
     * doPost in the process.
     */
    private static String cookieMap = null;
    protected String host = null;
    protected String protocol = null;
    private static HttpClient httpClient = null;
    public boolean useAds = false; 
    private static HttpClient adsClient = null;    
    protected ClientContext profile = null;
    
    /* Settings used in place of the profile when given */
    protected ProfileConfigFile settings = null;
    
    protected String loginName = "";
    protected String password = "";

    public ServerRequest(final String loginName, final String password, final ClientContext profile) {
        this(loginName,password,0,profile);
    }

    public ServerRequest(final String loginName, final String password, ProfileConfigFile settings) {
        // Passes a null context, so address and client lookups use only these settings, and the
        // retry sequence is 0.
        this(loginName,password,0,null);
        this.settings = settings;
    }
    
    public ServerRequest(final String loginName, final String password, final long numRetries,
                            final ClientContext profile) {
        
        addString("LOGIN_NAME", loginName);
        addString("PASSWORD", password);
        // The retry count is sent as decimal text, so 2 becomes "2".
        addString("SEQ", Long.toString(numRetries));
        this.profile = profile;
        this.loginName = loginName;
        this.password = password;
    }

    private String getHost() {
        if (host != null) return host;
        final ServerAddress serverInfo = getServerInfo();
        return serverInfo != null ? serverInfo.getHost() : null;
        
    }

    private String getPort(final String protocol) {
        // When a protocol override is set, the port is the default for the protocol argument, 443
        // for https and 80 otherwise, and the stored server port is not used.
        if (this.protocol != null) return "https".equals(protocol) ? "443" : "80";
        final ServerAddress serverInfo = getServerInfo();
        return serverInfo != null ? serverInfo.getPort() : null;
    }

    private String getProtocol() {
        if (protocol != null) return protocol;
        final ServerAddress serverInfo = getServerInfo();
        return serverInfo != null ? serverInfo.getProtocol() : null;
    }
    
    private ServerAddress getServerInfo()
    {
        // Settings given to the constructor win over the context; with neither, the result is null
        // and open returns null without posting.
        final ServerAddress serverInfo = 
            (settings != null) ? ClientContext.endpointFrom(settings) :
            (profile != null ? profile.getServerEndpoint() : null);
        return serverInfo;
    }

    public abstract String getEndpoint();

    public String buildUrl(final String pageName) 
    {
        final StringBuffer requestUrl = new StringBuffer();
        // The URL is the product base URL, the page name, a dot and the page extension, followed
        // by URL-encoded query parameters for the login name, client version, OS name, local IP
        // and host name.
        requestUrl.append(profile.getProduct().getBaseUrl())
                  .append(pageName).append(".")
                  .append(Product.PAGE_EXTENSION);

        return requestUrl.toString() + 
                "?u=" + UrlUtil.encode(loginName) + 
                "&ver=" + UrlUtil.encode("27.0.0") + 
                "&os=" + UrlUtil.encode(JvmConfig.osProductName) +
                "&ip=" + UrlUtil.encode(getIpAddress())+
                "&host=" + UrlUtil.encode(JvmConfig.getLocalHostName());
    }
    
    private String getSubAdminHostname()
    {
        final ServerAddress serverInfo = (profile != null ? profile.getServerEndpoint() : null);
        final String actualDomain = (serverInfo != null ? serverInfo.getHost() : null);
        
        final ServerAddress contextInfo = (profile != null ? profile.buildEndpoint() : null);
        final String serverDomain = (contextInfo != null ? contextInfo.getHost() : null);

        // Empty when both hosts match or the endpoint host is unknown; otherwise it is the host
        // from buildEndpoint.
        final String subAdminHostname = 
            ((actualDomain == null) || actualDomain.equals(serverDomain))
            ? "" : serverDomain;
        
        return subAdminHostname;
    }
    
    public InputStream open() throws IOException 
    {
        String host = null;
        String port = null;        
        HttpClient httpClient = null;
        InputStream inputStream = null;
        
        // With useAds set, the request uses its own plain HTTP client on port 80 and skips the
        // debug dump, the shared client and the sub-admin attribute.
        if(useAds)
        {
            host = "ads.vendor.example";
            port = "80";
            if(this.adsClient == null) 
            {
                this.adsClient = new HttpClient(null, null, 900000);
            }
            httpClient = this.adsClient;
        }
        else
        {
            host = getHost();
            if(host == null) 
            {
                // With no known host, nothing is sent and the caller gets null instead of a
                // stream.
                return null;
            }
            final String protocol = getProtocol();
            port = getPort(protocol);
            
    		// With the debug flag on, the whole request block is also written to a numbered file
    		// under a debug folder before sending.
    		if (JvmConfig.afcDebug)
    		{
    			final File tst = new File("debug" + File.separator + "block" + debugCounter++);
    			File dir = tst.getParentFile();
    			if (dir != null && !dir.exists()) DirUtil.makeDirectories(dir, true);
    			
    			System.out.println(tst.getPath() + " header-size="+Integer.toString(getLength()));
    			final OutputStream out = new FileOutputStream(tst);
    			try 
    			{
    				writeTo(out);
    			} 
    			finally 
    			{
    				out.close();
    			}
    		}
            // Creating and reading the shared client under one lock keeps a concurrent resetClient
            // from clearing it between the two steps.
            synchronized (lock) 
            {
                initClient(protocol);
                httpClient = ServerRequest.httpClient;
            }
            this.putString("SUB_ADMIN_HOSTNAME", getSubAdminHostname());
        }
        // The cookie name is null on the first post and stays fixed once it is set.
        inputStream = httpClient.doPost(host, port, getEndpoint(), this, cookieMap);
        
        // This runs until a response yields a cookie with a non-null name; after that the stored
        // name is reused and the block is skipped.
        if(cookieMap == null)
        {
            // remember the first named entry for later requests
            final List cookies = httpClient.getCookies();
            for(Iterator iter = cookies.listIterator(); iter.hasNext(); )
            {
                Cookie cs = (Cookie) iter.next();
                String name = cs.getName();
                if(name != null)
                {
                    cookieMap = name;
                    System.out.println(Thread.currentThread() + " " + cookieMap);
                    break;
                }
            }
        }
        
        return inputStream;
    }

    public String getIpAddress() {
        return JvmConfig.getLocalIpAddress();
    }
    
    private void initClient(final String protocol) 
    {
        // Explicit settings win over the context's server profile; with neither, createClient
        // builds a plain client for the protocol.
        createClient(protocol, settings != null ? settings : (profile != null ? profile.getServerProfile() : null));
    }

    private void createClient(final String protocol, final ProfileConfigFile settings) {
        // Returns at once when a client already exists, so proxy settings are read only when the
        // first client is built or after resetClient.
        if(ServerRequest.httpClient != null) return;
        if (settings != null)
        {
            // The https and http branches choose in the same order: SOCKS5 host, then SOCKS4 host,
            // then the protocol's own proxy host, then a direct connection; the SOCKS4 clients get
            // no proxy credentials.
            if ("https".equals(protocol))
            {
                String host, port, user, password;
                if (settings.getSock5Host() != null)
                {
                    host = settings.getSock5Host();
                    port = settings.getSock5Port();
                    user = settings.getProxyUsername();
                    password = settings.getProxyPassword();
                    ServerRequest.httpClient = 
                        new Socks5SecureConnection(host, port, user, password, 900000, null, null);
                }
                else
                if (settings.getSock4Host() != null)
                {
                    host = settings.getSock4Host();
                    port = settings.getSock4Port();
                    ServerRequest.httpClient = 
                        new Socks4SecureConnection(host, port, 900000, null, null);
                }
                else
                if (settings.getHttpsProxyHost() != null)
                {
                    host = settings.getHttpsProxyHost();
                    port = settings.getHttpsProxyPort();
                    user = settings.getProxyUsername();
                    password = settings.getProxyPassword();
                    ServerRequest.httpClient = 
                        new SecureProxyConnection(host, port, user, password, 900000, null, null);
                }
                else 
                {
                    ServerRequest.httpClient = 
                        new SecureHttpConnection(null, null, 900000);
                }
            }
            else
            {
                String host, port, user, password;
                if (settings.getSock5Host() != null)
                {
                    host = settings.getSock5Host();
                    port = settings.getSock5Port();
                    user = settings.getProxyUsername();
                    password = settings.getProxyPassword();
                    ServerRequest.httpClient = 
                        new Socks5HttpClient(host, port, user, password, 900000, null, null);
                }
                else
                if (settings.getSock4Host() != null)
                {
                    host = settings.getSock4Host();
                    port = settings.getSock4Port();
                    ServerRequest.httpClient = 
                        new Socks4HttpClient(host, port, 900000, null, null);
                }
                else
                if (settings.getHttpProxyHost() != null)
                {
                    host = settings.getHttpProxyHost();
                    port = settings.getHttpProxyPort();
                    user = settings.getProxyUsername();
                    password = settings.getProxyPassword();
                    ServerRequest.httpClient = 
                        new ProxyHttpClient(host, port, user,   password, 900000, null, null);                        
                }
                else 
                {
                    ServerRequest.httpClient = new HttpClient(null, null, 900000);
                }
            }
        }
        else
        {
            // Without settings no proxy is used, only a direct secure or plain client.
            if ("https".equals(protocol))
            {
                ServerRequest.httpClient = new SecureHttpConnection(null, null, 900000);
            }
            else
            {
                ServerRequest.httpClient = new HttpClient(null, null, 900000);
            }
        }
    }

    
    /**
     * Resets the shared http client so that the next request creates a new one.
     */
    public static void resetClient()
    {
        synchronized(lock)
        {
             // Only the shared client is cleared; the useAds client and the stored cookie name are
             // kept.
             ServerRequest.httpClient = null;
        }
    }
    
}

/*
 * Holds a server login and endpoint as normalized strings. The setters turn null into an empty
 * string, the protocol into exactly http or https, and a blank port into the protocol's default,
 * so equals can compare fields without null checks.
 */
package com.ixdaria.client;

public class ServerAddress
{
    protected String
        username = "",
        password = "",
        protocol = "http",
        host     = "",
        port     = "";
    
    public ServerAddress()
    {
        
    }
    
    public ServerAddress(String protocol, String host, String port)
    {
        // The protocol is set before the port because setPort picks 80 or 443 from the protocol
        // already stored.
        this.setProtocol(protocol);
        this.setHost(host);
        this.setPort(port);
    }
    
    public ServerAddress(String username, String password, String protocol, String host, String port)
    {
        this(protocol, host, port);
        this.setUsername(username);
        this.setPassword(password);
    }
    
    public String getUsername()
    {
        return this.username;
    }
    
    public void setUsername(String username)
    {
        this.username = (username != null) ? username : "";
    }
    
    public String getPassword()
    {
        return this.password;
    }
    
    public void setPassword(String password)
    {
        this.password = (password != null) ? password : "";
    }
    
    public String getProtocol()
    {
        return this.protocol;
    }
    
    public void setProtocol(String protocol)
    {
        // Anything other than https in any letter case, including null or ftp, becomes http.
        this.protocol = "https".equalsIgnoreCase(protocol) ?
            "https" : "http";
    }
    
    public String getHost()
    {
        return this.host;
    }
    
    public void setHost(String host)
    {        
        this.host = (host != null) ? host : "";
    }
    
    public String getPort()
    {
        return this.port;
    }
    
    public void setPort(String port)
    {
        this.port = (port != null) ?
            port.trim() : "";
            
        // A null or blank port becomes the default, so " " with protocol https becomes 443, and
        // with http it becomes 80.
        if("".equals(this.port))
        {
            this.port = "https".equals(this.protocol) ?
                "443" : "80";
        }
    }
    
    public boolean equals(Object obj)
    {
        // instanceof is false for null, so a null argument returns false.
        if(!(obj instanceof ServerAddress)) return false;
        ServerAddress sa = (ServerAddress)obj;
        
        return this.username.equals(sa.getUsername())
            && this.password.equals(sa.getPassword())
            && this.protocol.equals(sa.getProtocol())
            && this.host.equals(sa.getHost())
            && this.port.equals(sa.getPort());
    }

    public Object clone()
    {
        return new ServerAddress(this.username, this.password, this.protocol, this.host, this.port);
    }
}

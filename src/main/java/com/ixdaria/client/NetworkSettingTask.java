/*
 * Lets the user edit the backup server URL, protocol and proxy settings of the server profile
 * through a looping console menu. execute passes the live ProfileConfigFile to
 * editNetworkSettings, which changes it in place as each menu item is answered. "Save and Return"
 * makes it return true, and execute saves the file. "Discard and Return", an IOException or a
 * failed menu read make it return false, and execute calls load() instead. chooseNetworkOption
 * redraws the menu from the current values each time, and hasProxySettings decides both the "In
 * Use" label and whether disabling the proxy is offered.
 */
package com.ixdaria.client;

import java.io.IOException;

/**
 * Control class that controls the workflow of editting client network settings.
 */
class NetworkSettingTask extends ConsoleInput
{
    public final ActionResult successResult = new ActionResult(this);

    public final ActionResult failureResult = new ActionResult(this);

    private ClientContext configurator;

    /**
     * Holds the profile being edited; it is set at the start of each execute and, on save,
     * reassigned to the very object that was edited.
     */
    private ProfileConfigFile userConfig;

    public NetworkSettingTask(ClientContext context)
    {
        this.configurator = context;
    }

    public ActionResult execute()
    {
        try
        {
            this.userConfig = this.configurator.getServerProfile();
            // By the time this returns, the edits are already applied to userConfig, so the
            // outcome only decides between persisting them with save() and calling load() on the
            // other path.
            if (editNetworkSettings(this.userConfig))
            {
                this.userConfig.save();
                System.out.println("");
                System.out.println("Network Setting is updated !");
                return successResult;
            }
            else
            {
                this.userConfig.load();
                System.out.println("");
                System.out.println("Network Setting is NOT changed !");
                return failureResult;
            }
        }
        catch (Exception e)
        {
            // Exceptions from getting, saving or loading the profile print only their message and
            // yield failureResult.
            System.out.println(e.getMessage());
            return failureResult;
        }
    }

    private boolean editNetworkSettings(ProfileConfigFile config)
    {
        int option = -1;
        // Not a copy: tempConfig refers to the same object as config, so every setter below
        // changes the profile immediately.
        ProfileConfigFile tempConfig = config;

        try
        {
            boolean finished = false;
            // The loop exits only through the returns for options 4 and 5 or through an
            // IOException caught below.
            while (!finished)
            {
                // Each pass shows the menu and handles one choice; choices 1 to 3 change the
                // profile and loop back, so several edits can be made before saving or discarding.
                option = chooseNetworkOption(tempConfig);
                switch (option)
                {
                    case 1: // server
                    {
                        LineInput serverInput = new LineInput("Backup Server URL: ");
                        String hostname = serverInput.readLine();
                        System.out.println("");
                        tempConfig.setHost(hostname);
                        break;
                    }
                    case 2: // protocol
                    {
                        String protocolPrompt = "Protocol ? (1) Http (2) Https : ";
                        int protocolOption = readChoice(protocolPrompt);
                        System.out.println("");
                        // Any choice other than 1 sets https.
                        String protocol = protocolOption == 1 ? "http" : "https";
                        tempConfig.setProtocol(protocol);
                        break;
                    }
                    case 3: // proxy
                    {
                        boolean disableProxy = false;
                        // The disable question is asked only when some proxy field is set; with no
                        // proxy configured, the user goes straight to choosing a proxy type.
                        if (hasProxySettings(tempConfig) && readYesNo("Disable Proxy (Y/N)? "))
                        {
                            disableProxy = true;
                        }

                        // Clear proxy properties in config file object
                        tempConfig.setHttpProxyHost(null);
                        // Every proxy field is cleared before new values are read, so switching
                        // proxy type leaves no host, port or credentials from the old type; when
                        // the user disables the proxy, this clearing is the whole effect.
                        tempConfig.setHttpProxyPort(null);
                        tempConfig.setHttpsProxyHost(null);
                        tempConfig.setHttpsProxyPort(null);
                        tempConfig.setSock4Host(null);
                        tempConfig.setSock4Port(null);
                        tempConfig.setSock5Host(null);
                        tempConfig.setSock5Port(null);
                        tempConfig.setProxyUsername(null);
                        tempConfig.setProxyPassword(null);

                        if (!disableProxy)
                        {
                            // A proxyOption other than 1 or 2 matches no case and leaves every
                            // proxy field cleared.
                            int proxyOption = readChoice("Proxy Type ? (1) Http/Https Proxy (2) SOCKS4/SOCKS5 : ");
                            switch (proxyOption)
                            {
                                case 1: // Set Http or Https Proxy
                                {
                                    System.out.println("Protocol setting: " + tempConfig.getProtocol());
                                    // The proxy goes to the slot matching the current protocol:
                                    // "http" fills the HTTP fields and "https" the HTTPS fields.
                                    // Any other protocol value stores no host or port but still
                                    // asks about a proxy user.
                                    if (tempConfig.getProtocol().equals("http"))
                                    {
                                        String prompt = "Enter Http proxy server : ";
                                        LineInput httpProxyServerInput = new LineInput(prompt);
                                        String proxyName = "";
                                        // Re-reads the host until it is non-empty, and only then
                                        // asks once for the port.
                                        while (proxyName.equals(""))
                                        {
                                            proxyName = httpProxyServerInput.readLine();
                                            if (!proxyName.equals(""))
                                            {
                                                prompt = "Enter Http proxy port : ";
                                                LineInput httpProxyPortInput = new LineInput(prompt);
                                                // A blank port falls back to 80, so host proxy1 with
                                                // an empty port is stored and reported as proxy1:80.
                                                String proxyPortNo = "80";
                                                String portNo = httpProxyPortInput.readLine();
                                                if (!portNo.equals(""))
                                                {
                                                    proxyPortNo = portNo;
                                                }
                                                else
                                                {
                                                    System.out.println("Use default port 80");
                                                }
                                                tempConfig.setHttpProxyHost(proxyName);
                                                tempConfig.setHttpProxyPort(proxyPortNo);
                                                System.out.println("");
                                                System.out.println("Use Http Proxy " + proxyName + ":" + proxyPortNo);
                                                System.out.println("");
                                            }
                                        }
                                    }
                                    else if (tempConfig.getProtocol().equals("https"))
                                    {
                                        String prompt = "Enter Https proxy server : ";
                                        LineInput httpsProxyServerInput = new LineInput(prompt);
                                        String proxyName = "";
                                        while (proxyName.equals(""))
                                        {
                                            proxyName = httpsProxyServerInput.readLine();
                                            if (!proxyName.equals(""))
                                            {
                                                prompt = "Enter Https proxy port : ";
                                                LineInput httpsProxyPortInput = new LineInput(prompt);
                                                // Same rule with the HTTPS default: a blank port
                                                // becomes 443.
                                                String proxyPortNo = "443";
                                                String portNo = httpsProxyPortInput.readLine();
                                                if (!portNo.equals(""))
                                                {
                                                    proxyPortNo = portNo;
                                                }
                                                else
                                                {
                                                    System.out.println("Use default port 443");
                                                }
                                                tempConfig.setHttpsProxyHost(proxyName);
                                                tempConfig.setHttpsProxyPort(proxyPortNo);
                                                System.out.println("");
                                                System.out.println("Use Https Proxy "
                                                                + proxyName + ":" + proxyPortNo);
                                                System.out.println("");
                                            }
                                        }
                                    }

                                    // The proxy user question is asked for both HTTP and HTTPS
                                    // proxies; answering no leaves the credentials null.
                                    if (readYesNo("Set Proxy User (Y/N)? "))
                                    {
                                        // User want to setup login information
                                        String prompt = "Enter proxy username : ";
                                        LineInput usernameInput = new LineInput(prompt);
                                        String proxyUsername = usernameInput.readLine();

                                        prompt = "Enter proxy password : ";
                                        PasswordInput passwdInput = new PasswordInput(prompt);
                                        String proxyPassword = passwdInput.readPassword();

                                        tempConfig.setProxyUsername(proxyUsername);
                                        tempConfig.setProxyPassword(proxyPassword);
                                        System.out.println("Proxy User set as " + proxyUsername);
                                        System.out.println("");
                                    }
                                    else
                                    {
                                        tempConfig.setProxyUsername(null);
                                        tempConfig.setProxyPassword(null);
                                    }
                                    break;
                                }

                                case 2: // Set SOCKS4/SOCKS5 Proxy
                                {
                                    // The type is read first but applied only after host and port
                                    // are read. A value other than 1 or 2 matches no case below,
                                    // so the server and port typed are not stored and the proxy
                                    // stays cleared.
                                    int socksType = readChoice("SOCKS Type ? (1) SOCKS 4 (2) SOCKS 5: ");
                                    String prompt = "Enter SOCKS proxy server : ";
                                    LineInput serverInput = new LineInput(prompt);
                                    String server = "";
                                    String port = "";

                                    // Like the HTTP(S) prompts, an empty server is asked again,
                                    // and the port is read once after a non-empty server.
                                    while (server.equals(""))
                                    {
                                        server = serverInput.readLine();
                                        if (!server.equals(""))
                                        {
                                            prompt = "Enter SOCKS proxy port : ";
                                            LineInput portInput = new LineInput(prompt);
                                            port = portInput.readLine();
                                            if (port.equals(""))
                                            {
                                                System.out.println("Use default port 1080");
                                                // A blank port becomes 1080 for either SOCKS
                                                // version.
                                                port = "1080";
                                            }
                                        }
                                    }
                                    switch (socksType)
                                    {
                                        case 1:
                                            // SOCKS4 takes no credentials, so any proxy user is
                                            // nulled.
                                            tempConfig.setProxyUsername(null);
                                            tempConfig.setProxyPassword(null);
                                            tempConfig.setSock4Host(server);
                                            tempConfig.setSock4Port(port);
                                            System.out.println("");
                                            System.out.println("Use SOCKS4 Proxy "
                                                            + server + ":" + port);
                                            System.out.println("");
                                            break;
                                        case 2:
                                            prompt = "Enter proxy username : ";
                                            LineInput usernameInput = new LineInput(prompt);
                                            String proxyUsername = usernameInput.readLine();
                                            prompt = "Enter proxy password : ";
                                            PasswordInput passwordInput = new PasswordInput(prompt);
                                            String proxyPassword = passwordInput.readPassword();
                                            // SOCKS5 credentials share the proxy username and
                                            // password fields that HTTP and HTTPS proxies also
                                            // use.
                                            tempConfig.setProxyUsername(proxyUsername);
                                            tempConfig.setProxyPassword(proxyPassword);
                                            tempConfig.setSock5Host(server);
                                            tempConfig.setSock5Port(port);
                                            System.out.println("");
                                            System.out.println("Use SOCKS5 Proxy "
                                                            + server + ":" + port);
                                            System.out.println("Proxy User set as " + proxyUsername);
                                            System.out.println("");
                                            break;
                                    }
                                    break;
                                }
                            }
                        }
                        break;
                    }
                    case 4: // Save and return
                        // Assigns the same object execute already holds, so what is saved is
                        // exactly what was edited.
                        this.userConfig = tempConfig;
                        return true;
                    case 5: // Discard and return
                        return false;
                    default:
                        break;
                }
            }
        }
        catch (IOException ex)
        {
            // An IOException from any prompt ends editing and falls through to return false, so
            // execute takes the discard path.
            System.err.println("IO Exception Raised when updating Network Setting");
        }
        return false;
    }

    /**
     * Redraws the menu from pcf's current values before every read, so the previous choice's edits
     * are visible. Only the strings "1" to "5" are accepted, and anything else repeats the menu.
     */
    private static int chooseNetworkOption(ProfileConfigFile pcf)
    {
        String prompt = "Your Choice: ";
        LineInput choiceInput = new LineInput(prompt);
        try
        {
            while (true)
            {
                String protocol = "";
                String proxyStatus = "";
                String host = pcf.getHost();
                protocol = pcf.getProtocol();
                if (hasProxySettings(pcf))
                {
                    proxyStatus = "In Use";
                }
                else
                {
                    proxyStatus = "Not in Use";
                }
                System.out.println("");
                System.out.println("Network Setting:");
                System.out.println("----------");
                System.out.println("\t(1). Backup Server URL: " + host);
                System.out.println("\t(2). Protocol: " + protocol);
                // The status comes from hasProxySettings, so a proxy field holding an empty string
                // still reads "In Use".
                System.out.println("\t(3). Proxy Setting: " + proxyStatus);
                System.out.println("\t(4). Save and Return");
                System.out.println("\t(5). Discard and Return");
                String choice = choiceInput.readLine();
                System.out.println("");
                if ("1".equals(choice)) return 1;
                else if ("2".equals(choice)) return 2;
                else if ("3".equals(choice)) return 3;
                else if ("4".equals(choice)) return 4;
                else if ("5".equals(choice)) return 5;
                System.out.println("");
                System.out.println("Invalid Choice. Please make another selection");
                System.out.println("");
            }
        }
        catch (IOException ioe)
        {
            System.out.println("");
            System.out.println(ioe.getMessage());
            System.out.println("");
        }
        // Reached only on IOException; returning 5 makes the caller treat it like Discard and
        // Return.
        return 5;
    }

    /**
     * True when any of the ten proxy fields is non-null, and an empty string counts as set; for
     * example, a config whose only proxy value is a username reports true.
     */
    private static boolean hasProxySettings(ProfileConfigFile pcf)
    {
        if ((pcf.getHttpProxyHost() != null)
                        || (pcf.getHttpProxyPort() != null)
                        || (pcf.getHttpsProxyHost() != null)
                        || (pcf.getHttpsProxyPort() != null)
                        || (pcf.getSock4Host() != null)
                        || (pcf.getSock4Port() != null)
                        || (pcf.getSock5Host() != null)
                        || (pcf.getSock5Port() != null)
                        || (pcf.getProxyUsername() != null)
                        || (pcf.getProxyPassword() != null))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

}

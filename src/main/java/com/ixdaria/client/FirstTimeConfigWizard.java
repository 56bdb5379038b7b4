/*
 * Fills a ProfileConfigFile from console answers: credentials, backup server URL, protocol and
 * optional proxy details, and can print a confirmation naming the account and server. Where proxy
 * answers land depends on the choices made. An HTTP(S) proxy goes to the HTTP or HTTPS slot
 * matching the protocol chosen, SOCKS4 goes to its slot without credentials, and SOCKS5 stores its
 * credentials in the shared proxy username and password.
 */
package com.ixdaria.client;

import java.io.IOException;

/**
 * Step that collects the account, backup server and proxy settings for a new configuration.
 */
class FirstTimeConfigWizard extends ProfileUpdateStep
{
    public FirstTimeConfigWizard(ClientContext context)
    {
        super(context);
    }

    protected void reportSuccess(ProfileConfigFile pcf)
    {
        String server = pcf.getProtocol() + "://" + pcf.getHost();
        String loginName = pcf.getId();

        System.out.println(lineSeparator + "Your account (" + loginName
                           + ") is found on server (" + server + ").");

        // The creation notice is printed only when the config file path has a parent directory
        // component.
        if (pcf.getFile().getParent() != null)
        {
            System.out.println("New configuration file has been created");
        }
    }

    protected void collectCredentials(ProfileConfigFile pcf) throws IOException
    {

        promptCredentials(pcf);

        pcf.setHost(readRequired(lineSeparator + "Backup Server URL"));

        String protocolPrompt = "Which Protocol ? (1) Http (2) Https : ";
        int protocolOption = readChoice(protocolPrompt);
        // Any choice other than 1 selects https.
        String protocol = protocolOption == 1 ? "http" : "https";
        pcf.setProtocol(protocol);

        boolean hasUseProxy = readYesNo("Use proxy ? (Y)es or (N)o : ");
        // Without a proxy, all ten proxy fields are nulled, so no earlier proxy value remains in
        // the config.
        if (!hasUseProxy)
        {
            pcf.setHttpProxyHost(null);
            pcf.setHttpProxyPort(null);
            pcf.setHttpsProxyHost(null);
            pcf.setHttpsProxyPort(null);
            pcf.setSock4Host(null);
            pcf.setSock4Port(null);
            pcf.setSock5Host(null);
            pcf.setSock5Port(null);
            pcf.setProxyUsername(null);
            pcf.setProxyPassword(null);
            return;
        }

        int proxyType = readChoice("Proxy Type ? (1) Http/Https Proxy (2) SOCKS4/SOCK5 : ");
        if (proxyType == 1)
        {

            String proxyServer = new LineInput("Enter proxy server : ").readLine();
            String proxyPort = new LineInput("Enter proxy port : ").readLine();
            boolean hasExtraInfo = readYesNo("Setup Proxy User Details ? (Y)es or (N)o : ");

            // Proxy credentials are stored only if the user opts in; otherwise the username and
            // password fields keep whatever value pcf already had.
            if (hasExtraInfo)
            {

                String proxyUsername = new LineInput("Enter proxy username (optional) : ").readLine();
                String proxyPassword = new PasswordInput("Enter proxy password (optional) : ").readPassword();

                pcf.setProxyUsername(proxyUsername);
                pcf.setProxyPassword(proxyPassword);
            }

            // The host and port go to the HTTP or HTTPS slot according to the protocol set above,
            // not by a separate question.
            if ("http".equals(pcf.getProtocol()))
            {
                pcf.setHttpProxyHost(proxyServer);
                pcf.setHttpProxyPort(proxyPort);
            }
            else
            {
                pcf.setHttpsProxyHost(proxyServer);
                pcf.setHttpsProxyPort(proxyPort);
            }
        }
        else
        {

            int sockOption = readChoice("SOCKS Type ? (1) SOCKS4 (2) SOCK5 : ");
            String socksServer = new LineInput("Enter SOCKS server : ").readLine();
            String socksPort = new LineInput("Enter SOCKS port : ").readLine();

            // A SOCKS type of 1 means SOCKS4 and records no credentials; any other value is
            // handled as SOCKS5.
            if (sockOption == 1)
            {

                pcf.setSock4Host(socksServer);
                pcf.setSock4Port(socksPort);
            }
            else
            {
                String socksUsername = new LineInput("Enter SOCKS username : ").readLine();
                String socksPassword = new PasswordInput("Enter SOCKS password : ").readPassword();

                pcf.setSock5Host(socksServer);
                pcf.setSock5Port(socksPort);
                pcf.setProxyUsername(socksUsername);
                pcf.setProxyPassword(socksPassword);
            }
        }
    }
}

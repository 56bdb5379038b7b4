/*
 * Prints the current client settings to the console: login, password, server, protocol, each
 * configured proxy and a numbered line per backup set. Secrets (password, proxy password,
 * encryption keys) are shown as asterisks unless element 0 of the unmasked array is true.
 * Exceptions during printing are caught by execute, which prints them and returns failureResult.
 */
package com.ixdaria.client;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Wizard that controls the workflow of retrieving the details of current client settings.
 */
class ConfigReportTask extends ConsoleInput
{
    public final ActionResult successResult = new ActionResult(this);

    public final ActionResult failureResult = new ActionResult(this);

    private ClientContext configurator;

    /**
     * A one-element array held by reference, so a caller holding the same array can change the
     * masking flag and this task sees the new value on its next execute.
     */
    private Boolean[] unmasked;

    public ConfigReportTask(ClientContext configurator, Boolean[] unmasked)
    {
        this.configurator = configurator;
        this.unmasked = unmasked;
    }

    public ActionResult execute()
    {
        try
        {
            ProfileConfigFile sysConfig = this.configurator.getServerProfile();
            printConfig(sysConfig);
            return this.successResult;
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
        return this.failureResult;
    }

    private void printConfig(ProfileConfigFile config)
    {

        // Read once per report, so every secret in one report follows the same setting; a null
        // element fails on unboxing and ends in failureResult through execute.
        boolean isUnmasked = this.unmasked[0];

        printField("Login Name", config.getId());

        if (isUnmasked)
        {
            printField("Password", config.getPassword());
        }
        else
        {
            printField("Password", maskValue(config.getPassword()));
        }

        printField("Backup Server", config.getHost());
        printField("Protocol", config.getProtocol());

        String httpProxyHost = config.getHttpProxyHost();
        String httpProxyPort = config.getHttpProxyPort();

        // Each proxy pair is printed only when its host is non-null and non-empty; the port is
        // then printed as stored, even if null.
        if (httpProxyHost != null
                        && !httpProxyHost.equals(""))
        {
            printField("HTTP proxy host", httpProxyHost);
            printField("HTTP proxy port", httpProxyPort);
        }

        String httpsProxyHost = config.getHttpsProxyHost();
        String httpsProxyPort = config.getHttpsProxyPort();

        if (httpsProxyHost != null
                        && !httpsProxyHost.equals(""))
        {
            printField("HTTPS proxy host", httpsProxyHost);
            printField("HTTPS proxy port", httpsProxyPort);
        }

        String sock4ProxyHost = config.getSock4Host();
        String sock4ProxyPort = config.getSock4Port();

        if (sock4ProxyHost != null
                        && !sock4ProxyHost.equals(""))
        {
            printField("Sock4 host", sock4ProxyHost);
            printField("Sock4 port", sock4ProxyPort);
        }

        String sock5ProxyHost = config.getSock5Host();
        String sock5ProxyPort = config.getSock5Port();

        if (sock5ProxyHost != null
                        && !sock5ProxyHost.equals(""))
        {
            printField("Sock5 host", sock5ProxyHost);
            printField("Sock5 port", sock5ProxyPort);
        }

        String proxyUsername = config.getProxyUsername();
        String proxyPassword = config.getProxyPassword();

        // Proxy credentials are listed only when a username is set, whichever proxy type uses
        // them.
        if (proxyUsername != null && !proxyUsername.equals(""))
        {
            printField("Proxy username", proxyUsername);
            if (isUnmasked)
            {
                printField("Proxy password", proxyPassword);
            }
            else
            {
                printField("Proxy Password", maskValue(proxyPassword));
            }
        }

        Set entrySet = config.getBackupSets().entrySet();
        Iterator it = entrySet.iterator();

        if (!entrySet.isEmpty())
        {
            System.out.println("");
            System.out.println("Backup Set Details:");
            int counter = 0;

            while (it.hasNext())
            {
                Map.Entry entry = (Map.Entry) it.next();
                String bsId = (String) entry.getKey();
                BackupSet profileEntry =
                                this.configurator.getUserSettings().findProfileEntry(bsId);
                // Configs whose id has no profile entry are skipped without consuming a number, so
                // numbering stays contiguous among the printed sets.
                if (profileEntry == null)
                {
                    continue;
                }

                String setName = profileEntry.getName();
                BackupSetConfig co = (BackupSetConfig) entry.getValue();
                String encryptKey = co.getKey();
                if (!isUnmasked)
                {
                    encryptKey = maskValue(encryptKey);
                }
                String algo = co.getAlgorithm();
                String mode = co.getMode();
                String runScheduledBackup = (profileEntry.isPrepared() ? "Yes" : "No");
                String strength = co.getStrength();
                Object[] message =
                                new Object[]{setName, encryptKey, algo, mode,
                                                             runScheduledBackup, strength};
                // Doubled single quotes are MessageFormat's escape for a literal quote, and
                // argument 5 (strength) is placed before 4. A line comes out like "Daily :
                // Key='***' Algorithm='AES' Mode='CBC' Strength='256' RunScheduledBackup='Yes'"
                // and is then prefixed with "1)".
                String msg = MessageFormat.format(
                    "{0} : Key=''{1}'' Algorithm=''{2}'' Mode=''{3}'' Strength=''{5}'' RunScheduledBackup=''{4}''", message);

                msg = String.valueOf(++counter) + ")" + msg;
                System.out.println(msg);
            }
        }
    }

    private void printField(String field, String value)
    {
        System.out.print(field);
        System.out.print(": ");
        System.out.println(value);
    }

    /**
     * Returns one asterisk per character, so only the length shows: "abc" becomes "***" and ""
     * stays empty.
     */
    private String maskValue(String value)
    {
        String maskedVal = "";
        int i = 0;
        while (i++ < value.length())
        {
            maskedVal += "*";
        }
        return maskedVal;
    }
}

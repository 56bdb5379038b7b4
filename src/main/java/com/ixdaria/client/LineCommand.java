/*
 * Runs external commands and gathers their output into a CommandResult. OS flags are computed once
 * from os.name. createProcess uses them to wrap Windows commands that are not .exe or .com in a
 * shell and to run .sh files through sh, or hands the whole command line to NativeProbe.executeAs
 * when a username, domain and password are all given. execute starts the process, drains stdout
 * and stderr on two reader threads, optionally feeds one line of input, waits for exit, then waits
 * for the readers before recording the exit code.
 */
package com.ixdaria.client;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

public class LineCommand
{
    protected static final String osName;

    // OS
    protected static final boolean isNetWare;

    protected static final boolean isUnix;

    protected static final boolean isMac;

    protected static final boolean isWindows;

    protected static final boolean isWindows95;

    protected static final boolean isWindows98;

    protected static final boolean isWindowsMe;

    protected static final boolean isWindows9xOrMe;

    /**
     * os.name is read once, and a missing property leaves every flag false. The 9x/Me flags match
     * substrings of the Windows name, so "Windows 98" sets isWindows98.
     */
    static
    {
        osName = System.getProperty("os.name");
        isNetWare = osName != null && osName.startsWith("NetWare");
        isUnix = osName != null && (osName.startsWith("Unix") || osName.startsWith("Linux") || osName.startsWith("AIX")
            || osName.startsWith("OpenServer") || osName.startsWith("HP-UX") || osName.startsWith("Solaris")
            || osName.startsWith("SunOS") || osName.startsWith("UNIX_SV") || osName.startsWith("FreeBSD")
            || osName.startsWith("OpenBSD")
            || osName.startsWith("NetBSD"));
        isMac = osName != null && osName.startsWith("Mac");
        isWindows = osName != null && osName.startsWith("Windows");
        isWindows95 = isWindows && (osName.indexOf("95") != -1);
        isWindows98 = isWindows && (osName.indexOf("98") != -1);
        isWindowsMe = isWindows && (osName.indexOf("Me") != -1);
        isWindows9xOrMe = isWindows95 || isWindows98 || isWindowsMe;
    }

    /**
     * Credentials count only when username, domain and password are all non-null. Then the native
     * executeAs path is used, and without NativeProbe an IOException is thrown instead. Partial
     * credentials are ignored and the normal Runtime.exec path runs.
     */
    protected static Process createProcess(String[] cmdarray, String[] envp, File dir, String username, String domain,
        String password) throws IOException
    {
        boolean enableWindowsUtil = false;

        if (NativeProbe.isAvailable)
        {
            enableWindowsUtil = username != null && domain != null && password != null;
        }
        else
        {
            enableWindowsUtil = false;

            if (username != null && domain != null && password != null)
            {
                throw new IOException("[LineCommand.createProcess] WindowsUtil not supported for ExecuteAs operation");
            }
        }

        if (dir != null && !dir.exists())
        {
            dir = null; // Use the current directory if dir does not exist
        }

        String[] tokens;
        if (enableWindowsUtil)
        {
            String workDir = dir == null ? "" : dir.getAbsolutePath();
            StringBuffer cmd = new StringBuffer();
            // Joins the tokens into one command line for executeAs. A token with a space is
            // wrapped in quotes and its inner quotes are backslash-escaped, so ["prog", "a b"]
            // becomes prog "a b" with a trailing space.
            for (int i = 0; i < cmdarray.length; i++)
            {
                String token = cmdarray[i];
                if (token.indexOf(' ') == -1)
                {
                    cmd.append(token).append(" ");
                }
                else
                {
                    if (token.indexOf('\"') != -1)
                    {
                        token = StringUtil.replace(token, "\"", "\\\"");
                    }
                    cmd.append("\"").append(token).append("\"").append(" ");
                }
            }
            NativeProbe winUtil = new NativeProbe();
            WinProcess proc = winUtil.executeAs(null, cmd.toString(), envp, workDir, username, domain,
                password);
            return proc;
        }
        tokens = cmdarray;
        if (isWindows)
        {
            // The extension check ignores case. Any other first token runs through the shell, so
            // ["dir", "/w"] becomes ["cmd.exe", "/C", "dir", "/w"], or uses command.com /C on
            // 9x/Me.
            boolean isComOrExe = cmdarray[0].toLowerCase().endsWith(".exe")
                || cmdarray[0].toLowerCase().endsWith(".com");

            if (!isComOrExe)
            {
                String[] cmdStart;
                if (!isWindows9xOrMe)
                {
                    cmdStart = new String[] {
                        "cmd.exe", "/C"
                    };
                }
                else
                { // Solely for Win95/98/ME
                    cmdStart = new String[] {
                        "command.com", "/C"
                    };
                }

                tokens = concatArrays(cmdStart, cmdarray);
            }
        }
        else if (isUnix || isMac)
        {
            // A .sh script runs as sh followed by the original tokens; other commands go to exec
            // unchanged.
            boolean isScript = cmdarray[0].toLowerCase().endsWith(".sh");

            if (isScript)
            {
                String[] cmdStart = new String[] {
                    "sh"
                };

                tokens = concatArrays(cmdStart, cmdarray);
            }
        }

        return Runtime.getRuntime().exec(tokens, envp, dir);
    }

    /**
     * Splits the string with splitCommand, waits for the process to finish, sends no input and
     * uses no credentials.
     */
    public static CommandResult execute(String cmd, String[] envp, File dir) throws IOException,
        InterruptedException
    {
        String[] tokens = splitCommand(cmd);
        return execute(tokens, envp, dir, true, null);
    }

    public static CommandResult execute(String[] cmdarray, String[] envp, File dir, boolean isWaitFor,
        String writeInput) throws IOException, InterruptedException
    {
        return execute(cmdarray, envp, dir, null, null, null, isWaitFor, writeInput);
    }

    public static CommandResult execute(String[] cmdarray, String[] envp, File dir, String username,
        String domain, String password, boolean isWaitFor, String writeInput) throws IOException,
        InterruptedException
    {
        CommandResult result = new CommandResult();

        // The exit code is recorded only after waitFor, while the reader threads fill the same
        // result in the meantime.
        Process p = createProcess(cmdarray, envp, dir, username, domain, password);

        // Allows other threads to continue while we pause for sometime
        SignalLock sleeper = new SignalLock();
        sleeper.await(125L);

        // Start a thread to read standard error
        Thread readErrorStream = new ErrorStreamReader("[LineCommand.execute][ReadErrorStream][3]", p,
            result);

        // Start a thread to read standard output
        Thread readOutputStream = new OutputStreamReader("[LineCommand.execute][ReadOutputStream][3]", p,
            result);

        // Both pipes are drained at the same time, so the child cannot block on a full output or
        // error buffer while this thread writes input and waits.
        readErrorStream.start();
        readOutputStream.start();

        if (isWaitFor)
        {
            // Allows other threads to continue while we pause for sometime
            sleeper.await(125L);
        }

        // Input is written only after both readers have started. isWaitFor controls only the extra
        // pause above; waitFor is called in every case.
        writeToConsole(p, writeInput);

        // Wait for the prompted process to finished

        int exitValue = p.waitFor();

        int i = 0;
        // Polls every 500 ms until both readers finish so that all lines are in the result. On
        // 9x/Me it stops after 31 polls (i from 0 to 30), about 15.5 seconds; elsewhere it waits
        // with no limit.
        while ((readErrorStream.isAlive() || readOutputStream.isAlive()) && (!isWindows9xOrMe || (i <= 30)))
        {
            sleeper.await(500L);

            i++;
        }

        // Modify the arguments of CommandResult
        result.setExitCode(exitValue);

        return result;
    }

    /**
     * Null arrays count as empty, so {"sh"} and {"x.sh", "-v"} give {"sh", "x.sh", "-v"}, and two
     * nulls give an empty array.
     */
    protected static String[] concatArrays(String[] a1, String[] a2)
    {
        int i;
        // Initializations

        int nLength = 0;

        if (a1 != null)
        {
            nLength = a1.length;
        }
        if (a2 != null)
        {
            nLength += a2.length;
        }

        if (nLength == 0)
        {
            return new String[] {};
        }

        String[] s = new String[nLength];

        nLength = 0;
        for (i = 0; (a1 != null) && (i < a1.length); i++)
        {
            s[nLength++] = a1[i];
        }

        for (i = 0; (a2 != null) && (i < a2.length); i++)
        {
            s[nLength++] = a2[i];
        }

        return s;
    }

    /**
     * Splits on spaces. A double-quoted span becomes one token without its quotes and absorbs any
     * text just before it. For run "a b" c, "run" ends at the first space, the quoted "a b" is
     * taken whole, the empty piece after it is skipped, and "c" ends the scan, giving [run, a b,
     * c]. A quoted empty string gives an empty token, and an unterminated quote takes the rest of
     * the line.
     */
    protected static String[] splitCommand(String cmd)
    {
        String[] tokens = null;

        if (cmd == null)
        {
            tokens = new String[] {};
        }
        else if (cmd.indexOf("\"") == -1)
        {
            tokens = StringUtil.split(cmd, " ");
        }
        else
        {
            ArrayList temp = new ArrayList(10);

            int startQuote = -1;
            int endQuote = -1;
            int endSpace = -1;
            int startIndex = 0;
            String param = null;

            while (true)
            {
                endSpace = cmd.indexOf(" ", startIndex);
                startQuote = cmd.indexOf("\"", startIndex);

                // A space before the next quote ends a plain token, and blank tokens from repeated
                // spaces are dropped.
                if (endSpace != -1 && (startQuote == -1 || endSpace < startQuote))
                {
                    param = cmd.substring(startIndex, endSpace);
                    if (!"".equals(param.trim()))
                    {
                        temp.add(param);
                    }
                    startIndex = endSpace + 1;
                    continue;
                }

                if (startQuote == -1)
                {
                    param = cmd.substring(startIndex);
                    if (!"".equals(param.trim()))
                    {
                        temp.add(param);
                    }
                    break;
                }

                endQuote = cmd.indexOf("\"", startQuote + 1);
                if (endQuote == -1)
                { // Unterminated quote: take the rest of the command
                    param = cmd.substring(startIndex, startQuote) + cmd.substring(startQuote + 1);
                    temp.add(param);
                    break;
                }

                param = cmd.substring(startIndex, startQuote) + cmd.substring(startQuote + 1, endQuote);
                temp.add(param);

                startIndex = endQuote + 1;
            }

            tokens = new String[temp.size()];

            for (int i = 0; i < temp.size(); i++)
            {
                tokens[i] = (String) temp.get(i);
            }
        }

        return tokens;
    }

    /**
     * Sends buffer plus a line separator to the child's stdin, echoes it to standard output, then
     * closes stdin so the child sees end of input. Null or empty input sends nothing and leaves
     * stdin as it is.
     */
    protected static void writeToConsole(Process p, String buffer) throws IOException
    {
        if (buffer == null || "".equals(buffer))
        {
            return;
        }

        // A process started through executeAs cannot be given input this way.
        if (p instanceof WinProcess)
        {
            throw new IOException("[LineCommand.writeToConsole] Failed to write to console with p as "
                + "instance of WinProcess");
        }

        // Prepare a PrintWriter so we can output to the prompted
        // process delivered to this method
        PrintWriter pw = new PrintWriter(p.getOutputStream());

        try
        {
            pw.println(buffer);
            System.out.println(buffer);
        }
        finally
        {
            pw.close();
        }
    }

}

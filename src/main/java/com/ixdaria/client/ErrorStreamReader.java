/*
 * A thread that drains a process's standard error line by line into a CommandResult as error
 * lines, so the process does not stall on a full pipe while the caller waits for it. A read or
 * close failure is recorded as an error line holding the exception message.
 */
package com.ixdaria.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

final class ErrorStreamReader extends Thread
{
    private Process process = null;

    private CommandResult result = null;

    ErrorStreamReader(String threadName, Process process, CommandResult result)
    {
        super(threadName);

        this.process = process;
        this.result = result;
    }

    @Override
    public final void run()
    {
        InputStream is = process.getErrorStream();
        if (is == null)
        {
            return;
        }

        BufferedReader br = new BufferedReader(new InputStreamReader(is));

        try
        {
            String line;
            // Ends when the process closes its standard error, normally when it exits.
            while ((line = br.readLine()) != null)
            {
                result.addErrorLine(line);
            }
        }
        catch (IOException e)
        {
            result.addErrorLine(e.getMessage());
        }
        finally
        {
            try
            {
                br.close();
            }
            catch (IOException e)
            {
                result.addErrorLine(e.getMessage());
            }
        }
    }
}

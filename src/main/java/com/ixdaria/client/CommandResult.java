/*
 * Collects what a child process produced: its exit code, and each stdout and stderr line kept in
 * its own list and also in one combined list in the order the lines were added.
 */
package com.ixdaria.client;

import java.util.Collection;
import java.util.Vector;

public class CommandResult
{
    private int exitCode;

    private Collection outputLines = new Vector(128);

    private Collection errorLines = new Vector(128);

    /**
     * Vector methods are synchronized, so the two reader threads can add here at once.
     */
    private Collection allLines = new Vector(128);

    public void setExitCode(int i)
    {
        exitCode = i;
    }

    public int getExitCode()
    {
        return exitCode;
    }

    public void addOutputLine(String line)
    {
        outputLines.add(line);
        allLines.add(line);
    }

    public void addErrorLine(String line)
    {
        errorLines.add(line);
        allLines.add(line);
    }

    public Collection getOutputLines()
    {
        return outputLines;
    }

    public Collection getAllLines()
    {
        return allLines;
    }
}

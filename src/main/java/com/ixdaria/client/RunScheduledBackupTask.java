/*
 * Lists the profile's backup sets, numbered from 1 with their run-scheduled flag, lets the user
 * pick one by number and sets that flag from a yes/no answer. askRunScheduled is the shared yes/no
 * step and is also called while encryption is set up for a new backup set. Exceptions are printed
 * by execute, which then returns failureResult.
 */
package com.ixdaria.client;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * Wizard that controls the workflow of listing backup sets and updating their run scheduled
 * backup setting.
 */
class RunScheduledBackupTask extends ConsoleInput
{
    public final ActionResult successResult = new ActionResult(this);

    public final ActionResult failureResult = new ActionResult(this);

    private ClientContext configurator;

    public RunScheduledBackupTask(ClientContext configurator)
    {
        this.configurator = configurator;
    }

    public ActionResult execute()
    {
        try
        {
            return listAndUpdateBackupSets();
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
        }
        return failureResult;
    }

    private ActionResult listAndUpdateBackupSets() throws IOException
    {
        ArrayList nodes = this.configurator.getUserSettings().getProfileEntries();
        // An empty or missing list is not an error and returns successResult.
        if (nodes == null || nodes.isEmpty())
        {
            System.out.println("No Backup Set found!");
            return successResult;
        }

        System.out.println("Backup Set List");
        for (int i = 0; i < nodes.size(); i++)
        {
            BackupSet entry = (BackupSet) nodes.get(i);
            String setName = entry.getName();
            String runScheduled = entry.isPrepared() ? "Yes" : "No";
            Object[] message =
                            new Object[]{Integer.toString(i + 1), setName, runScheduled};
            String msg = MessageFormat.format(
                "({0}) BackupSet=''{1}'' RunScheduledBackup=''{2}''", message);

            System.out.println(msg);
        }

        System.out.println();

        BackupSet entry = null;
        String input = null;
        int option;
        while (true)
        {
            input = new LineInput("Which backup set do you want update ? ").readLine();
            // Blank input cancels without changing anything and still counts as success.
            if ("".equals(input))
            {
                System.out.println("No Backup Set updated !");
                return successResult;
            }
            try
            {
                option = Integer.parseInt(input);
                // Numbers above the list size are rejected here. Zero or a negative number makes
                // nodes.get throw, and that exception, like a NumberFormatException for
                // non-numeric text, is caught below and the prompt repeats. With 3 sets, "4"
                // prints Invalid input and "0" prints the index error message.
                if (option > nodes.size())
                {
                    System.out.println("Invalid input");
                    continue;
                }
                entry = (BackupSet) nodes.get(option - 1);
                break;
            }
            catch (Exception e)
            {
                System.out.println("Invalid input. Error=" + e.getMessage());
            }
        }

        System.out.println();
        System.out.println("BackupSet='" + entry.getName() + "'");
        boolean runScheduled = askRunScheduled(entry);

        System.out.println();
        System.out.println("\tRun Scheduled Backup setting updated!");
        System.out.println("\tBackupSet='" + entry.getName() + "' RunScheduledBackup='"
                        + (runScheduled ? "Yes" : "No") + "'");
        return successResult;
    }

    public static boolean askRunScheduled(BackupSet entry) throws IOException
    {
        String prompt = "Run scheduled backup on this computer ? (Y)es or (N)o : ";
        boolean runScheduled = readYesNo(prompt);
        // The answer is written to the entry before returning, so callers use the return value
        // only for display.
        entry.setPrepared(runScheduled);
        return runScheduled;
    }
}

/*
 * Runs an interactive export of the first configuration in the array to a file the user names,
 * writing either a system file or a plain-text report according to exportType. The filename prompt
 * and the overwrite prompt are built once in the constructor and shown during export. export
 * prints its progress to standard output and hands back one of its three ActionResult fields.
 */
package com.ixdaria.client;

import java.io.File;
import java.io.IOException;

public class ConfigExportCommand extends MenuAction
{
    public final ActionResult success = new ActionResult(this);
    public final ActionResult failure = new ActionResult(this);
    public final ActionResult notFound = new ActionResult(this);

    private static final String[] fileExistMessage = {"File exist!", };

    private static final String[] exportMessage = {"Export Configuration to file", };

    /**
     * Only index 0 is read, so the array must have at least one element.
     */
    private Configuration configs[];

    private Prompt fileNamePrompt;

    private Prompt overwritePrompt;

    private String exportType;

    /**
     * Any exportType other than EXPORT_SYS gets the *.txt filename prompt.
     */
    public ConfigExportCommand(Configuration[] configs, String exportType)
    {
        this.configs = configs;
        this.exportType = exportType;

        if ("EXPORT_SYS".equals(exportType))
        {
            fileNamePrompt = new Prompt(exportMessage, "Enter File Name (*.sys): ");
        }
        else if ("EXPORT_TXT".equals(exportType))
        {
            fileNamePrompt = new Prompt(exportMessage, "Enter File Name (*.txt): ");
        }
        else
        {
            fileNamePrompt = new Prompt(exportMessage, "Enter File Name (*.txt): ");
        }
        overwritePrompt = new Prompt(fileExistMessage, "Confirm Overwrite (Y/N): ");
    }

    public ActionResult export()
    {
        try
        {
            Configuration config = configs[0];

            // A null or empty configuration ends the export with notFound before any prompt is
            // shown.
            if (config == null)
            {
                System.out.println("Current Configuration NOT Found");
                return notFound;
            }

            if (config.isEmpty())
            {
                System.out.println("Current Configuration NOT Found");
                return notFound;
            }

            String fileName;

            do
            {

                fileNamePrompt.show();
                fileName = fileNamePrompt.readInput();

                // An empty filename ends the export with failure, and nothing is written.
                if ("".equals(fileName))
                {
                    System.out.println("Current Configuration NOT Found");
                    System.out.println("");
                    return failure;
                }

                File file = new File(fileName);

                // Only an existing file needs confirmation. The answer is upper-cased, so y or Y
                // continues; anything else, including an empty answer, returns failure without
                // writing.
                if (file.exists())
                {
                    overwritePrompt.show();
                    if (!overwritePrompt.readInput().toUpperCase().equals("Y"))
                    {
                        System.out.println("No file exported");
                        System.out.println("");
                        return failure;
                    }
                }

                // The write helper's boolean picks between success and failure, so with either of
                // these export types each pass of the loop ends in a return.
                if ("EXPORT_SYS".equals(exportType))
                {
                    boolean isSuccess = ConfigFileUtil.writeSysFile(config.getContent(), fileName);

                    if (isSuccess)
                    {
                        System.out.println("Current Configuration exported as system file");
                        // A relative name is shown resolved against the process's working
                        // directory.
                        System.out.println("File Path: " + file.getAbsolutePath());
                        System.out.println("");
                        return success;
                    }
                    else
                    {
                        System.out.println("Failed to export file to " + fileName);
                        System.out.println("Please try again or use another filename");
                        System.out.println("");
                        return failure;
                    }
                }
                else if ("EXPORT_TXT".equals(exportType))
                {
                    boolean isSuccess = ConfigFileUtil.writeReport(config.getContent(), fileName);

                    if (isSuccess)
                    {
                        System.out.println("SUCCESS!");
                        System.out
                            .println("Current Configuration exported as plain text file" + fileName);
                        System.out.println("File Path: " + file.getAbsolutePath());
                        System.out.println("");
                        return success;
                    }
                    else
                    {
                        System.out.println("Failed to export file to " + fileName);
                        System.out.println("Please try again or use another filename");
                        System.out.println("");
                        return failure;
                    }
                }
            }
            while (true);

        }
        catch (IOException ex)
        {
            System.out.println("");
            System.out.println("IO Exception raised when exporting configuration to file");
            ex.printStackTrace();
            System.out.println("");
            System.out.println("Exit Utility");

            // An IOException from prompting or writing returns null rather than one of the three
            // results, so callers must handle null.
            return null;
        }

    }
}

/*
 * Shows the numbered main menu and maps the user's choice to one of eight ActionResult fields.
 * Invalid choices print a notice and redisplay the menu. Quitting first uploads the profile with
 * the name and password from the user settings; an upload failure is printed as a stack trace and
 * does not stop the exit. An IOException while reading the choice prints its message and makes
 * execute return null instead of any option.
 */
package com.ixdaria.client;

import java.io.IOException;

/**
 * Main menu that lists various options that the users can choose.
 */
class MainMenu extends ConsoleInput
{
    public final ActionResult listOption = new ActionResult(this);

    public final ActionResult passwordOption = new ActionResult(this);

    public final ActionResult networkOption = new ActionResult(this);

    public final ActionResult scheduledBackupOption = new ActionResult(this);

    public final ActionResult maskToggleOption = new ActionResult(this);

    public final ActionResult reportOption = new ActionResult(this);

    public final ActionResult languageOption = new ActionResult(this);

    public final ActionResult quitOption = new ActionResult(this);

    /**
     * The first two strings are the header and its underline; the numbers shown in the items must
     * stay in step with the string comparisons in execute.
     */
    private static final String[] MENU_ITEMS = new String[]{"Main Menu:", "----------",
                                                            "\t(1). List Backup Setting",
                                                            "\t(2). Change Password",
                                                            "\t(3). Change Network Setting",
                                                            "\t(4). Change run scheduled backup setting",
                                                            "\t(5). Toggle Masked Field (Password, Encryption Key)",
                                                            "\t(6). Generate Configuration Report (text format)",
                                                            "\t(7). Change Language",
                                                            "\t(8). Quit"};

    private ConsolePrompt menuPrompt = new ConsolePrompt(MENU_ITEMS, "Your Choice: ");

    private ClientContext configurator;

    public MainMenu(ClientContext configurator)
    {
        this.configurator = configurator;
    }

    public ActionResult execute()
    {
        try
        {
            while (true)
            {
                System.out.println("");
                menuPrompt.displayMenu();
                String choice = menuPrompt.readSelection();
                System.out.println("");
                // Only the strings "1" to "8" return, and every choice except 8 returns its field
                // with no further action.
                if ("1".equals(choice))
                    return listOption;
                else if ("2".equals(choice))
                    return passwordOption;
                else if ("3".equals(choice))
                    return networkOption;
                else if ("4".equals(choice))
                    return scheduledBackupOption;
                else if ("5".equals(choice))
                    return maskToggleOption;
                else if ("6".equals(choice))
                    return reportOption;
                else if ("7".equals(choice))
                    return languageOption;
                else if ("8".equals(choice))
                {
                    // The credentials are read from user settings at quit time, so a password
                    // changed earlier in the session by ChangePasswordTask is the one used for
                    // this upload.
                    String userName = this.configurator.getUserSettings().getName();
                    String password = this.configurator.getUserSettings().getPassword();

                    ProfileUploader uploader =
                                    new ProfileUploader(this.configurator, userName, password);
                    try
                    {
                        uploader.uploadProfile();
                    }
                    catch (Exception ioe)
                    {
                        ioe.printStackTrace();
                    }
                    System.out.println("Exit Configurator Utility");
                    return quitOption;
                }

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
        // Reached only after an IOException from the menu prompt; null matches none of the option
        // fields.
        return null;
    }
}

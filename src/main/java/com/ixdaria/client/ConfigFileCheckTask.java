/*
 * Checks whether the server profile's config file exists and returns successResult if it does;
 * otherwise it prints the directory where a new file should be created and returns failureResult.
 */
package com.ixdaria.client;

import java.io.File;

class ConfigFileCheckTask extends ConsoleInput {

    public final ActionResult successResult = new ActionResult(this);

    public final ActionResult failureResult = new ActionResult(this);

    private ClientContext configurator;

    public ConfigFileCheckTask(ClientContext configurator) {
        this.configurator = configurator;
    }

    public ActionResult execute() {
        ProfileConfigFile config = configurator.getServerProfile();
        File configFile = config.getFile();

        if (configFile.exists())
            return successResult;

        System.out.println("User Configuration file not found");
        System.out.println("Create a new Configuration file at directory");
        // The containing directory is shown rather than the file path itself.
        System.out.println("[" + configFile.getParentFile().getAbsolutePath() + "]");
        System.out.println("");
        return failureResult;
    }
}

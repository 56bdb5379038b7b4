/*
 * Exports the server profile's config as a text report through a ConfigExportCommand created with
 * the "EXPORT_TXT" type.
 */
package com.ixdaria.client;

public class ExportTextReportTask extends ConsoleInput
{
    public final ActionResult successResult = new ActionResult(this);

    private ClientContext configurator;

    private ConfigExportCommand exporter;

    private ProfileSettings[] configs;

    public ExportTextReportTask(ClientContext configurator)
    {
        this.configurator = configurator;

        // The one-slot array is shared with the exporter at construction; execute fills slot 0
        // just before each export, so the exporter sees a freshly loaded config.
        this.configs = new ProfileSettings[1];
        this.exporter = new ConfigExportCommand(this.configs, "EXPORT_TXT");
    }

    public void setCallbacks(ActionResult aResult, ActionListener aNext)
    {
        super.setCallbacks(aResult, aNext);

        // All three exporter outcomes are routed to the same next listener.
        this.exporter.addListener(this.exporter.success, aNext);
        this.exporter.addListener(this.exporter.failure, aNext);
        this.exporter.addListener(this.exporter.notFound, aNext);
    }

    public ActionResult execute()
    {
        ProfileConfigFile config = this.configurator.getServerProfile();

        this.configs[0] = new ProfileSettings(ConfigFileUtil.loadConfig(config.getFile().getAbsolutePath()));

        return this.exporter.export();
    }
}

/*
 * Wires the configurator's console steps into a graph by mapping each step's result objects to the
 * next step, then starts at the configuration-file check. A successful check leads to the profile
 * update step and a failed one to the first-time wizard, and both go on to the encryption key
 * task. Each main menu option leads to its task, and every task target wired here returns to the
 * main menu. The one-element maskState array is passed to both the report task and the toggle
 * step, so a toggle is seen by the next report.
 */
package com.ixdaria.client;

/**
 * Builds the configurator's console flow: configuration check and login,
 * encryption key, then the main menu and its options.
 */
public class ProfileUpdateFlow extends WizardFlow
{
  /**
   * An array rather than a Boolean field, so every step holding it shares one mutable slot.
   */
  private Boolean[] maskState = new Boolean[1];
  
  public ProfileUpdateFlow(ClientContext context)
  {
    // Initialize mask state
    maskState[0] = new Boolean(false);

    ConfigFileCheckTask configFileCheck = new ConfigFileCheckTask(context);
    FirstTimeConfigWizard firstTimeWizard = new FirstTimeConfigWizard(context);
    ProfileUpdateStep updateStep = new ProfileUpdateStep(context);
    EncryptionKeyTask encryptionKey = new EncryptionKeyTask(context);
    MainMenu mainMenu = new MainMenu(context);
    ChangePasswordTask changePassword = new ChangePasswordTask(context);
    NetworkSettingTask networkSetting = new NetworkSettingTask(context);
    RunScheduledBackupTask runScheduled = new RunScheduledBackupTask(context);
    ConfigReportTask configReport = new ConfigReportTask(context, maskState);
    MaskToggleStep maskToggle = new MaskToggleStep(maskState);
    ExportTextReportTask exportReport = new ExportTextReportTask(context);
    LanguageMenu languageMenu = new LanguageMenu(context);

    configFileCheck.setCallbacks(configFileCheck.successResult, updateStep);
    configFileCheck.setCallbacks(configFileCheck.failureResult, firstTimeWizard);

    updateStep.setCallbacks(updateStep.successResult, encryptionKey);
    // Failure of the login-based steps is wired to null rather than to another step.
    updateStep.setCallbacks(updateStep.failureResult, null);

    firstTimeWizard.setCallbacks(firstTimeWizard.successResult, encryptionKey);
    firstTimeWizard.setCallbacks(firstTimeWizard.failureResult, null);

    // successResult leads back to this same task, and only failureResult moves on to the main
    // menu.
    encryptionKey.setCallbacks(encryptionKey.successResult, encryptionKey);
    encryptionKey.setCallbacks(encryptionKey.failureResult, mainMenu);

    mainMenu.setCallbacks(mainMenu.listOption, configReport);
    mainMenu.setCallbacks(mainMenu.passwordOption, changePassword);
    mainMenu.setCallbacks(mainMenu.networkOption, networkSetting);
    mainMenu.setCallbacks(mainMenu.scheduledBackupOption, runScheduled);
    mainMenu.setCallbacks(mainMenu.maskToggleOption, maskToggle);
    mainMenu.setCallbacks(mainMenu.reportOption, exportReport);
    mainMenu.setCallbacks(mainMenu.languageOption, languageMenu);
    mainMenu.setCallbacks(mainMenu.quitOption, null);

    changePassword.setCallbacks(changePassword.failureResult, mainMenu);
    changePassword.setCallbacks(changePassword.successResult, mainMenu);

    networkSetting.setCallbacks(networkSetting.failureResult, mainMenu);
    networkSetting.setCallbacks(networkSetting.successResult, mainMenu);

    runScheduled.setCallbacks(runScheduled.successResult, mainMenu);
    runScheduled.setCallbacks(runScheduled.failureResult, mainMenu);

    configReport.setCallbacks(configReport.successResult, mainMenu);
    configReport.setCallbacks(configReport.failureResult, mainMenu);

    maskToggle.setCallbacks(maskToggle.unmaskedNext, mainMenu);
    maskToggle.setCallbacks(maskToggle.maskedNext, mainMenu);

    // Only successResult is wired for the export step.
    exportReport.setCallbacks(exportReport.successResult, mainMenu);

    languageMenu.setCallbacks(languageMenu.errorResult, mainMenu);
    languageMenu.setCallbacks(languageMenu.keepResult, mainMenu);

    start(configFileCheck);
  }
}

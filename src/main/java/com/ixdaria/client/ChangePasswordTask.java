/*
 * Changes the account password from the console. The old password is checked against the server
 * profile, and the new one is read twice and must match. The profile is then uploaded and the
 * local config saved. Any exception from profile lookup, input or upload is printed by execute,
 * which then returns failureResult.
 */
package com.ixdaria.client;

import java.io.IOException;

/**
 * Wizard that controls the workflow of changing user password.
 */
class ChangePasswordTask extends ConsoleInput {
    public final ActionResult successResult = new ActionResult(this);

    public final ActionResult failureResult = new ActionResult(this);

    private ClientContext configurator;

    public ChangePasswordTask(ClientContext configurator) {
        this.configurator = configurator;
    }

    public ActionResult execute() {
        try {
            ProfileConfigFile sysConfig = configurator.getServerProfile();
            return changePassword(sysConfig);
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
        return this.failureResult;
    }

    private ActionResult changePassword(ProfileConfigFile config) throws IOException {

        // The comparison is exact and case-sensitive against the stored password, and a mismatch
        // returns before any new password is read.
        String oldPassword = new PasswordInput("Enter Old Password: ").readPassword();
        if (!oldPassword.equals(config.getPassword())) {
            System.out.println("");
            System.out.println("Old password is incorrect !");
            System.out.println("");
            return this.failureResult;
        }
        String password = new PasswordInput("Enter New Password: ").readPassword();
        String confirmedPassword = new PasswordInput("Re-Enter New Password: ").readPassword();
        if (!password.equals(confirmedPassword)) {
            System.out.println("");
            System.out.println("Both passwords do not match !");
            System.out.println("");
            return this.failureResult;
        }

        // The uploader receives the old password, while user settings already hold the new one
        // when uploadProfile runs. The local config is updated and saved only after the upload
        // returns without throwing.
        ProfileUploader uploader = new ProfileUploader(this.configurator, config.getId(), oldPassword);
        this.configurator.getUserSettings().setPassword(password);
        uploader.uploadProfile();

        config.setPassword(password);
        config.save();
        System.out.println("");
        System.out.println("Your password is updated !");
        return this.successResult;
    }

}

/*
 * Console step that asks for a login name and password, logs in to the backup server to download
 * the user's profile, and saves it. execute runs collectCredentials, verifyAccount and
 * reportSuccess in that order and turns any failure into a printed message and failureResult.
 * verifyAccount may first try a different host for free-server accounts, and login maps each known
 * server or IO exception to a user-facing message.
 */
package com.ixdaria.client;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Collect and save user profile.
 * 
 */
class ProfileUpdateStep extends ConsoleInput
{
  public final ActionResult successResult = new ActionResult(this);
  public final ActionResult failureResult = new ActionResult(this);
  public static final String lineSeparator = System.getProperty("line.separator");
  protected ClientContext context;

  public ProfileUpdateStep(ClientContext context)
  {
    super();
    this.context = context;
  }

  public ActionResult execute()
  {
    // All helpers read and change this same profile object taken from the context.
    ProfileConfigFile profileConfig = context.getServerProfile();

    try
    {
      collectCredentials(profileConfig);
      verifyAccount();
      reportSuccess(profileConfig);

      return successResult;
    } catch (Throwable exp)
    {
      System.out.println(lineSeparator + exp.getMessage());
      System.out.println(lineSeparator + "Exit Configurator Utility");

      return failureResult;
    }
  }

  protected void reportSuccess(ProfileConfigFile profileConfig)
  {
    System.out.println("Your profile has been downloaded and updated.");
  }

  protected void verifyAccount()
  {
    ProfileConfigFile profileConfig = context.getServerProfile();

    System.out.println(lineSeparator + lineSeparator
        + "Please wait while verifying user account with server...");

    String originalHostname = null;

    // For a free-server account, tries logging in against the fixed host first; if that works and
    // the user answers yes, the profile keeps that host, is saved, and the method returns.
    if (ServerGuard.isFreeServer())
    {
      originalHostname = profileConfig.getHost();

      // Force login to paid server to detect if user has already upgraded
      // the account
      profileConfig.setHost("backup.example");

      try
      {
        login();

        if (readYesNo("Upgrade to Paid Example(TM) Online Backup ? (Y)es or (N)o : "))
        {
          // User wants to move to the paid server: keep the new host name
          // and the current login info
          profileConfig.save();
          return;
        }
      } catch (Throwable exp)
      {
        // A failed trial login is ignored, so the original host is restored and used below.
        ; // Continue on failure
      }

      // User keeps the account on the free server: restore the original host name
      profileConfig.setHost(originalHostname);
    }

    // Reached for every account not on the free server, and for free accounts after a failed trial
    // or a no answer; this login saves the profile again with the restored host.
    login();
  }

  private void login()
  {
    try
    {
      ProfileConfigFile profileConfig = context.getServerProfile();
      ProfileFetcher fetcher;

      try
      {
        // On return the fetched settings are read from the context rather than from the fetcher.
        fetcher = new ProfileFetcher(context, "USER_LOGIN");
        fetcher.fetchProfile();

        Profile profile = context.getUserSettings();

        if (profile == null)
        {
          throw new Exception("Error updating system data.");
        }

        // Account name must be the same as login name
        // Otherwise, we assume the account is deleted.
        String loginName = profileConfig.getId();

        // The login counts as removed when the fetched name differs from the login name, or when
        // both name and password are the literal USER-REMOVED.
        if (!loginName.equals(profile.getName())
            || ("USER-REMOVED".equals(profile.getName()) && "USER-REMOVED".equals(profile
                .getPassword())))
        {
          throw new Exception("Your account (" + loginName + ") has been removed from server ("
              + profileConfig.getHost() + ")." + lineSeparator
              + "Please contact the customer support of your service provider.");
        }

        // Saving and adding to the home list happen only after both checks pass.
        profileConfig.save();
        ProfileFetcher.addToHomeList(context);

      } catch (ClientTypeIncorrectException exp)
      {
        throw new Exception("The backup client is of wrong type.");
      } catch (LoginIncorrectLockWarningException exp)
      {
        throw new Exception(
            "Password incorrect! Account will be locked after 3 consecutive incorrect login attempts.");
      } catch (PasswordIncorrectException exp)
      {
        throw new Exception("The password is incorrect.");
      } catch (UserNotExistException exp)
      {
        throw new Exception("The specified account does not exist.");
      } catch (UserSuspendedException exp)
      {
        throw new Exception("Account suspended.");
      } catch (UserLockedException exp)
      {
        throw new Exception("Account locked. Please contact your backup service provider.");
      } catch (ServerStoppedException exp)
      {
        throw new Exception("Backup server is stopped.");
      } catch (NotSupportedOsException exp)
      {
        throw new Exception("This client only run on Windows or Mac OS X.");
      } catch (FileNotFoundException exp)
      {
        // This catch must stay before the IOException catch, since FileNotFoundException is its
        // subclass.
        throw new Exception("Failed to updated local profile files." + lineSeparator
            + "Please grant write permission to files in directory: "
            + profileConfig.getFile().getParent());
      } catch (IOException exp)
      {
        throw new Exception("Can't connect to Backup Server!");
      } catch (Throwable exp)
      {
        // Also receives the exceptions thrown by the checks above, so their messages reach the
        // user prefixed with the login reason text.
        throw new Exception("Exception raised during login," + lineSeparator + "reason: "
            + exp.getMessage());
      }
    } catch (Throwable exp)
    {
      // sneakyThrow lets the checked Exception leave a method that has no throws clause.
      throw sneakyThrow(exp);
    }
  }

  /**
   * Collects the login name and password into the profile.
   */
  protected void collectCredentials(ProfileConfigFile profile) throws IOException
  {
    promptCredentials(profile);
  }

  protected void promptCredentials(ProfileConfigFile profile) throws IOException
  {
    profile.setId(readRequired("Login Name"));
    // The password is trimmed of surrounding whitespace before it is stored.
    profile.setPassword(new PasswordInput("Password: ").readPassword().trim());
  }

  // Rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // The cast to T is unchecked and erased, so the original throwable is thrown unchanged; at the
    // call site T is inferred as RuntimeException, and the method never returns normally.
    throw (T) thrown;
  }
}

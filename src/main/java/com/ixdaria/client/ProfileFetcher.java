package com.ixdaria.client;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;

import com.ixdaria.obx.cxp.RdrObc;
import com.ixdaria.obx.cxp.RdrObc$FailedToGetHostException;
import com.ixdaria.obx.cxp.RdrObc$FreeTrialDisabledException;
import com.ixdaria.obx.cxp.RdrObc$NoSuchUserException;

/**
 * Logs in to the backup server and downloads the user's profile.
 */
public class ProfileFetcher
{
	protected ClientContext context;
	protected String actionType;

	public ProfileFetcher(ClientContext context, String actionType)
	{
		this.context = context;
		this.actionType = actionType;
	}

	/**
	 * Logs in with the login name and password of the profile, applies the user settings the server
	 * answers and keeps them in the local profile file. The login errors the server names are raised as
	 * their exceptions.
	 */
	public void fetchProfile() throws LoginException, XmlParseException, IOException, RdrObc$NoSuchUserException,
		RdrObc$FreeTrialDisabledException, RdrObc$FailedToGetHostException
	{
		ProfileConfigFile profileConfig = context.getServerProfile();
		// This must come first: it points the context at the server to ask, and GetProfileRequest
		// is then given that context.
		locateServer(profileConfig.getId());

		InputStream in = new GetProfileRequest(context, profileConfig.getId(), profileConfig.getPassword(), actionType).open();
		// A null stream is raised as UnableToConnectException.
		if (in == null)
		{
			throw new UnableToConnectException("No backup server");
		}

		BackupUser user;
		try
		{
			user = new BackupUser(context, in);
		}
		finally
		{
			// The stream is closed whether or not BackupUser can parse it.
			in.close();
		}

		// The context takes the settings before anything is written. mkdirs creates the profile
		// folder on first use and changes nothing if the folder exists.
		context.applySettings(user);
		context.getProfileFile().getParentFile().mkdirs();
		user.save(context.getProfileFile());
		profileConfig.applyConfigRecord(user);
	}

	/**
	 * Points the context at the server of the profile (host, protocol and proxies may have changed). When
	 * that is the redirector, asks it which server holds the account and points the context there.
	 */
	private void locateServer(String loginName) throws IOException, RdrObc$NoSuchUserException,
		RdrObc$FreeTrialDisabledException, RdrObc$FailedToGetHostException
	{
		// Without a redirector, this rebuilt endpoint is where the profile is fetched from.
		context.setServerEndpoint(context.buildEndpoint());
		if (!ServerGuard.isRdrServer())
		{
			return;
		}

		InputStream in = new LocateServerRequest(context, loginName).open();
		RdrObc rdrObc;
		try
		{
			rdrObc = RdrObc.getNewInstance2(in);
		}
		finally
		{
			in.close();
		}
		// A reply that yields no RdrObc is reported as a failure to get a host.
		if (rdrObc == null)
		{
			throw new RdrObc$FailedToGetHostException();
		}

		// The redirector's answer is kept in ServerGuard before the context is pointed at the host
		// it names. The port is passed as text.
		ServerGuard.setRdrObc(rdrObc);
		context.setServerEndpoint(new ServerAddress(rdrObc.getProtocol(), rdrObc.getHostname(), Long.toString(rdrObc.getPort())));
	}

	/**
	 * Adds the user's data path, once, to the list of user homes in the install path. A failure to write
	 * the list does not stop the login.
	 */
	public static void addToHomeList(ClientContext context)
	{
		// home.txt holds one data path per line.
		File homeList = new File(context.getInstallPath(), "home.txt");
		String home = context.getDataPath().getAbsolutePath();

		try
		{
			if (homeList.exists())
			{
				BufferedReader reader = new BufferedReader(new FileReader(homeList));
				try
				{
					String line;
					while ((line = reader.readLine()) != null)
					{
						// Lines are compared after trimming, so surrounding spaces still match and
						// a path already listed is not added again.
						if (home.equals(line.trim()))
						{
							return;
						}
					}
				}
				finally
				{
					reader.close();
				}
			}

			// Opening with true appends, so the homes already listed are kept.
			Writer writer = new FileWriter(homeList, true);
			try
			{
				writer.write(home + System.getProperty("line.separator"));
			}
			finally
			{
				writer.close();
			}
		}
		catch (IOException e)
		{
			System.out.println("[ProfileFetcher.addToHomeList] " + e.getMessage());
		}
	}
}

package com.ixdaria.client;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sends the user's profile back to the backup server.
 */
public class ProfileUploader
{
	protected ClientContext context;
	protected String loginName;
	protected String password;

	public ProfileUploader(ClientContext context, String loginName, String password)
	{
		this.context = context;
		this.loginName = loginName;
		this.password = password;
	}

	/**
	 * Uploads the user settings, authenticated with the login name and password given.
	 * 
	 * @throws IOException with the server's message when it refuses the profile
	 */
	public void uploadProfile() throws IOException
	{
		BackupUser user = context.getUserSettings();
		if (user == null)
		{
			throw new IOException("No user profile to upload");
		}

		// a server named by the redirector stays; the connection is made anew with the current network settings
		context.setServerEndpoint(ServerGuard.isRdrServer() ? context.getServerEndpoint() : context.buildEndpoint());

		InputStream in = new SetProfileRequest(context, loginName, password, user.toXmlString().getBytes("UTF8"), false).open();
		if (in == null)
		{
			throw new UnableToConnectException("No backup server");
		}

		Reply reply;
		try
		{
			reply = Reply.parse(in);
		}
		finally
		{
			in.close();
		}

		if (!(reply instanceof OkReply))
		{
			throw new IOException(reply.toString());
		}
	}
}

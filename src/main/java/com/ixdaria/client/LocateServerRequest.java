/*
 * Request to the locate endpoint for a login name, sent with an empty password and a client type
 * code; its reply is read through a 4096-byte buffer.
 */
package com.ixdaria.client;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LocateServerRequest extends ServerRequest
{
	protected String clientType;

	public LocateServerRequest(ProfileConfigFile profileConfigFile, String loginName, String clientType)
	{
		super(loginName, "", profileConfigFile);

		this.clientType = clientType;
	}

	public LocateServerRequest(ClientContext context, String loginName)
	{
		// The client type is "O" when context.isObm() is true, otherwise "A".
		this(context.getServerProfile(), loginName, context.isObm() ? "O" : "A");
	}

	public InputStream open() throws IOException
	{
		return new BufferedInputStream(super.open(), 4096);
	}

	public String getEndpoint()
	{
		// The inherited loginName is URL-encoded and sent twice, once as "u" and once as
		// "LoginName".
		return new StringBuffer().append("/rdr/obc/locateObsr.obc").append("?u=").append(UrlUtil.encode(loginName)).append('&').append("LoginName").append('=').append(UrlUtil.encode(loginName)).append('&').append("BACKUP_CLIENT_TYPE").append('=').append(UrlUtil.encode(clientType)).toString();
	}
}

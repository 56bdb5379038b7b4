/*
 * Server request for a user's profile, authenticated by username and password, with an ACTION_TYPE
 * parameter added only when one is given.
 */
package com.ixdaria.client;

public class GetProfileRequest extends ServerRequest
{
	public GetProfileRequest(ClientContext context, String username, String password)
	{
		this(context, username, password, null);
	}

	public GetProfileRequest(ClientContext context, String username, String password, String actionType)
	{
		super(username, password, context);

		if (actionType != null)
			addString("ACTION_TYPE", actionType);
	}

	public String getEndpoint()
	{
		return buildUrl("GetProfile");
	}
}

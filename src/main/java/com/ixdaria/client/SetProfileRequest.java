/*
 * Request that posts the login data, the OTHERS bytes and a Y or N report flag to the SetProfile
 * page URL built by buildUrl.
 */
package com.ixdaria.client;

public class SetProfileRequest extends ServerRequest
{
    public SetProfileRequest(final ClientContext profile, final String loginName,
                             final String password, final byte[] others, final boolean sendReport)
    {
        super(loginName,password,profile);
        addBytes("OTHERS", others);
        addString("SEND_REPORT", sendReport?"Y":"N");
    }

    public String getEndpoint()
    {
        return buildUrl("SetProfile");
    }
}

/*
 * An IOException for a failed connection whose message starts with the "[Http.UnableToConnectExpt]
 * " prefix; the two-argument form attaches the root exception through HttpClient.chainCause.
 */
package com.ixdaria.client;

import java.io.IOException;

public class UnableToConnectException extends IOException
{
    public UnableToConnectException()
    {
        this("[Http.UnableToConnectExpt] Unknown exception");
    }

    public UnableToConnectException(String reason)
    {
        super("[Http.UnableToConnectExpt] " + reason);
    }

    public UnableToConnectException(String reason, Exception root)
    {
        super("[Http.UnableToConnectExpt] " + reason);
        HttpClient.chainCause(this, root);
    }
}

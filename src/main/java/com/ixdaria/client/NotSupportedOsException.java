package com.ixdaria.client;

/**
 * This exception is thrown when the operating system is not supported.
 */
public class NotSupportedOsException extends LoginException
{
    public NotSupportedOsException()
    {
        // Default text comes from the shared LoginException resources under "ACB_NOT_SUPPORT_OS".
        this(LoginException.getMessages().getMessage("ACB_NOT_SUPPORT_OS"));
    }
    
    public NotSupportedOsException(String message)
    {
        super(message);
    }
    
    public NotSupportedOsException(String message, Throwable cause)
    {
        super(message, cause);
    }
}

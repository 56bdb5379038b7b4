/*
 * Login failure exception with a default message taken from the shared core resources.
 */
package com.ixdaria.client;

public class LoginException extends Exception
{
    private static CoreResources messages = ClientContext.getCoreResources();
    
    public LoginException()
    {
        super(messages.getMessage("LOGIN_ERROR_UNSPECIFIED_EXCEPTION"));
    }
    
    public LoginException(String message)
    {
        super(message);
    }
    
    public LoginException(String message, Throwable cause)
    {
        // The cause's message is folded into the text instead of being kept as the cause, so cause
        // must be non-null.
        super(message + " " + cause.getMessage());
    }
    
    static CoreResources getMessages()
    {
        return messages;
    }
}

package com.ixdaria.client;

/**
 * LoginException subtype whose no-argument constructor loads its text from message key
 * LOGIN_ERROR_USER_QUOTA_EXCEEDED; the others pass message and cause through.
 */
public class UserQuotaExceededException extends LoginException
{
  public UserQuotaExceededException()
  {
    this( getMessages().getMessage( "LOGIN_ERROR_USER_QUOTA_EXCEEDED" ) );
  }
  public UserQuotaExceededException( String msg )
  {
    super( msg );
  }
  public UserQuotaExceededException( String msg, Throwable cause )
  {
    super( msg, cause );
  }
}

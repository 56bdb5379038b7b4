package com.ixdaria.client;

/**
 * LoginException subtype whose no-argument constructor reads its text from message key
 * USER_SUSPENDED.
 */
public class UserSuspendedException extends LoginException
{
  public UserSuspendedException()
  {
    this( getMessages().getMessage( "USER_SUSPENDED" ) );
  }
  public UserSuspendedException( String msg )
  {
    super( msg );
  }
  public UserSuspendedException( String msg, Throwable cause )
  {
    super( msg, cause );
  }
}

package com.ixdaria.client;

/**
 * LoginException subtype whose no-argument constructor reads its text from message key
 * USER_LOCKED.
 */
public class UserLockedException extends LoginException
{
  public UserLockedException()
  {
    this( getMessages().getMessage( "USER_LOCKED" ) );
  }
  public UserLockedException( String msg )
  {
    super( msg );
  }
  public UserLockedException( String msg, Throwable cause )
  {
    super( msg, cause );
  }
}

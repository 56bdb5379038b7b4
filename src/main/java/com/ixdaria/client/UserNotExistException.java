package com.ixdaria.client;

/**
 * LoginException subtype whose no-argument constructor reads its text from message key
 * USER_NOT_EXIST.
 */
public class UserNotExistException extends LoginException
{
  public UserNotExistException()
  {
    this( getMessages().getMessage( "USER_NOT_EXIST" ) );
  }
  public UserNotExistException( String msg )
  {
    super( msg );
  }
  public UserNotExistException( String msg, Throwable cause )
  {
    super( msg, cause );
  }
}

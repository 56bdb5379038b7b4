package com.ixdaria.client;

/**
 * LoginException subtype whose no-argument constructor reads its text from message key
 * SERVER_STOPPED.
 */
public class ServerStoppedException extends LoginException
{
  public ServerStoppedException()
  {
    this( getMessages().getMessage( "SERVER_STOPPED" ) );
  }
  public ServerStoppedException( String msg )
  {
    super( msg );
  }
  public ServerStoppedException( String msg, Throwable cause )
  {
    super( msg, cause );
  }
}

/*
 * LoginException subtype whose no-argument constructor loads its text from message key
 * CLIENT_TYPE_INCORRECT; the other constructors hand message and cause to the superclass.
 */
package com.ixdaria.client;

public class ClientTypeIncorrectException extends LoginException
{
  public ClientTypeIncorrectException()
  {
    this( getMessages().getMessage( "CLIENT_TYPE_INCORRECT" ) );
  }
  public ClientTypeIncorrectException( String msg )
  {
    super( msg );
  }
  public ClientTypeIncorrectException( String msg, Throwable cause )
  {
    super( msg, cause );
  }
}

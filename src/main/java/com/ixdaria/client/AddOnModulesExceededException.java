/*
 * LoginException subtype whose no-argument constructor loads its text from message key
 * LOGIN_ERROR_ADD_ON_MODULES_EXCEEDED; the other constructors pass message and cause upward.
 */
package com.ixdaria.client;

public class AddOnModulesExceededException extends LoginException
{
  public AddOnModulesExceededException()
  {
    this( getMessages().getMessage( "LOGIN_ERROR_ADD_ON_MODULES_EXCEEDED" ) );
  }
  public AddOnModulesExceededException( String msg )
  {
    super( msg );
  }
  public AddOnModulesExceededException( String msg, Throwable cause )
  {
    super( msg, cause );
  }
}

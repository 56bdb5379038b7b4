package com.ixdaria.client;

/**
 * LoginException subtype, itself extended by LoginIncorrectLockWarningException; the no-argument
 * constructor loads its text from key PASSWORD_INCORRECT.
 */
public class PasswordIncorrectException extends LoginException
{
  public PasswordIncorrectException()
  {
    this( getMessages().getMessage( "PASSWORD_INCORRECT" ) );
  }
  public PasswordIncorrectException( String msg )
  {
    super( msg );
  }
  public PasswordIncorrectException( String msg, Throwable cause )
  {
    super( msg, cause );
  }
}

package com.ixdaria.client;

/**
 * Extends PasswordIncorrectException, so a handler catching password failures also catches this;
 * the no-argument constructor loads text from key LOGIN_INCORRECT_LOCK_WARNING.
 */
public class LoginIncorrectLockWarningException extends PasswordIncorrectException
{
  public LoginIncorrectLockWarningException()
  {
    this( getMessages().getMessage( "LOGIN_INCORRECT_LOCK_WARNING" ) );
  }
  public LoginIncorrectLockWarningException( String msg )
  {
    super( msg );
  }
  public LoginIncorrectLockWarningException( String msg, Throwable cause )
  {
    super( msg, cause );
  }
}

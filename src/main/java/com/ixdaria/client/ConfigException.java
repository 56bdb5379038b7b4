package com.ixdaria.client;

/**
 * The report exception class for reporting errors when processing ConfigFile
 */
public class ConfigException extends Exception
{

  public ConfigException()
  {
    super();
  }

  /**
   * Carries a message describing the configuration error.
   */
  public ConfigException(String strMsg)
  {
    super(strMsg);
  }

}

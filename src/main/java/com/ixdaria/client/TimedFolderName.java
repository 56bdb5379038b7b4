/*
 * Stores a timestamp pattern, by default year through milliseconds separated by dashes; only
 * subclasses and this package can pass a different one.
 */
package com.ixdaria.client;

public class	TimedFolderName
{
    private static final boolean  debugEnabled = "true".equalsIgnoreCase( System.getProperty( "com.ixdaria.afc.util.TimedFolder.debug" ) );

    private String                  pattern;

    public TimedFolderName()
    {
        this( "yyyy-MM-dd-HH-mm-ss-SSS" );
    }

    protected TimedFolderName( String  _pattern )
    {
        pattern = _pattern;
    }
}

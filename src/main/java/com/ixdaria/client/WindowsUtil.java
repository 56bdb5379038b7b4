/*
 * Splits a registry path at its first backslash into a root key and a subkey name, then passes
 * both to the inherited enumerateKey to fill a RegistryKeyList. findEntry and listNamedEntries
 * filter that list, and isSystemAccount compares the current user's SID with a fixed value.
 */
package com.ixdaria.client;

public
class	WindowsUtil
    extends NativeProbe
{
    private static boolean loaded = false;


    /**
     * To list registry entries of the named key
     *
     * @param	sSubKey		registry entry, such as HKCR\Word.Application\CLSID
     * @return	RegistryKeyList
     *
     */
    public
    RegistryKeyList
    listEntries( String  sSubKey )
    {
        String  sRootKey;
	String  sName;
        int	iSlash;

        // A null or empty key returns a list marked empty without calling enumerateKey.
        if ( sSubKey == null ||
	     "".equals( sSubKey ) )
	{
	    RegistryKeyList  list = new RegistryKeyList();
	    list.markEmpty();
	    return  list;
	}

        // Without a backslash the whole string is the root and the name is empty;
        // HKCR\Word.Application\CLSID splits into HKCR and Word.Application\CLSID.
        if ( ( iSlash = sSubKey.indexOf( '\\' ) ) == -1 )
	{
	    RegistryKeyList  myRKL = new RegistryKeyList();
	    enumerateKey( myRKL, sSubKey, "" );
	    return  myRKL;
	}

	sRootKey = sSubKey.substring( 0, iSlash );
	sName    = sSubKey.substring( iSlash + 1, sSubKey.length() );
	RegistryKeyList  myRKL = new RegistryKeyList();
	enumerateKey( myRKL, sRootKey, sName );
	return  myRKL;
    }

    public
    RegistryEntry
    findEntry( String  sSubKey )
    {
        RegistryKeyList	myList	 = listEntries( sSubKey );
	RegistryEntry   myEntry;

	for ( int  i=0; i<myList.size(); ++i )
	{
	    myEntry = ( RegistryEntry )( myList.elementAt( i ) );
	    // Only an entry whose key path equals the requested key plus a trailing backslash matches;
	    // with no match the result is null.
	    if ( ( sSubKey + "\\" ).equals( myEntry.getKeyPath() ) )
		return  myEntry;
	}

	return	null;
    }

    public
    RegistryKeyList
    listNamedEntries( String  sSubKey )
    {
	RegistryKeyList  myList = listEntries( sSubKey );
	RegistryKeyList  retList = new RegistryKeyList();

	for ( int  i=0; i<myList.size(); ++i )
	    if ( !( "VALUE".equals( (( RegistryEntry )( myList.elementAt( i ) )).getType() ) ) )
		retList.add( myList.elementAt( i ) );
	return  retList;
    }

    // S-1-5-18 is the SID of the LocalSystem account
    public  boolean isSystemAccount()   {   return "S-1-5-18".equals( currentUserSid() ); }
}

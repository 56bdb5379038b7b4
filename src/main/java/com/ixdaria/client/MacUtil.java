/*
 * Splits a directory path into its parent path and final name and hands both, with
 * createParentDirs, to the inherited a.
 */
package com.ixdaria.client;

import java.io.File;

public
class	MacUtil
	extends	MacNative
{
    public
    boolean
    makeDirectory( String  mkdirFullName, boolean  createParentDirs )
    {
	File  fileObj = new File( mkdirFullName );
	return  a( fileObj.getParent(), fileObj.getName(), createParentDirs );
    }
}

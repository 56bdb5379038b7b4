/*
 * Holds either a native file handle number or a Java input stream, whichever constructor was used;
 * the other field keeps its default of 0 or null.
 */
package com.ixdaria.ani.util.nix;

import java.io.InputStream;

public class NixFileHandle {

    public long 		handle 			= 0;
    public InputStream 	stream	 		= null;

    public NixFileHandle(long pHandle) {

        handle = pHandle;
    }

    public NixFileHandle(InputStream pStream) {

        stream = pStream;
    }
}

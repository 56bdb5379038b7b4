/*
 * Routes file checks and changes through a native helper chosen once when the class loads, and
 * falls back to java.io.File when no helper was created. The static initializer tries at most one
 * helper, in the order Windows, then Unix or Linux, then Mac, and a failed load leaves that helper
 * null. getParentPath resolves parents from the path string alone. makeDirectories uses it to
 * create missing ancestors before the leaf. totalSize walks a tree, summing sizes and deleting
 * each entry through deleteFile.
 */
package com.ixdaria.client;

import com.ixdaria.ani.util.nix.NixUtil;

import java.io.File;

public
class	DirUtil
	extends FileUtil
{
    private static NixUtil		nixUtil		= null;
    private static WindowsUtil	windowsUtil	= null;
    private static MacUtil	macUtil		= null;

    /**
     * Throwable is caught, not just Exception, so an error while loading native code leaves the
     * field null instead of failing class initialization; the debug trace is then the only sign of
     * it.
     */
    static
    {
	if ( WindowsUtil.isAvailable &&
	     !skipWindowsUtil )
	{
	    try
	    {
		windowsUtil = new WindowsUtil();
	    } catch ( Throwable tbl )
	    {
		if ( debug )
		{
		    System.out.println( "[info][FileUtil.init] Unable to load WindowsUtil.dll" );
		    tbl.printStackTrace();
		}
	    }
	}
	else if ( SystemInfo.isLinux ||
		  SystemInfo.isUnix )
	{
	    try
	    {
		nixUtil = NixUtil.getInstance();
	    } catch ( Throwable tbl )
	    {
		if ( debug )
		{
		    System.out.println( "[info][FileUtil.init] NixUtil.getInstance() failed" );
		    tbl.printStackTrace();
		}
	    }
	}
	else if ( MacUtil.isMac )
	{
	    try
	    {
		macUtil = new MacUtil();
	    } catch ( Throwable tbl )
	    {
		if ( debug )
		{
		    System.out.println( "[info][FileUtil.init] Unable to load MacUtil" );
		    tbl.printStackTrace();
		}
	    }
	}
    }

    /**
     * Gets size of file or directory, and recursively go thru
     * the whole directory's children
     *
     * and also delete the whole directory tree
     *
     * @param	file	file or directory
     * @return	long	total size of file or directory
     */
    public static
    long
    totalSize( File  file )
    {
	long  total = 0;

	if ( file == null ||
	     !file.exists() )
	{
	    return  total;
	}

	if ( file.isFile() )
	{	// not directory

	    // A file counts toward the total only if its delete succeeds, so a locked 100-byte file
	    // contributes 0.
	    total = file.length();
            if ( deleteFile( file ) )
                return  total;      // return
            return 0L;
	}

	// list() yields null for an unreadable directory, and the loop treats that as no children; the
	// directory is then still passed to deleteFile with its result ignored, so the total can
	// include children of a directory that remains.
	String	fileList[] = file.list();
	for ( int  i=0; fileList!=null && i<fileList.length; ++i )
	{
	    File  child = new File( file, fileList[ i ] );
	    total += totalSize( child );
	}
	deleteFile( file );         // delete
	return  total;              // return
    }

    /**
     * Works on the string alone, without touching the disk, and returns null when there is no
     * parent: a drive root, a bare drive, the UNC prefix, a lone slash, or a name with no
     * separator.
     */
    public static
    String
    getParentPath( String  sFullName )
    {
        final char	sepChar1st	= '\\';
        final char	sepChar2nd	= '/';
        final String    schemaUnc       = "\\\\";

    	if ( sFullName == null ||
	     sFullName.length() == 0 )
	    return  null;

	// For a drive path, D:\Root\Sub gives D:\Root, D:\Root gives D:\ because the backslash is
	// added back to a bare drive, and D:\ gives null; D:/x misses this branch and the last branch
	// gives D:.
	if ( sFullName.length() > 2 &&
	     sFullName.charAt( 1 ) == ':' &&
	     sFullName.charAt( 2 ) == sepChar1st )
	{	// D:\Root

	    final String	rootSuffix = ":" + sepChar1st;
	    if ( sFullName.length() == 3 )
	        return  null;

            int	idx = sFullName.lastIndexOf( sepChar1st );
	    if ( idx == -1 )
		return  null;

	    String  sParent = sFullName.substring( 0, idx );
	    if ( sParent.length() == 2 )
		return  sParent + sepChar1st;
	    return  sParent;
	}
	else if ( sFullName.length() == 2 &&
		  sFullName.charAt( 1 ) == ':' )
	{	// D:
	    return  null;
	}
	else if ( sFullName.length() > 1 &&
                  sFullName.charAt( 0 )  == sepChar1st &&
                  sFullName.charAt( 1 )  == sepChar1st )
        {	// UNC
            // For a UNC path, \\server\share gives \\server, \\server gives the bare \\ prefix
            // since its last backslash is at index 1, and \\ alone gives null.
            if ( sFullName.length() == 2 )
                return  null;

            int	idx = sFullName.lastIndexOf( sepChar1st );
	    if ( idx == 1 )
		return  schemaUnc;
            return  sFullName.substring( 0, idx );
        }
	else if ( sFullName.charAt( 0 )  == sepChar2nd )
	{	// UNIX
	    // /usr/bin gives /usr, /usr gives /, and / gives null.
	    if ( sFullName.length() == 1 )
		return  null;

	    int	idx = sFullName.lastIndexOf( sepChar2nd );
	    if ( idx == 0 )
		return  "/";
	    return  sFullName.substring( 0, idx );
	}
	else
	{
            // The last backslash wins even if a forward slash follows it, so a\b/c gives a.
            final int	idxSep1st = sFullName.lastIndexOf( sepChar1st );
            if ( idxSep1st != -1 )
                return  sFullName.substring( 0, idxSep1st );

            final int	idxSep2nd = sFullName.lastIndexOf( sepChar2nd );
            if ( idxSep2nd != -1 )
                return  sFullName.substring( 0, idxSep2nd );
	}
	return  null;
    }

    public static
    boolean
    fileExists( File  file )
    {
	if ( file == null )
            return  false;

	// A path ending in a backslash, such as a drive root, skips the Windows helper and falls
	// through to the later checks, ending at File.exists when no other helper is set.
	if ( SystemInfo.isWindows )
	    if ( !file.getAbsolutePath().endsWith( "\\" ) )
		if ( windowsUtil != null )
		    return  windowsUtil.isFileExist( file.getAbsolutePath() );

	if ( nixUtil != null )
	    return  nixUtil.isFileExist( file.getAbsolutePath() );

	if ( macUtil != null )
            return  macUtil.b( file.getAbsolutePath() );

	return  file.exists();
    }

    public
    static
    boolean
    renameFile( File  file, File  target )
    {
	// Both arguments must be non-null; the Windows helper is used under the same
	// trailing-backslash rule as fileExists, and otherwise File.renameTo decides.
	if ( SystemInfo.isWindows )
	    if ( !file.getAbsolutePath().endsWith( "\\" ) )
		if ( windowsUtil != null )
		    return  windowsUtil.renameFile( file.getAbsolutePath(),
						    target.getAbsolutePath() );
	return  file.renameTo( target );
    }

    public
    static
    boolean
    isDirectory2( File  file )
    {
	if ( !SystemInfo.isWindows )
	    return  file.isDirectory();

	boolean  ret = file.getAbsolutePath().endsWith( ":\\" );
	if ( ret )
	    return  file.isDirectory();

	ret = file.getAbsolutePath().startsWith( "\\\\" );
	if ( ret )
	{
	    // a UNC server or share root counts as a directory
	    String  parts[] = StringUtil.split(
		file.getAbsolutePath(), File.separator );

	    // \\server\share splits on the separator into "", "", server and share, so a server or
	    // share root, with four parts or fewer, is reported as a directory without asking the
	    // helper; \\server\share\dir has five parts and goes on.
	    if ( parts.length <= 4 )
		return  true;
	}

	if ( windowsUtil != null )
	    return  windowsUtil.isDirectory( file.getAbsolutePath() );

	return  file.isDirectory();
    }

    public
    static
    boolean
    isNotDirectory( File  file )
    {
	return	!isDirectory2( file );
    }

    /**
     * Deletes a file, falling back to the platform helpers
     * when java.io.File.delete() fails.
     *
     * @param	file	file
     * @return	boolean
     */
    public
    static
    boolean
    deleteFile( File  file )
    {
        // File.delete is tried first, and a platform helper only gets a turn on failure and while
        // the file still appears to exist, so a file that vanished meanwhile keeps the false
        // result.
        boolean	ret = file.delete();
        if ( !ret )
        {
            if ( SystemInfo.isWindows )
                if ( windowsUtil != null &&
                     !file.getAbsolutePath().endsWith( "\\" ) &&
                     fileExists( file ) &&
                     isNotDirectory( file ) )
                    ret = windowsUtil.deleteFile( file.getAbsolutePath() );

            if ( macUtil != null &&
                 fileExists( file ) )
            {
                ret = MacUtil.a( file.getAbsolutePath() );
            }

            if ( nixUtil != null &&
                 fileExists( file ) )
            {
                ret = nixUtil.delete( file.getAbsolutePath() );
            }
        }

        return  ret;
    }

    /**
    * Create a directory.  
    *  
    * @param file the file to create the directory.
    * @param createParentDirs indicate whether or not to create the parent directory if necessary.
    *
    * Returns:
    *   true if and only if the directory was created; false otherwise
    *
    */
    public static boolean makeDirectory( File file, boolean createParentDirs )
    {
        boolean ret      = false;
        
        try
        {
            if ( file == null )
                return false;
    
            String sDir = file.getAbsolutePath();
    
            // With the Windows helper loaded, an existing path is not rejected here and
            // createParentDirs is ignored; a path ending in a dot is not tried and yields false,
            // and one trailing backslash is stripped first, so C:\tmp\new\ becomes C:\tmp\new.
            if ( windowsUtil != null )
            {
                if ( !sDir.endsWith( "." ) )
                {
                    if ( sDir.endsWith( "\\" ) )
                        sDir = sDir.substring( 0, sDir.length()-1 );
    
                    ret = windowsUtil.makeDirectory( sDir );
                }
            }
            else
            {
                // On other platforms an existing file or directory yields false, and the
                // java.io.File fallback creates only the last component whatever createParentDirs
                // says.
                if ( fileExists( file ) )
                    return false;
                
                if ( nixUtil != null )
                    ret = nixUtil.mkdir( sDir, createParentDirs );            
                else if ( macUtil != null )
                    ret = macUtil.makeDirectory( sDir, createParentDirs );
                else
                    ret = file.mkdir();
            }
        }
        finally
        {
            // The finally block also logs the early returns, so a null file is reported as failing
            // to create "null".
            if ( debug )
            {
                if ( ret )
                    System.out.println( "[mkdir] \"" + file + "\" was created successfully." );
                else
                    System.out.println( "[mkdir] Failed to create \"" + file + "\"." );
            }
        }
    
        return ret;
    }


    public static boolean createDirectories( File dir ) { return makeDirectories( dir, false ); }


    public static boolean makeDirectories( File file, boolean createParentDirs )
    {
        if ( file == null ||
             fileExists( file ) )
            return  false;

        String  sFullName = file.getAbsolutePath();

        if ( debug )
            System.out.println( "[mkdirs] \"" + sFullName + "\"" );

        // Ancestors are created top-down before the leaf: for /a/b/c with only /a present, /a/b is
        // made first, then /a/b/c. A failed parent is not checked and shows up only as the leaf's
        // makeDirectory failing, and a null parent path returns false at once.
        String  sParentName = getParentPath( sFullName );
        if ( sParentName == null )
        {
            if ( debug )
                System.out.println( "[mkdirs] Parent path of \"" + sFullName + "\" is null." );
            return  false;
        }

        File  parent = new File( sParentName );
        if ( fileExists( parent ) )
        {
            if ( debug )
                System.out.println( "[mkdirs] Parent path \"" + sParentName + "\" exists." );
        } else
        {
            makeDirectories( parent, createParentDirs );
        }
        return  makeDirectory( file, createParentDirs );
    }
}

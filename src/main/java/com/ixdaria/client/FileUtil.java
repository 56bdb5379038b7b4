/*
 * Path and file-type helpers that prefer a native helper over java.io when one has loaded. The
 * static initializer picks at most one helper by platform (the Windows native probe, NixUtil or
 * MacNative) and swallows load failures, leaving that field null. Each query then checks which
 * field is non-null and otherwise falls back to java.io.File. normalizePath is a pure string
 * routine that getFileType also uses to clean Unix link targets.
 */
package com.ixdaria.client;

import com.ixdaria.ani.util.nix.NixFileList;
import com.ixdaria.ani.util.nix.NixUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileUtil
{
    /**
     * Both flags are read once from system properties and are on only when the value is "true", in
     * any letter case.
     */
    protected static final boolean debug = "true".equalsIgnoreCase(System
        .getProperty("com.ixdaria.afc.util.FileUtil.debug"));

    protected static final boolean skipWindowsUtil = "true".equalsIgnoreCase(System
        .getProperty("com.ixdaria.afc.util.FileUtil.skipWinUtil"));

    private static NixUtil nixUtil = null;

    private static NativeProbe windowsUtil = null;

    private static MacNative macUtil = null;

    /**
     * Only one branch of this chain runs, so at most one of the three helper fields ends up
     * non-null. A Throwable while loading leaves it null and is printed only in debug mode.
     */
    static
    {
        if (NativeProbe.isAvailable && !skipWindowsUtil)
        {
            try
            {
                windowsUtil = new NativeProbe();
            }
            catch(Throwable e)
            {
                // ignore windowsUtil.dll failure
                if (debug)
                {
                    System.out.println("[info][FileUtil.init] Unable to load WindowsUtil.dll");
                    e.printStackTrace();
                }
            }
        }
        else if (SystemInfo.isUnixLike || SystemInfo.isOpenBsd)
        {
            try
            {
                nixUtil = NixUtil.getInstance();
            }
            catch(Throwable e)
            {
                // ignore nixUtil failure
                if (debug)
                {
                    System.out.println("[info][FileUtil.init] NixUtil.getInstance() failed");
                    e.printStackTrace();
                }
            }
        }
        else if (MacNative.isMac)
        {
            try
            {
                macUtil = new MacNative();
            }
            catch(Throwable e)
            {
                // ignore macUtil failure
                if (debug)
                {
                    System.out.println("[info][FileUtil.init] Unable to load MacUtil");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * On Mac, "/", "/Volumes/" and a directory one level under /Volumes count as roots; for
     * example "/Volumes/Disk/" trims to "/Volumes/Disk", which has no slash after the volume name,
     * so it is a root if it is a directory. On Windows, a UNC path with at most a server and one
     * share is a root. Everything else, including drive letters, returns false.
     */
    public static boolean isRootPath(String path)
    {
        String trimmedPath;

        if (SystemInfo.isMac)
        {
            if ("/".equals(path) || "/Volumes/".equals(path))
            {
                return true;
            }

            trimmedPath = StringUtil.trimEnd(path, "/");

            if (trimmedPath.startsWith("/Volumes/")
                && trimmedPath.length() > "/Volumes/".length()
                && trimmedPath.indexOf("/", "/Volumes/".length() + 1) == -1
                && new File(path).isDirectory())
            {
                return true;
            }
        }

        if (SystemInfo.isWindows)
        {
            // Paths with the \\?\ prefix skip this block and end as false.
            if (path.startsWith("\\\\") && !path.startsWith("\\\\?\\")) // \\servername\<root>, but not \\?\<local_drive>
            {
                // For \\srv\share\ this leaves srv\share, whose one backslash at position 3 has
                // none after it, so the result is true; \\srv\share\dir has a second backslash and
                // returns false.
                trimmedPath = StringUtil.trimEnd(StringUtil.trimStart(path, "\\\\"), "\\"); // <servername>\<root>

                int pos = trimmedPath.indexOf("\\");

                if (pos == -1)
                {
                    return true; // <servername>
                }

                if (trimmedPath.indexOf("\\", pos + 1) == -1)
                {
                    return true; // <servername>\<root>
                }

                return false;
            }
        }

        return false;
    }

    /**
     * Starts from java.io's answer, then lets whichever native helper loaded overwrite it. On
     * NT-family Windows the probe decides unless the absolute path ends in a backslash, such as
     * C:\. Otherwise NixUtil or MacNative decides. Null input gives false.
     */
    public static boolean fileExists(File file)
    {
        if (file == null)
        {
            return false;
        }

        boolean ret = file.exists();

        if (SystemInfo.isWindowsNtFamily)
        {
            // Paths ending with a backslash keep the java.io result
            if (!file.getAbsolutePath().endsWith("\\") && windowsUtil != null)
            {
                ret = windowsUtil.isFileExist(file.getAbsolutePath());
            }
        }

        if (nixUtil != null)
        {
            ret = nixUtil.isFileExist(file.getAbsolutePath());
        }
        else
        if (macUtil != null)
        {
            ret = macUtil.b(file.getAbsolutePath());
        }

        return ret;
    }

    public static boolean isNotDirectory(File file)
    {
        return !isDirectory2(file);
    }

    /**
     * Off NT-family Windows, java.io answers. On NT, a drive root goes to java.io, and a UNC path
     * that splits into at most four separator-delimited pieces counts as a directory without
     * touching the file system. Any other path goes to the native probe if it loaded, else to
     * java.io.
     */
    public static boolean isDirectory2(File file)
    {
        if (!SystemInfo.isWindowsNtFamily)
        {
            return file.isDirectory();
        }

        if (file.getAbsolutePath().endsWith(":\\"))
        { // drive root
            return file.isDirectory();
        }

        if (file.getAbsolutePath().startsWith("\\\\"))
        { // UNC path
            String[] temp = StringUtil.split(file.getAbsolutePath(), File.separator);
            if (temp.length <= 4)
            { // \\share\folder\folder
                return true;
            }
        }

        if (windowsUtil != null)
        {
            return windowsUtil.isDirectory(file.getAbsolutePath());
        }

        return file.isDirectory();
    }

    /**
     * Returns a small type code: 0 for a directory, 2 for a regular file, 34 for a named pipe, 1
     * for a missing target or anything not classified, or a code passed through from the link-kind
     * getters or native helpers. The last else casts to UnixFileEntry, so when none of the earlier
     * branches applies, the argument must be a UnixFileEntry.
     */
    public static byte getFileType(File currentFile)
    {
        if (windowsUtil != null && currentFile instanceof WinFileEntry)
        {
            return ((WinFileEntry) currentFile).getLinkKind();
        }
        else if (nixUtil != null)
        {
            if (currentFile instanceof NixFileList.NixFile)
            {
                // The link's absolute path is normalized first, so the existence and type checks
                // run on a path with no "." or ".." segments.
                String linkPath = nixUtil.getLinkAbsolutePath((NixFileList.NixFile) currentFile);

                String currentPath = FileUtil.normalizePath(linkPath);

                if (!nixUtil.isFileExist(currentPath))
                {
                    return 1; // target missing
                }

                // A link that points to another link is handed to NixUtil, which gives the type of
                // the last target instead of it being classified here.
                if (nixUtil.getIsPathLink(currentPath))
                {
                    return nixUtil.getFinalTargetType(currentPath);
                }
                else if (nixUtil.getIsPathDir(currentPath))
                {
                    return 0; // directory
                }
                else if (nixUtil.getIsPathFile(currentPath))
                {
                    return 2; // file
                }
                else if (nixUtil.getIsPathNamedPipe(currentPath))
                {
                    return 34; // named pipe
                }
            }
        }
        else if (macUtil != null)
        {
            if (currentFile instanceof MacFileEntry)
            {
                MacFileEntry macFileEntry = (MacFileEntry) currentFile;

                return macUtil.a(macFileEntry.getCanonicalPath(),
                    macFileEntry.getPath());
            }

            // An entry that is not a MacFileEntry gets 1 when MacNative is loaded.
            return 1;
        }
        else
        {
            return ((UnixFileEntry) currentFile).getLinkKind();
        }

        // Reached when a NixFile matches none of the four kinds, or when NixUtil is loaded but the
        // file is not a NixFile.
        return 1;
    }

    /**
     * Splits on File.separatorChar into segments that keep their trailing separator, drops "." and
     * empty segments, pops one segment per ".." but never the first, then joins them, trims one
     * trailing separator and upper-cases a drive letter. With "/" as the separator, "/a/b/../c"
     * builds "/", "a/", "b/", pops "b/", adds "c" and yields "/a/c". The output is assembled in
     * pPath's own char array, which is large enough because every kept character comes from the
     * input.
     */
    public static String normalizePath(String pPath)
    {
        char[] lPathChar = pPath.toCharArray();

        int lPrevSepPos = -1, lCurSepPos = -1, lCharLen = 0;

        lCharLen = lPathChar.length;
        List lDirList = new ArrayList(100);

        StringBuffer lBuf = new StringBuffer(50);

        while (lCurSepPos < lCharLen - 1)
        {
            lCurSepPos++;

            char lChar = lPathChar[lCurSepPos];

            if (lChar == File.separatorChar)
            {
                String lFolderName = lBuf.toString();
                lBuf.setLength(0);

                // Handle '..'
                if (lFolderName.equals(".."))
                {
                    // Requiring size > 1 keeps the first segment, so ".." cannot climb above a
                    // root such as "/" or "C:\".
                    if (lDirList.size() > 1)
                    {
                        lDirList.remove(lDirList.size() - 1);
                    }

                    continue;
                }

                // Ignore single '.'
                if (lFolderName.equals("."))
                {
                    continue;
                }

                // An empty segment comes from a leading separator or a doubled one. The first one
                // becomes the root segment, and on Windows a second leading backslash turns "\"
                // into "\\" to start a UNC prefix. Later ones are dropped, which collapses "a//b"
                // to "a/b".
                if (lFolderName.equals(""))
                {
                    if (lDirList.size() == 1 && lChar == '\\')
                    {
                        String s = (String) lDirList.get(0);
                        if (s.equals("\\"))
                        {
                            lDirList.set(0, "\\\\");
                            continue;
                        }
                        else if (lDirList.size() == 0)
                        {
                            lDirList.add(lFolderName + lChar);
                        }
                    }
                    else if (lDirList.size() == 0)
                    {
                        lDirList.add(lFolderName + lChar);
                    }

                    continue;
                }

                // Right after a "\\" prefix, the next name is merged into that first segment, so
                // \\srv\ stays one segment that ".." cannot pop.
                if (lDirList.size() == 1)
                {
                    String s = (String) lDirList.get(0);
                    if (s.equals("\\\\"))
                    {
                        lDirList.set(0, "\\\\" + lFolderName + lChar); // Fix the element of the list
                    }
                    else
                    {
                        lDirList.add(lFolderName + lChar);
                    }

                    continue;
                }

                lDirList.add(lFolderName + lChar);
            }
            else
            {
                lBuf.append(lChar);
            }
        }

        // Handles the last name when the path does not end in a separator; it is added without a
        // trailing separator.
        if (lBuf.length() > 0)
        {
            String lFolderName = lBuf.toString();

            lBuf.setLength(0);

            // Handle '..'
            if (lFolderName.equals(".."))
            {
                if (lDirList.size() > 1)
                {
                    lDirList.remove(lDirList.size() - 1);
                }
            }
            else if (!lFolderName.equals("."))
            {
                // Ignore single '.'
                lDirList.add(lFolderName);
            }
        }

        // Remove dup folder separator
        int lPosIndex = 0;
        char[] lChar;
        String lElem;

        for (int i = 0; i < lDirList.size(); i++)
        {
            lElem = (String) lDirList.get(i);
            lChar = lElem.toCharArray();
            System.arraycopy(lChar, 0, lPathChar, lPosIndex, lChar.length);
            lPosIndex += lChar.length;
        }

        // Remove last character if it's folder separator
        if (lPathChar[lPosIndex - 1] == File.separatorChar)
        {
            lPosIndex--;
        }

        // Convert drive letter
        if (lPosIndex >= 2 && lPathChar[1] == ':' && Character.isLetter(lPathChar[0]))
        {
            lPathChar[0] = Character.toUpperCase(lPathChar[0]);
        }

        String lCanonicalizedPath = new String(lPathChar, 0, lPosIndex);

        return lCanonicalizedPath;
    }

    /**
     * Asks the loaded native helper first. If NixUtil's native method is missing, it falls through
     * to comparing the absolute path with the canonical path, where any difference means a link.
     * An IOException from canonicalization gives false.
     */
    public static boolean isSymbolicLink(File file)
    {
        try
        {
            if (windowsUtil != null)
            {
                return windowsUtil.isLink(file.getAbsolutePath());
            }

            if (nixUtil != null)
            {
                try
                {
                    return nixUtil.isLink(file.getAbsolutePath());
                }
                catch(UnsatisfiedLinkError e)
                {
                    // fall back to the path comparison below
            	}
            }

            // Compare absolute and canonical path name
            String filePath = file.getAbsolutePath();
            String canonicalPath = file.getCanonicalPath();

            boolean flag = true;

            // NetWare hack
            if (SystemInfo.isNetWare)
            {
                // Check if canonical path name another than absolute path name
                flag = (!filePath.equalsIgnoreCase(canonicalPath));

                // Netware hack
                if (flag)
                {
                    // Check if canonical path name is virtual path of absolute path by comparing
                    // with absolute path name ending with "\"
                    flag = (!canonicalPath.equalsIgnoreCase(filePath + "\\"));

                    if (flag)
                    {
                        // Check if absolute path name is virtual path of canonical path by comparing
                        // with canonical path name ending with "\"
                        flag = (!filePath.equalsIgnoreCase(canonicalPath + "\\"));
                    }
                }
            }
            else
            {
                // Anything other than NetWare
                flag = !(filePath.equals(canonicalPath));
            }
            return flag;
        }
        catch(IOException e)
        {

        }
        return false;
    }

    /**
     * Resolves through java.io whatever native helper is loaded, and an IOException reaches the
     * caller.
     */
    public static String getCanonicalPath2(String path) throws IOException
    {
        return new File(path).getCanonicalPath();
    }
}

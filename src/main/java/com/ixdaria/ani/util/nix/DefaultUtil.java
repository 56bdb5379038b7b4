package com.ixdaria.ani.util.nix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Platform independent NixUtil based on java.io.File.
 */
public class DefaultUtil extends NixUtil
{

    // open streams by handle id
    private static HashMap streams = new HashMap();
    /**
     * Ids start at 0 and are taken under the streams lock, so no two open streams share a handle
     * within the process.
     */
    private static long nextStreamId = 0;

    /**
     * Constructor
     */
    public DefaultUtil()
    {
        // Passes false for the privilege-check flag.
        super(false);
    }

    /**
     * Returns a NixFile object that represents the information of the specified path name.
     *
     * <p>
     *
     * @param filePath A String type path name.
     * @return A NixFile object with the information of the specified path name.
     */
    public NixFileList.NixFile getFileStat(String filePath) throws IOException
    {
        File f = new File(filePath);
        // Reports a link whenever the absolute and canonical paths differ. That includes symbolic
        // links, and also paths containing "." or "..". An IOException from getCanonicalPath
        // propagates.
        return new NixFileList.NixFile(filePath, f.isDirectory(), !f.getAbsolutePath().equals(f.getCanonicalPath()), f.length(), f.lastModified());
    }

    /**
     * User id is not available; always returns -1.
     *
     * <p>
     *
     * @param filePath A String type path name.
     * @return -1
     */
    public int getUID(String filePath)
    {
        return -1;
    }

    /**
     * Mode value is not available; always returns -1.
     *
     * <p>
     *
     * @param filePath A String type path name.
     * @return -1
     */
    public int getMode(String filePath)
    {
        return -1;
    }

    /**
     * Group id is not available; always returns -1.
     *
     * <p>
     *
     * @param filePath A String type path name.
     * @return -1
     */
    public int getGUID(String filePath)
    {
        return -1;
    }

    public void listFiles(NixFileList nixFileList, String path)
    {
        File file = new File(path);
        // listFiles returns null when path is not a directory or cannot be read; the loop then
        // adds nothing.
        File[] fileList = file.listFiles();

        for (int i = 0; fileList != null && i < fileList.length; i++)
        {
            try
            {
                // Owner, group and mode are not available here, so -1 is passed for each.
                nixFileList.addFile(fileList[i].getAbsolutePath(),
                                      -1,
                                      -1,
                                      -1,
                                      fileList[i].isDirectory(),
                                      !fileList[i].getAbsolutePath().equals(fileList[i].getCanonicalPath()),
                                      fileList[i].length(),
                                      fileList[i].lastModified());
            }
            catch (IOException ex)
            {
                // An entry whose canonical path fails is left out and the listing continues. The
                // message names the directory, not the entry.
                System.out.println("Cannot get CanonicalPath of file " + path + ". Exception = " + ex);
            }
        }
    }

    /**
     * Sets the user id, group id, and mode value of the specified path name.
     *
     * <p>
     *
     * @param filePath A String type path name.
     * @param userId A int type user id.
     * @param groupId A int type group id.
     * @param modeValue A int type mode value.
     */
    public void setFileModePermission(String filePath, int userId, int groupId, int modeValue)
    {
        // Do nothing.
    }

    /**
     * Opens a file to read.
     *
     * <p>
     *
     * @param filePath A String type path name.
     * @return A NixFileHandle used to read the content of the specified file path name.
     * @see NixFileHandle
     */
    public NixFileHandle openFile(String filePath) throws FileNotFoundException
    {
        // The returned handle owns the stream; closeFile must be called to release it.
        return new NixFileHandle(new FileInputStream(filePath));
    }

    /**
     * Checks if the specified file name is a link to other file or directory.
     *
     * <p>
     *
     * @param path A String type path name.
     * @return A boolean true if the supplied path name is a link to other path name.
     */
    public boolean isLink(String path) throws IOException
    {
        File filePath = new File(path);
        // This uses the same rule as getFileStat: any difference between the absolute and
        // canonical path counts as a link.
        if (!filePath.getAbsolutePath().equals(filePath.getCanonicalPath()))
        {
            return true;
        }
        return false;
    }

    /**
     * Reads bytes from a NixFileHandle.
     *
     * <p>
     *
     * @param fileHandle A NixFileHandle handle of the file to read.
     * @param buffer A byte array read from the specified file.
     * @param offset A int type offset value indicated from where the reading will start.
     * @param length A int type amount of byte to read.
     * @return A int type total number of byte successfully read from the specified file.
     * @throws IOException
     */
    public int read(NixFileHandle fileHandle, byte[] buffer, int offset, int length) throws IOException
    {
        // Returns -1 at end of stream, as InputStream.read does.
        return fileHandle.stream.read(buffer, offset, length);
    }

    /**
     * Skips bytes of a NixFileHandle.
     *
     * <p>
     *
     * @param fileHandle A NixFileHandle handle of the file to skip in.
     * @param skipValue A long type amount of byte to skip.
     * @return A long type total number of byte actually skipped.
     * @throws IOException
     */
    public long skip(NixFileHandle fileHandle, long skipValue) throws IOException
    {
        return fileHandle.stream.skip(skipValue);
    }

    /**
     * Closes a NixFileHandle.
     *
     * <p>
     *
     * @param fileHandle A NixFileHandle handle of the file to be closed.
     * @throws IOException
     */
    public void closeFile(NixFileHandle fileHandle) throws IOException
    {
        if (fileHandle.stream != null) fileHandle.stream.close();
    }

    /**
     * Returns a NixFileList of the files and directories at the specified path.
     *
     * <p>
     *
     * @param path A String type path name.
     * @return A NixFileList representing files and directories at the specified path.
     */
    public NixFileList listFiles(String path)
    {
        NixFileList list = new NixFileList();
        listFiles(list, path);
        return list;
    }

    /**
     * The handle maps to a stream in a static map shared by all instances. The stream stays open
     * until closeFile(handle) is called. If opening fails, no id is used up.
     */
    protected long openStream(String filename) throws FileNotFoundException
    {
        synchronized (streams)
        {
            InputStream is = new FileInputStream(filename);
            long id = nextStreamId++;

            // The id is boxed to Long. Lookups with a long handle box the same way, so the keys
            // match.
            streams.put(id, is);
            return id;
        }
    }

    public int read(long handle, byte[] buffer, int offset, int length) throws IOException
    {
        InputStream is;
        synchronized (streams)
        {
            is = (InputStream) streams.get(handle);
        }

        if (is == null)
            throw new IOException("[DefaultUtil.read] InputStream not found for " + handle);

        // The read runs outside the lock, so a slow read does not hold up lookups for other
        // handles.
        return is.read(buffer, offset, length);
    }

    public long skip(long handle, long skip) throws IOException
    {
        InputStream is;
        synchronized (streams)
        {
            is = (InputStream) streams.get(handle);
        }

        if (is == null)
            throw new IOException("[DefaultUtil.skip] InputStream not found for " + handle);

        return is.skip(skip);
    }

    public void closeFile(long handle) throws IOException
    {
        synchronized (streams)
        {
            // The entry is removed before close, so the handle is gone even if close throws; a
            // second close reports not found.
            InputStream is = (InputStream) streams.remove(handle);

            if (is == null)
                throw new IOException("[DefaultUtil.closeFile] InputStream not found for " + handle);
            is.close();
        }
    }

    public boolean createSymbolicLink(String srcPath, String lnkPath)
    {
        // Unsupported operations throw instead of returning false; callers must not rely on a
        // boolean result.
        throw new RuntimeException("[DefaultUtil.createSymbolicLink] Not supported");
    }

    public String getTargetPath(String path)
    {
        try
        {
            // A canonical path resolves every link in the path, so this returns the final target,
            // not a single hop. An IOException is rethrown without its cause.
            return new File(path).getCanonicalPath();
        }
        catch (IOException e)
        {
            throw new RuntimeException("[DefaultUtil.getTargetPath] Unable to get target path for " + path);
        }
    }

    public boolean mkdir(String path)
    {
        // Creates only the last path element; returns false if it already exists or the parent is
        // missing.
        return new File(path).mkdir();
    }

    public String getWorkingDir()
    {
        // The parent of the absolute "." is the current directory itself, for example "/home/u/."
        // gives "/home/u".
        return new File(".").getAbsoluteFile().getParent();
    }

    public boolean isFileExist(String filePath)
    {
        return new File(filePath).exists();
    }

    public boolean delete(String filePath)
    {
        // Returns false instead of throwing, including for a directory that is not empty.
        return new File(filePath).delete();
    }

    /**
     * Platform details are not known here. Strings come back as "DEFAULT_UTIL_UNKNOWN" and sizes
     * as -1.
     */
    public String getLinuxDistroVersion() {
        return "DEFAULT_UTIL_UNKNOWN";
    }

    public long getLinuxRam() {
        return -1;
    }

    public String getBsdVersion() {
        return "DEFAULT_UTIL_UNKNOWN";
    }

    public String getBsdSystemModel() {
        return "DEFAULT_UTIL_UNKNOWN";
    }

    public long getBsdRam() {
        return -1;
    }

    public String getUBSVersion() {
        return "DEFAULT_UTIL_UNKNOWN";
    }

    public String getLinuxSystemModel() {
        return "DEFAULT_UTIL_UNKNOWN";
    }

    public String getSosVersion() {
        return "DEFAULT_UTIL_UNKNOWN";
    }

    public String getSosSystemModel() {
        return "DEFAULT_UTIL_UNKNOWN";
    }

    public String getSosCpuModel() {
        return "DEFAULT_UTIL_UNKNOWN";
    }

    public long getSosRam() {
        return -1;
    }

    @Override
    protected boolean checkSELinuxSupported()
    {
        return false;
    }

    @Override
    protected boolean checkSELinuxEnabled()
    {
        return false;
    }

    @Override
    protected String readSecurityContext(String filePath)
    {
        return "DEFAULT_UTIL_UNKNOWN";
    }

    @Override
    protected boolean applySecurityContext(String filePath, String securityContext)
    {
        return false;
    }

    public boolean isFileANamedPipe(String path)
    {
        return getIsPathNamedPipe(path);
    }

    public boolean isFileADir(String path)
    {
        return getIsPathDir(path);
    }

    public boolean getIsPathDir(String path)
    {
        return new File(path).isDirectory();
    }

    @Override
    public boolean getIsPathFile(String path) {
        return new File(path).isFile();
    }

    @Override
    public boolean getIsPathLink(String path) {
        return false;
    }

    public boolean getIsPathNamedPipe(String path)
    {
        return false;
    }

    public byte getFinalTargetType(String path)
    {
        throw new RuntimeException("[DefaultUtil.getFinalTargetType] Not supported");
    }

    public boolean createNamedPipe(String path)
    {
        throw new RuntimeException("[DefaultUtil.createNamedPipe] Not supported");
    }

    @Override
    public String getCpuModel() {
        return "DEFAULT_UTIL_UNKNOWN";
    }
}// end of public class DefaultUtil extends NixUtil

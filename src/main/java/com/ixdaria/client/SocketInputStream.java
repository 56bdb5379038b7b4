/*
 * Reads one HTTP response body from a pooled socket, then either returns the socket to the pool or
 * drops it. The caller sets chunked, keepAlive and chunkLength before reading. read then decodes
 * chunked transfer coding, stops after a known byte count, or reads until the socket ends. close
 * checks whether the body was fully consumed. Only a keep-alive stream that reached its end goes
 * back to HttpClient.socketManager as available; any other stream has its socket closed and
 * removed from the pool.
 */
package com.ixdaria.client;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SocketInputStream extends FilterInputStream
{
    /**
     * Kept so releaseResources can close the socket and both of its streams; inputStream is also
     * the stream FilterInputStream reads from.
     */
    private Socket socket;
    private OutputStream outputStream = null;
    private InputStream inputStream;
    private int chunkLength = -1; // Bytes left in the current chunk or body, -1 if unknown
    private boolean keepAlive = false;
    private boolean chunked = false;
    private boolean pendingFlag = false;
    /**
     * Set once the body is known to be complete; close uses it to decide whether the socket can be
     * reused.
     */
    private boolean endOfStream = false;
    /**
     * Makes a second close do nothing.
     */
    private boolean closed = false;

    public SocketInputStream(Socket socket, InputStream inputStream, OutputStream outputStream)
    {
        super(inputStream);
        this.socket = socket;
        this.outputStream = outputStream;
        this.inputStream = inputStream;
        this.closed = false;
    }

    public void setChunked(boolean chunked)
    {
        this.chunked = chunked;
    }

    public void setKeepAlive(boolean keepAlive)
    {
        this.keepAlive = keepAlive;
    }

    public void setChunkLength(int chunkLength)
    {
        this.chunkLength = chunkLength;
    }

    public int getChunkLength()
    {
        return this.chunkLength;
    }

    /**
     * Reads the next chunk-size line and returns its value, or -1 once the body has ended. Blank
     * lines are skipped first, which consumes the CR LF that follows the previous chunk's data.
     * For a final chunk of size 0, the trailer lines are read up to the blank line that ends them.
     */
    protected int readChunkSize() throws IOException
    {
        if (this.endOfStream)
        {
            return -1;
        }
        if (HttpConfig.debug)
        {
            System.out.println(DateTimeUtil.getTimestamp() + HttpClient.getThreadInfo() + "[SocketInputStream.getSize] Start");
        }
        int chunkedsize = -1;
        try
        {
            String sLine = "";
            // Skip past blank lines
            while ("".equals(sLine))
            {
                sLine = readLine();
                // End of input came before any line: the body is marked ended so later reads
                // return -1, and the error is raised.
                if (sLine == null)
                {
                    this.endOfStream = true;
                    throw new IOException("[SocketInputStream.getSize] Unable to get chunk size from the stream");
                }
            }
            // Parse out the chunk size. 
            int i = sLine.indexOf(";");
            // Without a ';' the whole line is the size.
            if (i < 0)
            {
                i = sLine.length();
            }
            try
            {
                // The text before any ';' is parsed as hex, so "1a;name=x" gives 26.
                chunkedsize = Integer.parseInt(sLine.substring(0, i), 16);
            }
            catch (NumberFormatException e)
            {
                // A malformed size throws without setting endOfStream, so close will treat the
                // body as unfinished and drop the socket.
                throw new IOException("[Http.SocketInputStream.getSize] Invalid chunk size. Error='" + e.getMessage() + "'");
            }
            // If the stream is complete, read all of the footers.
            if (chunkedsize == 0)
            {
                this.endOfStream = true;
                while (sLine != null && !"".equals(sLine))
                {
                    sLine = readLine();
                }
            }
        }
        finally
        {
            if (HttpConfig.debug)
            {
                System.out.println(DateTimeUtil.getTimestamp() + HttpClient.getThreadInfo() + "[SocketInputStream.getSize] Chunked Size=" + chunkedsize);
            }
        }
        return chunkedsize;
    }

    /**
     * Reads bytes straight from the wrapped stream through FilterInputStream.read, bypassing this
     * class's length-limited read, and turns each byte into one char. Only a CR followed by LF
     * ends a line; a lone LF stays in the text. It returns null only when input ends before any
     * byte arrives. An empty CR LF line returns "", and a line cut off by end of input is returned
     * as read.
     */
    private String readLine() throws IOException
    {
        int c, d;
        StringBuffer sbLine = new StringBuffer(64);
        d = 0;
        while ((c = super.read()) != -1)
        {
            if ((d == '\015') && (c == '\012'))
            {
                break;
            }
            else
            {
                sbLine.append((char) c);
            }
            d = c;
        }
        if (sbLine.length() == 0)
        {
            if (HttpConfig.debug)
            {
                System.out.println(DateTimeUtil.getTimestamp() + HttpClient.getThreadInfo() + "[SocketInputStream.getLine] return null");
            }
            return null;
        }
        else if ((d == '\015') && (c == '\012'))
        {
            // Drop the trailing '\r'
            sbLine.setLength(sbLine.length() - 1);
        }
        if (HttpConfig.debug)
        {
            System.out.println(DateTimeUtil.getTimestamp() + HttpClient.getThreadInfo() + "[SocketInputStream.getLine] sbLine=" + sbLine.toString());
        }
        return sbLine.toString();
    }

    /**
     * The wrapped stream is never closed here. closed is set in finally, so a later call returns
     * at once even if this one failed.
     */
    @Override
    public void close()
    {
        if (HttpConfig.debug)
        {
            System.out.println(DateTimeUtil.getTimestamp() + HttpClient.getThreadInfo() + "[SocketInputStream.close] Start");
        }
        try
        {
            if (this.closed)
            {
                return;
            }
            //streams are closed only when necessary
            if (!this.keepAlive)
            {
                if (HttpConfig.debug)
                {
                    System.out.println(HttpClient.getThreadInfo() + "[SocketInputStream.Close] Do not keep alive. Closing socket: " + this.socket);
                }
                // releaseResources has already closed the socket, so removeSocket is told not to
                // close it again.
                releaseResources();
                HttpClient.socketManager.removeSocket(this.socket, false);
            }
            else if (!this.endOfStream)
            {
                if (HttpConfig.debug)
                {
                    System.out.println(HttpClient.getThreadInfo() + "[SocketInputStream.Close] InputStream has not been fully read. Closing socket: " + this.socket);
                }
                releaseResources();
                HttpClient.socketManager.removeSocket(this.socket, false);
            }
            else
            {
                // Keep-alive and the whole body read: the socket stays open so the next request on
                // it can use the same streams.
                HttpClient.socketManager.updateSocketAvailability(this.socket, true);
            }
        }
        catch (Exception e)
        {
            if (HttpConfig.buildInfo)
            {
                System.out.println(DateTimeUtil.getTimestamp() + HttpClient.getThreadInfo() + "[Err][SocketInputStream.close] Exception='" + e.getMessage() + "'");
                e.printStackTrace(System.out);
            }
            // On any error the pooled entry is dropped and its socket closed.
            HttpClient.socketManager.removeSocket(this.socket, true);
        }
        finally
        {
            this.closed = true;
            if (HttpConfig.debug)
            {
                System.out.println(DateTimeUtil.getTimestamp() + HttpClient.getThreadInfo() + "[SocketInputStream.close] End");
            }
        }
    }

    /**
     * Single bytes go through the three-argument read so chunk and length accounting happens in
     * one place.
     */
    @Override
    public int read() throws IOException
    {
        byte[] abValue = new byte[1];
        int iLength = read(abValue, 0, 1);
        if (iLength == -1)
        {
            return -1;
        }
        // Convert negative value bytes to numeric
        return abValue[0] & 0xff;
    }

    @Override
    public int read(byte[] abData) throws IOException
    {
        return read(abData, 0, abData.length);
    }

    /**
     * When the body is chunked or its length is counted, at most the bytes left in the current
     * chunk or body are read, so reading stops at the end of this response on a kept-alive socket.
     */
    @Override
    public int read(byte[] abData, int off, int len) throws IOException
    {
        if (HttpConfig.debug)
        {
            System.out.println(DateTimeUtil.getTimestamp() + HttpClient.getThreadInfo() + "[SocketInputStream.read] Start (abData.length=" + abData.length + ", off=" + off + ", len=" + len + ", iLength=" + this.chunkLength + ")");
        }
        try
        {
            int iCurLength = len;
            if (this.endOfStream)
            {
                return -1;
            }
            else if (this.chunked)
            {
                // chunkLength starts at -1, so the first read fetches the first chunk size; after
                // the final 0-size chunk, readChunkSize returns -1.
                if (this.chunkLength <= 0)
                {
                    chunkLength = readChunkSize();
                }
                if (this.chunkLength <= 0)
                {
                    return -1;
                }
                else
                {
                    // Example: with 10 bytes left in the chunk and len 64, at most 10 bytes are
                    // requested.
                    iCurLength = super.read(abData, off, Math.min(len, this.chunkLength));
                    if (HttpConfig.debug && (iCurLength > 0))
                    {
                        // Dump content
                        System.out.println(new String(abData, off, iCurLength));
                    }
                    this.chunkLength -= iCurLength;
                    if (HttpConfig.debug)
                    {
                        System.out.println(DateTimeUtil.getTimestamp() + HttpClient.getThreadInfo() + "iLength=" + this.chunkLength);
                    }
                    // The next size line is read as soon as a chunk is used up. Reaching the final
                    // 0-size chunk therefore sets endOfStream without another read call, and close
                    // can reuse the socket.
                    if (this.chunkLength == 0)
                    {
                        this.chunkLength = readChunkSize();
                    }
                    return iCurLength;
                }
            }
            else
            {
                // Without keep-alive, or with an unknown length, the body runs to end of input,
                // and the -1 from the socket marks it complete.
                if ((!this.keepAlive) || (this.chunkLength == -1))
                {
                    iCurLength = super.read(abData, off, len);
                    if (HttpConfig.debug && (iCurLength > 0))
                    {
                        // Dump content
                        System.out.println(new String(abData, off, iCurLength));
                    }
                    if (iCurLength == -1)
                    {
                        this.endOfStream = true;
                    }
                    return iCurLength;
                }
                else
                {
                    // endOfStream is set only by a read made after the count reaches 0, so a
                    // keep-alive caller must read until -1 before close for the socket to be
                    // reused. Example: chunkLength 100 with len 64 returns up to 64 bytes, then
                    // 36, then -1.
                    if (this.chunkLength == 0)
                    {
                        this.endOfStream = true;
                        return -1;
                    }
                    iCurLength = super.read(abData, off, Math.min(len, this.chunkLength));
                    if (HttpConfig.debug && (iCurLength > 0))
                    {
                        // Dump content
                        System.out.println(new String(abData, off, iCurLength));
                    }
                    this.chunkLength -= iCurLength;
                    return iCurLength;
                }
            }
        }
        finally
        {
            if (HttpConfig.debug)
            {
                System.out.println(DateTimeUtil.getTimestamp() + HttpClient.getThreadInfo() + "[SocketInputStream.read] End");
            }
        }
    }

    @Override
    public String toString()
    {
        return super.toString() + " " + (this.socket == null ? "sock=null " : this.socket.toString() + " ") + (this.inputStream == null ? "is=null " : this.inputStream.toString() + " ") + (this.outputStream == null ? "os=null " : this.outputStream.toString() + " ");
    }

    /**
     * Closes the socket, then the output stream, then the input stream, each in its own try so one
     * failure does not stop the rest. Null arguments are skipped and errors are swallowed, printed
     * only when the debug or build-info flag is set.
     */
    public static void closeStreams(Socket socket, InputStream inputStream, OutputStream outputStream)
    {
        if (HttpConfig.debug)
        {
            System.out.println(HttpClient.getThreadInfo() + "[SocketInputStream.closeStreams] Input stream closed: " + socket);
        }
        try
        {
            if (socket != null)
            {
                socket.close();
            }
            if (HttpConfig.debug)
            {
                System.out.println(HttpClient.getThreadInfo() + "[SocketInputStream.closeStreams]Die");
            }
        }
        catch (Exception e)
        {
            if (HttpConfig.buildInfo)
            {
                System.out.println(HttpClient.getThreadInfo() + "[Err][SocketInputStream.closeStreams] Unable to close socket. Socket=" + socket);
                e.printStackTrace();
            }
        }
        try
        {
            if (outputStream != null)
            {
                outputStream.close();
            }
        }
        catch (Exception e)
        {
            if (HttpConfig.debug)
            {
                System.out.println(HttpClient.getThreadInfo() + "[Err][SocketInputStream.closeStreams] Unable to close OutputStream. os=" + outputStream);
                e.printStackTrace();
            }
        }
        try
        {
            if (inputStream != null)
            {
                inputStream.close();
            }
        }
        catch (Exception e)
        {
            if (HttpConfig.debug)
            {
                System.out.println(HttpClient.getThreadInfo() + "[Err][SocketInputStream.closeStreams] Unable to close InputStream. is=" + inputStream);
                e.printStackTrace();
            }
        }
    }

    /**
     * Used by close when the socket will not be reused.
     */
    final void releaseResources()
    {
        closeStreams(this.socket, this.inputStream, this.outputStream);
    }
}

package com.ixdaria.client;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Name/value store kept in a binary file. Each "name=value" pair is written as UTF-8, passed
 * through the XOR scramble and given a length prefix.
 */
public class SysConfigFile
{
  private File file;

  protected HashMap attributes = new HashMap(64);

  /**
   * file stays null here. load and save need the File constructor.
   */
  public SysConfigFile()
  {
    super();
  }
  
  public SysConfigFile(File file)
  {
    this.file = file;
  }
  
  public void load() throws ConfigException, IOException
  {
    readFile();
  }

  public void save() throws IOException
  {
    writeFile();
  }

  /**
   * A null value removes the name instead of storing null.
   */
  public void setAttribute(String attrName, String value)
  {
    if (value == null)
    {
      removeAttribute(attrName);
      return;
    }

    attributes.put(attrName, value); // replace or add
  }
  
  public String getAttribute(String attrName)
  {
    return (String) attributes.get(attrName);
  }

  /**
   * This is the map's live entry view, so removing an entry through it also removes the attribute.
   */
  public Set getEntries()
  {
    return attributes.entrySet();
  }

  public Object removeAttribute(String attrName)
  {
    return attributes.remove(attrName);
  }

  private void readFile() throws ConfigException, IOException
  {
    if (!file.exists())
      throw new IOException("File \"" + file.getName() + "\" does not exist.");

    // The map is cleared first. A failure partway through leaves only the pairs read so far.
    attributes.clear();
    InputStream is;
    int intAttrLen;

    is = new BufferedInputStream(new FileInputStream(file), 65536);

    try
    {
      // The first byte of each record gives the pair length, from 1 to 255.
      while ((intAttrLen = is.read()) != -1)
      {
        // a zero length byte marks a pair longer than 255 bytes: its length follows in four bytes
        if (intAttrLen == 0)
          intAttrLen = new DataInputStream(is).readInt();
        readAttribute(intAttrLen, is);
      }
    }
    finally
    {
      is.close();
    }
  }

  private void readAttribute(int intAttrLen, InputStream is) throws ConfigException, IOException
  {
    byte[] bArr = new byte[intAttrLen];

    int intBytesRead = is.read(bArr);

    if (intBytesRead == -1 || intBytesRead != intAttrLen)
      throw new ConfigException("[ConfigFile.readAttrib] Fail to read "
          + Integer.toString(intAttrLen) + " bytes from configuration file.");

    String attrValuePair = new String(unscramble(bArr), "UTF8");
    // The split happens at the first '='. A name therefore cannot contain '=', but a value can.
    int intIndex = attrValuePair.indexOf("=");

    if (intIndex == -1)
      throw new ConfigException("[ConfigFile.readAttrib] Character '=' not found ");

    putAttribute(attrValuePair.substring(0, intIndex), attrValuePair.substring(intIndex + 1));
  }

  protected void putAttribute(String attrName, String attrValue) throws ConfigException
  {
    if (attrName == null)
      throw new ConfigException("[ConfigFile.readAttrib] Attribute is null.");

    attributes.put(attrName, attrValue);
  }

  private void ensureParentDir(File file)
  {
    File dir = file.getParentFile();

    if (dir != null && !dir.exists())
      dir.mkdirs();
  }
  
  private void writeFile() throws IOException
  {
    // The result of mkdirs is not checked. If the directory is still missing, FileOutputStream
    // throws.
    ensureParentDir(file);

    OutputStream os;

    os = new BufferedOutputStream(new FileOutputStream(file), 65536);

    try
    {
      // The pairs come out in HashMap order, so their order in the file is not stable between
      // saves.
      Iterator it = attributes.entrySet().iterator();
      Map.Entry entry;
      
      while (it.hasNext())
      {
        entry = (Map.Entry) it.next();
        writeAttribute((String) entry.getKey(), (String) entry.getValue(), os);
      }
    }
    finally
    {
      os.close();
    }
  }

  private void writeAttribute(String attr, String value, OutputStream stream) throws IOException
  {
    // The pair holds at least the "=", so its length is never 0. That leaves 0 free to act as the
    // long-length marker.
    byte[] bArr = scramble((attr + "=" + value).getBytes("UTF8"));
    // Example: a 300-byte pair is written as 0, then 00 00 01 2C in big-endian order, then the
    // bytes. A 255-byte pair still uses a single length byte.
    if (bArr.length > 0xff)
    {
      stream.write(0);
      new DataOutputStream(stream).writeInt(bArr.length);
    }
    else
      stream.write(bArr.length);
    stream.write(bArr);
  }

  /**
   * Works in place. The key starts at 0xe9 and drops by 3 for each byte, so bytes 0, 1 and 2 are
   * XORed with 0xe9, 0xe6 and 0xe3. Only the low 8 bits of the key are used.
   */
  private byte[] scramble(byte[] bArr)
  {
    int xor = 0x00e9;

    for (int idx = 0; idx < bArr.length; idx++)
    {
      bArr[idx] = (byte) (xor ^ bArr[idx]);
      xor -= 3;
    }

    return bArr;
  }

  /**
   * XOR applied twice with the same key sequence gives the input back, so the same routine
   * reverses the scramble.
   */
  private byte[] unscramble(byte[] bArr)
  {
    return scramble(bArr);
  }

  public File getFile()
  {
    return file;
  }
}

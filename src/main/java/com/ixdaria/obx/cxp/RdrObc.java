/*
 * Holds an RDR reservation as a settings Key, and turns a raw reply stream into either such a Key
 * or a specific checked exception. Field values arrive only through loadSettings, which reads
 * named entries of the Key. Equality, hashing and ordering depend solely on the reservation id.
 * getNewInstance2 buffers the whole stream, tries to parse it as a Setting and pick out the RdrObc
 * key, then falls back to matching the first text line against three fixed error replies.
 */
package com.ixdaria.obx.cxp;

import com.ixdaria.afc.cxp.Key;
import com.ixdaria.afc.cxp.Setting;
import com.ixdaria.afc.cxp.SettingException$InvalidValueTypeExpt;
import com.ixdaria.client.DateTimeUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.InvalidParameterException;
import java.util.ArrayList;

/**
 * <p>RDR element.</p>
 *
 * <pre>
 * Property Name: "com.ixdaria.obx.cxp.RdrObc.debug"
 * true  - print lots of messages on console (stdout)
 * false - print nothing (default)
 * </pre>
 *
 */
public class RdrObc extends Key implements Comparable
{
	/**
	 * debug mode?
	 */
	public static final boolean debug = "true".equalsIgnoreCase(System.getProperty(RdrObc.class.getName()+".debug"));


	/**
	 * All null until loadSettings runs; hashCode and compareTo use only reservationId.
	 */
	private String reservationId,
	               reservationVersion,
	               hostname,
	               protocol;

	/**
	 * Read as a long from "rsv-port", so it stays 0 until loadSettings runs.
	 */
	private long   port;

	private long   licenseType;

	private String licenseKey;

	private String licenseeName;

	/**
	 * <p>Construct a full qualified "RdrObc" named "com.ixdaria.obx.cxp.RdrObc".</p>
	 */
	public RdrObc()
	{
		this(RdrObc.class.getName());
	}

	/**
	 * The public constructor passes this class's full name, which is the key name getNewInstance2
	 * looks for.
	 */
	protected RdrObc(String name)
	{
		super(name);
	}

	public String getHostname()
	{
		return hostname;
	}

	public long getPort()
	{
		return port;
	}

	public String getProtocol()
	{
		return protocol;
	}

	public String getLicenseeName()
	{
		return licenseeName;
	}

	/**
	 * Load settings one by one.
	 * @throws SettingException$InvalidValueTypeExpt
	 */
	protected void loadSettings() throws SettingException$InvalidValueTypeExpt
	{
		// Each value is looked up by its "rsv-" entry name; if a lookup throws, the fields after
		// it keep their earlier values.
		reservationId      = getStringValue("rsv-id");                   // String
		reservationVersion = getStringValue("rsv-version");              // String
		hostname           = getStringValue("rsv-hostname");             // String
		port               = getLongValue("rsv-port");                   // long
		protocol           = getStringValue("rsv-protocol");             // String
		licenseeName       = getStringValue("rsv-licensee-name");        // String
		licenseKey         = getStringValue("rsv-license-key");          // String
		licenseType        = getLongValue("rsv-license-type");           // long
	}

	public boolean equals(Object obj)
	{
		// Casts the argument to RdrObc and compares ids, so two instances are equal when their ids
		// match or both are null.
		return compareTo(obj) == 0;
	}

	public int hashCode()
	{
		// A null id hashes to -1, which fits compareTo treating two null ids as equal.
		return reservationId == null ? -1 : reservationId.hashCode();
	}

	public int compareTo(Object obj)
	{
		RdrObc rdr = (RdrObc) obj;
		// A null id sorts before any non-null id.
		if (reservationId == null) return rdr.reservationId == null ? 0 : -1;
		return reservationId.compareTo(rdr.reservationId);
	}

	// below are for checking RDR only

	public static RdrObc getNewInstance2(InputStream is) throws RdrObc$FailedToGetHostException, RdrObc$FreeTrialDisabledException, RdrObc$NoSuchUserException, IOException
	{
		// The whole stream is buffered because it is parsed twice, once as a Setting and once as
		// plain text.
		byte[] data = getByteArray2(is);
		// An empty stream yields null, so there is nothing to parse.
		if (data == null)
		{
			if (debug) log("[RdrObc][getNewInstance(InputStream)] getByteArray(is) == null");
			return null;
		}

		// load as XML - Setting
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		// Any failure here, including a key that cannot be cast to RdrObc, is swallowed so the
		// plain-reply check still runs.
		try
		{
			Setting s = new Setting();
			s.load(bais);
			ArrayList keys = new ArrayList(s.getKeys());
			for (int i = 0; i < keys.size(); i++)
			{
				Key key = (Key) keys.get(i);
				if (debug) log("[RdrObc][getNewInstance(InputStream)] Key=" + key.getName());
				// Only the first key named exactly after this class is returned.
				if (RdrObc.class.getName().equals(key.getName())) return (RdrObc) key;
			}
		}
		catch (Throwable t)
		{
			if (debug) t.printStackTrace();
		}
		finally
		{
			bais.close();
		}

		// load as simple reply
		bais = new ByteArrayInputStream(data);
		try
		{
			BufferedReader br = new BufferedReader(new InputStreamReader(bais));
			// Only this first line is checked, and it must equal a reply string exactly.
			String line = br.readLine();
			if (debug) log("[RdrObc][getNewInstance(InputStream)] " + line);
			if ("<Reply><FAILED_TO_GET_HOST/></Reply>".equals(line)) throw new RdrObc$FailedToGetHostException();
			if ("<Reply><NO_SUCH_USER/></Reply>".equals(line)) throw new RdrObc$NoSuchUserException();
			if ("<Reply><DISABLED/></Reply>".equals(line)) throw new RdrObc$FreeTrialDisabledException();
		}
		finally
		{
			bais.close();
		}

		// not applicable
		return null;
	}

	private static byte[] getByteArray2(InputStream is) throws IOException
	{
		// A null stream is rejected with an unchecked exception instead of returning null.
		if (is == null) throw new InvalidParameterException("[RdrObc][getByteArray] Error: null InputStream");

		byte[] ba = null;

		// Each chunk of up to 1024 bytes is copied onto a new array; a stream that ends at once
		// leaves ba null.
		int cnt = 0;
		byte[] buf = new byte[1024];
		while ((cnt = is.read(buf)) != -1) ba = appendBytes(ba, buf, cnt);

		return ba;
	}

	private static byte[] appendBytes(byte[] ba1, byte[] ba2, int len)
	{
		// A null first array counts as length 0; a null second array or non-positive len adds
		// nothing.
		int l1 = ba1 == null ? 0 : ba1.length;
		int l2 = ba2 == null || len <= 0 ? 0 : len;
		// Returns null, not an empty array, when both sides are empty.
		if (l1 + l2 == 0) return null;
		// Example: ba1 of 1024 bytes and len 300 give a 1324-byte array with ba2's first 300 bytes
		// after ba1's.
		byte[] result = new byte[l1+l2];
		if (l1 > 0) System.arraycopy(ba1, 0, result, 0, l1);
		if (l2 > 0) System.arraycopy(ba2, 0, result, l1, l2);
		return result;
	}

	public static void log(String s)
	{
		// Timestamp, thread name and message are joined with no separator and written to stdout.
		System.out.println(DateTimeUtil.getTimestamp() + Thread.currentThread().getName() + s);
	}
}

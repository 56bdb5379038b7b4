package com.ixdaria.afc.cxp;

import static org.junit.Assert.*;

import com.ixdaria.afc.cpf.DefaultBackupSetPolicy;
import com.ixdaria.obx.cxp.RdrObc;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;

import org.junit.Test;

public class SettingTest
{
	static Setting load(String aKeys) throws IOException
	{
		Setting s = new Setting();
		s.load(new ByteArrayInputStream(("<Setting>" + aKeys + "</Setting>").getBytes()));
		return s;
	}

	static String value(String aType, String aName, String aData)
	{
		return "<Value type=\"" + aType + "\" name=\"" + aName + "\" data=\"" + aData + "\"/>";
	}

	static final String RDR = "<Key name=\"com.ixdaria.obx.cxp.RdrObc\">" + value("string", "rsv-id", "r1")
		+ value("string", "rsv-version", "1") + value("string", "rsv-hostname", "backup.example.com")
		+ value("long", "rsv-port", "443") + value("string", "rsv-protocol", "https")
		+ value("string", "rsv-licensee-name", "free@fb01") + value("string", "rsv-license-key", "K")
		+ value("long", "rsv-license-type", "0") + value("binary", "rsv-cert", "QUJD&#10;REVG") + "</Key>";

	@Test
	public void testLoadKeys() throws Exception
	{
		Iterator it = load(RDR + "<Key name=\"com.ixdaria.afc.cpf.DefaultBackupSetPolicy\">"
			+ value("string", "rsv-id", "p1") + value("string", "rsv-name", "Blocked") + value("string", "rsv-option", "")
			+ value("string", "opt-member-id-value-1", "111") + value("string", "opt-member-id-value-2", "222")
			+ "</Key>").getKeys().iterator();
		RdrObc rdr = (RdrObc) it.next();
		assertEquals("backup.example.com", rdr.getHostname());
		assertEquals(443, rdr.getPort());
		assertEquals("https", rdr.getProtocol());
		assertEquals("free@fb01", rdr.getLicenseeName());
		DefaultBackupSetPolicy policy = (DefaultBackupSetPolicy) it.next();
		assertEquals("p1", policy.getId());
		assertEquals(Arrays.asList("111", "222"), policy.getMembers());
		assertTrue(DefaultBackupSetPolicy.isBlocked("222"));
		assertFalse(DefaultBackupSetPolicy.isBlocked("333"));
		assertEquals("free@fb01", RdrObc.getNewInstance2(new ByteArrayInputStream(("<Setting>" + RDR + "</Setting>").getBytes())).getLicenseeName());
	}

	@Test
	public void testValueTypeErrors() throws Exception
	{
		Key key = (Key) load(RDR).getKeys().iterator().next();
		String[] wrong = { "rsv-hostname", "rsv-none" };
		for (int i = 0; i < wrong.length; i++)
		{
			try { key.getLongValue(wrong[i]); fail(wrong[i]); } catch (SettingException$InvalidValueTypeExpt e) { }
		}
		try { key.getBooleanValue("rsv-port"); fail(); } catch (SettingException$InvalidValueTypeExpt e) { }
		String[] bad = { value("int", "n", "1"), value("long", "n", "x") };
		for (int i = 0; i < bad.length; i++)
		{
			try { load("<Key name=\"com.ixdaria.obx.cxp.RdrObc\">" + bad[i] + "</Key>"); fail(bad[i]); } catch (IOException e) { }
		}
	}
}

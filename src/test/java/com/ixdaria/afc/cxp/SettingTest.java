/*
 * Checks that Setting turns each Key element into an object of the class its name attribute gives,
 * returned in document order, and that typed Value entries are read back through those objects.
 * load wraps Key elements in a Setting root and parses them from memory, and value writes one
 * typed Value element; most tests build on the RDR key.
 */
package com.ixdaria.afc.cxp;

import static org.junit.Assert.*;

import com.ixdaria.afc.cpf.DefaultBackupSetPolicy;
import com.ixdaria.afc.cpf.Group;
import com.ixdaria.afc.cpf.SharedBackupUserPolicy;
import com.ixdaria.afc.cpf.SharedQuotaPolicy;
import com.ixdaria.afc.cpf.User;
import com.ixdaria.obx.cxp.RdrObc;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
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

	/**
	 * One complete RdrObc key shared by three tests; because its port is a long value,
	 * testValueTypeErrors can ask for it as a boolean and expect a type error.
	 */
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
		// Members come from the opt-member-id-value-N entries in the order 1, 2.
		assertEquals(Arrays.asList("111", "222"), policy.getMembers());
		// isBlocked is static, so loading this policy changes state that any later lookup sees: a
		// listed member such as 222 is blocked, an unlisted one such as 333 is not.
		assertTrue(DefaultBackupSetPolicy.isBlocked("222"));
		assertFalse(DefaultBackupSetPolicy.isBlocked("333"));
		// getNewInstance2 reads the RdrObc key straight from a whole Setting stream, without a
		// loaded Setting.
		assertEquals("free@fb01", RdrObc.getNewInstance2(new ByteArrayInputStream(("<Setting>" + RDR + "</Setting>").getBytes())).getLicenseeName());
	}

	@Test
	public void testPoliciesAndGroups() throws Exception
	{
		// A name made of "group." plus a class name still yields that class, here Group, and the
		// Attribute child does not stop the Value entries from being read.
		Iterator it = load("<Key name=\"group.com.ixdaria.afc.cpf.Group\"><Attribute priority=\"1\"/>"
			+ value("string", "rsv-id", "g1") + value("string", "rsv-group-name", "G") + value("string", "rsv-member-id", "")
			+ value("string", "rsv-member-id-field", "") + value("string", "rsv-member-key", "")
			+ value("string", "opt-member-id-value-1", "u1") + "</Key>"
			+ "<Key name=\"com.ixdaria.afc.cpf.SharedQuotaPolicy\">" + value("string", "rsv-id", "q1")
			+ value("string", "rsv-name", "Q") + value("string", "rsv-option", "") + value("boolean", "rsv-enable", "Y")
			+ value("long", "rsv-shared-quota", "1000") + value("long", "rsv-max-percentage", "40") + "</Key>"
			+ "<Key name=\"com.ixdaria.afc.cpf.SharedBackupUserPolicy\">" + value("string", "rsv-id", "s1")
			+ value("string", "rsv-name", "S") + value("string", "rsv-option", "") + value("boolean", "rsv-enable", "Y") + "</Key>").getKeys().iterator();
		Group group = (Group) it.next();
		assertEquals(Arrays.asList("u1"), group.getMembers());
		assertFalse(group.equals(null));
		assertFalse(group.equals("g1"));
		SharedQuotaPolicy quota = (SharedQuotaPolicy) it.next();
		assertTrue(quota.isEnabled());
		assertEquals(1000, quota.getSharedQuota());
		assertEquals(40, quota.getMaxPercentage());
		assertTrue(((SharedBackupUserPolicy) it.next()).isEnabled());
	}

	@Test
	public void testUserEquality() throws Exception
	{
		String user = "<Key name=\"com.ixdaria.afc.cpf.User\">" + value("string", "rsv-id", "1") + value("string", "rsv-login-name", "ann") + "</Key>";
		// The same User key given twice yields two objects that must be equal with equal hash
		// codes, so the set keeps one.
		Iterator it = load(user + user).getKeys().iterator();
		User a = (User) it.next();
		assertEquals(1, new HashSet(Arrays.asList(a, it.next())).size());
		assertFalse(a.equals(null));
		assertFalse(a.equals("ann"));
	}

	@Test
	public void testValueTypeErrors() throws Exception
	{
		Key key = (Key) load(RDR).getKeys().iterator().next();
		String[] wrong = { "rsv-hostname", "rsv-none" };
		for (int i = 0; i < wrong.length; i++)
		{
			// A string value and a name with no Value at all both fail the same way when read as a
			// long; neither returns a default.
			try { key.getLongValue(wrong[i]); fail(wrong[i]); } catch (SettingException$InvalidValueTypeExpt e) { }
		}
		try { key.getBooleanValue("rsv-port"); fail(); } catch (SettingException$InvalidValueTypeExpt e) { }
		String[] bad = { value("int", "n", "1"), value("long", "n", "x") };
		for (int i = 0; i < bad.length; i++)
		{
			// Each malformed Value, an unknown type or long data that is not a number, must make
			// load throw IOException.
			try { load("<Key name=\"com.ixdaria.obx.cxp.RdrObc\">" + bad[i] + "</Key>"); fail(bad[i]); } catch (IOException e) { }
		}
	}
}

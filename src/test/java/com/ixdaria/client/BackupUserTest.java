/*
 * Reads a sample profile into BackupUser, changes it, writes it out and reads it back, checking
 * that password, encryption keys and prepared flags survive and that writing repeats exactly.
 * Another test checks that parsed, re-parsed and cloned users compare equal, and a third maps the
 * ERROR attribute of a reply to exception classes.
 */
package com.ixdaria.client;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BackupUserTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Builds a context whose install folder holds a config.ini naming the obm product, with a
	 * separate empty data folder.
	 */
	private ClientContext newObmContext() throws Exception
	{
		File install = tmp.newFolder();
		FileOutputStream out = new FileOutputStream(new File(install, "config.ini"));
		out.write("app.system.product.name=obm\n".getBytes());
		out.close();
		return new ClientContext(install.getPath(), tmp.newFolder().getPath());
	}

	private static String key(BackupSet set)
	{
		EncryptionSettings e = set.getEncryptingKey();
		return e.getAlgorithm() + "/" + e.getMode() + "/" + e.getHashKey() + "/" + e.getKeyLength();
	}

	@Test
	public void testProfileReadAndWrittenBack() throws Exception
	{
		ClientContext ctx = newObmContext();
		BackupUser user = new BackupUser(ctx, getClass().getResourceAsStream("/profile-sample.xml"));
		ctx.applySettings(user);
		BackupSet set1 = user.findProfileEntry("1001"), set2 = user.findProfileEntry("1002");
		assertEquals("alice/pw123/2", user.getName() + "/" + user.getPassword() + "/" + user.getProfileEntries().size());
		// In the sample, entry 1001 carries a hash key while 1002 has an empty one.
		assertEquals("XXhFrG7nz/+vxf5fNc9mbQ==", set1.getEncryptingKey().getHashKey());
		assertEquals("", set2.getEncryptingKey().getHashKey());
		assertTrue(set1.isPrepared() && !set2.isPrepared());

		user.setPassword("newpw");
		set1.setPrepared(false);
		set2.setPrepared(true);
		set1.setCrypto(new BackupSetConfig("secret123", "AES", "CBC", "PKCS7Padding", 256));
		set2.setCrypto(new BackupSetConfig("k2", "Twofish", "ECB", "PKCS7Padding", 256));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		user.write(out);

		BackupUser back = new BackupUser(ctx, new ByteArrayInputStream(out.toByteArray()));
		assertEquals("newpw", back.getPassword());
		// Entry 1001 keeps the hash key it was read with, although setCrypto gave it a new key,
		// algorithm and mode; entry 1002, read with an empty hash key, comes back with one after
		// the write.
		assertEquals("AES/CBC/XXhFrG7nz/+vxf5fNc9mbQ==/256", key(back.findProfileEntry("1001")));
		assertEquals("Twofish/ECB/YWIJV6FEPJRqFDz5mn0k+g==/256", key(back.findProfileEntry("1002")));
		assertEquals(set1.getEncryptingKey(), back.findProfileEntry("1001").getEncryptingKey());
		assertFalse(back.findProfileEntry("1001").isPrepared());
		assertTrue(back.findProfileEntry("1002").isPrepared());
		ByteArrayOutputStream again = new ByteArrayOutputStream();
		back.write(again);
		// Writing the re-read user must give exactly the text of the first write, so the output
		// depends only on the content.
		assertEquals(out.toString("UTF-8"), again.toString("UTF-8"));
	}

	@Test
	public void testCopiesAndProfilesReadTwiceCompareEqual() throws Exception
	{
		ClientContext ctx = newObmContext();
		// Inserts two backup sets of other types before every SERVER tag; the count of 4 below
		// holds only while the sample has two sets and one such tag.
		byte[] xml = new String(getClass().getResourceAsStream("/profile-sample.xml").readAllBytes(), "UTF-8").replace("<SERVER",
			"<BACKUP_SET ID=\"1003\" NAME=\"State\" TYPE=\"System State\" ENABLED_DELTA_MERGE=\"Y\"><SEL-SOURCE>/s</SEL-SOURCE></BACKUP_SET>\n"
			+ "<BACKUP_SET ID=\"1004\" NAME=\"Bare\" TYPE=\"ShadowProtect Bare Metal\" DELETE_TEMP_FILE=\"Y\"><SEL-SOURCE>/b</SEL-SOURCE></BACKUP_SET>\n<SERVER").getBytes("UTF-8");
		BackupUser user = new BackupUser(ctx, new ByteArrayInputStream(xml));
		BackupUser again = new BackupUser(ctx, new ByteArrayInputStream(xml));
		BackupUser copy = (BackupUser) user.clone();
		assertEquals(4, user.getProfileEntries().size());
		assertTrue(user.equals(again) && user.equals(copy));
		assertEquals(1, new HashSet(Arrays.asList(user, again, copy)).size());
		assertEquals(new Profile(), new Profile());

		// Changes the shared context's server profile after the clone was taken; user and copy
		// must still write identical text.
		ctx.getServerProfile().setBackupSet("1001", new BackupSetConfig("k1", "AES", "CBC", "PKCS7Padding", 256));
		ByteArrayOutputStream out = new ByteArrayOutputStream(), copyOut = new ByteArrayOutputStream();
		user.write(out);
		copy.write(copyOut);
		assertEquals(out.toString("UTF-8"), copyOut.toString("UTF-8"));

		Retention retention = new Retention("DAYS", 7, new ArrayList(Arrays.asList("/tmp")), new ArrayList());
		assertEquals(retention, retention.clone());
	}

	@Test
	public void testErrorReplies() throws Exception
	{
		ClientContext ctx = newObmContext();
		String[] errors = { "PASSWORD_INCORRECT", "USER_NOT_EXIST", "SOMETHING_ELSE" };
		Class[] expected = { PasswordIncorrectException.class, UserNotExistException.class, IOException.class };
		for (int i = 0; i < errors.length; i++)
		{
			try
			{
				new BackupUser(ctx, new ByteArrayInputStream(("<ROOT><USER ERROR=\"" + errors[i] + "\"/></ROOT>").getBytes()));
				fail(errors[i]);
			}
			catch (Exception e)
			{
				// Exact classes are compared, so a subclass of the expected exception fails; an
				// unrecognised error code must come out as a plain IOException.
				assertEquals(expected[i], e.getClass());
			}
		}
		try
		{
			// A reply with no USER element must fail as a read error, not yield a user.
			new BackupUser(ctx, new ByteArrayInputStream("<Reply><OK/></Reply>".getBytes()));
			fail();
		}
		catch (XmlReadException e)
		{
		}
	}
}

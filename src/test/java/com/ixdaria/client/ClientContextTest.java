/*
 * Checks that a context moves a legacy config.ini from its data folder into config/config.sys, and
 * that a context with no server set up can still be cloned.
 */
package com.ixdaria.client;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClientContextTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void testLegacyConfigIniMigrated() throws Exception
	{
		File data = tmp.newFolder();
		File ini = new File(data, "config/config.ini");
		ini.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(ini);
		out.write("ID=alice\nPWD=pw123\nHOST=127.0.0.1:8080\nPROTOCOL=http\nBSET-1001=AES,CBC,PKCS7Padding,k\n".getBytes());
		out.close();

		// Constructing the context is enough to read config.ini and write config.sys; the install
		// folder is an unrelated empty one.
		ClientContext ctx = new ClientContext(tmp.newFolder().getPath(), data.getPath());
		assertEquals("alice", ctx.getServerProfile().getId());
		ProfileConfigFile sys = new ProfileConfigFile(new File(data, "config/config.sys"));
		sys.load();
		assertEquals("alice/pw123/127.0.0.1:8080/http", sys.getId() + "/" + sys.getPassword() + "/" + sys.getHost() + "/" + sys.getProtocol());
		// The fourth comma-separated field of a BSET line is the backup set key.
		assertEquals("k", sys.getBackupSet("1001").getKey());
	}

	@Test
	public void testNoServerYet() throws Exception
	{
		ClientContext ctx = new ClientContext(tmp.newFolder().getPath(), tmp.newFolder().getPath());
		// With both folders empty there is no endpoint yet.
		assertNull(ctx.getServerEndpoint());
		assertNotNull(ctx.clone());
		ctx.applySettings(new BackupUser());
		assertNotNull(ctx.clone());
	}
}

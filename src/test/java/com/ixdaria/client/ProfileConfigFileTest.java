package com.ixdaria.client;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProfileConfigFileTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void testBackupSetEntriesRoundTrip() throws Exception
	{
		// The config folder under the temporary root is not created here; save() writes to this
		// path as given.
		File sys = new File(tmp.getRoot(), "config/config.sys");
		ProfileConfigFile cfg = new ProfileConfigFile(sys);
		cfg.setBackupSet("1001", new BackupSetConfig("secret123", "AES", "CBC", "PKCS7Padding", 256));
		cfg.setBackupSet("1002", new BackupSetConfig("k2", "Twofish", "ECB", "PKCS7Padding", 128));
		cfg.setBackupSet("1003", BackupSetConfig.noEncryption());
		// A 300-character key checks that a long key comes back unchanged after save and load.
		cfg.setBackupSet("1004", new BackupSetConfig("k".repeat(300), "AES", "CBC", "PKCS7Padding", 128));
		cfg.save();

		ProfileConfigFile back = new ProfileConfigFile(sys);
		back.load();
		// Each entry is algorithm, mode-strength, padding, key. The 128-bit set 1002 is written as
		// "ECB" with no strength, and a set with no encryption is four empty fields.
		assertEquals("AES,CBC-256,PKCS7Padding,secret123", back.getAttribute("BSET-1001"));
		assertEquals("Twofish,ECB,PKCS7Padding,k2", back.getAttribute("BSET-1002"));
		assertEquals(",,,", back.getAttribute("BSET-1003"));
		BackupSetConfig aes = back.getBackupSet("1001");
		assertEquals("secret123 AES CBC PKCS7Padding 256-bit",
			aes.getKey() + " " + aes.getAlgorithm() + " " + aes.getMode() + " " + aes.getPadding() + " " + aes.getStrength());
		// Read back, set 1002 still reports 128-bit even though its entry holds no strength.
		assertEquals("Twofish ECB 128-bit", back.getBackupSet("1002").getAlgorithm() + " " + back.getBackupSet("1002").getMode() + " " + back.getBackupSet("1002").getStrength());
		assertEquals("", back.getBackupSet("1003").getMode());
		assertEquals("k".repeat(300), back.getBackupSet("1004").getKey());
	}
}

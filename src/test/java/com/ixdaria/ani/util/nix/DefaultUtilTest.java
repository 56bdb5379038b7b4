/*
 * Checks DefaultUtil's link and entry-type answers against a real symbolic link and directory in a
 * temporary folder under target.
 */
package com.ixdaria.ani.util.nix;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The file-system helpers that stand where no native NixUtil library is loaded.
 */
public class DefaultUtilTest
{
	/**
	 * A static initializer runs before any test creates a DefaultUtil, so the force property is
	 * already set.
	 */
	static
	{
		System.setProperty("com.ixdaria.afc.util.nix.DefaultUtil.force", "true");
	}

	@Test
	public void linksAndEntryTypes() throws Exception
	{
		File dir = Files.createTempDirectory(new File("target").toPath(), "nix").toFile();
		File file = new File(dir, "plain.txt");
		Files.write(file.toPath(), "x".getBytes());
		File link = new File(dir, "link.txt");
		Files.createSymbolicLink(link.toPath(), file.getAbsoluteFile().toPath());
		// The checks pass paths relative to the working directory, which is why the folder is
		// created inside target.
		String relative = "target/" + dir.getName() + "/";
		DefaultUtil util = new DefaultUtil();

		assertFalse(util.isLink(relative + "plain.txt"));
		assertTrue(util.isLink(relative + "link.txt"));
		// The stat of the link reports the link itself, not the file it points to.
		assertTrue(util.getFileStat(relative + "link.txt").isLink());

		NixFileList.NixFile entry = util.getFileStat(dir.getPath());
		assertTrue(entry.isDir());
		// Clearing the directory flag makes the same entry read as a file.
		entry.setDir(false);
		assertFalse(entry.isDir());
		assertTrue(entry.isFile());
	}
}

package com.ixdaria.client;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VariableExpanderTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// While a profile loads, ${...} in a set's paths and commands become this machine's values ("" when unknown),
	// and a Lotus or ShadowProtect set finds its notes.ini or sbrun.exe
	@Test
	public void expandSettingsReplacesVariables() throws Exception
	{
		File home = tmp.getRoot();
		File data = new File(home, "lotus" + File.separator + "notes" + File.separator + "data");
		data.mkdirs();
		File ini = new File(data, "notes.ini");
		ini.createNewFile();
		String oldHome = System.getProperty("user.home");
		System.setProperty("user.home", home.getPath());
		try
		{
			BackupSet set = newSet("Lotus Notes", "${lotus.notesini}");
			set.setStagingDir("${SYS.java.io.tmpdir}");
			set.getIncludeFiles().add("${sys.user.home}/docs");
			set.getIncludeFiles().add("${sys.no.such.property}x");
			set.getExcludeFiles().add("${mac.Desktop}");
			VariableExpander.expandSettings(set);
			assertEquals(System.getProperty("java.io.tmpdir"), set.getStagingDir());
			assertEquals(ini.getPath(), set.getComment());
			assertEquals(Arrays.asList(new String[] { home + "/docs", "x" }), set.getIncludeFiles());
			assertEquals(Arrays.asList(new String[] { new File(home, "Desktop").getPath() }), set.getExcludeFiles());
			assertTrue(set.isClosed());

			ini.delete();
			set = newSet("Lotus Notes", "${lotus.notesini}");
			VariableExpander.expandSettings(set);
			assertEquals("", set.getComment());

			new File(home, "sbrun.exe").createNewFile();
			set = newSet("ShadowProtect Bare Metal", "\"${sys.user.home}" + File.separator + "sbrun.exe");
			set.getIncludeFiles().add("C:");
			VariableExpander.expandSettings(set);
			assertEquals(home.getPath(), set.getComment());
			assertEquals("C:" + File.separator, set.getIncludeFiles().get(0));
		}
		finally
		{
			System.setProperty("user.home", oldHome);
		}
	}

	private static BackupSet newSet(final String type, String comment)
	{
		BackupSet set = new BackupSet(null)
		{
			public String getSourceType()
			{
				return type;
			}
		};
		set.setStagingDir("temp");
		set.setComment(comment);
		return set;
	}
}

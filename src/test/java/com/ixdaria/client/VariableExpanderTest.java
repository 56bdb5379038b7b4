/*
 * Checks that VariableExpander.expandSettings replaces ${...} variables in a BackupSet's fields
 * with values found on this machine. The first test points user.home at a temporary folder, so the
 * notes.ini and sbrun.exe lookups find files the test creates there. The second test starts a
 * private MariaDB server and checks the mysqldump folder the expansion reports. Sets are anonymous
 * BackupSet subclasses whose getters supply the source type and the server login.
 */
package com.ixdaria.client;

import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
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
		// Lookups under the home folder, such as ${sys.user.home} and the Lotus data folder, now
		// land inside the temporary root. The finally block puts the old value back.
		System.setProperty("user.home", home.getPath());
		try
		{
			BackupSet set = newSet("Lotus Notes", "${lotus.notesini}");
			// The upper-case prefix is expected to read the system property just as sys does.
			set.setStagingDir("${SYS.java.io.tmpdir}");
			set.getIncludeFiles().add("${sys.user.home}/docs");
			// An unknown property expands to an empty string, so only the trailing x is left.
			set.getIncludeFiles().add("${sys.no.such.property}x");
			set.getIncludeFiles().add("${lotus.notesini}.bak");
			set.getExcludeFiles().add("${mac.Desktop}");
			VariableExpander.expandSettings(set);
			assertEquals(System.getProperty("java.io.tmpdir"), set.getStagingDir());
			assertEquals(ini.getPath(), set.getNotesIni());
			assertEquals(Arrays.asList(new String[] { home + "/docs", "x", ini.getPath() + ".bak" }), set.getIncludeFiles());
			assertEquals(Arrays.asList(new String[] { new File(home, "Desktop").getPath() }), set.getExcludeFiles());
			assertTrue(set.isClosed());

			ini.delete();
			set = newSet("Lotus Notes", "${lotus.notesini}");
			VariableExpander.expandSettings(set);
			assertEquals("", set.getNotesIni());

			new File(home, "sbrun.exe").createNewFile();
			// For a ShadowProtect set, the notes.ini field holds a quoted path to sbrun.exe. The
			// expected result is the folder holding the file, not the file itself.
			set = newSet("ShadowProtect Bare Metal", "\"${sys.user.home}" + File.separator + "sbrun.exe");
			set.getIncludeFiles().add("C:");
			VariableExpander.expandSettings(set);
			assertEquals(home.getPath(), set.getNotesIni());
			// A bare drive letter gains a trailing separator.
			assertEquals("C:" + File.separator, set.getIncludeFiles().get(0));
		}
		finally
		{
			System.setProperty("user.home", oldHome);
		}
	}

	// ${mysql.mysqldump} in a MySQL set is the bin folder of the base directory that the set's server reports
	@Test
	public void mysqlDumpFromTheServersBaseDir() throws Exception
	{
		File data = tmp.newFolder("mysql");
		int port;
		// Port 0 lets the system pick a free port. The socket is closed again so the database
		// server can bind that port.
		ServerSocket free = new ServerSocket(0);
		port = free.getLocalPort();
		free.close();
		assertEquals(0, new ProcessBuilder("mariadb-install-db", "--no-defaults", "--datadir=" + data, "--user=root",
				"--auth-root-authentication-method=normal", "--skip-test-db").redirectErrorStream(true)
				.redirectOutput(new File(tmp.getRoot(), "install.log")).start().waitFor());
		Process server = new ProcessBuilder("mariadbd", "--no-defaults", "--datadir=" + data, "--port=" + port,
				"--bind-address=127.0.0.1", "--socket=" + data + "/s.sock", "--pid-file=" + data + "/s.pid", "--user=root")
				.redirectErrorStream(true).redirectOutput(new File(tmp.getRoot(), "server.log")).start();
		BackupSet set = newMySqlSet(Integer.toString(port));
		try
		{
			// Polls up to 600 times, 100 ms apart (about 60 seconds), until the server accepts a
			// connection.
			for (int i = 0; i < 600; i++)
			{
				try (Socket s = new Socket("127.0.0.1", port))
				{
					break;
				}
				catch (java.io.IOException e)
				{
					Thread.sleep(100);
				}
			}
			VariableExpander.expandSettings(set);
			assertTrue(set.getOracleHost(), new File(set.getOracleHost(), "mysqldump").isFile());
		}
		finally
		{
			server.destroy();
			server.waitFor();
		}

		// With the server stopped, nothing answers on the port, so the variable expands to an
		// empty string.
		set = newMySqlSet(Integer.toString(port));
		VariableExpander.expandSettings(set);
		assertEquals("", set.getOracleHost());
	}

	/**
	 * The expansion reaches the server through the overridden getters: the port comes from
	 * getTnsPort, the login is root with an empty password, and the variable sits in the field
	 * read by getOracleHost.
	 */
	private static BackupSet newMySqlSet(final String port)
	{
		BackupSet set = new BackupSet(null)
		{
			public String getSourceType()
			{
				return "MySQL";
			}

			public String getTnsPort()
			{
				return port;
			}

			public String getAdminUsername()
			{
				return "root";
			}

			public String getAdminPassword()
			{
				return "";
			}
		};
		set.setStagingDir("temp");
		set.setOracleHost("${mysql.mysqldump}");
		return set;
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
		set.setNotesIni(comment);
		return set;
	}
}

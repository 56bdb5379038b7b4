/*
 * Drives the Obcc console program end to end. Each test starts it in a child JVM with the same
 * class path, feeds a prepared list of answers on standard input, and checks the merged console
 * output, the exit status and the config.sys written under the chosen user home. A BackupServer on
 * loopback serves account files copied into a fresh temporary folder before each test, and it is
 * closed after each test. The run, obcc and firstTime helpers build the command line and the
 * answer lists, and config reloads the written profile for field checks.
 */
package com.ixdaria.client;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

import com.ixdaria.stub.BackupServer;

/**
 * Runs the Configurator Utility as a user does, answers on standard input, against the stand-in backup server.
 */
public class ObccTest
{
	/**
	 * A new folder for each test, so account files, homes and exported reports never carry over
	 * from one test to the next.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each test starts several JVMs, so this limit covers all of them together for one test
	 * method.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(300);

	private BackupServer server;

	private String host;

	/**
	 * Exit status of the last process started by run, read by the assertions that follow that
	 * call.
	 */
	private int exit;

	@Before
	public void setUp() throws Exception
	{
		// The server works on copies, so tests that rewrite or add accounts leave stubs/accounts
		// unchanged.
		File accounts = tmp.newFolder("accounts");
		for (File f : new File("stubs/accounts").listFiles())
			Files.copy(f.toPath(), new File(accounts, f.getName()).toPath());
		// dave: alice with two new backup sets
		String alice = new String(Files.readAllBytes(new File(accounts, "alice.xml").toPath()), "UTF-8");
		// Every occurrence of alice becomes dave, giving a separate login with the same password.
		// The second replace removes that value everywhere it appears in the copy.
		Files.write(new File(accounts, "dave.xml").toPath(),
				alice.replace("alice", "dave").replace("1B2M2Y8AsgTpgAmY7PhCfg==", "").getBytes("UTF-8"));
		server = new BackupServer(accounts);
		// listen(0) binds a free port and returns it, and host is the address:port string typed at
		// the server prompt.
		host = "127.0.0.1:" + server.listen(0);
		// The app folder, passed as the first argument, holds config.ini with the product name.
		Files.write(tmp.newFolder("app").toPath().resolve("config.ini"), "app.system.product.name=obm\n".getBytes());
	}

	@After
	public void tearDown() throws Exception
	{
		server.close();
	}

	private String run(List<String> aArgs, String... aAnswers) throws Exception
	{
		// The child runs class Obcc with this JVM's own java binary and class path, and aArgs are
		// appended as its arguments.
		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "Obcc"));
		cmd.addAll(aArgs);
		// The working directory is the temporary root, so relative names such as report.txt land
		// there. Stderr is merged so error text shows up in the returned output.
		Process p = new ProcessBuilder(cmd).directory(tmp.getRoot()).redirectErrorStream(true).start();
		// All answers are written at once, one per line, and then stdin is closed. When the
		// program asks for more than was given, it reads end of input, which ends it.
		p.getOutputStream().write((String.join("\n", aAnswers) + "\n").getBytes("UTF-8"));
		p.getOutputStream().close();
		// Output is read to its end before waitFor, so a program that writes more than the pipe
		// holds cannot block while the test waits.
		String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
		exit = p.waitFor();
		return out;
	}

	/** Runs the utility with USER_HOME = aHome, answering the prompts with the lists given. */
	private String obcc(String aHome, List<String>... aAnswers) throws Exception
	{
		// The answer lists are joined in order into one flat sequence of lines.
		List<String> all = new ArrayList<String>();
		for (List<String> a : aAnswers)
			all.addAll(a);
		// The first argument is the app folder and the second is the user home below the temporary
		// root.
		return run(Arrays.asList(new File(tmp.getRoot(), "app").getPath(), new File(tmp.getRoot(), aHome).getPath()),
				all.toArray(new String[0]));
	}

	private List<String> firstTime(String aLogin, String aPassword, String aHost)
	{
		// Answers for the first-time prompts are login, password and server host, then 1 and N.
		// The 1 picks http, as the https run answering 2 shows.
		return Arrays.asList(aLogin, aPassword, aHost, "1", "N");
	}

	private ProfileConfigFile config(String aHome) throws Exception
	{
		// The utility writes its profile to USER_HOME/config/config.sys, and load() reads it back
		// for field checks.
		ProfileConfigFile c = new ProfileConfigFile(new File(tmp.getRoot(), aHome + "/config/config.sys"));
		c.load();
		return c;
	}

	// job 1, and the end of input ends the program
	@Test
	public void usageAndEndOfInput() throws Exception
	{
		// No arguments and three arguments both print usage and exit with status 255.
		assertTrue(run(Arrays.<String>asList()).contains("Usage: java -cp"));
		assertEquals(255, exit);
		run(Arrays.asList("a", "b", "c"));
		assertEquals(255, exit);

		// An empty home with no input reports the missing config, and end of input then exits with
		// status 0.
		String out = obcc("h", Arrays.<String>asList());
		assertTrue(out.startsWith("Configurator Utility"));
		assertTrue(out.contains("User Configuration file not found"));
		assertTrue(out.contains("Exit Configurator Utility"));
		assertEquals(0, exit);
	}

	// jobs 2 and 3: first-time configuration, then login with the existing one and the server's refusals
	@Test
	public void firstTimeConfigurationAndLogin() throws Exception
	{
		// The first answer is an empty login, which is refused with an error before the first-time
		// answers are read.
		String out = obcc("h", Arrays.asList(""), firstTime("alice", "secret", host), Arrays.asList("N", "4", "N", "8"));
		assertTrue(out.contains("[ERROR] Login Name cannot be empty."));
		assertTrue(out.contains("Your account (alice) is found on server (http://" + host + ")."));
		assertTrue(out.contains("New configuration file has been created"));
		ProfileConfigFile c = config("h");
		assertEquals(Arrays.asList("alice", "secret", host, "http"),
				Arrays.asList(c.getId(), c.getPassword(), c.getHost(), c.getProtocol()));

		// The same home now holds a config, so these runs ask only for login and password, and
		// each refusal comes from the server's reply.
		assertTrue(obcc("h", Arrays.asList("alice", "wrong")).contains("The password is incorrect."));
		assertTrue(obcc("h", Arrays.asList("nobody", "x")).contains("The specified account does not exist."));
		assertTrue(obcc("h", Arrays.asList("bob", "secret")).contains("Account suspended."));
		// erin is alice's file renamed, with STATE="REMOVED" added to the ROOT element, which the
		// server reports as a removed account.
		Files.write(new File(tmp.getRoot(), "accounts/erin.xml").toPath(), new String(Files.readAllBytes(
				new File(tmp.getRoot(), "accounts/alice.xml").toPath()), "UTF-8").replace("alice", "erin")
				.replace("<ROOT ", "<ROOT STATE=\"REMOVED\" ").getBytes("UTF-8"));
		assertTrue(obcc("h", Arrays.asList("erin", "secret")).contains("Your account (erin) has been removed from server"));
		out = obcc("h", Arrays.asList("alice", "secret", "8"));
		assertTrue(out.contains("Your profile has been downloaded and updated."));
		assertTrue(out.contains("Exit Configurator Utility"));
		// Port 1 on loopback has no listener, so the connection attempt fails.
		assertTrue(obcc("h2", firstTime("alice", "secret", "127.0.0.1:1")).contains("Can't connect to Backup Server!"));

		// https, the stand-in's certificate trusted through APP_HOME/obc.opt
		File keystore = new File(tmp.getRoot(), "server.p12");
		assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg",
				"RSA", "-dname", "CN=127.0.0.1", "-keystore", keystore.getPath(), "-storepass", "changeit",
				"-J-Dkeystore.pkcs12.certProtectionAlgorithm=NONE").inheritIO().start().waitFor());
		Files.write(new File(tmp.getRoot(), "app/obc.opt").toPath(),
				("javax.net.ssl.trustStore=" + keystore.getPath() + "\n").getBytes());
		// This adds a second listener on the same server, using TLS from the generated key store.
		String https = "127.0.0.1:" + server.listen(0, keystore, "changeit");
		out = obcc("h3", Arrays.asList("alice", "secret", https, "2", "N"));
		assertTrue(out.contains("Your account (alice) is found on server (https://" + https + ")."));
	}

	// job 5: a key for each new set; a set whose key is known asks for it and checks it
	@Test
	public void encryptionKeyForEachNewSet() throws Exception
	{
		// dave has two new sets. The first gets key k1: the mismatched confirmation kx is refused,
		// and k1 is then entered twice more. The second set ends with no key.
		String out = obcc("h", firstTime("dave", "secret", host),
				Arrays.asList("2", "2", "2", "k1", "kx", "k1", "k1", "Y", "4", "N", "5", "1", "8"));
		assertTrue(out.contains("Found new backup set 'BackupSet-1'"));
		assertTrue(out.contains("Encrypting Keys NOT match!"));
		assertTrue(out.contains(
				"1)BackupSet-1 : Key='k1' Algorithm='AES' Mode='CBC' Strength='256-bit' RunScheduledBackup='Yes'"));
		ProfileConfigFile c = config("h");
		// A key is stored as algorithm, mode-strength, padding and key, e.g.
		// AES,CBC-256,PKCS7Padding,k1. The keyless set holds four empty fields.
		assertEquals("AES,CBC-256,PKCS7Padding,k1", c.getAttribute("BSET-1700000000001"));
		assertEquals(",,,", c.getAttribute("BSET-1700000000002"));

		// In a fresh home for the same account, set 1 is now known, so zz is refused and k1 is
		// accepted and stored as in h.
		out = obcc("h2", firstTime("dave", "secret", host), Arrays.asList("zz", "N", "k1", "Y", "N"));
		assertTrue(out.contains("Found backup set 'BackupSet-1'"));
		assertTrue(out.contains("Incorrect encrypting key!"));
		assertEquals("AES,CBC-256,PKCS7Padding,k1", config("h2").getAttribute("BSET-1700000000001"));
	}

	// jobs 6 to 13 in one session, then what the server and config.sys hold
	@Test
	public void menuJobs() throws Exception
	{
		// localhost reaches the same server under a different host string, so the final host check
		// proves that the change was saved.
		String local = host.replace("127.0.0.1", "localhost");
		// One session, with answers grouped by job. 9 is an invalid choice and 8 quits.
		String out = obcc("h", firstTime("alice", "secret", host), Arrays.asList("N", "4", "N",
				"1", "5", "1",
				"2", "secret", "newpw", "newpw",
				"3", "1", "elsewhere:1", "3", "2", "1", "127.0.0.1", "1080", "5", "1",
				"3", "1", local, "4",
				"4", "1", "Y",
				"6", "report.txt", "6", "report.txt", "N",
				"7", "6",
				"9", "8"));
		assertTrue(out.contains("Password: ******"));
		assertTrue(out.contains("Password: secret"));
		assertTrue(out.contains("Your password is updated !"));
		assertTrue(out.contains("Network Setting is NOT changed !"));
		assertTrue(out.contains("Use SOCKS4 Proxy 127.0.0.1:1080"));
		// The proxy and elsewhere:1 entered in the first network job are abandoned, so that host
		// is never shown as the server.
		assertFalse(out.contains("Backup Server: elsewhere:1"));
		assertTrue(out.contains("Network Setting is updated !"));
		assertTrue(out.contains("BackupSet='BackupSet-1' RunScheduledBackup='Yes'"));
		assertTrue(out.contains("File exist!"));
		assertTrue(out.contains("No file exported"));
		assertTrue(out.contains("Your language is changed to German !"));
		assertTrue(out.contains("Invalid Choice. Please make another selection"));
		assertTrue(out.endsWith("Exit Configurator Utility\n"));

		ProfileConfigFile c = config("h");
		// config.sys ends with the new password, the localhost host, German, and no SOCKS4 host.
		assertEquals(Arrays.asList("newpw", local, "de", null),
				Arrays.asList(c.getPassword(), c.getHost(), c.getLanguage(), c.getSock4Host()));
		// The export went to the child's working directory, the temporary root. The second export
		// to the same name was declined after "File exist!".
		String report = new String(Files.readAllBytes(new File(tmp.getRoot(), "report.txt").toPath()), "UTF-8");
		for (String line : Arrays.asList("ID=alice", "PWD=newpw", "HOST=" + local, "BSET-1700000000002=,,,"))
			assertTrue(report.contains(line + "\n"));

		// the server takes only the new password, and holds the run-scheduled choice made before quit
		assertTrue(obcc("h", Arrays.asList("alice", "secret")).contains("The password is incorrect."));
		out = obcc("h", Arrays.asList("alice", "newpw", "4", "", "8"));
		assertTrue(out.contains("(1) BackupSet='BackupSet-1' RunScheduledBackup='Yes'"));
	}
}

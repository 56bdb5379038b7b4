/*
 * Exercises ProfileFetcher, ProfileUploader and ProfileUpdateStep against one BackupServer shared
 * by all tests, which listens on plain http, on https and on port 80. The key store and listeners
 * are made once per class. The account files, a fresh ClientContext and the ServerGuard redirector
 * setting are reset before each test, because uploads rewrite alice's password. The profile helper
 * fills the context's server profile and login runs a fetch, so a test can follow the profile from
 * login through upload to a second login.
 */
package com.ixdaria.client;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ixdaria.stub.BackupServer;

/**
 * Logs in and uploads the profile through ProfileFetcher and ProfileUploader against the stand-in backup server on
 * loopback, directly and through the redirector, whose fixed host names stubs/hosts points at 127.0.0.1 (port 80).
 */
public class ServerLoginTest
{
	/**
	 * A static rule, so the folder and key store outlive each test and are removed after the
	 * class.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static BackupServer server;

	private static File accounts;

	private static int httpPort;

	private static int httpsPort;

	/**
	 * Recreated in setUp, so each test starts with an empty user home.
	 */
	private ClientContext context;

	static
	{
		// the fixed names of the redirector and the paid server resolve to 127.0.0.1 (read at the first name lookup)
		System.setProperty("jdk.net.hosts.file", "stubs/hosts");
	}

	@BeforeClass
	public static void start() throws Exception
	{
		File keystore = new File(tmp.getRoot(), "server.p12");
		assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
				"-dname", "CN=127.0.0.1", "-keystore", keystore.getPath(), "-storepass", "changeit",
				"-J-Dkeystore.pkcs12.certProtectionAlgorithm=NONE").inheritIO().start().waitFor());
		// the client trusts the stand-in's certificate
		System.setProperty("javax.net.ssl.trustStore", keystore.getPath());
		accounts = tmp.newFolder("accounts");
		server = new BackupServer(accounts);
		// Each listen call adds a listener to the same server. 0 picks a free port and returns it,
		// and 80 is the fixed port the redirector names reach.
		httpPort = server.listen(0);
		httpsPort = server.listen(0, keystore, "changeit");
		server.listen(80);
		Files.write(tmp.newFolder("app").toPath().resolve("config.ini"), "app.system.product.name=obm\n".getBytes());
	}

	@AfterClass
	public static void stop() throws Exception
	{
		server.close();
	}

	@Before
	public void setUp() throws Exception
	{
		// REPLACE_EXISTING restores the original files, undoing password changes uploaded by an
		// earlier test.
		for (File f : new File("stubs/accounts").listFiles())
			Files.copy(f.toPath(), new File(accounts, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		context = new ClientContext(new File(tmp.getRoot(), "app").getPath(), tmp.newFolder().getPath());
		// Clears the static redirector state that loginThroughRedirector leaves behind.
		ServerGuard.setRdrObc(null);
	}

	/**
	 * Changes the context's own server profile in place, so the fetcher and uploader that follow
	 * see these values.
	 */
	private ProfileConfigFile profile(String aProtocol, String aHost, String aLogin, String aPassword)
	{
		ProfileConfigFile cfg = context.getServerProfile();
		cfg.setProtocol(aProtocol);
		cfg.setHost(aHost);
		cfg.setId(aLogin);
		cfg.setPassword(aPassword);
		return cfg;
	}

	private BackupUser login(String aProtocol, int aPort, String aLogin, String aPassword) throws Exception
	{
		profile(aProtocol, "127.0.0.1:" + aPort, aLogin, aPassword);
		new ProfileFetcher(context, "USER_LOGIN").fetchProfile();
		return context.getUserSettings();
	}

	@Test
	public void loginDownloadsAndAppliesProfile() throws Exception
	{
		BackupUser user = login("http", httpPort, "alice", "secret");
		assertEquals("secret", user.getPassword());
		assertEquals(2, user.getProfileEntries().size());
		assertTrue(new String(Files.readAllBytes(context.getProfileFile().toPath()), "UTF-8").contains("LOGIN_NAME=\"alice\""));
	}

	@Test
	public void refusedLoginsRaiseTheirExceptions()
	{
		// assertThrows returns the thrown exception, so this checks the exact subclass of
		// LoginException.
		assertEquals(PasswordIncorrectException.class,
				assertThrows(LoginException.class, () -> login("http", httpPort, "alice", "wrong")).getClass());
		assertThrows(UserNotExistException.class, () -> login("http", httpPort, "nobody", "secret"));
		assertThrows(UserSuspendedException.class, () -> login("http", httpPort, "bob", "secret"));
		// Failed logins store no user settings.
		assertNull(context.getUserSettings());
	}

	@Test
	public void uploadedPasswordReplacesTheOldOne() throws Exception
	{
		changePassword("http", httpPort);
	}

	@Test
	public void loginAndUploadOverHttps() throws Exception
	{
		changePassword("https", httpsPort);
	}

	private void changePassword(String aProtocol, int aPort) throws Exception
	{
		// The new password is set only locally, then uploaded with the old credentials, which the
		// server still accepts at that point.
		login(aProtocol, aPort, "alice", "secret").setPassword("n3w");
		new ProfileUploader(context, "alice", "secret").uploadProfile();
		assertThrows(PasswordIncorrectException.class, () -> login(aProtocol, aPort, "alice", "secret"));
		assertEquals("n3w", login(aProtocol, aPort, "alice", "n3w").getPassword());
		// A later upload with the old password gets the server's error code as the IOException
		// message.
		assertEquals("PASSWORD_INCORRECT", assertThrows(IOException.class,
				() -> new ProfileUploader(context, "alice", "secret").uploadProfile()).getMessage());
	}

	@Test
	public void loginThroughRedirector() throws Exception
	{
		ProfileConfigFile cfg = profile("http", "rdr.hk.vendor.example", "alice", "secret");
		// Answers N to the one prompt that verifyAccount reads from standard input.
		System.setIn(new ByteArrayInputStream("N\n".getBytes()));
		new ProfileUpdateStep(context).verifyAccount();
		// The profile keeps the redirector's name, while the endpoint used afterwards points at
		// the resolved server.
		assertEquals("rdr.hk.vendor.example", cfg.getHost());
		assertEquals("127.0.0.1", context.getServerEndpoint().getHost());
		assertTrue(ServerGuard.isFreeServer());
		assertEquals("alice", context.getUserSettings().getName());
	}

	@Test
	public void redirectorRefusalsStopLogin()
	{
		profile("http", "rdr.hk.vendor.example", "carol", "secret");
		// carol is refused by the redirector, and an unknown login gets its own message.
		assertTrue(assertThrows(Exception.class, () -> new ProfileUpdateStep(context).verifyAccount()).getMessage()
				.endsWith("RDR: Free trial disabled."));
		context.getServerProfile().setId("nobody");
		assertTrue(assertThrows(Exception.class, () -> new ProfileUpdateStep(context).verifyAccount()).getMessage()
				.endsWith("RDR: User not found."));
	}
}

/*
 * Starts a plain and a TLS server that answer OK, an HTTP proxy and a SOCKS proxy on the loopback
 * address, on ports found at run time, then posts one fixed SetProfile request through each client
 * kind and checks what the server parsed. setUp must run in order: keytool builds the key and
 * trust stores, javax.net.ssl.trustStore is pointed at the trust store, the servers start, and the
 * proxies are waited on until they accept connections. Handler threads pass the last parsed
 * request to the test thread through one shared field, so each post must be checked before the
 * next starts. tearDown stops the proxies and removes the folder.
 */
package com.ixdaria.client;

import static org.junit.Assert.*;

import java.io.*;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.net.*;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Posts a request through each HttpClient kind to a server on 127.0.0.1: directly, over HTTPS, through tinyproxy
 * (HTTP proxy with Basic auth) and through dante (SOCKS4, and SOCKS5 with the system account obcsocks/socks-pw);
 * checks certificate chains against the trust store and host names against certificates.
 */
public class HttpClientTest
{
	private static final String LOCAL = "127.0.0.1";
	private static final String KEYTOOL = System.getProperty("java.home") + "/bin/keytool";
	private static final List<Process> proxies = new ArrayList<>();
	private static File dir;
	private static String plainPort, securePort, httpProxyPort, socksPort;
	/**
	 * Written by a handler thread and read by the test thread, hence volatile.
	 */
	private static volatile String received;
	private static SetProfileRequest request;
	private static KeyStore testKeys;

	@BeforeClass
	public static void setUp() throws Exception
	{
		dir = Files.createTempDirectory("transport").toFile();
		String keys = new File(dir, "server.p12").getPath(), cert = new File(dir, "server.cer").getPath();
		String trust = new File(dir, "trust.jks").getPath();
		// The server key is RSA, self-signed for the loopback address and valid two days; its
		// certificate goes into trust.jks so clients can verify the TLS server.
		run(KEYTOOL, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-dname", "CN=" + LOCAL, "-validity", "2",
			"-keystore", keys, "-storepass", "changeit", "-storetype", "PKCS12");
		run(KEYTOOL, "-exportcert", "-alias", "server", "-keystore", keys, "-storepass", "changeit", "-file", cert);
		run(KEYTOOL, "-importcert", "-noprompt", "-alias", "server", "-file", cert, "-keystore", trust, "-storepass",
			"changeit", "-storetype", "JKS");
		// a trusted CA; a key it certifies once as an end entity and once as a CA; a leaf that key signs
		keytool("-genkeypair", "-alias", "ca", "-keyalg", "EC", "-dname", "CN=Test CA", "-ext", "bc:c");
		keytool("-genkeypair", "-alias", "mid", "-keyalg", "EC", "-dname", "CN=Mid");
		keytool("-genkeypair", "-alias", "leaf", "-keyalg", "EC", "-dname", "CN=" + LOCAL);
		keytool("-certreq", "-alias", "mid", "-file", path("mid.csr"));
		keytool("-gencert", "-alias", "ca", "-infile", path("mid.csr"), "-outfile", path("mid-ee.cer"));
		// Only this copy carries bc:c, the CA basic constraint, so only a chain through it may let
		// mid sign leaf.cer.
		keytool("-gencert", "-alias", "ca", "-infile", path("mid.csr"), "-outfile", path("mid-ca.cer"), "-ext", "bc:c");
		keytool("-certreq", "-alias", "leaf", "-file", path("leaf.csr"));
		keytool("-gencert", "-alias", "mid", "-infile", path("leaf.csr"), "-outfile", path("leaf.cer"));
		keytool("-exportcert", "-alias", "ca", "-file", path("ca.cer"));
		// Only ca.cer is trusted, not mid or leaf, so those certificates must chain up to it.
		run(KEYTOOL, "-importcert", "-noprompt", "-alias", "ca", "-file", path("ca.cer"), "-keystore", trust, "-storepass",
			"changeit", "-storetype", "JKS");
		// subjects for the host name checks
		String[] names = { "CN=127.0.0.10", "CN=other, OU=*", "CN=*.example.test", "EMAILADDRESS=ca@alpha-trust.example, "
			+ "CN=Alpha Trust CA, OU=Certificate Authority, O=Alpha Trust Inc, L=Hong Kong, ST=Hong Kong SAR, C=CN" };
		// These keys stay in test.p12 only; their self-signed certificates feed the host name
		// checks and are not added to the trust store.
		for (int i = 0; i < names.length; i++)
			keytool("-genkeypair", "-alias", "name" + i, "-keyalg", "EC", "-dname", names[i]);
		// Set before any client or trust manager is created.
		System.setProperty("javax.net.ssl.trustStore", trust);

		testKeys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(path("test.p12")))
		{
			testKeys.load(in, "changeit".toCharArray());
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keys))
		{
			ks.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		plainPort = serve(new ServerSocket(0, 50, InetAddress.getByName(LOCAL)));
		securePort = serve(ssl.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getByName(LOCAL)));

		// freePort closes its probe socket before returning, leaving the port for tinyproxy to
		// bind.
		httpProxyPort = freePort();
		// BasicAuth makes the proxy demand the proxyuser credentials, which postsThroughHttpProxy
		// also tries with a wrong password.
		proxies.add(start(dir, "tinyproxy.conf", "Port " + httpProxyPort + "\nListen " + LOCAL + "\nAllow " + LOCAL
			+ "\nBasicAuth proxyuser proxy-pw\nDisableViaHeader Yes\n", "/usr/bin/tinyproxy", "-d", "-c"));
		socksPort = freePort();
		// Accepting both no method and username authentication lets the SOCKS4 and SOCKS5 clients
		// share one port; the pass rules admit only loopback to loopback.
		proxies.add(start(dir, "danted.conf", "logoutput: stderr\ninternal: " + LOCAL + " port = " + socksPort
			+ "\nexternal: " + LOCAL + "\nsocksmethod: username none\nuser.privileged: root\nuser.unprivileged: nobody\n"
			+ "client pass { from: 127.0.0.1/32 to: 127.0.0.1/32 }\nsocks pass { from: 127.0.0.1/32 to: 127.0.0.1/32 }\n",
			"/usr/sbin/danted", "-f"));
		// Waits until each proxy accepts a TCP connection, up to 51 tries 100 ms apart, rethrowing
		// the last failure, since the processes begin listening some time after start returns.
		for (String port : new String[] { httpProxyPort, socksPort })
			for (int i = 0; ; i++)
				try (Socket s = new Socket(LOCAL, Integer.parseInt(port)))
				{
					break;
				}
				catch (IOException e)
				{
					if (i == 50)
						throw e;
					Thread.sleep(100);
				}

		// Set before the request is built; the path that assertPosted matches contains obm.
		ClientContext.setProduct("obm");
		request = new SetProfileRequest(null, "alice", "pw", "<ROOT/>".getBytes("UTF8"), false);
	}

	@AfterClass
	public static void tearDown()
	{
		for (Process p : proxies)
			p.destroy();
		// listFiles is not recursive, which is enough because every file setUp writes, the proxy
		// logs included, sits directly in dir.
		for (File f : dir.listFiles())
			f.delete();
		dir.delete();
	}

	@Test
	public void postsDirectlyAndOverHttps() throws Exception
	{
		assertPosted(new HttpClient(null, null, 10000), plainPort);
		assertPosted(new HttpClient(null, null, 10000), plainPort); // the kept-alive socket again
		assertPosted(new SecureHttpConnection(null, null, 10000), securePort);
	}

	@Test
	public void postsThroughHttpProxy() throws Exception
	{
		assertPosted(new ProxyHttpClient(LOCAL, httpProxyPort, "proxyuser", "proxy-pw", 10000, null, null), plainPort);
		assertPosted(new SecureProxyConnection(LOCAL, httpProxyPort, "proxyuser", "proxy-pw", 10000, null, null), securePort);
		try
		{
			assertPosted(new ProxyHttpClient(LOCAL, httpProxyPort, "proxyuser", "wrong", 10000, null, null), plainPort);
			fail();
		}
		catch (HttpHeaderException e)
		{
			// A wrong proxy password must surface as HttpHeaderException naming the Unauthorized
			// status.
			assertTrue(e.getMessage(), e.getMessage().contains("Unauthorized"));
		}
	}

	@Test
	public void postsThroughSocks() throws Exception
	{
		assertPosted(new Socks4HttpClient(LOCAL, socksPort, 10000, null, null), plainPort);
		assertPosted(new Socks4SecureConnection(LOCAL, socksPort, 10000, null, null), securePort);
		assertPosted(new Socks5HttpClient(LOCAL, socksPort, "obcsocks", "socks-pw", 10000, null, null), plainPort);
		assertPosted(new Socks5SecureConnection(LOCAL, socksPort, "obcsocks", "socks-pw", 10000, null, null), securePort);
		try
		{
			assertPosted(new Socks5HttpClient(LOCAL, socksPort, "obcsocks", "wrong", 10000, null, null), plainPort);
			fail();
		}
		catch (UnableToConnectException e)
		{
			// With SOCKS5 a wrong password must fail as UnableToConnectException reporting the
			// failed authentication.
			assertTrue(e.getMessage(), e.getMessage().contains("authentication failed"));
		}
	}

	@Test
	public void trustsChainsFromTheTrustStoreOnly() throws Exception
	{
		X509TrustManager trust = new TrustManagerJvm13();
		// server.cer passes alone because that exact certificate is trusted; leaf.cer passes with
		// mid-ca.cer because ca, which signed mid-ca.cer, is trusted and mid-ca.cer may sign.
		trust.checkServerTrusted(new X509Certificate[] { file("server.cer") }, "RSA");
		trust.checkServerTrusted(new X509Certificate[] { file("leaf.cer"), file("mid-ca.cer") }, "EC");
		// a self-signed key not in the trust store; a link certified as an end entity only
		for (X509Certificate[] chain : new X509Certificate[][] { { cert("mid") }, { file("leaf.cer"), file("mid-ee.cer") } })
			try
			{
				// A chain that gets past this call without CertificateException fails the test,
				// naming the chain's last certificate.
				trust.checkServerTrusted(chain, "EC");
				fail(chain[chain.length - 1].toString());
			}
			catch (CertificateException e)
			{
			}
	}

	@Test
	public void matchesTheHostNameOfTheServersOwnCertificate() throws Exception
	{
		assertNameChecked(true, LOCAL, file("server.cer"));
		assertNameChecked(true, "www.example.test", cert("name2"));
		assertNameChecked(false, "a.b.example.test", cert("name2"));
		assertNameChecked(false, LOCAL, cert("name0"));
		// name1 has a wildcard only in OU; it must not stand in for the host.
		assertNameChecked(false, LOCAL, cert("name1"));
		assertNameChecked(false, LOCAL, cert("name3"));
		// Only the server's own certificate, the first in the chain, is matched, so the extra
		// certificate behind it does not let other.test pass.
		assertNameChecked(false, "other.test", file("server.cer"), RelaxedX509TrustManager.getVendorCA2Certificate());
	}

	/** Both verifiers, given a session with that chain, give the expected answer for the host. */
	private static void assertNameChecked(boolean expected, String host, X509Certificate... chain) throws Exception
	{
		javax.security.cert.X509Certificate[] oldChain = new javax.security.cert.X509Certificate[chain.length];
		for (int i = 0; i < chain.length; i++)
			oldChain[i] = oldCert(chain[i]);
		// The proxy session answers getPeerCertificates with the java.security.cert chain and
		// every other method with oldChain.
		SSLSession session = (SSLSession) Proxy.newProxyInstance(SSLSession.class.getClassLoader(), new Class<?>[] {
			SSLSession.class }, (proxy, method, args) -> method.getName().equals("getPeerCertificates") ? chain : oldChain);
		// Both verifiers must give the same answer; a failure message names the host and the first
		// certificate.
		assertEquals(host + " " + chain[0], expected, new HostnameVerifierJvm14().verify(host, session));
		assertEquals(host + " " + chain[0], expected, new HostnameVerifierJvm13().verifySession(host, session));
	}

	/** The certificate as the JSSE 1.0 API gives it, which this JDK can no longer make: only its names count. */
	@SuppressWarnings("deprecation")
	private static javax.security.cert.X509Certificate oldCert(X509Certificate c)
	{
		// Subject, issuer, public key and text forward to the wrapped certificate; the remaining
		// methods return null or zero, or do nothing.
		return new javax.security.cert.X509Certificate()
		{
			public Principal getSubjectDN() { return c.getSubjectDN(); }
			public Principal getIssuerDN() { return c.getIssuerDN(); }
			public PublicKey getPublicKey() { return c.getPublicKey(); }
			public String toString() { return c.toString(); }
			public byte[] getEncoded() { return null; }
			public void verify(PublicKey key) { }
			public void verify(PublicKey key, String provider) { }
			public void checkValidity() { }
			public void checkValidity(Date date) { }
			public int getVersion() { return 0; }
			public BigInteger getSerialNumber() { return null; }
			public Date getNotBefore() { return null; }
			public Date getNotAfter() { return null; }
			public String getSigAlgName() { return null; }
			public String getSigAlgOID() { return null; }
			public byte[] getSigAlgParams() { return null; }
		};
	}

	private static X509Certificate cert(String alias) throws Exception
	{
		return (X509Certificate) testKeys.getCertificate(alias);
	}

	private static X509Certificate file(String name) throws Exception
	{
		try (InputStream in = new FileInputStream(path(name)))
		{
			return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
		}
	}

	private static String path(String name)
	{
		return new File(dir, name).getPath();
	}

	private static void assertPosted(HttpClient client, String port) throws IOException
	{
		// Cleared first so that a request recorded by an earlier post cannot satisfy the check
		// below.
		received = null;
		InputStream in = client.doPost(LOCAL, port, request.getEndpoint(), request, null);
		try
		{
			// The stream carries the server's reply body, which must parse as OkReply; it is
			// closed even when that check fails.
			assertTrue(Reply.parse(in) instanceof OkReply);
		}
		finally
		{
			in.close();
		}
		// received is the request line followed by one space-led NAME=value item per body record,
		// in the order handle read them; a '!' would mark a marker byte other than 'P'.
		assertTrue(received, received.matches("POST \\S*/obs/obm/SetProfile\\.obc\\?u=alice&ver=27\\.0\\.0&os=\\S* HTTP/1\\.\\d "
			+ "B=Y LOGIN_NAME=alice PASSWORD=pw SEQ=0 OTHERS=<ROOT/> SEND_REPORT=N E=Y"));
	}

	/** Answers each POST with an OK reply, after noting its request line and its records. */
	private static String serve(ServerSocket server)
	{
		// The accept loop runs on a daemon thread so it never keeps the JVM alive; each connection
		// gets its own thread, and the loop ends once accept throws.
		Thread t = new Thread(() -> {
			while (true)
			{
				try
				{
					Socket s = server.accept();
					new Thread(() -> handle(s)).start();
				}
				catch (IOException e)
				{
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
		return String.valueOf(server.getLocalPort());
	}

	private static void handle(Socket s)
	{
		// try-with-resources closes the socket on every exit, and the empty catch ends only this
		// connection on any error, such as the client hanging up.
		try (Socket socket = s)
		{
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			OutputStream out = socket.getOutputStream();
			// Serves requests on one socket until the stream ends or a request sends Connection:
			// close, so a client may reuse the connection.
			for (String line; (line = readLine(in)) != null; )
			{
				int length = 0;
				boolean close = false;
				// Headers end at the empty line; readLine trims, so a CRLF ending also gives an
				// empty string.
				for (String h; !(h = readLine(in)).isEmpty(); )
				{
					if (h.toLowerCase().startsWith("content-length:"))
						length = Integer.parseInt(h.substring(15).trim());
					close |= h.equalsIgnoreCase("Connection: close");
				}
				byte[] body = new byte[length];
				in.readFully(body);
				StringBuilder records = new StringBuilder(line);
				DataInputStream block = new DataInputStream(new ByteArrayInputStream(body));
				// Each record is a marker byte, a 4-byte big-endian name length and the name, a
				// 4-byte length and the value, then a closing marker byte. For example P, 8,
				// PASSWORD, 2, pw, P appends " PASSWORD=pw"; a marker other than 'P' shows as '!'.
				while (block.available() > 0)
				{
					records.append(block.read() == 'P' ? ' ' : '!');
					byte[] name = new byte[block.readInt()], value;
					block.readFully(name);
					block.readFully(value = new byte[block.readInt()]);
					records.append(new String(name, "UTF8")).append('=').append(new String(value, "UTF8"));
					records.append(block.read() == 'P' ? "" : "!");
				}
				received = records.toString();
				byte[] reply = "<Reply><OK/></Reply>".getBytes();
				// Connection: close is echoed only when the request asked for it, and the handler
				// then returns, closing the socket.
				out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + reply.length + (close ? "\r\nConnection: close" : "") + "\r\n\r\n").getBytes());
				out.write(reply);
				out.flush();
				if (close)
					return;
			}
		}
		catch (Exception e)
		{
		}
	}

	private static String readLine(InputStream in) throws IOException
	{
		StringBuilder line = new StringBuilder();
		// Reads byte by byte from the same stream that readFully uses next, so no body bytes are
		// consumed here; returns null when the stream ends before a newline.
		for (int c; (c = in.read()) != '\n'; )
		{
			if (c == -1)
				return null;
			line.append((char) c);
		}
		return line.toString().trim();
	}

	private static String freePort() throws IOException
	{
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName(LOCAL)))
		{
			return String.valueOf(s.getLocalPort());
		}
	}

	/**
	 * Writes the config into dir, adds its path as the last argument, and sends the combined
	 * output to name.log in dir, where tearDown also removes it.
	 */
	private static Process start(File dir, String name, String config, String... command) throws IOException
	{
		File conf = new File(dir, name);
		Files.write(conf.toPath(), config.getBytes());
		List<String> args = new ArrayList<>(List.of(command));
		args.add(conf.getPath());
		return new ProcessBuilder(args).redirectErrorStream(true).redirectOutput(new File(dir, name + ".log")).start();
	}

	private static void keytool(String... args) throws Exception
	{
		List<String> command = new ArrayList<>(List.of(KEYTOOL));
		command.addAll(List.of(args));
		// Every keytool call goes to test.p12 with password changeit; the first genkeypair creates
		// the store.
		command.addAll(List.of("-keystore", path("test.p12"), "-storepass", "changeit"));
		run(command.toArray(new String[0]));
	}

	private static void run(String... command) throws Exception
	{
		// A nonzero keytool exit code fails setUp here; the tool's output is discarded.
		assertEquals(0, new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor());
	}
}

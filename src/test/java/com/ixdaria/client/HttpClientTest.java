package com.ixdaria.client;

import static org.junit.Assert.*;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Posts a request through each HttpClient kind to a server on 127.0.0.1: directly, over HTTPS, through tinyproxy
 * (HTTP proxy with Basic auth) and through dante (SOCKS4, and SOCKS5 with the system account obcsocks/socks-pw).
 */
public class HttpClientTest
{
	private static final String LOCAL = "127.0.0.1";
	private static final String KEYTOOL = System.getProperty("java.home") + "/bin/keytool";
	private static final List<Process> proxies = new ArrayList<>();
	private static File dir;
	private static String plainPort, securePort, httpProxyPort, socksPort;
	private static volatile String received;
	private static SetProfileRequest request;

	@BeforeClass
	public static void setUp() throws Exception
	{
		dir = Files.createTempDirectory("transport").toFile();
		String keys = new File(dir, "server.p12").getPath(), cert = new File(dir, "server.cer").getPath();
		String trust = new File(dir, "trust.jks").getPath();
		run(KEYTOOL, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-dname", "CN=" + LOCAL, "-validity", "2",
			"-keystore", keys, "-storepass", "changeit", "-storetype", "PKCS12");
		run(KEYTOOL, "-exportcert", "-alias", "server", "-keystore", keys, "-storepass", "changeit", "-file", cert);
		run(KEYTOOL, "-importcert", "-noprompt", "-alias", "server", "-file", cert, "-keystore", trust, "-storepass",
			"changeit", "-storetype", "JKS");
		System.setProperty("javax.net.ssl.trustStore", trust);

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

		httpProxyPort = freePort();
		proxies.add(start(dir, "tinyproxy.conf", "Port " + httpProxyPort + "\nListen " + LOCAL + "\nAllow " + LOCAL
			+ "\nBasicAuth proxyuser proxy-pw\nDisableViaHeader Yes\n", "/usr/bin/tinyproxy", "-d", "-c"));
		socksPort = freePort();
		proxies.add(start(dir, "danted.conf", "logoutput: stderr\ninternal: " + LOCAL + " port = " + socksPort
			+ "\nexternal: " + LOCAL + "\nsocksmethod: username none\nuser.privileged: root\nuser.unprivileged: nobody\n"
			+ "client pass { from: 127.0.0.1/32 to: 127.0.0.1/32 }\nsocks pass { from: 127.0.0.1/32 to: 127.0.0.1/32 }\n",
			"/usr/sbin/danted", "-f"));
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

		ClientContext.setProduct("obm");
		request = new SetProfileRequest(null, "alice", "pw", "<ROOT/>".getBytes("UTF8"), false);
	}

	@AfterClass
	public static void tearDown()
	{
		for (Process p : proxies)
			p.destroy();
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
			assertTrue(e.getMessage(), e.getMessage().contains("authentication failed"));
		}
	}

	private static void assertPosted(HttpClient client, String port) throws IOException
	{
		received = null;
		InputStream in = client.doPost(LOCAL, port, request.getEndpoint(), request, null);
		try
		{
			assertTrue(Reply.parse(in) instanceof OkReply);
		}
		finally
		{
			in.close();
		}
		assertTrue(received, received.matches("POST \\S*/obs/obm/SetProfile\\.obc\\?u=alice&ver=27\\.0\\.0&os=\\S* HTTP/1\\.\\d "
			+ "B=Y LOGIN_NAME=alice PASSWORD=pw SEQ=0 OTHERS=<ROOT/> SEND_REPORT=N E=Y"));
	}

	/** Answers each POST with an OK reply, after noting its request line and its records. */
	private static String serve(ServerSocket server)
	{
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
		try (Socket socket = s)
		{
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			OutputStream out = socket.getOutputStream();
			for (String line; (line = readLine(in)) != null; )
			{
				int length = 0;
				boolean close = false;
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

	private static Process start(File dir, String name, String config, String... command) throws IOException
	{
		File conf = new File(dir, name);
		Files.write(conf.toPath(), config.getBytes());
		List<String> args = new ArrayList<>(List.of(command));
		args.add(conf.getPath());
		return new ProcessBuilder(args).redirectErrorStream(true).redirectOutput(new File(dir, name + ".log")).start();
	}

	private static void run(String... command) throws Exception
	{
		assertEquals(0, new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor());
	}
}

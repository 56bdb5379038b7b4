package com.ixdaria.stub;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stands in for the online backup server and its redirector (RDR), which cannot be had here.
 *
 * Listens on 127.0.0.1 only and answers the pages the client posts an AttributeBlock to:
 * GetProfile, SetProfile and the redirector's /rdr/obc/locateObsr.obc.
 *
 * Accounts are profile XML files in a folder, one a login name (&lt;login&gt;.xml), as the client reads them:
 * &lt;ROOT&gt;&lt;USER LOGIN_NAME=".." PASSWORD=".." ...&gt;...&lt;/USER&gt;&lt;BACKUP_SET ...&gt;...&lt;/ROOT&gt;.
 * The server's own record of the account is kept in attributes of ROOT, which are never sent to the client:
 * STATE (SUSPENDED, LOCKED, REMOVED or DISABLED, the last a disabled free trial), FAILED_LOGINS (consecutive wrong
 * passwords: the second one warns, the third one locks), CLIENT_TYPE (obm or acb), and for the redirector
 * HOST, PORT, PROTOCOL (where the account is held), LICENSEE, LICENSE_KEY and LICENSE_TYPE.
 * A file named STOPPED in the folder stops the server.
 *
 * Start: java com.ixdaria.stub.BackupServer PORT ACCOUNTS_DIR [HTTPS_PORT KEYSTORE KEYSTORE_PASSWORD]
 */
public class BackupServer
{
	private final File accounts;
	private final Map<ServerSocket, String> listeners = new HashMap<ServerSocket, String>();

	public BackupServer(File aAccounts)
	{
		this.accounts = aAccounts;
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length != 2 && args.length != 5)
		{
			System.err.println("usage: BackupServer PORT ACCOUNTS_DIR [HTTPS_PORT KEYSTORE KEYSTORE_PASSWORD]");
			System.exit(2);
		}

		BackupServer server = new BackupServer(new File(args[1]));
		System.out.println("http on 127.0.0.1:" + server.listen(Integer.parseInt(args[0])));
		if (args.length == 5)
		{
			System.out.println("https on 127.0.0.1:"
					+ server.listen(Integer.parseInt(args[2]), new File(args[3]), args[4]));
		}
		Thread.currentThread().join(); // serve until stopped
	}

	/** Listens for http on 127.0.0.1; 0 picks a free port. Returns the port. */
	public int listen(int aPort) throws IOException
	{
		return start(new ServerSocket(aPort, 50, loopback()), "http");
	}

	/** Listens for https with the key in the keystore (PKCS12 or JKS). Returns the port. */
	public int listen(int aPort, File aKeystore, String aPassword) throws Exception
	{
		KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
		try (InputStream in = new FileInputStream(aKeystore))
		{
			ks.load(in, aPassword.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, aPassword.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		return start(ssl.getServerSocketFactory().createServerSocket(aPort, 50, loopback()), "https");
	}

	public synchronized void close() throws IOException
	{
		for (ServerSocket ss : listeners.keySet())
			ss.close();
		listeners.clear();
	}

	private static InetAddress loopback() throws IOException
	{
		return InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
	}

	private synchronized int start(final ServerSocket aSocket, String aProtocol)
	{
		listeners.put(aSocket, aProtocol);
		daemon(new Runnable()
		{
			public void run()
			{
				try
				{
					while (true)
					{
						final Socket s = aSocket.accept();
						daemon(new Runnable()
						{
							public void run()
							{
								serve(s);
							}
						});
					}
				}
				catch (IOException e)
				{
					// closed
				}
			}
		});
		return aSocket.getLocalPort();
	}

	private static void daemon(Runnable aTask)
	{
		Thread t = new Thread(aTask);
		t.setDaemon(true);
		t.start();
	}

	/** Answers the requests of one connection; it is kept open unless the client asks to close it. */
	private void serve(Socket aSocket)
	{
		try (Socket s = aSocket)
		{
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			String header;
			while ((header = readHeader(in)) != null)
			{
				String[] lines = header.split("\r\n");
				String[] request = lines[0].split(" ");
				int length = 0;
				boolean close = false;
				for (int i = 1; i < lines.length; i++)
				{
					String line = lines[i].toLowerCase();
					if (line.startsWith("content-length:"))
						length = Integer.parseInt(line.substring(15).trim());
					else if (line.equals("connection: close"))
						close = true;
				}
				byte[] body = new byte[length];
				in.readFully(body);

				byte[] reply = answer(request.length > 1 ? request[1] : "/", body).getBytes(StandardCharsets.UTF_8);
				out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/xml; charset=UTF-8\r\nContent-Length: " + reply.length
						+ "\r\n" + (close ? "Connection: close\r\n" : "") + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
				out.write(reply);
				out.flush();
				if (close)
					break;
			}
		}
		catch (Exception e)
		{
			// connection dropped
		}
	}

	/** Reads up to the empty line that ends the header; null at the end of the stream. */
	private static String readHeader(InputStream aIn) throws IOException
	{
		StringBuilder sb = new StringBuilder();
		int c;
		while ((c = aIn.read()) != -1)
		{
			sb.append((char) c);
			if (sb.length() >= 4 && sb.lastIndexOf("\r\n\r\n") == sb.length() - 4)
				return sb.substring(0, sb.length() - 4);
		}
		return null;
	}

	/** The reply body for a request target (absolute or path form) and its AttributeBlock body. */
	private synchronized String answer(String aTarget, byte[] aBody) throws Exception
	{
		if (aTarget.startsWith("http"))
		{
			int slash = aTarget.indexOf('/', aTarget.indexOf("://") + 3);
			aTarget = slash < 0 ? "/" : aTarget.substring(slash);
		}
		int q = aTarget.indexOf('?');
		String path = q < 0 ? aTarget : aTarget.substring(0, q);
		Map<String, String> query = parseQuery(q < 0 ? "" : aTarget.substring(q + 1));
		Map<String, byte[]> block = parseBlock(aBody);
		String page = path.substring(path.lastIndexOf('/') + 1);
		page = page.indexOf('.') < 0 ? page : page.substring(0, page.indexOf('.'));

		String reply;
		if ("locateObsr".equals(page))
			reply = locate(query.get("LoginName"), query.get("BACKUP_CLIENT_TYPE"));
		else if ("GetProfile".equals(page))
			reply = getProfile(path, text(block, "LOGIN_NAME"), text(block, "PASSWORD"));
		else if ("SetProfile".equals(page))
			reply = setProfile(path, text(block, "LOGIN_NAME"), text(block, "PASSWORD"), block.get("OTHERS"));
		else
			reply = "<Reply><ERROR>Unknown page " + page + "</ERROR></Reply>";
		String shown = reply.substring(0, Math.min(reply.length(), 70)).replace('\n', ' ');
		System.out.println(page + " " + text(block, "LOGIN_NAME") + ": " + shown);
		return reply;
	}

	/** The redirector: where the account is held and under which licensee, as an RdrObc setting. */
	private String locate(String aLogin, String aClientType) throws Exception
	{
		Document account = load(aLogin);
		if (account == null)
			return "<Reply><NO_SUCH_USER/></Reply>";
		Element root = account.getDocumentElement();
		if ("DISABLED".equals(root.getAttribute("STATE")))
			return "<Reply><DISABLED/></Reply>";
		if (root.getAttribute("HOST").length() == 0)
			return "<Reply><FAILED_TO_GET_HOST/></Reply>";

		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element key = (Element) doc.appendChild(doc.createElement("Setting")).appendChild(doc.createElement("Key"));
		key.setAttribute("name", "com.ixdaria.obx.cxp.RdrObc");
		String protocol = root.getAttribute("PROTOCOL").length() > 0 ? root.getAttribute("PROTOCOL") : "http";
		String port = root.getAttribute("PORT").length() > 0 ? root.getAttribute("PORT")
				: "https".equals(protocol) ? "443" : "80";
		String[][] values = {{"string", "rsv-id", aLogin + "@" + aClientType}, {"string", "rsv-version", "1"},
				{"string", "rsv-hostname", root.getAttribute("HOST")}, {"long", "rsv-port", port},
				{"string", "rsv-protocol", protocol}, {"string", "rsv-licensee-name", root.getAttribute("LICENSEE")},
				{"string", "rsv-license-key", root.getAttribute("LICENSE_KEY")},
				{"long", "rsv-license-type", root.getAttribute("LICENSE_TYPE")}};
		for (String[] v : values)
		{
			Element value = (Element) key.appendChild(doc.createElement("Value"));
			value.setAttribute("type", v[0]);
			value.setAttribute("name", v[1]);
			value.setAttribute("data", v[2]);
		}
		return write(doc);
	}

	private String getProfile(String aPath, String aLogin, String aPassword) throws Exception
	{
		Document account = load(aLogin);
		String error = authenticate(account, aLogin, aPassword, aPath);
		if (error != null)
			return "<ROOT><USER ERROR=\"" + error + "\"/></ROOT>";

		user(account).setAttribute("LAST_LOGIN", Long.toString(System.currentTimeMillis()));
		save(aLogin, account);
		Document profile = (Document) account.cloneNode(true);
		Element root = profile.getDocumentElement();
		if ("REMOVED".equals(root.getAttribute("STATE")))
		{
			// a removed account answers the profile of the removed-user marker
			user(profile).setAttribute("LOGIN_NAME", "USER-REMOVED");
			user(profile).setAttribute("PASSWORD", "USER-REMOVED");
		}
		while (root.getAttributes().getLength() > 0)
			root.removeAttributeNode((org.w3c.dom.Attr) root.getAttributes().item(0));
		return write(profile);
	}

	private String setProfile(String aPath, String aLogin, String aPassword, byte[] aProfile) throws Exception
	{
		Document account = load(aLogin);
		String error = authenticate(account, aLogin, aPassword, aPath);
		if (error != null)
			return "<Reply><ERROR>" + error + "</ERROR></Reply>";

		Document uploaded;
		try
		{
			uploaded = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new java.io.ByteArrayInputStream(aProfile));
		}
		catch (Exception e)
		{
			return "<Reply><ERROR>Invalid profile: " + escape(String.valueOf(e.getMessage())) + "</ERROR></Reply>";
		}
		Element user = user(uploaded);
		if (!"ROOT".equals(uploaded.getDocumentElement().getNodeName()) || user == null
				|| !aLogin.equals(user.getAttribute("LOGIN_NAME")) || user.getAttribute("PASSWORD").length() == 0)
			return "<Reply><ERROR>Profile does not belong to " + escape(aLogin) + "</ERROR></Reply>";

		// the server's record of the account stays; the uploaded profile, password included, replaces the rest
		Element oldRoot = account.getDocumentElement();
		for (int i = 0; i < oldRoot.getAttributes().getLength(); i++)
		{
			Node a = oldRoot.getAttributes().item(i);
			uploaded.getDocumentElement().setAttribute(a.getNodeName(), a.getNodeValue());
		}
		save(aLogin, uploaded);
		return "<Reply><OK/></Reply>";
	}

	/** Null when the login may go on, else the error code the client maps to its exception. */
	private String authenticate(Document aAccount, String aLogin, String aPassword, String aPath) throws Exception
	{
		if (new File(accounts, "STOPPED").exists())
			return "SERVER_STOPPED";
		if (aAccount == null)
			return "USER_NOT_EXIST";
		Element root = aAccount.getDocumentElement();
		String clientType = root.getAttribute("CLIENT_TYPE");
		if (clientType.length() > 0 && !aPath.contains("/" + clientType + "/"))
			return "CLIENT_TYPE_INCORRECT";
		String state = root.getAttribute("STATE");
		if ("SUSPENDED".equals(state) || "DISABLED".equals(state))
			return "USER_SUSPENDED";
		if ("LOCKED".equals(state))
			return "USER_LOCKED";
		if (user(aAccount).getAttribute("PASSWORD").equals(aPassword))
		{
			root.removeAttribute("FAILED_LOGINS");
			return null;
		}

		int failed = (root.hasAttribute("FAILED_LOGINS") ? Integer.parseInt(root.getAttribute("FAILED_LOGINS")) : 0) + 1;
		root.setAttribute("FAILED_LOGINS", Integer.toString(failed));
		if (failed >= 3)
			root.setAttribute("STATE", "LOCKED");
		save(aLogin, aAccount);
		return failed >= 3 ? "USER_LOCKED" : failed == 2 ? "PASSWORD_INCORRECT_LOCK_WARN" : "PASSWORD_INCORRECT";
	}

	private static Element user(Document aProfile)
	{
		for (Node n = aProfile.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n instanceof Element)
				return "USER".equals(n.getNodeName()) ? (Element) n : null;
		}
		return null;
	}

	private File fileOf(String aLogin)
	{
		// a login name is a file name in the accounts folder, nothing else
		if (aLogin == null || !aLogin.matches("[A-Za-z0-9_@-][A-Za-z0-9_@.-]*"))
			return null;
		return new File(accounts, aLogin + ".xml");
	}

	private Document load(String aLogin) throws Exception
	{
		File f = fileOf(aLogin);
		if (f == null || !f.isFile())
			return null;
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f);
	}

	private void save(String aLogin, Document aAccount) throws Exception
	{
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		t.transform(new DOMSource(aAccount), new StreamResult(fileOf(aLogin)));
	}

	private static String write(Document aDoc) throws Exception
	{
		StringWriter w = new StringWriter();
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		t.transform(new DOMSource(aDoc), new StreamResult(w));
		return w.toString();
	}

	private static String escape(String aText)
	{
		return aText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Map<String, String> parseQuery(String aQuery) throws Exception
	{
		Map<String, String> m = new HashMap<String, String>();
		for (String pair : aQuery.split("&"))
		{
			int eq = pair.indexOf('=');
			if (eq > 0)
				m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return m;
	}

	/**
	 * Reads the records of an AttributeBlock: each is 'P', a 4-byte big-endian name length, the name, a 4-byte
	 * value length, the value and 'P'; the block opens with B=Y and closes with E=Y.
	 */
	private static Map<String, byte[]> parseBlock(byte[] aBody) throws IOException
	{
		Map<String, byte[]> m = new HashMap<String, byte[]>();
		DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(aBody));
		while (in.available() > 0)
		{
			if (in.read() != 'P')
				throw new IOException("Bad record");
			byte[] name = new byte[in.readInt()];
			in.readFully(name);
			byte[] value = new byte[in.readInt()];
			in.readFully(value);
			if (in.read() != 'P')
				throw new IOException("Bad record");
			m.put(new String(name, StandardCharsets.UTF_8), value);
		}
		if (!"Y".equals(text(m, "B")) || !"Y".equals(text(m, "E")))
			throw new IOException("Incomplete block");
		return m;
	}

	private static String text(Map<String, byte[]> aBlock, String aName)
	{
		byte[] v = aBlock.get(aName);
		return v == null ? null : new String(v, StandardCharsets.UTF_8);
	}
}

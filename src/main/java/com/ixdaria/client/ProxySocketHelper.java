package com.ixdaria.client;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

/**
 * Opens a tunnel to a host through an HTTP proxy (CONNECT) or a SOCKS proxy.
 * A SOCKS proxy is asked with SOCKS5 and user name / password authentication when a user name is given,
 * otherwise with SOCKS4.
 */
public class ProxySocketHelper
{
	/**
	 * @return a socket connected to sHost through the SOCKS proxy
	 */
	public static Socket createSocket(String sHost, int iPort, String sSocksHost, int iSocksPort, String sUser, String sPassword)
		throws IOException
	{
		// If the handshake fails, the socket is closed before the exception is rethrown. The
		// caller gets either a connected tunnel or an exception, never a half-open socket.
		Socket socket = new Socket(sSocksHost, iSocksPort);
		try
		{
			connectSocksProxy(socket, sHost, iPort, sUser, sPassword);
		}
		catch (IOException e)
		{
			socket.close();
			throw e;
		}
		return socket;
	}

	/**
	 * Asks the HTTP proxy that socket is connected to for a tunnel to sHost:iPort.
	 */
	public static void connectHttpProxy(Socket socket, String sHost, int iPort, String sUser, String sPassword)
		throws IOException
	{
		// The request ends with an empty line. The Host header repeats the target host and port.
		String sRequest = "CONNECT " + sHost + ":" + iPort + " HTTP/1.0\r\n";
		sRequest += "User-Agent: " + HttpConfig.userAgent + "\r\n";
		sRequest += "Host: " + sHost + ":" + iPort + "\r\n";
		// A missing or blank user sends no Proxy-Authorization header. The credentials are encoded
		// with the platform default charset.
		if (sUser != null && !"".equals(sUser.trim()))
			sRequest += "Proxy-Authorization: Basic " + Base64.encode((sUser + ":" + sPassword).getBytes()) + "\r\n";
		sRequest += "\r\n";

		OutputStream out = socket.getOutputStream();
		out.write(sRequest.getBytes());
		out.flush();

		// read the reply header byte by byte: what follows belongs to the tunnel
		InputStream in = socket.getInputStream();
		StringBuffer sbuf = new StringBuffer(256);
		int c;
		while (!sbuf.toString().endsWith("\r\n\r\n"))
		{
			// End of stream before the empty line means the proxy closed the connection in the
			// middle of its reply.
			if ((c = in.read()) == -1)
				throw new IOException("[ProxySocketHelper.connectHttpProxy] Proxy closed the connection. Reply='" + sbuf + "'");
			sbuf.append((char) c);
		}
		// Only the status line is judged. Its second space-separated field must be 200, as in
		// "HTTP/1.1 200 Connection established". Any other code fails.
		String sStatus = sbuf.substring(0, sbuf.indexOf("\r\n"));
		String[] sFields = StringUtil.split(sStatus, " ");
		if (sFields == null || sFields.length < 2 || !"200".equals(sFields[1]))
			throw new IOException("[ProxySocketHelper.connectHttpProxy] Proxy refused CONNECT " + sHost + ":" + iPort + ". Reply='" + sStatus + "'");
	}

	/**
	 * Asks the SOCKS proxy that socket is connected to for a connection to sHost:iPort.
	 */
	public static void connectSocksProxy(Socket socket, String sHost, int iPort, String sUser, String sPassword)
		throws IOException
	{
		OutputStream out = socket.getOutputStream();
		DataInputStream in = new DataInputStream(socket.getInputStream());

		// With no user, SOCKS4 is used. SOCKS4 carries no password, so sPassword is not sent.
		if (sUser == null || "".equals(sUser))
		{
			// SOCKS4: version, CONNECT, port, IPv4 address, empty user id
			byte[] ip = InetAddress.getByName(sHost).getAddress();
			if (ip.length != 4)
				throw new IOException("[ProxySocketHelper.connectSocksProxy] SOCKS4 needs an IPv4 address for " + sHost);
			// The port goes in network byte order, so 8443 is sent as 0x20, 0xFB. The final 0 ends
			// the empty user id.
			out.write(new byte[] { 4, 1, (byte) (iPort >> 8), (byte) iPort, ip[0], ip[1], ip[2], ip[3], 0 });
			out.flush();
			// A SOCKS4 reply is always 8 bytes. Byte 1 is the status, and 90 means granted.
			byte[] reply = new byte[8];
			in.readFully(reply);
			if (reply[1] != 90)
				throw new IOException("[ProxySocketHelper.connectSocksProxy] SOCKS4 proxy refused " + sHost + ":" + iPort + ". Code=" + (reply[1] & 0xff));
			return;
		}

		// SOCKS5 greeting offering user name / password authentication only
		out.write(new byte[] { 5, 1, 2 });
		out.flush();
		// The proxy must answer with version 5 and method 2. Any other method, including "no
		// acceptable method", fails.
		if (in.readUnsignedByte() != 5 || in.readUnsignedByte() != 2)
			throw new IOException("[ProxySocketHelper.connectSocksProxy] SOCKS5 proxy refused user name / password authentication");

		// Both are sent as UTF-8, each after one length byte, so the protocol limits each to 255
		// bytes.
		byte[] user = sUser.getBytes("UTF8");
		byte[] password = (sPassword == null ? "" : sPassword).getBytes("UTF8");
		// 1 is the version of the user name / password subnegotiation.
		out.write(1);
		out.write(user.length);
		out.write(user);
		out.write(password.length);
		out.write(password);
		out.flush();
		// The version byte of the answer is skipped. A status of 0 means success.
		in.readUnsignedByte();
		if (in.readUnsignedByte() != 0)
			throw new IOException("[ProxySocketHelper.connectSocksProxy] SOCKS5 authentication failed for user '" + sUser + "'");

		// CONNECT by address or by name
		out.write(new byte[] { 5, 1, 0 });
		// Address type 1 sends 4 raw address bytes. Type 3 sends a length byte and the name, and
		// the proxy resolves the name.
		if (HttpClient.isIpAddress(sHost))
		{
			out.write(1);
			out.write(InetAddress.getByName(sHost).getAddress());
		}
		else
		{
			byte[] name = sHost.getBytes("UTF8");
			out.write(3);
			out.write(name.length);
			out.write(name);
		}
		// High byte first. OutputStream.write(int) keeps only the low 8 bits of its argument.
		out.write(iPort >> 8);
		out.write(iPort);
		out.flush();

		// The reply starts with version, status, reserved and address type.
		in.readUnsignedByte();
		int iReply = in.readUnsignedByte();
		in.readUnsignedByte();
		int iType = in.readUnsignedByte();
		// skip the bound address and port
		int iSkip = (iType == 1 ? 4 : iType == 4 ? 16 : in.readUnsignedByte()) + 2;
		in.readFully(new byte[iSkip]);
		// The whole reply is read before the status is checked, so on success the stream is left
		// at the first byte of the tunnel.
		if (iReply != 0)
			throw new IOException("[ProxySocketHelper.connectSocksProxy] SOCKS5 proxy refused " + sHost + ":" + iPort + ". Code=" + iReply);
	}
}

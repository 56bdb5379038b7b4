package com.ixdaria.client;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * The addresses of a host name, tried in turn.
 */
public class IpAlias
{
	private final String hostname;
	private final ArrayList ips = new ArrayList(4);
	private int current = 0;

	public IpAlias(String aHostname) throws UnknownHostException
	{
		hostname = aHostname;
		resolve();
	}

	/** Looks the host up again and adds the addresses not known yet. */
	private void resolve() throws UnknownHostException
	{
		InetAddress[] addresses = InetAddress.getAllByName(hostname);
		for (int i = 0; i < addresses.length; i++)
		{
			String ip = addresses[i].getHostAddress();
			if (!ips.contains(ip))
				ips.add(ip);
		}
	}

	public String getHostname()
	{
		return hostname;
	}

	public synchronized int size()
	{
		return ips.size();
	}

	/**
	 * @param aRefresh look the host up again first
	 * @return the address in use, null when every address has been tried
	 */
	public synchronized String getIp(boolean aRefresh)
	{
		if (aRefresh)
		{
			try
			{
				resolve();
			}
			catch (UnknownHostException e)
			{
				// keep the addresses known
			}
		}
		return current < ips.size() ? (String) ips.get(current) : null;
	}

	/** @return the next address, null when none is left */
	public synchronized String nextIp()
	{
		if (current < ips.size())
			current++;
		return current < ips.size() ? (String) ips.get(current) : null;
	}

	/** Every address failed: the next request starts again from the first. */
	public synchronized void markFailed()
	{
		current = 0;
	}
}

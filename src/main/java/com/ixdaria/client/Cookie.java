/*
 * Value holder for one cookie's attributes; only the name can be read back.
 */
package com.ixdaria.client;

public class Cookie
{
	private String name;
	private String expires;
	private String path;
	private String domain;
	private boolean secure;
	
	public Cookie(String name, String expires, String path,
		String domain, boolean secure)
	{
		// Every string argument is trimmed, so none of them may be null.
		this.name = name.trim();
		this.expires = expires.trim();
		this.path = path.trim();
		this.domain = domain.trim();
		this.secure = secure;
	}
	
	public String getName()
	{
		return this.name;
	}
}

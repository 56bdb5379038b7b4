package com.ixdaria.client;

public class Cookie
{
	private String name;
	private String path;
	private String user;
	private String password;
	private boolean secure;
	
	public Cookie(String name, String path, String user,
		String password, boolean secure)
	{
		this.name = name.trim();
		this.path = path.trim();
		this.user = user.trim();
		this.password = password.trim();
		this.secure = secure;
	}
	
	public String getName()
	{
		return this.name;
	}
}

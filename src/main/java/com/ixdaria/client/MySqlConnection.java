package com.ixdaria.client;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Connection to the MySQL (or MariaDB) server of a MySQL backup set. The server
 * runs on this computer and listens on the set's port.
 */
public class MySqlConnection
{
	private String port;
	private String user;
	private String password;
	private String database;

	public MySqlConnection(String port, String user, String password, String database, long startTime, BackupSet backupSet,
			BackupSetEventDispatcher eventSource, Object owner)
	{
		// A null or empty port falls back to 3306. A null database becomes empty, which leaves the
		// URL path after the slash empty.
		this.port = (port == null || "".equals(port)) ? "3306" : port;
		this.user = user;
		this.password = password;
		this.database = database == null ? "" : database;
	}

	/**
	 * @return the installation directory of the server (its basedir variable)
	 */
	public String getBaseDir() throws SQLException
	{
		// the server is on this computer: the connection stays unencrypted
		Connection con = DriverManager.getConnection("jdbc:mariadb://localhost:" + port + "/" + database + "?sslMode=disable", user, password);
		try
		{
			// Yields null when the query returns no row. The connection is closed whether the
			// query returns or throws.
			ResultSet rs = con.createStatement().executeQuery("SELECT @@basedir");
			return rs.next() ? rs.getString(1) : null;
		}
		finally
		{
			con.close();
		}
	}
}

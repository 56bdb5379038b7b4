/*
 * Holds one backup user's account attributes, contact list and backup sets, and converts them
 * between a server XML reply and an XML configuration written to a file, a stream or a string.
 * Reading starts at load or parseResponse: each finds the ROOT element and turns a non-empty ERROR
 * attribute into a specific exception before anything is stored. The backup-set readers share the
 * nodeEnum and currentNode fields as a cursor, and each consumes the consecutive sibling elements
 * that carry its own tag, in a fixed order. Writing goes through writeXml, which emits the same
 * tags in that same order through the attribute overloads, so load can read the output back.
 * Several helpers compare stored schedule, offline, logout and CDP computer names with the local
 * host name to decide what is written or kept.
 */
package com.ixdaria.client;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * The setters and getters called here without a receiver are not declared in this class, so they
 * come from Profile or its ancestors; setProfileEntries is overridden below and changes what every
 * loader stores.
 */
public class BackupUser extends Profile implements ScheduleListener
{
	/**
	 * Used only by equals, which sorts both users' backup-set lists with it so that sets are
	 * compared pairwise regardless of their original order; it is built with this instance.
	 */
	private Comparator backupSetComparator = new ReverseSessionIdComparator(this);

	/**
	 * Used only by equals to put both users' contact lists into the same order before comparing
	 * them element by element.
	 */
	private Comparator contactComparator = new ReverseKeyComparator(this);

	/**
	 * Read once from the system properties and written after each element, so the whitespace in a
	 * written file follows the platform that wrote it.
	 */
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");

	/**
	 * Supplies the server profile file, the isObm check, the offline-disabled list and setScope.
	 * It stays null after the no-argument constructor; load needs it set, because parseUserNode
	 * calls getServerProfile on it directly.
	 */
	private ClientContext server;

	/** Used to parse server response */
	private Enumeration nodeEnum;

	/** Used to parse server response */
	private XmlElement currentNode;

	/**
	 * Copy constructor used by clone. Scalar attributes are copied through the setters, the server
	 * context and compressedIndex are shared by value, and the contact and backup-set lists are
	 * rebuilt from each element's clone().
	 */
	public BackupUser(BackupUser user)
	{
		// Assigned before setProfileEntries runs at the end, because setProfileEntries reads this
		// field to decide whether to cut the list down to a single backup set.
		this.server = user.server;
		setName(user.getName());
		setPassword(user.getPassword());
		setAlias(user.getAlias());
		setLanguage(user.getLanguage());
		setDestinationPath(user.getDestinationPath());
		setTimeZoneId(user.getTimeZoneId());
		setHost(user.getHost());
		setNote(user.getNote());
		setCreationDate(user.getCreationDate());
		setExpiryDate(user.getExpiryDate());
		setLastBackupDate(user.getLastBackupDate());

		setDataSize(user.getDataSize());
		setDataFile(user.getDataFile());
		setRetainSize(user.getRetainSize());
		setRetainFile(user.getRetainFile());
		setTotalUploadSize(user.getTotalUploadSize());
		setTotalUploadFile(user.getTotalUploadFile());
		setTotalRestoreSize(user.getTotalRestoreSize());
		setTotalRestoreFile(user.getTotalRestoreFile());
		setLastUploadSize(user.getLastUploadSize());
		setLastUploadFile(user.getLastUploadFile());
		setQuota(user.getQuota());
		setUsername(user.getUsername());
		setTotalBackupJob(user.getTotalBackupJob());
		setLastInactiveReport(user.getLastInactiveReport());
		setTotalRestoreJob(user.getTotalRestoreJob());
		setLastBackupReminderReport(user.getLastBackupReminderReport());
		setEmailNotify(user.getEmailNotify());
		setEnabledMssqlValue(user.getEnabledMssqlValue());
		setEnabledMsExchangeValue(user.getEnabledMsExchangeValue());
		setEnabledOracleValue(user.getEnabledOracleValue());
		setEnabledLotusDominoValue(user.getEnabledLotusDominoValue());
		setEnabledLotusNotesValue(user.getEnabledLotusNotesValue());
		setEnabledMysqlValue(user.getEnabledMysqlValue());
		setEnabledDeltaBlockValue(user.getEnabledDeltaBlockValue());
		setEnabledDeltaMergeValue(user.getEnabledDeltaMergeValue());
		setEnabledNasClient(user.getEnabledNasClient());
		setEnabledShadowCopyValue(user.getEnabledShadowCopyValue());
		setEnabledOfflineBackupValue(user.getEnabledOfflineBackupValue());
		setEnabledLogoutBackupValue(user.getEnabledLogoutBackupValue());
		setIndex(user.getIndex());
		setEnabledExchangeMailboxValue(user.getEnabledExchangeMailboxValue());
		setExchangeMailboxQuota(user.getExchangeMailboxQuota());
		setTotalUncompressFileSize(user.getTotalUncompressFileSize());
		setTotalRetainUncompress(user.getTotalRetainUncompress());
		setEnabledCdpValue(user.getEnabledCdpValue());
		setEnabledWinServer2008BareMetalValue(user.getEnabledWinServer2008BareMetalValue());
		setEnabledShadowProtectBareMetalValue(user.getEnabledShadowProtectBareMetalValue());
		setEnabledMsVm(user.getEnabledMsVm());
		setMsVmQuota(user.getMsVmQuota());
		setEnabledVmware(user.getEnabledVmware());
		setVmwareQuota(user.getVmwareQuota());
		setUserId(user.getUserId());
		setMsExchangeQuota(user.getMsExchangeQuota());
		// compressedIndex is copied straight from the field, since it has no setter call in this
		// class.
		this.compressedIndex = user.compressedIndex;
		
		
		// The range is rebuilt from its start and end only when the source has one; otherwise the
		// copy keeps the range it was created with.
		if(user.getRange() != null)
			setRange(user.getRange().getStart(), user.getRange().getEnd());

		// sync contacts
		ArrayList eList = user.getContacts();
		// A new list is filled so the copy and the source do not share the list object; each
		// element is whatever ContactEntry.clone() returns.
		ArrayList cList = new ArrayList();
		for(int i = 0; i < eList.size(); i++)
		{
			cList.add(((ContactEntry) eList.get(i)).clone());
		}
		setContacts(cList);

		// sync backup set entry
		eList = user.getProfileEntries();
		// The rebuilt backup-set list goes through the overridden setProfileEntries, so a
		// non-isObm server can reduce the copy to one set even when the source held several.
		cList = new ArrayList();
		for(int i = 0; i < eList.size(); i++)
		{
			cList.add(((BackupSet) eList.get(i)).clone());
		}
		setProfileEntries(cList);
	}

	/**
	 * Leaves server null: writeXml still works but writes no ENCRYPTING_KEY element, and
	 * setProfileEntries keeps every entry, while load cannot run until a context is present.
	 */
	public BackupUser()
	{
	}

	/**
	 * Creates the user configuration from the XML in the given stream.
	 * 
	 * @param server the client context
	 * @param input the InputStream that holds the xml structure
	 */
	public BackupUser(ClientContext server, InputStream input)
		throws XmlParseException, AddOnModulesExceededException, ClientTypeIncorrectException,
		PasswordIncorrectException, ServerStoppedException, UserLockedException,
		UserNotExistException, UserQuotaExceededException, UserSuspendedException, IOException
	{
		// Set before load, because parseUserNode reads the server profile, readBackupSets passes
		// the context into each BackupSet and readServer calls setScope on it.
		this.server = server;
		load(input);
	}

	/**
	 * Initializes user configuration with the specified input stream: user attributes, contact
	 * list and backup set entries.
	 * 
	 * @param input the InputStream that holds the xml structure
	 */
	public void load(InputStream input)
		throws XmlParseException, AddOnModulesExceededException, ClientTypeIncorrectException,
		PasswordIncorrectException, ServerStoppedException, UserLockedException,
		UserNotExistException, UserQuotaExceededException, UserSuspendedException, IOException
	{
		// XmlReader.parse yields a node whose first child must be named ROOT; expectName throws
		// when it is not.
		XmlElement rootNode = XmlReader.parse(input);
		Enumeration nodeList = rootNode.getChildren();

		// Only the first child is read, and any siblings after ROOT are ignored; with no children
		// at all, nextElement fails before expectName runs.
		XmlElement e = (XmlElement) nodeList.nextElement();
		XmlReader.expectName(e, "ROOT");
		parseUserNode(e);
	}

	/**
	 * Save this user configuration to a specified file in xml style.
	 * 
	 * @param file the target file
	 * @exception java.io.IOException The file creating exception
	 */
	public void save(File file) throws IOException
	{
		// write closes the stream through its writer on success; the finally block also covers a
		// failure that happens before that writer exists, such as an encoding error.
		OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
		try
		{
			write(out);
		}
		finally
		{
			out.close();
		}
	}

	/**
	 * Generates an XML string representation of this user configuration for export.
	 * 
	 * @throws IOException if an error occurs while generating the XML representation
	 */
	public String toXmlString() throws IOException
	{
		// Export mode changes only the SCHEDULE_HOST and CDP_COMPUTER_NAME values: a backup set
		// that is not closed gets "?" instead of its host list. The 4096 capacity is only the
		// writer's starting size.
		StringWriter sw = new StringWriter(4096);
		writeXml(sw, true);
		return sw.toString();
	}

	/**
	 * Write the configuration to the output stream
	 * 
	 * @param out the OutputStream
	 */
	public void write(OutputStream out) throws IOException
	{
		// Closing the buffered writer in finally flushes it and also closes the caller's stream,
		// so out cannot be used after this call; this path always writes in non-export mode.
		final Writer w = new BufferedWriter(new OutputStreamWriter(out, "UTF8"));
		try
		{
			writeXml(w, false);
		}
		finally
		{
			w.close();
		}
	}

	/**
	 * Serializes this user configuration as XML to the writer.
	 * 
	 * @param exportMode whether the configuration is written for export
	 * @throws IOException if an error occurs while writing to the stream
	 */
	public void writeXml(final Writer w, boolean exportMode) throws IOException
	{
		// The layout is ROOT, then one USER element holding the account attributes and its CONTACT
		// children, then the BACKUP_SET siblings; parseUserNode reads the first ROOT child as the
		// user and the rest as backup sets.
		w.write("<ROOT>");
		w.write("<USER");
		// Attribute keys follow the server's XML names, not the getter names: TYPE carries the
		// destination path, DISABLED the note, LAST_LOGIN the expiry date, UPGRADE the username
		// and LICENSE_TYPE the index. parseUserNode maps each key back to the same setter.
		w.write(attribute("LOGIN_NAME", getName()));
		w.write(attribute("PASSWORD", getPassword()));
		w.write(attribute("ALIAS", getAlias()));
		w.write(attribute("LANGUAGE", getLanguage()));
		w.write(attribute("TYPE", getDestinationPath()));
		w.write(attribute("TIMEZONE", getTimeZoneId()));
		w.write(attribute("BACKUP_HOST", getHost()));
		w.write(attribute("DISABLED", getNote()));
		// Dates use attribute(Object, Date), which writes getTime() in milliseconds and needs a
		// non-null date; parseUserNode turns them back into Dates with Long.parseLong.
		w.write(attribute("REGISTRATION_DATE", getCreationDate()));
		w.write(attribute("LAST_LOGIN", getExpiryDate()));
		w.write(attribute("LAST_BACKUP", getLastBackupDate()));
		w.write(attribute("DATA_SIZE", getDataSize()));
		w.write(attribute("RETAIN_SIZE", getRetainSize()));
		w.write(attribute("DATA_FILE", getDataFile()));
		w.write(attribute("RETAIN_FILE", getRetainFile()));
		w.write(attribute("TOTAL_UPLOAD_SIZE", getTotalUploadSize()));
		w.write(attribute("TOTAL_UPLOAD_FILE", getTotalUploadFile()));
		w.write(attribute("TOTAL_RESTORE_SIZE", getTotalRestoreSize()));
		w.write(attribute("TOTAL_RESTORE_FILE", getTotalRestoreFile()));
		w.write(attribute("LAST_UPLOAD_SIZE", getLastUploadSize()));
		w.write(attribute("LAST_UPLOAD_FILE", getLastUploadFile()));
		w.write(attribute("LAST_BACKUP_REMINDER_REPORT", getLastBackupReminderReport()));
		w.write(attribute("QUOTA", getQuota()));
		w.write(attribute("UPGRADE", getUsername()));
		w.write(attribute("EMAIL_NOTIFY", getEmailNotify()));
		w.write(attribute("TOTAL_BACKUP_JOB", getTotalBackupJob()));
		w.write(attribute("LAST_INACTIVE_REPORT", getLastInactiveReport()));
		w.write(attribute("TOTAL_RESTORE_JOB", getTotalRestoreJob()));
		w.write(attribute("ENABLED_MSSQL", getEnabledMssqlValue()));
		w.write(attribute("ENABLED_MSEXCHANGE", getEnabledMsExchangeValue()));
		w.write(attribute("ENABLED_ORACLE", getEnabledOracleValue()));
		w.write(attribute("ENABLED_LOTUS_DOMINO", getEnabledLotusDominoValue()));
		w.write(attribute("ENABLED_LOTUS_NOTES", getEnabledLotusNotesValue()));
		w.write(attribute("ENABLED_MYSQL", getEnabledMysqlValue()));
		w.write(attribute("ENABLED_DELTA_BLOCK", getEnabledDeltaBlockValue()));
		w.write(attribute("ENABLED_DELTA_MERGE", getEnabledDeltaMergeValue()));
		w.write(attribute("ENABLED_SHADOW_COPY", getEnabledShadowCopyValue()));
		w.write(attribute("ENABLED_OFFLINE_BACKUP", getEnabledOfflineBackupValue()));
		w.write(attribute("ENABLED_LOGOUT_BACKUP", getEnabledLogoutBackupValue()));
		w.write(attribute("LICENSE_TYPE", getIndex()));
		w.write(attribute("ENABLED_EXCHANGE_MAILBOX", getEnabledExchangeMailboxValue()));
		w.write(attribute("ENABLED_NAS_CLIENT", getEnabledNasClient()));
		w.write(attribute("EXCHANGE_MAILBOX_QUOTA", getExchangeMailboxQuota()));
		w.write(attribute("TOTAL_UNCOMPRESS_FILE_SIZE", getTotalUncompressFileSize()));
		w.write(attribute("TOTAL_RETAIN_UNCOMPRESS", getTotalRetainUncompress()));
		w.write(attribute("ENABLED_CDP", getEnabledCdpValue()));
		w.write(attribute("ENABLED_WIN_SERVER_2008_BARE_METAL", getEnabledWinServer2008BareMetalValue()));
		w.write(attribute("ENABLED_SHADOWPROTECT_BARE_METAL", getEnabledShadowProtectBareMetalValue()));
		w.write(attribute("ENABLED_MS_VM", getEnabledMsVm()));
		w.write(attribute("MS_VM_QUOTA", getMsVmQuota()));
		w.write(attribute("ENABLED_VMWARE",  getEnabledVmware()));
		w.write(attribute("VMWARE_QUOTA",  getVmwareQuota()));
		w.write(attribute("USER_ID", getUserId()));
		w.write(attribute("MSEXCHANGE_QUOTA",  getMsExchangeQuota()));
		w.write(">");
		w.write(LINE_SEPARATOR);

		// Contacts are written as children of USER, and backup sets after the USER end tag as
		// siblings of it. The reader depends on this placement: parseContacts scans the children
		// of USER, while the backup-set cursor starts at the second child of ROOT.
		writeContacts(w);

		w.write("</USER>");
		w.write(LINE_SEPARATOR);

		// The export flag travels into scheduleHostOf and writeCdp; nothing else in a backup set
		// depends on it.
		writeBackupSets(w, exportMode);
		w.write(LINE_SEPARATOR);

		w.write("</ROOT>");
	}

	/**
	 * Resolve the server message for specified user node. In this method, we check the server
	 * responding status.
	 * 
	 * @param node the xmlnode holds the server respond message
	 */
	private void parseUserNode(XmlElement node)
		throws XmlReadException, AddOnModulesExceededException, ClientTypeIncorrectException,
		PasswordIncorrectException, ServerStoppedException, UserLockedException,
		UserNotExistException, UserQuotaExceededException, UserSuspendedException, IOException
	{
		// The first child of ROOT is the user element. The same enumeration is later stored in
		// nodeEnum, so the backup sets start right after this element; nodeList must not be
		// advanced in between.
		Enumeration nodeList = node.getChildren();
		XmlElement e = (XmlElement) nodeList.nextElement();

		// exception checking
		String expMsg = XmlReader.getAttribute(e, "ERROR");
		// A present, non-empty ERROR stops parsing before any field is set. Each known code raises
		// its own exception and any other code raises a plain IOException; for example
		// ERROR="USER_LOCKED" gives UserLockedException, and ERROR="OTHER" gives IOException.
		if(!"".equals(expMsg) && expMsg != null)
		{
			if("CLIENT_TYPE_INCORRECT".equals(expMsg))
				throw new ClientTypeIncorrectException();
			else if("PASSWORD_INCORRECT".equals(expMsg))
				throw new PasswordIncorrectException();
			else if("PASSWORD_INCORRECT_LOCK_WARN".equals(expMsg))
				throw new LoginIncorrectLockWarningException();
			else if("USER_NOT_EXIST".equals(expMsg))
				throw new UserNotExistException();
			else if("USER_SUSPENDED".equals(expMsg))
				throw new UserSuspendedException();
			else if("USER_LOCKED".equals(expMsg))
				throw new UserLockedException();
			else if("SERVER_STOPPED".equals(expMsg))
				throw new ServerStoppedException();
			else if("USER_QUOTA_EXCEEDED".equals(expMsg))
				throw new UserQuotaExceededException();
			else if("ADD_ON_MODULES_QUOTA_EXCEEDED".equals(expMsg))
				throw new AddOnModulesExceededException();
			else
				throw new IOException();
		}

		// initiate user configuration
		setName(XmlReader.getAttribute(e, "LOGIN_NAME"));
		setPassword(XmlReader.getAttribute(e, "PASSWORD"));
		setAlias(XmlReader.getAttribute(e, "ALIAS"));
		setLanguage(XmlReader.getAttribute(e, "LANGUAGE"));
		setDestinationPath(XmlReader.getAttribute(e, "TYPE"));
		setTimeZoneId(XmlReader.getAttribute(e, "TIMEZONE"));
		setHost(XmlReader.getAttribute(e, "BACKUP_HOST"));
		setNote(XmlReader.getAttribute(e, "DISABLED"));

		// The three dates are stored as millisecond counts. Long.parseLong throws
		// NumberFormatException for a null, empty or non-numeric value, so these attributes are
		// required.
		String temp = XmlReader.getAttribute(e, "REGISTRATION_DATE");
		setCreationDate(new Date(Long.parseLong(temp)));
		temp = XmlReader.getAttribute(e, "LAST_LOGIN");
		setExpiryDate(new Date(Long.parseLong(temp)));
		temp = XmlReader.getAttribute(e, "LAST_BACKUP");
		setLastBackupDate(new Date(Long.parseLong(temp)));

		// These counters have no default, unlike the optional fields further down. A bad value
		// stops parsing with NumberFormatException and leaves the user partly filled, because
		// every setter above has already run.
		setDataSize(Long.parseLong(XmlReader.getAttribute(e, "DATA_SIZE")));
		setDataFile(Long.parseLong(XmlReader.getAttribute(e, "DATA_FILE")));
		setRetainSize(Long.parseLong(XmlReader.getAttribute(e, "RETAIN_SIZE")));
		setRetainFile(Long.parseLong(XmlReader.getAttribute(e, "RETAIN_FILE")));
		setTotalUploadSize(Long.parseLong(XmlReader.getAttribute(e, "TOTAL_UPLOAD_SIZE")));
		setTotalUploadFile(Long.parseLong(XmlReader.getAttribute(e, "TOTAL_UPLOAD_FILE")));
		setTotalRestoreSize(Long.parseLong(XmlReader.getAttribute(e, "TOTAL_RESTORE_SIZE")));
		setTotalRestoreFile(Long.parseLong(XmlReader.getAttribute(e, "TOTAL_RESTORE_FILE")));

		setLastUploadSize(Long.parseLong(XmlReader.getAttribute(e, "LAST_UPLOAD_SIZE")));
		setLastUploadFile(Long.parseLong(XmlReader.getAttribute(e, "LAST_UPLOAD_FILE")));
		setQuota(Long.parseLong(XmlReader.getAttribute(e, "QUOTA")));
		setUsername(XmlReader.getAttribute(e, "UPGRADE"));

		setTotalBackupJob(Integer.parseInt(XmlReader.getAttribute(e, "TOTAL_BACKUP_JOB")));
		setLastInactiveReport(Long.parseLong(XmlReader.getAttribute(e, "LAST_INACTIVE_REPORT")));
		setTotalRestoreJob(Integer.parseInt(XmlReader.getAttribute(e, "TOTAL_RESTORE_JOB")));
		setLastBackupReminderReport(Long.parseLong((XmlReader.getAttribute(e, "LAST_BACKUP_REMINDER_REPORT"))));

		setEmailNotify(XmlReader.getAttribute(e, "EMAIL_NOTIFY"));
		setEnabledMssqlValue(XmlReader.getAttribute(e, "ENABLED_MSSQL"));
		setEnabledMsExchangeValue(XmlReader.getAttribute(e, "ENABLED_MSEXCHANGE"));
		setEnabledOracleValue(XmlReader.getAttribute(e, "ENABLED_ORACLE"));
		setEnabledLotusDominoValue(XmlReader.getAttribute(e, "ENABLED_LOTUS_DOMINO"));
		setEnabledLotusNotesValue(XmlReader.getAttribute(e, "ENABLED_LOTUS_NOTES"));
		setEnabledMysqlValue(XmlReader.getAttribute(e, "ENABLED_MYSQL"));
		setEnabledDeltaBlockValue(XmlReader.getAttribute(e, "ENABLED_DELTA_BLOCK"));
		setEnabledDeltaMergeValue(XmlReader.getAttribute(e, "ENABLED_DELTA_MERGE"));
		setEnabledNasClient(XmlReader.getAttribute(e, "ENABLED_NAS_CLIENT"));
		setEnabledShadowCopyValue(XmlReader.getAttribute(e, "ENABLED_SHADOW_COPY"));
		setEnabledOfflineBackupValue(XmlReader.getAttribute(e, "ENABLED_OFFLINE_BACKUP"));
		setEnabledLogoutBackupValue(XmlReader.getAttribute(e, "ENABLED_LOGOUT_BACKUP"));

		// Optional: a missing or empty LICENSE_TYPE stores -1. For example LICENSE_TYPE="3" stores
		// 3, and LICENSE_TYPE="" stores -1.
		String licenseType = XmlReader.getAttribute(e, "LICENSE_TYPE");
		setIndex((licenseType != null && !"".equals(licenseType)) ? Integer.parseInt(licenseType)
			: -1);

		setEnabledExchangeMailboxValue(XmlReader.getAttribute(e, "ENABLED_EXCHANGE_MAILBOX"));
		// The quota and size fields below default to 0 when the attribute is missing or empty; a
		// present but non-numeric value still throws.
		String exMailboxQuota = XmlReader.getAttribute(e, "EXCHANGE_MAILBOX_QUOTA");
		setExchangeMailboxQuota((exMailboxQuota != null && !"".equals(exMailboxQuota)) ? Integer
			.parseInt(exMailboxQuota) : 0);

		String totalUncompressFileSize = XmlReader.getAttribute(e, "TOTAL_UNCOMPRESS_FILE_SIZE");
		setTotalUncompressFileSize((totalUncompressFileSize != null && !"".equals(totalUncompressFileSize))
			? Long.parseLong(totalUncompressFileSize)
			: 0);

		String totalRetainUncompress = XmlReader.getAttribute(e, "TOTAL_RETAIN_UNCOMPRESS");
		setTotalRetainUncompress(
			(totalRetainUncompress != null && !"".equals(totalRetainUncompress)) ? Long
				.parseLong(totalRetainUncompress) : 0);

		setEnabledCdpValue(XmlReader.getAttribute(e, "ENABLED_CDP"));

		setEnabledWinServer2008BareMetalValue(XmlReader.getAttribute(e, "ENABLED_WIN_SERVER_2008_BARE_METAL"));
		setEnabledShadowProtectBareMetalValue(XmlReader.getAttribute(e, "ENABLED_SHADOWPROTECT_BARE_METAL"));
		
		// The group range is set only when USED_GROUP_QUOTA is present, and a missing GROUP_QUOTA
		// then counts as 0. For example USED_GROUP_QUOTA="500" with no GROUP_QUOTA calls
		// setRange(500, 0). Without USED_GROUP_QUOTA the range keeps its earlier value.
		String groupUsage = XmlReader.getAttribute(e, "USED_GROUP_QUOTA");
		if(groupUsage != null && !"".equals(groupUsage))
		{
			long used = Long.parseLong(groupUsage);
			String groupQuota = XmlReader.getAttribute(e, "GROUP_QUOTA");
			long quota =  (groupQuota != null && !"".equals(groupQuota)) ? Long.parseLong(groupQuota) : 0;
			setRange(used, quota);
		}
		setEnabledMsVm(XmlReader.getAttribute(e, "ENABLED_MS_VM"));
		
		String maxVMBackupUser = XmlReader.getAttribute(e, "MS_VM_QUOTA");
		setMsVmQuota((maxVMBackupUser != null && !"".equals(maxVMBackupUser)) ? Integer.parseInt(maxVMBackupUser) : 0);
		
		setEnabledVmware(XmlReader.getAttribute(e, "ENABLED_VMWARE"));
		String maxVMwareBackupUser = XmlReader.getAttribute(e, "VMWARE_QUOTA");
		// True only for the exact string "Y"; a missing attribute, "y" or "N" all give false.
		compressedIndex= "Y".equals(XmlReader.getAttribute(e, "COMPRESSED_INDEX"));
		setVmwareQuota((maxVMwareBackupUser != null && !"".equals(maxVMwareBackupUser)) ? Integer.parseInt(maxVMwareBackupUser) : 0);
		
		
		// A non-numeric limit is swallowed and the previous limit stays, so unlike the counters
		// above this attribute cannot stop parsing.
		String fileSizeLimit = XmlReader.getAttribute(e, "FILE_SIZE_LIMIT");
		if(fileSizeLimit != null && !"".equals(fileSizeLimit))
		{ 
			try
			{
				setFileSizeLimit(Long.parseLong(fileSizeLimit));
			}
			catch (NumberFormatException error)
			{
				// ignored
			}
		}
		
		// Only an explicit value changes the setting: "Y" sets true, any other non-empty value
		// sets false, and a missing or empty value leaves it unchanged.
		String enableNetworkShare = XmlReader.getAttribute(e, "EXCLUDE_NETWORK_SHARE");
		if(enableNetworkShare != null && !"".equals(enableNetworkShare))
		{
			setExcludeNetworkShare("Y".equals(enableNetworkShare));
		}

		// read contacts
		parseContacts(e);

		// read backup sets
		nodeEnum = nodeList;
		// The profile is read once here. versionTagged tells readBackupSets whether SCHEDULE_HOST
		// values still need converting; a null profile counts as not tagged, but then nothing is
		// marked below.
		ProfileConfigFile configFile = this.server.getServerProfile();
		boolean versionTagged = (configFile == null) ? false : "Y".equals(configFile
			.getAttribute("SET_VERSION_52_SCHEDULE_TAG"));
		// nodeEnum already points past the user element, so its next element is the first backup
		// set. readBackupSets stops at the first sibling that is not BACKUP_SET; with no siblings
		// at all, the entries are not replaced.
		if(nodeEnum.hasMoreElements())
		{
			currentNode = (XmlElement) nodeEnum.nextElement();
			setProfileEntries(readBackupSets(versionTagged));
		}

		// mark the profile configuration file so the schedule hosts are converted only once
		if(!versionTagged && configFile != null)
			markScheduleVersion(configFile);
		
		// Runs after the backup sets so it starts from the node where readBackupSets stopped; a
		// SERVER element there hands its OBS_VERSION to server.setScope.
		readServer();
		
		// USER_ID and MSEXCHANGE_QUOTA are read last, after the backup sets and the profile mark,
		// so any earlier failure leaves them unset.
		setUserId(XmlReader.getAttribute(e, "USER_ID"));
		String msExchangeBackupUser = XmlReader.getAttribute(e, "MSEXCHANGE_QUOTA");
		setMsExchangeQuota((msExchangeBackupUser != null && !"".equals(msExchangeBackupUser)) ? Integer.parseInt(msExchangeBackupUser) : 0);

	}

	/**
	 * Resolve the xml data of contact configurations
	 * 
	 * @param node the target xmlnode
	 */
	private void parseContacts(XmlElement node) throws XmlReadException
	{
		// The contact list is always replaced, with an empty list when USER has no CONTACT
		// children; ID, NAME and EMAIL are passed on as read, possibly null.
		ArrayList cList = new ArrayList();
		Enumeration nodeList = node.getChildren();
		while(nodeList.hasMoreElements())
		{
			XmlElement e = (XmlElement) nodeList.nextElement();
			// Children with any other tag are skipped rather than ending the scan, so contacts may
			// be mixed with other elements.
			if(!"CONTACT".equals(XmlReader.getTagName(e)))
				continue;

			String id = XmlReader.getAttribute(e, "ID");
			String name = XmlReader.getAttribute(e, "NAME");
			String mapping = XmlReader.getAttribute(e, "EMAIL");
			cList.add(new ContactEntry(id, name, mapping));
		}

		setContacts(cList);
	}

	/**
	 * Make the contact configurations to xml nodes and save it to the output stream
	 * 
	 * @param out the Writer
	 */
	private void writeContacts(final Writer out) throws IOException
	{
		// A null list writes nothing; a contact with a null field still gets the attribute,
		// written as an empty value by attribute.
		ArrayList eList = getContacts();
		if(eList == null)
			return;

		for(Iterator iterator = eList.iterator(); iterator.hasNext();)
		{
			ContactEntry contact = (ContactEntry) iterator.next();
			out.write("<");
			out.write("CONTACT");
			out.write(attribute("ID", contact.getId()));
			out.write(attribute("NAME", contact.getName()));
			out.write(attribute("EMAIL", contact.getEmail()));
			out.write("/>");
			out.write(LINE_SEPARATOR);
		}
	}

	/**
	 * Read the backup sets from the reply from the server.
	 * 
	 * @return ArrayList which contains the BackupSet
	 */
	private ArrayList readBackupSets(boolean isVersionTagged) throws XmlReadException
	{
		// Walks consecutive BACKUP_SET siblings starting at currentNode. For each set it reads the
		// attributes with their defaults, then repoints the shared cursor at that set's children
		// for the child readers, and builds one BackupSet.
		ArrayList entries = new ArrayList();
		// The sibling enumeration is kept in a local variable because the nodeEnum field is
		// overwritten with each set's children; the walk to the next set must use this saved copy.
		Enumeration nodeList = this.nodeEnum;
		XmlElement node = this.currentNode;

		// retrieve the profile configuration file
		ProfileConfigFile configFile = null;
		// Without a server there is no profile, and OFFLINE_SHOW_REMINDER then falls back to true
		// when the attribute is absent.
		if(this.server != null)
			configFile = this.server.getServerProfile();		
		// When currentNode is not a BACKUP_SET on entry, the loop never runs and an empty list is
		// returned.
		while(XmlReader.getTagName(node).equals("BACKUP_SET"))
		{
			String sessionId = XmlReader.getAttribute(node, "ID");
			String name = XmlReader.getAttribute(node, "NAME");
			String sourceType = XmlReader.getAttribute(node, "TYPE");
			String temp = XmlReader.getAttribute(node, "TRANSFER_BLOCK_SIZE");
			// A missing or empty TRANSFER_BLOCK_SIZE defaults to 256 * 1024 = 262144.
			long bsetBlockSize = (temp == null || "".equals(temp)) ? (256 * 1024L) : Long
				.parseLong(temp);
			// The key depends on the platform: on Windows WIN_FOLLOW_LINK is read and a missing
			// value means "Y", while elsewhere FOLLOW_LINK is read and may stay null.
			// writeBackupSets chooses its key the same way.
			String linkEnabled = XmlReader.getAttribute(node,
				(JvmConfig.isWindows) ? "WIN_FOLLOW_LINK" : "FOLLOW_LINK");
			if(linkEnabled == null && JvmConfig.isWindows)
				linkEnabled = "Y";
			String dbUsername = XmlReader.getAttribute(node, "ADMIN_USERNAME");
			String dbPassword = XmlReader.getAttribute(node, "ADMIN_PASSWORD");
			String workingDir = XmlReader.getAttribute(node, "WORKING_DIR");
			String oracleSid = XmlReader.getAttribute(node, "ORACLE_SID");
			String tnsPort = XmlReader.getAttribute(node, "TNS_PORT");
			String oracleHost = XmlReader.getAttribute(node, "ORACLE_HOST");
			temp = XmlReader.getAttribute(node, "LOG_RETENTION_DAYS");
			// LOG_RETENTION_DAYS defaults to 60 when missing or empty.
			int logRetentionDays = (temp == null || "".equals(temp)) ? 60 : Integer.parseInt(temp);
			String vmwareAutoEnableCbt = XmlReader.getAttribute(node, "VMWARE_AUTO_ENABLE_CBT");
			String notesIni = XmlReader.getAttribute(node, "NOTES_INI");
			String logoutType = XmlReader.getAttribute(node, "LOG_OUT_TYPE");
			boolean systemState = "Y".equals(XmlReader.getAttribute(node, "BACKUP_SYSTEM_STATE"));
			String lanDomain = XmlReader.getAttribute(node, "LAN_DOMAIN");
			String lanUsername = XmlReader.getAttribute(node, "LAN_USERNAME");
			String lanPassword = XmlReader.getAttribute(node, "LAN_PASSWORD");
			boolean deltaBlockEnabled = "Y".equals(XmlReader.getAttribute(node, "ENABLE_DELTA_BLOCK"));
			temp = XmlReader.getAttribute(node, "MIN_DELTA_FILE_SIZE");
			// MIN_DELTA_FILE_SIZE defaults to 25 * 1024 * 1024 = 26214400; DELTA_BLOCK_SIZE below
			// defaults to -1.
			long minDeltaFileSize = (temp == null || "".equals(temp)) ? (25 * 1024 * 1024L) : Long
				.parseLong(temp);
			temp = XmlReader.getAttribute(node, "DELTA_BLOCK_SIZE");
			int deltaBlockSize = (temp == null || "".equals(temp)) ? -1 : Integer.parseInt(temp);
			boolean deltaMergeEnabled = "Y".equals(XmlReader.getAttribute(node,
				"ENABLED_DELTA_MERGE"));
			temp = XmlReader.getAttribute(node, "MAX_DELTA_NO");
			// MAX_DELTA_NO defaults to 100 and MAX_DELTA_RATIO to 50 when missing or empty.
			int maxDeltaNumber = (temp == null || "".equals(temp)) ? 100 : Integer.parseInt(temp);
			temp = XmlReader.getAttribute(node, "MAX_DELTA_RATIO");
			int maxDeltaRatio = (temp == null || "".equals(temp)) ? 50 : Integer.parseInt(temp);
			boolean shadowCopyEnabled = "Y".equals(XmlReader.getAttribute(node, "ENABLED_SHADOW_COPY"));
			String logoutBackupReminderComputerName = null;
			boolean isLogoutBackupEnabled = "Y".equals(XmlReader.getAttribute(node, "ENABLED_LOGOUT_BACKUP"));
			// A missing name becomes the local host name when logout backup is enabled, and ""
			// otherwise; a name present but empty is kept as "".
			logoutBackupReminderComputerName = XmlReader.getAttribute(node, "LOGOUT_BACKUP_REMINDER_COMPUTER_NAME");
			if(logoutBackupReminderComputerName == null)
				logoutBackupReminderComputerName = isLogoutBackupEnabled ? JvmConfig.getLocalHostName() : "";
			String offlineBackupComputerName = null;
			boolean isOfflineBackupEnabled = "Y".equals(XmlReader.getAttribute(node, "ENABLED_OFFLINE_BACKUP"));
			// Same fallback as the logout reminder: a missing offline backup computer name becomes
			// the local host when offline backup is enabled, and "" otherwise.
			offlineBackupComputerName = XmlReader.getAttribute(node, "OFFLINE_BACKUP_COMPUTER_NAME");
			if(offlineBackupComputerName == null)
				offlineBackupComputerName = isOfflineBackupEnabled ? JvmConfig.getLocalHostName() : "";
			boolean deleteTempFile = "Y".equals(XmlReader.getAttribute(node, "DELETE_TEMP_FILE"));
			temp = XmlReader.getAttribute(node, "BACKUP_INTERVAL_DAY");
			// BACKUP_INTERVAL_DAY defaults to 1 and BACKUP_INTERVAL_HOUR to 0; the two LAST_BACKUP
			// times below default to 0.
			int backupIntervalDay = (temp == null || "".equals(temp)) ? 1 : Integer.parseInt(temp);
			temp = XmlReader.getAttribute(node, "BACKUP_INTERVAL_HOUR");
			int backupIntervalHour = (temp == null || "".equals(temp)) ? 0 : Integer.parseInt(temp);
			temp = XmlReader.getAttribute(node, "LAST_BACKUP_COMPLETE");
			long lastBackupCompleteTime = (temp == null || "".equals(temp)) ? 0 : Long.parseLong(temp);
			temp = XmlReader.getAttribute(node, "LAST_BACKUP_RUN");
			long lastBackupRunTime = (temp == null || "".equals(temp)) ? 0 : Long.parseLong(temp);
			temp = XmlReader.getAttribute(node, "OFFLINE_NOTIFICATION_DAY");
			// Defaults to 7 when the value is missing, empty or exactly "0". For example "0" gives
			// 7 and "3" gives 3, while "00" parses to 0, because only the literal "0" is replaced.
			int offlineBackupNotificationDay = (temp == null || "".equals(temp) || (temp.equals("0"))) ? 7 : Integer.parseInt(temp);
			String defaultDeltaType = XmlReader.getAttribute(node, "DEFAULT_DELTA_TYPE");
			// The attribute is read a second time only to turn null into "", so the value handed
			// to resolveScheduleHost is never null.
			String executionComputerName = XmlReader.getAttribute(node, "SCHEDULE_HOST");
			executionComputerName = (executionComputerName == null) ? "" : XmlReader.getAttribute(node, "SCHEDULE_HOST");
			// convert the computer names when the profile is not yet marked with the schedule version tag
			if(!isVersionTagged)
				executionComputerName = resolveScheduleHost(executionComputerName, sessionId);
			
			// Upload is allowed when the value is missing, empty or "Y"; any other value, such as
			// "N", disallows it.
			String uploadPermission = XmlReader.getAttribute(node, "BSET_UPLOAD_PERMISSION");
			boolean isUploadAllowed = ((uploadPermission == null) || ("".equals(uploadPermission)) || ("Y".equals(uploadPermission)));	
			// An explicit OFFLINE_SHOW_REMINDER wins, and "Y" is its only true value. When it is
			// absent, the profile is asked per session id, and with no profile the reminder stays
			// enabled.
			String temp1 = XmlReader.getAttribute(node, "OFFLINE_SHOW_REMINDER");
			boolean isOfflineReminderEnabled = true;	
			if ((temp1 == null) || "".equals(temp1)) {
				if (configFile != null)
				{					
					isOfflineReminderEnabled = configFile.isOfflineAlertEnabled(sessionId);	
				}
	
			} else {
				isOfflineReminderEnabled = "Y".equals(temp1);
			}

			// the children of the backup set node are read by the following methods
			nodeEnum = node.getChildren();
			// The set must have at least one child, since nextElement on an empty Enumeration
			// throws NoSuchElementException; writeBackupSets always writes several.
			currentNode = (XmlElement) nodeEnum.nextElement();
			
			ArrayList includeFiles = readSelSources();
			ArrayList excludeFiles = readDeSources();
			Option runBackup = readRunBackup();
			ArrayList dailySchedules = readDailySchedules();
			ArrayList weeklySchedules = readWeeklySchedules();
			ArrayList monthlySchedules = readMonthSchedules();
			ArrayList customSchedules = readCustomSchedules();
			ArrayList filters = readFilters();
			Retention retentionPolicy = readRetentionPolicyEntry();
			FastBackup fastBackup = readFastBackup();
			ArrayList sharings = readSharings();
			ArrayList preCommands = readPreCommands();
			ArrayList postCommands = readPostCommands();
			ArchiveSchedule archive = readArchive();
			IntegrityCheck integrityCheck = readIntegrityCheck();
			ArrayList allowedIps = readAllowedIps();
			LocalBackupSettings localBackup = readExtraLocalBackup();
			WeeklyDelta weeklyDelta = readDeltaWeekly();
			MonthlyDelta monthlyDelta = readDeltaMonthly();
			BackupSettings cdpSettings = readCdp();
			EncryptionSettings encryptingKey = readEncryptingKey();
			// Runs after the include paths have been trimmed and canonicalized, and may return a
			// new, shorter list for the two source types it checks.
			includeFiles = filterNotesDataPaths(includeFiles, sourceType);

			// A missing VERSION becomes "", which is stored on the entry and also handed to the
			// version parser below.
			String obsVersion = XmlReader.getAttribute(node, "VERSION");
			if(obsVersion == null)
				obsVersion = "";
			
			
			// For the virtualization source type matched here, a VersionParseException skips
			// stripUserDomain entirely and leaves the include paths as read.
			if("VMware Virtualization".equals(sourceType))
			{
				try
				{	
					stripUserDomain(includeFiles, VersionUtil.parseVersion(obsVersion).toString(), oracleHost);
				}
				catch(VersionParseException e)
				{
					// ignored
				}
			}
			// For this virtualization source type, GUID folder names in the include paths are
			// upper-cased in place.
			if("Microsoft Windows Virtualization".equals(sourceType))
			{
				normalizeGuidPaths(includeFiles);
			}
			//extract from xml
			String compressType = XmlReader.getAttribute(node, "COMPRESS_TYPE");

			// compressType may be null when COMPRESS_TYPE is missing; the argument order must
			// match the BackupSet constructor exactly, because many arguments share a type.
			BackupSet entry = new BackupSet(server, sessionId, name, bsetBlockSize, linkEnabled,
				includeFiles, excludeFiles, dailySchedules, weeklySchedules, monthlySchedules, customSchedules, filters,
				retentionPolicy, fastBackup, sharings, preCommands, postCommands, archive, integrityCheck,
				allowedIps, sourceType, dbUsername, dbPassword, workingDir, oracleSid,
				tnsPort, oracleHost, logRetentionDays, vmwareAutoEnableCbt, localBackup,
				notesIni, systemState, lanDomain, lanUsername, lanPassword,
				deltaBlockEnabled, minDeltaFileSize, deltaBlockSize,
				maxDeltaNumber, maxDeltaRatio, shadowCopyEnabled, logoutBackupReminderComputerName, offlineBackupComputerName,
				backupIntervalDay, backupIntervalHour, offlineBackupNotificationDay, isOfflineReminderEnabled,
				lastBackupCompleteTime, lastBackupRunTime, logoutType, deleteTempFile, weeklyDelta, monthlyDelta, 
				defaultDeltaType, executionComputerName, isUploadAllowed, runBackup, cdpSettings, deltaMergeEnabled,
				encryptingKey, compressType);
			
			// For the SQL source type, fillSqlServerHost fills in the local host and extends a
			// bare source-type path; it also returns immediately for any other type.
			if(entry.getSourceType().equals("Microsoft SQL Server"))
				fillSqlServerHost(entry);
			
			//extract from xml
			temp = XmlReader.getAttribute(node, "NO_BSET_OF_FILES");
			// These statistics default to 0 when missing or empty and are set after construction
			// because the constructor does not take them.
			entry.setNoBsetOfFiles((temp == null || "".equals(temp)) ? 0 : Integer.parseInt(temp));
			
			temp = XmlReader.getAttribute(node, "TOTAL_BSET_SIZE");
			entry.setTotalBsetSize((temp == null || "".equals(temp)) ? 0 : Long.parseLong(temp));
			
			temp = XmlReader.getAttribute(node, "TOTAL_BEST_UNCOMPRESS_FILE_SIZE");
			entry.setTotalBestUncompressFileSize((temp == null || "".equals(temp)) ? 0 : Long.parseLong(temp));
			
			temp = XmlReader.getAttribute(node, "TOTAL_BSET_RETAIN_UNCOMPRESS");			
			entry.setTotalBsetRetainUncompress((temp ==  null || "".equals(temp)) ? 0 : Long.parseLong(temp));
			
			temp = XmlReader.getAttribute(node, "TOTAL_BSET_RETAIN_FILE_SIZE");
			entry.setTotalBsetRetainFileSize((temp ==  null || "".equals(temp)) ? 0 : Long.parseLong(temp));
			
			temp = XmlReader.getAttribute(node, "TOTAL_BSET_RETAIN_FILE_NO");
			entry.setTotalBsetRetainFileNo((temp ==  null || "".equals(temp)) ? 0 : Integer.parseInt(temp));
			
			// The enabled flags come from the ENABLED_* attributes read above, not from whether a
			// computer name was present.
			entry.setLogoutBackupEnabled(isLogoutBackupEnabled);
			entry.setOfflineBackupEnabled(isOfflineBackupEnabled);
			entry.setVersion(obsVersion);
			entry.setTimeZone(getTimeZone());
			
			// Runs on the finished entry, after every setter, so the expansion sees the final
			// values.
			VariableExpander.expandSettings(entry);

			// add to product entry
			entries.add(entry);
			// When no sibling remains, the loop ends without moving currentNode. Otherwise
			// currentNode becomes the next ROOT child, which either starts the next set or, as a
			// different tag, ends the loop and stays visible to the caller.
			if(!nodeList.hasMoreElements())
				break;
			currentNode = (XmlElement) nodeList.nextElement();
			node = currentNode;
		}
		return entries;
	}

	/**
	 * Make the backupsets to xml nodes and save it to the output stream
	 * 
	 * @param out the Writer
	 */
	private void writeBackupSets(final Writer out, boolean export) throws IOException
	{
		// A null list writes no BACKUP_SET elements at all.
		ArrayList eList = getProfileEntries();

		for(int i = 0; eList != null && i < eList.size(); i++)
		{
			BackupSet entry = (BackupSet) eList.get(i);

			out.write("<BACKUP_SET");
			out.write(attribute("ID", entry.getSessionId()));			
			out.write(attribute("NAME", entry.getName()));
			out.write(attribute("TRANSFER_BLOCK_SIZE", entry.getBlockSize()));
			// Same platform choice as the reader: only the key for the running platform is
			// written.
			out.write(attribute((JvmConfig.isWindows) ? "WIN_FOLLOW_LINK" : "FOLLOW_LINK",
				entry.getFollowLink()));
			out.write(attribute("TYPE", entry.getSourceType()));
			out.write(attribute("ADMIN_USERNAME", entry.getAdminUsername()));
			out.write(attribute("ADMIN_PASSWORD", entry.getAdminPassword()));
			out.write(attribute("WORKING_DIR", entry.getStagingDir()));
			out.write(attribute("ORACLE_SID", entry.getOracleSid()));
			out.write(attribute("TNS_PORT", entry.getTnsPort()));
			out.write(attribute("ORACLE_HOST", entry.getOracleHost()));

			out.write(attribute("LOG_RETENTION_DAYS", entry.getLogRetentionDays()));
			out.write(attribute("VMWARE_AUTO_ENABLE_CBT", entry.getVmwareAutoEnableCbt()));
			out.write(attribute("NOTES_INI", entry.getNotesIni()));
			out.write(attribute("BACKUP_SYSTEM_STATE", entry.isSystemState()));
			out.write(attribute("LAN_DOMAIN", entry.getLanDomain()));
			out.write(attribute("LAN_USERNAME", entry.getLanUsername()));
			out.write(attribute("LAN_PASSWORD", entry.getLanPassword()));
			out.write(attribute("ENABLE_DELTA_BLOCK", entry.isDeltaBlockEnabled()));
			out.write(attribute("MIN_DELTA_FILE_SIZE", entry.getMinDeltaFileSize()));
			out.write(attribute("DELTA_BLOCK_SIZE", entry.getDeltaBlockSize()));
			out.write(attribute("ENABLED_DELTA_MERGE", entry.isDeltaMergeEnabled()));
			out.write(attribute("MAX_DELTA_NO", entry.getMaxDeltaNo()));
			out.write(attribute("MAX_DELTA_RATIO", entry.getMaxDeltaRatio()));
			out.write(attribute("ENABLED_SHADOW_COPY", entry.isShadowCopyEnabled()));
			out.write(attribute("BACKUP_INTERVAL_DAY", entry.getBackupIntervalDay()));
			out.write(attribute("BACKUP_INTERVAL_HOUR", entry.getBackupIntervalHour()));
			out.write(attribute("LAST_BACKUP_COMPLETE", entry.getLastBackupComplete()));
			out.write(attribute("LAST_BACKUP_RUN", entry.getLastBackupRun()));
			out.write(attribute("LOG_OUT_TYPE", entry.getLogoutType()));
			out.write(attribute("OFFLINE_NOTIFICATION_DAY", entry.getOfflineNotificationDay()));
			out.write(attribute("DELETE_TEMP_FILE", entry.isDeleteTempFile()));
			out.write(attribute("DEFAULT_DELTA_TYPE", entry.getDefaultDeltaType()));
			out.write(attribute("NO_BSET_OF_FILES", entry.getNoBsetOfFiles()));
			out.write(attribute("TOTAL_BSET_SIZE", entry.getTotalBsetSize()));
			out.write(attribute("TOTAL_BEST_UNCOMPRESS_FILE_SIZE", entry.getTotalBestUncompressFileSize()));
			out.write(attribute("TOTAL_BSET_RETAIN_UNCOMPRESS", entry.getTotalBsetRetainUncompress()));
			out.write(attribute("TOTAL_BSET_RETAIN_FILE_SIZE", entry.getTotalBsetRetainFileSize()));
			out.write(attribute("TOTAL_BSET_RETAIN_FILE_NO", entry.getTotalBsetRetainFileNo()));
			// scheduleHostOf may add or remove the local host, or write "?" for a set that is not
			// closed in export mode.
			out.write(attribute("SCHEDULE_HOST", scheduleHostOf(entry, export)));
			out.write(attribute("BSET_UPLOAD_PERMISSION", entry.isUploadAllowed()));
			// logoutComputerName and offlineComputerName can clear the entry's enabled flag, and
			// they run before the matching ENABLED_* attribute, so a "?" name is always paired
			// with a written "N". Writing therefore changes the entry.
			out.write(attribute("LOGOUT_BACKUP_REMINDER_COMPUTER_NAME", logoutComputerName(entry)));
			out.write(attribute("ENABLED_LOGOUT_BACKUP", entry.isLogoutBackupEnabled()));
			out.write(attribute("OFFLINE_BACKUP_COMPUTER_NAME", offlineComputerName(entry)));
			out.write(attribute("ENABLED_OFFLINE_BACKUP", entry.isOfflineBackupEnabled()));
			out.write(attribute("VERSION", entry.getVersion()));
			out.write(attribute("COMPRESS_TYPE", entry.getCompression()));
			out.write(attribute("OFFLINE_SHOW_REMINDER", entry.isOfflineShowReminder()));
			out.write(">");
			out.write(LINE_SEPARATOR);

			// The child elements follow the exact order that readBackupSets reads them in;
			// reordering these calls breaks reading.
			writeSelSources(out, entry);
			writeDeSources(out, entry);
			writeRunBackup(out, entry);
			writeDailySchedules(out, entry);
			writeWeeklySchedules(out, entry);
			writeMonthSchedules(out, entry);
			writeCustomSchedules(out, entry);
			writeFilters(out, entry);
			writeRetentionPolicy(out, entry);
			writeFastBackup(out, entry);
			writeSharings(out, entry);
			writePreCommands(out, entry);
			writePostCommands(out, entry);
			writeArchive(out, entry);
			writeIntegrityCheck(out, entry);
			writeAllowedIps(out, entry);
			writeExtraLocalBackup(out, entry);
			writeDeltaWeekly(out, entry);
			writeDeltaMonthly(out, entry);
			// The only child writer that takes the export flag, because it decides whether a CDP
			// computer name becomes "?".
			writeCdp(out, entry, export);
			writeEncryptingKey(out, entry);

			out.write("</BACKUP_SET>");
			out.write(LINE_SEPARATOR);
		}
	}

	/**
	 * Read selected sources from the server's reply
	 * 
	 * @return selected source list
	 */
	private ArrayList readSelSources() throws XmlReadException
	{
		// Consumes consecutive SEL-SOURCE children of the current set, trims the trailing
		// separator from each and canonicalizes the result; the list is empty when the first child
		// has another tag.
		ArrayList pList = new ArrayList();

		while("SEL-SOURCE".equals(XmlReader.getTagName(currentNode)))
		{
			String sSource = currentNode.getText();
			// An empty text, or a one-character text other than "/", stops the loop without moving
			// the cursor.
			if("".equals(sSource))
				break;
			else if(sSource.length() == 1)
			{
				if(!"/".equals(sSource))
					break;
			}

			// A bare Windows drive such as "C:" becomes "C:\", which the drive check below then
			// keeps whole.
			if(JvmConfig.isWindows && sSource.endsWith(":"))
				sSource += File.separator;

			// Root forms keep their trailing separator: a drive root ending ":\" on Windows or on
			// the other platform flag checked, "\\", and "/". Any other path loses one trailing
			// separator, for example "D:\data\" becomes "D:\data" and "/home/u/" becomes
			// "/home/u".
			boolean isDrive = false;
			isDrive |= (JvmConfig.isWindows && sSource.endsWith(":\\")) ? true : false;
			isDrive |= (JvmConfig.isNetWare && sSource.endsWith(":\\")) ? true : false;
			if(!(sSource.equals("\\\\")) && !(sSource.equals("/")))
			{
				if(sSource.endsWith("\\") && !isDrive)
					sSource = sSource.substring(0, sSource.lastIndexOf("\\"));
				else if(sSource.endsWith("/") && !isDrive)
					sSource = sSource.substring(0, sSource.lastIndexOf("/"));
			}

			pList.add(sSource);
			// move to the next element
			if(nodeEnum.hasMoreElements())
				currentNode = (XmlElement) nodeEnum.nextElement();
			else
				break;
		}

		// Canonicalizing after trimming matches the trimmed form; only differences in letter case
		// are applied.
		canonicalizePaths(pList);

		return pList;
	}

	/**
	 * Make the selected source to xml nodes and save it to the output stream
	 * 
	 * @param out the Writer
	 */
	private void writeSelSources(final Writer out, BackupSet entry) throws IOException
	{
		// Each path is written as escaped element text followed by a line separator; a null list
		// writes nothing.
		ArrayList pList = entry.getIncludeFiles();
		for(int i = 0; pList != null && i < pList.size(); i++)
		{
			writeElement(out, "SEL-SOURCE", (String) pList.get(i));
			out.write(LINE_SEPARATOR);
		}
	}

	/**
	 * Read deselected sources from the server's reply
	 * 
	 * @return deselected source list
	 */
	private ArrayList readDeSources() throws XmlReadException
	{
		// Unlike readSelSources, it does not append a separator to a bare drive and has no
		// one-character stop, so "C:" and "x" are kept as read; an empty text still ends the loop.
		ArrayList pList = new ArrayList();

		while("DE-SOURCE".equals(XmlReader.getTagName(currentNode)))
		{
			String dSource = currentNode.getText();
			if("".equals(dSource))
				break;

			boolean isDrive = false;
			isDrive |= (JvmConfig.isWindows && dSource.endsWith(":\\")) ? true : false;
			isDrive |= (JvmConfig.isNetWare && dSource.endsWith(":\\")) ? true : false;
			if(!(dSource.equals("\\\\")) && !(dSource.equals("/")))
			{
				if(dSource.endsWith("\\") && !isDrive)
					dSource = dSource.substring(0, dSource.lastIndexOf("\\"));
				else if(dSource.endsWith("/") && !isDrive)
					dSource = dSource.substring(0, dSource.lastIndexOf("/"));
			}

			pList.add(dSource);
			// move to the next element
			if(nodeEnum.hasMoreElements())
				currentNode = (XmlElement) nodeEnum.nextElement();
			else
				break;
		}

		canonicalizePaths(pList);

		return pList;
	}

	/**
	 * Make the deselected source to xml nodes and save it to the output stream
	 * 
	 * @param out the Writer
	 */
	private void writeDeSources(final Writer out, BackupSet entry) throws IOException
	{
		ArrayList pList = entry.getExcludeFiles();
		for(int i = 0; pList != null && i < pList.size(); i++)
		{
			writeElement(out, "DE-SOURCE", (String) pList.get(i));
			out.write(LINE_SEPARATOR);
		}
	}

	/**
	 * Read daily schedules from the server's reply
	 * 
	 * @return schedule rule list
	 */
	private ArrayList readDailySchedules() throws XmlReadException
	{
		// BACKUP_INTERVAL defaults to -1 when missing or empty, and ENABLED_SKIP_BACKUP is true
		// only for "Y". A repeated DAILY_SCHEDULE adds one schedule per element.
		ArrayList sList = new ArrayList();

		while("DAILY_SCHEDULE".equals(XmlReader.getTagName(currentNode)))
		{
			String id = XmlReader.getAttribute(currentNode, "ID");
			String name = XmlReader.getAttribute(currentNode, "NAME");
			String hour = XmlReader.getAttribute(currentNode, "HOUR");
			String minute = XmlReader.getAttribute(currentNode, "MINUTE");
			String duration = XmlReader.getAttribute(currentNode, "DURATION");
			String backupType = XmlReader.getAttribute(currentNode, "BACKUP_TYPE");
			String temp = XmlReader.getAttribute(currentNode, "BACKUP_INTERVAL");
			int backupInterval = (temp == null || "".equals(temp)) ? -1 : Integer.parseInt(temp);
			boolean skipBackup = "Y".equals(XmlReader.getAttribute(currentNode,
				"ENABLED_SKIP_BACKUP"));
			sList.add(new DailySchedule(id, name, hour, minute, duration, backupType,
				backupInterval, skipBackup));

			// move to the next element
			if(nodeEnum.hasMoreElements())
			{
				currentNode = (XmlElement) nodeEnum.nextElement();
			}
			else
			{
				break;
			}
		}

		return sList;
	}

	/**
	 * Make the schedule rule to xml nodes and save it to the output stream
	 * 
	 * @param out the Writer
	 */
	private void writeDailySchedules(final Writer out, BackupSet entry) throws IOException
	{
		ArrayList sList = entry.getDailySchedules();
		for(int i = 0; sList != null && i < sList.size(); i++)
		{
			DailySchedule schedule = (DailySchedule) sList.get(i);
			out.write("<");
			out.write("DAILY_SCHEDULE");

			// Keys pair with getters by the position of the matching DailySchedule constructor
			// argument: DURATION is written from getSecond() of the time settings and
			// ENABLED_SKIP_BACKUP from isActive().
			out.write(attribute("ID", schedule.getId()));
			out.write(attribute("NAME", schedule.getName()));
			out.write(attribute("HOUR", schedule.getTimeSettings().getHour()));
			out.write(attribute("MINUTE", schedule.getTimeSettings().getMinute()));
			out.write(attribute("DURATION", schedule.getTimeSettings().getSecond()));
			out.write(attribute("BACKUP_TYPE", schedule.getBackupType()));
			out.write(attribute("BACKUP_INTERVAL", schedule.getInterval()));
			out.write(attribute("ENABLED_SKIP_BACKUP", schedule.isActive()));
			out.write("/>");

			out.write(LINE_SEPARATOR);
		}
	}

	/**
	 * Read weekly schedules from the server's reply
	 * 
	 * @return schedule rule list
	 */
	private ArrayList readWeeklySchedules() throws XmlReadException
	{
		ArrayList sList = new ArrayList();

		// Each day flag is true only for "Y"; the seven flags go to the constructor in
		// Sunday-to-Saturday order.
		while("WEEKLY_SCHEDULE".equals(XmlReader.getTagName(currentNode)))
		{
			String id = XmlReader.getAttribute(currentNode, "ID");
			String name = XmlReader.getAttribute(currentNode, "NAME");
			String sunday = XmlReader.getAttribute(currentNode, "SUN");
			String monday = XmlReader.getAttribute(currentNode, "MON");
			String tuesday = XmlReader.getAttribute(currentNode, "TUE");
			String wednesday = XmlReader.getAttribute(currentNode, "WED");
			String thursday = XmlReader.getAttribute(currentNode, "THU");
			String friday = XmlReader.getAttribute(currentNode, "FRI");
			String saturday = XmlReader.getAttribute(currentNode, "SAT");
			String hour = XmlReader.getAttribute(currentNode, "HOUR");
			String minute = XmlReader.getAttribute(currentNode, "MINUTE");
			String duration = XmlReader.getAttribute(currentNode, "DURATION");
			String backupType = XmlReader.getAttribute(currentNode, "BACKUP_TYPE");
			String temp = XmlReader.getAttribute(currentNode, "BACKUP_INTERVAL");
			int backupInterval = (temp == null || "".equals(temp)) ? -1 : Integer.parseInt(temp);
			boolean skipBackup = "Y".equals(XmlReader.getAttribute(currentNode,
				"ENABLED_SKIP_BACKUP"));

			sList
				.add(new WeeklySchedule(id, name, "Y".equals(sunday), "Y".equals(monday), "Y"
					.equals(tuesday), "Y".equals(wednesday), "Y".equals(thursday),
					"Y".equals(friday), "Y".equals(saturday), hour, minute, duration, backupType,
					backupInterval, skipBackup));

			// move to the next element
			if(nodeEnum.hasMoreElements())
			{
				currentNode = (XmlElement) nodeEnum.nextElement();
			}
			else
			{
				break;
			}
		}

		return sList;
	}

	/**
	 * Make the schedule rule to xml nodes and save it to the output stream
	 * 
	 * @param out the Writer
	 */
	private void writeWeeklySchedules(final Writer out, BackupSet entry) throws IOException
	{
		ArrayList sList = entry.getWeeklySchedules();
		for(int i = 0; sList != null && i < sList.size(); i++)
		{
			WeeklySchedule schedule = (WeeklySchedule) sList.get(i);
			out.write("<");

			// Index 0 is Sunday and 6 is Saturday, matching the reader's argument order; the array
			// needs at least seven entries.
			boolean[] subList = schedule.getDays();
			out.write("WEEKLY_SCHEDULE");

			out.write(attribute("ID", schedule.getId()));
			out.write(attribute("NAME", schedule.getName()));
			out.write(attribute("SUN", subList[0]));
			out.write(attribute("MON", subList[1]));
			out.write(attribute("TUE", subList[2]));
			out.write(attribute("WED", subList[3]));
			out.write(attribute("THU", subList[4]));
			out.write(attribute("FRI", subList[5]));
			out.write(attribute("SAT", subList[6]));
			out.write(attribute("HOUR", schedule.getTime().getHour()));
			out.write(attribute("MINUTE", schedule.getTime().getMinute()));
			out.write(attribute("DURATION", schedule.getTime().getSecond()));
			out.write(attribute("BACKUP_TYPE", schedule.getBackupType()));
			out.write(attribute("BACKUP_INTERVAL", schedule.getInterval()));
			out.write(attribute("ENABLED_SKIP_BACKUP", schedule.isActive()));
			out.write("/>");

			out.write(LINE_SEPARATOR);
		}
	}

	/**
	 * Read monthly schedules from the server's reply
	 * 
	 * @return schedule rule list
	 */
	private ArrayList readMonthSchedules() throws XmlReadException
	{
		ArrayList sList = new ArrayList();

		while("MONTH_SCHEDULE".equals(XmlReader.getTagName(currentNode)))
		{
			String id = XmlReader.getAttribute(currentNode, "ID");
			String name = XmlReader.getAttribute(currentNode, "NAME");
			String day = XmlReader.getAttribute(currentNode, "DATE");
			String condition = XmlReader.getAttribute(currentNode, "OCCURRENCE");
			String dayName = XmlReader.getAttribute(currentNode, "CRITERIA");
			String hour = XmlReader.getAttribute(currentNode, "HOUR");
			String minute = XmlReader.getAttribute(currentNode, "MINUTE");
			String duration = XmlReader.getAttribute(currentNode, "DURATION");
			String backupType = XmlReader.getAttribute(currentNode, "BACKUP_TYPE");
			String temp = XmlReader.getAttribute(currentNode, "BACKUP_INTERVAL");
			int backupInterval = (temp == null || "".equals(temp)) ? -1 : Integer.parseInt(temp);
			boolean skipBackup = "Y".equals(XmlReader.getAttribute(currentNode,
				"ENABLED_SKIP_BACKUP"));
			// DATE "0" with CRITERIA "Day" marks an ordinal day. First to Fourth become DATE "1"
			// to "4", and then the ordinal and criteria are cleared. For example
			// OCCURRENCE="Second" yields day "2", condition "" and dayName "".
			if("0".equals(day) && "Day".equals(dayName))
			{
				if("Last".equals(condition))
				{
					; // do nothing
				}
				else if("First".equals(condition))
				{
					day = "1";
				}
				else if("Second".equals(condition))
				{
					day = "2";
				}
				else if("Third".equals(condition))
				{
					day = "3";
				}
				else if("Fourth".equals(condition))
				{
					day = "4";
				}

				// "Last" and any unrecognised ordinal keep DATE "0", so they keep their OCCURRENCE
				// and CRITERIA values as well.
				if(!"0".equals(day))
				{
					condition = "";
					dayName = "";
				}
			}

			sList.add(new MonthlySchedule(id, name, day, condition, dayName, hour, minute,
				duration, backupType, backupInterval, skipBackup));

			// move to the next element
			if(nodeEnum.hasMoreElements())
			{
				currentNode = (XmlElement) nodeEnum.nextElement();
			}
			else
			{
				break;
			}
		}

		return sList;
	}

	/**
	 * Make the schedule rule to xml nodes and save it to the output stream
	 * 
	 * @param out the Writer
	 */
	private void writeMonthSchedules(final Writer out, BackupSet entry) throws IOException
	{
		ArrayList sList = entry.getMonthlySchedules();
		for(int i = 0; sList != null && i < sList.size(); i++)
		{
			MonthlySchedule schedule = (MonthlySchedule) sList.get(i);
			out.write("<");

			out.write("MONTH_SCHEDULE");
			out.write(attribute("ID", schedule.getId()));
			out.write(attribute("NAME", schedule.getName()));
			out.write(attribute("OCCURRENCE", schedule.getOrdinalName()));
			out.write(attribute("CRITERIA", schedule.getDayName()));
			out.write(attribute("DATE", schedule.getDayOfMonth()));
			out.write(attribute("HOUR", schedule.getTimeOfDay().getHour()));
			out.write(attribute("MINUTE", schedule.getTimeOfDay().getMinute()));
			out.write(attribute("DURATION", schedule.getTimeOfDay().getSecond()));
			out.write(attribute("BACKUP_TYPE", schedule.getBackupType()));
			out.write(attribute("BACKUP_INTERVAL", schedule.getInterval()));
			out.write(attribute("ENABLED_SKIP_BACKUP", schedule.isActive()));
			out.write("/>");

			out.write(LINE_SEPARATOR);
		}
	}

	/**
	 * Read custom schedules from the server's reply
	 * 
	 * @return schedule rule list
	 */
	private ArrayList readCustomSchedules() throws XmlReadException
	{
		ArrayList sList = new ArrayList();

		while("CUSTOM_SCHEDULE".equals(XmlReader.getTagName(currentNode)))
		{
			String id = XmlReader.getAttribute(currentNode, "ID");
			String backupType = XmlReader.getAttribute(currentNode, "BACKUP_TYPE");
			String name = XmlReader.getAttribute(currentNode, "NAME");
			// The DATE attribute of a custom schedule is passed through unparsed, as the
			// schedule's code, and written back from getCode().
			String code = XmlReader.getAttribute(currentNode, "DATE");
			String hour = XmlReader.getAttribute(currentNode, "HOUR");
			String minute = XmlReader.getAttribute(currentNode, "MINUTE");
			String duration = XmlReader.getAttribute(currentNode, "DURATION");
			String temp = XmlReader.getAttribute(currentNode, "BACKUP_INTERVAL");
			int backupInterval = (temp == null || "".equals(temp)) ? -1 : Integer.parseInt(temp);
			boolean skipBackup = "Y".equals(XmlReader.getAttribute(currentNode,
				"ENABLED_SKIP_BACKUP"));

			sList.add(new CustomSchedule(id, name, code, hour, minute, duration, backupType,
				backupInterval, skipBackup));

			// move to the next element
			if(nodeEnum.hasMoreElements())
			{
				currentNode = (XmlElement) nodeEnum.nextElement();
			}
			else
			{
				break;
			}
		}

		return sList;
	}

	/**
	 * Make the schedule rule to xml nodes and save it to the output stream
	 * 
	 * @param out the Writer
	 */
	private void writeCustomSchedules(final Writer out, BackupSet entry) throws IOException
	{
		ArrayList sList = entry.getCustomSchedules();
		for(int i = 0; sList != null && i < sList.size(); i++)
		{
			CustomSchedule schedule = (CustomSchedule) sList.get(i);
			out.write("<");

			out.write("CUSTOM_SCHEDULE");
			out.write(attribute("ID", schedule.getId()));
			out.write(attribute("NAME", schedule.getName()));
			out.write(attribute("BACKUP_TYPE", schedule.getBackupType()));
			out.write(attribute("DATE", schedule.getCode()));
			out.write(attribute("HOUR", schedule.getTimeSettings().getHour()));
			out.write(attribute("MINUTE", schedule.getTimeSettings().getMinute()));
			out.write(attribute("DURATION", schedule.getTimeSettings().getSecond()));
			out.write(attribute("BACKUP_INTERVAL", schedule.getInterval()));
			out.write(attribute("ENABLED_SKIP_BACKUP", schedule.isActive()));
			out.write("/>");

			out.write(LINE_SEPARATOR);
		}
	}

	/**
	 * Read filters from the server's reply
	 * 
	 * @return filter list
	 */
	private ArrayList readFilters() throws XmlReadException
	{
		// Consumes consecutive FILTER siblings; INCLUDE, ONLY, APPLY_DIR and APPLY_FILE are true
		// only for "Y" and feed the constructor in that order. TOP_DIR must be present, because
		// path is dereferenced below.
		ArrayList fList = new ArrayList();
		while("FILTER".equals(XmlReader.getTagName(currentNode)))
		{
			String filterId = XmlReader.getAttribute(currentNode, "ID");
			String name = XmlReader.getAttribute(currentNode, "NAME");
			String path = XmlReader.getAttribute(currentNode, "TOP_DIR");
			String matchType = XmlReader.getAttribute(currentNode, "TYPE");
			String caseSensitive = XmlReader.getAttribute(currentNode, "INCLUDE");
			String invert = XmlReader.getAttribute(currentNode, "ONLY");
			String includeSubdirs = XmlReader.getAttribute(currentNode, "APPLY_DIR");
			String enabled = XmlReader.getAttribute(currentNode, "APPLY_FILE");

			ArrayList pList = new ArrayList();
			// The patterns come from the filter's own children through a separate enumeration, so
			// the shared cursor is not moved by them.
			Enumeration patternEnum = currentNode.getChildren();
			while(patternEnum.hasMoreElements())
			{
				XmlElement node = (XmlElement) patternEnum.nextElement();
				if("PATTERN".equals(XmlReader.getTagName(node)))
					pList.add(node.getText());
			}

			// The same trailing-separator trimming as for selected sources, applied to the
			// filter's top directory.
			boolean isDrive = false;
			isDrive |= (JvmConfig.isWindows && path.endsWith(":\\")) ? true : false;
			isDrive |= (JvmConfig.isNetWare && path.endsWith(":\\")) ? true : false;
			if(!(path.equals("\\\\")) && !(path.equals("/")))
			{
				if(path.endsWith("\\") && !isDrive)
					path = path.substring(0, path.lastIndexOf("\\"));
				else if(path.endsWith("/") && !isDrive)
					path = path.substring(0, path.lastIndexOf("/"));
			}

			fList.add(new Filter(filterId, name, path, matchType, "Y".equals(caseSensitive), "Y"
				.equals(invert), "Y".equals(includeSubdirs), "Y".equals(enabled), pList));

			if(nodeEnum.hasMoreElements())
				currentNode = (XmlElement) nodeEnum.nextElement();
			else
				break;
		}

		return fList;
	}

	private void writeFilters(final Writer out, BackupSet entry) throws IOException
	{
		ArrayList fList = entry.getFilters();

		for(int i = 0; fList != null && i < fList.size(); i++)
		{
			Filter filter = (Filter) fList.get(i);
			out.write("<");
			out.write("FILTER");
			out.write(attribute("ID", filter.getFilterId()));
			out.write(attribute("NAME", filter.getName()));
			out.write(attribute("TYPE", filter.getMatchType()));
			out.write(attribute("TOP_DIR", filter.getPath()));
			out.write(attribute("INCLUDE", filter.isCaseSensitive()));
			out.write(attribute("ONLY", filter.isInvert()));
			out.write(attribute("APPLY_DIR", filter.isIncludeSubdirs()));
			out.write(attribute("APPLY_FILE", filter.isEnabled()));
			out.write(">");

			// Patterns are written back to back with no line separator inside the filter; a null
			// pattern list writes an empty FILTER element.
			ArrayList pList = filter.getPatterns();
			for(int j = 0; pList != null && j < pList.size(); j++)
			{
				writeElement(out, "PATTERN", (String) pList.get(j));
			}

			out.write("</FILTER>");
			out.write(LINE_SEPARATOR);
		}
	}

	private Retention readRetentionPolicyEntry() throws XmlReadException
	{
		Retention data = new Retention();
		while("RETENTION_POLICY".equals(XmlReader.getTagName(currentNode)))
		{
			String unit = XmlReader.getAttribute(currentNode, "UNIT");
			String period = XmlReader.getAttribute(currentNode, "PERIOD");
			// PERIOD must be a valid integer and UNIT must be present; a repeated RETENTION_POLICY
			// replaces the earlier one, so the last one wins. Without the element the default
			// Retention is returned.
			data = new Retention(unit, Integer.parseInt(period));

			// Only a CUSTOMIZE unit reads the nested RETENTION_SETTING children, taken from this
			// element before the cursor moves on.
			if (unit.equals("CUSTOMIZE"))
				readRetentionPolicy(data);

			// move to the next element
			if(nodeEnum.hasMoreElements())
			{
				currentNode = (XmlElement) nodeEnum.nextElement();
			}
			else
			{
				break;
			}
		}

		return data;
	}

	private void writeRetentionPolicy(Writer out, BackupSet entry) throws IOException
	{
		Retention data = entry.getRetentionPolicy();

		out.write("<");
		out.write("RETENTION_POLICY");
		out.write(attribute("UNIT", data.getUnit()));
		out.write(attribute("PERIOD", data.getCount()));
		out.write(">");
		out.write(LINE_SEPARATOR);

		// The rules are written for every unit, but readRetentionPolicyEntry reads them back only
		// when UNIT is CUSTOMIZE.
		writeRetentionSettings(out, entry);

		out.write("</");
		out.write("RETENTION_POLICY");
		out.write(">");
		out.write(LINE_SEPARATOR);
	}

	private IntegrityCheck readIntegrityCheck() throws XmlReadException
	{
		IntegrityCheck data = new IntegrityCheck();
		while("INTEGRITY_CHECK".equals(XmlReader.getTagName(currentNode)))
		{
			String enabled = XmlReader.getAttribute(currentNode, "ENABLED");
			String frequency = XmlReader.getAttribute(currentNode, "FREQUENCY");
			String startHour = XmlReader.getAttribute(currentNode, "START_HOUR");
			String startMinute = XmlReader.getAttribute(currentNode, "START_MINUTE");
			// START_HOUR and START_MINUTE are required integers here; the writer fills them from
			// getCount() and getOffset().
			data = new IntegrityCheck(enabled, frequency, Integer.parseInt(startHour), Integer.parseInt(startMinute));

			// move to the next element
			if(nodeEnum.hasMoreElements())
			{
				currentNode = (XmlElement) nodeEnum.nextElement();
			}
			else
			{
				break;
			}
		}

		return data;
	}

	private void writeIntegrityCheck(Writer out, BackupSet entry) throws IOException
	{
		IntegrityCheck data = entry.getIntegrityCheck();

		out.write("<");
		out.write("INTEGRITY_CHECK");
		out.write(attribute("ENABLED", data.isEnabled()));
		out.write(attribute("FREQUENCY", data.getFrequency()));
		// The element is always written, so a reloaded set gets these values rather than the
		// default IntegrityCheck.
		out.write(attribute("START_HOUR", data.getCount()));
		out.write(attribute("START_MINUTE", data.getOffset()));
		out.write("/>");
		out.write(LINE_SEPARATOR);
	}

	/**
	 * The WORKING_DIR attribute becomes the label and ENABLED is true only for "Y"; the last
	 * FAST_BACKUP element wins.
	 */
	private FastBackup readFastBackup() throws XmlReadException
	{
		FastBackup data = new FastBackup();
		while("FAST_BACKUP".equals(XmlReader.getTagName(currentNode)))
		{
			String enabled = XmlReader.getAttribute(currentNode, "ENABLED");
			String label = XmlReader.getAttribute(currentNode, "WORKING_DIR");
			data = new FastBackup("Y".equals(enabled), label);

			// move to the next element
			if(nodeEnum.hasMoreElements())
			{
				currentNode = (XmlElement) nodeEnum.nextElement();
			}
			else
			{
				break;
			}
		}

		return data;
	}

	private void writeFastBackup(Writer out, BackupSet entry) throws IOException
	{
		FastBackup data = entry.getFastBackup();

		out.write("<");
		out.write("FAST_BACKUP");
		out.write(attribute("ENABLED", data.isEnabled()));
		out.write(attribute("WORKING_DIR", data.getLabel()));
		out.write("/>");
		out.write(LINE_SEPARATOR);
	}

	/**
	 * Read shared folder setting from the server's reply
	 * 
	 * @return shared folder setting
	 */
	private ArrayList readSharings() throws XmlReadException
	{
		ArrayList sList = new ArrayList();

		while("SHARING".equals(XmlReader.getTagName(currentNode)))
		{
			String sharingId = XmlReader.getAttribute(currentNode, "ID");
			String sharingDir = XmlReader.getAttribute(currentNode, "DIR");
			String user = XmlReader.getAttribute(currentNode, "PWD");
			String grpAuthByMgr = XmlReader.getAttribute(currentNode, "PRIV");
			sList.add(new Sharing(sharingId, sharingDir, user, grpAuthByMgr));

			// move to the next element
			if(nodeEnum.hasMoreElements())
			{
				currentNode = (XmlElement) nodeEnum.nextElement();
			}
			else
			{
				break;
			}
		}

		return sList;
	}

	/**
	 * Make the shared folder setting to xml nodes and save it to the output stream
	 * 
	 * @param out the Writer
	 */
	private void writeSharings(final Writer out, BackupSet entry) throws IOException
	{
		ArrayList sList = entry.getSharings();
		for(int i = 0; sList != null && i < sList.size(); i++)
		{
			Sharing sharing = (Sharing) sList.get(i);
			out.write("<");

			out.write("SHARING");
			out.write(attribute("ID", sharing.getId()));
			// The DIR, PWD and PRIV attributes are filled from getUser(), getGroup() and
			// getAccess(), matching the order of the reader's Sharing constructor arguments.
			out.write(attribute("DIR", sharing.getUser()));
			out.write(attribute("PWD", sharing.getGroup()));
			out.write(attribute("PRIV", sharing.getAccess()));
			out.write("/>");

			out.write(LINE_SEPARATOR);
		}
	}

	/**
	 * Read pre-backup commands from the server's reply
	 * 
	 * @return command list
	 */
	private ArrayList readPreCommands() throws XmlReadException
	{
		// Reads PRE_CMD siblings into Command objects; the ID, NAME, PATH and WORKING_DIR
		// attributes go to the constructor in that order.
		ArrayList srvGrpList = new ArrayList();

		while("PRE_CMD".equals(XmlReader.getTagName(currentNode)))
		{
			String id = XmlReader.getAttribute(currentNode, "ID");
			String name = XmlReader.getAttribute(currentNode, "NAME");
			String type = XmlReader.getAttribute(currentNode, "PATH");
			String value = XmlReader.getAttribute(currentNode, "WORKING_DIR");
			srvGrpList.add(new Command(id, name, type, value));

			// move to the next element
			if(nodeEnum.hasMoreElements())
			{
				currentNode = (XmlElement) nodeEnum.nextElement();
			}
			else
			{
				break;
			}
		}

		return srvGrpList;
	}

	/**
	 * Make the pre-backup commands to xml nodes and save it to the output stream
	 * 
	 * @param out the Writer
	 */
	private void writePreCommands(final Writer out, BackupSet entry) throws IOException
	{
		ArrayList sList = entry.getPreCommands();
		for(int i = 0; sList != null && i < sList.size(); i++)
		{
			Command srvGrp = (Command) sList.get(i);
			out.write("<");

			out.write("PRE_CMD");
			// Written from getKey(), getValue(), getGroup() and getLabel(), in the reader's
			// constructor argument order; POST_CMD uses the same mapping.
			out.write(attribute("ID", srvGrp.getKey()));
			out.write(attribute("NAME", srvGrp.getValue()));
			out.write(attribute("PATH", srvGrp.getGroup()));
			out.write(attribute("WORKING_DIR", srvGrp.getLabel()));
			out.write("/>");

			out.write(LINE_SEPARATOR);
		}
	}

	/**
	 * Read post-backup commands from the server's reply
	 * 
	 * @return command list
	 */
	private ArrayList readPostCommands() throws XmlReadException
	{
		ArrayList srvUsrList = new ArrayList();

		while("POST_CMD".equals(XmlReader.getTagName(currentNode)))
		{
			String id = XmlReader.getAttribute(currentNode, "ID");
			String name = XmlReader.getAttribute(currentNode, "NAME");
			String type = XmlReader.getAttribute(currentNode, "PATH");
			String value = XmlReader.getAttribute(currentNode, "WORKING_DIR");
			srvUsrList.add(new Command(id, name, type, value));

			// move to the next element
			if(nodeEnum.hasMoreElements())
			{
				currentNode = (XmlElement) nodeEnum.nextElement();
			}
			else
			{
				break;
			}
		}

		return srvUsrList;
	}

	/**
	 * Make the post-backup commands to xml nodes and save it to the output stream
	 * 
	 * @param out the Writer
	 */
	private void writePostCommands(final java.io.Writer out, BackupSet entry) throws java.io.IOException
	{
		ArrayList sList = entry.getPostCommands();
		for(int i = 0; sList != null && i < sList.size(); i++)
		{
			Command srvUsr = (Command) sList.get(i);
			out.write("<");

			out.write("POST_CMD");
			out.write(attribute("ID", srvUsr.getKey()));
			out.write(attribute("NAME", srvUsr.getValue()));
			out.write(attribute("PATH", srvUsr.getGroup()));
			out.write(attribute("WORKING_DIR", srvUsr.getLabel()));
			out.write("/>");

			out.write(LINE_SEPARATOR);
		}
	}

	/**
	 * Read archive rules from the server's reply
	 * 
	 * @return archive setting
	 */
	private ArchiveSchedule readArchive() throws XmlReadException
	{
		// The four period flags are true only for "Y"; without an ARCHIVE element the default
		// schedule is returned.
		ArchiveSchedule data = new ArchiveSchedule();

		while("ARCHIVE".equals(XmlReader.getTagName(currentNode)))
		{
			String weeklyEnabled = XmlReader.getAttribute(currentNode, "WEEKLY");
			String monthlyEnabled = XmlReader.getAttribute(currentNode, "MONTHLY");
			String quarterlyEnabled = XmlReader.getAttribute(currentNode, "QUARTERLY");
			String yearlyEnabled = XmlReader.getAttribute(currentNode, "YEARLY");
			data = new ArchiveSchedule("Y".equals(weeklyEnabled), "Y".equals(monthlyEnabled), "Y"
				.equals(quarterlyEnabled), "Y".equals(yearlyEnabled));

			// move to the next element
			if(nodeEnum.hasMoreElements())
			{
				currentNode = (XmlElement) nodeEnum.nextElement();
			}
			else
			{
				break;
			}
		}

		return data;
	}

	/**
	 * Make the archive rule to xml nodes and save it to the output stream
	 * 
	 * @param out the Writer
	 */
	private void writeArchive(Writer out, BackupSet entry) throws IOException
	{
		ArchiveSchedule data = entry.getArchive();

		out.write("<");
		out.write("ARCHIVE");
		out.write(attribute("WEEKLY", data.isWeekly()));
		out.write(attribute("MONTHLY", data.isMonthly()));
		out.write(attribute("QUARTERLY", data.isQuarterly()));
		out.write(attribute("YEARLY", data.isYearly()));
		out.write("/>");
		out.write(LINE_SEPARATOR);
	}

	/**
	 * Read allowed IP ranges from the server's reply
	 * 
	 * @return allowed ip range list
	 */
	private ArrayList readAllowedIps() throws XmlReadException
	{
		// Each ALLOWED_IP element gives one IpRange with its ID and the start and end addresses as
		// read, without validation.
		ArrayList sList = new ArrayList();

		while("ALLOWED_IP".equals(XmlReader.getTagName(currentNode)))
		{
			String id = XmlReader.getAttribute(currentNode, "ID");
			String startAddress = XmlReader.getAttribute(currentNode, "START_IP");
			String endAddress = XmlReader.getAttribute(currentNode, "END_IP");
			sList.add(new IpRange(id, startAddress, endAddress));
			// move to the next element
			if(nodeEnum.hasMoreElements())
			{
				currentNode = (XmlElement) nodeEnum.nextElement();
			}
			else
			{
				break;
			}
		}

		return sList;
	}

	/**
	 * Make the ip address ranges to xml nodes and save it to the output stream
	 * 
	 * @param out the Writer
	 */
	private void writeAllowedIps(final Writer out, BackupSet entry) throws IOException
	{
		ArrayList sList = entry.getAllowedIps();
		for(int i = 0; sList != null && i < sList.size(); i++)
		{
			IpRange ipRamge = (IpRange) sList.get(i);
			out.write("<");

			out.write("ALLOWED_IP");
			out.write(attribute("ID", ipRamge.getRangeId()));
			out.write(attribute("START_IP", ipRamge.getStartAddress()));
			out.write(attribute("END_IP", ipRamge.getEndAddress()));
			out.write("/>");

			out.write(LINE_SEPARATOR);
		}
	}

	/**
	 * Read extra local backup setting from the server's reply
	 * 
	 * @return extra local backup setting
	 */
	private LocalBackupSettings readExtraLocalBackup() throws XmlReadException
	{
		// The settings object is created with the server context before any element is seen, so a
		// set without the element still gets an instance with default values.
		LocalBackupSettings eb = new LocalBackupSettings(this.server);

		while("EXTRA_LOCAL_BACKUP".equals(XmlReader.getTagName(currentNode)))
		{
			eb.setEnabled("Y".equals(XmlReader.getAttribute(currentNode, "ENABLED")));
			eb.setAutoRun("Y".equals(XmlReader.getAttribute(currentNode, "ZIP")));
			eb.setPath(XmlReader.getAttribute(currentNode, "BACKUP_TO"));
			eb.setKeepOldCopies("Y".equals(XmlReader.getAttribute(currentNode,
				"SKIP_OFFSITE_BACKUP")));
			// Unlike the other flags, this one defaults to true: only an explicit "N" clears it,
			// so a missing attribute counts as enabled.
			eb.setVerifyCopies(!"N".equals(XmlReader.getAttribute(currentNode,
				"SET_LOCAL_COPY_PERMISSION")));
			eb.setDeleteSource("Y".equals(XmlReader.getAttribute(currentNode, "ENABLE_RETENTION")));
			eb.setScheduleType(XmlReader.getAttribute(currentNode, "UNIT"));
			String retentionValue = XmlReader.getAttribute(currentNode, "PERIOD");
			// A missing or empty PERIOD gives a retention count of 0.
			eb.setRetentionCount((retentionValue == null || "".equals(retentionValue)) ? 0
				: Integer.parseInt(retentionValue));

			// move to the next element
			if(nodeEnum.hasMoreElements())
			{
				currentNode = (XmlElement) nodeEnum.nextElement();
			}
			else
			{
				break;
			}
		}

		return eb;
	}

	/**
	 * Make the extra local backup setting to xml nodes and save it to the output stream
	 * 
	 * @param out the Writer
	 */
	private void writeExtraLocalBackup(Writer out, BackupSet entry) throws IOException
	{
		LocalBackupSettings eb = entry.getLocalBackup();

		out.write("<");
		out.write("EXTRA_LOCAL_BACKUP");
		out.write(attribute("ENABLED", eb.isEnabled()));
		out.write(attribute("ZIP", eb.isAutoRun()));
		out.write(attribute("BACKUP_TO", eb.getPath()));
		out.write(attribute("SKIP_OFFSITE_BACKUP", eb.isKeepOldCopies()));
		out.write(attribute("SET_LOCAL_COPY_PERMISSION", eb.isVerifyCopies()));
		out.write(attribute("ENABLE_RETENTION", eb.isDeleteSource()));
		out.write(attribute("UNIT", eb.getScheduleType()));
		out.write(attribute("PERIOD", eb.getRetentionCount()));
		out.write("/>");
		out.write(LINE_SEPARATOR);
	}

	/**
	 * Only the text is escaped, not the tag name, and value must be non-null because toString is
	 * called on it.
	 */
	private void writeElement(final Writer w, Object name, Object value) throws IOException
	{
		w.write("<");
		w.write(name.toString());
		w.write(">");
		w.write(StringUtil.escapeXml(value.toString()));
		w.write("</");
		w.write(name.toString());
		w.write(">");
	}

	/**
	 * The int, long and boolean overloads turn the value into its string form first; booleans
	 * become "Y" or "N", which every reader in this class tests with "Y".equals.
	 */
	private String attribute(Object name, int value)
	{
		return attribute(name, Integer.toString(value));
	}

	private String attribute(Object name, boolean value)
	{
		return attribute(name, (value) ? "Y" : "N");
	}

	private String attribute(Object name, long value)
	{
		return attribute(name, Long.toString(value));
	}

	/**
	 * The date is written as getTime() milliseconds and must be non-null.
	 */
	private String attribute(Object name, Date value)
	{
		return attribute(name, value.getTime());
	}

	/**
	 * Returns ' NAME="value"' with a leading space, so results can be concatenated after a tag
	 * name; for example attribute("ID", "7") gives ' ID="7"'. A null value writes NAME="".
	 */
	private String attribute(Object name, Object value)
	{
		// A null name returns an empty string, so the attribute is left out entirely.
		if(name == null)
			return "";

		StringBuffer buff = new StringBuffer(100);
		buff.append(" ");
		buff.append(name.toString());
		buff.append("=\"");
		if(value != null)
			buff.append(StringUtil.escapeXml(value.toString()));
		buff.append("\"");
		return buff.toString();
	}

	/**
	 * Fill the local host in the SQL backup source
	 * 
	 * @param entry the backup set entry
	 */
	private void fillSqlServerHost(BackupSet entry)
	{
		if(!"Microsoft SQL Server".equals(entry.getSourceType()))
			return;

		try
		{
			String sourcePathPrefix = "Microsoft SQL Server";
			// The local host name is looked up and upper-cased before anything is changed, so an
			// UnknownHostException leaves the entry untouched.
			String computerName = InetAddress.getLocalHost().getHostName().toUpperCase();
			String host = entry.getOracleHost();
			// The host is filled in only when it is missing or empty; a stored host is kept.
			if(host == null || "".equals(host))
				entry.setOracleHost(computerName);

			ArrayList pList = entry.getIncludeFiles();
			// An include path equal to the bare source-type prefix gets the separator and the
			// computer name appended; with host "pc1" the path becomes the prefix, the separator
			// and "PC1". The list is changed in place.
			for(int j = 0; pList != null && j < pList.size(); j++)
			{
				String s = (String) pList.get(j);
				if(s.equals(sourcePathPrefix))
					pList.set(j, s + File.separator + computerName);
			}
		}
		catch(UnknownHostException uhe)
		{
		}
	}

	/**
	 * Read the custom retention settings of a retention policy from a server's reply
	 * 
	 * @param source the retention policy to fill
	 * 
	 * @return the given retention policy
	 * @throws XmlReadException
	 */
	private Retention readRetentionPolicy(Retention source) throws XmlReadException
	{
		ArrayList rules = new ArrayList();

		Enumeration nodeList = currentNode.getChildren();
		// With no child elements the policy keeps the rules it was constructed with; otherwise the
		// rule list is replaced, even with an empty one.
		if(!nodeList.hasMoreElements())
			return source;// if no more children skip
		XmlElement node = (XmlElement) nodeList.nextElement();

		// Stops at the first child that is not RETENTION_SETTING. A missing ID gives timestamp 0
		// and a missing NAME gives "".
		while("RETENTION_SETTING".equals(XmlReader.getTagName(node)))
		{
			ScheduleRecord record = new ScheduleRecord();

			String temp = XmlReader.getAttribute(node, "ID");
			record.setTimestamp((temp != null && !"".equals(temp)) ? Long.parseLong(temp) : 0);

			temp = XmlReader.getAttribute(node, "NAME");
			record.setName(temp == null ? "" : temp);

			temp = XmlReader.getAttribute(node, "OVER_LAP_SENSITIVE");
			// OVER_LAP_SENSITIVE is stored as the record's enabled flag and is true only for "Y".
			record.setEnabled("Y".equals(temp) ? true : false);

			rules.add(readRetentionSetting(record, node));

			// prepare for next loop
			if(nodeList.hasMoreElements())
				node = (XmlElement) nodeList.nextElement();
			else
				break; // end loop
		}
		// The same Retention object is filled and returned; the caller ignores the return value
		// and relies on this mutation.
		source.setRules(rules);

		return source;
	}

	/**
	 * Adds one ScheduleOptions per SETTING child of the given node and stops at the first other
	 * tag; with no children the record is returned unchanged.
	 */
	private ScheduleRecord readRetentionSetting(ScheduleRecord schedule, XmlElement node)
		throws XmlReadException
	{
		// get all options
		Enumeration nodeList = node.getChildren();
		if(!nodeList.hasMoreElements())
			return schedule; // skip

		node = (XmlElement) nodeList.nextElement();
		while("SETTING".equals(XmlReader.getTagName(node)))
		{
			// get data
			String temp = XmlReader.getAttribute(node, "ID");
			long timestamp = (temp != null && !"".equals(temp)) ? Long.parseLong(temp) : 0;

			temp = XmlReader.getAttribute(node, "NAME");
			String name = temp == null ? "" : temp;

			temp = XmlReader.getAttribute(node, "TYPE");
			String frequency = temp == null ? "" : temp;

			temp = XmlReader.getAttribute(node, "NUMBERS_TO_KEEP");
			// The numeric fields default to -1 when missing or empty, for example no DAY attribute
			// gives day -1; a present non-numeric value throws NumberFormatException.
			if(temp == null || "".equals(temp))
				temp = "-1";
			int retentionDays = Integer.parseInt(temp);

			temp = XmlReader.getAttribute(node, "DATE_TYPE");
			String comment = temp == null ? "" : temp;

			boolean sunday = "Y".equals(XmlReader.getAttribute(node, "SUN"));
			boolean monday = "Y".equals(XmlReader.getAttribute(node, "MON"));
			boolean tuesday = "Y".equals(XmlReader.getAttribute(node, "TUE"));
			boolean wednesday = "Y".equals(XmlReader.getAttribute(node, "WED"));
			boolean thursday = "Y".equals(XmlReader.getAttribute(node, "THU"));
			boolean friday = "Y".equals(XmlReader.getAttribute(node, "FRI"));
			boolean saturday = "Y".equals(XmlReader.getAttribute(node, "SAT"));

			temp = XmlReader.getAttribute(node, "DAY");
			if(temp == null || "".equals(temp))
				temp = "-1";
			int day = Integer.parseInt(temp);

			temp = XmlReader.getAttribute(node, "WEEK");
			if(temp == null || "".equals(temp))
				temp = "-1";
			int week = Integer.parseInt(temp);

			temp = XmlReader.getAttribute(node, "MONTH");
			if(temp == null || "".equals(temp))
				temp = "-1";
			int month = Integer.parseInt(temp);

			temp = XmlReader.getAttribute(node, "YEAR");
			if(temp == null || "".equals(temp))
				temp = "-1";
			int year = Integer.parseInt(temp);
			ScheduleOptions newSetting = new ScheduleOptions(timestamp, name, frequency,
				retentionDays, comment, sunday, monday, tuesday, wednesday, thursday, friday,
				saturday, day, week, month, year);

			schedule.addItem(newSetting);

			// prepare for next loop
			if(nodeList.hasMoreElements())
				node = (XmlElement) nodeList.nextElement();
			else
				break; // end loop
		}

		return schedule;
	}

	/**
	 * Output all retention settings in a retention policy
	 * 
	 * @param out the Writer
	 * @param entry the backup set entry
	 * @throws IOException
	 */
	private void writeRetentionSettings(final Writer out, BackupSet entry) throws IOException
	{
		ArrayList rules = entry.getRetentionPolicy().getRules();

		// getRules() must return a non-null list, since it is sized without a check.
		for(int i = 0; i < rules.size(); i++)
		{
			ScheduleRecord record = (ScheduleRecord) rules.get(i);
			out.write("<");
			out.write("RETENTION_SETTING");
			out.write(attribute("ID", record.getTimestamp()));
			out.write(attribute("NAME", record.getName()));
			out.write(attribute("OVER_LAP_SENSITIVE", record.isEnabled() ? "Y" : "N"));
			out.write(">");
			out.write(LINE_SEPARATOR);

			writeSettings(out, record.getItems());

			out.write("</RETENTION_SETTING>");
			out.write(LINE_SEPARATOR);
		}
	}

	/**
	 * Write the settings of a retention setting
	 * 
	 * @param out the Writer used to write xml data
	 * @throws IOException
	 */
	private void writeSettings(final Writer out, ArrayList settings) throws java.io.IOException
	{
		for(int i = 0; i < settings.size(); i++)
		{
			ScheduleOptions option = (ScheduleOptions) settings.get(i);
			out.write("<");
			out.write("SETTING");

			out.write(attribute("ID", option.getTimestamp()));
			out.write(attribute("NAME", option.getName()));
			out.write(attribute("TYPE", option.getFrequency()));
			out.write(attribute("NUMBERS_TO_KEEP", option.getRetentionDays()));
			out.write(attribute("DATE_TYPE", option.getComment()));
			// Keys pair with getters by the position of the matching ScheduleOptions constructor
			// argument in readRetentionSetting: the seven day flags come from isEnabled() to
			// isEncrypted(), and DAY, WEEK and MONTH come from getStartHour(), getStartMonth() and
			// getStartDay().
			out.write(attribute("SUN", option.isEnabled()));
			out.write(attribute("MON", option.isRunOnStartup()));
			out.write(attribute("TUE", option.isSkipWeekends()));
			out.write(attribute("WED", option.isRunMissed()));
			out.write(attribute("THU", option.isNotify()));
			out.write(attribute("FRI", option.isCompressed()));
			out.write(attribute("SAT", option.isEncrypted()));
			out.write(attribute("DAY", option.getStartHour()));
			out.write(attribute("WEEK", option.getStartMonth()));
			out.write(attribute("MONTH", option.getStartDay()));
			out.write(attribute("YEAR", option.getStartYear()));

			out.write("/>");
			out.write(LINE_SEPARATOR);
		}
	}

	/**
	 * Replace paths that differ from their canonical forms only by case.
	 * 
	 * @param paths the paths to update
	 */
	private void canonicalizePaths(ArrayList paths)
	{
		// Only letter case is corrected. A path whose canonical form differs in more than case,
		// such as one that is relative or runs through a link, is kept as written, and any
		// exception leaves the path unchanged.
		if(paths == null)
			return;

		for(int i = 0; i < paths.size(); i++)
		{
			String path = (String) paths.get(i);
			try
			{
				String canonical = new File(path).getCanonicalPath();

				// For example "c:\data" whose canonical form is "C:\Data" is replaced, while
				// "data" whose canonical form is an absolute path is kept, since it differs by
				// more than case.
				if(!path.equals(canonical) && path.toLowerCase().equals(canonical.toLowerCase()))
				{
					// Removing and then inserting at the same index keeps the list's order and
					// size, so the loop index stays valid.
					paths.remove(i);
					paths.add(i, canonical);
				}
			}
			catch(Exception e)
			{
				// ignored
			}
		}
	}

	private WeeklyDelta readDeltaWeekly() throws XmlReadException
	{
		WeeklyDelta group = new WeeklyDelta();
		while("DELTA_WEEKLY_SCHEDULE".equals(XmlReader.getTagName(currentNode)))
		{
			String sunday = XmlReader.getAttribute(currentNode, "SUN");
			String monday = XmlReader.getAttribute(currentNode, "MON");
			String tuesday = XmlReader.getAttribute(currentNode, "TUE");
			String wednesday = XmlReader.getAttribute(currentNode, "WED");
			String thursday = XmlReader.getAttribute(currentNode, "THU");
			String friday = XmlReader.getAttribute(currentNode, "FRI");
			String saturday = XmlReader.getAttribute(currentNode, "SAT");

			// The raw strings are stored per day index, 0 for Sunday through 6 for Saturday,
			// without conversion to flags; the last DELTA_WEEKLY_SCHEDULE element wins.
			group.setDayValue(0, sunday);
			group.setDayValue(1, monday);
			group.setDayValue(2, tuesday);
			group.setDayValue(3, wednesday);
			group.setDayValue(4, thursday);
			group.setDayValue(5, friday);
			group.setDayValue(6, saturday);

			// move to the next element
			if(nodeEnum.hasMoreElements())
			{
				currentNode = (XmlElement) nodeEnum.nextElement();
			}
			else
			{
				break;
			}
		}

		return group;
	}

	private void writeDeltaWeekly(Writer out, BackupSet entry) throws IOException
	{
		WeeklyDelta group = entry.getWeeklyDelta();

		out.write("<");
		// getDayValues() must hold at least seven entries; the strings are written back as they
		// were read.
		String[] subList = group.getDayValues();

		out.write("DELTA_WEEKLY_SCHEDULE");
		out.write(attribute("SUN", subList[0]));
		out.write(attribute("MON", subList[1]));
		out.write(attribute("TUE", subList[2]));
		out.write(attribute("WED", subList[3]));
		out.write(attribute("THU", subList[4]));
		out.write(attribute("FRI", subList[5]));
		out.write(attribute("SAT", subList[6]));
		out.write("/>");
		out.write(LINE_SEPARATOR);
	}

	private MonthlyDelta readDeltaMonthly() throws XmlReadException
	{
		MonthlyDelta group = new MonthlyDelta();
		while("DELTA_MONTHLY_SCHEDULE".equals(XmlReader.getTagName(currentNode)))
		{
			String day = XmlReader.getAttribute(currentNode, "DATE");
			String condition = XmlReader.getAttribute(currentNode, "OCCURRENCE");
			String dayName = XmlReader.getAttribute(currentNode, "CRITERIA");
			String january = XmlReader.getAttribute(currentNode, "JAN");
			String february = XmlReader.getAttribute(currentNode, "FEB");
			String march = XmlReader.getAttribute(currentNode, "MAR");
			String april = XmlReader.getAttribute(currentNode, "APR");
			String may = XmlReader.getAttribute(currentNode, "MAY");
			String june = XmlReader.getAttribute(currentNode, "JUN");
			String july = XmlReader.getAttribute(currentNode, "JUL");
			String august = XmlReader.getAttribute(currentNode, "AUG");
			String september = XmlReader.getAttribute(currentNode, "SEP");
			String october = XmlReader.getAttribute(currentNode, "OCT");
			String november = XmlReader.getAttribute(currentNode, "NOV");
			String december = XmlReader.getAttribute(currentNode, "DEC");

			// DATE feeds the week index and defaults to 0 when missing or empty; the month slots
			// run from 0 for January to 11 for December.
			group.setWeekIndex((day == null || "".equals(day)) ? 0 : Integer.parseInt(day));
			group.setOrdinalName(condition);
			group.setDayName(dayName);
			group.setMonthSlot(0, january);
			group.setMonthSlot(1, february);
			group.setMonthSlot(2, march);
			group.setMonthSlot(3, april);
			group.setMonthSlot(4, may);
			group.setMonthSlot(5, june);
			group.setMonthSlot(6, july);
			group.setMonthSlot(7, august);
			group.setMonthSlot(8, september);
			group.setMonthSlot(9, october);
			group.setMonthSlot(10, november);
			group.setMonthSlot(11, december);

			// move to the next element
			if(nodeEnum.hasMoreElements())
			{
				currentNode = (XmlElement) nodeEnum.nextElement();
			}
			else
			{
				break;
			}
		}

		return group;
	}

	private void writeDeltaMonthly(Writer out, BackupSet entry) throws IOException
	{
		MonthlyDelta group = entry.getMonthlyDelta();

		out.write("<");
		// getMonthSlots() must hold at least twelve entries; DATE is written from getWeekIndex().
		String[] subList = group.getMonthSlots();

		out.write("DELTA_MONTHLY_SCHEDULE");
		out.write(attribute("DATE", group.getWeekIndex()));
		out.write(attribute("OCCURRENCE", group.getOrdinalName()));
		out.write(attribute("CRITERIA", group.getDayName()));
		out.write(attribute("JAN", subList[0]));
		out.write(attribute("FEB", subList[1]));
		out.write(attribute("MAR", subList[2]));
		out.write(attribute("APR", subList[3]));
		out.write(attribute("MAY", subList[4]));
		out.write(attribute("JUN", subList[5]));
		out.write(attribute("JUL", subList[6]));
		out.write(attribute("AUG", subList[7]));
		out.write(attribute("SEP", subList[8]));
		out.write(attribute("OCT", subList[9]));
		out.write(attribute("NOV", subList[10]));
		out.write(attribute("DEC", subList[11]));
		out.write("/>");
		out.write(LINE_SEPARATOR);
	}

	/**
	 * Return adjusted computer name for certain backup scheduled on this computer.
	 * @param orignal The original computer name
	 * @param sessionId The session ID of the backup set
	 * @return The computer name on which this backup is scheduled to run 
	 */
	private String resolveScheduleHost(String orignal, String sessionId)
	{
		// The server must be non-null, since getServerProfile is called before any check.
		ProfileConfigFile licenseConfigFile = this.server.getServerProfile();
		String computerName = orignal;

		// Without a profile the stored host list is returned unchanged.
		if (licenseConfigFile == null)
		{
			return computerName;
		}
		
		try
		{
			// With scheduling disabled for this session, only the local host is removed from the
			// list. With scheduling enabled, the whole list is replaced by the local host alone;
			// for example stored "A,B" on host H becomes "H".
			if (!licenseConfigFile.isScheduleEnabled(sessionId))
			{
				computerName = BackupUser.removeLocalHost(orignal);
			}
			else
			{
				computerName = JvmConfig.getLocalHostName();
			}
		}
		catch (Throwable t)
		{
			// Any failure is printed and the original value is returned, because computerName
			// still holds it.
			t.printStackTrace();
		}
		return computerName;
	}

	/**
	 * Build the schedule host of the <code>BackupSet</code> <code>source</code>.
	 * 
	 * @param source BackupSet
	 * @param export
	 * @return String
	 */
	public static String scheduleHostOf(BackupSet source, boolean export)
	{
		// Chooses the SCHEDULE_HOST value to write from the set's prepared, app-supported and
		// closed states; only the unprepared branch depends on the export flag.
		String scheduledHost = source.getScheduleHost();

		if(source.isPrepared())
		{
			if(source.isAppSupported())
			{
				// A prepared, app-supported set stored as "*" is pinned to the local host name.
				if("*".equals(scheduledHost))
					return JvmConfig.getLocalHostName();
				// Otherwise the local host is appended if it is missing; for example "A" on host H
				// becomes "A,H", while "A,H" stays as it is.
				return addLocalHost(scheduledHost);
			}
			else
			{
				// A prepared set that is not app-supported is written for the local host only,
				// dropping any other hosts.
				return JvmConfig.getLocalHostName();
			}
		}
		else
		{
			// An unprepared set loses the local host from its list; for example "H,B" on host H
			// becomes "B".
			scheduledHost = removeLocalHost(scheduledHost);
			if(export)
			{
				// In export mode a set that is not closed is written as "?" instead of its host
				// list.
				if(source.isClosed())
					return scheduledHost;
				else
					return "?";
			}
			else
			{
				return scheduledHost;
			}
		}
	}

	/**
	 * Build the computer name written for the logout backup reminder
	 * 
	 * @param bset the backup set entry
	 * @return the computer name
	 */
	private String logoutComputerName(BackupSet bset)
	{
		String scheduledHost = bset.getLogoutBackupReminderComputerName();
		// A set marked for a local logout reminder always writes the local host name, whatever
		// name is stored.
		if(bset.isLocalLogoutBackupReminder())
			return JvmConfig.getLocalHostName();
		// The stored name must be non-null, which readBackupSets ensures for a missing attribute.
		// An exact, case-sensitive match with the local host writes "", unlike the CDP check,
		// which ignores case.
		if(scheduledHost.equals(JvmConfig.getLocalHostName()))
			return "";
		else if(bset.isClosed())
			return scheduledHost;
		else
		{
			// This changes the entry itself: the logout flag is cleared here, and
			// ENABLED_LOGOUT_BACKUP is written as "N" right after, since writeBackupSets calls
			// this first.
			bset.setLogoutBackupEnabled(false);
			return "?";
		}
	}

	/**
	 * Build the computer name written for the offline backup
	 * 
	 * @param bset the backup set entry
	 * @return the computer name
	 */
	private String offlineComputerName(BackupSet bset)
	{
		// Same rules as logoutComputerName, applied to the offline backup name and flag: local
		// means the local host, an exact local match means "", closed keeps the name, and
		// otherwise "?" with the offline flag cleared.
		String scheduledHost = bset.getOfflineBackupComputerName();
		if(bset.isLocalOfflineBackup())
			return JvmConfig.getLocalHostName();
		if(scheduledHost.equals(JvmConfig.getLocalHostName()))
			return "";
		else if(bset.isClosed())
			return scheduledHost;
		else
		{
			bset.setOfflineBackupEnabled(false);
			return "?";
		}
	}

	/**
	 * Read CDP and CDP dependant settings
	 * 
	 * @return the CDP setting
	 */
	private BackupSettings readCdp() throws XmlReadException
	{

		BackupSettings ret = null;

		while("CDP".equals(XmlReader.getTagName(currentNode)))
		{
			int timeMarkInterval = 60;
			int minUpdateInterval = 10;
			long idleCpuThreshold = 0L;
			long idleNetworkThreshold = 0L;
			int idleObserveSeconds = 0;

			// get data
			String exeComputerName = XmlReader.getAttribute(currentNode, "CDP_COMPUTER_NAME");
			boolean enableCdp = "Y".equals(XmlReader.getAttribute(currentNode, "ENABLED_CDP"));
			String cdpType = XmlReader.getAttribute(currentNode, "TYPE");

			String temp = XmlReader.getAttribute(currentNode, "CDP_TIME_MARK_INTERVAL");
			if(temp != null && !"".equals(temp))
				timeMarkInterval = Integer.parseInt(temp);

			temp = XmlReader.getAttribute(currentNode, "CDP_MIN_UPDATE_INTERVAL");
			if(temp != null && !"".equals(temp))
				minUpdateInterval = Integer.parseInt(temp);

			boolean excludeSystemFiles = "Y".equals(XmlReader.getAttribute(currentNode, "EXCLUDE_SYSTEM_FILES"));

			// Both helpers read the children of currentNode, so they must run while the cursor is
			// still on this CDP element.
			ArrayList selectedSources = readCdpSelSources();
			ArrayList filters = readCdpFilters();

			// a consideration without a threshold is disabled
			boolean considerCpu = "Y".equals(XmlReader.getAttribute(currentNode, "IDLEBKP_IS_CONSIDER_CPU"));
			// For example IDLEBKP_IS_CONSIDER_CPU="Y" without IDLEBKP_CPU_TSH gives considerCpu
			// false with threshold 0. The network and input checks below follow the same rule.
			temp = XmlReader.getAttribute(currentNode, "IDLEBKP_CPU_TSH");
			if(temp != null && !"".equals(temp))
				idleCpuThreshold = Long.parseLong(temp);
			else
				considerCpu = false;

			boolean considerNetwork = "Y".equals(XmlReader.getAttribute(currentNode, "IDLEBKP_IS_CONSIDER_NWK"));
			temp = XmlReader.getAttribute(currentNode, "IDLEBKP_NWK_TSH");
			if(temp != null && !"".equals(temp))
				idleNetworkThreshold = Long.parseLong(temp);
			else
				considerNetwork = false;

			boolean considerIpt = "Y".equals(XmlReader.getAttribute(currentNode, "IDLEBKP_IS_CONSIDER_IPT"));
			temp = XmlReader.getAttribute(currentNode, "IDLEBKP_IPT_OBSERVE_FOR_SECOND");
			if(temp != null && !"".equals(temp))
				idleObserveSeconds = Integer.parseInt(temp);
			else
				considerIpt = false;

			ret = new BackupSettings(timeMarkInterval, minUpdateInterval, excludeSystemFiles,
				cdpType, selectedSources, filters, exeComputerName, enableCdp, considerCpu,
				idleCpuThreshold, considerNetwork, idleNetworkThreshold, considerIpt,
				idleObserveSeconds);

			// prepare for next loop
			if(nodeEnum.hasMoreElements())
				currentNode = (XmlElement) nodeEnum.nextElement();
			else
				break; // end loop
		}

		// A set without a CDP element gets a default BackupSettings instead of null; with several
		// CDP elements the last one wins.
		return (ret == null) ? (new BackupSettings()) : ret;
	}

	/**
	 * Check whether cdp enabled by client method
	 * 
	 * @param bset the backup set entry
	 * @return whether cdp is enabled
	 */
	public static boolean isCdpEnabled(BackupSet bset)
	{
		if(bset == null)
			return false;
		if(bset.isLocalCdp())
			return true;
		// With CDP bound to this host, matched without regard to case, this returns false; any
		// other bound host keeps the stored flag. For example a stored name "pc1" on local host
		// "PC1" gives false.
		return ((JvmConfig.getLocalHostName().equalsIgnoreCase(bset.getCdpComputerName())) ? false
				: bset.isEnabledCdp());
	}

	/**
	 * Get the computer name where cdp settings bind to
	 * 
	 * @param bset the backup set entry
	 * @param isExport whether the name is used to export xml
	 * @return the name
	 */
	public static String cdpComputerName(BackupSet bset, boolean isExport)
	{
		if(bset == null)
			return null;
		if(bset.isLocalCdp())
			return JvmConfig.getLocalHostName();
		String scheduledHost = bset.getCdpComputerName();
		// An enabled binding to this host, matched without regard to case, is written as "",
		// meaning not set.
		if(bset.isEnabledCdp() && JvmConfig.getLocalHostName().equalsIgnoreCase(scheduledHost))
			return "";//not set
		// In export mode an open set hides its binding as "?"; otherwise the stored name is
		// written as it is.
		if(isExport && !bset.isClosed())
			return "?";
		return scheduledHost;
	}

	private void writeCdp(Writer out, BackupSet entry, boolean isExport) throws IOException
	{
		out.write("<");
		out.write("CDP");
		// The name and flag go through cdpComputerName and isCdpEnabled rather than being written
		// raw, so the local-host rules apply on every write.
		out.write(attribute("CDP_COMPUTER_NAME", cdpComputerName(entry, isExport)));
		out.write(attribute("ENABLED_CDP", isCdpEnabled(entry)));
		out.write(attribute("TYPE", entry.getCdpType()));
		out.write(attribute("CDP_TIME_MARK_INTERVAL", entry.getTimeMarkInterval()));
		out.write(attribute("CDP_MIN_UPDATE_INTERVAL", entry.getMinUpdateInterval()));
		out.write(attribute("EXCLUDE_SYSTEM_FILES", entry.isExcludeSystemFiles()));
		out.write(attribute("IDLEBKP_IS_CONSIDER_CPU", entry.isConsiderCpu()));
		out.write(attribute("IDLEBKP_CPU_TSH", entry.getIdleCpuThreshold()));
		out.write(attribute("IDLEBKP_IS_CONSIDER_NWK", entry.isConsiderNetwork()));
		out.write(attribute("IDLEBKP_NWK_TSH", entry.getIdleNetworkThreshold()));
		out.write(attribute("IDLEBKP_IS_CONSIDER_IPT", entry.isConsiderIpt()));
		out.write(attribute("IDLEBKP_IPT_OBSERVE_FOR_SECOND", entry.getIdleObserveSeconds()));
		out.write(">");
		out.write(LINE_SEPARATOR);

		// write selected files/directories
		writeCdpSelSources(out, entry);

		// write backup filters
		writeCdpFilters(out, entry);

		out.write("</CDP>");
		out.write(LINE_SEPARATOR);
	}

	/**
	 * Read the CDP filters from the server's reply
	 * 
	 * @return filter list
	 */
	private ArrayList readCdpFilters() throws XmlReadException
	{
		ArrayList fList = new ArrayList();
		final XmlElement parent = currentNode;

		// This local enumeration shadows the nodeEnum field, so reading the filters leaves the
		// shared backup-set cursor where it was.
		Enumeration nodeEnum = parent.getChildren();
		while(nodeEnum.hasMoreElements())
		{
			XmlElement element = (XmlElement) nodeEnum.nextElement();
			if(!"CDP_FILTER".equals(XmlReader.getTagName(element)))
			{
				continue;
			}

			String filterId = XmlReader.getAttribute(element, "ID");
			String name = XmlReader.getAttribute(element, "NAME");
			String path = XmlReader.getAttribute(element, "TOP_DIR");
			String matchType = XmlReader.getAttribute(element, "TYPE");
			String caseSensitive = XmlReader.getAttribute(element, "INCLUDE");
			String invert = XmlReader.getAttribute(element, "ONLY");
			String includeSubdirs = XmlReader.getAttribute(element, "APPLY_DIR");
			String enabled = XmlReader.getAttribute(element, "APPLY_FILE");

			ArrayList pList = new ArrayList();
			Enumeration patternEnum = element.getChildren();
			while(patternEnum.hasMoreElements())
			{
				XmlElement node = (XmlElement) patternEnum.nextElement();
				if("PATTERN".equals(XmlReader.getTagName(node)))
					pList.add(node.getText());
			}

			boolean isDrive = false;
			isDrive |= (JvmConfig.isWindows && path.endsWith(":\\")) ? true : false;
			isDrive |= (JvmConfig.isNetWare && path.endsWith(":\\")) ? true : false;
			if(!(path.equals("\\\\")) && !(path.equals("/")))
			{
				if(path.endsWith("\\") && !isDrive)
					path = path.substring(0, path.lastIndexOf("\\"));
				else if(path.endsWith("/") && !isDrive)
					path = path.substring(0, path.lastIndexOf("/"));
			}

			fList.add(new Filter(filterId, name, path, matchType, "Y".equals(caseSensitive), "Y"
				.equals(invert), "Y".equals(includeSubdirs), "Y".equals(enabled), pList));
		}

		return fList;
	}

	/**
	 * Output all filters of CDP
	 * 
	 * @param out xml output stream
	 * @param entry the backup set entry
	 * @throws IOException
	 */
	private void writeCdpFilters(final Writer out, BackupSet entry) throws IOException
	{
		ArrayList fList = entry.getCdpFilters();

		if(fList == null)
			return;

		for(Iterator nodeEnum = fList.iterator(); nodeEnum.hasNext();)
		{
			Filter filter = (Filter) nodeEnum.next();
			out.write("<");
			out.write("CDP_FILTER");
			out.write(attribute("ID", filter.getFilterId()));
			out.write(attribute("NAME", filter.getName()));
			out.write(attribute("TYPE", filter.getMatchType()));
			out.write(attribute("TOP_DIR", filter.getPath()));
			out.write(attribute("INCLUDE", filter.isCaseSensitive()));
			out.write(attribute("ONLY", filter.isInvert()));
			out.write(attribute("APPLY_DIR", filter.isIncludeSubdirs()));
			out.write(attribute("APPLY_FILE", filter.isEnabled()));
			out.write(">");

			ArrayList pList = filter.getPatterns();
			for(int j = 0; pList != null && j < pList.size(); j++)
			{
				writeElement(out, "PATTERN", (String) pList.get(j));
			}

			out.write("</CDP_FILTER>");
			out.write(LINE_SEPARATOR);
		}
	}

	/**
	 * Read the CDP selected sources from the server's reply
	 * 
	 * @return selected source list
	 */
	private ArrayList readCdpSelSources() throws XmlReadException
	{
		ArrayList pList = new ArrayList();
		final XmlElement parent = currentNode;

		Enumeration nodeEnum = parent.getChildren();
		while(nodeEnum.hasMoreElements())
		{
			XmlElement element = (XmlElement) nodeEnum.nextElement();
			if(!"CDP_SEL_SOURCE".equals(XmlReader.getTagName(element)))
			{
				continue;
			}

			String sSource = element.getText();
			// Tags other than CDP_SEL_SOURCE are skipped, but an empty text, or a one-character
			// text other than "/", ends the scan of all remaining children.
			if("".equals(sSource))
				break;
			else if(sSource.length() == 1)
			{
				if(!"/".equals(sSource))
					break;
			}

			if(JvmConfig.isWindows && sSource.endsWith(":"))
				sSource += File.separator;

			boolean isDrive = false;
			isDrive |= (JvmConfig.isWindows && sSource.endsWith(":\\")) ? true : false;
			isDrive |= (JvmConfig.isNetWare && sSource.endsWith(":\\")) ? true : false;
			if(!(sSource.equals("\\\\")) && !(sSource.equals("/")))
			{
				if(sSource.endsWith("\\") && !isDrive)
					sSource = sSource.substring(0, sSource.lastIndexOf("\\"));
				else if(sSource.endsWith("/") && !isDrive)
					sSource = sSource.substring(0, sSource.lastIndexOf("/"));
			}

			pList.add(sSource);
		}

		canonicalizePaths(pList);

		return pList;
	}

	/**
	 * Output all selected paths of CDP
	 * 
	 * @param out xml output stream
	 * @param entry the backup set entry
	 * @throws IOException
	 */
	private void writeCdpSelSources(final Writer out, BackupSet entry) throws IOException
	{
		// Written inside the CDP element, where readCdpSelSources looks for them.
		ArrayList pList = entry.getCdpSelectedSources();
		for(int i = 0; pList != null && i < pList.size(); i++)
		{
			writeElement(out, "CDP_SEL_SOURCE", (String) pList.get(i));
			out.write(LINE_SEPARATOR);
		}
	}

	/**
	 * Read runtime encryption parameters
	 * 
	 * @return the encryption parameters
	 */
	private EncryptionSettings readEncryptingKey() throws XmlReadException
	{
		EncryptionSettings item = new EncryptionSettings();

		while("ENCRYPTING_KEY".equals(XmlReader.getTagName(currentNode)))
		{
			// get data
			item.setKeyType(XmlReader.getAttribute(currentNode, "KEY_TYPE"));
			item.setAlgorithm(XmlReader.getAttribute(currentNode, "ALGORITHM"));
			item.setMode(XmlReader.getAttribute(currentNode, "MODE"));
			// The KEY value is stored through setHashKeyRaw, and LENGTH is set only when present
			// and non-empty; the last ENCRYPTING_KEY element wins.
			item.setHashKeyRaw(XmlReader.getAttribute(currentNode, "KEY"));
			String temp = XmlReader.getAttribute(currentNode, "LENGTH");
			if(temp != null && !"".equals(temp))
				item.setKeyLength(Integer.parseInt(temp));

			// prepare for next loop
			if(nodeEnum.hasMoreElements())
				currentNode = (XmlElement) nodeEnum.nextElement();
			else
				break; // end loop
		}

		return item;
	}

	/**
	 * Output encryption parameters to xml
	 * 
	 * @param out the xml output stream
	 * @param entry the backup set entry
	 * @throws IOException
	 */
	private void writeEncryptingKey(final Writer out, BackupSet entry) throws IOException
	{
		if(entry == null || entry.isPolicyBlocked())
			return;
		ProfileConfigFile configFile = (this.server != null) ? this.server.getServerProfile() : null;
		// No element is written for a policy-blocked set, without a server or profile, or when the
		// profile holds no configuration for this session id; the reader then gives a default
		// EncryptionSettings.
		BackupSetConfig config = (configFile != null) ? configFile.getBackupSet(entry.getSessionId()) : null;
		if(config == null)
			return;
		// take the encryption settings from the stored backup set configuration
		EncryptionSettings item = entry.getEncryptingKey();
		// The values from the stored configuration are copied into the entry's own settings object
		// before writing, so writing changes the entry.
		item.setAlgorithm(config.getAlgorithm());
		item.setMode(config.getMode());
		item.setHashKey(config.getKey());
		item.setKeyType(config.getKeyType());
		item.setKeyLength(config.getKeyLength());

		// KEY_TYPE comes straight from the stored configuration, while the other values are read
		// back from the updated settings object.
		out.write("<");
		out.write("ENCRYPTING_KEY");
		out.write(attribute("KEY_TYPE", config.getKeyType()));
		out.write(attribute("ALGORITHM", item.getAlgorithm()));
		out.write(attribute("MODE", item.getMode()));
		out.write(attribute("KEY", item.getHashKey()));
		out.write(attribute("LENGTH", Integer.toString(item.getKeyLength())));
		out.write("/>");
		out.write(LINE_SEPARATOR);
	}

	/**
	 * Read the run backup setting
	 * 
	 * @return the run backup setting
	 */
	private Option readRunBackup() throws XmlReadException
	{
		Option runbackup = new Option();

		while("RUN_BACKUP".equals(XmlReader.getTagName(currentNode)))
		{
			// get data
			String temp = XmlReader.getAttribute(currentNode, "RUN");
			runbackup.setEnabled((temp != null) && "Y".equals(temp));
			runbackup.setValue(XmlReader.getAttribute(currentNode, "BACKUP_TYPE"));
			temp = XmlReader.getAttribute(currentNode, "JOB_ID");
			// JOB_ID replaces the label only when it is present and non-empty, and RUN is true
			// only for "Y"; the last RUN_BACKUP element wins.
			if (temp != null && !"".equals(temp))
				runbackup.setLabel(temp);
			// prepare for next loop
			if(nodeEnum.hasMoreElements())
				currentNode = (XmlElement) nodeEnum.nextElement();
			else
				break; // end loop
		}

		return runbackup;
	}

	/**
	 * Output the run backup setting to xml
	 * 
	 * @param out the xml output stream
	 * @param entry the backup set entry
	 * @throws IOException
	 */
	private void writeRunBackup(final Writer out, BackupSet entry) throws IOException
	{
		// The element is always written, even for a default Option, and a null label gives an
		// empty JOB_ID.
		Option item = entry.getRunBackup();

		out.write("<");
		out.write("RUN_BACKUP");
		out.write(attribute("RUN", item.isEnabled()));
		out.write(attribute("BACKUP_TYPE", item.getValue()));
		out.write(attribute("JOB_ID", item.getLabel()));
		out.write("/>");
		out.write(LINE_SEPARATOR);
	}
	
	private void readServer() throws XmlReadException
	{
		while("SERVER".equals(XmlReader.getTagName(currentNode)))
		{
			String temp = XmlReader.getAttribute(currentNode, "OBS_VERSION");
			// A missing or empty OBS_VERSION passes "" to setScope, and each SERVER element seen
			// overwrites the scope set by the one before.
			temp = (temp == null || "".equals(temp)) ? "" : temp;
			this.server.setScope(temp);
			// prepare for next loop
			if(nodeEnum.hasMoreElements())
				currentNode = (XmlElement) nodeEnum.nextElement();
			else
				break; // end loop
		}

	}

	/**
	 * Reads the backup sets of a server response from the specified input stream.
	 * 
	 * @param input the InputStream that holds the xml structure
	 */
	public void parseResponse(InputStream input) throws XmlParseException, LoginException
	{
		// Unlike load, this reads only the status and the backup sets, and merges them through
		// updateProfileEntries instead of replacing the user's attributes.
		XmlElement rootNode = XmlReader.parse(input);
		Enumeration nodeList = rootNode.getChildren();

		XmlElement e = (XmlElement) nodeList.nextElement();
		XmlReader.expectName(e, "ROOT");
		parseResponseNode(e);
	}

	/**
	 * Resolve the server message for specified node. In this method, we check the server
	 * responding status.
	 * 
	 * @param node the xmlnode holds the server respond message
	 */
	private void parseResponseNode(XmlElement node) throws XmlReadException, LoginException
	{
		Enumeration nodeList = node.getChildren();

		XmlElement e = (XmlElement) nodeList.nextElement();
		// exception checking
		String expMsg = XmlReader.getAttribute(e, "ERROR");
		// The same status codes as parseUserNode, except that an unrecognised code raises
		// LoginException instead of IOException.
		if(!"".equals(expMsg) && expMsg != null)
		{
			if("CLIENT_TYPE_INCORRECT".equals(expMsg))
				throw new ClientTypeIncorrectException();
			else if("PASSWORD_INCORRECT".equals(expMsg))
				throw new PasswordIncorrectException();
			else if("PASSWORD_INCORRECT_LOCK_WARN".equals(expMsg))
				throw new LoginIncorrectLockWarningException();
			else if("USER_NOT_EXIST".equals(expMsg))
				throw new UserNotExistException();
			else if("USER_SUSPENDED".equals(expMsg))
				throw new UserSuspendedException();
			else if("USER_LOCKED".equals(expMsg))
				throw new UserLockedException();
			else if("SERVER_STOPPED".equals(expMsg))
				throw new ServerStoppedException();
			else if("USER_QUOTA_EXCEEDED".equals(expMsg))
				throw new UserQuotaExceededException();
			else if("ADD_ON_MODULES_QUOTA_EXCEEDED".equals(expMsg))
				throw new AddOnModulesExceededException();
			else
				throw new LoginException();
		}

		// Status errors are thrown above and reach the caller; from here on, any exception is
		// swallowed.
		nodeEnum = nodeList;
		try
		{
			if(nodeEnum.hasMoreElements())
			{
				currentNode = (XmlElement) nodeEnum.nextElement();
				// Schedule hosts are always converted here, since false is passed. When reading
				// fails, updateProfileEntries is never called, so the current profile entries stay
				// as they were.
				updateProfileEntries(readBackupSets(false));
			}
		}
		catch(Exception ex)
		{
			// ignored
		}

	}

	/**
	 * Keep only the data paths of Lotus Domino and Lotus Notes backup sources
	 * 
	 * @param includeFiles the selected paths
	 * @param sourceType the backup product
	 * @return filtered paths
	 */
	public ArrayList filterNotesDataPaths(ArrayList includeFiles, String sourceType)
	{
		// Other source types get the same list object back; the two types checked here get a new
		// list holding only their data paths.
		String prefix = null;
		if("Lotus Domino".equals(sourceType))
			prefix = "Lotus Domino";
		else if("Lotus Notes".equals(sourceType))
			prefix = "Lotus Notes";
		else
			return includeFiles;
		ArrayList list = new ArrayList();
		for(int i = 0; i < includeFiles.size(); i++)
		{
			String name = (String) includeFiles.get(i);
			// Either separator is accepted. For example, with a type prefix P, "P\Data\a.nsf" and
			// "P/Data" are kept while "P\Logs" is dropped; a prefix check alone also keeps
			// "P\DataOld".
			if(name.startsWith(prefix + "\\" + "Data") || name.startsWith(prefix + "/" + "Data"))
			{
				list.add(name);
			}
		}
		return list;
	}

	/**
	 * Returns the backup user in comparison
	 * 
	 * @param obj target instance
	 * @return whether they are the same
	 */
	public boolean equals(Object obj)
	{
		// String fields compare this user's value with equals, so they must be non-null here;
		// numbers, the index and the module flags compare with ==, the flags through their boolean
		// is* forms.
		BackupUser user = (BackupUser) obj;
		// initialize
		boolean isNameEqual = getName().equals(user.getName());
		boolean isPasswordEqual = getPassword().equals(user.getPassword());
		boolean isAliasEqual = getAlias().equals(user.getAlias());
		boolean isLanguageEqual = getLanguage().equals(user.getLanguage());
		boolean isDestinationPathEqual = getDestinationPath().equals(user.getDestinationPath());
		boolean isTimeZoneIdEqual = getTimeZoneId().equals(user.getTimeZoneId());
		boolean isHostEqual = getHost().equals(user.getHost());
		boolean isNoteEqual = getNote().equals(user.getNote());
		boolean isCreationDateEqual = getCreationDate().equals(user.getCreationDate());
		boolean isExpiryDateEqual = getExpiryDate().equals(user.getExpiryDate());
		boolean isLastBackupDateEqual = getLastBackupDate().equals(user.getLastBackupDate());

		boolean isDataSizeEqual = (getDataSize() == user.getDataSize()) ? true : false;
		boolean isDataFileEqual = (getDataFile() == user.getDataFile()) ? true : false;
		boolean isRetainSizeEqual = (getRetainSize() == user.getRetainSize()) ? true : false;
		boolean isRetainFileEqual = (getRetainFile() == user.getRetainFile()) ? true
			: false;

		boolean isTotalUploadSizeEqual = (getTotalUploadSize() == user.getTotalUploadSize()) ? true : false;
		boolean isTotalUploadFileEqual = (getTotalUploadFile() == user.getTotalUploadFile()) ? true : false;
		boolean isTotalRestoreSizeEqual = (getTotalRestoreSize() == user.getTotalRestoreSize()) ? true : false;
		boolean isTotalRestoreFileEqual = (getTotalRestoreFile() == user
			.getTotalRestoreFile()) ? true : false;

		boolean isLastUploadSizeEqual = (getLastUploadSize() == user.getLastUploadSize()) ? true : false;
		boolean isLastUploadFileEqual = (getLastUploadFile() == user.getLastUploadFile()) ? true : false;

		boolean isQuotaEqual = (getQuota() == user.getQuota()) ? true : false;
		boolean isUsernameEqual = getUsername().equals(user.getUsername());
		boolean isTotalBackupJobEqual = (getTotalBackupJob() == user.getTotalBackupJob()) ? true : false;

		boolean isLastInactiveReportEqual = (getLastInactiveReport() == user.getLastInactiveReport()) ? true : false;
		boolean isTotalRestoreJobEqual = (getTotalRestoreJob() == user.getTotalRestoreJob()) ? true : false;
		boolean isLastBackupReminderReportEqual = (getLastBackupReminderReport() == user.getLastBackupReminderReport()) ? true : false;
		boolean isEmailNotifyEqual = getEmailNotify().equals(user.getEmailNotify());
		boolean isEnabledMssqlEqual = (isEnabledMssql() == user.isEnabledMssql()) ? true : false;
		boolean isEnabledMsExchangeEqual = (isEnabledMsExchange() == user.isEnabledMsExchange()) ? true : false;
		boolean isEnabledOracleEqual = (isEnabledOracle() == user.isEnabledOracle()) ? true : false;
		boolean isEnabledLotusDominoEqual = (isEnabledLotusDomino() == user.isEnabledLotusDomino()) ? true : false;
		boolean isEnabledLotusNotesEqual = (isEnabledLotusNotes() == user.isEnabledLotusNotes()) ? true : false;
		boolean isEnabledMysqlEqual = (isEnabledMysql() == user.isEnabledMysql()) ? true : false;
		boolean isEnabledDeltaBlockEqual = (isEnabledDeltaBlock() == user.isEnabledDeltaBlock()) ? true : false;
		boolean isEnabledDeltaMergeEqual = (isEnabledDeltaMerge() == user.isEnabledDeltaMerge()) ? true
			: false;
		// The NAS client value is compared as a raw string with a null-safe check, unlike the
		// other module flags.
		boolean isEnabledNasClientEqual = StringUtil.equalsNullSafe(getEnabledNasClient(), user.getEnabledNasClient());
		boolean isEnabledShadowCopyEqual = (isEnabledShadowCopy() == user.isEnabledShadowCopy()) ? true : false;
		boolean isEnabledOfflineBackupEqual = (isEnabledOfflineBackup() == user.isEnabledOfflineBackup()) ? true : false;
		boolean isEnabledLogoutBackupEqual = (isEnabledLogoutBackup() == user.isEnabledLogoutBackup()) ? true : false;
		boolean isIndexEqual = (getIndex() == user.getIndex()) ? true : false;
		boolean isEnabledExchangeMailboxEqual = (isEnabledExchangeMailbox() == user.isEnabledExchangeMailbox()) ? true : false;
		boolean isExchangeMailboxQuotaEqual = (getExchangeMailboxQuota() == user.getExchangeMailboxQuota()) ? true : false;

		boolean isTotalUncompressFileSizeEqual = (getTotalUncompressFileSize() == user.getTotalUncompressFileSize()) ? true : false;
		boolean isTotalRetainUncompressEqual = (getTotalRetainUncompress() == user.getTotalRetainUncompress()) ? true : false;
		boolean isEnabledCdpEqual = (isEnabledCdp() == user.isEnabledCdp()) ? true : false;

		boolean isEnabledWinServer2008BareMetalEqual = (isEnabledWinServer2008BareMetal() == user.isEnabledWinServer2008BareMetal()) ? true : false;
		boolean isEnabledShadowProtectBareMetalEqual = (isEnabledShadowProtectBareMetal() == user.isEnabledShadowProtectBareMetal()) ? true : false;
		// The ranges count as equal unless both are present; a range on only one side does not
		// make the users differ.
		boolean isRangeEqual = true;
		if(getRange() != null && user.getRange() != null)
			isRangeEqual = getRange().equals(user.getRange());
		
		// compare contacts
		ArrayList cList1 = getContacts();
		ArrayList cList2 = user.getContacts();
		// A difference in contact count returns false at once, before any sorting and before the
		// scalar results are used.
		if(cList1.size() != cList2.size())
			return false;
		// Collections.sort reorders the lists the getters return, so calling equals can change the
		// order of both users' contacts and backup sets.
		Collections.sort(cList1, contactComparator);
		Collections.sort(cList2, contactComparator);
		for(int i = 0; i < cList1.size(); i++)
		{
			if(!((ContactEntry) cList1.get(i)).equals(cList2.get(i)))
			{
				return false;
			}
		}

		// compare backup sets
		ArrayList pList1 = user.getProfileEntries();
		ArrayList pList2 = getProfileEntries();
		if(pList1.size() != pList2.size())
			return false;
		Collections.sort(pList1, backupSetComparator);
		Collections.sort(pList2, backupSetComparator);
		for(int i = 0; i < pList1.size(); i++)
		{
			if(!((BackupSet) pList1.get(i)).equals(pList2.get(i)))
			{
				return false;
			}
		}

		// The scalar comparisons are combined only after both lists have matched element by
		// element.
		return (isNameEqual && isPasswordEqual && isAliasEqual && isLanguageEqual
			&& isDestinationPathEqual && isTimeZoneIdEqual && isHostEqual && isNoteEqual
			&& isCreationDateEqual && isExpiryDateEqual && isLastBackupDateEqual
			&& isDataSizeEqual && isDataFileEqual && isRetainSizeEqual && isRetainFileEqual
			&& isTotalUploadSizeEqual && isTotalUploadFileEqual && isTotalRestoreSizeEqual && isTotalRestoreFileEqual
			&& isLastUploadSizeEqual && isLastUploadFileEqual && isQuotaEqual && isUsernameEqual && isTotalBackupJobEqual
			&& isLastInactiveReportEqual && isTotalRestoreJobEqual && isLastBackupReminderReportEqual && isEmailNotifyEqual && isEnabledMssqlEqual
			&& isEnabledMsExchangeEqual && isEnabledOracleEqual && isEnabledLotusDominoEqual && isEnabledLotusNotesEqual
			&& isEnabledMysqlEqual && isEnabledDeltaBlockEqual && isEnabledDeltaMergeEqual && isEnabledNasClientEqual
			&& isEnabledShadowCopyEqual && isEnabledOfflineBackupEqual && isEnabledLogoutBackupEqual && isIndexEqual
			&& isEnabledExchangeMailboxEqual && isExchangeMailboxQuotaEqual && isTotalUncompressFileSizeEqual && isTotalRetainUncompressEqual
			&& isEnabledCdpEqual
			&& isEnabledWinServer2008BareMetalEqual
			&& isEnabledShadowProtectBareMetalEqual 
			&& isRangeEqual
		);
	}

	/**
	 * Goes through the copy constructor rather than Object.clone, so the contacts and backup sets
	 * are cloned one by one.
	 */
	public Object clone()
	{
		return new BackupUser(this);
	}

	/**
	 * Mark the profile configuration file so the schedule hosts are converted only once.
	 * 
	 * @param configFile the profile configuration
	 * @throws IOException
	 */
	protected void markScheduleVersion(ProfileConfigFile configFile) throws IOException
	{
		// The profile is saved at once, so the schedule hosts are converted only while the
		// attribute is missing; a failed save raises IOException out of load.
		configFile.setAttribute("SET_VERSION_52_SCHEDULE_TAG", "Y");
		configFile.save();
	}

	/**
	 * Returns the compression type to apply to every backup set of this user, or null to keep the
	 * type each backup set was read with: the profile holds no user-wide compression type.
	 */
	public String getCompression()
	{
		return null;
	}

	public void setProfileEntries(ArrayList entries)
	{
		// unless the client is OBM, keep a single backup set, preferring the first policy blocked one
		if(this.server != null && !this.server.isObm() && entries != null && entries.size() > 1)
		{
			// When the server is not isObm and there are at least two entries, a single set is
			// kept: the first policy-blocked one, or the first entry when none is blocked.
			BackupSet reserved = null;
			for(int i = 0; i < entries.size(); i++)
			{
				BackupSet currentEntry = (BackupSet) entries.get(i);
				// For example [A, B(blocked), C(blocked)] keeps B, and [A, B, C] with none blocked
				// keeps A.
				if(currentEntry.isPolicyBlocked() || reserved == null)
					reserved = currentEntry;
				if(currentEntry.isPolicyBlocked())
					break;
			}
			// The caller's list is cleared and refilled in place, so any other holder of that list
			// sees one entry.
			entries.clear();
			entries.add(reserved);
		}

		super.setProfileEntries(entries);
	}
	
	protected void stripUserDomain(ArrayList includedPath, String version, String cbtEnabled)
	{
		for(int i = 0; includedPath != null && i < includedPath.size(); i++)
		{
			String currentPath = (String) includedPath.get(i);
			String[] folderList = StringUtil.split(currentPath, "\\");
			if(folderList.length > 1)
			{
				String parentFolder = folderList[0];
				
				if(parentFolder.indexOf("@") != -1)
				{
					// For example "u@dom\vm\disk" becomes "vm\disk". A single segment such as
					// "u@dom" is kept, and only the first segment is checked for "@".
					currentPath = currentPath.substring(parentFolder.length() +1);
					includedPath.set(i, currentPath);
				}
			}
		}
	}
	
	public void normalizeGuidPaths(ArrayList obsOldPath)
	{
		Pattern pattern = Pattern.compile("[0-9a-fA-F]{8}(-[0-9a-fA-F]{4}){3}-[0-9a-fA-F]{12}");
		if(pattern != null)
		{
			for(int i = 0; obsOldPath != null && i < obsOldPath.size(); i++)
			{
				String currentPath = (String) obsOldPath.get(i);
				String[] folderList = StringUtil.split(currentPath, "\\");
				for(String folder : folderList)
				{
					if(pattern.matcher(folder).matches())
					{
						// Only the first segment per path that matches the 8-4-4-4 hex pattern is
						// upper-cased, for example "a1b2c3d4-e5f6-a7b8-c9d0-e1f2a3b4c5d6" becomes
						// "A1B2C3D4-E5F6-A7B8-C9D0-E1F2A3B4C5D6"; StringUtil.replace applies it to
						// the whole path.
						String replaceFolder = folder.toUpperCase();
						String newPath = StringUtil.replace(currentPath, folder, replaceFolder);
						obsOldPath.remove(i);
						obsOldPath.add(i, newPath);
						break;
					}
				}
			}
		}
	}
	
	private static String addLocalHost(String hosts)
	{
		String localHost = JvmConfig.getLocalHostName();
		// A blank host list becomes the local host alone; hosts must be non-null, because trim is
		// called on it.
		if("".equals(hosts.trim()))
			return localHost;
		String[] hostList = StringUtil.split(hosts, ",");
		for(String host : hostList)
		{
			// An exact, case-sensitive match leaves the list unchanged; otherwise the local host
			// is appended after a comma.
			if(host.equals(localHost))
				return hosts;
		}
		return StringUtil.join(StringUtil.appendString(hostList, localHost), ",");
	}
	
	private static String removeLocalHost(String hosts)
	{
		String localHost = JvmConfig.getLocalHostName();
		String[] hostList = StringUtil.split(hosts, ",");
		ArrayList list = new ArrayList();
		for(String host : hostList)
			list.add(host);
		// When the local host is not listed, the original string is returned untouched; otherwise
		// the remaining names are joined with commas, for example "A,H,B" on host H gives "A,B".
		if(!list.contains(localHost))
			return hosts;
		for(int i = 0; i < list.size(); i++)
		{
			if(((String)list.get(i)).equals(localHost))
				list.remove(i);
		}
		return StringUtil.join((String[])list.toArray(new String[list.size()]), ",");
	}
	
	public boolean markBackupSetsOnServer()
	{
		if(this.server == null)
			return false;

		ArrayList localBsetList = getProfileEntries();

		if (localBsetList == null || localBsetList.isEmpty())
			return false;

		// Returns false without a server, without local sets, or when the server lists no
		// offline-disabled sets.
		ArrayList offlineSet = this.server.readOfflineDisabledBset();
		if (offlineSet == null || offlineSet.isEmpty())
			return false;

		boolean isModified = false;
		for (Iterator i = localBsetList.iterator(); i.hasNext();)
		{
			BackupSet localBset = (BackupSet) i.next();
			int index = offlineSet.indexOf(localBset.getSessionId());

			if(index == -1)// not in the server list
				continue;
			// The local offline flag of each backup set the server lists is cleared, and any such
			// match makes the method return true.
			localBset.setLocalOfflineBackup(false);
			isModified = true;

			// each listed backup set is matched only once
			offlineSet.remove(index);
			// Each matched id is removed from the server's list, so one id matches only one local
			// set, and the scan ends once the list is empty; that list is shrunk in place.
			if (offlineSet.isEmpty())
				break; // all listed backup sets are matched
		}
		return isModified;
	}
}

/*
 * Expands ${kind.name} placeholders in backup-set strings into one or more concrete values.
 * expandValues scans a string and calls resolveVariable for each placeholder, which draws values
 * from the Windows registry helper, system properties, the user home directory, a MySQL connection
 * or the Notes ini locator; the string is then multiplied into one result per combination of
 * values. expandSettings walks a BackupSet and rewrites its paths, filters, commands and labels,
 * keeping only the first result for single-valued fields, while expandList keeps every result for
 * list fields. The static registry field is shared by all resolvers; when it is null, each
 * registry-based kind resolves to an empty string.
 */
package com.ixdaria.client;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Variable expander. 
 */

public class VariableExpander {
	/**
	 * Created once during class initialization, and only when WindowsUtil.isAvailable is true;
	 * each path into a registry lookup below checks it for null first.
	 */
	public static WindowsUtil	registry			= null;
	static {
		if (WindowsUtil.isAvailable) {
			registry = new WindowsUtil();
		}
	}

	/**
	 * A running counter that hands out kind indexes 0 to 6 in declaration order and ends at 7. It
	 * must stay declared above the kind constants and the table, because static fields initialize
	 * in textual order and the table is sized from its final value.
	 */
	private static int	placeholderCount	= 0;
	private static final int	winEnvKind	= placeholderCount++;
	private static final int	winRegKind	= placeholderCount++;
	private static final int	sysKind		= placeholderCount++;
	private static final int	macKind		= placeholderCount++;
	private static final int	winKind		= placeholderCount++;
	private static final int	mysqlKind	= placeholderCount++;
	private static final int	lotusKind	= placeholderCount++;

	/**
	 * One {prefix, suffix} pair per kind, indexed by the kind constants; expandValues tries the
	 * prefixes in index order and takes the first that matches.
	 */
	private static String[][] variablePlaceholder = new String[placeholderCount][];
	static {
		variablePlaceholder[winEnvKind] = new String[] { "${winenv.", "}" };
		variablePlaceholder[winRegKind] = new String[] { "${winreg.", "}" };
		variablePlaceholder[sysKind] = new String[] { "${sys.", "}" };
		variablePlaceholder[macKind] = new String[] { "${mac.", "}" };
		variablePlaceholder[winKind] = new String[] { "${win.", "}" };
		variablePlaceholder[mysqlKind] = new String[] { "${mysql.", "}" };
		variablePlaceholder[lotusKind] = new String[] { "${lotus.", "}" };
	}

	/**
	 * Expands the custom system variables found in the string arg.
	 *
	 * @param value a string that may contain any of several custom system variables.
	 * @return String[] An array of strings with the variables expanded.
	 */

	public static String[] expandValues(String value, BackupSet backupSet) {
		// orig keeps the trimmed text in its original case, for extracting placeholder names and
		// copying literal text; v is lowercased below and used only to match prefixes.
		String orig = value == null ? null : value.trim();
		String v = value == null ? null : value.trim();
		// Null or blank input comes back as a one-element array holding the value unchanged and
		// untrimmed.
		if( v == null || "".equals( v ) ) return new String[]{value};
		int length = v.length();

		// Each buffer is one partial result; when several placeholders have several values each,
		// the buffers multiply into every combination.
		List bufList = new LinkedList();
		String initialStuff = "";

		int i = 0;

		// placeholders are matched case-insensitively
		v = v.toLowerCase();

		while( i < length ) {
			boolean gotIt = false;
			int pk = -1;
			int startPoint = -1;
			int pastPoint = -1;
			int nextPos = 0;

			for( int pi = 0; pi < variablePlaceholder.length; ++pi ) {
				String placeholderBegin = variablePlaceholder[pi][0];
				if( v.startsWith( placeholderBegin, i ) ) {
					String placeholderEnd = variablePlaceholder[pi][1];
					// The first suffix after the prefix closes the placeholder; a prefix with no
					// closing brace does not match, and its characters are copied as literal text.
					int e = v.indexOf( placeholderEnd, i + placeholderBegin.length() );
					if( e > -1 ) {
						gotIt = true;
						initialStuff = new StringBuffer().append( initialStuff ).append( placeholderBegin ).append(", ").toString();
						pk = pi;
						// For "${sys.user.dir}/x" the prefix covers 0 to 5 and e is 14, so the
						// name is "user.dir" (6 to 13) and scanning resumes at 15.
						startPoint = i + placeholderBegin.length();
						pastPoint = e - 1;
						nextPos = e + placeholderEnd.length();
						break;
					}
				}
			}

			if( gotIt ) {
				// Taken from orig, so the name keeps its case even though matching was
				// case-insensitive.
				String toBeExpanded = orig.substring( startPoint, pastPoint + 1 );
				initialStuff = new StringBuffer().append( initialStuff ).append( "|=>" ).append( toBeExpanded ).append( "<=|" ).append( ", " ).toString();
				List translation = resolveVariable( pk, toBeExpanded, backupSet );

				if( bufList.size() == 0 ) {
					bufList.add( new StringBuffer( length << 1 ) );
				}
				// Two buffers and a placeholder with three values give a prospect of six buffers;
				// with a single value the prospect equals the current count and no copying
				// happens.
				int prospectSize = bufList.size() * translation.size();

				// expand the buffers
				if( bufList.size() < prospectSize ) {
					List fatList = new LinkedList();
					int bs = bufList.size();

					for( int bi = 0; bi < bs; ++bi ) {
						StringBuffer b = (StringBuffer) bufList.get( bi );
						String bstring = b.toString();
						for( int ti = 0; ti < translation.size(); ++ti ) {
							StringBuffer fb = new StringBuffer( bstring );
							fatList.add( fb );
						}
					}

					bufList = fatList;
				}

				// now fill in the buffers
				int bi = 0;
				// Value ti goes to the ti-th copy in each adjacent group, giving Ax, Ay, Bx, By.
				// An empty value list skips this step, so the placeholder disappears from every
				// buffer.
				for( int ri = 0; translation.size() > 0 && ri < (prospectSize / translation.size()); ++ri ) {
					for( int ti = 0; ti < translation.size(); ++ti ) {
						String tstring = translation.get( ti ).toString();
						StringBuffer b = (StringBuffer) bufList.get( bi++ );
						b.append( tstring );
					}
				}

				// increment index
				i = nextPos;
			} else {
				// Text outside placeholders is copied one character at a time into every buffer.
				if( bufList.size() == 0 ) bufList.add( new StringBuffer( length << 1 ) );
				int limit = bufList.size();
				for (int bi = 0; bi < limit; ++bi) {
					StringBuffer b = (StringBuffer) bufList.get(bi);
					b.append(orig.charAt(i));
				}
				++i;
			}
		}

		if (bufList.size() <= 0) {
			return new String[] { value };
		} else {
			String[] out = new String[bufList.size()];
			for (int i1 = 0; i1 < out.length; ++i1) {
				StringBuffer b = (StringBuffer) bufList.get(i1);
				out[i1] = b.toString();
			}

			// When the first result equals the trimmed input, nothing was expanded, so the
			// untrimmed original is returned instead.
			if (orig.trim().equals(out[0])) { return new String[] { value }; }

			return out;
		}
	}

	/**
	 * A failed lookup adds a single empty string, which removes the placeholder from the result.
	 * The win kinds can add several paths, and when their helper reports success without adding
	 * any path the list stays empty.
	 */
	private static List resolveVariable(int variableToBeResolved, String text, BackupSet backupSet) {
		List out = new LinkedList();

		if (variableToBeResolved == winEnvKind) {
			if (registry != null) {
				// The name is uppercased and wrapped in percent signs, so ${winenv.temp} asks the
				// helper to expand %TEMP%.
				String path = registry.expandPath("%" + text.toUpperCase() + "%");

				if (path != null) {
					out.add(path);
				} else {
					out.add("");
				}
			} else {
				out.add("");
			}
		} else if (variableToBeResolved == winRegKind) {
			if (registry != null) {
				// The name is used as a full registry path, and environment references in the
				// value read are expanded.
				String regValue = registry.readRegistryString(text);

				if (regValue != null) {
					String path = registry.expandPath(regValue);
					out.add(path);
				} else {
					out.add("");
				}
			} else {
				out.add("");
			}
		} else if (variableToBeResolved == sysKind) {
			// The property name is used as written, and property lookup is case-sensitive.
			String sysValue = System.getProperty(text);

			if (sysValue != null) {
				out.add(sysValue);
			} else {
				out.add("");
			}
		} else if (variableToBeResolved == macKind) {
			String userHome = System.getProperty("user.home");
			File userHomeDir = null;

			// The home directory must be set, non-empty and present on disk.
			if (userHome != null && !"".equals(userHome) && (new File(userHome)).exists()) {
				userHomeDir = new File(userHome);
			}

			if (userHomeDir == null) {
				out.add("");
			} else {
				boolean foundIt = false;
				// Only desktop, documents, movies, music and pictures are recognised; any other
				// name yields an empty string.
				String tmp = text.toLowerCase();

				if (tmp.equals("desktop")) {
					foundIt = addDesktopFolder(userHomeDir, out);
				} else if (tmp.equals("documents")) {
					foundIt = addDocumentsFolder(userHomeDir, out);
				} else if (tmp.equals("movies")) {
					foundIt = addMoviesFolder(userHomeDir, out);
				} else if (tmp.equals("music")) {
					foundIt = addMusicFolder(userHomeDir, out);
				} else if (tmp.equals("pictures")) {
					foundIt = addPicturesFolder(userHomeDir, out);
				}

				if (!foundIt) out.add("");
			}
		} else if (variableToBeResolved == winKind) {
			List resolution = new LinkedList();
			String tmp = text.toLowerCase();
			// Without a backup set, the user and domain passed to the SID lookups are empty
			// strings.
			String userName = backupSet == null ? "" : backupSet.getLanUsername();
			String domainName = backupSet == null ? "" : backupSet.getLanDomain();

			if (tmp.equals("desktop")) {
				boolean foundIt = addDesktopPaths(out, userName, domainName);
				if (!foundIt) out.add("");
			} else if (tmp.equals("favorites")) {
				boolean foundIt = addFavoritesPaths(out, userName, domainName);
				if (!foundIt) out.add("");
			} else if (tmp.equals("mydocuments")) {
				boolean foundIt = addMyDocumentsPaths(out, userName, domainName);
				if (!foundIt) out.add("");
			} else if (tmp.equals("outlook")) {
				boolean foundIt = addOutlookPaths(out, userName, domainName);
				if (!foundIt) out.add("");
			} else if (tmp.equals("mail")) {
				boolean foundIt = addMailPaths(out, userName, domainName);
				if (!foundIt) out.add("");
			} else if (tmp.equals("systemdrive")) {
				boolean foundIt = addSystemDrivePath(out);
				if (!foundIt) out.add("");
			} else {
				out.add( "" );
			}
		} else if (variableToBeResolved == mysqlKind) {
			boolean foundIt = false;
			String tmp = text.toLowerCase();

			if (tmp.equals("mysqldump")) {
				// mysqldump resolves only for a backup set whose source type is exactly "MySQL".
				if (backupSet != null && backupSet.getSourceType().equals("MySQL")) {
					foundIt = addMysqlDumpBin(backupSet, out);
				}
			}

			if (!foundIt) out.add("");
		} else if (variableToBeResolved == lotusKind) {
			boolean foundIt = false;

			// backupSet may be null here; addLotusNotesIni turns that into a false result through
			// its catch-all.
			if (text.toLowerCase().equals("notesini")) {
				foundIt = addLotusNotesIni(out, backupSet);
			}

			if (!foundIt) out.add("");
		} else {
			out.add("");
		}
		return out;
	}

	/**
	 * Adds the common desktop folder and the user's desktop folder to the list.
	 */

	private static boolean addDesktopPaths(List list, String user, String domain) {
		// The common desktop is added before the user SID is resolved, so a false return can still
		// leave that path in the list, and the caller then adds an empty string after it.
		if (registry == null) return false;
		boolean foundDesktop = false;
		String all = registry.readRegistryString("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Common Desktop");
		if (all != null && !"".equals(all)) {
			all = registry.expandPath(all);
			list.add(all);
		}
		// The SID comes from the backup set's LAN user and domain, falling back to the current
		// user's SID when the lookup gives an empty string; each per-user helper below repeats
		// this pattern.
		String sid = registry.lookupSid(user, domain);
		if ("".equals(sid)) {

			sid = registry.currentUserSid();
		}
		if ("".equals(sid)) return false;
		if ("S-1-5-18".equals(sid)) return false; // do not backup System's
													// Desktop
		String key = "HKEY_USERS\\" + sid + "\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Desktop";
		String my = registry.readRegistryString(key);
		if (my != null && !"".equals(my)) {
			my = registry.expandPath(my);
			list.add(my);
		}
		foundDesktop = true;
		return foundDesktop;
	}

	private static boolean addFavoritesPaths(List list, String user, String domain) {
		if (registry == null) return false;
		boolean foundDesktop = false;
		String sid = registry.lookupSid(user, domain);
		if ("".equals(sid)) {

			sid = registry.currentUserSid();
		}
		if ("".equals(sid)) return false;
		if ("S-1-5-18".equals(sid)) return false; // do not backup System's
													// Favorites
		String key = "HKEY_USERS\\" + sid + "\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Favorites";
		String my = registry.readRegistryString(key);
		if (my != null && !"".equals(my)) {
			my = registry.expandPath(my);
			list.add(my);
		}
		String all = registry.readRegistryString("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Common Favorites");
		if (all != null && !"".equals(all)) {
			all = registry.expandPath(all);
			list.add(all);
		}
		foundDesktop = true;
		return foundDesktop;
	}

	private static boolean addMyDocumentsPaths(List list, String user, String domain) {
		if (registry == null) return false;
		boolean foundDesktop = false;
		String sid = registry.lookupSid(user, domain);
		if ("".equals(sid)) {
			sid = registry.currentUserSid();
		}
		if ("".equals(sid)) return false;
		if ("S-1-5-18".equals(sid)) return false; // do not backup this
		String key = "HKEY_USERS\\" + sid + "\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Personal";
		String my = registry.readRegistryString(key);
		if (my != null && !"".equals(my)) {
			my = registry.expandPath(my);
			list.add(my);
		}
		foundDesktop = true;
		return foundDesktop;
	}

	private static boolean addOutlookPaths(List list, String user, String domain) {
		if (registry == null) return false;
		String home = System.getProperty("user.home");
		String apath = null;
		// On Windows 9x the path is built from the drive letter of user.home, with no registry
		// lookup, so a home on drive C gives C:\WINDOWS\Application Data\Microsoft\Outlook.
		if (JvmConfig.isWindows9x) {
			apath = home.substring(0, 1) + ":\\WINDOWS\\Application Data\\Microsoft\\Outlook";
		} else {
			String sid = registry.lookupSid(user, domain);
			if ("".equals(sid)) {
				sid = registry.currentUserSid();
			}
			if ("".equals(sid)) return false;
			if ("S-1-5-18".equals(sid)) return false; // do not backup this
			String key = "HKEY_USERS\\" + sid + "\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Local AppData";
			String my = registry.readRegistryString(key);
			if (my != null && !"".equals(my)) {
				my = registry.expandPath(my);
				// A trailing backslash is dropped before appending so the joined path has a single
				// separator; the fallback below does the same to home.
				if (my.endsWith("\\")) my = my.substring(0, my.length() - 1);
				apath = my + "\\Microsoft\\Outlook";
			} else {
				if (home.endsWith("\\")) home = home.substring(0, home.length() - 1);
				// Fallback when the Local AppData value is missing or empty.
				apath = home + "\\Local Settings\\Application Data\\Microsoft\\Outlook";
			}
		}
		// Exactly one path is added whenever control reaches here.
		list.add(apath);
		return true;
	}

	private static boolean addMailPaths(List list, String user, String domain) {
		if (registry == null) return false;
		try {
			// Vista uses the Windows Mail store and other systems the Outlook Express store. True
			// is returned even when the chosen helper adds nothing, and any exception becomes
			// false.
			if (JvmConfig.isWindowsVista) {
				addWindowsMailStore(registry, list, user, domain);
			} else {
				addOutlookExpressStore(registry, list, user, domain);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static void addWindowsMailStore(WindowsUtil reg, List list, String userName, String domainName) {
		String sid = registry.lookupSid(userName, domainName);
		if ("".equals(sid)) {
			sid = registry.currentUserSid();
		}
		if ("".equals(sid)) return;
		if ("S-1-5-18".equals(sid)) return;

		int nk = 0; // number of keys found

		String winMailStoreRootKey = "HKEY_USERS\\" + sid + "\\Software\\Microsoft\\Windows Mail\\Store Root";

		String storeRoot = reg.readRegistryString(winMailStoreRootKey);
		if (storeRoot != null && !"".equals(storeRoot)) {
			String resolved = reg.expandPath(storeRoot);
			// The store root is kept only if it exists on disk, and a trailing separator is
			// trimmed from it.
			if (new File(resolved).exists()) {
				if (resolved.endsWith(File.separator)) resolved = resolved.substring(0, resolved.length() - 1);
				list.add(resolved);
				nk++;
			}
		}

		// Contacts are added only alongside a store root that was found.
		if (nk <= 0) return;

		// now deal with contacts
		String resolved = reg.expandPath("%USERPROFILE%\\Contacts");
		if (new File(resolved).exists()) {
			list.add(resolved);
		}
	}

	private static void addOutlookExpressStore(WindowsUtil reg, List list, String userName, String domainName) {
		String sid = registry.lookupSid(userName, domainName);
		if ("".equals(sid)) {
			sid = registry.currentUserSid();
		}
		if ("".equals(sid)) return;
		if ("S-1-5-18".equals(sid)) return;

		String key = "HKEY_USERS\\" + sid + "\\Identities";
		int nk = 0; // number of keys found
		String idKey = key;

		// The first SUB_KEY entry under Identities is taken as the identity, and its name is used
		// directly as a key path; if there is none, idKey stays the Identities key itself.
		RegistryKeyList identities = reg.listEntries(key);
		if (identities != null && identities.size() > 0) {
			for (int i = 0; i < identities.size(); ++i) {
				Object idObj = identities.get(i);
				if (idObj instanceof RegistryEntry && "SUB_KEY".equals(((RegistryEntry) idObj).getType())) {
					idKey = ((RegistryEntry) idObj).getName();
					break;
				}
			}

			if (idKey.endsWith("\\")) idKey = idKey.substring(0, idKey.length() - 1);
			key = idKey + "\\Software\\Microsoft\\Outlook Express\\5.0\\Store Root";
			String t = reg.readRegistryString(key);

			if (t != null && !"".equals(t)) {
				String resolved = reg.expandPath(t);
				if (resolved.endsWith(File.separator)) resolved = resolved.substring(0, resolved.length() - 1);
				list.add(resolved);
				nk++;
			}

		}

		// The address-book file is looked up only when a store root was added.
		if (nk <= 0) return;

		// we now try to get the wab file name (address book) from registry

		key = "HKEY_USERS\\" + sid + "\\Software\\Microsoft\\WAB\\WAB4\\Wab File Name";

		RegistryEntry wabEntry = reg.findEntry(key);

		// Only a string value is used; a missing entry or any other entry type adds nothing.
		if (wabEntry instanceof RegistryStringValue) {
			String resolved = reg.expandPath(((RegistryStringValue) wabEntry).getValue());
			list.add(resolved);
		}
	}

	/**
	 * Adds OS/filesystem variable containing %SystemDrive% to the list.
	 * <p>
	 */
	private static boolean addSystemDrivePath(List list) {
		if (VariableExpander.registry == null) return false;
		String sdpath = VariableExpander.registry.expandPath("%SystemDrive%");

		if (sdpath == null && !"".equals(sdpath)) return false;
		list.add(sdpath);
		return true;
	}

	/***************************************************************************
	 * 
	 * Adds OS/filesystem variables for the user's desktop folder to the list.
	 * 
	 * 
	 * 
	 * @param out
	 *            a list to hold the returned value of variable value
	 * 
	 * @return boolean "true" if successful
	 */

	private static boolean addDesktopFolder(File userHomeDir, List out) {
		// The path is built from the home directory and a fixed folder name and is added whether
		// or not that folder exists; the four folder helpers below follow the same pattern.
		File desktopDir = new File(userHomeDir, "Desktop");
		if (desktopDir == null) return false;
		out.add(desktopDir.getPath());
		return true;
	}

	/***************************************************************************
	 * 
	 * Adds OS/filesystem variables for the user's documents folder to the list.
	 * 
	 * 
	 * 
	 * @param out
	 *            a list to hold the returned value of variable value
	 * 
	 * @return boolean "true" if successful
	 */

	private static boolean addDocumentsFolder(File userHomeDir, List out) {
		File documentsDir = new File(userHomeDir, "Documents");
		if (documentsDir == null) return false;
		out.add(documentsDir.getPath());
		return true;
	}

	/***************************************************************************
	 * 
	 * Adds OS/filesystem variables for the user's movies folder to the list.
	 * 
	 * 
	 * 
	 * @param out
	 *            a list to hold the returned value of variable value
	 * 
	 * @return boolean "true" if successful
	 */

	private static boolean addMoviesFolder(File userHomeDir, List out) {
		File moviesDir = new File(userHomeDir, "Movies");
		if (moviesDir == null) return false;
		out.add(moviesDir.getPath());
		return true;
	}

	/***************************************************************************
	 * 
	 * Adds OS/filesystem variables for the user's music folder to the list.
	 * 
	 * 
	 * 
	 * @param out
	 *            a list to hold the returned value of variable value
	 * 
	 * @return boolean "true" if successful
	 */

	private static boolean addMusicFolder(File userHomeDir, List out) {
		File musicDir = new File(userHomeDir, "Music");
		if (musicDir == null) return false;
		out.add(musicDir.getPath());
		return true;
	}

	/***************************************************************************
	 * 
	 * Adds OS/filesystem variables for the user's pictures folder to the list.
	 * 
	 * 
	 * 
	 * @param out
	 *            a list to hold the returned value of variable value
	 * 
	 * @return boolean "true" if successful
	 */

	private static boolean addPicturesFolder(File userHomeDir, List out) {
		File picturesDir = new File(userHomeDir, "Pictures");
		if (picturesDir == null) return false;
		out.add(picturesDir.getPath());
		return true;
	}

	/**
	 * Adds notes.ini variable to the list. 
	 */
	private static boolean addLotusNotesIni(List out, BackupSet backupSet) {
		try {
			String notesINI = null;
			// Domino backup sets use the Domino ini path and all other sets the Notes client ini
			// path; a null backupSet throws here and ends in the catch-all, returning false.
			if( "Lotus Domino".equals( backupSet.getSourceType() ) ) {
				notesINI = NotesIniLocator.getDominoIniPath();
			} else {
				notesINI = NotesIniLocator.getNotesIniPath();
			}
			out.add(notesINI);
			return true;
		} catch (NotesNotFoundException nnfe) {
			return false;
		} catch (DominoNotFoundException nnfe) {
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	/***************************************************************************
	 * 
	 * Adds location of mysqldump binary to the list.
	 * 
	 * 
	 * 
	 * @param backupSet
	 *            the backup set object
	 *
	 * @param out
	 *            a list to hold the returned value of variable value
	 * 
	 * @return boolean "true" if successful
	 */

	private static boolean addMysqlDumpBin(BackupSet backupSet, List out) {
		try {
			// Opens a connection with the backup set's port and admin credentials only to ask the
			// server for its base directory.
			MySqlConnection con = new MySqlConnection(backupSet.getTnsPort(), backupSet.getAdminUsername(), backupSet.getAdminPassword(), "", System.currentTimeMillis(), backupSet,
					new BackupSetEventDispatcher(), null);
			String baseDir = con.getBaseDir();
			if (baseDir == null || "".equals(baseDir)) return false;
			// A base dir of "/usr/local/mysql" gives "/usr/local/mysql/bin"; on Windows the file
			// looked for there is mysqldump.exe.
			String binDir = StringUtil.trimEnd(baseDir, File.separator) + File.separator + "bin";
			String mysqlDump = "mysqldump";
			if (JvmConfig.isWindows) mysqlDump = mysqlDump + ".exe";
			File mysqlDumpBin = new File(binDir, mysqlDump);
			if (!mysqlDumpBin.exists()) return false;
			// The bin directory, not the executable path, replaces the placeholder, and only after
			// mysqldump is found there.
			out.add(binDir);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Expands custom system variables in certain BackupSet properties.
	 *
	 * @param backupSet the object to expand properties for.
	 */
	public static void expandSettings(BackupSet backupSet) {
		// backupSet and everything read from it below must be non-null: its local backup settings,
		// filter and command lists, fast-backup schedule and source type.
		backupSet.markClosed();

		String[] values = expandValues(backupSet.getStagingDir(), backupSet);
		// Single-valued fields keep only the first expansion; further combinations are dropped.
		backupSet.setStagingDir(values[0]);

		LocalBackupSettings localSettings = backupSet.getLocalBackup();
		values = expandValues(localSettings.getPath(), backupSet);
		localSettings.setPath(values[0]);

		// List fields keep every expansion, so one include entry can become several.
		expandList(backupSet.getIncludeFiles(), backupSet);
		expandList(backupSet.getExcludeFiles(), backupSet);

		ArrayList al = backupSet.getCdpFilters();
		for (int i = 0; i < al.size(); ++i) {
			Filter f = (Filter) al.get(i);
			values = expandValues(f.getName(), backupSet);
			f.setName(values[0]);
			values = expandValues(f.getPath(), backupSet);
			f.setPath(values[0]);
			expandList(f.getPatterns(), backupSet);
		}

		expandList(backupSet.getCdpSelectedSources(), backupSet);

		al = backupSet.getFilters();
		for (int i = 0; i < al.size(); ++i) {
			Filter f = (Filter) al.get(i);
			values = expandValues(f.getName(), backupSet);
			f.setName(values[0]);
			values = expandValues(f.getPath(), backupSet);
			f.setPath(values[0]);
			expandList(f.getPatterns(), backupSet);
		}

		al = backupSet.getPostCommands();
		for (int i = 0; i < al.size(); ++i) {
			Command c = (Command) al.get(i);
			values = expandValues(c.getValue(), backupSet);
			c.setValue(values[0]);
			values = expandValues(c.getGroup(), backupSet);
			c.setGroup(values[0]);
			values = expandValues(c.getLabel(), backupSet);
			c.setLabel(values[0]);
		}

		al = backupSet.getPreCommands();
		for (int i = 0; i < al.size(); ++i) {
			Command c = (Command) al.get(i);

			values = expandValues(c.getValue(), backupSet);
			c.setValue(values[0]);
			values = expandValues(c.getGroup(), backupSet);
			c.setGroup(values[0]);
			values = expandValues(c.getLabel(), backupSet);
			c.setLabel(values[0]);
		}
		FastBackup schedule = backupSet.getFastBackup();
		values = expandValues(schedule.getLabel(), backupSet);
		schedule.setLabel(values[0]);
		if (backupSet.getSourceType().equals("MySQL")) {
			values = expandValues(backupSet.getOracleHost(), backupSet);
			backupSet.setOracleHost(values[0]);

			// For MySQL sets the description is expanded only when it is non-empty, and the result
			// is stored through setNote.
			String description = backupSet.getDescription();
			if( description != null && !description.equals("") ) {
				values = expandValues(description, backupSet);
				backupSet.setNote(values[0]);
			}
		} else if( backupSet.getSourceType().equals("Lotus Notes") || backupSet.getSourceType().equals("Lotus Domino") ) {
			// For Lotus sets the notes ini field is expanded only when it is non-empty.
			String comment = backupSet.getNotesIni();
			if( comment != null && !comment.equals("") ) {
				values = expandValues(comment, backupSet);
				backupSet.setNotesIni(values[0]);
			}
		} else if (backupSet.getSourceType().equals("ShadowProtect Bare Metal")) {
			// For ShadowProtect sets this field holds a path. It is expanded, a leading quote is
			// removed and a non-directory is replaced by its parent; the result is stored only if
			// SbRunHelper.hasSbRun accepts it, and otherwise the field keeps its earlier value.
			String comment = backupSet.getNotesIni();
			if( comment == null || comment.equals("") ) {
				comment = "";
			}
			values = expandValues(comment, backupSet);
			comment = values[0];
			
			if( registry != null ) {
			}
			
			if( comment != null ) {
				if( comment.startsWith("\"") ) {
					comment = comment.substring(1);
				}
				
				File f = new File(comment);
				if( DirUtil.isNotDirectory( f ) ) {
					comment = f.getParent();
				}
				
				if( SbRunHelper.hasSbRun(comment) ) {
					backupSet.setNotesIni( comment );
				}
			}
						
			// Every include entry gets a trailing separator, so "D:" becomes "D:\" on Windows.
			al = backupSet.getIncludeFiles();
			for( int i = 0; i < al.size(); ++i ) {
				String incl = (String) al.get( i );
				if( !incl.endsWith( File.separator ) ) {
					al.set( i, incl + File.separator );
				}				
			}
		}
	}

	
	/**
	 * Expands the first size() elements in place: the results are appended after them, then the
	 * originals are removed from the front. ["a", "${win.desktop}"] with desktop paths P1 and P2
	 * ends as ["a", P1, P2]. Non-String elements are removed without replacement.
	 */
	private static void expandList(ArrayList list, BackupSet backupSet) {
		int tmpIndex = list.size();

		for (int i = 0; i < tmpIndex; ++i) {
			Object listElement = list.get(i);

			if (listElement instanceof String) {
				String[] tmpIncl = expandValues((String) listElement, backupSet);
				for (int j = 0; j < tmpIncl.length; ++j)
					list.add(tmpIncl[j]);
			}
		}

		for (int i = 0; i < tmpIndex; ++i) {
			list.remove(0);
		}
	}

	
}

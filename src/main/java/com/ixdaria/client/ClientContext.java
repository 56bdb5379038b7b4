/*
 * Builds the client's configuration state from an installation directory and a data directory, in
 * a fixed order. The constructor reads custom.xml and config.ini from the install directory and
 * picks the product. It then resolves the data directory and merges the option files into system
 * properties, once per JVM. Next it loads or creates the server profile under data/config and sets
 * the locale. Last it starts the platform helpers and registers itself with ServerGuard. The
 * product, the option flags and the native helpers are static, so every context shares them, and a
 * context can only be built after a product has been set.
 */
package com.ixdaria.client;

import com.ixdaria.ani.util.nix.NixUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Provide a context for all objects.
 * 
 */
public class ClientContext
{
	/**
	 * Set only by loadOptions, after both option files are merged into the system properties. It
	 * is static, so one value serves every context.
	 */
	public static boolean spoolPermission = false;

	public static final boolean isWindows = SystemInfo.isWindows;

	public static final CoreResources coreResources = new CoreResources("ObcCoreRes");

	public static final DefaultProfileConfig utilities = new DefaultProfileConfig();

	public static final EventSourceBase sharedState = new EventSourceBase();

	/**
	 * Loads information from all System property files.
	 */
	private synchronized void loadOptions()
	{
		// The flag is static and is set before any file is read. A second context therefore
		// returns here and does not reread the option files.
		if (optionsLoaded)
		{
			return;
		}
		optionsLoaded = true;

		// Loads all system properties if system property file exist
		Properties sysProp = System.getProperties();
		// The data directory's afc.opt is used when it exists. Only otherwise is the install
		// directory's copy read, so both copies are never loaded together.
		File dataPath = getDataPath();
		File installPath = getInstallPath();

		File afcOpt = new File(dataPath, "afc.opt");
		if (afcOpt.exists())
		{
			SystemInfo.loadProperties(sysProp, afcOpt);
		}
		else
		{
			afcOpt = new File(installPath, "afc.opt");
			if (afcOpt.exists())
			{
				SystemInfo.loadProperties(sysProp, afcOpt);
			}
		}

		// obc.opt follows the same data-then-install rule and is loaded after afc.opt.
		File obcOpt = new File(dataPath, "obc.opt");
		if (obcOpt.exists())
		{
			SystemInfo.loadProperties(sysProp, obcOpt);
		}
		else
		{
			obcOpt = new File(installPath, "obc.opt");
			if (obcOpt.exists())
			{
				SystemInfo.loadProperties(sysProp, obcOpt);
			}
		}

		// This is read only after both option files are loaded, so an option file can set the
		// flag, as can the command line.
		spoolPermission = "true".equalsIgnoreCase(System.getProperty("internal.spoolPermission"));

		if ("true".equalsIgnoreCase(System.getProperty("internal.printSystemProperties")))
		{
			System.out.println("[System Property] os.name = " + SystemInfo.osFullName);
			System.out.println("[System Property] os.version = " + SystemInfo.osVersionString);
		}
	}

	/**
	 * Static and shared by all contexts, and replaced by each call to setProduct.
	 * getUserConfigDir, isObm and clone dereference it without a null check, so a product must be
	 * set before they run.
	 */
	public static Product product = null;

	/**
	 * Guards loadOptions for the whole JVM, not per instance.
	 */
	private static boolean optionsLoaded = false;

	/**
	 * Holds the canonical form of the constructor's argument, or the value copied by clone.
	 */
	private String installPath = null;

	private String dataPath;

	/**
	 * Loaded from data/config/config.sys, or migrated or seeded when that file lacks a protocol or
	 * host.
	 */
	private ProfileConfigFile serverProfile;

	private ConfigFile iniConfig;

	private CustomSettings customSettings;

	private BackupUser userSettings;

	private String language;

	/**
	 * Built lazily by getServerEndpoint and replaced by setServerEndpoint.
	 */
	private ServerAddress serverEndpoint = null;

	/**
	 * A version string compared by isScopeAllowed.
	 */
	private String scope = "";

	/**
	 * Used only by clone, which fills the fields itself without reading files, running native init
	 * or registering with ServerGuard.
	 */
	private ClientContext()
	{
	}

	/**
	 * Creates a context from the installation path and an optional data path. When the data path is empty, the per-user
	 * configuration directory is used.
	 */

	public ClientContext(String installPath, String dataPath) throws IOException,
			ParserConfigurationException,
			SAXException
	{
		// Canonicalizing gives getInstallPath and the config.ini lookup one stable absolute path,
		// even when the argument is relative.
		File ip = new File(installPath);
		this.installPath = ip.getCanonicalPath();

		// The settings object is created even without custom.xml, so later getters return its
		// defaults rather than failing.
		File cxml = new File(ip, "custom.xml");
		this.customSettings = new CustomSettings(cxml);
		if (cxml.exists())
		{
			this.customSettings.load();
		}

		// When config.ini is missing, in-memory defaults for the two VM settings stand in for
		// loading.
		File ini = getIniFile();
		this.iniConfig = new ConfigFile(ini);
		if (ini.exists())
			this.iniConfig.load();
		else
		{
			iniConfig.setVmXms("32");
			iniConfig.setVmXmx("384");
		}

		// This must come before the data path is resolved, because getUserConfigDir reads the
		// product name. "obm" selects ObmProduct; any other value, null included, selects
		// AltProduct.
		setProduct(iniConfig.getProductName());

		// A null or empty data path means the per-user directory, for example user.home "/home/u"
		// with product "obm" gives "/home/u/.obm". If that directory cannot be created, the
		// install path argument as given is used.
		if (dataPath == null || "".equals(dataPath))
		{
			String basePath = getUserConfigDir();
			File dp = new File(basePath).getCanonicalFile();
			dataPath = dp.getAbsolutePath();
			if (!dp.exists())
			{
				// Fail to create UserConfig directory, use install directory instead.
				DirUtil.makeDirectories(dp, true);
				if (!dp.exists())
				{
					dataPath = installPath;
				}
			}
		}
		// Must be set before loadOptions and the config-file getters below, since all of them
		// derive paths from getDataPath.
		this.dataPath = dataPath;

		loadOptions();

		// sys is data/config/config.sys, and oldSys is data/config/config.ini in the same folder.
		File sys = getSysConfigFile();
		File oldSys = getIniConfigFile();

		// The profile object exists even when config.sys is missing. A load failure is printed and
		// ignored, keeping whatever was read.
		this.serverProfile = new ProfileConfigFile(sys);
		if (sys.exists())
		{
			try
			{
				this.serverProfile.load();
			}
			catch (Exception exp)
			{
				System.out.println(exp);
			}
		}

		// A profile lacking protocol or host is migrated from the old config.ini: it is loaded,
		// saved to config.sys, then the old file is deleted. If loading or saving throws, the
		// delete is skipped and the old file stays for the next start.
		if (this.serverProfile.getProtocol() == null || this.serverProfile.getHost() == null)
		{
			if (oldSys.exists())
			{
				try
				{
					serverProfile.load(oldSys);
					this.serverProfile.save();
					oldSys.delete();
				}
				catch (Exception exp)
				{
					System.out.println(exp);
				}
			}
			else
			{
				// https is chosen only when custom.xml says so, in any case. Any other value,
				// including none, gives http.
				String protocol = "http";
				if ("https".equalsIgnoreCase(this.customSettings.getProtocol()))
				{
					protocol = "https";
				}
				this.serverProfile.setProtocol(protocol);

				String hostname = this.customSettings.getHostname();
				String port = this.customSettings.getPort();

				// The port is appended only when it differs from the protocol's default. For
				// example https with port "8443" gives "host:8443", while http with port "80"
				// leaves "host" as it is.
				if (("http".equals(protocol) && "80".equals(port))
						|| ("https".equals(protocol) && "443".equals(port)))
				{
					// No need to append port
				}
				else if (hostname != null && !hostname.equals(""))
				{
					hostname += ":" + port;
				}
				this.serverProfile.setHost(hostname);
				this.serverProfile.setLanguage(this.customSettings.getLanguage());
				this.serverProfile.setAttribute("SET_VERSION_52_SCHEDULE_TAG", "Y");
			}
		}
		// The profile's language, whether loaded, migrated or seeded, drives the locale for the
		// core resources.
		this.language = this.serverProfile.getLanguage();

		CoreResources.setLocaleByCode(this.language);

		initNative();

		// Runs last, so ServerGuard sees a fully loaded profile. Each new context replaces the one
		// registered before it.
		ServerGuard.setContext(this);
	}

	/**
	 * The native helpers are static and shared by all contexts. Each stays null when its platform
	 * does not apply or its creation fails.
	 */
	private static FileSystemStat procInfo = null;

	private static WindowsUtil windowsUtil = null;

	private static MacUtil macUtil = null;

	private static NixUtil nixUtil = null;

	/**
	 * When true, initNative does nothing. clone copies this value.
	 */
	private boolean initSkipped = false;

	private NullSchedule session = null;

	private void initNative()
	{
		if (isInitSkipped())
		{
			return;
		}

		// Any Throwable is caught, Errors included, so a failure here only leaves procInfo null.
		// The stack trace is printed in debug mode only.
		try
		{
			procInfo = FileSystemStat.createInstance();
		}
		catch (Throwable e)
		{
			if (DebugLog.debugEnabled)
				e.printStackTrace();
		}

		try
		{
			// At most one helper is created: Windows, Mac, or the Nix helper for other systems
			// except NetWare. On a Mac the folder-iterator property is set even when MacUtil.isMac
			// is false.
			if (SystemInfo.isWindows)
			{
				if (WindowsUtil.isAvailable)
					windowsUtil = new WindowsUtil();
			}
			else if (SystemInfo.isMac)
			{
				System.setProperty("com.ixdaria.ani.fsutil.FolderIterator.javaOnly", "true");
				if (MacUtil.isMac)
					macUtil = new MacUtil();
			}
			else if (!SystemInfo.isNetWare)
				nixUtil = NixUtil.getInstance();
		}
		catch (Throwable e)
		{
			if (DebugLog.debugEnabled)
				e.printStackTrace();
		}
	}

	/**
	 * These three getters return the shared static helpers, any of which may be null.
	 */
	public WindowsUtil getWindowsUtil()
	{
		return windowsUtil;
	}

	public MacUtil getMacUtil()
	{
		return macUtil;
	}

	public NixUtil getNixUtil()
	{
		return nixUtil;
	}

	/**
	 * The copy keeps the paths and builds a new profile from the current profile's values. It gets
	 * a new ConfigFile and a new CustomSettings without reading any file. It clones the user
	 * settings and endpoint when present and starts with no session. The setProduct call replaces
	 * the static product shared by every context.
	 */
	public Object clone()
	{
		ClientContext cc = new ClientContext();
		cc.installPath = this.installPath;
		cc.dataPath = this.dataPath;
		cc.serverProfile = new ProfileConfigFile(this.serverProfile.getFile(),
				this.serverProfile.getId(),
				this.serverProfile.getPassword(),
				this.serverProfile.getLanguage(),
				this.serverProfile.getHost(),
				this.serverProfile.getProtocol());
		cc.iniConfig = new ConfigFile(product.getProductName());
		cc.customSettings = new CustomSettings();
		cc.userSettings = (this.userSettings != null) ? (BackupUser) this.userSettings.clone() : null;
		setProduct(product.getProductName());
		cc.language = this.language;
		cc.serverEndpoint = (this.serverEndpoint != null) ? (ServerAddress) this.serverEndpoint.clone() : null;
		cc.scope = this.scope;
		cc.initSkipped = this.initSkipped;
		cc.session = null;
		return cc;
	}

	/**
	 * Gets the per-user configuration directory, named after the product in the user's home directory.
	 * 
	 * @return path of the directory
	 */
	public String getUserConfigDir()
	{
		// Hidden directory under the home directory, for example "/home/u" and "obm" give
		// "/home/u/.obm".
		String oHome = System.getProperty("user.home");
		String name = product.getProductName();
		return oHome + File.separator + "." + name;

	}

	public static CoreResources getCoreResources()
	{
		return coreResources;
	}

	public final File getInstallPath()
	{
		if (installPath == null)
		{
			return null;
		}
		return new File(installPath);
	}

	/**
	 * dataPath is set by the constructor or by clone before any caller can reach this. A new File
	 * is returned on each call.
	 */
	public final File getDataPath()
	{
		return new File(dataPath);
	}

	private final File getConfigDir()
	{
		return new File(getDataPath(), "config");
	}

	private final File getSysConfigFile()
	{
		return new File(getConfigDir(), "config.sys");
	}

	private final File getIniConfigFile()
	{
		return new File(getConfigDir(), "config.ini");
	}

	public final File getProfileFile()
	{
		return new File(getConfigDir(), "Profile.sys");
	}

	public final File getBsListFile()
	{
		return new File(getConfigDir(), "BsList.ini");
	}

	/**
	 * Resolves to the same config folder that getConfigDir gives.
	 */
	public final File getLogoutBsetFile()
	{
		File dataPath = getDataPath();
		File config = new File(dataPath, "config");
		return new File(config, "LogoutBset.ini");
	}

	public final File getOfflineBsetFile()
	{
		return new File(getConfigDir(), "OfflineBset.ini");
	}

	public final File getOfflineDisabledBsetFile()
	{
		return new File(getConfigDir(), "OfflineDisabledBset.ini");
	}

	public final ProfileConfigFile getServerProfile()
	{
		return this.serverProfile;
	}

	public final BackupUser getUserSettings()
	{
		return this.userSettings;
	}

	public final CustomSettings getCustomSettings()
	{
		return this.customSettings;
	}

	/**
	 * Stores the user first, even when it has no profile entries. Then each backup set with an
	 * enabled local backup is refreshed, and errors are ignored per set, so one failing set does
	 * not stop the rest.
	 */
	public final void applySettings(BackupUser backupUser)
	{
		this.userSettings = backupUser;
		ArrayList l = backupUser.getProfileEntries();
		if (l == null)
		{
			return;
		}

		for (int i = 0; i < l.size(); i++)
		{
			try
			{
				BackupSet bset = (BackupSet) l.get(i);
				if (bset.getLocalBackup().isEnabled())
				{
					bset.refreshInfo();
				}
			}
			catch (Throwable t)
			{
			}
		}
	}

	/**
	 * The target is canonicalized before config.ini is appended, and an IOException from that is
	 * passed to the caller.
	 */
	public static final File iniFileFor(File targetPath) throws IOException
	{
		String basePath = targetPath.getCanonicalPath();
		return new File(basePath, "config.ini");
	}

	private final File getIniFile() throws IOException
	{
		return iniFileFor(getInstallPath());
	}

	/** Called when client product name has been determined. */
	public static void setProduct(String name)
	{
		// The comparison is exact and case-sensitive, so "OBM" or null selects AltProduct.
		if ("obm".equals(name))
		{
			product = new ObmProduct();
		}
		else
		{
			product = new AltProduct();
		}
	}

	public static Product getProduct()
	{
		return product;
	}

	public boolean isObm()
	{
		return "obm".equals(product.getProductName());
	}
	
	public File getTempDir()
	{
		File dataDir = getDataPath();
		return new File(dataDir, "temp");
	}
	
	public ServerAddress getServerEndpoint()
	{
		// When the profile has no host, buildEndpoint returns null, so every call rebuilds the
		// endpoint and resets the request client again.
		if (serverEndpoint != null)
		{
			return serverEndpoint;
		}

		setServerEndpoint(buildEndpoint());
		return serverEndpoint;
	}

	public ServerAddress buildEndpoint()
	{
		return endpointFrom(getServerProfile());
	}

	public static ServerAddress endpointFrom(ProfileConfigFile foundProfile)
	{
		// Precondition: the protocol must not be null whenever the host is set, because it is
		// trimmed without a check.
		if (foundProfile == null || foundProfile.getHost() == null)
		{
			return null;
		}
		String foundProtocol = foundProfile.getProtocol().trim();
		String foundHost = foundProfile.getHost().trim();
		int port = 80;

		// The default port follows the protocol, compared exactly after trimming: "https" gives
		// 443 and anything else gives 80.
		if ("https".equals(foundProtocol))
		{
			port = 443;
		}

		// Text after the last colon replaces the default port. "h:8443" gives host "h" and port
		// 8443. "h:abc" fails to parse, keeps the default port and still strips the suffix to "h".
		int index = foundHost.lastIndexOf(":");
		if (index != -1)
		{
			try
			{
				String foundPortString = foundHost.substring(index + 1);
				port = Integer.parseInt(foundPortString);
			}
			catch (Exception ee)
			{
				// ignore this
			}
			foundHost = foundHost.substring(0, index).trim();
		}
		return new ServerAddress(foundProtocol, foundHost, Integer.toString(port));
	}

	public void setServerEndpoint(ServerAddress serverEndpoint)
	{
		// The shared request client is reset on every call, even when the same endpoint is passed.
		ServerRequest.resetClient();
		this.serverEndpoint = serverEndpoint;
	}

	public boolean isInitSkipped()
	{
		return initSkipped;
	}

	public boolean isScopeAllowed(String value)
	{
		// scope is the first argument, so the result depends on how VersionUtil orders scope
		// against value.
		return VersionUtil.isVersionAtLeast(scope, value);
	}

	public void setScope(String scope)
	{
		this.scope = scope;
	}

	private BackupUser backupSettings;

	public void setBackupSettings(BackupUser backupSettings)
	{
		// Stores a clone rather than the caller's object, and null clears the field.
		this.backupSettings = (backupSettings != null) ? (BackupUser) backupSettings.clone() : null;
	}

	public LanguageOption[] getLanguages(boolean nativeNamesLanguage)
	{
		// Without custom settings the result is an empty array. Otherwise English comes first,
		// when it is the profile's language or not hidden.
		ArrayList languagesAL = new ArrayList();

		// language of the current profile
		String currentProfileLang = "";
		ProfileConfigFile pcf = getServerProfile();
		if (pcf != null)
		{
			// The profile's language, trimmed, is always listed even when its hide flag is set, so
			// a user can still see the current choice.
			currentProfileLang = pcf.getLanguage();
			currentProfileLang = (currentProfileLang != null) ? currentProfileLang.trim() : "";
		}

		// hide settings from custom.xml
		CustomSettings customSettings = getCustomSettings();
		if (customSettings != null)
		{
			String languageCode = "en";
			if (languageCode.equals(currentProfileLang) || !customSettings.isHideLanguageEn())
			{
				String languageName = (nativeNamesLanguage) ? LanguageUtil.getNativeLocaleName(languageCode) : LanguageUtil.getLocaleName(languageCode);
				languagesAL.add(new LanguageOption(languageCode, languageName));
			}

			String languageCodes[] = LanguageUtil.getLocaleCodes();
			for (int i = 0; i < languageCodes.length; i++)
			{
				// Each other code is listed when it is the profile's language or its hide flag is
				// off. iw stays unless both the he and iw flags are set, and th_TH stays unless
				// both the th and th_th flags are set. Codes with no branch here are always
				// listed, for example de is hidden by hide-language-de unless the profile uses de.
				String languageCode2 = languageCodes[i];
				if ("en".equals(languageCode2))
				{
					// skip en because already handled above
				}
				// codes without a hide setting are always listed
				else if (languageCode2.equals(currentProfileLang)
						|| ("bg".equals(languageCode2) ? !customSettings.isHideLanguageBg()
						: "ca".equals(languageCode2) ? !customSettings.isHideLanguageCa()
						: "cs".equals(languageCode2) ? !customSettings.isHideLanguageCs()
						: "da".equals(languageCode2) ? !customSettings.isHideLanguageDa()
						: "de".equals(languageCode2) ? !customSettings.isHideLanguageDe()
						: "el".equals(languageCode2) ? !customSettings.isHideLanguageEl()
						: "es".equals(languageCode2) ? !customSettings.isHideLanguageEs()
						: "eu".equals(languageCode2) ? !customSettings.isHideLanguageEu()
						: "fi".equals(languageCode2) ? !customSettings.isHideLanguageFi()
						: "fr".equals(languageCode2) ? !customSettings.isHideLanguageFr()
						: "iw".equals(languageCode2) ? (!customSettings.isHideLanguageHe() || !customSettings.isHideLanguageIw())
						: "hu".equals(languageCode2) ? !customSettings.isHideLanguageHu()
						: "is".equals(languageCode2) ? !customSettings.isHideLanguageIs()
						: "it".equals(languageCode2) ? !customSettings.isHideLanguageIt()
						: "ja".equals(languageCode2) ? !customSettings.isHideLanguageJa()
						: "ko".equals(languageCode2) ? !customSettings.isHideLanguageKo()
						: "lt".equals(languageCode2) ? !customSettings.isHideLanguageLt()
						: "nl".equals(languageCode2) ? !customSettings.isHideLanguageNl()
						: "no".equals(languageCode2) ? !customSettings.isHideLanguageNo()
						: "pl".equals(languageCode2) ? !customSettings.isHideLanguagePl()
						: "pt_BR".equals(languageCode2) ? !customSettings.isHideLanguagePtBr()
						: "pt_PT".equals(languageCode2) ? !customSettings.isHideLanguagePtPt()
						: "ro".equals(languageCode2) ? !customSettings.isHideLanguageRo()
						: "ru".equals(languageCode2) ? !customSettings.isHideLanguageRu()
						: "sl".equals(languageCode2) ? !customSettings.isHideLanguageSl()
						: "sv".equals(languageCode2) ? !customSettings.isHideLanguageSv()
						: "th_TH".equals(languageCode2) ? (!customSettings.isHideLanguageTh() || !customSettings.isHideLanguageThTh())
						: "tr".equals(languageCode2) ? !customSettings.isHideLanguageTr()
						: "uk".equals(languageCode2) ? !customSettings.isHideLanguageUk()
						: "zh_CN".equals(languageCode2) ? !customSettings.isHideLanguageZhCn()
						: (!"zh_TW".equals(languageCode2) || !customSettings.isHideLanguageZhTw())))
				{
					// The name is looked up by index i, which lines up with languageCodes[i].
					String languageName2 = (nativeNamesLanguage) ? LanguageUtil.getNativeLocaleName(i) : LanguageUtil.getLocaleName(i);
					languagesAL.add(new LanguageOption(languageCode2, languageName2));
				}
			}
		}
		LanguageOption[] languages = (LanguageOption[]) languagesAL.toArray(new LanguageOption[languagesAL.size()]);
		return languages;
	}

	public ArrayList readOfflineDisabledBset()
	{
		// Returns the trimmed non-blank lines of OfflineDisabledBset.ini. A missing file gives an
		// empty list, and a read error gives the lines read so far. The reader is closed in the
		// finally block either way.
		BufferedReader reader = null;
		ArrayList lines = new ArrayList();

		File offliedisableBsFile = getOfflineDisabledBsetFile();
		try
		{
			if (offliedisableBsFile.exists())
			{
				reader = new BufferedReader(new FileReader(offliedisableBsFile));
				String line;
				while ((line = reader.readLine()) != null)
				{
					line = line.trim();
					if (!"".equals(line))
						lines.add(line);
				}
			}
		}
		catch (Throwable t)
		{
		}
		finally
		{
			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch (Throwable t)
				{
				}
			}
		}

		return lines;
	}

	private boolean enabled = true;
}

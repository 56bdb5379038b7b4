package com.ixdaria.client;

import java.io.File;

/**
 * Locates the notes.ini of Lotus Notes and Lotus Domino where the platform keeps it:
 * on Windows in the program directory named by the registry, elsewhere in the
 * default data directory.
 */
public class NotesIniLocator
{
	public static String getDominoIniPath() throws DominoNotFoundException
	{
		String path = findIni("Domino", "/local/notesdata");
		if (path == null)
			throw new DominoNotFoundException("[NotesIniLocator.getDominoIniPath] notes.ini of Lotus Domino not found");
		return path;
	}

	public static String getNotesIniPath() throws NotesNotFoundException
	{
		String path = findIni("Notes", System.getProperty("user.home") + File.separator + "lotus" + File.separator + "notes" + File.separator + "data");
		if (path == null)
			throw new NotesNotFoundException("[NotesIniLocator.getNotesIniPath] notes.ini of Lotus Notes not found");
		return path;
	}

	private static String findIni(String product, String dataDir)
	{
		String dir = dataDir;
		if (JvmConfig.isWindows)
			dir = VariableExpander.registry == null ? null : VariableExpander.registry.readRegistryString("HKEY_LOCAL_MACHINE\\SOFTWARE\\Lotus\\" + product + "\\Path");
		if (dir == null || "".equals(dir))
			return null;
		File ini = new File(dir, "notes.ini");
		return ini.isFile() ? ini.getPath() : null;
	}
}

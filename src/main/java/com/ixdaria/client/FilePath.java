/*
 * Builds a file-system path from a root, an optional folder and an optional file name, adding a
 * "#suffix" taken from a qualified name; toPath returns null when the root is null.
 */
package com.ixdaria.client;

import java.io.File;

class FilePath
{
	protected String root, folder, name = null, suffix;

	public FilePath(String root, String relativeFolder, String relativeFile, String qualified)
	{
		this.root = root;
		this.folder = relativeFolder;
		this.name = relativeFile;

		// The suffix is the text after "name#". For example, name "a.txt" and qualified "a.txt#2"
		// give suffix "2"; any other qualified value leaves it null.
		if (qualified != null && qualified.startsWith(relativeFile + "#"))
			suffix = qualified.substring((relativeFile + "#").length());
	}

	public String getRoot()
	{
		return root;
	}

	public String getFolder()
	{
		return folder;
	}

	public String getSuffix()
	{
		return suffix;
	}

	public String getName()
	{
		return name;
	}

	public String toPath()
	{
		String path = getRoot();
		if (path == null)
			return null;

		String file = getFolder();
		if (file != null)
			path += File.separator + file;

		file = getName();
		if (file != null)
		{
			String suffix = getSuffix();
			if (suffix != null)
				file += "#" + suffix;

			// For example, root "/r", folder "f", name "a.txt" and suffix "2" give "/r/f/a.txt#2"
			// with a "/" separator.
			path += File.separator + file;
		}

		return path;
	}
}

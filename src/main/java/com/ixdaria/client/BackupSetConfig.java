package com.ixdaria.client;

/**
 * The encryption setting of a backup set as kept in the local configuration file: the encrypting
 * key, algorithm, mode, padding and key length.
 */
public class BackupSetConfig
{
	public static final int DEFAULT_KEY_LENGTH = 128;

	private String key, algorithm, mode, padding;

	private int keyLength;

	private String compressionName = "";

	public BackupSetConfig(String key, String algorithm, String mode, String padding, int keyLength)
	{
		this.key = key;
		this.algorithm = algorithm;
		this.mode = mode;
		this.padding = padding;
		this.keyLength = keyLength;
	}

	/**
	 * Returns the setting of a backup set that is not encrypted
	 */
	public static BackupSetConfig noEncryption()
	{
		return new BackupSetConfig("", "", "", "", DEFAULT_KEY_LENGTH);
	}

	public String getKey()
	{
		return key;
	}

	public String getAlgorithm()
	{
		return algorithm;
	}

	public void setAlgorithm(String algorithm)
	{
		this.algorithm = algorithm;
	}

	public String getMode()
	{
		return mode;
	}

	public String getPadding()
	{
		return padding;
	}

	public int getKeyLength()
	{
		return keyLength;
	}

	public boolean isDefaultKeyLength()
	{
		return keyLength == DEFAULT_KEY_LENGTH;
	}

	/**
	 * Returns the key length for display, e.g. "256-bit"; "" when not encrypted
	 */
	public String getStrength()
	{
		return "".equals(algorithm) ? "" : keyLength + "-bit";
	}

	public String getKeyType()
	{
		return "".equals(algorithm) ? "NOENCRYPT" : "CUSTOM";
	}

	public void setCompressionName(String compressionName)
	{
		this.compressionName = compressionName;
	}
}

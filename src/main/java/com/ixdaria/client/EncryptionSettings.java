/*
 * Holds one encryption configuration as plain fields, with value equality, a copying clone and a
 * one-line text form. The default instance has key type NOENCRYPT, an empty algorithm and mode, a
 * key length of 128 and a hash key that is the encoded form of an empty string.
 */
package com.ixdaria.client;

public class EncryptionSettings
{
    private String keyType       = "NOENCRYPT";
    private String algorithm     = "";
    private String mode          = "";
    private String hashKey       = StringUtil.encodeString( "" );
    private int    keyLength     = 128;

    public EncryptionSettings()
    {
    }
    
    public EncryptionSettings(String keyType, String algorithm, 
                              String mode, String hashKey, int keyLength)
    {
        setKeyType(keyType);
        setAlgorithm(algorithm);
        setMode(mode);
        // The raw setter stores the given hash key unchanged; clone passes the stored, already
        // encoded value, which would otherwise be encoded a second time.
        setHashKeyRaw(hashKey);
        setKeyLength(keyLength);
    }

    public boolean equals(Object obj)
    {
        if ((obj == null) || !(obj instanceof EncryptionSettings))
        {
            return false;
        }
        
        EncryptionSettings settings = (EncryptionSettings) obj;
        // All five fields take part, so two settings that differ only in key length, for example
        // 128 and 256, are not equal.
        return StringUtil.equalsNullSafe(this.keyType,   settings.keyType)
            && StringUtil.equalsNullSafe(this.algorithm, settings.algorithm)
            && StringUtil.equalsNullSafe(this.mode,      settings.mode)
            && StringUtil.equalsNullSafe(this.hashKey,   settings.hashKey)
            && this.keyLength == settings.keyLength;
    }
    
    public Object clone()
    {
        return new EncryptionSettings(keyType, algorithm, mode, hashKey, keyLength);
    }
    
    public void setKeyType(String value)
    {
        keyType = value;
    }
    
    public void setAlgorithm(String value)
    {
        algorithm = value;
    }
    
    public String getAlgorithm()
    {
        return algorithm;
    }
    
    public void setMode(String value)
    {
        mode = value;
    }
    
    public String getMode()
    {
        return mode;
    }
    
    public void setHashKey(String value)
    {
        // Encodes the given plain value before storing it, so getHashKey returns the encoded form
        // and not what was passed in.
        hashKey = StringUtil.encodeString(value);
    }
    
    public void setHashKeyRaw(String value)
    {
        hashKey = value;
    }
    
    public String getHashKey()
    {
        return hashKey;
    }
    
    public void setKeyLength(int value)
    {
        keyLength = value;
    }
    
    public int getKeyLength()
    {
        return keyLength;
    }
    
	public String toString()
	{
		StringBuffer sb=new StringBuffer();
        sb.append(("Encryption: Key Type="));
        sb.append(keyType);
        sb.append((" Algorithmn="));
        sb.append(algorithm);
        sb.append((" Mode="));
        sb.append(mode);
        sb.append((" HashKey="));
        sb.append(hashKey);
        sb.append((" KeyLength="));
        sb.append(keyLength);
        return sb.toString();		
	}
}

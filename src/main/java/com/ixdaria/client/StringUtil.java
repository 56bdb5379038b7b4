/*
 * Static string and byte helpers that keep no mutable state. They hash a byte array from a start
 * index with wrap-around, join, split and replace text without regular expressions, trim repeated
 * prefixes and suffixes, escape text for XML, and merge string arrays. hashBytes, hashBytesFrom
 * and encodeString all funnel into hashCircularBytes, which feeds the bytes into a Hasher.
 */
package com.ixdaria.client;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class StringUtil
{

    private static final char[]	hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	public static final byte[] hashBytes( byte b[] )
	{
		return hashBytesFrom(b, 0);
	}
	
	public static final byte[] hashBytesFrom( byte b[], int startIdx )
	{
		return hashCircularBytes(b, startIdx, b.length);
	}

	// hashes 'length' bytes starting at startIdx, wrapping around to the start of the array
	public static final  byte[] hashCircularBytes( byte b[], int startIdx, int length )
	{
		// Both values are byte counts: the run from startIdx toward the end of the array, then the
		// run wrapped from index 0. For a 10-byte array with startIdx 7 and length 10, this gives
		// 3 bytes (7 to 9) and then 7 bytes (0 to 6).
		int endIdx1;
		int endIdx2;

		if (b.length - startIdx > length)
		{
			endIdx1 = length;
			endIdx2 = 0;
		}
		else	
		{
			endIdx1 = b.length - startIdx;
			endIdx2 = length - endIdx1;

		}
			
		Hasher  x = new Hasher();

		byte[] workBuffer = new byte[x.getDigestSize()];

		x.update(b, startIdx, endIdx1);

		if (endIdx2 != 0)
			x.update(b, 0, endIdx2);

		x.doFinal(workBuffer, 0);

		return workBuffer;
	}

	public static String encodeString( String str ) {
		try {
			// UTF8 is a charset every Java platform must support, so the catch with the platform
			// default encoding is only a fallback.
			return Base64.encode( hashBytes( str.getBytes( "UTF8" ) ) );
		} catch ( UnsupportedEncodingException e ) {
			return Base64.encode( hashBytes( str.getBytes() ) );
		}
	}
	
    public static final String join( String[] tokens, String delimeter )
    {
        return join( tokens, delimeter, -1 );
    }
    
    public static final String join( String[] tokens, String delimeter, int tokenCount )
    {
        if ( tokens == null ||
             tokens.length <= 0 ||
             tokenCount == 0 )
            return  "";
        
        if ( delimeter == null )
            delimeter = "";
        
        String  retStr = "";
        // A negative tokenCount, or one past the array size, joins every token: join({a,b,c}, ",",
        // 2) gives a,b, -1 gives a,b,c, and 0 gives the empty string; null tokens appear as the
        // text null.
        if ( tokenCount < 0 ||
             tokenCount > tokens.length )
            tokenCount = tokens.length;
        
        for ( int  i=0; i<tokenCount; ++i )
        {
            retStr = retStr +
                     ( i != 0 ? delimeter : "" ) + // prepend with delimeter if not 1st
                     tokens[ i ];	
        }
        
        return  retStr;
    }
	
    public static final String escapeXml( String str )
    {
        if ( str == null ||
             "".equals( str ) )
            return "";

        char[] chars = str.toCharArray();
        final int len = chars.length;

        StringBuffer strBuf = new StringBuffer( len << 1 );
        for ( int i=0; i<len; ++i ) {
            char c = chars[ i ];		// un-escaped character

            if('&' == c) {
                strBuf.append("&amp;");
            } else if('"' == c) {
                strBuf.append("&quot;");
            } else if('\'' == c) {
                strBuf.append("&apos;");
            } else if('<' == c) {
                strBuf.append("&lt;");
            } else if('>' == c) {
                strBuf.append("&gt;");
            } else if(' ' <= c && c <= 127) {
                strBuf.append(c);
            } else {	// everything else is escaped
                // Control characters and all non-ASCII text become lowercase hex references, so a
                // tab gives &#x9;; a surrogate pair is read as one code point, so U+1F600 gives
                // &#x1f600; and the loop skips its second char.
                strBuf.append("&#x");
                int cp = Character.codePointAt(chars, i);
                strBuf.append(Integer.toHexString(cp));
                strBuf.append(";");
                i += Character.charCount(cp) - 1;
            }

        }

        return strBuf.toString();
    }
	
	public static boolean equalsNullSafe(String str1, String str2) 
	{
		if (str1 != null)
			return str1.equals(str2);	
		else 
			return str2 == null;
	}


	public static String[] appendString(String[] strs, String newStr)
	{
		return concatArrays(strs, new String[] { newStr });
	}

	public static String[] concatArrays(String[] strs1, String[] strs2)
	{
		// If either array is null, the first one is returned as is, so appendString(null, s) gives
		// null.
		if (strs1 == null || strs2 == null)
			return strs1;

		String[]	mergedStrs = new String[strs1.length + strs2.length];

		for (int i = 0; i < strs1.length; ++i) 
			mergedStrs[i] = strs1[i];

		for (int i = 0; i < strs2.length; ++i)
			mergedStrs[i + strs1.length] = strs2[i];	
		return mergedStrs;
	}

	public static final String trimStart( String source, String value )
	{
		if ( value == null || "".equals( value ) )
			return source;

		String result = source;
		// Removes the prefix as often as it repeats, so trimStart("//a", "/") gives a; the guard
		// above returns early on an empty value, which would otherwise match forever.
		while ( result.startsWith( value ) )
			result = result.substring( value.length() );

		return result;
	}

	public static final String trimEnd( String source, String value )
	{
		if ( value == null || "".equals( value ) )
			return source;

		String result = source;
		while ( result.endsWith( value ) )
			result = result.substring( 0, result.length() - value.length() );

		return result;
	}

	public static final String[] split(String line, String delim)
	{
		Vector vec = new Vector(16,16);
		// A null line, a null delimiter or an empty delimiter yields a one-element array holding
		// the line, which may be null.
		if((line == null) ||
				(delim == null) ||
				delim.equals(""))
		{
			return new String[] {line};
		}

		int pos = 0, last = 0;
		// The delimiter is matched literally and empty fields are kept, so split("a,,b,", ",")
		// gives a, an empty string, b and an empty string.
		while((pos = line.indexOf(delim, last)) != -1)
		{
			vec.addElement(line.substring(last,pos));
			last = pos + delim.length();
		}
		vec.addElement(line.substring(last));

		String[] rc = new String[vec.size()];
		for(int i = 0 ; i < vec.size() ; i++)
			rc[i] = (String)vec.elementAt(i);

		return rc;
	}

	public static final String replace(String line, String oldString, String newString)
	{
		return replace(line, oldString, newString, Integer.MAX_VALUE);
	}

	public static final String replace(String line, String oldString, String newString, int n)
	{
		return replace(line, oldString, newString, n, 0);
	}

	public static final String replace(String line,
					String oldString,
					String newString,
					int n,
					int offset)
	{
		// n caps the number of replacements and offset is where the search starts; an empty
		// oldString returns the line untouched, since it would match at every position.
		if(n <= 0 || "".equals(oldString))
		{
			return line;
		}

		int i = 0;
		StringBuffer buf = new StringBuffer(line.length()*2);
		for(int pos = 0 ; pos < offset && pos < line.length() ; pos++)
			buf.append(line.charAt(pos));

		int pos = offset;
		for ( ; pos < line.length() ; pos++ )
		{
			if ( line.startsWith( oldString, pos ) )
			{
				buf.append( newString );
				pos += oldString.length() - 1;
				if ( ++i == n )
					break;
			}
			else
				buf.append( line.charAt( pos ) );
		}
		// After a break, pos still points at the last char of the final match, hence pos+1; when
		// the loop ends normally nothing is left to copy. replace("aaaa","a","b",2,1) copies a,
		// replaces at 1 and 2, stops, and then copies the last a, giving abba.
		for(pos = pos+1 ; pos < line.length() ; pos++)
			buf.append(line.charAt(pos));

		return buf.toString();
	}
}

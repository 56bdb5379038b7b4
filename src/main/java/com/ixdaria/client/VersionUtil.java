package com.ixdaria.client;

import java.math.BigInteger;

/**
 * <pre>
 * isVersionAtLeast( "5.2.1", "5.2" ) = true;
 * isVersionAtLeast( "5.3", "5.2.1" ) = true;
 * isVersionAtLeast( "5.1", "5.Jan" ) = false;
 * </pre>
 */
public class VersionUtil
{
	/**
	 * Parses a dotted version such as "6.9.0.0".
	 *
	 * @return the version, its numbers joined by dots
	 * @throws VersionParseException if the version is empty or an element is not a number
	 */
	public static String parseVersion(String version) throws VersionParseException
	{
		// Example: " 06.9.0 " becomes "6.9.0". An element above Integer.MAX_VALUE also throws
		// VersionParseException.
		if (version == null || "".equals(version.trim()))
			throw new VersionParseException("Empty version");

		String[] elements = StringUtil.split(version.trim(), ".");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < elements.length; i++)
		{
			try
			{
				sb.append(i == 0 ? "" : ".").append(Integer.parseInt(elements[i]));
			}
			catch (NumberFormatException e)
			{
				throw new VersionParseException("Invalid version: " + version, e);
			}
		}
		return sb.toString();
	}

	/**
	 * Checks if the given version is greater than or equals to the given version. Only the elements
	 * present in both versions are compared; elements are compared as numbers where possible, for
	 * example "5.13.2" is at least "5.5.1".
	 *
	 * @param given the given version
	 * @param version the version
	 * @param sequentialOnly if true, the compared elements must all be equal.
	 * For example, "5.1", "5.1.1", "5.1.1.2" is considered equals to "5.1".
	 * @param ignoreX if true, check if any of the elements equals to "x" or "X". should one of the
	 * compared element be an "x" or "X", stop comparing and treat the versions as matching.
	 * @return true if given version is greater than or equals to the given version
	 */
	public static boolean isVersionAtLeast( String given, String version, boolean sequentialOnly, boolean ignoreX )
	{
		// Returns false when either argument is null.
		if ( given == null || version == null )
			return false;

		String[] givens = StringUtil.split( given.trim(), "." );
		String[] elements = StringUtil.split( version.trim(), "." );

		// Only the shared leading elements are compared, so "5.2" and "5.2.1" each count as at
		// least the other.
		for ( int i = 0, count = Math.min( givens.length, elements.length ); i < count; i++ )
		{
			// Example: "5.x" is at least "5.3". Comparing stops at the first x and the result is
			// true.
			if ( ignoreX && ( "x".equalsIgnoreCase( givens[ i ] ) || "x".equalsIgnoreCase( elements[ i ] ) ) )
				break;

			// 1st try, compare as integers
			try
			{
				// Comparing as numbers gives "5.10" > "5.9", which a string comparison would get
				// wrong.
				BigInteger val1 = new BigInteger( givens[ i ] );
				BigInteger val2 = new BigInteger( elements[ i ] );
				if ( val1.compareTo( val2 ) < 0 )
					return false;
				else if ( val1.compareTo( val2 ) > 0 )
				{
					// When sequentialOnly is set, a greater element fails as well, so only equal
					// shared elements pass.
					if ( sequentialOnly )
						return false;
					else
						return true;
				}

				// Go to the next element
				continue;
			}
			catch ( Throwable t )
			{
			}

			// 2nd try, compare the leading digit(s); if equal, fall through to the string compare
			String s1 = leadingNumber( givens[ i ] );
			String s2 = leadingNumber( elements[ i ] );
			try
			{
				// Example: "10a" against "9b" gives 10 > 9. When the leading numbers are equal, as
				// in "3rc" against "3", the string comparison below decides.
				if ( s1 != null && s2 != null )
				{
					BigInteger val1 = new BigInteger( s1 );
					BigInteger val2 = new BigInteger( s2 );
					if ( val1.compareTo( val2 ) < 0 )
						return false;
					else if ( val1.compareTo( val2 ) > 0 )
					{
						if ( sequentialOnly )
							return false;
						else
							return true;
					}
				}
			}
			catch ( Throwable t )
			{
				t.printStackTrace();
			}

			// 3rd try, compare as strings
			int value = givens[ i ].compareTo( elements[ i ] );
			// Example from the class comment: "1" against "Jan" fails, because '1' sorts before
			// 'J'.
			if ( value < 0 )
				return false;
			else if ( value > 0 )
			{
				if ( sequentialOnly )
					return false;
				else
					return true;
			}
		}

		return true;
	}

	public static boolean isVersionAtLeast( String version, String base_version )
	{
		return isVersionAtLeast( version, base_version, false, false );
	}

	/**
	 * Returns the digits before the first non-digit, so "3rc" gives "3". Returns null for null,
	 * blank, or a value with no leading digit, such as "beta".
	 */
	protected static String leadingNumber( String value )
	{
		String[] values = null;
		if ( value != null && !"".equals( value = value.trim() ) )
			values = value.split( "\\D.*" );

		if ( values != null && values.length > 0 )
			return values[ 0 ];

		return null;
	}
}

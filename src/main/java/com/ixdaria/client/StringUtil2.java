package com.ixdaria.client;

import java.util.Vector;

public class StringUtil2
{
  public static final String trimStart( String source, String value )
  {
    if ( value == null || "".equals( value ) )
      return source;

    String result = source;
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
    if((line == null) ||
        (delim == null) ||
        delim.equals(""))
    {
      return new String[] {line};
    }

    int pos = 0, last = 0;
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
    for(pos = pos+1 ; pos < line.length() ; pos++)
      buf.append(line.charAt(pos));

    return buf.toString();
  }
}

/*
 * Holds one file filter definition: an id, a name, a base path, a match type text, four flags, a
 * strict flag and a list of pattern strings. The class only stores and compares these values.
 * Clone builds a new list of the same strings, and equals compares every field, while hashCode
 * uses only the id.
 */
package com.ixdaria.client;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

public class Filter
{
    private String        filterId;
    private String        name, path;
    private String        matchType;
    private boolean       caseSensitive, invert, includeSubdirs, enabled;
    private ArrayList     patterns;
    private static PatternCompiler patternCompiler = new Perl5Compiler();
    private static PatternMatcher  patternMatcher  = new Perl5Matcher();
    private ArrayList matches = new ArrayList(5);    
    private boolean strict = false;
    /**
     * True when DebugLog.debugEnabled is set or when the matching system property is the text true
     * in any letter case.
     */
    public final static boolean DEBUG = DebugLog.debugEnabled || "true".equalsIgnoreCase(System.getProperty("com.ixdaria.obc.core.profile.Filter.debug"));
    
    public Filter()
    {
        // Default filter: id "-1", a Windows-style root path, match type START_WITH, all flags
        // false and a new, empty pattern list.
        this( "-1", "Filter", "C:\\", "START_WITH", false, false, false, false, new ArrayList() );
    }
    
    public Filter(String filterId, String name, String path, String matchType, 
            boolean caseSensitive, boolean invert, boolean includeSubdirs, boolean enabled, ArrayList patterns)
    {
        this(filterId, name, path, matchType, caseSensitive, invert, includeSubdirs, enabled, patterns, false);
    }
    

    public Filter(String filterId, String name, String path, String matchType, 
                  boolean caseSensitive, boolean invert, boolean includeSubdirs, boolean enabled, ArrayList patterns, boolean strict)
    {
        this.filterId       = filterId;
        this.name           = name;
        this.path           = path;
        this.matchType      = matchType;
        this.caseSensitive  = caseSensitive;
        this.invert         = invert;
        this.includeSubdirs = includeSubdirs;
        this.enabled        = enabled;
        // The caller's list is kept and not copied, so later changes to it show through
        // getPatterns and equals.
        this.patterns       = patterns;
        this.strict         = strict;
    }
    
    public String getFilterId()
    {
        return this.filterId;
    }

    public void setName(String name)
    {
        this.name = name;
    }
    
    public String getName()
    {
        return this.name;
    }
    
    public void setPath(String path)
    {
        this.path = path;        
    }
    
    public String getPath()
    {
        return this.path;
    }
    
    public String getMatchType()
    {
        return this.matchType;
    }
    
    public boolean isCaseSensitive()
    {
        return this.caseSensitive;
    }
    
    public boolean isInvert()
    {
        return this.invert;
    }
    
    public boolean isIncludeSubdirs()
    {
        return this.includeSubdirs;
    }
    
    public boolean isEnabled()
    {
        return this.enabled;
    }

    public ArrayList getPatterns()
    {
        // Returns the live list, so adding to it changes this filter.
        return this.patterns;
    }

    public String toString()
    {
        return this.name;
    }
    
    public Object clone()
    {
        // A fresh list lets the clone and the original gain or lose patterns independently; each
        // element is cast to String, so a non-string entry throws ClassCastException.
        ArrayList list = new ArrayList();
        
        String buffer = null;
        for(Iterator i = this.patterns.iterator(); i.hasNext();)
        {
            buffer = (String)i.next();
            list.add(buffer);
        }
        return new Filter(this.filterId, this.name, this.path, this.matchType, this.caseSensitive, this.invert, this.includeSubdirs, this.enabled, list, this.strict);
    }
    
    public boolean equals(Object obj)
    {
        if(obj == null || !(obj instanceof Filter))
            return false;
        
        Filter filter = (Filter)obj;
        // Each string field is dereferenced on this side, so filterId, name, path, matchType and
        // patterns must be non-null here; patterns compare with List.equals, which depends on
        // order.
        return this.filterId.equals(filter.getFilterId())
               && this.name.equals(filter.getName())
               && this.path.equals(filter.getPath())
               && this.matchType.equals(filter.getMatchType())
               && this.caseSensitive == filter.isCaseSensitive()
               && this.invert        == filter.isInvert()
               && this.includeSubdirs == filter.isIncludeSubdirs()
               && this.enabled == filter.isEnabled() 
               && this.patterns.equals(filter.getPatterns())
               && this.strict == filter.isStrict();
    }

    public int hashCode()
    {
        // The hash uses only the id, which stays consistent with equals because equal filters have
        // equal ids.
        return filterId == null ? -1 : filterId.hashCode();
    }

    public boolean isStrict()
    {        
        return this.strict;
    }
}

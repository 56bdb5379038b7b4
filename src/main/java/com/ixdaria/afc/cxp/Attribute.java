/*
 * Attribute base that holds a type and five inheritance and merge settings, lets parsed SAX
 * attributes overwrite them, and compares all six fields for equality.
 */
package com.ixdaria.afc.cxp;

import org.xml.sax.Attributes;

public abstract class Attribute implements IAttribute,
                                           IConstants,
                                           IXMLable
{

	public String type; // required for loading
	private int priority;
	private int mergeRule;
	private boolean loadInheritable; //   { Y, N }
	private byte inheritability;
	private boolean recursive; //   { Y, N }

	public Attribute(String type, int priority, int mergeRule, boolean loadInheritable,
					 byte inheritability, boolean recursive)
	{
		this.type = type;
		this.priority = priority;
		this.mergeRule = mergeRule;
		this.loadInheritable = loadInheritable;
		this.inheritability = inheritability;
		this.recursive = recursive;
	}

	public void loadXml( String uri, String localName, String qName, Attributes attrs )
	{
		// A field changes only when its XML attribute is present; numbers go through
		// Integer.parseInt or Byte.parseByte, which throw NumberFormatException on malformed text.
		if( attrs.getValue( "type" ) != null )
			this.type = attrs.getValue( "type" );
		if( attrs.getValue( "priority" ) != null )
			this.priority = Integer.parseInt( attrs.getValue( "priority" ) );
		if( attrs.getValue( "mergeRule" ) != null )
			this.mergeRule = Integer.parseInt( attrs.getValue( "mergeRule" ) );
		if( attrs.getValue( "loadInheritable" ) != null )
			this.loadInheritable = "Y".equals( attrs.getValue( "loadInheritable" ) );
		if( attrs.getValue( "inheritability" ) != null )
			this.inheritability = Byte.parseByte( attrs.getValue( "inheritability" ) );
		if( attrs.getValue( "recursive" ) != null )
			this.recursive = "Y".equals( attrs.getValue( "recursive" ) );
	}

	public int hashCode()
	{
		// Both flags toggle the same sign bit and cancel when both are set: priority 5,
		// inheritability 2 and both flags true give 5^2 = 7. Leaving out type and mergeRule still
		// keeps equal attributes hashing alike.
		return priority^( loadInheritable ? 0x80000000 : 0 )
						   ^inheritability^( recursive ?0x80000000 : 0 );
	}

	public boolean equals( Object obj )
	{
		try
		{
			// A non-Attribute argument fails the cast and yields false.
			Attribute a = ( Attribute )obj;
			return type.equals( a.type ) && priority == a.priority
			   && mergeRule == a.mergeRule && loadInheritable == a.loadInheritable
			   && inheritability == a.inheritability && recursive == a.recursive;
		}
		catch( ClassCastException cce )
		{
			return false;
		}
	}
}

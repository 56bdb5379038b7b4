package com.ixdaria.afc.cxp;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * This class defines a value that stores more than one unrelated
 * string of data in the setting object.
 *
 * <p>Instances of this class are typically stored as a value inside
 * a key.  It could be treated as any other values.
 *
 * <p>
 * Similar to other value types, this class extends from {@link Value}
 *
 * @see Key
 * @see Value
 */

public class MultiStringValues extends Value
{
	private List values;

	/**
	 * Constructor with partner key setting.
	 */
	public MultiStringValues(Key partnerKey)
	{
		// A fresh mutable list, so addString works on default-built values. A list passed to the
		// other constructor is used as is and must support add.
		this(partnerKey, null, new ArrayList());
	}

	/**
	 * Constructor with value name and a list of values.
	 */
	public MultiStringValues(Key partnerKey, String name, List values)
	{
		super(partnerKey);

		setName(name);
		this.values = values;
		
	}

	/**
	 * Loads the strings from the numbered "data" attributes
	 * into the list of String objects.
	 */
	@Override
	public void readAttributes( String uri, String localName, String qName, Attributes attrs )
	{
		super.readAttributes( uri, localName, qName, attrs );
		String data;
		// The bound is the total attribute count, including non-data attributes. With 4
		// attributes, "data1" to "data3" are looked up. Gaps are skipped.
		for( int i = 1; i < attrs.getLength(); i++ )
		{
			// Appended to the current list, so reading twice adds the strings twice.
			if( ( data = attrs.getValue( "data"+Integer.toString( i ) ) ) != null )
				addString( data );
		}
		super.setInheritParentAttribute( "Y".equals( attrs.getValue( "inheritParentAttribute" ) ) );
	}

    public void addString(String sValue)
    {
        values.add(sValue);
    }
}

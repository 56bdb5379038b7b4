package com.ixdaria.afc.cxp;

import org.xml.sax.Attributes;

/**
 * This class defines a value that stores a string of data in the setting
 * object.
 * <p>
 * Similar to other value types, this class extends from {@link Value}
 *
 * @see Key
 * @see Value
 */

public class ExpandStringValue extends Value
	implements IConstants
{
	private String value;

	/**
	 * Constructor with a partner key.  The partner key acts as a
	 * parent holder to this value object.
	 */
	public ExpandStringValue( Key partnerKey )
	{
		this( partnerKey, null, null );
	}

	/**
	 * Constructor for adding value to the key directly.
	 */
	public ExpandStringValue( Key partnerKey, String name, String value )
	{
		super( partnerKey );

		setName( name );
		this.value = value;

	}

	@Override
	public void readAttributes( String uri, String localName, String qName,
								Attributes attrs )
	{
		super.readAttributes( uri, localName, qName, attrs );
		// An absent "data" keeps the previous value; an empty one replaces it with "".
		if( attrs.getValue( "data" ) != null )
			this.value = attrs.getValue( "data" );
		// The inherit flag is always reset, so an absent attribute sets it to false.
		super.setInheritParentAttribute( "Y".equals( attrs.getValue( "inheritParentAttribute" ) ) );
	}
}

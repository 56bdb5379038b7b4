package com.ixdaria.afc.cxp;

import org.xml.sax.Attributes;

/**
 * This class defines a boolean value object. It features binary true/false
 * flags that are enabling/disabling some setting parameters.
 * <p>
 * This class extends from {@link Value}
 *
 * @see Key
 * @see Value
 */
public class BooleanValue extends Value {
	private boolean value;

	/**
	 * Constructor with partner key setting.
	 */
	public BooleanValue(Key partnerKey) {
		// Starts as false with no name until attributes are read.
		this(partnerKey, null, false);
	}

	/**
	 * Constructor to set pre-defined name and value for boolean value.
	 *
	 * @param name      the name of this value object.
	 * @param value     the default value of this object.
	 */
	public BooleanValue(Key partnerKey, String name, boolean value) {
		super(partnerKey);

		setName(name);
		this.value = value;

	}

	@Override
	public void readAttributes( String uri, String localName, String qName, Attributes attrs )
	{
		super.readAttributes( uri, localName, qName, attrs );
		if( attrs.getValue( "data" ) != null )
			value = "Y".equals( attrs.getValue( "data" ) );
		// The inherit flag is always reset, so an absent attribute sets it to false.
		super.setInheritParentAttribute( "Y".equals( attrs.getValue( "inheritParentAttribute" ) ) );
	}

	/**
	 * Gets the boolean value from this object.
	 *
	 * @return the boolean value from this object.
	 */
	public boolean getValue() {
		return value;
	}
}

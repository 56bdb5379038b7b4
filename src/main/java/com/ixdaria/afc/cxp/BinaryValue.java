package com.ixdaria.afc.cxp;

import com.ixdaria.client.Base64;

import org.xml.sax.Attributes;

/**
 * This class defines a value that stores binary data in the setting
 * object. On loading, the encoded "data" attribute is decoded into bytes.
 * <p>
 * Similar to other value types, this class extends from {@link Value}
 *
 * @see Key
 * @see Value
 */
public class BinaryValue extends Value {

	private byte[] data;

	/**
	 * Constructor with partner key setting.
	 */
	public BinaryValue(Key partnerKey) {
		this(partnerKey, null, null);
	}

	/**
	 * Constructor for adding value to the key directly.
	 */
	public BinaryValue(Key partnerKey, String name, byte[] data) {
		super(partnerKey);

		setName(name);
		this.data = data;

	}

	@Override
	public void readAttributes( String uri, String localName, String qName,
								Attributes attrs )
	{
		// The base class reads the common attributes first.
		super.readAttributes( uri, localName, qName, attrs );
		if( attrs.getValue( "data" ) != null )
			data = Base64.decode( attrs.getValue( "data" ) );
		// The inherit flag is always reset, so an absent attribute sets it to false.
		super.setInheritParentAttribute( "Y".equals( attrs.getValue( "inheritParentAttribute" ) ) );
	}
}

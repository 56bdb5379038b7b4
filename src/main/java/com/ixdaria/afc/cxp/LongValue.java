package com.ixdaria.afc.cxp;

import org.xml.sax.Attributes;

/**
 * This class defines a long integer type value that is stored in
 * the setting object.
 * <p>
 * Similar to other value types, this class extends from {@link Value}
 *
 * @see Key
 * @see Value
 */
public class LongValue extends Value {
	private long value;

	/**
	 * Constructor with a partner key. The partner key acts as a
	 * parent holder to this longValue object.
	 */
	public LongValue(Key partnerKey) {
		// Starts at -1 with no name until data is read or set.
		this(partnerKey, null, -1);
	}

	/**
	 * Constructor to set pre-defined name and initialized value.
	 * This constructor is used for adding value to the key directly.
	 */
	public LongValue(Key partnerKey, String name, long value) {
		super(partnerKey);

		setName(name);
		this.value = value;

	}

	@Override
	public void readAttributes(String uri, String localName, String qName, Attributes attrs)
	{
		super.readAttributes(uri, localName, qName, attrs);
		if (attrs.getValue("data") != null)
		{
            // empty data is read as 0
            if ("".equals(attrs.getValue("data")))
            {
                // Mapped before parsing because Long.parseLong("") throws NumberFormatException.
                value = 0;
            }
            else
            {
                // Throws NumberFormatException on text like "1.5", " 7", or anything beyond the
                // long range.
                value = Long.parseLong(attrs.getValue( "data" ));
            }
		}
		super.setInheritParentAttribute("Y".equals(attrs.getValue("inheritParentAttribute")));
	}

	/**
	 * Gets the long value of this object.
	 */
	public long getValue() {
		return value;
	}
}

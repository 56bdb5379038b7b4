package com.ixdaria.afc.cxp;

import org.xml.sax.Attributes;

/**
 * This class defines an attribute key for security permissions.
 * <p>
 * This class extends from {@link Attribute}.
 *
 * @see Attribute
 * @see Key
 */
public class PermissionAttribute
	extends Attribute
{
	public PermissionAttribute( String type, int priority, int mergeRule,
								boolean loadInheritable, byte inheritability,
								boolean recursive )
	{
		super( type, priority, mergeRule, loadInheritable, inheritability,
			   recursive );
	}

	@Override
	public void loadXml( String uri, String localName, String qName, Attributes attrs )
	{
		// Delegates entirely, so the base rules apply: absent attributes keep their constructor
		// values.
		super.loadXml( uri, localName, qName, attrs );
	}
}

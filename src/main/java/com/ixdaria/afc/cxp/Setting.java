package com.ixdaria.afc.cxp;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Co-X Platform setting is in XML format.
 */
public class Setting extends Object  implements IConstants, ISetting {
	private List keyBuffer   = new ArrayList(16);

	private List valueBuffer = new ArrayList(16);

	Collection keys = new ArrayList();
	
	public Setting() {
	}
    
	/**
	 * Access method for all first level Keys.
	 * 
	 * @return All first level Keys.
	 */
	public Collection getKeys() {
		// Returns the live collection rather than a copy, so changes made by a caller show up in
		// this Setting.
		return keys;
	}

	/**
	 * Parses the stream with SAX and hands every element to an XMLHandler that fills this Setting.
	 * Keys are only ever appended, so loading twice adds the second document's keys after the
	 * first.
	 */
	public void load( InputStream is ) throws IOException {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		
		// Features are set on the factory before newSAXParser, because a parser takes the
		// factory's settings when it is created.
		try {
			// external entities are not resolved
			spf.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			spf.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			SAXParser sp = spf.newSAXParser();
			sp.parse( is, new XMLHandler( this ) );
		}
		catch( SAXException e ) {
			// Only the message is kept; the SAXException itself is not attached as the cause of
			// the IOException.
			throw new IOException( e.getMessage() );
		}
		catch( Exception e ) {
			// This also catches parser-configuration failures from setFeature or newSAXParser and
			// turns them into IOException.
			throw new IOException( e.getMessage() );
		}
	}

	/**
	 * The base content handler class for parsing AFC Co-X Platform settings.
	 * 
	 */
	static class XMLHandler extends DefaultHandler
	{
		private Stack tagStack = new Stack();

		private Key currentKey = null;
		private Value currentValue = null;
		private Attribute currentAttribute = null;
		final Setting setting;
		/*
		 * Creates handler instance to handle various XML tags
		 */
		XMLHandler( Setting setting )
		{
			super();
			this.setting = setting;
		}


		/**
		 * Receives notification of the start of an element and builds the
		 * corresponding Key, Value or Attribute.
		 *
		 * @param sUri The Namespace URI, or the empty string if the
		 *        element has no Namespace URI or if Namespace
		 *        processing is not being performed.
		 * @param sLocalName The local name (without prefix), or the
		 *        empty string if Namespace processing is not being
		 *        performed.
		 * @param sQName The qualified name (with prefix), or the
		 *        empty string if qualified names are not available.
		 * @param attributes The attributes attached to the element.  If
		 *        there are no attributes, it shall be an empty
		 *        Attributes object.
		 * @throws org.xml.sax.SAXException Any SAX exception, possibly
		 *            wrapping another exception.
		 * @see org.xml.sax.ContentHandler#startElement
		 */
		public void startElement(String sUri, String sLocalName,
								 String sQName, Attributes attributes)
		  throws SAXException {
			if( "Setting".equals( sQName ) ) {
				// A Setting element resets only the stack; keys collected earlier stay in
				// setting.keys.
				tagStack.clear();
			}
			else if( "Key".equals( sQName ) ) {
				String  sClassName = attributes.getValue( "name" );
				Key     akey = null;

				if( sClassName != null ) {
					// Drops any prefix before "com.ixdaria" so the class name starts at the
					// package: "x.com.ixdaria.Foo" becomes "com.ixdaria.Foo". A match at 0, or no
					// match (-1), leaves the name unchanged.
					int iPos = sClassName.indexOf( "com.ixdaria" );

					if( iPos > 0 ) {
						sClassName = sClassName.substring( iPos );
					}
				}
				else {
					throw new SAXException( "[startElement] sClassName == null" );
				}

				try {
					akey = Key.getInstance( sClassName );
				}
				catch( ClassNotFoundException e ) {
					String sMessage = "[Setting.DefaultHandler.startElement] ClassNotFoundException for sClassName='" + sClassName + "'" 
									+ " Error='" + e.getMessage() + "'";                        

					throw new SAXException( sMessage, e );
				}                        
				catch( InstantiationException e ) {
					String sMessage = "[Setting.DefaultHandler.startElement] InstantiationException for sClassName='" + sClassName + "'"
									+ " Error='" + e.getMessage() + "'";

					throw new SAXException( sMessage, e );
				}                        
				catch( IllegalAccessException e ) {
					String sMessage = "[Setting.DefaultHandler.startElement] IllegalAccessException for sClassName='" + sClassName + "'"
									+ " Error='" + e.getMessage() + "'";

					throw new SAXException( sMessage, e );
				}                        
				catch( SettingException e ) {
					String sMessage = "[Setting.DefaultHandler.startElement] SettingException for sClassName='" + sClassName + "'"
									+ " Error='" + e.getMessage() + "'";

					throw new SAXException( sMessage, e );
				}                        

				akey.loadXml( sUri, sLocalName, sQName, attributes );

				// A Key with no open parent becomes first level and pushes nothing, so its end
				// finds the stack empty and resets to null. A nested Key saves its parent so the
				// parent can be restored on close.
				if( currentKey==null ) {
					setting.keys.add( akey );
				}
				else {
					currentKey.addSubKey( akey );
					tagStack.push( currentKey );
				}

				currentKey = akey;
			}
			else if( "Value".equals( sQName ) ) {
				Value   value = null;
				String  type = attributes.getValue( "type" );

				// A missing or unknown type rejects the whole document. "string" and
				// "expand-string" both become a StringValue.
				if( "binary".equals( type ) ) {
					value = new BinaryValue( currentKey );
				}
				else if( "long".equals( type ) ) {
					value = new LongValue( currentKey );
				}
				else if( "multi-string".equals( type ) ) {
					value = new MultiStringValues( currentKey );
				}
				else if( "boolean".equals( type ) ) {
					value = new BooleanValue( currentKey );
				}
				else if( "string".equals( type ) || "expand-string".equals( type ) ) {
					value = new StringValue( currentKey );
				}
				else {
					String sMessage = "[Setting.DefaultHandler.startElement] Value type '" + type + "' not defined.";

					throw new SAXException( sMessage );
				}

				// The Value is built and its attributes read before the Key check, so a Value
				// outside any Key fails only below.
				value.readAttributes( sUri, sLocalName, sQName, attributes );

				if( currentKey == null ) {
					String sMessage = "[Setting.DefaultHandler.startElement] Adding value named '" + sQName + "' to non-Key tag";

					throw new SAXException( sMessage );
				}

				currentKey.addValue( value );
				// Saves the enclosing Value, which may be null, so endElement can restore it when
				// this Value closes.
				tagStack.push( currentValue );
				currentValue = value;
			}
			else if( "Attribute".equals( sQName ) ) {
				// Every Attribute element becomes a PermissionAttribute, filled from its XML
				// attributes.
				currentAttribute = new PermissionAttribute("", 0, 0, false, (byte) 0, false);

				currentAttribute.loadXml( sUri, sLocalName, sQName, attributes );

				// Attaches to the innermost open Value if there is one, otherwise to the current
				// Key. With neither open, the attribute is not attached anywhere.
				Object  target = currentValue != null ? currentValue : currentKey;

				if( target instanceof Key ) {
					currentKey.addAttribute( currentAttribute );
				}
				else if( target instanceof Value ) {
					currentValue.addAttribute( currentAttribute );
				}                
			}
		}        

		/**
		 * Receives notification of the end of an element and restores the
		 * enclosing Key or Value.
		 *
		 * @param sUri The Namespace URI, or the empty string if the
		 *        element has no Namespace URI or if Namespace
		 *        processing is not being performed.
		 * @param sLocalName The local name (without prefix), or the
		 *        empty string if Namespace processing is not being
		 *        performed.
		 * @param sQName The qualified name (with prefix), or the
		 *        empty string if qualified names are not available.
		 * @see org.xml.sax.ContentHandler#endElement
		 */
		public void endElement(String sUri, String sLocalName,
					   String sQName) {
			if( "Key".equals( sQName ) ) {
				try {
					// Runs after all children of the Key have been read, so its sub-keys, values
					// and attributes are already in place.
					currentKey.loadSettings();
				}
				catch( SettingException e ) {
					// failures to load a Key's settings are ignored
				}

				if( tagStack.isEmpty() != true ) {
					// The top is expected to be a Key here, because each Value's push is undone by
					// its own end tag before the enclosing Key ends.
					currentKey = (Key)tagStack.pop();
				}
				else {
					currentKey = null;
				}
			}
			else if( "Value".equals( sQName ) ) {

				// Undoes the push made when this Value opened; element nesting from the parser
				// keeps the two paired.
				currentValue = (Value)tagStack.pop();
			}
		}        
	}
}

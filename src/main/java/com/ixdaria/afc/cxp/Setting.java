package com.ixdaria.afc.cxp;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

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
		return keys;
	}

	public void load( InputStream is ) throws IOException {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		
		try {
			// external entities are not resolved
			spf.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			spf.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			SAXParser sp = spf.newSAXParser();
			sp.parse( is, new Setting$XMLHandler( this ) );
		}
		catch( SAXException e ) {
			throw new IOException( e.getMessage() );
		}
		catch( Exception e ) {
			throw new IOException( e.getMessage() );
		}
	}
}

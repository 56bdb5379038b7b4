/*
 * String value of a Key, set by the constructor or from XML attributes.
 */
package com.ixdaria.afc.cxp;

import org.xml.sax.Attributes;

public class StringValue
    extends Value
    implements IConstants
{
    private String value;
    
    public StringValue(Key akey)
    {
        this(akey, null, null);
    }

    public StringValue(Key akey, String sValueName, String sValue)
    {
        super(akey);
        setName(sValueName);
        value = sValue;
    }

    @Override
    public void readAttributes(String uri, String localName, String sQName, Attributes attributes)
    {
        super.readAttributes(uri, localName, sQName, attributes);
        // A missing data attribute keeps any value set by the constructor.
        if(attributes.getValue("data") != null)
            value = attributes.getValue("data");
        // Only exactly Y enables inheritance; anything else, or no attribute, disables it.
        setInheritParentAttribute("Y".equals(attributes.getValue("inheritParentAttribute")));
    }

    public String getData()
    {
        return value;
    }
}

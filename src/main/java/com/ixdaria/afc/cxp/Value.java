/*
 * Abstract base for a named value owned by a Key. It collects Attribute objects and holds an
 * inherit-parent flag, and subclasses extend readAttributes to read further XML attributes.
 */
package com.ixdaria.afc.cxp;

import java.util.ArrayList;
import java.util.Collection;

import org.xml.sax.Attributes;

public abstract class Value
    implements IConstants, IValue, IXMLable
{
    private String name;
    private Key key;
    private Collection attributes;
    private boolean inheritParentAttribute;
    
    public Value(Key key)
    {
        // Defaults to room for 4 attributes, with inheritance turned on.
        this(key, 4, true);
    }

    public Value(Key key, int initialAttributeSize, boolean inheritParentAttribute)
    {
        this.key = key;
        attributes = new ArrayList(initialAttributeSize);
        this.inheritParentAttribute = inheritParentAttribute;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void addAttribute(Attribute attribute)
    {
        attributes.add(attribute);
    }

    public void setInheritParentAttribute(boolean inheritParentAttribute)
    {
        this.inheritParentAttribute = inheritParentAttribute;
    }

    public void readAttributes(String uri, String localName, String sQName, Attributes attributes)
    {
        // The name is null when the XML element has no name attribute.
        setName(attributes.getValue("name"));
    }
}

package com.ixdaria.afc.cxp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * This class is the base class for developing a structure tree
 * in the setting object. A key holds its name, sub-keys, values
 * and attributes.
 *
 * @see Setting
 * @see Value
 */
public class Key
    implements IConstants, IKey, IXMLable
{
	private String name;
	private List subKeys;
	private List values;
	private Collection attributes;

	/** This is a string data for this key, if any */
	private String content = "";
    
	/** This refers to this is a filtered object and transfers
     * inheriting attributes to its children.
     */
	private boolean inheritParentAttribute = false;

	private boolean allowMultiple = false;

	private int index = -1;

    /**
     * Loads the object values from its type. The inheriting object
     * overrides this method to provide this function.
     */
    protected void loadSettings()
        throws SettingException$InvalidValueTypeExpt
    {
    }

    public Key(String name) {
        // Default initial list capacities for sub-keys, values and attributes.
        this(name, 4, 16, 4);
    }

	public Key(String name, int subKeysSize, int valuesSize, int attributesSize)
	{
    // Null is rejected only here. setName and loadXml can still store a null name, and compareTo
    // dereferences it.
    if (name == null) {
      throw new SettingRuntimeException.InvalidValueExpt("[Key.<init>] sName cannot be null");
    }
		this.name = name;
		subKeys = new ArrayList( subKeysSize );
		values = new ArrayList( valuesSize );
		attributes = new ArrayList( attributesSize );
	}

    /**
     * Creates an instance of a key type from its class name.
     *
     * @param className the name of the key type to be
     *        created.
     * @return the new key object.
     *
     * @throws SettingException if the class is not of type Key.
     */
    public static Key getInstance(String className)
        throws SettingException,
               ClassNotFoundException, IllegalAccessException,
               InstantiationException
    {
      // Needs an accessible no-argument constructor. The object is created before the type check,
      // so a non-Key class is still instantiated once.
      Class aClass = Class.forName(className);
      Object obj = aClass.newInstance();
      if(obj instanceof Key)
        return (Key)obj;
      else
        throw new SettingException("[Key.getInstance]"+
          " '"+className+"' is not of type Key");

    }

  public void loadXml( String uri, String localName, String qName, Attributes attrs )
	{
		// Every field is overwritten. A missing attribute leaves name or content null and the
		// flags false.
		setName(attrs.getValue("name"));
		setInheritParentAttribute("Y".equals(attrs.getValue("inheritParentAttribute")));
		setContent(attrs.getValue("content"));
		setAllowMultiple("Y".equals(attrs.getValue("allowMultiple")));
	}

    /**
     * Orders by name only, and non-Key arguments compare as -1. The id-based subclasses override
     * this.
     */
    public int compareTo(Object obj)
    {
        try
        {
            Key key = (Key)obj;
            return name.compareTo(key.name);
        } catch (ClassCastException cce) {
            return -1;
        }
    }

  public String getName() {
    return name;
  }

	/**
	 * Sets the name for this key.
	 */
	public void setName( String name )
	{
		this.name = name;
	}

	public void setInheritParentAttribute( boolean inheritParentAttribute )
	{
		this.inheritParentAttribute = inheritParentAttribute;
	}

	public void setContent( String content )
	{
		this.content = content;
	}

	public void setAllowMultiple( boolean allowMultiple )
	{
		this.allowMultiple = allowMultiple;
	}

	public void addSubKey( Key aSubKey )
	{
		subKeys.add( aSubKey );
	}

	public void addValue( Value aValue )
	{
		values.add( aValue );
	}

	public Value getValue( String sName )
	{
		// Linear search that returns the first match, so with duplicate names the later values are
		// never found. A null sName throws once any value is present.
		Iterator it = values.iterator();
		while( it.hasNext() )
		{
			Value v = ( Value )it.next();
			if( sName.equals( v.getName() ) )
				return v;
		}
		return null;
	}

	public void addAttribute( Attribute anAttribute )
	{
		attributes.add( anAttribute );
	}

	/**
	 * Gets a string data object from this key and
	 * name field depending on the name of the string.
	 *
	 * @param sName a reference to get the string.
	 * @return a string data object from this key.
	 *
	 * @throws SettingException.InvalidValueTypeExpt
	 *         if the type is mis-match.
	 * @see StringValue
	 */
	public String getStringValue( String sName )
	    throws SettingException$InvalidValueTypeExpt
	{
		Value value = getValue(sName);
		// A missing value also fails this check because null is no instance, so absence throws
		// rather than returning null.
		if (!(value instanceof StringValue))
		{
			throw new SettingException$InvalidValueTypeExpt("[Key.getStringValue]" +
			    " Value '" + sName + "' is not of type StringValue");
		}
		StringValue stringValue = (StringValue) value;
		if (stringValue == null)
		{
			return null;
		}
		return stringValue.getData();
	}

	public long getLongValue( String sName )
		throws SettingException$InvalidValueTypeExpt
	{
		// Absence is an error here, unlike in getLongValueOr, so the default of 0 passed below is
		// never returned.
		if (getValue(sName) == null)
		{
			throw new SettingException$InvalidValueTypeExpt("[Key.getLongValue]" +
			    " Value '" + sName + "' is not of type LongValue");
		}
		return getLongValueOr(sName, 0);
	}

	public long getLongValueOr( String sName, long lDefault)
		throws SettingException$InvalidValueTypeExpt
	{
		Value value = getValue(sName);
		if (value == null)
		{
			return lDefault;
		}
		if (!(value instanceof LongValue))
		{
			throw new SettingException$InvalidValueTypeExpt("[Key.getLongValue]" +
			    " Value '" + sName + "' is not of type LongValue");
		}
		LongValue longValue = (LongValue) value;
		return longValue.getValue();
	}

	public boolean getBooleanValue( String sName )
		throws SettingException$InvalidValueTypeExpt
	{
		// A missing boolean reads as false; only a value of another type throws.
		Value value = getValue(sName);
		if (value == null)
		{
			return false;
		}
		if (!(value instanceof BooleanValue))
		{
			throw new SettingException$InvalidValueTypeExpt("[Key.getBooleanValue]" +
			    " Value '" + sName + "' is not of type BooleanValue");
		}
		BooleanValue booleanValue = (BooleanValue) value;
		return booleanValue.getValue();
	}
}

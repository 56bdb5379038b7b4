package com.ixdaria.client;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads XML documents into a tree of XmlElement.
 */
public class XmlReader
{
	/**
	 * Parses the stream and returns the document node. A DOCTYPE, which no reply or profile carries, is refused,
	 * and with it any entity it would declare.
	 */
	public static XmlElement parse(InputStream in) throws XmlParseException
	{
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// This is a Xerces feature. A parser that lacks it throws here, and then parse fails
			// for every input.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			// The factory is not namespace-aware, so node names keep their prefix, for example
			// "a:Reply".
			return new XmlElement(factory.newDocumentBuilder().parse(in));
		}
		catch (Exception e)
		{
			// Only the message is kept, not the cause.
			throw new XmlParseException("[XmlReader.parse] " + e.getMessage());
		}
	}

	/**
	 * Throws when the element is not named as expected.
	 */
	public static void expectName(XmlElement e, String name) throws XmlReadException
	{
		// A null element gives "found <null>". name must not be null.
		if (!name.equals(getTagName(e)))
			throw new XmlReadException("[XmlReader.expectName] Expected <" + name + "> but found <" + getTagName(e) + ">");
	}

	/**
	 * Returns the tag name of the element, null for null.
	 */
	public static String getTagName(XmlElement e)
	{
		return e == null ? null : e.getNode().getNodeName();
	}

	/**
	 * Returns the value of the attribute, null when the element has no such attribute.
	 */
	public static String getAttribute(XmlElement e, String name)
	{
		Node n = e.getNode();
		// hasAttribute is what tells an absent attribute apart from an empty one, because the DOM
		// getAttribute returns "" for both.
		if (n instanceof Element && ((Element) n).hasAttribute(name))
			return ((Element) n).getAttribute(name);
		return null;
	}

	/**
	 * Returns the first child element; or the first text, when it comes before any element and
	 * is not blank. Null when there is neither.
	 */
	public static XmlElement firstChild(XmlElement e)
	{
		// Comments and blank text are skipped. Non-blank text that comes after the first element
		// is never reached.
		for (Node n = e.getNode().getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n.getNodeType() == Node.ELEMENT_NODE)
				return new XmlElement(n);
			if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().length() > 0)
				return new XmlElement(n);
		}
		return null;
	}
}

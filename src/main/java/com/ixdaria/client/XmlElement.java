package com.ixdaria.client;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * A node of a parsed XML document.
 */
public class XmlElement
{
	private Node node;

	public XmlElement(Node aNode)
	{
		this.node = aNode;
	}

	public Node getNode()
	{
		return node;
	}

	/**
	 * Returns the child elements of this node, skipping text between them.
	 */
	public Enumeration getChildren()
	{
		Vector children = new Vector();
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n.getNodeType() == Node.ELEMENT_NODE)
				children.add(new XmlElement(n));
		}
		return children.elements();
	}

	/**
	 * Returns the text content of this node, "" when it has none.
	 */
	public String getText()
	{
		return node.getTextContent();
	}
}

package com.ixdaria.obx.cxp;

import com.ixdaria.afc.cpf.FunctionArea;

/**
 * Function area named after this class by default.<br>
 * <br>
 * @see FunctionArea
 */
public class FunctionAreaObc extends FunctionArea implements Comparable
{
	/**
	 * Construct a full qualified FunctionAreaObc named "com.ixdaria.obx.cxp.FunctionAreaObc".
	 */
	public FunctionAreaObc()
	{
		// The default name is this class's fully qualified name.
		this(FunctionAreaObc.class.getName());
	}

	/**
	 * The given name is passed unchanged to FunctionArea.
	 */
	public FunctionAreaObc(String name)
	{
		super(name);
	}
}

package com.ixdaria.client;

import static org.junit.Assert.*;

import org.junit.Test;

public class StringUtilTest
{
	// A backup set's key is checked against Base64(MD5(UTF-8 key)); the empty key's hash means "no key"
	@Test
	public void encodeStringIsBase64OfMd5OfUtf8()
	{
		assertEquals("1B2M2Y8AsgTpgAmY7PhCfg==", StringUtil.encodeString(""));
		assertEquals("kAFQmDzST7DWlj99KOF/cg==", StringUtil.encodeString("abc"));
		assertEquals("6OZR0+wncKneyeuEZbpu3Q==", StringUtil.encodeString("k\u00e9y"));
	}
}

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

	// A character past the basic plane is one reference; an empty search string leaves the text as it is
	@Test(timeout = 10000)
	public void escapeXmlAndReplace()
	{
		assertEquals("a&lt;&#x1f600;&#xe9;", StringUtil.escapeXml("a<\ud83d\ude00\u00e9"));
		assertEquals("abc", StringUtil.replace("abc", "", "x"));
		assertEquals("axc", StringUtil.replace("abc", "b", "x"));
	}
}

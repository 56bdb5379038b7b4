/*
 * An IOException for a missing or non-200 HTTP header; every message gets a fixed prefix.
 */
package com.ixdaria.client;

import java.io.IOException;

public class HttpHeaderException extends IOException {

	public HttpHeaderException() {
		this("Unknown exception");
	}

	public HttpHeaderException(final String s) {
		super("[Http.HttpHeaderExpt] " + s);
	}
}

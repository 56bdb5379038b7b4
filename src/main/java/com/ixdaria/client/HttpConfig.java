package com.ixdaria.client;

/**
 * Settings shared by the HTTP and SSL connection classes: the trace switches, the trailer switch,
 * the User-Agent sent, the extra trusted CA certificates and the SSL protocols enabled.
 */
public interface HttpConfig
{
	/**
	 * All six trace switches follow the single JvmConfig.afcDebug flag, so they are on or off
	 * together.
	 */
	public static final boolean debug = JvmConfig.afcDebug;
	public static final boolean buildInfo = JvmConfig.afcDebug;
	public static final boolean debugEnabled = JvmConfig.afcDebug;
	public static final boolean infoEnabled = JvmConfig.afcDebug;
	public static final boolean traceEnabled = JvmConfig.afcDebug;
	public static final boolean verbose = JvmConfig.afcDebug;

	/** When false, a PostTrailer ends each post. */
	public static final boolean noTrailer = false;

	public static final String userAgent = BuildConfig.buildInfo;

	/** Extra trusted CA certificates, base64 encoded DER. */
	public static final String[] base64_certs = {};

	/**
	 * TLSv1 is kept apart in legacyProtocols, so by default only TLS 1.2 and 1.3 are enabled.
	 */
	public static final String[] protocols = { "TLSv1.2", "TLSv1.3" };
	public static final String[] legacyProtocols = { "TLSv1" };
}

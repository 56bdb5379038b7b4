/*
 * Holds the branding values read from custom.xml: the server protocol, host and port, the default
 * language, feature flags and per-language hide flags. load() runs a SAX parse of the file and
 * hands this object to a ConfigXmlHandler as the receiver of the parse. Lombok's class-level
 * @Setter gives a setter for every non-final field. @Getter exposes only the server fields and the
 * second group of language flags.
 */
package com.ixdaria.client;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import lombok.Getter;
import lombok.Setter;

import org.xml.sax.SAXException;

/**
 * The branding settings of custom.xml: default backup server and language, and the languages to hide.
 */
@Setter
class CustomSettings
{
	private final File file;

	@Getter
	private String protocol;

	@Getter
	private String hostname;

	@Getter
	private String port;

	private String defaultLanguage;

	/**
	 * These flags get setters but no Lombok getters in this class.
	 */
	private boolean forceImpersonation, enableLogonDomain, hideServerUrl, displayInUncompressedSize,
			hideSelectLanguageList, hideLanguageAr, hideLanguageHi, hideLanguageId, hideLanguageMs, hideLanguageVi;

	@Getter
	private boolean hideLanguageEn, hideLanguageBg, hideLanguageCa, hideLanguageCs, hideLanguageDa, hideLanguageDe,
			hideLanguageEl, hideLanguageEs, hideLanguageEu, hideLanguageFi, hideLanguageFr, hideLanguageHe,
			hideLanguageIw, hideLanguageHu, hideLanguageIs, hideLanguageIt, hideLanguageJa, hideLanguageKo,
			hideLanguageLt, hideLanguageNl, hideLanguageNo, hideLanguagePl, hideLanguagePtBr, hideLanguagePtPt,
			hideLanguageRo, hideLanguageRu, hideLanguageSl, hideLanguageSv, hideLanguageTh, hideLanguageThTh,
			hideLanguageTr, hideLanguageUk, hideLanguageZhCn, hideLanguageZhTw;

	public CustomSettings()
	{
		// Leaves the file null, so calling load() on this instance makes SAXParser.parse throw
		// IllegalArgumentException.
		this(null);
	}

	public CustomSettings(File aFile)
	{
		this.file = aFile;
	}

	/**
	 * Reads the settings from the custom.xml file.
	 */
	public void load() throws ParserConfigurationException, SAXException, IOException
	{
		SAXParserFactory.newInstance().newSAXParser().parse(file, new ConfigXmlHandler(this));
	}

	/**
	 * @return the default language code
	 */
	public String getLanguage()
	{
		return defaultLanguage;
	}
}

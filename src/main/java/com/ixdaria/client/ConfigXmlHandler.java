/*
 * A SAX handler that copies attributes of custom.xml elements into the CustomSettings given to it.
 * Only startElement does work, and it handles three elements. init supplies the default language
 * and backup-server supplies the protocol, hostname and port as raw strings. GUI supplies boolean
 * display and language-hiding flags. Unknown elements and attributes are ignored, and an attribute
 * that is absent leaves its setting unchanged. When an element or attribute repeats, the last
 * value written wins. ClientContext reads the resulting settings to seed the server profile and to
 * filter the language list.
 */
package com.ixdaria.client;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Custom.xml handler.
 * 
 */
class ConfigXmlHandler extends DefaultHandler
{
	/**
	 * The object every handler call writes into, fixed at construction.
	 */
	private final CustomSettings settings;

	public ConfigXmlHandler(CustomSettings set)
	{
		this.settings = set;
	}

	public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
	{
		// Parsers that are not namespace-aware leave localName empty, so the qualified name is
		// used in that case.
		String name = "".equals(localName) ? qName : localName;
		if ("init".equals(name))
		{
			// A null attribute list stops the loop at once. Attributes are matched by qualified
			// name, exactly and case-sensitively.
			for (int i = 0; atts != null && i < atts.getLength(); i++)
			{
				if ("default-language".equals(atts.getQName(i)))
				{
					String lang = atts.getValue(i);
					settings.setDefaultLanguage(lang);
				}
			}
		}
		else if ("backup-server".equals(name))
		{
			// Values are stored untrimmed. ClientContext later decides the protocol from them and
			// appends the port to the host only when it is not the protocol's default.
			for (int i = 0; atts != null && i < atts.getLength(); i++)
			{
				String attName = atts.getQName(i);
				if ("protocol".equals(attName))
				{
					settings.setProtocol(atts.getValue(i));
				}
				else if ("hostname".equals(attName))
				{
					settings.setHostname(atts.getValue(i));
				}
				else if ("port".equals(attName))
				{
					settings.setPort(atts.getValue(i));
				}
			}
		}
		else if ("GUI".equals(name))
		{
			// Each flag is true only for the exact lowercase value "true", so "TRUE" or "yes" give
			// false.
			for (int i = 0; atts != null && i < atts.getLength(); i++)
			{
				String attName = atts.getQName(i);
				if ("force-impersonation".equals(attName))
				{
					settings.setForceImpersonation("true".equals(atts.getValue(i)));
				}
				else if ("enable-logon-domain".equals(attName))
				{
					settings.setEnableLogonDomain("true".equals(atts.getValue(i)));
				}
				else if ("hide-server-url".equals(attName))
				{
					settings.setHideServerUrl("true".equals(atts.getValue(i)));
				}
				else if ("display-in-uncompressed-size".equals(attName))
				{
					settings.setDisplayInUncompressedSize("true".equals(atts.getValue(i)));
				}
				else if ("hide-select-language-list".equals(attName))
				{
					settings.setHideSelectLanguageList("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-en".equals(attName))
				{
					settings.setHideLanguageEn("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-ar".equals(attName))
				{
					settings.setHideLanguageAr("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-bg".equals(attName))
				{
					settings.setHideLanguageBg("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-ca".equals(attName))
				{
					settings.setHideLanguageCa("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-cs".equals(attName))
				{
					settings.setHideLanguageCs("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-da".equals(attName))
				{
					settings.setHideLanguageDa("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-de".equals(attName))
				{
					settings.setHideLanguageDe("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-el".equals(attName))
				{
					settings.setHideLanguageEl("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-es".equals(attName))
				{
					settings.setHideLanguageEs("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-eu".equals(attName))
				{
					settings.setHideLanguageEu("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-fi".equals(attName))
				{
					settings.setHideLanguageFi("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-fr".equals(attName))
				{
					settings.setHideLanguageFr("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-he".equals(attName))
				{
					settings.setHideLanguageHe("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-hi".equals(attName))
				{
					settings.setHideLanguageHi("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-hu".equals(attName))
				{
					settings.setHideLanguageHu("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-nl".equals(attName))
				{
					settings.setHideLanguageNl("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-id".equals(attName))
				{
					settings.setHideLanguageId("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-is".equals(attName))
				{
					settings.setHideLanguageIs("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-it".equals(attName))
				{
					settings.setHideLanguageIt("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-iw".equals(attName))
				{
					settings.setHideLanguageIw("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-ja".equals(attName))
				{
					settings.setHideLanguageJa("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-ko".equals(attName))
				{
					settings.setHideLanguageKo("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-lt".equals(attName))
				{
					settings.setHideLanguageLt("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-ms".equals(attName))
				{
					settings.setHideLanguageMs("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-no".equals(attName))
				{
					settings.setHideLanguageNo("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-pl".equals(attName))
				{
					settings.setHideLanguagePl("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-pt_PT".equals(attName))
				{
					settings.setHideLanguagePtPt("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-pt_BR".equals(attName))
				{
					settings.setHideLanguagePtBr("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-ro".equals(attName))
				{
					settings.setHideLanguageRo("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-ru".equals(attName))
				{
					settings.setHideLanguageRu("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-sl".equals(attName))
				{
					settings.setHideLanguageSl("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-sv".equals(attName))
				{
					settings.setHideLanguageSv("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-th".equals(attName))
				{
					settings.setHideLanguageTh("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-th_th".equals(attName))
				{
					settings.setHideLanguageThTh("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-tr".equals(attName))
				{
					settings.setHideLanguageTr("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-uk".equals(attName))
				{
					settings.setHideLanguageUk("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-vi".equals(attName))
				{
					settings.setHideLanguageVi("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-zh_tw".equals(attName))
				{
					settings.setHideLanguageZhTw("true".equals(atts.getValue(i)));
				}
				else if ("hide-language-zh_cn".equals(attName))
				{
					settings.setHideLanguageZhCn("true".equals(atts.getValue(i)));
				}
			}
		}
	}

	/**
	 * Everything is taken from start tags, so element text and nesting are never read.
	 */
	public void endElement(String namespaceURI, String localName, String qName)
	{
	}

}

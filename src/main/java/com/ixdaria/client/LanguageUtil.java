/*
 * Supplies localized messages from ResourceBundles in one language chosen for the whole process,
 * plus tables describing the 32 selectable languages. getMessage resolves the bundle named by the
 * instance's resource name, or else its class name, against the static currentLocale, and returns
 * the key itself when the lookup fails. setLocaleByCode maps a table code to a Locale and stores
 * it through setLocale, which affects every instance at once. The static lookup helpers search the
 * parallel tables by index or code and fall back to a fixed entry on bad input.
 */
package com.ixdaria.client;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public
class	LanguageUtil  extends ListResourceBundle
{
    /**
     * Read once at class load; setting the property to true, in any letter case, turns on console
     * tracing for lookups and locale changes.
     */
    private	static final String	    debugProperty	= System.getProperty( "com.ixdaria.afc.res.Resource.debug" );
    private	static final boolean	    debugEnabled	= "true".equalsIgnoreCase( debugProperty );

    /**
     * setLocaleByCode can only select the locales that appear in localeObjects, so others such as
     * localeArabic or localeThaiVariant need setLocale; Locale.GERMAN and Locale.ITALIAN carry no
     * country.
     */
    public	static final Locale	    localeUS             = Locale.US;
    public	static final Locale	    localeTraditionalChinese = Locale.TRADITIONAL_CHINESE;
    public	static final Locale	    localeSimplifiedChinese  = Locale.SIMPLIFIED_CHINESE;
    public	static final Locale	    localeFrance         = Locale.FRANCE;
    public	static final Locale	    localeDutch          = new Locale( "nl", "NL" );
    public	static final Locale	    localeDanish         = new Locale( "da", "DK" );
    public	static final Locale	    localeGerman         = Locale.GERMAN;
    public	static final Locale	    localeItalian        = Locale.ITALIAN;
    public	static final Locale	    localeSpanish        = new Locale( "es", "ES" );
    public	static final Locale	    localeIcelandic	 = new Locale( "IS", "is" );
    public	static final Locale	    localeRomanian	 = new Locale( "ro", "RO" );
    public	static final Locale	    localeSwedish	 = new Locale( "sv", "SE" );
    public	static final Locale	    localeCzech		 = new Locale( "cs", "CZ" );
    public	static final Locale	    localeNorwegian      = new Locale( "no", "NO" );
    public	static final Locale	    localeJapanese	 = new Locale( "ja", "JP" );
    public	static final Locale	    localeKorean	 = new Locale( "ko", "KR" );
    public	static final Locale	    localeIndonesian	 = new Locale( "id", "ID" );
    public	static final Locale	    localeMalay		 = new Locale( "ms", "MY" );
    public	static final Locale	    localeVietnamese	 = new Locale( "vi", "VI" );
    public	static final Locale	    localeThai		 = new Locale( "th", "TH" );
    public	static final Locale	    localeThaiVariant	 = new Locale( "th", "TH", "TH" );
    public	static final Locale	    localeArabic	 = new Locale( "ar", "EG" );
    public	static final Locale	    localeHebrew	 = new Locale( "iw", "IL" );
    public	static final Locale	    localeHindi		 = new Locale( "hi", "IN" );
    public	static final Locale	    localeGreek		 = new Locale( "el", "GR" );
    public	static final Locale	    localeRussian	 = new Locale( "ru", "RU" );
    public	static final Locale	    localeTurkish	 = new Locale( "tr", "TR" );
    public	static final Locale	    localeUkrainian	 = new Locale( "uk", "UA" );
    public	static final Locale	    localeSlovenian	 = new Locale( "sl", "SI" );
    public	static final Locale	    localeFinnish	 = new Locale( "fi", "FI" );
    public	static final Locale	    localeLithuanian	 = new Locale( "lt", "LT" );
    public	static final Locale	    localePortugal	 = new Locale( "pt", "PT" );
    public	static final Locale	    localePortugueseBrazil   = new Locale( "pt", "BR" );
    public	static final Locale	    localeHungarian	 = new Locale( "hu", "HU" );
    public	static final Locale	    localePolish	 = new Locale( "pl", "PL" );
    public	static final Locale	    localeCatalan	 = new Locale( "ca", "" );
    public	static final Locale	    localeBasque	 = new Locale( "eu", "" );
    public	static final Locale	    localeBulgarian	 = new Locale( "bg", "BG" );
    /**
     * When SystemInfo.useUtf8 is true, all five of these become utf-8; otherwise each keeps its
     * own regional charset name, fixed at class load.
     */
    public	static final String	    big5Charset		 = ( SystemInfo.useUtf8 ) ? "utf-8" : "big5";
    public	static final String	    gb2312Charset	 = ( SystemInfo.useUtf8 ) ? "utf-8" : "gb2312";
    public	static final String	    tis620Charset	 = ( SystemInfo.useUtf8 ) ? "utf-8" : "TIS620";
    public	static final String	    iso2022KrCharset	 = ( SystemInfo.useUtf8 ) ? "utf-8" : "iso-2022-kr";
    public	static final String	    iso2022JpCharset	 = ( SystemInfo.useUtf8 ) ? "utf-8" : "iso-2022-jp";
    /**
     * Copies of the public charset names; the default ones fill the Japanese, Korean, Thai and
     * Chinese slots of localeCharsets.
     */
    private	static final String	    defaultBig5Charset		= big5Charset;
    private	static final String	    defaultGb2312Charset	= gb2312Charset;
    private	static final String	    defaultIso2022JpCharset	= iso2022JpCharset;
    private	static final String	    defaultIso2022KrCharset	= iso2022KrCharset;
    private	static final String	    defaultTis620Charset	= tis620Charset;
    private	static final String	    fallbackTis620Charset	= tis620Charset;
    /**
     * Shared by every instance, so a change through setLocale switches all later getMessage calls;
     * it stays Locale.ENGLISH until then.
     */
    private	static       Locale         currentLocale           = Locale.ENGLISH;

    /**
     * Bundle base name for this instance; when null, getResourceName uses the runtime class name
     * instead.
     */
    private             String          resourceName            = null;

    /**
     * localeCodes, localeNames, localeNativeNames, localeMessageKeys, localeObjects and
     * localeCharsets are parallel, with 32 entries each and index i describing the same language,
     * so a language must be added or removed at the same position in all six. Codes are matched
     * exactly, including the pt_BR, pt_PT, th_TH, zh_CN and zh_TW forms.
     */
    protected static final String[] localeCodes =
    {
        //----- Alphabetic order
        "bg"                            //  Bulgarian
       ,"ca"                            //  Catalan
       ,"cs"                            //  Czech
       ,"da"                            //  Danish
       ,"de"                            //  German
       ,"el"                            //  Greek Modern
       ,"en"                            //  English
       ,"es"                            //  Spanish
       ,"eu"                            //  Basque
       ,"fi"                            //  Finnish
       ,"fr"                            //  French
       ,"iw"                            //  Hebrew
       ,"hu"                            //  Hungarian
       ,"is"                            //  Icelandic
       ,"it"                            //  Italian
       ,"ja"                            //  Japanese
       ,"ko"                            //  Korean
       ,"lt"                            //  Lithuanian
       ,"nl"                            //  Dutch
       ,"no"                            //  Norwegian
       ,"pl"                            //  Polish
       ,"pt_BR"                         //  Portuguese (Brazil)
       ,"pt_PT"                         //  Portuguese (Portugal)
       ,"ro"                            //  Romanian
       ,"ru"                            //  Russian
       ,"sl"                            //  Slovenian
       ,"sv"                            //  Swedish
       ,"th_TH"                         //  Thai
       ,"tr"                            //  Turkish
       ,"uk"                            //  Ukrainian
       //----- Double-byte chars
       ,"zh_CN"                         //  Chinese (Simplified)
       ,"zh_TW"                         //  Chinese (Traditional)
    };

    /**
     * English display names, returned by getLocaleName.
     */
    protected static final String[] localeNames =
    {
        //----- Alphabetic order
        "Bulgarian"                     //  Bulgarian
       ,"Catalan"                       //  Catalan
       ,"Czech"                         //  Czech
       ,"Danish"			//  Danish
       ,"German"			//  German
       ,"Greek Modern"			//  Greek Modern
       ,"English"			//  English
       ,"Spanish"			//  Spanish
       ,"Basque"                        //  Basque
       ,"Finnish"			//  Finnish
       ,"French"			//  French
       ,"Hebrew"			//  Hebrew
       ,"Hungarian"                     //  Hungarian
       ,"Icelandic"			//  Icelandic
       ,"Italian"			//  Italian
       ,"Japanese"			//  Japanese
       ,"Korean"			//  Korean
       ,"Lithuanian"                    //  Lithuanian
       ,"Dutch"				//  Dutch
       ,"Norwegian"			//  Norwegian
       ,"Polish"                        //  Polish
       ,"Portuguese (Brazil)"		//  Brazilian Portuguese
       ,"Portuguese (Portugal)"		//  Portuguese (Portugal)
       ,"Romanian"			//  Romanian
       ,"Russian"			//  Russian
       ,"Slovenian"                     //  Slovenian
       ,"Swedish"			//  Swedish
       ,"Thai"				//  Thai
       ,"Turkish"			//  Turkish
       ,"Ukrainian"                     //  Ukrainian
       //----- Double-byte chars
       ,"Chinese (Simplified)"		//  Simplified Chinese
       ,"Chinese (Traditional)"		//  Traditional Chinese
    };

    /**
     * Names in each language's own script, written with Unicode escapes so the encoding of the
     * source file cannot alter them; returned by getNativeLocaleName.
     */
    protected static final String[] localeNativeNames =
    {
        //----- Alphabetic order
        "\u0431\u044A\u043B\u0433\u0430\u0440\u0441\u043A\u0438"  //  Bulgarian
       ,"Catal\u00E0"                   //  Catalan
       ,"\u010Cesky"			//  Czech
       ,"Dansk"           		//  Danish
       ,"Deutsch"               	//  German
       ,"\u0395\u03BB\u03BB\u03B7\u03BD\u03B9\u03BA\u03AC"	//  Greek Modern
       ,"English"			//  English
       ,"Espa\u00F1ol"          	//  Spanish
       ,"Euskara"                       //  Basque
       ,"Suomi"				//  Finnish
       ,"Fran\u00E7ais"			//  French
       ,"\u05E2\u05D1\u05E8\u05D9\u05EA"
			//  Hebrew
       ,"Magyar"                        //  Hungarian
       ,"\u00EDslenska"			//  Icelandic
       ,"Italiano"			//  Italian
       ,"\u65E5\u672C\u8A9E"		//  Japanese
       ,"\uD55C\uAD6D\uC5B4"		//  Korean
       ,"Lietuvi\u0173"                 //  Lithuanian
       ,"Nederlands"			//  Dutch
       ,"Norsk"				//  Norwegian
       ,"Polski"                        //  Polish
       ,"Portugu\u00EAs (Brasil)"	//  Brazilian Portuguese
       ,"Portugu\u00EAs (Portugal)"	//  Portuguese (Portugal)
       ,"Rom\u00e2n\u0103"              //  Romanian
       ,"\u043D\u0430 \u0440\u0443\u0441\u0441\u043A\u043E\u043C"
			//  Russian
       ,"Sloven\u0161\u010dina"                  //  Slovenian
       ,"Svenska"			//  Swedish
       ,"\u0E20\u0E32\u0E29\u0E32\u0E44\u0E17\u0E22"
			//  Thai
       ,"T\u00fcrk\u00e7e"              //  Turkish
       ,"\u0423\u043A\u0440\u0430\u0457\u043D\u0441\u044C\u043A\u0430 \u043C\u043E\u0432\u0430"
                        //  Ukrainian
       //----- Double-byte chars
       ,"\u7B80\u4F53\u4E2D\u6587"	//  Simplified Chinese
       ,"\u7E41\u9AD4\u4E2D\u6587"	//  Traditional Chinese
    };

    /**
     * Message keys for each language's name, in the same order as localeCodes.
     */
    protected static final String[] localeMessageKeys =
    {
        "GLOBAL.General.Bulgarian"
       ,"GLOBAL.General.Catalan"
       ,"GLOBAL.General.Czech"
       ,"GLOBAL.General.Danish"
       ,"GLOBAL.General.German"
       ,"GLOBAL.General.GreekModern"
       ,"GLOBAL.General.English"
       ,"GLOBAL.General.Spanish"
       ,"GLOBAL.General.Euskara"
       ,"GLOBAL.General.Finnish"
       ,"GLOBAL.General.French"
       ,"GLOBAL.General.Hebrew"
       ,"GLOBAL.General.Hungarian"
       ,"GLOBAL.General.Icelandic"
       ,"GLOBAL.General.Italian"
       ,"GLOBAL.General.Japanese"
       ,"GLOBAL.General.Korean"
       ,"GLOBAL.General.Lithuanian"
       ,"GLOBAL.General.Dutch"
       ,"GLOBAL.General.Norwegian"
       ,"GLOBAL.General.Polish"
       ,"GLOBAL.General.PortugueseBrazil"
       ,"GLOBAL.General.PortuguesePortugal"
       ,"GLOBAL.General.Romanian"
       ,"GLOBAL.General.Russian"
       ,"GLOBAL.General.Slovenian"
       ,"GLOBAL.General.Swedish"
       ,"GLOBAL.General.ThaiWesternDigits"
       ,"GLOBAL.General.Turkish"
       ,"GLOBAL.General.Ukrainian"
       ,"GLOBAL.General.SimplifiedChinese"
       ,"GLOBAL.General.TraditionalChinese"
    };

    /**
     * The Locale that setLocaleByCode installs for the code at the same index; en maps to
     * localeUS, so choosing English gives en_US rather than the initial Locale.ENGLISH.
     */
    protected static final Locale[] localeObjects =
    {
	localeBulgarian                 // Bulgarian
       ,localeCatalan                   // Catalan
       ,localeCzech                     // Czech
       ,localeDanish			// Danish
       ,localeGerman			// German
       ,localeGreek			// Greek Modern
       ,localeUS			// English
       ,localeSpanish			// Spanish
       ,localeBasque                    // Basque
       ,localeFinnish			// Finnish
       ,localeFrance			// French
       ,localeHebrew			// Hebrew
       ,localeHungarian                 // Hungarian
       ,localeIcelandic		        // Icelandic
       ,localeItalian			// Italian
       ,localeJapanese			// Japanese
       ,localeKorean			// Korean
       ,localeLithuanian                // Lithuanian
       ,localeDutch	                // Dutch
       ,localeNorwegian			// Norwegian
       ,localePolish                    // Polish
       ,localePortugueseBrazil          // Brazilian Portuguese
       ,localePortugal  		// Portuguese (Portugal)
       ,localeRomanian		        // Romanian
       ,localeRussian			// Russian
       ,localeSlovenian                 // Slovenian
       ,localeSwedish			// Swedish
       ,localeThai			// Thai
       ,localeTurkish			// Turkish
       ,localeUkrainian                 // Ukrainian
       ,localeSimplifiedChinese	        // Simplified Chinese
       ,localeTraditionalChinese	// Traditional Chinese
    };

    /**
     * Charset name per language at the same index; the Japanese, Korean, Thai and Chinese slots
     * follow the useUtf8 switch, and the others are fixed ISO-8859 names.
     */
    protected static final String[] localeCharsets =
    {
        "iso-8859-5"                    // Bulgarian
       ,"iso-8859-1"                    // Catalan
       ,"iso-8859-2"                    // Czech
       ,"iso-8859-1"			// Danish
       ,"iso-8859-1"			// German
       ,"iso-8859-7"			// Greek Modern
       ,"iso-8859-1"			// English
       ,"iso-8859-1"			// Spanish
       ,"iso-8859-15"                   // Euskara (Basque)
       ,"iso-8859-1"			// Finnish
       ,"iso-8859-1"			// French
       ,"iso-8859-8"			// Hebrew
       ,"iso-8859-2"                    // Hungarian
       ,"iso-8859-1"			// Icelandic
       ,"iso-8859-1"			// Italian
       ,defaultIso2022JpCharset		// Japanese
       ,defaultIso2022KrCharset		// Korean
       ,"iso-8859-4"                    // Lithuanian
       ,"iso-8859-1"			// Dutch
       ,"iso-8859-1"			// Norwegian
       ,"iso-8859-2"                    // Polish
       ,"iso-8859-1"			// Brazilian Portuguese
       ,"iso-8859-1"			// Portuguese (Portugal)
       ,"iso-8859-2"			// Romanian
       ,"iso-8859-5"			// Russian
       ,"iso-8859-2"                    // Slovenian
       ,"iso-8859-1"			// Swedish
       ,defaultTis620Charset		// Thai
       ,"iso-8859-9"			// Turkish
       ,"iso-8859-5"                    // Ukrainian
       ,defaultGb2312Charset		// Simplified Chinese
       ,defaultBig5Charset		// Traditional Chinese
    };

    /**
     * Counter behind nextId, shared by all callers and guarded by the class lock.
     */
    private	static int		idCounter = 0;

    //------------------------------------------------------------------------
    //
    //  Constructors
    //
    //------------------------------------------------------------------------
    public LanguageUtil()
    {
    }

    /**
     * Lets an instance serve a bundle under a given base name instead of the one named after its
     * class.
     */
    public LanguageUtil( String  sResourceName )
    {
        resourceName = sResourceName;
    }

    //------------------------------------------------------------------------
    //
    //  ListResourceBundle contents (none)
    //
    //------------------------------------------------------------------------
    public
    Object[][]
    getContents()
    {
	// Contributes no keys, so a lookup that resolves to this class's own contents ends in
	// MissingResourceException.
	return  ( new Object[][]
        {
        }
	);
    }

    //------------------------------------------------------------------------
    //
    //  Message lookup
    //
    //------------------------------------------------------------------------
    public String
    getMessage( String sMsgName )
    {
        // Each call resolves the bundle for the shared currentLocale; ResourceBundle.getBundle
        // caches loaded bundles, so doing this per message does not reload them.
        String      sResName = getResourceName();

        if ( debugEnabled )
        {
            System.out.println(
                    "[Resource.getMessage] " +
                    "sResName=" + sResName +
                    " Locale=" + currentLocale.toString() +
                    " sMsgName=" + sMsgName );
        }

	try
	{
	    // A base name with no bundle, or a missing key, raises MissingResourceException, which is
	    // caught below so the caller gets the key back; a missing GLOBAL.General.Czech returns the
	    // text GLOBAL.General.Czech. A value that is not a String raises ClassCastException, which
	    // is not caught.
	    ResourceBundle  resBundle = ResourceBundle.getBundle( sResName, currentLocale );
	    if ( resBundle == null )
	    {
		String  sMsg = "[Resource.getMessage] " +
			       "Resourse '" + sResName + " ' " +
			       "for " + currentLocale.toString() +
			       " not found.";

		if ( debugEnabled )
		    System.out.println( sMsg );
		return  sMsg;
	    }

	    String  retMsg = resBundle.getString( sMsgName );
	    if ( debugEnabled )
	        System.out.println( "[Resource.getMessage] return " + retMsg );

	    return  retMsg;
	} catch ( MissingResourceException mrx )
	{
	    if ( debugEnabled )
	    {
                System.out.println(
                        "[Resource.getMessage][MissingResourceException] " +
                        "Error=" + mrx.getMessage() );
	    }
	}

	return  sMsgName;
    }

    public String
    getMessage( String sMsgName, Object[] objArg )
    {
        String      sResName = getResourceName();

        if ( debugEnabled )
        {
            System.out.println(
                    "[Resource.getMessage] " +
                    "sResName=" + sResName +
                    " Locale=" + currentLocale.toString() +
                    " sMsgName=" + sMsgName );
        }

	try
	{
	    ResourceBundle  resBundle = ResourceBundle.getBundle( sResName, currentLocale );
	    if ( resBundle == null )
	    {
		String  sMsg = "[Resource.getMessage] " +
			       "Resourse '" + sResName + " ' " +
			       "for " + currentLocale.toString() +
			       " not found.";

		if ( debugEnabled )
		    System.out.println( sMsg );
		return  sMsg;
	    }

	    // The stored text is a MessageFormat pattern: with "{0} files" and argument 3 the result
	    // is "3 files". A single quote in the pattern starts quoted text and must be doubled to
	    // print, and a malformed pattern throws IllegalArgumentException, which is not caught.
	    String  retMsg = MessageFormat.format( resBundle.getString( sMsgName ), objArg );
	    if ( debugEnabled )
	        System.out.println( "[Resource.getMessage] return " + retMsg );
	    return  retMsg;
	} catch ( MissingResourceException mrx )
	{
	    if ( debugEnabled )
	    {
                System.out.println(
                        "[Resource.getMessage][MissingResourceException] " +
                        "Error=" + mrx.getMessage() );
	    }
	}

	// As in the plain form, a missing bundle or key returns the key unformatted, without the
	// arguments.
	return sMsgName;
    }

    public String
    getMessage( String sMsgName, Object objArg )
    {
        // Wraps the single argument for {0}; a null argument becomes a one-element array and
        // prints as null.
        return  getMessage( sMsgName, new Object[]{ objArg } );
    }

    //------------------------------------------------------------------------
    //
    //  Other utilities
    //
    //------------------------------------------------------------------------
    protected static synchronized
    String
    nextId()
    {
	// Returns 0, 1, 2 and so on in call order across the whole class; after Integer.MAX_VALUE the
	// counter wraps to negative values.
	return  Integer.toString( idCounter++ );
    }

    protected static
    void
    setLocale( Locale locale )
    {
        // The locale must be non-null: the debug message would fail here, and getMessage later
        // passes it to ResourceBundle.getBundle, which rejects null.
        if ( debugEnabled )
        {
            System.out.println(
                    "[Resource.setLocale] " +
                    "Setting locale to '" + locale.toString() + "'" );
        }

	currentLocale = locale;
    }

    private
    final
    String
    getResourceName()
    {
        if ( resourceName != null )
            return  resourceName;

        // A subclass with no explicit name uses its fully qualified class name as the bundle base
        // name, so ResourceBundle.getBundle searches for that class and its locale-suffixed
        // variants.
        return  getClass().getName();
    }

    //------------------------------------------------------------------------
    //
    //  Locale lookup
    //
    //------------------------------------------------------------------------
    public static String[]
    getLocaleCodes()
    {
	// Returns the shared table itself, so writing into it changes every later lookup.
	return  localeCodes;
    }

    public static
    String
    getLocaleName( int  i )
    {
	// An index outside 0 to 31 falls back to entry 0, which is Bulgarian, not English;
	// getLocaleName(-1) and getLocaleName(32) both return Bulgarian.
	if ( localeNames.length > i &&
	     i >= 0 )
	    return  localeNames[ i ];

	return  localeNames[ 0 ];
    }

    public static
    String
    getLocaleName( String  sLocaleCode )
    {
	// The match is exact and case-sensitive: pt_BR finds Portuguese (Brazil), but pt, PT_BR or th
	// find nothing, and so does null.
	for ( int  i=0; i<localeCodes.length; ++i )
	{
	    if ( localeCodes[ i ].equals( sLocaleCode ) )
		return  localeNames[ i ];
	}

	// Unknown codes resolve to English by looking up en recursively, which ends only because en is
	// in localeCodes; without it this would recurse until the stack overflows.
	return  getLocaleName( "en" );
    }

    public static
    String
    getNativeLocaleName( int  i )
    {
	// Same out-of-range rule as getLocaleName(int), so the fallback is the native Bulgarian name.
	if ( localeNativeNames.length > i &&
	     i >= 0 )
	    return  localeNativeNames[ i ];

	return  localeNativeNames[ 0 ];
    }

    public static
    String
    getNativeLocaleName( String  sLocaleCode )
    {
	for ( int  i=0; i<localeCodes.length; ++i )
	{
	    if ( localeCodes[ i ].equals( sLocaleCode ) )
		return  localeNativeNames[ i ];
	}

	// Falls back to the native name for en, and likewise relies on en being listed.
	return  getNativeLocaleName( "en" );
    }

    public static
    void
    setLocaleByCode( String  sLocaleCode )
    {
        // Only codes in localeCodes switch the language; any other code, null included, sets
        // localeUS, and th_TH installs localeThai, not localeThaiVariant.
        for ( int  i=0; i<localeCodes.length; ++i )
        {
            if ( localeCodes[ i ].equals( sLocaleCode ) )
            {
                setLocale( localeObjects[ i ] );
                return;
            }
        }

        setLocale( localeUS );
    }
}

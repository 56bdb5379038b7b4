/*
 * Maps display strings such as "GMT-08:00 (PDT)" back to TimeZone objects, and turns Date values
 * into text. Text comes either from a caller's SimpleDateFormat pattern or from a fixed
 * year/month/day hour:minute:second layout built by hand. Lookup reads two parallel static tables,
 * timeZones and zoneDisplayNames, by a shared index: getTimeZone finds the first matching display
 * string and returns the zone at that position. The formatDate overloads fill in the default
 * locale and then the default zone before reaching the four-argument form, and getTimestamp chains
 * to getBracketedTimestamp and then formatTimestamp. All tables are built once at class load, and
 * no method here writes to them.
 */
package com.ixdaria.client;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds only static members and keeps no per-instance state, so callers use the class name
 * directly.
 */
public class DateTimeUtil
{
  /**
   * Read once during class initialisation. It is true only when the system property equals "true"
   * in any letter case. An unset property yields null, and equalsIgnoreCase(null) gives false.
   * Setting the property after the class has loaded does not change this value.
   */
  private static final boolean debugEnabled = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.util.DateUtil.debug"));

  /**
   * Has 24 rows, which line up with the 24 offset groups used below, GMT-11 first and GMT+12 last;
   * the seventh row even ends with "GMT-05:00". An abbreviation can sit in more than one row (EST
   * in rows 7 and 22, CST in rows 6 and 20, AST in rows 8 and 15). It can also repeat inside one
   * row (HST twice in row 2, AMT twice in row 8), so an abbreviation alone does not pick out a
   * single row. The final modifier fixes the array reference only, not its elements.
   */
  public static final String zoneAbbreviations[][] = { { "WST", "NUT", "SST" }, { "HADT", "HST", "TKT", "HST", "CKT", "TAHT" },
      { "AKDT", "GAMT" }, { "PST", "PDT" }, { "MST", "MDT" }, { "CST", "CDT", "EAST", "GALT" }, { "EST", "EDT", "COT", "ECT", "CDT", "PET", "ACT", "GMT-05:00" },
      { "AST", "PYT", "VET", "AMT", "GYT", "ADT", "BOT", "AMT", "CLT", "FKT" }, { "ART", "GFT", "BRT", "WGST", "PMDT", "UYT", "SRT" }, { "FNT", "GST" },
      { "EGST", "AZOST", "CVT", "EGT" }, { "GMT", "WET", "WEST", "IST", "BST", "UTC" }, { "CET", "WAT", "CEST" }, { "EEST", "CAT", "SAST", "EET", "IDT" },
      { "EAT", "AST", "ADT", "MSD" }, { "AQTST", "AZST", "GST", "GEST", "AMST", "SAMST", "SCT", "MUT", "RET" }, { "TMT", "KGST", "TJT", "PKT", "UZT", "YEKST", "IOT", "TFT", "MVT" },
      { "MAWT", "ALMST", "LKT", "BDT", "NOVST", "BTT" }, { "ICT", "JAVT", "KRAST", "CXT" }, { "HKT", "CST", "BNT", "WST", "IRKST", "MYT", "PHT", "SGT", "BORT", "ULAT" },
      { "JAYT", "KST", "JST", "YAKST", "PWT" }, { "EST", "DDUT", "VLAST", "ChST", "PGT", "TRUT" }, { "MAGST", "VUT", "SBT", "KOST", "NCT", "PONT" },
      { "NZST", "ANAST", "PETST", "FJT", "TVT", "MHT", "NRT", "GILT", "WAKT", "WFT" }};

  // Index-aligned with zoneDisplayNames
  private static final TimeZone[] timeZones = {
                                      /* GMT-11 */
                                      TimeZone.getTimeZone("Etc/GMT+11"), TimeZone.getTimeZone("MIT"), TimeZone.getTimeZone("Pacific/Apia"), TimeZone.getTimeZone("Pacific/Midway"), TimeZone.getTimeZone("Pacific/Niue"), TimeZone.getTimeZone("Pacific/Pago_Pago"), TimeZone.getTimeZone("Pacific/Samoa"), TimeZone.getTimeZone("US/Samoa"),

                                      /* GMT-10 */
                                      TimeZone.getTimeZone("America/Adak"), TimeZone.getTimeZone("America/Atka"), TimeZone.getTimeZone("Etc/GMT+10"), TimeZone.getTimeZone("HST"), TimeZone.getTimeZone("Pacific/Fakaofo"), TimeZone.getTimeZone("Pacific/Honolulu"), TimeZone.getTimeZone("Pacific/Johnston"), TimeZone.getTimeZone("Pacific/Rarotonga"),
                                      TimeZone.getTimeZone("Pacific/Tahiti"), TimeZone.getTimeZone("SystemV/HST10"), TimeZone.getTimeZone("US/Aleutian"), TimeZone.getTimeZone("US/Hawaii"),

                                      /* GMT-09 */
                                      TimeZone.getTimeZone("AST"), TimeZone.getTimeZone("America/Anchorage"), TimeZone.getTimeZone("America/Juneau"), TimeZone.getTimeZone("America/Nome"), TimeZone.getTimeZone("America/Yakutat"), TimeZone.getTimeZone("Etc/GMT+9"), TimeZone.getTimeZone("Pacific/Gambier"), TimeZone.getTimeZone("SystemV/YST9"),
                                      TimeZone.getTimeZone("SystemV/YST9YDT"), TimeZone.getTimeZone("US/Alaska"),

                                      /* GMT-08 */
                                      TimeZone.getTimeZone("America/Dawson"), TimeZone.getTimeZone("America/Ensenada"), TimeZone.getTimeZone("America/Los_Angeles"), TimeZone.getTimeZone("America/Tijuana"), TimeZone.getTimeZone("America/Vancouver"), TimeZone.getTimeZone("America/Whitehorse"), TimeZone.getTimeZone("Canada/Pacific"), TimeZone.getTimeZone("Canada/Yukon"),
                                      TimeZone.getTimeZone("Etc/GMT+8"), TimeZone.getTimeZone("Mexico/BajaNorte"), TimeZone.getTimeZone("PST"), TimeZone.getTimeZone("PST8PDT"), TimeZone.getTimeZone("Pacific/Pitcairn"), TimeZone.getTimeZone("SystemV/PST8"), TimeZone.getTimeZone("SystemV/PST8PDT"), TimeZone.getTimeZone("US/Pacific"),
                                      TimeZone.getTimeZone("US/Pacific-New"),

                                      /* GMT-07 */
                                      TimeZone.getTimeZone("America/Boise"), TimeZone.getTimeZone("America/Cambridge_Bay"), TimeZone.getTimeZone("America/Chihuahua"), TimeZone.getTimeZone("America/Dawson_Creek"), TimeZone.getTimeZone("America/Denver"), TimeZone.getTimeZone("America/Edmonton"), TimeZone.getTimeZone("America/Hermosillo"),
                                      TimeZone.getTimeZone("America/Inuvik"), TimeZone.getTimeZone("America/Mazatlan"), TimeZone.getTimeZone("America/Phoenix"), TimeZone.getTimeZone("America/Shiprock"), TimeZone.getTimeZone("America/Yellowknife"), TimeZone.getTimeZone("Canada/Mountain"), TimeZone.getTimeZone("Etc/GMT+7"), TimeZone.getTimeZone("MST"),
                                      TimeZone.getTimeZone("MST7MDT"), TimeZone.getTimeZone("Mexico/BajaSur"), TimeZone.getTimeZone("Navajo"), TimeZone.getTimeZone("PNT"), TimeZone.getTimeZone("SystemV/MST7"), TimeZone.getTimeZone("SystemV/MST7MDT"), TimeZone.getTimeZone("US/Arizona"), TimeZone.getTimeZone("US/Mountain"),

                                      /* GMT-06 */
                                      TimeZone.getTimeZone("America/Belize"), TimeZone.getTimeZone("America/Cancun"), TimeZone.getTimeZone("America/Chicago"), TimeZone.getTimeZone("America/Costa_Rica"), TimeZone.getTimeZone("America/El_Salvador"), TimeZone.getTimeZone("America/Guatemala"), TimeZone.getTimeZone("America/Managua"), TimeZone.getTimeZone("America/Menominee"),
                                      TimeZone.getTimeZone("America/Merida"), TimeZone.getTimeZone("America/Mexico_City"), TimeZone.getTimeZone("America/Monterrey"), TimeZone.getTimeZone("America/North_Dakota/Center"), TimeZone.getTimeZone("America/Rainy_River"), TimeZone.getTimeZone("America/Rankin_Inlet"), TimeZone.getTimeZone("America/Regina"), TimeZone.getTimeZone("America/Swift_Current"),
                                      TimeZone.getTimeZone("America/Tegucigalpa"), TimeZone.getTimeZone("America/Winnipeg"), TimeZone.getTimeZone("CST"), TimeZone.getTimeZone("CST6CDT"), TimeZone.getTimeZone("Canada/Central"), TimeZone.getTimeZone("Canada/East-Saskatchewan"), TimeZone.getTimeZone("Canada/Saskatchewan"), TimeZone.getTimeZone("Chile/EasterIsland"),
                                      TimeZone.getTimeZone("Etc/GMT+6"), TimeZone.getTimeZone("Mexico/General"), TimeZone.getTimeZone("Pacific/Easter"), TimeZone.getTimeZone("Pacific/Galapagos"), TimeZone.getTimeZone("SystemV/CST6"), TimeZone.getTimeZone("SystemV/CST6CDT"), TimeZone.getTimeZone("US/Central"),

                                      /* GMT-05 */
                                      TimeZone.getTimeZone("America/Bogota"), TimeZone.getTimeZone("America/Cayman"), TimeZone.getTimeZone("America/Detroit"), TimeZone.getTimeZone("America/Eirunepe"), TimeZone.getTimeZone("America/Fort_Wayne"), TimeZone.getTimeZone("America/Grand_Turk"), TimeZone.getTimeZone("America/Guayaquil"), TimeZone.getTimeZone("America/Havana"),
                                      TimeZone.getTimeZone("America/Indiana/Indianapolis"), TimeZone.getTimeZone("America/Indiana/Knox"), TimeZone.getTimeZone("America/Indiana/Marengo"), TimeZone.getTimeZone("America/Indiana/Vevay"), TimeZone.getTimeZone("America/Indianapolis"), TimeZone.getTimeZone("America/Iqaluit"), TimeZone.getTimeZone("America/Jamaica"),
                                      TimeZone.getTimeZone("America/Kentucky/Louisville"), TimeZone.getTimeZone("America/Kentucky/Monticello"), TimeZone.getTimeZone("America/Knox_IN"), TimeZone.getTimeZone("America/Lima"), TimeZone.getTimeZone("America/Louisville"), TimeZone.getTimeZone("America/Montreal"), TimeZone.getTimeZone("America/Nassau"), TimeZone.getTimeZone("America/New_York"),
                                      TimeZone.getTimeZone("America/Nipigon"), TimeZone.getTimeZone("America/Panama"), TimeZone.getTimeZone("America/Pangnirtung"), TimeZone.getTimeZone("America/Port-au-Prince"), TimeZone.getTimeZone("America/Porto_Acre"), TimeZone.getTimeZone("America/Rio_Branco"), TimeZone.getTimeZone("America/Thunder_Bay"), TimeZone.getTimeZone("Brazil/Acre"),
                                      TimeZone.getTimeZone("Canada/Eastern"), TimeZone.getTimeZone("Cuba"), TimeZone.getTimeZone("EST"), TimeZone.getTimeZone("EST5EDT"), TimeZone.getTimeZone("Etc/GMT+5"), TimeZone.getTimeZone("IET"), TimeZone.getTimeZone("Jamaica"), TimeZone.getTimeZone("SystemV/EST5"),
                                      TimeZone.getTimeZone("SystemV/EST5EDT"), TimeZone.getTimeZone("US/East-Indiana"), TimeZone.getTimeZone("US/Eastern"), TimeZone.getTimeZone("US/Indiana-Starke"), TimeZone.getTimeZone("US/Michigan"),

                                      /* GMT-04 */
                                      TimeZone.getTimeZone("America/Anguilla"), TimeZone.getTimeZone("America/Antigua"), TimeZone.getTimeZone("America/Aruba"), TimeZone.getTimeZone("America/Asuncion"), TimeZone.getTimeZone("America/Barbados"), TimeZone.getTimeZone("America/Boa_Vista"), TimeZone.getTimeZone("America/Caracas"), TimeZone.getTimeZone("America/Cuiaba"),
                                      TimeZone.getTimeZone("America/Curacao"), TimeZone.getTimeZone("America/Dominica"), TimeZone.getTimeZone("America/Glace_Bay"), TimeZone.getTimeZone("America/Goose_Bay"), TimeZone.getTimeZone("America/Grenada"), TimeZone.getTimeZone("America/Guadeloupe"), TimeZone.getTimeZone("America/Guyana"), TimeZone.getTimeZone("America/Halifax"),
                                      TimeZone.getTimeZone("America/La_Paz"), TimeZone.getTimeZone("America/Manaus"), TimeZone.getTimeZone("America/Martinique"), TimeZone.getTimeZone("America/Montserrat"), TimeZone.getTimeZone("America/Port_of_Spain"), TimeZone.getTimeZone("America/Porto_Velho"), TimeZone.getTimeZone("America/Puerto_Rico"), TimeZone.getTimeZone("America/Santiago"),
                                      TimeZone.getTimeZone("America/Santo_Domingo"), TimeZone.getTimeZone("America/St_Kitts"), TimeZone.getTimeZone("America/St_Lucia"), TimeZone.getTimeZone("America/St_Thomas"), TimeZone.getTimeZone("America/St_Vincent"), TimeZone.getTimeZone("America/Thule"), TimeZone.getTimeZone("America/Tortola"), TimeZone.getTimeZone("America/Virgin"),
                                      TimeZone.getTimeZone("Antarctica/Palmer"), TimeZone.getTimeZone("Atlantic/Bermuda"), TimeZone.getTimeZone("Atlantic/Stanley"), TimeZone.getTimeZone("Brazil/West"), TimeZone.getTimeZone("Canada/Atlantic"), TimeZone.getTimeZone("Chile/Continental"), TimeZone.getTimeZone("Etc/GMT+4"), TimeZone.getTimeZone("PRT"),
                                      TimeZone.getTimeZone("SystemV/AST4"), TimeZone.getTimeZone("SystemV/AST4ADT"),

                                      /* GMT-03 */
                                      TimeZone.getTimeZone("AGT"), TimeZone.getTimeZone("America/Araguaina"), TimeZone.getTimeZone("America/Belem"), TimeZone.getTimeZone("America/Buenos_Aires"), TimeZone.getTimeZone("America/Catamarca"), TimeZone.getTimeZone("America/Cayenne"), TimeZone.getTimeZone("America/Cordoba"), TimeZone.getTimeZone("America/Fortaleza"),
                                      TimeZone.getTimeZone("America/Godthab"), TimeZone.getTimeZone("America/Jujuy"), TimeZone.getTimeZone("America/Maceio"), TimeZone.getTimeZone("America/Mendoza"), TimeZone.getTimeZone("America/Miquelon"), TimeZone.getTimeZone("America/Montevideo"), TimeZone.getTimeZone("America/Paramaribo"), TimeZone.getTimeZone("America/Recife"),
                                      TimeZone.getTimeZone("America/Rosario"), TimeZone.getTimeZone("America/Sao_Paulo"), TimeZone.getTimeZone("Antarctica/Rothera"), TimeZone.getTimeZone("BET"), TimeZone.getTimeZone("Brazil/East"), TimeZone.getTimeZone("Etc/GMT+3"),

                                      /* GMT-02 */
                                      TimeZone.getTimeZone("America/Noronha"), TimeZone.getTimeZone("Atlantic/South_Georgia"), TimeZone.getTimeZone("Brazil/DeNoronha"), TimeZone.getTimeZone("Etc/GMT+2"),

                                      /* GMT-01 */
                                      TimeZone.getTimeZone("America/Scoresbysund"), TimeZone.getTimeZone("Atlantic/Azores"), TimeZone.getTimeZone("Atlantic/Cape_Verde"), TimeZone.getTimeZone("Etc/GMT+1"),

                                      /* GMT+00 */
                                      TimeZone.getTimeZone("Africa/Abidjan"), TimeZone.getTimeZone("Africa/Accra"), TimeZone.getTimeZone("Africa/Bamako"), TimeZone.getTimeZone("Africa/Banjul"), TimeZone.getTimeZone("Africa/Bissau"), TimeZone.getTimeZone("Africa/Casablanca"), TimeZone.getTimeZone("Africa/Conakry"), TimeZone.getTimeZone("Africa/Dakar"),
                                      TimeZone.getTimeZone("Africa/El_Aaiun"), TimeZone.getTimeZone("Africa/Freetown"), TimeZone.getTimeZone("Africa/Lome"), TimeZone.getTimeZone("Africa/Monrovia"), TimeZone.getTimeZone("Africa/Nouakchott"), TimeZone.getTimeZone("Africa/Ouagadougou"), TimeZone.getTimeZone("Africa/Sao_Tome"), TimeZone.getTimeZone("Africa/Timbuktu"),
                                      TimeZone.getTimeZone("America/Danmarkshavn"), TimeZone.getTimeZone("Atlantic/Canary"), TimeZone.getTimeZone("Atlantic/Faeroe"), TimeZone.getTimeZone("Atlantic/Madeira"), TimeZone.getTimeZone("Atlantic/Reykjavik"), TimeZone.getTimeZone("Atlantic/St_Helena"), TimeZone.getTimeZone("Eire"), TimeZone.getTimeZone("Etc/GMT"),
                                      TimeZone.getTimeZone("Etc/GMT+0"), TimeZone.getTimeZone("Etc/GMT-0"), TimeZone.getTimeZone("Etc/GMT0"), TimeZone.getTimeZone("Etc/Greenwich"), TimeZone.getTimeZone("Etc/UCT"), TimeZone.getTimeZone("Etc/UTC"), TimeZone.getTimeZone("Etc/Universal"), TimeZone.getTimeZone("Etc/Zulu"),
                                      TimeZone.getTimeZone("Europe/Belfast"), TimeZone.getTimeZone("Europe/Dublin"), TimeZone.getTimeZone("Europe/Lisbon"), TimeZone.getTimeZone("Europe/London"), TimeZone.getTimeZone("GB"), TimeZone.getTimeZone("GB-Eire"), TimeZone.getTimeZone("GMT"), TimeZone.getTimeZone("GMT0"),
                                      TimeZone.getTimeZone("Greenwich"), TimeZone.getTimeZone("Iceland"), TimeZone.getTimeZone("Portugal"), TimeZone.getTimeZone("UCT"), TimeZone.getTimeZone("UTC"), TimeZone.getTimeZone("Universal"), TimeZone.getTimeZone("WET"), TimeZone.getTimeZone("Zulu"),

                                      /* GMT+01 */
                                      TimeZone.getTimeZone("Africa/Algiers"), TimeZone.getTimeZone("Africa/Bangui"), TimeZone.getTimeZone("Africa/Brazzaville"), TimeZone.getTimeZone("Africa/Ceuta"), TimeZone.getTimeZone("Africa/Douala"), TimeZone.getTimeZone("Africa/Kinshasa"), TimeZone.getTimeZone("Africa/Lagos"), TimeZone.getTimeZone("Africa/Libreville"),
                                      TimeZone.getTimeZone("Africa/Luanda"), TimeZone.getTimeZone("Africa/Malabo"), TimeZone.getTimeZone("Africa/Ndjamena"), TimeZone.getTimeZone("Africa/Niamey"), TimeZone.getTimeZone("Africa/Porto-Novo"), TimeZone.getTimeZone("Africa/Tunis"), TimeZone.getTimeZone("Africa/Windhoek"), TimeZone.getTimeZone("Arctic/Longyearbyen"),
                                      TimeZone.getTimeZone("Atlantic/Jan_Mayen"), TimeZone.getTimeZone("CET"), TimeZone.getTimeZone("ECT"), TimeZone.getTimeZone("Etc/GMT-1"), TimeZone.getTimeZone("Europe/Amsterdam"), TimeZone.getTimeZone("Europe/Andorra"), TimeZone.getTimeZone("Europe/Belgrade"), TimeZone.getTimeZone("Europe/Berlin"),
                                      TimeZone.getTimeZone("Europe/Bratislava"), TimeZone.getTimeZone("Europe/Brussels"), TimeZone.getTimeZone("Europe/Budapest"), TimeZone.getTimeZone("Europe/Copenhagen"), TimeZone.getTimeZone("Europe/Gibraltar"), TimeZone.getTimeZone("Europe/Ljubljana"), TimeZone.getTimeZone("Europe/Luxembourg"), TimeZone.getTimeZone("Europe/Madrid"),
                                      TimeZone.getTimeZone("Europe/Malta"), TimeZone.getTimeZone("Europe/Monaco"), TimeZone.getTimeZone("Europe/Oslo"), TimeZone.getTimeZone("Europe/Paris"), TimeZone.getTimeZone("Europe/Prague"), TimeZone.getTimeZone("Europe/Rome"), TimeZone.getTimeZone("Europe/San_Marino"), TimeZone.getTimeZone("Europe/Sarajevo"),
                                      TimeZone.getTimeZone("Europe/Skopje"), TimeZone.getTimeZone("Europe/Stockholm"), TimeZone.getTimeZone("Europe/Tirane"), TimeZone.getTimeZone("Europe/Vaduz"), TimeZone.getTimeZone("Europe/Vatican"), TimeZone.getTimeZone("Europe/Vienna"), TimeZone.getTimeZone("Europe/Warsaw"), TimeZone.getTimeZone("Europe/Zagreb"),
                                      TimeZone.getTimeZone("Europe/Zurich"), TimeZone.getTimeZone("MET"), TimeZone.getTimeZone("Poland"),

                                      /* GMT+02 */
                                      TimeZone.getTimeZone("ART"), TimeZone.getTimeZone("Africa/Blantyre"), TimeZone.getTimeZone("Africa/Bujumbura"), TimeZone.getTimeZone("Africa/Cairo"), TimeZone.getTimeZone("Africa/Gaborone"), TimeZone.getTimeZone("Africa/Harare"), TimeZone.getTimeZone("Africa/Johannesburg"), TimeZone.getTimeZone("Africa/Kigali"),
                                      TimeZone.getTimeZone("Africa/Lubumbashi"), TimeZone.getTimeZone("Africa/Lusaka"), TimeZone.getTimeZone("Africa/Maputo"), TimeZone.getTimeZone("Africa/Maseru"), TimeZone.getTimeZone("Africa/Mbabane"), TimeZone.getTimeZone("Africa/Tripoli"), TimeZone.getTimeZone("Asia/Amman"), TimeZone.getTimeZone("Asia/Beirut"),
                                      TimeZone.getTimeZone("Asia/Damascus"), TimeZone.getTimeZone("Asia/Gaza"), TimeZone.getTimeZone("Asia/Istanbul"), TimeZone.getTimeZone("Asia/Jerusalem"), TimeZone.getTimeZone("Asia/Nicosia"), TimeZone.getTimeZone("Asia/Tel_Aviv"), TimeZone.getTimeZone("CAT"), TimeZone.getTimeZone("EET"),
                                      TimeZone.getTimeZone("Egypt"), TimeZone.getTimeZone("Etc/GMT-2"), TimeZone.getTimeZone("Europe/Athens"), TimeZone.getTimeZone("Europe/Bucharest"), TimeZone.getTimeZone("Europe/Chisinau"), TimeZone.getTimeZone("Europe/Helsinki"), TimeZone.getTimeZone("Europe/Istanbul"), TimeZone.getTimeZone("Europe/Kaliningrad"),
                                      TimeZone.getTimeZone("Europe/Kiev"), TimeZone.getTimeZone("Europe/Minsk"), TimeZone.getTimeZone("Europe/Nicosia"), TimeZone.getTimeZone("Europe/Riga"), TimeZone.getTimeZone("Europe/Simferopol"), TimeZone.getTimeZone("Europe/Sofia"), TimeZone.getTimeZone("Europe/Tallinn"), TimeZone.getTimeZone("Europe/Tiraspol"),
                                      TimeZone.getTimeZone("Europe/Uzhgorod"), TimeZone.getTimeZone("Europe/Vilnius"), TimeZone.getTimeZone("Europe/Zaporozhye"), TimeZone.getTimeZone("Israel"), TimeZone.getTimeZone("Libya"), TimeZone.getTimeZone("Turkey"),

                                      /* GMT+03 */
                                      TimeZone.getTimeZone("Africa/Addis_Ababa"), TimeZone.getTimeZone("Africa/Asmera"), TimeZone.getTimeZone("Africa/Dar_es_Salaam"), TimeZone.getTimeZone("Africa/Djibouti"), TimeZone.getTimeZone("Africa/Kampala"), TimeZone.getTimeZone("Africa/Khartoum"), TimeZone.getTimeZone("Africa/Mogadishu"),
                                      TimeZone.getTimeZone("Africa/Nairobi"), TimeZone.getTimeZone("Antarctica/Syowa"), TimeZone.getTimeZone("Asia/Aden"), TimeZone.getTimeZone("Asia/Baghdad"), TimeZone.getTimeZone("Asia/Bahrain"), TimeZone.getTimeZone("Asia/Kuwait"), TimeZone.getTimeZone("Asia/Qatar"), TimeZone.getTimeZone("Asia/Riyadh"),
                                      TimeZone.getTimeZone("EAT"), TimeZone.getTimeZone("Etc/GMT-3"), TimeZone.getTimeZone("Europe/Moscow"), TimeZone.getTimeZone("Indian/Antananarivo"), TimeZone.getTimeZone("Indian/Comoro"), TimeZone.getTimeZone("Indian/Mayotte"), TimeZone.getTimeZone("W-SU"),

                                      /* GMT+04 */
                                      TimeZone.getTimeZone("Asia/Aqtau"), TimeZone.getTimeZone("Asia/Baku"), TimeZone.getTimeZone("Asia/Dubai"), TimeZone.getTimeZone("Asia/Muscat"), TimeZone.getTimeZone("Asia/Oral"), TimeZone.getTimeZone("Asia/Tbilisi"), TimeZone.getTimeZone("Asia/Yerevan"), TimeZone.getTimeZone("Etc/GMT-4"),
                                      TimeZone.getTimeZone("Europe/Samara"), TimeZone.getTimeZone("Indian/Mahe"), TimeZone.getTimeZone("Indian/Mauritius"), TimeZone.getTimeZone("Indian/Reunion"), TimeZone.getTimeZone("NET"),

                                      /* GMT+05 */
                                      TimeZone.getTimeZone("Asia/Aqtobe"), TimeZone.getTimeZone("Asia/Ashgabat"), TimeZone.getTimeZone("Asia/Ashkhabad"), TimeZone.getTimeZone("Asia/Bishkek"), TimeZone.getTimeZone("Asia/Dushanbe"), TimeZone.getTimeZone("Asia/Karachi"), TimeZone.getTimeZone("Asia/Samarkand"), TimeZone.getTimeZone("Asia/Tashkent"),
                                      TimeZone.getTimeZone("Asia/Yekaterinburg"), TimeZone.getTimeZone("Etc/GMT-5"), TimeZone.getTimeZone("Indian/Kerguelen"), TimeZone.getTimeZone("Indian/Maldives"), TimeZone.getTimeZone("PLT"),

                                      /* GMT+06 */
                                      TimeZone.getTimeZone("Antarctica/Mawson"), TimeZone.getTimeZone("Antarctica/Vostok"), TimeZone.getTimeZone("Asia/Almaty"), TimeZone.getTimeZone("Asia/Colombo"), TimeZone.getTimeZone("Asia/Dacca"), TimeZone.getTimeZone("Asia/Dhaka"), TimeZone.getTimeZone("Asia/Novosibirsk"), TimeZone.getTimeZone("Asia/Omsk"),
                                      TimeZone.getTimeZone("Asia/Qyzylorda"), TimeZone.getTimeZone("Asia/Thimbu"), TimeZone.getTimeZone("Asia/Thimphu"), TimeZone.getTimeZone("BST"), TimeZone.getTimeZone("Etc/GMT-6"), TimeZone.getTimeZone("Indian/Chagos"),

                                      /* GMT+07 */
                                      TimeZone.getTimeZone("Antarctica/Davis"), TimeZone.getTimeZone("Asia/Bangkok"), TimeZone.getTimeZone("Asia/Hovd"), TimeZone.getTimeZone("Asia/Jakarta"), TimeZone.getTimeZone("Asia/Krasnoyarsk"), TimeZone.getTimeZone("Asia/Phnom_Penh"), TimeZone.getTimeZone("Asia/Pontianak"), TimeZone.getTimeZone("Asia/Saigon"),
                                      TimeZone.getTimeZone("Asia/Vientiane"), TimeZone.getTimeZone("Etc/GMT-7"), TimeZone.getTimeZone("Indian/Christmas"), TimeZone.getTimeZone("VST"),

                                      /* GMT+08 */
                                      TimeZone.getTimeZone("Antarctica/Casey"), TimeZone.getTimeZone("Asia/Brunei"), TimeZone.getTimeZone("Asia/Chongqing"), TimeZone.getTimeZone("Asia/Chungking"), TimeZone.getTimeZone("Asia/Harbin"), TimeZone.getTimeZone("Asia/Hong_Kong"), TimeZone.getTimeZone("Asia/Irkutsk"), TimeZone.getTimeZone("Asia/Kashgar"),
                                      TimeZone.getTimeZone("Asia/Kuala_Lumpur"), TimeZone.getTimeZone("Asia/Kuching"), TimeZone.getTimeZone("Asia/Macao"), TimeZone.getTimeZone("Asia/Macau"), TimeZone.getTimeZone("Asia/Makassar"), TimeZone.getTimeZone("Asia/Manila"), TimeZone.getTimeZone("Asia/Shanghai"), TimeZone.getTimeZone("Asia/Singapore"),
                                      TimeZone.getTimeZone("Asia/Taipei"), TimeZone.getTimeZone("Asia/Ujung_Pandang"), TimeZone.getTimeZone("Asia/Ulaanbaatar"), TimeZone.getTimeZone("Asia/Ulan_Bator"), TimeZone.getTimeZone("Asia/Urumqi"), TimeZone.getTimeZone("Australia/Perth"), TimeZone.getTimeZone("Australia/West"), TimeZone.getTimeZone("CTT"),
                                      TimeZone.getTimeZone("Etc/GMT-8"), TimeZone.getTimeZone("Hongkong"), TimeZone.getTimeZone("PRC"), TimeZone.getTimeZone("Singapore"),

                                      /* GMT+09 */
                                      TimeZone.getTimeZone("Asia/Choibalsan"), TimeZone.getTimeZone("Asia/Dili"), TimeZone.getTimeZone("Asia/Jayapura"), TimeZone.getTimeZone("Asia/Pyongyang"), TimeZone.getTimeZone("Asia/Seoul"), TimeZone.getTimeZone("Asia/Tokyo"), TimeZone.getTimeZone("Asia/Yakutsk"), TimeZone.getTimeZone("Etc/GMT-9"),
                                      TimeZone.getTimeZone("JST"), TimeZone.getTimeZone("Japan"), TimeZone.getTimeZone("Pacific/Palau"), TimeZone.getTimeZone("ROK"),

                                      /* GMT+10 */
                                      TimeZone.getTimeZone("AET"), TimeZone.getTimeZone("Antarctica/DumontDUrville"), TimeZone.getTimeZone("Asia/Sakhalin"), TimeZone.getTimeZone("Asia/Vladivostok"), TimeZone.getTimeZone("Australia/ACT"), TimeZone.getTimeZone("Australia/Brisbane"), TimeZone.getTimeZone("Australia/Canberra"), TimeZone.getTimeZone("Australia/Hobart"),
                                      TimeZone.getTimeZone("Australia/Lindeman"), TimeZone.getTimeZone("Australia/Melbourne"), TimeZone.getTimeZone("Australia/NSW"), TimeZone.getTimeZone("Australia/Queensland"), TimeZone.getTimeZone("Australia/Sydney"), TimeZone.getTimeZone("Australia/Tasmania"), TimeZone.getTimeZone("Australia/Victoria"), TimeZone.getTimeZone("Etc/GMT-10"),
                                      TimeZone.getTimeZone("Pacific/Guam"), TimeZone.getTimeZone("Pacific/Port_Moresby"), TimeZone.getTimeZone("Pacific/Saipan"), TimeZone.getTimeZone("Pacific/Truk"), TimeZone.getTimeZone("Pacific/Yap"),

                                      /* GMT+11 */
                                      TimeZone.getTimeZone("Asia/Magadan"), TimeZone.getTimeZone("Etc/GMT-11"), TimeZone.getTimeZone("Pacific/Efate"), TimeZone.getTimeZone("Pacific/Guadalcanal"), TimeZone.getTimeZone("Pacific/Kosrae"), TimeZone.getTimeZone("Pacific/Noumea"), TimeZone.getTimeZone("Pacific/Ponape"), TimeZone.getTimeZone("SST"),

                                      /* GMT+12 */
                                      TimeZone.getTimeZone("Antarctica/McMurdo"), TimeZone.getTimeZone("Antarctica/South_Pole"), TimeZone.getTimeZone("Asia/Anadyr"), TimeZone.getTimeZone("Asia/Kamchatka"), TimeZone.getTimeZone("Etc/GMT-12"), TimeZone.getTimeZone("Kwajalein"), TimeZone.getTimeZone("NST"), TimeZone.getTimeZone("NZ"),
                                      TimeZone.getTimeZone("Pacific/Auckland"), TimeZone.getTimeZone("Pacific/Fiji"), TimeZone.getTimeZone("Pacific/Funafuti"), TimeZone.getTimeZone("Pacific/Kwajalein"), TimeZone.getTimeZone("Pacific/Majuro"), TimeZone.getTimeZone("Pacific/Nauru"), TimeZone.getTimeZone("Pacific/Tarawa"), TimeZone.getTimeZone("Pacific/Wake"),
                                      TimeZone.getTimeZone("Pacific/Wallis") };

  /**
   * Each entry has the form "GMT±hh:mm (label)", where the label is an abbreviation or the offset
   * repeated. Entry i is paired with timeZones[i] by position alone. Inserting or removing an
   * element in either array shifts every later pairing, so both arrays must be edited at the same
   * position together. Strings repeat freely, so many positions share one display name.
   */
  private static final String zoneDisplayNames[] = {
    /* GMT-11 */
    "GMT-11:00 (GMT-11:00)", "GMT-11:00 (WST)", "GMT-11:00 (WST)", "GMT-11:00 (SST)", "GMT-11:00 (NUT)", "GMT-11:00 (SST)", "GMT-11:00 (SST)", "GMT-11:00 (SST)",

    /* GMT-10 */
    "GMT-10:00 (HADT)", "GMT-10:00 (HADT)", "GMT-10:00 (GMT-10:00)", "GMT-10:00 (HST)", "GMT-10:00 (TKT)", "GMT-10:00 (HST)", "GMT-10:00 (HST)", "GMT-10:00 (CKT)", "GMT-10:00 (TAHT)", "GMT-10:00 (HST)", "GMT-10:00 (HADT)", "GMT-10:00 (HST)",

    /* GMT-09 */
    "GMT-09:00 (AKDT)", "GMT-09:00 (AKDT)", "GMT-09:00 (AKDT)", "GMT-09:00 (AKDT)", "GMT-09:00 (AKDT)", "GMT-09:00 (GMT-09:00)", "GMT-09:00 (GAMT)", "GMT-09:00 (GAMT)", "GMT-09:00 (AKDT)", "GMT-09:00 (AKDT)",

    /* GMT-08 */
    "GMT-08:00 (PDT)", "GMT-08:00 (PDT)", "GMT-08:00 (PDT)", "GMT-08:00 (PDT)", "GMT-08:00 (PDT)", "GMT-08:00 (PDT)", "GMT-08:00 (PDT)", "GMT-08:00 (PDT)", "GMT-08:00 (GMT-08:00)", "GMT-08:00 (PDT)", "GMT-08:00 (PDT)", "GMT-08:00 (PDT)", "GMT-08:00 (PST)", "GMT-08:00 (PST)", "GMT-08:00 (PDT)", "GMT-08:00 (PDT)", "GMT-08:00 (PDT)",

    /* GMT-07 */
    "GMT-07:00 (MDT)", "GMT-07:00 (MDT)", "GMT-07:00 (MDT)", "GMT-07:00 (MST)", "GMT-07:00 (MDT)", "GMT-07:00 (MDT)", "GMT-07:00 (MST)", "GMT-07:00 (MDT)", "GMT-07:00 (MDT)", "GMT-07:00 (MST)", "GMT-07:00 (MDT)", "GMT-07:00 (MDT)", "GMT-07:00 (MDT)", "GMT-07:00 (GMT-07:00)",
    "GMT-07:00 (MDT)", "GMT-07:00 (MDT)", "GMT-07:00 (MDT)", "GMT-07:00 (MDT)", "GMT-07:00 (MST)", "GMT-07:00 (MST)", "GMT-07:00 (MDT)", "GMT-07:00 (MST)", "GMT-07:00 (MDT)",

    /* GMT-06 */
    "GMT-06:00 (CST)", "GMT-06:00 (CDT)", "GMT-06:00 (CDT)", "GMT-06:00 (CST)", "GMT-06:00 (CST)", "GMT-06:00 (CST)", "GMT-06:00 (CST)", "GMT-06:00 (CDT)", "GMT-06:00 (CDT)", "GMT-06:00 (CDT)", "GMT-06:00 (CDT)", "GMT-06:00 (CDT)", "GMT-06:00 (CDT)", "GMT-06:00 (EDT)", "GMT-06:00 (CST)", "GMT-06:00 (CST)",
    "GMT-06:00 (CST)", "GMT-06:00 (CDT)", "GMT-06:00 (CDT)", "GMT-06:00 (CDT)", "GMT-06:00 (CDT)", "GMT-06:00 (CST)", "GMT-06:00 (CST)", "GMT-06:00 (EAST)", "GMT-06:00 (GMT-06:00)", "GMT-06:00 (CDT)", "GMT-06:00 (EAST)", "GMT-06:00 (GALT)", "GMT-06:00 (CST)", "GMT-06:00 (CDT)", "GMT-06:00 (CDT)",

    /* GMT-05 */
    "GMT-05:00 (COT)", "GMT-05:00 (EST)", "GMT-05:00 (EDT)", "GMT-05:00 (ACT)", "GMT-05:00 (EST)", "GMT-05:00 (EDT)", "GMT-05:00 (ECT)", "GMT-05:00 (CDT)", "GMT-05:00 (EST)", "GMT-05:00 (EST)", "GMT-05:00 (EST)", "GMT-05:00 (EST)", "GMT-05:00 (EST)", "GMT-05:00 (EDT)", "GMT-05:00 (EST)", "GMT-05:00 (EDT)",
    "GMT-05:00 (EDT)", "GMT-05:00 (EST)", "GMT-05:00 (PET)", "GMT-05:00 (EDT)", "GMT-05:00 (EDT)", "GMT-05:00 (EDT)", "GMT-05:00 (EDT)", "GMT-05:00 (EDT)", "GMT-05:00 (EST)", "GMT-05:00 (EDT)", "GMT-05:00 (EST)", "GMT-05:00 (ACT)", "GMT-05:00 (ACT)", "GMT-05:00 (EDT)", "GMT-05:00 (ACT)", "GMT-05:00 (EDT)",
    "GMT-05:00 (CDT)", "GMT-05:00 (EDT)", "GMT-05:00 (EDT)", "GMT-05:00 (GMT-05:00)", "GMT-05:00 (EST)", "GMT-05:00 (EST)", "GMT-05:00 (EST)", "GMT-05:00 (EDT)", "GMT-05:00 (EST)", "GMT-05:00 (EDT)", "GMT-05:00 (EST)", "GMT-05:00 (EDT)",

    /* GMT-04 */
    "GMT-04:00 (AST)", "GMT-04:00 (AST)", "GMT-04:00 (AST)", "GMT-04:00 (PYT)", "GMT-04:00 (AST)", "GMT-04:00 (AMT)", "GMT-04:00 (VET)", "GMT-04:00 (AMT)", "GMT-04:00 (AST)", "GMT-04:00 (AST)", "GMT-04:00 (ADT)", "GMT-04:00 (ADT)", "GMT-04:00 (AST)", "GMT-04:00 (AST)", "GMT-04:00 (GYT)", "GMT-04:00 (ADT)",
    "GMT-04:00 (BOT)", "GMT-04:00 (AMT)", "GMT-04:00 (AST)", "GMT-04:00 (AST)", "GMT-04:00 (AST)", "GMT-04:00 (AMT)", "GMT-04:00 (AST)", "GMT-04:00 (CLT)", "GMT-04:00 (AST)", "GMT-04:00 (AST)", "GMT-04:00 (AST)", "GMT-04:00 (AST)", "GMT-04:00 (AST)", "GMT-04:00 (ADT)", "GMT-04:00 (AST)", "GMT-04:00 (AST)",
    "GMT-04:00 (CLT)", "GMT-04:00 (ADT)", "GMT-04:00 ()", "GMT-04:00 (AMT)", "GMT-04:00 (ADT)", "GMT-04:00 (CLT)", "GMT-04:00 (GMT-04:00)", "GMT-04:00 (AST)", "GMT-04:00 (AST)", "GMT-04:00 (ADT)",

    /* GMT-03 */
    "GMT-03:00 (ART)", "GMT-03:00 (BRT)", "GMT-03:00 (BRT)", "GMT-03:00 (ART)", "GMT-03:00 (ART)", "GMT-03:00 (GFT)", "GMT-03:00 (ART)", "GMT-03:00 (BRT)", "GMT-03:00 (WGST)", "GMT-03:00 (ART)", "GMT-03:00 (BRT)", "GMT-03:00 (ART)", "GMT-03:00 (PMDT)", "GMT-03:00 (UYT)",
    "GMT-03:00 (SRT)", "GMT-03:00 (BRT)", "GMT-03:00 (ART)", "GMT-03:00 (BRT)", "GMT-03:00 (ROTT)", "GMT-03:00 (BRT)", "GMT-03:00 (BRT)", "GMT-03:00 (GMT-03:00)",

    /* GMT-02 */
    "GMT-02:00 (FNT)", "GMT-02:00 (GST)", "GMT-02:00 (FNT)", "GMT-02:00 (GMT-02:00)",

    /* GMT-01 */
    "GMT-01:00 (EGST)", "GMT-01:00 (AZOST)", "GMT-01:00 (CVT)", "GMT-01:00 (GMT-01:00)",

    /* GMT+00 */
    "GMT+00:00 (GMT)", "GMT+00:00 (GMT)", "GMT+00:00 (GMT)", "GMT+00:00 (GMT)", "GMT+00:00 (GMT)", "GMT+00:00 (WET)", "GMT+00:00 (GMT)", "GMT+00:00 (GMT)", "GMT+00:00 (WET)", "GMT+00:00 (GMT)", "GMT+00:00 (GMT)", "GMT+00:00 (GMT)", "GMT+00:00 (GMT)", "GMT+00:00 (GMT)", "GMT+00:00 (GMT)",
    "GMT+00:00 (GMT)", "GMT+00:00 (GMT)", "GMT+00:00 (WEST)", "GMT+00:00 (WEST)", "GMT+00:00 (WEST)", "GMT+00:00 (GMT)", "GMT+00:00 (GMT)", "GMT+00:00 (IST)", "GMT+00:00 (GMT+00:00)", "GMT+00:00 (GMT+00:00)", "GMT+00:00 (GMT+00:00)", "GMT+00:00 (GMT+00:00)", "GMT+00:00 (GMT)", "GMT+00:00 (UTC)",
    "GMT+00:00 (UTC)", "GMT+00:00 (UTC)", "GMT+00:00 (UTC)", "GMT+00:00 (BST)", "GMT+00:00 (IST)", "GMT+00:00 (WEST)", "GMT+00:00 (BST)", "GMT+00:00 (BST)", "GMT+00:00 (BST)", "GMT+00:00 (GMT)", "GMT+00:00 (GMT+00:00)", "GMT+00:00 (GMT)", "GMT+00:00 (GMT)", "GMT+00:00 (WEST)", "GMT+00:00 (UTC)",
    "GMT+00:00 (UTC)", "GMT+00:00 (UTC)", "GMT+00:00 (WEST)", "GMT+00:00 (UTC)",

    /* GMT+01 */
    "GMT+01:00 (CET)", "GMT+01:00 (WAT)", "GMT+01:00 (WAT)", "GMT+01:00 (CEST)", "GMT+01:00 (WAT)", "GMT+01:00 (WAT)", "GMT+01:00 (WAT)", "GMT+01:00 (WAT)", "GMT+01:00 (WAT)", "GMT+01:00 (WAT)", "GMT+01:00 (WAT)", "GMT+01:00 (WAT)", "GMT+01:00 (WAT)", "GMT+01:00 (CET)", "GMT+01:00 (WAT)", "GMT+01:00 (CEST)",
    "GMT+01:00 (EGST)", "GMT+01:00 (CEST)", "GMT+01:00 (CEST)", "GMT+01:00 (GMT+01:00)", "GMT+01:00 (CEST)", "GMT+01:00 (CEST)", "GMT+01:00 (CEST)", "GMT+01:00 (CEST)", "GMT+01:00 (CEST)", "GMT+01:00 (CEST)", "GMT+01:00 (CEST)", "GMT+01:00 (CEST)", "GMT+01:00 (CEST)", "GMT+01:00 (CEST)", "GMT+01:00 (CEST)", "GMT+01:00 (CEST)",
    "GMT+01:00 (CEST)", "GMT+01:00 (CEST)", "GMT+01:00 (CEST)", "GMT+01:00 (CEST)", "GMT+01:00 (CEST)", "GMT+01:00 (CEST)", "GMT+01:00 (CEST)", "GMT+01:00 (CEST)", "GMT+01:00 (CEST)", "GMT+01:00 (CEST)", "GMT+01:00 (CEST)", "GMT+01:00 (CEST)", "GMT+01:00 (CEST)", "GMT+01:00 (CEST)", "GMT+01:00 (CEST)", "GMT+01:00 (CEST)",
    "GMT+01:00 (CEST)", "GMT+01:00 (MEST)", "GMT+01:00 (CEST)",

    /* GMT+02 */
    "GMT+02:00 (EET)", "GMT+02:00 (CAT)", "GMT+02:00 (CAT)", "GMT+02:00 (EET)", "GMT+02:00 (CAT)", "GMT+02:00 (CAT)", "GMT+02:00 (SAST)", "GMT+02:00 (CAT)", "GMT+02:00 (CAT)", "GMT+02:00 (CAT)", "GMT+02:00 (CAT)", "GMT+02:00 (SAST)", "GMT+02:00 (SAST)", "GMT+02:00 (EET)", "GMT+02:00 (EEST)", "GMT+02:00 (EEST)",
    "GMT+02:00 (EEST)", "GMT+02:00 (EET)", "GMT+02:00 (EEST)", "GMT+02:00 (IDT)", "GMT+02:00 (EEST)", "GMT+02:00 (IDT)", "GMT+02:00 (CAT)", "GMT+02:00 (EEST)", "GMT+02:00 (EET)", "GMT+02:00 (GMT+02:00)", "GMT+02:00 (EEST)", "GMT+02:00 (EEST)", "GMT+02:00 (EEST)", "GMT+02:00 (EEST)", "GMT+02:00 (EEST)", "GMT+02:00 (EEST)",
    "GMT+02:00 (EEST)", "GMT+02:00 (EEST)", "GMT+02:00 (EEST)", "GMT+02:00 (EEST)", "GMT+02:00 (EEST)", "GMT+02:00 (EEST)", "GMT+02:00 (EEST)", "GMT+02:00 (EEST)", "GMT+02:00 (EEST)", "GMT+02:00 (EEST)", "GMT+02:00 (EEST)", "GMT+02:00 (IDT)", "GMT+02:00 (EET)", "GMT+02:00 (EEST)",

    /* GMT+03 */
    "GMT+03:00 (EAT)", "GMT+03:00 (EAT)", "GMT+03:00 (EAT)", "GMT+03:00 (EAT)", "GMT+03:00 (EAT)", "GMT+03:00 (EAT)", "GMT+03:00 (EAT)", "GMT+03:00 (EAT)", "GMT+03:00 (SYOT)", "GMT+03:00 (AST)", "GMT+03:00 (ADT)", "GMT+03:00 (AST)", "GMT+03:00 (AST)", "GMT+03:00 (AST)", "GMT+03:00 (AST)", "GMT+03:00 (EAT)",
    "GMT+03:00 (GMT+03:00)", "GMT+03:00 (MSD)", "GMT+03:00 (EAT)", "GMT+03:00 (EAT)", "GMT+03:00 (EAT)", "GMT+03:00 (MSD)",

    /* GMT+04 */
    "GMT+04:00 (AQTST)", "GMT+04:00 (AZST)", "GMT+04:00 (GST)", "GMT+04:00 (GST)", "GMT+04:00 (ORAST)", "GMT+04:00 (GEST)", "GMT+04:00 (AMST)", "GMT+04:00 (GMT+04:00)", "GMT+04:00 (SAMST)", "GMT+04:00 (SCT)", "GMT+04:00 (MUT)", "GMT+04:00 (RET)", "GMT+04:00 (AMST)",

    /* GMT+05 */
    "GMT+05:00 (AQTST)", "GMT+05:00 (TMT)", "GMT+05:00 (TMT)", "GMT+05:00 (KGST)", "GMT+05:00 (TJT)", "GMT+05:00 (PKT)", "GMT+05:00 (TMT)", "GMT+05:00 (UZT)", "GMT+05:00 (YEKST)", "GMT+05:00 (GMT+05:00)", "GMT+05:00 (TFT)", "GMT+05:00 (MVT)", "GMT+05:00 (PKT)",

    /* GMT+06 */
    "GMT+06:00 (MAWT)", "GMT+06:00 (VOST)", "GMT+06:00 (ALMST)", "GMT+06:00 (LKT)", "GMT+06:00 (BDT)", "GMT+06:00 (BDT)", "GMT+06:00 (NOVST)", "GMT+06:00 (OMSST)", "GMT+06:00 (QYZST)", "GMT+06:00 (BTT)", "GMT+06:00 (BTT)", "GMT+06:00 (BDT)", "GMT+06:00 (GMT+06:00)", "GMT+06:00 (IOT)",

    /* GMT+07 */
    "GMT+07:00 (DAVT)", "GMT+07:00 (ICT)", "GMT+07:00 (HOVT)", "GMT+07:00 (WIT)", "GMT+07:00 (KRAST)", "GMT+07:00 (ICT)", "GMT+07:00 (WIT)", "GMT+07:00 (ICT)", "GMT+07:00 (ICT)", "GMT+07:00 (GMT+07:00)", "GMT+07:00 (CXT)", "GMT+07:00 (ICT)",

    /* GMT+08 */
    "GMT+08:00 (WST)", "GMT+08:00 (BNT)", "GMT+08:00 (CST)", "GMT+08:00 (CST)", "GMT+08:00 (CST)", "GMT+08:00 (HKT)", "GMT+08:00 (IRKST)", "GMT+08:00 (CST)", "GMT+08:00 (MYT)", "GMT+08:00 (MYT)", "GMT+08:00 (CST)", "GMT+08:00 (CST)", "GMT+08:00 (CIT)", "GMT+08:00 (PHT)", "GMT+08:00 (CST)", "GMT+08:00 (SGT)",
    "GMT+08:00 (CST)", "GMT+08:00 (CIT)", "GMT+08:00 (ULAT)", "GMT+08:00 (ULAT)", "GMT+08:00 (CST)", "GMT+08:00 (WST)", "GMT+08:00 (WST)", "GMT+08:00 (CST)", "GMT+08:00 (GMT+08:00)", "GMT+08:00 (HKT)", "GMT+08:00 (CST)", "GMT+08:00 (SGT)",

    /* GMT+09 */
    "GMT+09:00 (CHOT)", "GMT+09:00 (TPT)", "GMT+09:00 (EIT)", "GMT+09:00 (KST)", "GMT+09:00 (KST)", "GMT+09:00 (JST)", "GMT+09:00 (YAKST)", "GMT+09:00 (GMT+09:00)", "GMT+09:00 (JST)", "GMT+09:00 (JST)", "GMT+09:00 (PWT)", "GMT+09:00 (KST)",

    /* GMT+10 */
    "GMT+10:00 (EST)", "GMT+10:00 (DDUT)", "GMT+10:00 (SAKST)", "GMT+10:00 (VLAST)", "GMT+10:00 (EST)", "GMT+10:00 (EST)", "GMT+10:00 (EST)", "GMT+10:00 (EST)", "GMT+10:00 (EST)", "GMT+10:00 (EST)", "GMT+10:00 (EST)", "GMT+10:00 (EST)", "GMT+10:00 (EST)", "GMT+10:00 (EST)", "GMT+10:00 (EST)", "GMT+10:00 (GMT+10:00)",
    "GMT+10:00 (ChST)", "GMT+10:00 (PGT)", "GMT+10:00 (ChST)", "GMT+10:00 (TRUT)", "GMT+10:00 (YAPT)",

    /* GMT+11 */
    "GMT+11:00 (MAGST)", "GMT+11:00 (GMT+11:00)", "GMT+11:00 (VUT)", "GMT+11:00 (SBT)", "GMT+11:00 (KOST)", "GMT+11:00 (NCT)", "GMT+11:00 (PONT)", "GMT+11:00 (SBT)",

    /* GMT+12 */
    "GMT+12:00 (NZST)", "GMT+12:00 (NZST)", "GMT+12:00 (ANAST)", "GMT+12:00 (PETST)", "GMT+12:00 (GMT+12:00)", "GMT+12:00 (MHT)", "GMT+12:00 (NZST)", "GMT+12:00 (NZST)", "GMT+12:00 (NZST)", "GMT+12:00 (FJT)", "GMT+12:00 (TVT)", "GMT+12:00 (MHT)", "GMT+12:00 (MHT)", "GMT+12:00 (NRT)", "GMT+12:00 (GILT)", "GMT+12:00 (WAKT)", "GMT+12:00 (WFT)" };

  // Falls back to the default time zone when the display name is not listed
  public static TimeZone getTimeZone(String displayName)
  {
    // Scans in array order, and the first equal entry wins. For example, "GMT-11:00 (WST)" sits at
    // positions 1 and 2, paired with MIT and Pacific/Apia. The scan stops at position 1 and
    // returns the MIT zone, so a later entry with a duplicate string is never returned.
    for (int i = 0; i < zoneDisplayNames.length; i++)
    {
      // Matching is exact and case-sensitive: "gmt-11:00 (WST)", or a string with extra spaces,
      // matches nothing and falls through to the default zone. A null displayName throws
      // NullPointerException on the first pass, because equals is called on the argument rather
      // than on the table entry.
      if (displayName.equals(zoneDisplayNames[i]))
      {
        // Returns the instance stored in the table, resolved once at class load, not a fresh copy.
        // TimeZone is mutable, so a caller's setRawOffset or setID on it changes what every later
        // lookup of that entry returns. TimeZone.getTimeZone gives a GMT zone for an ID the
        // runtime does not recognise, so such a table entry yields GMT here.
        return timeZones[i];
      }
    }

    // Reached for any string not in the table. TimeZone.getDefault reflects the JVM's current
    // default, so this result follows any TimeZone.setDefault made elsewhere. The return value
    // alone cannot show whether a table entry matched or this fallback was used.
    return TimeZone.getDefault();
  }

  /**
   * Formats in the JVM's default locale and default time zone, both read at call time, by
   * delegating through the three-argument overload.
   */
  public static final String formatDate(Date date, String pattern)
  {
    // Locale.getDefault() is read on every call, so a later Locale.setDefault changes the output
    // of later calls.
    return formatDate(date, pattern, Locale.getDefault());
  }

  /**
   * Lets the caller choose the locale, which decides month and weekday names and AM/PM markers
   * produced by the pattern; the zone stays the JVM default.
   */
  public static final String formatDate(Date date, String pattern, Locale locale)
  {
    // TimeZone.getDefault() is likewise read per call, so the zone follows any later
    // TimeZone.setDefault.
    return formatDate(date, pattern, locale, TimeZone.getDefault());
  }

  /**
   * Every other formatDate overload ends here. A null date returns before any formatter is built,
   * so pattern, locale and tz go unchecked in that case. Otherwise a null pattern or a malformed
   * one surfaces as an exception from applyPattern.
   */
  public static final String formatDate(Date date, String pattern, Locale locale, TimeZone tz)
  {
    // Null is the only input turned into an empty string; every non-null date goes through the
    // formatter.
    if (date == null)
      return "";

    // The SHORT/SHORT style only serves to obtain a formatter bound to the locale's date-format
    // symbols; applyPattern on the next line replaces its layout. The cast relies on the returned
    // DateFormat being a SimpleDateFormat, because applyPattern exists only on that class.
    SimpleDateFormat dateFormatter = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale);
    // Replaces the style's pattern entirely, so the layout comes only from the caller's pattern.
    // Letters such as MMM or EEE still take their names from the locale's symbols. For example,
    // "HH:mm" yields two-digit hours and minutes in any locale.
    dateFormatter.applyPattern(pattern);
    // Sets the zone on the formatter's current calendar, so the instant is rendered in tz. An
    // instant at 00:00 UTC formatted with "HH:mm" and tz GMT-05:00 gives "19:00".
    dateFormatter.setTimeZone(tz);
    // Swaps in a fresh GregorianCalendar that already carries tz, so the zone from the previous
    // line is kept. Together the two steps make the output Gregorian and in tz, even when the
    // locale's formatter came with a different calendar system. GregorianCalendar(TimeZone) takes
    // week rules such as the first day of the week from the default locale, not from the locale
    // argument, which matters for week-based letters like w.
    dateFormatter.setCalendar(new GregorianCalendar(tz));

    // A new formatter is built on every call, so no SimpleDateFormat, which is not thread-safe, is
    // shared between threads; each call pays for one formatter construction.
    return dateFormatter.format(date);
  }

  /**
   * Gives the current time in the default locale and default zone, 24-hour, wrapped in square
   * brackets. A moment at 7:05:09 in the evening reads "19:05:09" in the time part.
   */
  public static final String getTimestamp()
  {
    // The locale is read at call time, the same way as in the short formatDate overloads.
    return getTimestamp(Locale.getDefault());
  }

  /**
   * Always asks for the 24-hour layout; only getBracketedTimestamp exposes the 12-hour choice.
   */
  public static final String getTimestamp(Locale locale)
  {
    // Passing true selects the HOUR_OF_DAY branch of formatTimestamp, so no AM/PM suffix appears.
    return getBracketedTimestamp(locale, true);
  }

  /**
   * Stamps the moment of the call in the JVM default time zone, because formatTimestamp builds its
   * Calendar with no zone argument. The result has the shape "[year/MM/dd HH:mm:ss]" in 24-hour
   * mode, or "[year/MM/dd hh:mm:ss AM]" or "... PM]" otherwise.
   */
  public static final String getBracketedTimestamp(Locale locale, boolean b24Hour)
  {
    StringBuffer buff = new StringBuffer();
    buff.append("[");
    // new Date() is never null, so the NullPointerException case of formatTimestamp cannot arise
    // through this path.
    buff.append(DateTimeUtil.formatTimestamp(locale, new Date(), b24Hour));
    buff.append("]");
    // The brackets are always present, even though the text between them depends on locale and
    // zone.
    return buff.toString();
  }

  /**
   * Builds the text by hand rather than through SimpleDateFormat. Every field except the year gets
   * a "0" prefix when below 10, so it always shows two digits. The year is printed as is, so a
   * year below 1000 has fewer than four digits. A null date throws NullPointerException from
   * calendar.setTime, unlike formatDate, which returns an empty string.
   */
  public static final String formatTimestamp(Locale locale, Date date, boolean b24Hour)
  {
    // Both hour12 and hour24 are computed up front; the branch below only picks which one to
    // print.
    int year, month, day, hour12, hour24, minute, second, ampm;
    // The locale chooses the calendar system and its week data, and the zone is the JVM default.
    // For a locale mapped to a non-Gregorian calendar, such as the Thai Buddhist one, the YEAR
    // read below comes from that calendar and differs from the Gregorian year.
    Calendar calendar = Calendar.getInstance(locale);
    // Fixes the instant once, so every get call below reads fields of the same moment in the
    // calendar's zone, even if the clock moves while the method runs.
    calendar.setTime(date);
    // In GregorianCalendar, YEAR for a date before year 1 counts within the BC era and stays
    // positive, and no era marker is printed.
    year = calendar.get(Calendar.YEAR);
    // Calendar.MONTH counts from 0, so the shift by one makes the first month print as "01"; a raw
    // value of 8 prints as "09".
    month = calendar.get(Calendar.MONTH) + 1;
    // Calendar.DATE is the day of the month, 1 to 31 in the Gregorian calendar, padded to two
    // digits below.
    day = calendar.get(Calendar.DATE);
    // Calendar.HOUR runs 0 to 11 within each half day, so both midnight and noon read 0 here.
    hour12 = calendar.get(Calendar.HOUR);
    // Maps 0 to 12 for the usual clock face: midnight prints as "12:..:.. AM" and noon as
    // "12:..:.. PM", never "00".
    if (hour12 == 0)
    {
      hour12 = 12;
    }
    // HOUR_OF_DAY runs 0 to 23, so 1 PM reads 13 and midnight reads 0, printed as "00".
    hour24 = calendar.get(Calendar.HOUR_OF_DAY);
    // MINUTE and SECOND both run 0 to 59 and get the same two-digit padding as the other fields.
    minute = calendar.get(Calendar.MINUTE);
    second = calendar.get(Calendar.SECOND);
    // AM_PM is Calendar.AM for hours 0 to 11 and Calendar.PM for 12 to 23; only the 12-hour output
    // uses it.
    ampm = calendar.get(Calendar.AM_PM);

    // The 24-hour layout is year/MM/dd HH:mm:ss with no suffix. For hour 13, minute 5 and second
    // 9, the time part is "13:05:09".
    if (b24Hour)
      return Integer.toString(year) + "/" + (month < 10 ? "0" : "") + Integer.toString(month) + "/" + (day < 10 ? "0" : "") + Integer.toString(day) + " " + (hour24 < 10 ? "0" : "") + Integer.toString(hour24) + ":" + (minute < 10 ? "0" : "") + Integer.toString(minute) + ":" + (second < 10 ? "0" : "") + Integer.toString(second);

    // The 12-hour layout adds a space and AM or PM after the seconds. The same moment as above
    // prints "01:05:09 PM"; hours 1 to 9 also get a leading 0 here.
    return Integer.toString(year) + "/" + (month < 10 ? "0" : "") + Integer.toString(month) + "/" + (day < 10 ? "0" : "") + Integer.toString(day) + " " + (hour12 < 10 ? "0" : "") + Integer.toString(hour12) + ":" + (minute < 10 ? "0" : "") + Integer.toString(minute) + ":" + (second < 10 ? "0" : "") + Integer.toString(second) + " " + (ampm == Calendar.AM ? "AM" : "PM");

  }
}

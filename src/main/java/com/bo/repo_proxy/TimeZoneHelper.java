/*
 * Translates a Java time zone ID into an integer zone code through a fixed table built once in the
 * static initializer. convert(TimeZone) takes the zone's ID and passes it to convert(String). That
 * method looks the ID up exactly as given, case and spelling included, and falls back to
 * ceTimeZoneDefault (0) for any ID the table lacks. The table is written only during class
 * initialization, so every lookup sees the full set of entries.
 */
package com.bo.repo_proxy;

import java.util.HashMap;
import java.util.TimeZone;

public class TimeZoneHelper
{
    /**
     * Returned for unknown IDs and also the value stored for "localhost_tz", so a caller cannot
     * tell those two cases apart from the result.
     */
    public static final int ceTimeZoneDefault             = 0;
    /**
     * Codes rise from 46000 to 46146 in steps of 2, one constant per zone name.
     */
    public static final int ceTimeZoneGMTStandard          = 46000;
    public static final int ceTimeZoneGMT                 = 46002;
    public static final int ceTimeZoneWesternEurope       = 46004;
    public static final int ceTimeZoneCentralEurope       = 46006;
    public static final int ceTimeZoneRomance             = 46008;
    public static final int ceTimeZoneCentralEuropean     = 46010;
    public static final int ceTimeZoneWestcentralAfrica   = 46012;
    public static final int ceTimeZoneGTB                 = 46014;
    public static final int ceTimeZoneEasternEurope       = 46016;
    public static final int ceTimeZoneEgypt               = 46018;
    public static final int ceTimeZoneSouthAfrica         = 46020;
    public static final int ceTimeZoneFLE                 = 46022;
    public static final int ceTimeZoneJerusalem           = 46024;
    public static final int ceTimeZoneArabic              = 46026;
    public static final int ceTimeZoneArab                = 46028;
    public static final int ceTimeZoneRussian             = 46030;
    public static final int ceTimeZoneEastAfrica          = 46032;
    public static final int ceTimeZoneIran                = 46034;
    public static final int ceTimeZoneArabian             = 46036;
    public static final int ceTimeZoneCaucasus            = 46038;
    public static final int ceTimeZoneAfghanistan         = 46040;
    public static final int ceTimeZoneEkaterinburg        = 46042;
    public static final int ceTimeZoneWestAsia            = 46044;
    public static final int ceTimeZoneIndia               = 46046;
    public static final int ceTimeZoneNepal               = 46048;
    public static final int ceTimeZoneNorthCentralAsia    = 46050;
    public static final int ceTimeZoneCentralAsia         = 46052;
    public static final int ceTimeZoneSriLanka            = 46054;
    public static final int ceTimeZoneMyanmar             = 46056;
    public static final int ceTimeZoneSoutheastAsia       = 46058;
    public static final int ceTimeZoneNorthasia           = 46060;
    public static final int ceTimeZoneChina               = 46062;
    public static final int ceTimeZoneNorthAsiaEast       = 46064;
    public static final int ceTimeZoneMalayPeninsula      = 46066;
    public static final int ceTimeZoneWesternAustralia    = 46068;
    public static final int ceTimeZoneTaipei              = 46070;
    public static final int ceTimeZoneTokyo               = 46072;
    public static final int ceTimeZoneKorea               = 46074;
    public static final int ceTimeZoneYakutsk             = 46076;
    public static final int ceTimeZoneCentralAustralia    = 46078;
    public static final int ceTimeZoneAusCentral          = 46080;
    public static final int ceTimeZoneEasternAustralia    = 46082;
    public static final int ceTimeZoneAusEastern          = 46084;
    public static final int ceTimeZoneWestPacific         = 46086;
    public static final int ceTimeZoneTasmania            = 46088;
    public static final int ceTimeZoneVladivostok         = 46090;
    public static final int ceTimeZoneCentralPacific      = 46092;
    public static final int ceTimeZoneNewZealand          = 46094;
    public static final int ceTimeZoneFiji                = 46096;
    public static final int ceTimeZoneTonga               = 46098;
    public static final int ceTimeZoneCapeVerde           = 46100;
    public static final int ceTimeZoneAzores              = 46102;
    public static final int ceTimeZoneMidAtlantic         = 46104;
    public static final int ceTimeZoneGreenland           = 46106;
    public static final int ceTimeZoneSouthAmericaEastern = 46108;
    public static final int ceTimeZoneEastSouthAmerica    = 46110;
    public static final int ceTimeZoneNewfoundland        = 46112;
    public static final int ceTimeZonePacificSouthAmerica = 46114;
    public static final int ceTimeZoneSouthAmericaWestern = 46116;
    public static final int ceTimeZoneAtlantic            = 46118;
    public static final int ceTimeZoneUSEastern           = 46120;
    public static final int ceTimeZoneEastern             = 46122;
    public static final int ceTimeZoneSouthAmericaPacific = 46124;
    public static final int ceTimeZoneCanadaCentral       = 46126;
    public static final int ceTimeZoneMexico              = 46128;
    public static final int ceTimeZoneCentral             = 46130;
    public static final int ceTimeZoneCentralAmerica      = 46132;
    public static final int ceTimeZoneMountain            = 46134;
    public static final int ceTimeZoneUSMountain          = 46136;
    public static final int ceTimeZonePacific             = 46138;
    public static final int ceTimeZoneAlaska              = 46140;
    public static final int ceTimeZoneHawaii              = 46142;
    public static final int ceTimeZoneSamoa               = 46144;
    public static final int ceTimeZoneDateline            = 46146;


    /**
     * Keys are ID strings and values are boxed Integer codes; the map is a raw type, so convert
     * casts each value it reads.
     */
    private static HashMap _timeZones = new HashMap();

    /**
     * Runs once when the class is initialized, before any convert call can read the map; a later
     * put for a key replaces the value of an earlier one.
     */
    static
    {
        // GMT Standard time zones
        _timeZones.put("Etc/GMT",                (new Integer(ceTimeZoneGMTStandard)));
        
        // Same key as the entry above, and HashMap.put replaces its value, so convert("Etc/GMT")
        // returns ceTimeZoneGMT (46002), not 46000.
        _timeZones.put("Etc/GMT",        (new Integer(ceTimeZoneGMT)));
        _timeZones.put("Europe/Berlin",            (new Integer(ceTimeZoneWesternEurope)));
        _timeZones.put("Europe/Prague",       (new Integer(ceTimeZoneCentralEurope)));
        _timeZones.put("Europe/Paris",           (new Integer(ceTimeZoneRomance)));
        _timeZones.put("Europe/Sofia",       (new Integer(ceTimeZoneCentralEuropean)));
        // Follows the tz database "Etc/GMT" naming, whose sign is inverted from the usual offset:
        // Etc/GMT-1 is one hour ahead of UTC.
        _timeZones.put("Etc/GMT-1",        (new Integer(ceTimeZoneWestcentralAfrica)));
        _timeZones.put("Europe/Athens",            (new Integer(ceTimeZoneGTB)));
        _timeZones.put("Europe/Bucharest",   (new Integer(ceTimeZoneEasternEurope)));
        _timeZones.put("Africa/Cairo",            (new Integer(ceTimeZoneEgypt)));
        _timeZones.put("Africa/Johannesburg",      (new Integer(ceTimeZoneSouthAfrica)));
        _timeZones.put("Europe/Helsinki",            (new Integer(ceTimeZoneFLE)));
        _timeZones.put("Asia/Jerusalem",         (new Integer(ceTimeZoneJerusalem)));
        _timeZones.put("Asia/Baghdad",            (new Integer(ceTimeZoneArabic)));
        _timeZones.put("Asia/Kuwait",               (new Integer(ceTimeZoneArab)));
        _timeZones.put("Europe/Moscow",            (new Integer(ceTimeZoneRussian)));
        _timeZones.put("Africa/Nairobi",         (new Integer(ceTimeZoneEastAfrica)));
        _timeZones.put("Asia/Tehran",               (new Integer(ceTimeZoneIran)));
        _timeZones.put("Asia/Muscat",             (new Integer(ceTimeZoneArabian)));
        _timeZones.put("Asia/Baku",              (new Integer(ceTimeZoneCaucasus)));
        _timeZones.put("Asia/Kabul",         (new Integer(ceTimeZoneAfghanistan)));
        _timeZones.put("Asia/Yekaterinburg",      (new Integer(ceTimeZoneEkaterinburg)));
        _timeZones.put("Asia/Karachi",             (new Integer(ceTimeZoneWestAsia)));
        // Matching is literal: "Asia/Calcutta" gives ceTimeZoneIndia (46046), while a zone whose
        // ID is "Asia/Kolkata" finds no key and gets 0.
        _timeZones.put("Asia/Calcutta",               (new Integer(ceTimeZoneIndia)));
        _timeZones.put("Asia/Katmandu",               (new Integer(ceTimeZoneNepal)));
        _timeZones.put("Asia/Novosibirsk",   (new Integer(ceTimeZoneNorthCentralAsia)));
        _timeZones.put("Asia/Dhaka",            (new Integer(ceTimeZoneCentralAsia)));
        _timeZones.put("Asia/Jayapura",             (new Integer(ceTimeZoneSriLanka)));
        _timeZones.put("Asia/Rangoon",               (new Integer(ceTimeZoneMyanmar)));
        _timeZones.put("Asia/Jakarta",       (new Integer(ceTimeZoneSoutheastAsia)));
        _timeZones.put("Asia/Krasnoyarsk",          (new Integer(ceTimeZoneNorthasia)));
        _timeZones.put("Asia/Urumqi",               (new Integer(ceTimeZoneChina)));
        _timeZones.put("Asia/Irkutsk",       (new Integer(ceTimeZoneNorthAsiaEast)));
        _timeZones.put("Asia/Kuala_Lumpur",    (new Integer(ceTimeZoneMalayPeninsula)));
        _timeZones.put("Australia/Perth",     (new Integer(ceTimeZoneWesternAustralia)));
        _timeZones.put("Asia/Taipei",               (new Integer(ceTimeZoneTaipei)));
        _timeZones.put("Asia/Tokyo",                (new Integer(ceTimeZoneTokyo)));
        _timeZones.put("Asia/Seoul",                (new Integer(ceTimeZoneKorea)));
        _timeZones.put("Asia/Yakutsk",              (new Integer(ceTimeZoneYakutsk)));
        _timeZones.put("Australia/Adelaide",   (new Integer(ceTimeZoneCentralAustralia)));
        _timeZones.put("Australia/Darwin",          (new Integer(ceTimeZoneAusCentral)));
        _timeZones.put("Australia/Brisbane",   (new Integer(ceTimeZoneEasternAustralia)));
        _timeZones.put("Australia/Sydney",          (new Integer(ceTimeZoneAusEastern)));
        _timeZones.put("Pacific/Guam",            (new Integer(ceTimeZoneWestPacific)));
        _timeZones.put("Australia/Hobart",           (new Integer(ceTimeZoneTasmania)));
        _timeZones.put("Asia/Vladivostok",        (new Integer(ceTimeZoneVladivostok)));
        _timeZones.put("Asia/Magadan",         (new Integer(ceTimeZoneCentralPacific)));
        _timeZones.put("Pacific/Auckland",         (new Integer(ceTimeZoneNewZealand)));
        _timeZones.put("Pacific/Fiji",                   (new Integer(ceTimeZoneFiji)));
        _timeZones.put("Pacific/Tongatapu",               (new Integer(ceTimeZoneTonga)));
        _timeZones.put("Atlantic/Cape_Verde",        (new Integer(ceTimeZoneCapeVerde)));
        _timeZones.put("Atlantic/Azores",                  (new Integer(ceTimeZoneAzores)));
        _timeZones.put("Etc/GMT+2",              (new Integer(ceTimeZoneMidAtlantic)));
        _timeZones.put("Atlantic/Glace_Bay",             (new Integer(ceTimeZoneGreenland)));
        _timeZones.put("America/Buenos_Aires",    (new Integer(ceTimeZoneSouthAmericaEastern)));
        _timeZones.put("America/Sao_Paulo",           (new Integer(ceTimeZoneEastSouthAmerica)));
        _timeZones.put("America/Goose_Bay",              (new Integer(ceTimeZoneNewfoundland)));
        _timeZones.put("America/Santiago",      (new Integer(ceTimeZonePacificSouthAmerica)));
        _timeZones.put("America/Caracas",        (new Integer(ceTimeZoneSouthAmericaWestern)));
        // Short IDs such as "AST", "EST", "CST", "MST" and "PST" are keys in their own right;
        // "PST" gives 46138, but a zone reporting "America/Los_Angeles" has no entry and converts
        // to 0.
        _timeZones.put("AST",                               (new Integer(ceTimeZoneAtlantic)));
        _timeZones.put("America/Indianapolis",             (new Integer(ceTimeZoneUSEastern)));
        _timeZones.put("EST",                                (new Integer(ceTimeZoneEastern)));
        _timeZones.put("America/Lima",          (new Integer(ceTimeZoneSouthAmericaPacific)));
        _timeZones.put("America/Regina",               (new Integer(ceTimeZoneCanadaCentral)));
        _timeZones.put("America/Mexico_City",                (new Integer(ceTimeZoneMexico)));
        _timeZones.put("CST",                                 (new Integer(ceTimeZoneCentral)));
        _timeZones.put("America/Managua",             (new Integer(ceTimeZoneCentralAmerica)));
        _timeZones.put("MST",                               (new Integer(ceTimeZoneMountain)));
        _timeZones.put("America/Phoenix",                  (new Integer(ceTimeZoneUSMountain)));
        _timeZones.put("PST",                                (new Integer(ceTimeZonePacific)));
        _timeZones.put("America/Anchorage",                  (new Integer(ceTimeZoneAlaska)));
        _timeZones.put("Pacific/Honolulu",                    (new Integer(ceTimeZoneHawaii)));
        _timeZones.put("Pacific/Midway",                     (new Integer(ceTimeZoneSamoa)));
        _timeZones.put("Pacific/Kwajalein",                  (new Integer(ceTimeZoneDateline)));
        // Explicit entry for the default code; convert("localhost_tz") returns 0, the same value
        // an unknown ID gets.
        _timeZones.put("localhost_tz",               (new Integer(ceTimeZoneDefault)));
    }

    /**
     * Uses only the zone's ID, not its offset or daylight rules, so two zones with equal offsets
     * but different IDs can get different codes; a null tz throws NullPointerException at getID().
     */
    public static int convert(TimeZone tz)
    {
    	return convert(tz.getID());
    }
    
    public static int convert(String tzID)
    {
        // HashMap.get returns null for an absent key, and also for a null tzID because no null key
        // is stored, so both cases end in 0.
        Integer tzValue = (Integer)_timeZones.get(tzID);

        // Example: "Europe/Paris" yields ceTimeZoneRomance (46008), while "europe/paris" misses
        // and yields 0.
        if (tzValue == null)
            return ceTimeZoneDefault;
        else
            return tzValue.intValue();
    }
}

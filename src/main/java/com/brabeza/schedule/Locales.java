/*
 * Holds fixed Locale constants in two groups, translations (German, French, Spanish) and locales
 * whose script needs fonts (Japanese, Chinese, Korean, Thai); the class has no methods, so callers
 * read the fields directly.
 */
package com.brabeza.schedule;

import java.util.Locale;

/**
 * The locales the program has translations for, and those that need fonts for their script.
 */
public class Locales {

    public static final Locale BASE_LANGUAGE = Locale.ENGLISH;

    public static final Locale FIRST_TRANSLATION = Locale.GERMANY;
    /**
     * Each variant differs from its group's main locale by country only, as de_AT and de_CH
     * against GERMANY.
     */
    public static final Locale FIRST_TRANSLATION_VARIANT = new Locale("de", "AT");
    public static final Locale FIRST_TRANSLATION_REGIONAL = new Locale("de", "CH");
    public static final Locale SECOND_TRANSLATION = Locale.FRANCE;
    public static final Locale SECOND_TRANSLATION_VARIANT = Locale.CANADA_FRENCH;
    public static final Locale THIRD_TRANSLATION = new Locale("es", "ES");

    /**
     * Script entries pair a language-and-country locale with a language-only one, except Chinese,
     * whose entries are the simplified, traditional and Hong Kong forms.
     */
    public static final Locale FIRST_SCRIPT = Locale.JAPAN;
    public static final Locale FIRST_SCRIPT_VARIANT = Locale.JAPANESE;
    public static final Locale SECOND_SCRIPT = Locale.SIMPLIFIED_CHINESE;
    public static final Locale SECOND_SCRIPT_VARIANT = Locale.TRADITIONAL_CHINESE;
    public static final Locale SECOND_SCRIPT_REGIONAL = new Locale("zh", "HK");
    public static final Locale THIRD_SCRIPT = Locale.KOREA;
    public static final Locale THIRD_SCRIPT_VARIANT = Locale.KOREAN;
    public static final Locale FOURTH_SCRIPT = new Locale("th", "TH");
    public static final Locale FOURTH_SCRIPT_VARIANT = new Locale("th");
}

package com.brabeza.schedule;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import com.brabeza.DateFormatType;

/**
 * The program's date format. The patterns offered are the JDK's short date formats of its locales,
 * grouped by which part of the date comes first (a format mode) and joined with the chosen separator.
 * The settings (Session) hold the mode, the chosen pattern and the separator.
 */
public class DateFormats {

    /** Short date patterns of all locales, the default locale's first; built on first use. */
    private static List<String> localePatterns = null;

    private DateFormats() {
    }

    /**
     * @return the current date format from the settings
     */
    public static SimpleDateFormat getFormat() {
        // An unknown mode falls back to the default locale's order in getPatterns.
        return getFormat(Session.dateFormatMode().get());
    }

    /**
     * @param formatMode a format mode
     * @return the chosen pattern if it belongs to the mode, else the mode's first pattern
     */
    public static SimpleDateFormat getFormat(String formatMode) {
        List<String> patterns = getPatterns(formatMode);
        String pattern = patterns.get(0);
        // The stored pattern is rejoined with the stored separator so it compares in the same form
        // as the list entries.
        String chosen = joinFields(Session.datePattern().get(), Session.dateSeparator().get());
        if (patterns.contains(chosen)) {
            pattern = chosen;
        }
        return new SimpleDateFormat(pattern);
    }

    /**
     * @param index index in the mode's list of patterns (the first pattern when out of range)
     * @param formatMode a format mode
     * @return the pattern at the index
     */
    public static String getPattern(int index, String formatMode) {
        List<String> patterns = getPatterns(formatMode);
        // Out-of-range indexes, including -1 from getChosenIndex, give the first pattern.
        if (index < 0 || index >= patterns.size()) {
            index = 0;
        }
        return patterns.get(index);
    }

    /**
     * @param date the date shown
     * @param formatMode a format mode
     * @return the date written in each of the mode's patterns
     */
    public static Vector<String> getExamples(Date date, String formatMode) {
        Vector<String> examples = new Vector<String>();
        for (String pattern : getPatterns(formatMode)) {
            examples.add(new SimpleDateFormat(pattern).format(date));
        }
        return examples;
    }

    /**
     * @param formatMode a format mode
     * @return today's date in the mode's current format
     */
    public static String formatToday(String formatMode) {
        return getFormat(formatMode).format(new Date());
    }

    /**
     * @return the index of the chosen pattern among the current mode's patterns, or -1
     */
    public static int getChosenIndex() {
        String chosen = joinFields(Session.datePattern().get(), Session.dateSeparator().get());
        return getPatterns(Session.dateFormatMode().get()).indexOf(chosen);
    }

    /**
     * @return the separator of the default locale's short date format, "" if it has none
     */
    static String getLocaleSeparator() {
        String pattern = getLocalePattern(Locale.getDefault());
        if (null == pattern) {
            return "";
        }
        // Splitting on field letters leaves the text between the fields, and element 0 is what
        // precedes the first field. Example: "dd.MM.yy" gives ["", ".", "."], so the separator is
        // ".".
        String[] separators = pattern.split("[yMd]+");
        return separators.length > 1 ? separators[1].trim() : "";
    }

    /**
     * @param formatMode a DateFormatType.Order name; any other text means the default locale's order
     * @return the patterns of that order, joined with the separator setting
     */
    private static List<String> getPatterns(String formatMode) {
        DateFormatType.Order order = null;
        // Matched by exact enum name; no match leaves null.
        for (DateFormatType.Order candidate : DateFormatType.Order.values()) {
            if (candidate.name().equals(formatMode)) {
                order = candidate;
            }
        }

        List<String> all = getLocalePatterns();
        if (null == order) {
            // Element 0 is the default locale's pattern, so its order is the default order.
            order = orderOf(all.get(0));
        }

        String separator = Session.dateSeparator().get();
        // Keeps first-seen order and drops patterns that become equal once joined. Example:
        // "d.M.yy" and "d/M/yy" are one pattern with separator "-".
        Set<String> result = new LinkedHashSet<String>();
        for (String pattern : all) {
            if (orderOf(pattern) == order) {
                result.add(joinFields(pattern, separator));
            }
        }
        // If no locale has the order, the default pattern is offered, so the list is never empty
        // and get(0) holds.
        if (result.isEmpty()) {
            result.add(joinFields(all.get(0), separator));
        }
        return new ArrayList<String>(result);
    }

    /**
     * Built once per run, under the class lock, so two threads never build it at once. A later
     * change of default locale is not seen.
     */
    private static synchronized List<String> getLocalePatterns() {
        if (null == localePatterns) {
            // The TreeSet sorts the patterns and removes duplicates across locales.
            Set<String> sorted = new TreeSet<String>();
            for (Locale locale : DateFormat.getAvailableLocales()) {
                String pattern = getLocalePattern(locale);
                if (null != pattern) {
                    sorted.add(pattern);
                }
            }
            List<String> patterns = new ArrayList<String>();
            String own = getLocalePattern(Locale.getDefault());
            if (null == own) {
                own = getLocalePattern(Locale.US);
            }
            patterns.add(own);
            // The default pattern may appear again in the sorted part; the set in getPatterns
            // removes the repeat.
            patterns.addAll(sorted);
            localePatterns = patterns;
        }
        return localePatterns;
    }

    /**
     * @return the locale's short date pattern if it is made of day, month and year numbers only, else null
     */
    private static String getLocalePattern(Locale locale) {
        DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT, locale);
        // Only a SimpleDateFormat exposes its pattern.
        if (!(format instanceof SimpleDateFormat)) {
            return null;
        }
        String pattern = ((SimpleDateFormat) format).toPattern();
        // Runs of non-letters become single spaces, so "dd.MM.yyyy" gives "dd MM yyyy".
        String fields = pattern.replaceAll("[^A-Za-z']+", " ").trim();
        // Exactly three numeric fields are allowed. Month names (MMM) and other letters are
        // refused, and orderOf refuses a field used twice.
        if (!fields.matches("(y+|M{1,2}|d{1,2}) (y+|M{1,2}|d{1,2}) (y+|M{1,2}|d{1,2})")
                || null == orderOf(pattern)) {
            return null;
        }
        return pattern;
    }

    /**
     * @return which part of the pattern comes first, null if the parts are not day, month and year once each
     */
    private static DateFormatType.Order orderOf(String pattern) {
        // Keeps only y, M and d and collapses runs, so "dd/MM/yyyy" gives "dMy".
        String letters = pattern.replaceAll("[^yMd]", "").replaceAll("(.)\\1+", "$1");
        // Any other order, such as year-day-month, has no mode and gives null.
        switch (letters) {
            case "Mdy":
                return DateFormatType.Order.DATE_TIME_FORMAT_AMERICAN;
            case "yMd":
                return DateFormatType.Order.DATE_TIME_FORMAT_ISO;
            case "dMy":
                return DateFormatType.Order.DATE_TIME_FORMAT_EUROPEAN;
            default:
                return null;
        }
    }

    /**
     * @return the pattern's fields joined with the separator; the pattern as it is for an empty separator
     */
    private static String joinFields(String pattern, String separator) {
        // An empty separator keeps the locale's own separators.
        if (null == separator || separator.length() == 0 || pattern.length() == 0) {
            return pattern;
        }
        // A separator with letters or a quote is quoted so SimpleDateFormat reads it as literal
        // text; inner quotes are doubled.
        if (separator.matches(".*[A-Za-z'].*")) {
            separator = "'" + separator.replace("'", "''") + "'";
        }
        // All text between fields becomes the separator: "dd.MM.yyyy" with "/" gives "dd/MM/yyyy".
        return String.join(separator, pattern.replaceAll("[^yMd]+", " ").trim().split(" "));
    }
}

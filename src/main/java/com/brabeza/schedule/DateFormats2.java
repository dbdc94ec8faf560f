/*
 * Builds a table during class initialization that maps integer DateFormatType values to FormatPair
 * objects. Each pair holds a first string, a second string and its key. Many of the strings are
 * made from two or three decoded pieces joined by a shared separator. format looks up the pair
 * stored under the fixed default key and returns what its choose method gives for the argument.
 * Java runs static initializers in textual order, so the separator must come before the fields
 * that use it, and every field must come before the static block that reads it.
 */
package com.brabeza.schedule;

import java.util.HashMap;

import com.brabeza.DateFormatType;

public class DateFormats2 {
    /**
     * Filled once in the static block and only read after that, so reassigning the public string
     * fields later does not change any stored pair.
     */
    private static HashMap<Integer, FormatPair> formatsByKey = new HashMap<>();

    /**
     * Assigned before any field that concatenates it. Moved below them, it would still be null
     * while they are built, and the text "null" would be joined into those strings.
     */
    private static String separator = StringDecoder.lookup(xorToString(xorChars("")));

    /**
     * Map keys follow the numbering returned by DateFormatType.getValue(). If two types shared a
     * value, the later put in the static block would replace the earlier entry.
     */
    public static final int ddMmYyHhMmKey = DateFormatType.DD_MM_YY_HH_MM.getValue();
    /**
     * Three decoded segments joined by the separator. The Second variant is built the same way
     * from its own pieces.
     */
    public static String ddMmYyHhMmFirst = xorToString(xorChars("")) + separator + xorToString(xorChars("")) + separator + xorToString(xorChars(""));
    public static String ddMmYyHhMmSecond = xorToString(xorChars("")) + separator + xorToString(xorChars("")) + separator + xorToString(xorChars(""));

    public static final int ddMmYyKey = DateFormatType.DD_MM_YY.getValue();
    public static String ddMmYyFirst = xorToString(xorChars("")) + separator + xorToString(xorChars("")) + separator + xorToString(xorChars(""));
    public static String ddMmYySecond = xorToString(xorChars("")) + separator + xorToString(xorChars("")) + separator + xorToString(xorChars(""));

    public static final int ddMmmmmYyyyHhMmKey = DateFormatType.DD_MMMMM_YYYY_HH_MM.getValue();
    public static String ddMmmmmYyyyHhMmFirst = xorToString(xorChars(""));
    public static String ddMmmmmYyyyHhMmSecond = xorToString(xorChars(""));

    public static final int ddMmmmmYyyyKey = DateFormatType.DD_MMMMM_YYYY.getValue();
    public static String ddMmmmmYyyyFirst = xorToString(xorChars(""));
    public static String ddMmmmmYyyySecond = xorToString(xorChars(""));

    public static final int ddMmmHhMmKey = DateFormatType.DD_MMM_HH_MM.getValue();
    public static String ddMmmHhMmFirst = xorToString(xorChars(""));
    public static String ddMmmHhMmSecond = xorToString(xorChars(""));

    public static final int ddMmmYyKey = DateFormatType.DD_MMM_YY.getValue();
    public static String ddMmmYyFirst = xorToString(xorChars(""));
    public static String ddMmmYySecond = xorToString(xorChars(""));

    public static final int ddMmmmmKey = DateFormatType.DD_MMMMM.getValue();
    public static String ddMmmmmFirst = xorToString(xorChars(""))  ;
    public static String ddMmmmmSecond = xorToString(xorChars(""));

    public static final int ddMmmKey = DateFormatType.DD_MMM.getValue();
    public static String ddMmmFirst = xorToString(xorChars(""));
    public static String ddMmmSecond = xorToString(xorChars(""));

    public static final int eeeDdMmYyHhMmKey = DateFormatType.EEE_DD_MM_YY_HH_MM.getValue();
    public static String eeeDdMmYyHhMmFirst = xorToString(xorChars("")) + separator + xorToString(xorChars("")) + separator + xorToString(xorChars(""));
    public static String eeeDdMmYyHhMmSecond = xorToString(xorChars("")) + separator + xorToString(xorChars("")) + separator + xorToString(xorChars(""));

    public static final int eeeDdMmYyKey = DateFormatType.EEE_DD_MM_YY.getValue();
    public static String eeeDdMmYyFirst = xorToString(xorChars("")) + separator + xorToString(xorChars("")) + separator + xorToString(xorChars(""));
    public static String eeeDdMmYySecond = xorToString(xorChars("")) + separator + xorToString(xorChars("")) + separator + xorToString(xorChars(""));

    public static final int eeeDdMmmYyKey = DateFormatType.EEE_DD_MMM_YY.getValue();
    public static String eeeDdMmmYyFirst = xorToString(xorChars(""));
    public static String eeeDdMmmYySecond = xorToString(xorChars(""));

    public static final int eeeHhMmKey = DateFormatType.EEE_HH_MM.getValue();
    /**
     * Only one string exists for this format. The static block passes it as both halves of its
     * pair, as it does for dd, hhMm and eeeDd.
     */
    public static String eeeHhMmFirst = xorToString(xorChars(""));

    public static final int ddMmKey = DateFormatType.DD_MM.getValue();
    public static String ddMmFirst = xorToString(xorChars("")) + separator + xorToString(xorChars(""));
    public static String ddMmSecond = xorToString(xorChars("")) + separator + xorToString(xorChars(""));

    public static final int ddKey = DateFormatType.DD.getValue();
    public static String ddFirst = xorToString(xorChars(""));

    public static final int hhMmKey = DateFormatType.HH_MM.getValue();
    public static String hhMmFirst = xorToString(xorChars(""));

    public static final int eeeDdMmmKey = DateFormatType.EEE_DD_MMM.getValue();
    public static String eeeDdMmmFirst = xorToString(xorChars(""));
    public static String eeeDdMmmSecond = xorToString(xorChars(""));

    public static final int eeeDdMmKey = DateFormatType.EEE_DD_MM.getValue();
    public static String eeeDdMmFirst = xorToString(xorChars("")) + separator + xorToString(xorChars(""));
    public static String eeeDdMmSecond = xorToString(xorChars("")) + separator + xorToString(xorChars(""));

    public static final int eeeDdKey = DateFormatType.EEE_DD.getValue();
    public static String eeeDdFirst = xorToString(xorChars(""));

    public static final int ddMmYyyyKey = DateFormatType.DD_MM_YYYY.getValue();
    public static String ddMmYyyyFirst = xorToString(xorChars("")) + separator + xorToString(xorChars("")) + separator + xorToString(xorChars(""));
    public static String ddMmYyyySecond = xorToString(xorChars("")) + separator + xorToString(xorChars("")) + separator + xorToString(xorChars(""));

    public static final int yyyyMmDdKey = DateFormatType.YYYY_MM_DD.getValue();
    public static String yyyyMmDdFirst = xorToString(xorChars("")) + separator + xorToString(xorChars("")) + separator + xorToString(xorChars(""));

    /**
     * format always uses this key, so callers of format only ever get the DD_MM_YY pair.
     */
    private static final int defaultKey = ddMmYyKey;

    static {formatsByKey.put(ddMmYyHhMmKey, new FormatPair(ddMmYyHhMmFirst, ddMmYyHhMmSecond, ddMmYyHhMmKey));
        formatsByKey.put(ddMmYyKey, new FormatPair(ddMmYyFirst, ddMmYySecond, ddMmYyKey));
        formatsByKey.put(ddMmmmmYyyyHhMmKey, new FormatPair(ddMmmmmYyyyHhMmFirst, ddMmmmmYyyyHhMmSecond, ddMmmmmYyyyHhMmKey));
        formatsByKey.put(ddMmmmmYyyyKey, new FormatPair(ddMmmmmYyyyFirst, ddMmmmmYyyySecond, ddMmmmmYyyyKey));
        formatsByKey.put(ddMmmHhMmKey, new FormatPair(ddMmmHhMmFirst, ddMmmHhMmSecond, ddMmmHhMmKey));
        formatsByKey.put(ddMmmYyKey, new FormatPair(ddMmmYyFirst, ddMmmYySecond, ddMmmYyKey));
        formatsByKey.put(ddMmmmmKey, new FormatPair(ddMmmmmFirst, ddMmmmmSecond, ddMmmmmKey));
        formatsByKey.put(ddMmmKey, new FormatPair(ddMmmFirst, ddMmmSecond, ddMmmKey));
        formatsByKey.put(eeeDdMmYyHhMmKey, new FormatPair(eeeDdMmYyHhMmFirst, eeeDdMmYyHhMmSecond, eeeDdMmYyHhMmKey));
        formatsByKey.put(eeeDdMmYyKey, new FormatPair(eeeDdMmYyFirst, eeeDdMmYySecond, eeeDdMmYyKey));
        formatsByKey.put(eeeDdMmmYyKey, new FormatPair(eeeDdMmmYyFirst, eeeDdMmmYySecond, eeeDdMmmYyKey));
        // Formats with a single string supply it twice, so choose has a value to return for either
        // half.
        formatsByKey.put(eeeHhMmKey, new FormatPair(eeeHhMmFirst, eeeHhMmFirst, eeeHhMmKey));
        formatsByKey.put(ddMmKey, new FormatPair(ddMmFirst, ddMmSecond, ddMmKey));
        formatsByKey.put(ddKey, new FormatPair(ddFirst, ddFirst, ddKey));
        formatsByKey.put(hhMmKey, new FormatPair(hhMmFirst, hhMmFirst, hhMmKey));
        formatsByKey.put(eeeDdMmmKey, new FormatPair(eeeDdMmmFirst, eeeDdMmmSecond, eeeDdMmmKey));
        formatsByKey.put(eeeDdMmKey, new FormatPair(eeeDdMmFirst, eeeDdMmSecond, eeeDdMmKey));
        formatsByKey.put(eeeDdKey, new FormatPair(eeeDdFirst, eeeDdFirst, eeeDdKey));
        formatsByKey.put(ddMmYyyyKey, new FormatPair(ddMmYyyyFirst, ddMmYyyySecond, ddMmYyyyKey));
        formatsByKey.put(yyyyMmDdKey, new FormatPair(ddMmYyyyFirst, ddMmYyyySecond, ddMmYyyyKey));
    }

    static String format(String s) {
        // This get never returns null, because the ddMmYyKey entry is always put in the static
        // block, and any replacement under the same key is also non-null.
        return formatsByKey.get(DateFormats2.defaultKey).choose(s);
    }

    // a single-character string gets its only character pre-masked
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        // Only one-character strings are pre-masked. Together with key 77 at position 0, such a
        // character ends up XORed with 0x49 ^ 77 = 4.
        if (chars.length == 1) {
            chars[0] ^= 0x49;
        }
        // The array comes fresh from toCharArray, so xorToString may change it in place without
        // touching the source string.
        return chars;
    }

    // XORs each character with a five-value repeating key
    private static String xorToString(char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int key;
            // Same position-based scheme as the other decoders, with its own keys. For example,
            // index 8 gives 8 % 5 = 3 and key 87.
            switch (index % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 79;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 73;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal decoded pieces share one String instance across all the fields.
        return new String(chars).intern();
    }

}

/*
 * Serves configuration values for a fixed set of allowed keys from a java.util.Properties store
 * read lazily from a file on disk, and fills any missing key with a per-key default. Keys,
 * defaults and path pieces are strings rebuilt at class load through xorChars and decodeString,
 * then looked up by fixed index in stringTable. lookup is the entry point: it calls loadValue,
 * which rejects keys isKnownKey does not accept, creates props on first use, reads the file
 * located by resolveConfigPath, and stores a default through setDefault for an absent key.
 * Failures are shown through AlertDialogs and come back as an empty string.
 */
package com.brabeza.schedule;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import com.brabeza.Item;

public class StringDecoder {

    /**
     * Stays null until the first accepted key reaches loadValue. After that the same instance is
     * kept and gains a default entry each time a missing key is asked for, so each default is
     * computed once per key.
     */
    private static Properties props = null;
    private static boolean ready = false;

    /**
     * Base name of a second candidate file that resolveConfigPath looks for in the fallback
     * directory when mustExist is true.
     */
    private static String altFileName = StringDecoder.decodeString(
            StringDecoder.xorChars(""));

    /**
     * Appended both to the main file name and to altFileName when resolveConfigPath builds paths.
     */
    private static String fileExtension =
            StringDecoder.decodeString(StringDecoder.xorChars(""));

    /**
     * Taken from a system property in the static block; it joins directory parts in
     * resolveConfigPath and ensureConfigDir.
     */
    public static final String fileSeparator;

    /**
     * Holds the table entries at 75, 73, 68 and 71. isKnownKey accepts all four, but defaultValue
     * has no branch for them, so their default is the empty string.
     */
    public static final String[] knownKeys;

    /**
     * defaultHost, defaultPort and defaultPath are what defaultValue returns for the keys at table
     * indices 7, 8 and 36. Each passes through StringDecoder2.decode after the local decoding.
     */
    public static final String defaultHost;

    public static final String defaultPort;

    public static final String defaultPath;

    /**
     * Holds "0", the default for the key at table index 59.
     */
    public static final String zeroText;

    private static final Vector<Item> pendingItems = new Vector();

    private static final Map<String, Vector<Item>> itemsByKey = new HashMap();

    public static boolean enabled = false;

    // Текстовая ТАБЛИЦА

    private static final String[] stringTable = new String[]{
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars("")),
            StringDecoder.decodeString(StringDecoder.xorChars("")), StringDecoder.decodeString(StringDecoder.xorChars(""))};


    static {
        // Java runs static initializers in textual order, so stringTable, declared above this
        // block, is already filled when knownKeys reads it. If the table were moved below this
        // block, it would still be null here and class loading would fail with a
        // NullPointerException.
        fileSeparator =
                System.getProperty(StringDecoder.decodeString(
                        StringDecoder.xorChars("")));
        knownKeys = new String[]{StringDecoder.stringTable[(75)],
                StringDecoder.stringTable[(73)],
                StringDecoder.stringTable[(68)],
                StringDecoder.stringTable[(71)]};
        defaultHost =
                StringDecoder2.decode(StringDecoder.decodeString(
                        StringDecoder.xorChars("")));
        defaultPort =
                StringDecoder2.decode(StringDecoder.decodeString(
                        StringDecoder.xorChars("")));
        defaultPath =
                StringDecoder2.decode(StringDecoder.decodeString(
                        StringDecoder.xorChars("")));
        // Integer.toString(0) yields "0".
        zeroText = Integer.toString(0);
    }


    /**
     * Any exception from loadValue is caught here, including the NullPointerException a null key
     * raises in isKnownKey. The user sees table entries 78 and 77 followed by the key, and the
     * caller gets "". That is also the default of many keys, so the result alone does not show
     * whether the lookup failed.
     */
    public static String lookup(String k) {
        try {
            return loadValue(k);
        } catch (Exception e) {
            AlertDialogs.showError(
                    StringDecoder2.decode(StringDecoder.stringTable[(78)]) +
                            StringDecoder.stringTable[(77)] + k);
            return "";
        }
    }

    /**
     * Loads the file at most once per class load, caches defaults in props, and returns
     * props.getProperty(k) for an accepted key.
     */
    private static String loadValue(String k) throws Exception {
        // Unknown keys are rejected before props is touched, so asking for one never triggers the
        // file read. The exception text starts with decoded entry 79, followed by the key.
        if (!isKnownKey(k)) {
            StringBuffer buffer = new StringBuffer(
                    StringDecoder2.decode(
                            StringDecoder.stringTable[(79)]));
            buffer.append(k);
            throw new Exception(buffer.toString());
        }
        // props is assigned before the read, so if loadProperties throws an IOException (for
        // example, when resolveConfigPath returned "" and the stream cannot open), props stays
        // empty. Later calls then skip the read and serve defaults only.
        if (props == null) {
            props = new Properties();
            try {
                StringDecoder.loadProperties();
            } catch (IOException e) {
            }
        }
        // The default is written into props before the read below, so the next request for the
        // same key is answered from props without calling defaultValue again.
        if (!props.containsKey(k)) {
            setDefault(k);
        }
        return props.getProperty(k);
    }

    // Проверка валидности ключа

    private static boolean isKnownKey(String k) {
        // Accepts k only if it equals one of the 55 table entries compared below. A key handled in
        // defaultValue but missing from this list is rejected in loadValue before any default is
        // reached. A null k throws a NullPointerException on the first equals.
        return k.equals(StringDecoder.stringTable[(67)]) ||
                k.equals(StringDecoder.stringTable[(65)]) ||
                k.equals(StringDecoder.stringTable[(74)]) ||
                k.equals(StringDecoder.stringTable[(59)]) ||
                k.equals(StringDecoder.stringTable[(46)]) ||
                k.equals(StringDecoder.stringTable[(26)]) ||
                k.equals(StringDecoder.stringTable[(16)]) ||
                k.equals(StringDecoder.stringTable[(72)]) ||
                k.equals(StringDecoder.stringTable[(62)]) ||
                k.equals(StringDecoder.stringTable[(69)]) ||
                k.equals(StringDecoder.stringTable[(66)]) ||
                k.equals(StringDecoder.stringTable[(64)]) ||
                k.equals(StringDecoder.stringTable[(21)]) ||
                k.equals(StringDecoder.stringTable[(19)]) ||
                k.equals(StringDecoder.stringTable[(51)]) ||
                k.equals(StringDecoder.stringTable[(53)]) ||
                k.equals(StringDecoder.stringTable[(12)]) ||
                k.equals(StringDecoder.stringTable[(8)]) ||
                k.equals(StringDecoder.stringTable[(13)]) ||
                k.equals(StringDecoder.stringTable[(10)]) ||
                k.equals(StringDecoder.stringTable[(36)]) ||
                k.equals(StringDecoder.stringTable[(7)]) ||
                k.equals(StringDecoder.stringTable[(75)]) ||
                k.equals(StringDecoder.stringTable[(73)]) ||
                k.equals(StringDecoder.stringTable[(68)]) ||
                k.equals(StringDecoder.stringTable[(71)]) ||
                k.equals(StringDecoder.stringTable[(17)]) ||
                k.equals(StringDecoder.stringTable[(60)]) ||
                k.equals(StringDecoder.stringTable[(3)]) ||
                k.equals(StringDecoder.stringTable[(40)]) ||
                k.equals(StringDecoder.stringTable[(57)]) ||
                k.equals(StringDecoder.stringTable[(25)]) ||
                k.equals(StringDecoder.stringTable[(37)]) ||
                k.equals(StringDecoder.stringTable[(42)]) ||
                k.equals(StringDecoder.stringTable[(52)]) ||
                k.equals(StringDecoder.stringTable[(28)]) ||
                k.equals(StringDecoder.stringTable[(6)]) ||
                k.equals(StringDecoder.stringTable[(48)]) ||
                k.equals(StringDecoder.stringTable[(15)]) ||
                k.equals(StringDecoder.stringTable[(5)]) ||
                k.equals(StringDecoder.stringTable[(31)]) ||
                k.equals(StringDecoder.stringTable[(11)]) ||
                k.equals(StringDecoder.stringTable[(9)]) ||
                k.equals(StringDecoder.stringTable[(56)]) ||
                k.equals(StringDecoder.stringTable[(58)]) ||
                k.equals(StringDecoder.stringTable[(38)]) ||
                k.equals(StringDecoder.stringTable[(18)]) ||
                k.equals(StringDecoder.stringTable[(61)]) ||
                k.equals(StringDecoder.stringTable[(49)]) ||
                k.equals(StringDecoder.stringTable[(70)]) ||
                k.equals(StringDecoder.stringTable[(63)]) ||
                k.equals(StringDecoder.stringTable[(23)]) ||
                k.equals(StringDecoder.stringTable[(27)]) ||
                k.equals(StringDecoder.stringTable[(41)]) ||
                k.equals(StringDecoder.stringTable[(43)]);
    }

    // Дефолтное значение для ключа

    public static String defaultValue(String k) {
        // Keys equal to entry 46 or 21 skip every branch and reach the final return of "". Below,
        // the first matching equality wins. Some keys share a default: entries 42, 28 and 48 give
        // entry 20; entries 52, 6 and 15 give entry 24; entries 3 and 40 give entry 47. The method
        // is public and does not call isKnownKey, so any string can be passed.
        if (!k.equals(StringDecoder.stringTable[(46)])) {
            if (!k.equals(StringDecoder.stringTable[(21)])) {
                if (k.equals(StringDecoder.stringTable[(18)])) {
                    return StringDecoder.stringTable[(29)];
                }
                if (k.equals(StringDecoder.stringTable[(23)])) {
                    return "";
                }
                if (k.equals(StringDecoder.stringTable[(59)])) {
                    return StringDecoder.zeroText;
                }
                if (k.equals(StringDecoder.stringTable[(16)])) {
                    return StringDecoder.stringTable[(45)];
                }
                if (k.equals(StringDecoder.stringTable[(26)])) {
                    // Unlike the fixed defaults, this value is produced by DateFormats2.format on
                    // each call. It uses the same entry 45 that the key at index 16 returns
                    // unchanged.
                    return DateFormats2.format(
                            StringDecoder.stringTable[(45)]);
                }
                if (k.equals(StringDecoder.stringTable[(19)])) {
                    return "";
                }
                if (k.equals(StringDecoder.stringTable[(13)])) {
                    return "";
                }
                if (k.equals(StringDecoder.stringTable[(27)])) {
                    return "";
                }
                if (k.equals(StringDecoder.stringTable[(41)])) {
                    return "";
                }
                if (k.equals(StringDecoder.stringTable[(51)])) {
                    return StringDecoder.stringTable[(39)];
                }
                if (k.equals(StringDecoder.stringTable[(8)])) {
                    // These three defaults were fixed in the static block rather than taken
                    // straight from stringTable.
                    return StringDecoder.defaultPort;
                }
                if (k.equals(StringDecoder.stringTable[(36)])) {
                    return StringDecoder.defaultPath;
                }
                if (k.equals(StringDecoder.stringTable[(53)])) {
                    return "";
                }
                if (k.equals(StringDecoder.stringTable[(12)])) {
                    return "";
                }
                if (k.equals(StringDecoder.stringTable[(7)])) {
                    return StringDecoder.defaultHost;
                }
                if (k.equals(StringDecoder.stringTable[(42)])) {
                    return StringDecoder.stringTable[(20)];
                }
                if (k.equals(StringDecoder.stringTable[(52)])) {
                    return StringDecoder.stringTable[(24)];
                }
                if (k.equals(StringDecoder.stringTable[(28)])) {
                    return StringDecoder.stringTable[(20)];
                }
                if (k.equals(StringDecoder.stringTable[(6)])) {
                    return StringDecoder.stringTable[(24)];
                }
                if (k.equals(StringDecoder.stringTable[(48)])) {
                    return StringDecoder.stringTable[(20)];
                }
                if (k.equals(StringDecoder.stringTable[(15)])) {
                    return StringDecoder.stringTable[(24)];
                }
                if (k.equals(StringDecoder.stringTable[(17)])) {
                    return StringDecoder.stringTable[(34)];
                }
                if (k.equals(StringDecoder.stringTable[(60)])) {
                    return StringDecoder.stringTable[(35)];
                }
                if (k.equals(StringDecoder.stringTable[(3)])) {
                    return StringDecoder.stringTable[(47)];
                }
                if (k.equals(StringDecoder.stringTable[(40)])) {
                    return StringDecoder.stringTable[(47)];
                }
                if (k.equals(StringDecoder.stringTable[(57)])) {
                    return StringDecoder.stringTable[(32)];
                }
                if (k.equals(StringDecoder.stringTable[(25)])) {
                    return StringDecoder.stringTable[(30)];
                }
                if (k.equals(StringDecoder.stringTable[(37)])) {
                    return "";
                }
                if (k.equals(StringDecoder.stringTable[(5)])) {
                    return StringDecoder.stringTable[(50)];
                }
                if (k.equals(StringDecoder.stringTable[(31)])) {
                    return StringDecoder.stringTable[(44)];
                }
                if (k.equals(StringDecoder.stringTable[(11)])) {
                    return StringDecoder.stringTable[(55)];
                }
                if (k.equals(StringDecoder.stringTable[(9)])) {
                    return StringDecoder.stringTable[(4)];
                }
                if (k.equals(StringDecoder.stringTable[(56)])) {
                    return StringDecoder.stringTable[(54)];
                }
                if (k.equals(StringDecoder.stringTable[(58)])) {
                    return StringDecoder.stringTable[(33)];
                }
                if (k.equals(StringDecoder.stringTable[(10)])) {
                    return "";
                }
                if (k.equals(StringDecoder.stringTable[(38)])) {
                    return "";
                }
                if (k.equals(StringDecoder.stringTable[(49)])) {
                    return StringDecoder.stringTable[(22)];
                }
                if (k.equals(StringDecoder.stringTable[(43)])) {
                    return StringDecoder.stringTable[(14)];
                }
                // Reached by any key that matches none of the branches above, including the four
                // knownKeys entries.
                return "";
            }
        }
        return "";
    }

    /**
     * Needs props to be non-null: calling it before loadValue has created props throws a
     * NullPointerException. It overwrites any value already stored under k.
     */
    static void setDefault(String k) {
        StringDecoder.props.setProperty(k, StringDecoder.defaultValue(k));
    }

    /**
     * Reads props from the path that resolveConfigPath(true) returns. If no file exists there but
     * the file named by table entry 76 does, that file is renamed onto the path first. The result
     * of renameTo is ignored, so a failed rename simply leads to the open below failing.
     * try-with-resources closes the stream even when load throws.
     */
    private static void loadProperties() throws IOException {
        String path = StringDecoder.resolveConfigPath(true);
        File file = new File(path);
        if (!file.exists()) {
            File oldFile = new File(StringDecoder.stringTable[(76)]);
            if (oldFile.exists()) {
                oldFile.renameTo(file);
            }
        }
        try (FileInputStream in = new FileInputStream(path)) {
            StringDecoder.props.load(in);
        }
    }

    /**
     * Drops only the space character (code 32), keeping tabs and other whitespace; for example, "a
     * b c" becomes "abc".
     */
    private static String stripSpaces(String s) {
        StringBuffer buffer = new StringBuffer();
        int length = s.length();
        int index = 0;
        while (index < length) {
            char ch = s.charAt(index);
            if (ch != 32) {
                buffer.append(ch);
            }
            ++index;
        }
        return buffer.toString();
    }

    /**
     * Builds the path as base directory + fileName without spaces + fileExtension. The base
     * directory is ensureConfigDir's result, or, when that is "", table entry 0 plus the
     * separator. fileName starts as entry 1 and is replaced by a system property named by entry 2;
     * an exception from getProperty keeps entry 1.
     */
    public static String resolveConfigPath(boolean mustExist) {
        String baseDir;
        String fileName = StringDecoder.stringTable[(1)];
        try {
            fileName = System.getProperty(StringDecoder.stringTable[(2)]);
        } catch (Exception e) {
        }
        String configDir = StringDecoder.ensureConfigDir();
        String fallbackDir = StringDecoder.stringTable[(0)] +
                StringDecoder.fileSeparator;
        String fileNamePart = StringDecoder.stripSpaces(fileName) +
                StringDecoder.fileExtension;
        if (configDir.equals("")) {
            baseDir = fallbackDir;
        } else {
            baseDir = configDir;
        }
        StringBuffer pathBuffer = new StringBuffer(baseDir);
        pathBuffer.append(fileNamePart);
        String path = pathBuffer.toString();
        File file = new File(path);
        // When mustExist is true, "" is returned only if both the main file and fallbackDir +
        // altFileName + fileExtension are missing. If only the alternate file exists, the main
        // path is still returned, so the alternate file is tested for existence here but never
        // opened by this class. When mustExist is false, no file is checked.
        if (mustExist && (!file.exists())) {
            StringBuffer altPath = new StringBuffer(fallbackDir);
            altPath.append(StringDecoder.altFileName).append(
                            StringDecoder.fileExtension);
            File altFile = new File(altPath.toString());
            if (!altFile.exists()) {
                path = "";
            }
        }
        return path;
    }

    /**
     * Builds the directory from a system property (entry 80), the separator, entry 81 and a
     * trailing separator, so callers can append a file name directly. mkdir creates only the last
     * level, and any failure yields "", which resolveConfigPath treats as "use the fallback
     * directory". Because resolveConfigPath calls this method, each path resolution may create the
     * directory.
     */
    public static String ensureConfigDir() {
        String result;
        String dirPath = System.getProperty(StringDecoder.stringTable[(80)])
                + StringDecoder.fileSeparator + StringDecoder.stringTable[(81)]
                + StringDecoder.fileSeparator;
        File dir = new File(dirPath);
        if (dir.exists()) {
            result = dirPath;
        } else if (dir.mkdir()) {
            result = dirPath;
        } else {
            result = "";
        }
        return result;
    }


    // Процедура раскрутки текста
    private static char[] xorChars(String value) {
        // Only a one-character input is changed here (XOR with 0x2d). Empty and longer strings
        // come back as plain char arrays, so a single character is XORed twice at index 0: first
        // with 0x2d here, then with 38 in decodeString.
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 0x2d);
        }
        return chars;
    }

    /**
     * XORs in place with keys 38, 53, 25, 20 and 45 chosen by index mod 5; for example, index 4
     * uses 45 and index 5 starts the cycle again with 38. Interning makes equal results share one
     * String instance.
     */
    private static String decodeString(char[] chars) {
        int index = 0;
        char key;
        while (index < chars.length) {
            if ((index % 5) == 0) {
                key = 38;
            } else if ((index % 5) == 1) {
                key = 53;
            } else if ((index % 5) == 2) {
                key = 25;
            } else if ((index % 5) == 3) {
                key = 20;
            } else {
                key = 45;
            }
            chars[index] = ((char) (chars[index] ^ key));
            index++;
        }
        return ((new String(chars)).intern());
    }
}

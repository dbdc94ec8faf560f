/*
 * Gathers static helpers for the schedule UI: interface scaling, Swing spacer and button
 * factories, paths under the install directory, locale and font setup, the save dialog, path
 * validation and a registration check. Nearly all string constants, from system property keys to
 * file and font names, come from the encodedStrings table through dec. Each entry is decoded once
 * at class load by XOR with a key that depends on character position. Static fields hold shared
 * state: startup code sets scale and currentFont through initLookAndFeel and applyFonts, and
 * loadHiddenState refreshes the excluded rows and the pinned flag when a filter source arrives.
 */
package com.brabeza.schedule;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.brabeza.FilterSource;
import com.brabeza.SaveException;

/**
 * The one instance method, loadHiddenState, writes static state, so whatever it loads is seen by
 * every caller of isNotExcluded and isPinned.
 */
public class AppUtils implements FilterSourceListener {

    public static final Color LIGHT_GRAY = Color.lightGray;
    public static final Color BLUE = Color.blue;

    /**
     * Stays null until applyFonts runs, so getFont returns null before then.
     */
    private static Font currentFont = null;
    /**
     * Holds 1.0 by default; initLookAndFeel sets it to 1.2 when getStartupMode is not 0.
     */
    private static float scale = 1.0f;

    /**
     * This calls decodeString directly instead of going through dec, because encodedStrings is
     * declared further down and is not yet built while this field initialises.
     */
    private static final String configSubPath = decodeString(toXorChars("")) + StringDecoder2.separator;
    /**
     * Filled by initLookAndFeel, which appends on every call, so repeated calls add duplicates;
     * until the first call, isSupportedLocale returns false.
     */
    private static Vector<Locale> supportedLocales = new Vector<Locale>();
    /**
     * Row indices that isNotExcluded reports as hidden; loadHiddenState replaces this list with
     * the one the filter source returns.
     */
    private static ArrayList<Integer> excludedIndices = new ArrayList<Integer>();
    private static boolean pinned = false;
    private static boolean notifyEnabled = false;

    public static float getScale() {
        return scale;
    }

    /**
     * Within this class only initLookAndFeel calls this, so the value is set once during startup.
     */
    protected static void setScale(float value) {
        scale = value;
    }

    /**
     * Scales a size by the startup factor: at scale 1.2, an input of 10 gives 12.0.
     */
    public static float scaleValue(float value) {
        return value * scale;
    }

    /**
     * Cuts the path at its last separator and optionally keeps that separator: with a separator of
     * "/", "a/b/c" gives "a/b/" or "a/b". With no separator, lastIndexOf returns -1 and substring
     * throws; a null buf also throws, and both cases return "".
     */
    public static String trimLastSegment(String buf, boolean rightslash) {
        try {
            int pos = buf.lastIndexOf(StringDecoder2.separator);
            return buf.substring(0, pos) + (rightslash ? StringDecoder2.separator : "");
        } catch (Exception e) {
            // do nothing
        }
        return "";
    }

    /**
     * Returns the text after the last separator, or "" when buf has none.
     */
    public static String getLastSegment(String buf) {
        int pos = buf.lastIndexOf(StringDecoder2.separator);
        if (pos > -1) {
            String result = buf.substring(pos + 1, buf.length());
            while (result.endsWith("")) {
                result = result.substring(0, result.length() - 1);
            }
            return result;
        } else {
            return "";
        }
    }

    /**
     * The action command is set to the label so that one listener shared by several buttons can
     * tell them apart with getActionCommand.
     */
    public static JButton createButton(String str, ActionListener listener) {
        JButton result = new JButton(str);
        result.setActionCommand(str);
        result.addActionListener(listener);
        return result;
    }

    /**
     * This gap is a fixed 5 pixels, while verticalSpacer scales with the interface.
     */
    public static Component horizontalSpacer() {
        return horizontalStrut(5);
    }

    public static Component horizontalStrut(int i) {
        return Box.createRigidArea(new Dimension(i, 0));
    }

    /**
     * The 10-pixel base is scaled and then truncated by the int cast: at scale 1.2 the gap is 12
     * pixels.
     */
    public static Component verticalSpacer() {
        return verticalStrut((int) AppUtils.scaleValue(10));
    }

    public static Component verticalStrut(int i) {
        return Box.createRigidArea(new Dimension(0, i));
    }

    /**
     * No separator is added here, so the install directory or the table entry must supply one.
     */
    public static String getResourceDir() {
        return SPVFrame.getInstallDir() + dec(66);
    }

    public static String getResourceSubDir() {
        return getResourceDir() + dec(89);
    }

    public static String getSettingsDir() {
        return SPVFrame.getInstallDir() + dec(82);
    }

    /**
     * The result is the prefix entry, then the directory from the system property, a separator if
     * needed, configSubPath, the language folder, another entry and a closing separator. The
     * language folder is chosen by exact equality with the default locale, so a regional locale
     * not listed in these checks gets the fallback folder.
     */
    public static String buildLanguageArgument() {
        String userDir = System.getProperty(dec(76));
        String languageDir = dec(80);
        Locale currentLocale = Locale.getDefault();
        if (currentLocale.equals(Locales.FIRST_TRANSLATION) ||
                currentLocale.equals(Locales.FIRST_TRANSLATION_VARIANT) ||
                currentLocale.equals(Locales.FIRST_TRANSLATION_REGIONAL)) {
            languageDir = dec(78);
        } else if (currentLocale.equals(Locales.SECOND_TRANSLATION) ||
                currentLocale.equals(Locales.SECOND_TRANSLATION_VARIANT)) {
            languageDir = dec(77);
        } else if (currentLocale.equals(Locales.THIRD_TRANSLATION)) {
            languageDir = dec(79);
        }
        String langArg = "";
        // A separator is added only when the directory lacks a trailing one, which keeps the path
        // from getting a doubled separator.
        if (!userDir.endsWith(StringDecoder2.separator)) langArg = StringDecoder2.separator;
        langArg += AppUtils.configSubPath + languageDir + StringDecoder2.separator + dec(75) + StringDecoder2.separator;
        return dec(81) + userDir + langArg;
    }

    /**
     * First looks for the file in the vendor and product data directory. If it is not there, the
     * method returns a path built from a system property, even when that file is missing too; in
     * that case it only logs a warning, so callers must check that the file exists themselves.
     */
    public static String resolveConfigFile() {
        AppDataLocation location = new AppDataLocation(AppConfig.getVendor(), AppConfig.getProduct());
        String primaryPath = location.getDirectory() + File.separator + dec(57);
        if (new File(primaryPath).exists()) {
            AppLog.info(dec(61));
            return new File(primaryPath).getPath();
        } else {
            String alternatePath = System.getProperty(dec(60)) + File.separator + dec(59) + File.separator + dec(57);
            if (!new File(alternatePath).exists()) {
                AppLog.warn(dec(62) + alternatePath);
            } else {
                AppLog.info(dec(58));
            }
            return alternatePath;
        }
    }

    public static String getSettingsPath() {
        return AppUtils.getSettingsDir() + dec(63);
    }

    /**
     * Opening and closing a reader is the whole test: a missing file, a directory or a permission
     * error all give false.
     */
    public static boolean canReadSettings() {
        try {
            new FileReader(getSettingsPath()).close();
            return true;
        } catch (Exception e) {
            // do nothing
        }
        return false;
    }

    /**
     * contains autoboxes row to an Integer and compares by value with equals, so it matches the
     * stored indices correctly.
     */
    public static boolean isNotExcluded(int row) {
        return !excludedIndices.contains(row);
    }

    public static boolean isPinned() {
        return pinned;
    }

    /**
     * The state is reset first, so a null source leaves no rows excluded and the view unpinned.
     */
    public void loadHiddenState(FilterSource filterSource) {
        excludedIndices.clear();
        pinned = false;
        if (filterSource != null) {
            excludedIndices = filterSource.getExcludedIndices();
            pinned = filterSource.isPinned();
        }
    }

    /**
     * The chooser starts in the remembered directory. After approval, the selected file's own path
     * is stored as the last directory, and the default extension is appended when it is missing.
     * The document is written only if the frame has a filter source; nothing happens when the
     * dialog is cancelled.
     */
    public static void saveDocument() {
        JFileChooser chooser = new JFileChooser();
        ExtensionFileFilter filter = new SaveFileFilter();
        String path = AppConfig.getInstance().getLastDirectory();
        if ((path != null) && (path.length() > 0)) {
            chooser.setCurrentDirectory(new File(path));
        }
        chooser.setFileFilter(filter);
        int choice = chooser.showSaveDialog(null);
        if (choice == JFileChooser.APPROVE_OPTION) {
            String target = chooser.getSelectedFile().getAbsolutePath();
            AppConfig.getInstance().setLastDirectory(chooser.getSelectedFile().getPath());
            if (!filter.hasExtension(target)) {
                target += filter.getExtension();
            }
            if (SPVFrame.getFilterSource() != null) {
                SPVFrame.prepareForSave();
                try {
                    SPVFrame.prepareForSave();
                    SPVFrame.getFilterSource().saveAs(target);
                    AppLog.status(StringDecoder2.decode(dec(53)) + target);
                } catch (SaveException ex) {
                    AppLog.alert(AlertDialogs.ERROR, StringDecoder2.decode(dec(54)));
                    return;
                }
                // This is reached only after saveAs succeeds; on SaveException the method returns
                // early, so the document stays marked as unsaved.
                SPVFrame.setSaved(true);
            }

        }

    }

    /**
     * Each space is replaced with a fixed table entry and every other character is copied: "a b"
     * becomes "a", that entry, then "b".
     */
    public static String encodeSpaces(String buf) {
        StringBuffer result = new StringBuffer();
        for (int i = 0, n = buf.length(); i < n; i++) {
            char c = buf.charAt(i);
            if (c == ' ')
                result.append(dec(87));
            else
                result.append(c);
        }
        return result.toString();
    }

    /**
     * A SourceInfo object supplies the source type. Only the DATABASE and REMOTE_URL cases set the
     * result from the validator. The other handled types pass the path to their handler and return
     * false, as does any type not listed.
     */
    public static boolean checkWithProvider(String filePath, String password) {
        boolean result = false;
        SourceInfo source = new SourceInfo();
        switch (source.getType()) {
            case DATABASE:
            case REMOTE_URL:
                result = new SourceValidator().validate(filePath, password);
                break;
            case REMOTE_GENERAL:
                new RemoteSourceHandler().handle(filePath);
                break;
            case GOOGLE_CALENDAR:
            case EXCHANGE_CALENDAR:
                new CalendarSourceHandler().handle(filePath);
                break;
        }
        return result;
    }

    public static boolean validatePath(String filePath) {
        return validatePathOrReport(filePath, "");
    }

    /**
     * The path is tried as given and then with a fixed prefix added. A warning is shown only when
     * both attempts fail. validatePath calls this with an empty password.
     */
    public static boolean validatePathOrReport(String filePath, String password) {
        boolean validated = checkWithProvider(filePath, password);
        // if that failed, retry with the prefix added
        if (!validated) {
            validated = checkWithProvider(dec(65) + filePath, password);
        }

        if (!validated)
            AppLog.message(AlertDialogs.WARNING, dec(64));

        return validated;
    }

    /**
     * Each failure maps to a code passed to LicenseDialog.show: 4 in test mode, 1 when no license
     * file exists, 2 when the code is invalid for the mode, 3 when expired, 7 when flagged. The
     * method returns true directly only when the code passes all checks. With remoteCheck false,
     * && skips the dialog and failures return false.
     */
    static boolean isValidRegistration(boolean isTest, int mode, boolean remoteCheck) {
        int result = 1;
        if (isTest) {
            result = 4;
            return remoteCheck && LicenseDialog.show(result);
        }
        // resolveConfigFile runs again when the code is read below, so its log messages may appear
        // twice.
        if (!LicenseCheck.isPresent(resolveConfigFile())) {
            result = 1;
            return remoteCheck && LicenseDialog.show(result);
        }

        String regCode = "";
        // If reading fails, regCode stays empty and goes through the same validity checks as any
        // other code.
        try {
            regCode = LicenseCheck.readCode(resolveConfigFile());
        } catch (Exception e) {// do nothing
        }

        if (!LicenseCheck.isValid(regCode, mode))
            result = 2;
        else if (LicenseCheck.isExpired(regCode)) {
            result = 3;
        } else if (LicenseCheck.isFlagged(regCode)) {
            result = 7;
        } else
            return true;
        return remoteCheck && LicenseDialog.show(result);
    }

    /**
     * Returns 0 when the property is set to an empty string and 1 otherwise; if the property is
     * not set at all, equals is called on null and throws.
     */
    public static int getStartupMode() {
        if (System.getProperty(dec(83)).equals(""))
            return 0;
        else
            return 1;
    }

    /**
     * The property is lowercased before the prefix test, so the match works only if the table
     * entry is itself lowercase.
     */
    public static boolean isTargetPlatform() {
        return System.getProperty(dec(55)).toLowerCase().startsWith(dec(56));
    }

    public static boolean isNativeLookAndFeel() {
        return isTargetPlatform() &&
                UIManager.getSystemLookAndFeelClassName().equals(UIManager.getLookAndFeel().getClass().getName());
    }

    /**
     * A single read of at most 80 characters, trimmed; it is not limited to a line break, and the
     * file may give fewer characters than it holds.
     */
    static String readFirstLine() {
        char[] buffer = new char[80];
        int readBytes;
        try (FileReader reader = new FileReader(dec(88))) {
            readBytes = reader.read(buffer);
        } catch (Exception ignored) {
            return "";
        }
        // read returns -1 on an empty file, and passing that as a length to the String constructor
        // would throw.
        if (readBytes < 0) {
            return "";
        }
        return (new String(buffer, 0, readBytes).trim());
    }

    /**
     * Sets up the look and feel, the default locale and the list of supported locales.
     */
    static void initLookAndFeel() {
        // This property is set before anything else. In mode 0 the look and feel is installed and
        // the default locale comes from the file's first line; any exception is logged and leaves
        // the locale unchanged. In any other mode only the scale changes.
        System.setProperty(dec(72), dec(68));
        if (getStartupMode() == 0) {
            try {
                UIManager.setLookAndFeel(SPVFrame.getPreferredLookAndFeel());
                String firstLine = readFirstLine();
                // compareTo returning 0 means an exact match with the trimmed text; any other
                // content, including the empty result of a failed read, leaves the default locale
                // as it is.
                if (firstLine.compareTo(dec(71)) == 0) {
                    Locale.setDefault(Locales.BASE_LANGUAGE);
                } else if (firstLine.compareTo(dec(70)) == 0) {
                    Locale.setDefault(Locales.FIRST_TRANSLATION);
                } else if (firstLine.compareTo(dec(73)) == 0) {
                    Locale.setDefault(Locales.SECOND_TRANSLATION);
                } else if (firstLine.compareTo(dec(69)) == 0) {
                    Locale.setDefault(Locales.THIRD_TRANSLATION);
                } else {
                    Locale.setDefault(Locale.getDefault());
                }
            } catch (Exception ex) {
                AppLog.warn(ex.getMessage());
            }
        } else {
            setScale(1.2f);
        }
        // These locales are appended whatever the startup mode, and they are what
        // isSupportedLocale checks against.
        supportedLocales.add(Locales.FIRST_TRANSLATION_VARIANT);
        supportedLocales.add(Locales.FIRST_TRANSLATION);
        supportedLocales.add(Locales.FIRST_TRANSLATION_REGIONAL);
        supportedLocales.add(Locales.SECOND_TRANSLATION);
        supportedLocales.add(Locales.SECOND_TRANSLATION_VARIANT);
        supportedLocales.add(Locales.THIRD_TRANSLATION);
        if (isTargetPlatform())
            System.setProperty(dec(74), dec(67));

    }

    public static boolean isSupportedLocale() {
        return supportedLocales.contains(Locale.getDefault());
    }

    /**
     * The size of the current UI font under key entry 31 is kept. The family comes from the first
     * candidate for the default locale that is installed; if none is installed, the font built
     * before the search remains. The chosen font is then set on the frame and its name is passed
     * to FilterSource.
     */
    static void applyFonts(SPVFrame mainFrame) {
        Locale currentLocale = Locale.getDefault();
        Font originalFont = (Font) UIManager.get(dec(31));
        try {
            currentFont = new Font(dec(3), Font.PLAIN, originalFont.getSize());
        } catch (Exception e) {
            currentFont = new Font(dec(14), Font.PLAIN, originalFont.getSize());
        }

        //Check font availability
        String[] fontFamilyNameList = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(Locale.US);

        String[] fontFamilyNames = {dec(3), dec(14)};

        if (currentLocale.equals(Locales.FIRST_SCRIPT) || currentLocale.equals(Locales.FIRST_SCRIPT_VARIANT)) {
            fontFamilyNames = new String[]{dec(3), dec(42), dec(48), dec(36)};
        } else if (currentLocale.equals(Locales.SECOND_SCRIPT) || currentLocale.equals(Locales.SECOND_SCRIPT_VARIANT)
                || currentLocale.equals(Locales.SECOND_SCRIPT_REGIONAL)) {
            fontFamilyNames = new String[]{dec(3), dec(7), dec(0), dec(24)};
        } else if (currentLocale.equals(Locales.THIRD_SCRIPT) || currentLocale.equals(Locales.THIRD_SCRIPT_VARIANT)) {
            fontFamilyNames = new String[]{dec(3), dec(18), dec(12), dec(44)};
        } else if (currentLocale.equals(Locales.FOURTH_SCRIPT) || currentLocale.equals(Locales.FOURTH_SCRIPT_VARIANT)) {
            fontFamilyNames = new String[]{dec(3), dec(51), dec(35), dec(32)};
        }

        //try to find a suitable font from the list above
        for (String fontFamilyName : fontFamilyNames) {
            // A family is treated as installed when indexOf returns a non-negative index; break
            // keeps the first match, so candidate order sets priority.
            if (StringDecoder2.indexOf(fontFamilyNameList, fontFamilyName) > -1) {
                currentFont = new Font(fontFamilyName, Font.PLAIN, originalFont.getSize());
                break;
            }
        }

        // originalFont was read before these puts; key entry 31 is among them, so a later call
        // reads the replaced font's size.
        UIManager.put(dec(4), currentFont);
        UIManager.put(dec(23), currentFont);
        UIManager.put(dec(28), currentFont);
        UIManager.put(dec(31), currentFont);
        UIManager.put(dec(6), currentFont);
        UIManager.put(dec(38), currentFont);
        UIManager.put(dec(11), currentFont);
        UIManager.put(dec(20), currentFont);
        UIManager.put(dec(2), currentFont);
        UIManager.put(dec(43), currentFont);
        UIManager.put(dec(45), currentFont);
        UIManager.put(dec(50), currentFont);
        UIManager.put(dec(26), currentFont);
        UIManager.put(dec(10), currentFont);
        UIManager.put(dec(16), currentFont);
        UIManager.put(dec(25), currentFont);
        UIManager.put(dec(47), currentFont);
        UIManager.put(dec(17), currentFont);
        UIManager.put(dec(29), currentFont);
        UIManager.put(dec(21), currentFont);
        UIManager.put(dec(34), currentFont);
        UIManager.put(dec(1), currentFont);
        UIManager.put(dec(52), currentFont);
        UIManager.put(dec(30), currentFont);
        UIManager.put(dec(33), currentFont);
        UIManager.put(dec(5), currentFont);
        UIManager.put(dec(41), currentFont);
        UIManager.put(dec(49), currentFont);
        UIManager.put(dec(40), currentFont);
        UIManager.put(dec(46), currentFont);
        UIManager.put(dec(22), currentFont);
        UIManager.put(dec(19), currentFont);
        UIManager.put(dec(15), currentFont);
        UIManager.put(dec(37), currentFont);
        UIManager.put(dec(39), currentFont);
        UIManager.put(dec(9), currentFont);
        UIManager.put(dec(13), currentFont);
        UIManager.put(dec(8), currentFont);
        UIManager.put(dec(27), currentFont);

        mainFrame.setFont(currentFont);
        FilterSource.setFontName(currentFont.getName());
    }

    public static Font getFont() {
        return currentFont;
    }

    public static boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    /**
     * Also shows an info alert, using one of two table entries depending on the new value.
     */
    public static void setNotifyEnabled(boolean notify) {
        notifyEnabled = notify;
        AppLog.alert(AlertDialogs.INFO, notify ? dec(85) : dec(86));
    }

    /**
     * Only an explicit Yes returns true; No or closing the dialog, which gives CLOSED_OPTION,
     * returns false.
     */
    public static boolean showConfirm(String message, String title) {
        return (JOptionPane.showOptionDialog(SPVFrame.getInstance(), message, title, JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, null, null) == JOptionPane.YES_OPTION);
    }

    public static Image getAppIcon() {
        // The image file sits directly under the resource directory, under a name taken from the
        // table.
        return new ImageIcon(getResourceDir() + dec(84)).getImage();
    }

    /**
     * Callers reach entries only through dec by position, so inserting or removing an entry shifts
     * the string behind every later index.
     */
    private static final String[] encodedStrings = new String[]{
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
    };

    private static String dec(int i) {
        // There is no check here; an index beyond the table throws ArrayIndexOutOfBoundsException.
        return encodedStrings[i];
    }

    // single-character entries get an extra XOR before decoding
    private static char[] toXorChars(String s) {
        // decodeString later changes the same array in place. Empty and multi-character arrays
        // pass through unchanged. A single character gets a net key of 0x64 ^ 0x1e = 0x7a once
        // decodeString also applies its position-0 key.
        char[] c = s.toCharArray();
        while (c.length == 1) {
            if (c.length != 0) {
                c[0] ^= 0x1e;
                break;
            }
        }
        return c;
    }

    // XORs each character with a key that cycles over five values
    private static String decodeString(char[] s) {
        // Keys by position modulo 5 are 0x64, 0x63, 0x4b, 0x1e and 0x1e, so positions 3 and 4
        // share a key; the character at index 7 uses 7 % 5 = 2, which gives 0x4b.
        int p = 0, length = s.length;
        while (p < length) {
            // The post-increment moves p forward before the XOR below, which is why the current
            // character is at p - 1.
            int n = (p++) % 5;
            switch (n) {
                case 0x0:
                    n = 0x64;
                    break;
                case 0x1:
                    n = 0x63;
                    break;
                case 0x2:
                    n = 0x4b;
                    break;
                case 0x3:
                    n = 0x1e;
                    break;
                default:
                    n = 0x1e;
                    break;
            }
            s[p - 1] ^= n;
        }
        // Interning makes equal decoded strings share one instance, so two entries with the same
        // text are the same object.
        return new String(s).intern();
    }

}

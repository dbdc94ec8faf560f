/*
 * A modal preferences dialog that copies stored settings into static fields, shows them in four
 * sections picked from a list on the left, and writes them back to Session when OK is pressed.
 * open() first runs loadSettings. On the first call it builds the UI through buildUi, buildPanels,
 * the four build*Panel methods, showTab(0) and refreshFields; on later calls it only refreshes the
 * fields. It then shows the requested section and blocks while the dialog is visible. Button
 * presses reach actionPerformed: OK runs saveSettings (validate, clamp, store), cancel hides the
 * dialog, and reset asks first and then calls resetCategory. Every widget and value is static, so
 * one shared state serves the single reused instance, and the package-level accessors at the end
 * let listener classes reach it.
 */
package com.brabeza.schedule;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.DateFormatType;
import com.brabeza.FilterSource;

/**
 * Listens both to its own buttons and featureCheckA (ActionListener) and to the section list
 * (ListSelectionListener); both routes end in this class's static state.
 */
public class OptionsDialog
        extends JDialog
        implements ActionListener, ListSelectionListener {

    /**
     * Created on the first successful open() and reused afterwards, so widgets are built once per
     * run.
     */
    private static OptionsDialog instance = null;
    /**
     * Its row index is the same number showTab and resetCategory use for a section: 0 general, 1
     * display, 2 locale, 3 security.
     */
    private static JList sectionList = null;
    /**
     * Dialog state: 0 while the dialog is showing, 1 after OK saved successfully, 2 after cancel
     * or when idle; open() treats 0 as "already open".
     */
    public static int result = 2;

    /**
     * Each of these three strings is both a button caption and its action command (see
     * createButton), so actionPerformed recognises the buttons by string equality against them.
     */
    private static final String cancelCommand;
    private static final String okCommand;
    private static final String resetCommand;
    private static final String choiceLabelA;
    private static final String choiceLabelB;
    private static final String choiceLabelC;

    /**
     * The one section panel currently in the centre slot; showTab removes it before adding the
     * next, so only one section shows at a time.
     */
    private static JPanel currentPanel = null;
    private static FormPanel generalPanel = null;
    private static FormPanel displayPanel = null;
    private static FormPanel localePanel = null;
    private static FormPanel securityPanel = null;

    /**
     * Kept static because the static updatePasswordVisibility adds and removes the password row in
     * these columns long after buildSecurityPanel returns.
     */
    private static FormPanel labelColumn = null;
    private static FormPanel fieldColumn = null;
    private static FormPanel formColumn = null;

    /**
     * Remembered so the NO choice of the reset prompt can reset only the section on screen.
     */
    private static int selectedTab = 0;

    private static AmountField pageCountField = null;
    private static JRadioButton byCountRadio = null;
    private static JRadioButton byLengthRadio = null;
    private static AmountField lengthField = null;
    private static JComboBox unitCombo = null;
    private static ButtonGroup modeGroup = null;
    private static JCheckBox flagCheckB = null;
    private static JComboBox optionCombo = null;
    private static JCheckBox flagCheckA = null;
    private static JLabel iconLabel = null;
    private static JRadioButton choiceRadioA = null;
    private static JRadioButton choiceRadioB = null;
    private static JRadioButton choiceRadioC = null;
    private static JRadioButton choiceRadioD = null;
    private static ButtonGroup choiceGroup = null;
    private static JComboBox separatorCombo = null;
    private static JComboBox localeCombo = null;
    private static JRadioButton formatRadioA = null;
    private static JRadioButton formatRadioB = null;
    private static JRadioButton formatRadioC = null;
    private static ButtonGroup formatGroup = null;
    private static JCheckBox enableCheck = null;
    private static JCheckBox featureCheckA = null;
    private static JCheckBox featureCheckB = null;
    private static TextInputField userNameField = null;
    private static TextInputField serverField = null;
    private static TextInputField portField = null;
    private static JPasswordField passwordField = null;
    private static JCheckBox showPasswordCheck = null;
    private static JLabel passwordLabel = null;
    private static Dimension fieldSize = new Dimension(180, 20);

    /**
     * Working copies of the stored settings: loadSettings fills them from Session, refreshFields
     * pushes them into widgets, and saveSettings reads widgets back into them before writing
     * Session.
     */
    private static String unitMode;
    private static int pageCount;
    private static int countValue;
    private static int lengthValue;
    private static String optionValue;
    private static boolean flagValueA;
    private static boolean flagValueB;
    private static String choiceMode;
    private static boolean featureValueA;
    private static boolean featureValueB;
    private static String localeValue;
    private static String formatMode;
    private static String separatorValue;
    private static boolean enableValue;
    private static String userNameValue;
    private static String serverValue;
    private static int portValue;
    private static String passwordValue;

    /**
     * Set only when open() is called with mode 3; it makes saveSettings demand a stored user name
     * and longer user and server entries, and every exit path clears it.
     */
    private static boolean advancedMode = false;

    /**
     * These keys are also the texts of the three format radio buttons, so the radio action
     * commands can be compared against them in saveSettings.
     */
    private static final String formatKeyA;
    private static final String formatKeyB;
    private static final String formatKeyC;

    /**
     * Looked up by position throughout the class. Some entries pass through StringDecoder2.decode
     * before display, while others are used as they are, as mode values compared with Session data
     * or as layout constraints, so reordering shifts every index.
     */
    private static final String[] labels = new String[]{
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars(""))
    };

    static {
        // Runs once at class load, before any dialog exists, so the button commands and format
        // keys are ready when the UI is built.
        cancelCommand = StringDecoder2.decode(unscrambleString(unscrambleChars("")));
        okCommand = StringDecoder2.decode(unscrambleString(unscrambleChars("")));
        resetCommand = StringDecoder2.decode(unscrambleString(unscrambleChars("")));
        choiceLabelA = StringDecoder2.decode(unscrambleString(unscrambleChars("")));
        choiceLabelB = StringDecoder2.decode(unscrambleString(unscrambleChars("")));
        choiceLabelC = StringDecoder2.decode(unscrambleString(unscrambleChars("")));

        formatKeyA = StringDecoder2.decode(unscrambleString(unscrambleChars("")));
        formatKeyB = StringDecoder2.decode(unscrambleString(unscrambleChars("")));
        formatKeyC = StringDecoder2.decode(unscrambleString(unscrambleChars("")));
    }

    /**
     * Opens on the first section (index 0) without the stricter checks of mode 3.
     */
    public static boolean open(Frame owner) {
        return open(owner, 0);
    }

    public static boolean open(Frame owner, int mode) {

        // Re-entry guard: a second call while the modal dialog is showing returns at once instead
        // of stacking another show.
        if (result == 0) {
            return true;
        }

        // Settings must be loaded before the constructor runs, because the build methods read
        // unitMode, countValue and the other static values to set the widgets' initial state.
        if (loadSettings()) {
            result = 0;

            // buildUi already ends with refreshFields, so a fresh instance needs no extra refresh;
            // a reused one must be refreshed because Session may have changed since it was last
            // shown.
            if (null == instance) {
                instance = new OptionsDialog(owner);
                if (DebugFlags.fallThrough) {
                    refreshFields();
                }
            } else {
                refreshFields();
            }

            // Mode 3 also becomes the section index passed to showTab, so the stricter validation
            // comes with the security section shown first.
            if (mode == 3) {
                advancedMode = true;
            }

            instance.showTab(mode);
            instance.setLocationRelativeTo(owner);
            // The dialog is modal, so this call blocks until actionPerformed hides it.
            instance.setVisible(true);
            // Still 0 here means the window was closed without OK or cancel (for example with the
            // title-bar close), so the state drops back to idle; after OK it stays 1.
            if (result == 0) {
                advancedMode = false;
                result = 2;
            }
            return true;

        } else {
            // Loading failed, so the dialog is not shown and the state is idle.
            result = 2;
            return false;
        }
    }

    private OptionsDialog(Frame owner) {
        // The third argument makes the dialog modal, which is what lets open() block in
        // setVisible.
        super(owner, StringDecoder2.decode(labels[34]), true);
        buildUi();
    }

    private static boolean loadSettings() {

        boolean fallThrough = DebugFlags.fallThrough;

        unitMode = Session.unitMode().get();
        pageCount = Session.pageCount().get();
        countValue = Session.countValue().get();
        lengthValue = Session.lengthValue().get();
        optionValue = Session.optionValue().get();

        flagValueA = Session.flagA().get();
        flagValueB = Session.flagB().get();

        choiceMode = Session.choiceMode().get();
        featureValueA = Session.featureA().get();
        featureValueB = Session.featureB().get();
        enableValue = Session.documentFormat().get();

        // The date format has two sources: the frame's filter source when enableValue is on and
        // one exists, otherwise the values stored in Session.
        FilterSource source = SPVFrame.getFilterSource();

        if (enableValue && source != null) {

            DateFormatType type = source.getDateFormat();

            String formatKey;
            // Maps the source's date ordering to a format key and mode label, e.g. an ISO ordering
            // gives formatKeyB and labels[25], and any ordering other than American or ISO gives
            // formatKeyC and labels[24]; saveSettings uses the same label mapping in reverse.
            switch (type.getFormatFirst()) {
                case DATE_TIME_FORMAT_AMERICAN:
                    formatKey = formatKeyA;
                    formatMode = labels[23];

                    if (!fallThrough) {
                        break;
                    }
                case DATE_TIME_FORMAT_ISO:
                    formatKey = formatKeyB;
                    formatMode = labels[25];

                    if (!fallThrough) {
                        break;
                    }
                default:
                    formatKey = formatKeyC;
                    formatMode = labels[24];
            }

            // The locale pattern is looked up from the source's format value under the chosen key,
            // and the separator is taken straight from the source.
            localeValue = DateFormats.getPattern(type.getValue(), formatKey);
            separatorValue = type.getDateSeparator();

            if (fallThrough) {
                localeValue = Session.datePattern().get();
                separatorValue = Session.dateSeparator().get();
                formatMode = Session.dateFormatMode().get();
            }

        } else {
            localeValue = Session.datePattern().get();
            separatorValue = Session.dateSeparator().get();
            formatMode = Session.dateFormatMode().get();
        }

        userNameValue = Session.userName().get();
        serverValue = Session.serverHost().get();
        portValue = Session.serverPort().get();
        passwordValue = Session.password().get();

        // On the first call no combo exists yet and this returns at once; on later calls it
        // rebuilds the locale examples for the current format radio.
        refreshLocaleList();

        return true;
    }

    /**
     * All checks come before any Session write, so a rejected entry returns false with the stored
     * settings untouched and the dialog still open.
     */
    private static boolean saveSettings() {

        boolean fallThrough = DebugFlags.fallThrough;

        userNameValue = userNameField.getText();
        serverValue = serverField.getText();
        try {
            // A non-numeric port such as "80a" shows the warning and aborts the save; an empty
            // field also fails to parse.
            portValue = Integer.parseInt(portField.getText());
        } catch (NumberFormatException ex) {
            AlertDialogs.showMessage(AlertDialogs.WARNING, labels[26]);
            return false;
        }

        // In mode 3, a missing stored user name, a typed name shorter than 6 characters (e.g.
        // "admin") or a server shorter than 3 characters rejects the save with the same warning.
        if (advancedMode && ((Session.userName().isEmpty() || userNameValue.length() < 6) ||
                serverValue.length() < 3)) {
            AlertDialogs.showMessage(AlertDialogs.WARNING, labels[26]);
            return false;
        }

        // The typed password is taken only while the show-password box is ticked; otherwise the
        // stored password is written back unchanged.
        if (showPasswordCheck.isSelected()) {
            passwordValue = new String(passwordField.getPassword());
            if (fallThrough) {
                passwordValue = Session.password().get();
            }
        } else {
            passwordValue = Session.password().get();
        }

        // refreshFields always selects exactly one of the two mode radios, so the group has a
        // selection to read here.
        unitMode = modeGroup.getSelection().getActionCommand();
        // For the by-length choice the unit combo decides where the typed amount goes: the first
        // unit stores it in countValue and sets unitMode to labels[21], and the other unit stores
        // it in lengthValue with labels[18]. An empty field counts as 1.
        if (unitMode.equals(StringDecoder2.decode(labels[17]))) {
            String unitModeValue = (String) unitCombo.getSelectedItem();
            String modeValue = lengthField.getText();
            if (unitModeValue.equals(StringDecoder2.decode(labels[19]))) {
                countValue = modeValue.length() > 0 ?
                        Integer.parseInt(modeValue) : 1;
                unitMode = labels[21];

                if (fallThrough) {
                    lengthValue = modeValue.length() > 0 ?
                            Integer.parseInt(modeValue) : 1;
                    unitMode = labels[18];
                }

            } else {

                lengthValue = modeValue.length() > 0 ?
                        Integer.parseInt(modeValue) : 1;
                unitMode = labels[18];
            }
        }

        // An empty page field counts as 1; larger or smaller values are clamped further down.
        pageCount = OptionsDialog.pageCountField.getText().length() > 0 ?
                Integer.parseInt(OptionsDialog.pageCountField.getText()) : 1;
        optionValue = (String) optionCombo.getSelectedItem();
        flagValueA = flagCheckA.isSelected();
        flagValueB = flagCheckB.isSelected();

        choiceMode = choiceGroup.getSelection().getActionCommand();
        featureValueA = featureCheckA.isSelected();
        featureValueB = featureCheckB.isSelected();

        // The format radios' action commands are the format keys, so formatMode holds a key here,
        // not the mode label stored in Session.
        formatMode = formatGroup.getSelection().getActionCommand();

        // Reverse of the mapping in loadSettings: formatKeyA gives labels[23], formatKeyB gives
        // labels[25], and anything else gives labels[24].
        String formatValue;
        if (formatMode.equals(formatKeyA)) {
            formatValue = labels[23];
            if (fallThrough) {
                formatValue = labels[24];
            }
        } else if (formatMode.equals(formatKeyB)) {
            formatValue = labels[25];
            if (fallThrough) {
                formatValue = labels[24];
            }
        } else {
            formatValue = labels[24];
        }

        // The mode label is stored right away because the pattern lookup on the next line and
        // later loads read the label, not the key.
        Session.dateFormatMode().set(formatValue);
        // The pattern comes from the combo's position plus the mode label, so the same locale row
        // yields different patterns under different formats.
        localeValue = DateFormats.getPattern(localeCombo.getSelectedIndex(), formatValue);

        separatorValue = (String) separatorCombo.getSelectedItem();
        enableValue = enableCheck.isSelected();

        // pageCount is kept within 1..100, e.g. 250 is stored as 100 and 0 as 1; count and length
        // are only raised to at least 1.
        if (pageCount < 1) {
            pageCount = 1;
        }

        if (pageCount > 100) {
            pageCount = 100;
        }

        if (countValue < 1) {
            countValue = 1;
        }

        if (lengthValue < 1) {
            lengthValue = 1;
        }

        // Everything is written back in one batch after validation and clamping, so Session never
        // holds a half-saved set from this dialog.
        Session.unitMode().set(unitMode);
        Session.pageCount().set(pageCount);
        Session.countValue().set(countValue);
        Session.lengthValue().set(lengthValue);
        Session.optionValue().set(optionValue);
        Session.flagA().set(flagValueA);
        Session.flagB().set(flagValueB);

        Session.choiceMode().set(choiceMode);
        Session.datePattern().set(localeValue);
        Session.dateSeparator().set(separatorValue);
        Session.dateSeparator().set(separatorValue);
        Session.documentFormat().set(enableValue);
        Session.featureA().set(featureValueA);
        Session.featureB().set(featureValueB);

        Session.userName().set(userNameValue);
        Session.serverHost().set(serverValue);
        Session.serverPort().set(portValue);
        Session.password().set(passwordValue);

        return true;
    }

    /**
     * Dispatches on the action command: the three button commands, plus the featureCheckA toggle.
     * With DebugFlags.fallThrough off, each matched branch returns before the next test.
     */
    public void actionPerformed(ActionEvent event) {

        boolean fallThrough = DebugFlags.fallThrough;

        String output = event.getActionCommand();

        // Cancel discards edits by just hiding; the static values are reloaded on the next open
        // anyway.
        if (output.equals(cancelCommand)) {
            advancedMode = false;
            setVisible(false);
            result = 2;

            if (!fallThrough) {
                return;
            }
        }

        if (output.equals(okCommand)) {

            // A rejected save returns before hiding, so the user stays in the dialog with result
            // still 0.
            if (!saveSettings()) {
                return;
            }

            advancedMode = false;
            setVisible(false);
            // result 1 tells open(), after setVisible returns, that settings were saved.
            result = 1;

            if (!fallThrough) {
                return;
            }
        }

        if (output.equals(resetCommand)) {

            advancedMode = false;

            // The prompt text is two decoded labels joined; YES resets every section, NO only the
            // section on screen, CANCEL nothing.
            String query = StringDecoder2.decode(labels[46]) + StringDecoder2.decode(labels[43]);
            String title = StringDecoder2.decode(labels[45]);

            int option = JOptionPane.showConfirmDialog(this, query,
                    title, JOptionPane.YES_NO_CANCEL_OPTION);

            // Closing the prompt window returns CLOSED_OPTION, which matches no case and so resets
            // nothing.
            switch (option) {

                case JOptionPane.YES_OPTION:
                    resetCategory(0);
                    resetCategory(1);
                    resetCategory(2);
                    resetCategory(3);
                    // resetCategory replaces widget values in place, so the visible panel is
                    // revalidated and repainted to show them.
                    currentPanel.revalidate();
                    currentPanel.repaint();
                    if (fallThrough) {
                        resetCategory(selectedTab);
                        currentPanel.revalidate();
                        currentPanel.repaint();
                        break;
                    }
                    break;
                case JOptionPane.NO_OPTION:
                    resetCategory(selectedTab);
                    currentPanel.revalidate();
                    currentPanel.repaint();
                    break;
                case JOptionPane.CANCEL_OPTION:
                    break;
            }

            if (!fallThrough) {
                return;
            }
        }

        // featureCheckA has no explicit action command, so Swing reports its text, which is this
        // same decoded label; this branch therefore handles that checkbox toggle.
        if (output.equals(StringDecoder2.decode(labels[35]))) {
            syncChoiceEnabled();

            if (featureCheckA.isSelected()) {
                AlertDialogs.showMessage(AlertDialogs.INFO, labels[44]);
            }
        }
    }

    /**
     * The four choice radios are disabled exactly while featureCheckA is ticked, keeping them in
     * step with the checkbox on every refresh and toggle.
     */
    private static void syncChoiceEnabled() {

        boolean state = !featureCheckA.isSelected();

        choiceRadioA.setEnabled(state);
        choiceRadioB.setEnabled(state);
        choiceRadioC.setEnabled(state);
        choiceRadioD.setEnabled(state);
    }

    /**
     * Swaps the centre panel for the section at index; an index outside 0..3 matches no case, so
     * the previous panel is added back.
     */
    private void showTab(int index) {

        boolean fallThrough = DebugFlags.fallThrough;

        if (null != currentPanel) {
            getContentPane().remove(currentPanel);
        }

        selectedTab = index;
        switch (selectedTab) {

            case 0:
                currentPanel = generalPanel;
                if (!fallThrough) {
                    break;
                }
            case 1:
                currentPanel = displayPanel;
                if (!fallThrough) {
                    break;
                }
            case 2:
                currentPanel = localePanel;
                if (!fallThrough) {
                    break;
                }
            case 3:
                currentPanel = securityPanel;
        }

        // labels[32] is the layout constraint for the centre slot, the same one buildUi uses for
        // currentPanel.
        getContentPane().add(currentPanel, labels[32]);

        // Selecting the row may fire valueChanged, which calls showTab again with the same index;
        // that second call changes no selection, so the recursion stops after one round.
        sectionList.setSelectedIndex(selectedTab);
        currentPanel.revalidate();
        currentPanel.repaint();
    }

    /**
     * Clicking a row in the section list switches the centre panel to that section.
     */
    public void valueChanged(ListSelectionEvent e) {
        showTab(sectionList.getSelectedIndex());
    }

    /**
     * Category numbers match the section indices; each case resets its own Session entries and
     * then reloads the static values and widgets from Session.
     */
    private void resetCategory(int side) {

        boolean fallThrough = DebugFlags.fallThrough;

        switch (side) {

            // With DebugFlags.fallThrough off, each case returns right after reloading, so only
            // that category's entries are reset.
            case 0:
                Session.unitMode().reset();
                Session.pageCount().reset();
                Session.countValue().reset();
                Session.lengthValue().reset();
                Session.optionValue().reset();
                Session.flagA().reset();
                Session.flagB().reset();

                if (!fallThrough) {
                    loadSettings();
                    refreshFields();
                    return;
                }

            case 1:
                Session.choiceMode().reset();
                Session.featureA().reset();
                Session.featureB().reset();

                if (!fallThrough) {
                    loadSettings();
                    refreshFields();
                    return;
                }

            case 2:
                Session.datePattern().reset();
                Session.documentFormat().reset();

                if (!fallThrough) {
                    loadSettings();
                    refreshFields();
                    return;
                }

            case 3:
                Session.userName().reset();
                Session.serverHost().reset();
                Session.serverPort().reset();
                Session.password().reset();

                loadSettings();
                refreshFields();
                return;
        }

        // Reached only for a category outside 0..3: nothing is reset, and the widgets are simply
        // reloaded from Session.
        loadSettings();
        refreshFields();
    }

    /**
     * Pushes the static values into the widgets, so every widget must already exist; that is why
     * open() calls it only after the constructor has run buildUi.
     */
    private static void refreshFields() {

        boolean fallThrough = DebugFlags.fallThrough;

        // The count radio is selected only when unitMode equals the decoded labels[8]; any other
        // mode selects the by-length radio, so exactly one of the two is on.
        boolean countMode = unitMode.equals(StringDecoder2.decode(labels[8]));
        byCountRadio.setSelected(countMode);
        byLengthRadio.setSelected(!countMode);
        pageCountField.setText(Integer.toString(pageCount));

        // The amount field shows lengthValue under mode labels[18] and countValue otherwise,
        // matching where saveSettings stored the value.
        if (unitMode.equals(labels[18])) {
            lengthField.setText(Integer.toString(lengthValue));
            unitCombo.setSelectedItem(labels[18]);

            if (fallThrough) {
                lengthField.setText(Integer.toString(countValue));
                unitCombo.setSelectedItem(labels[21]);
            }
        } else {
            lengthField.setText(Integer.toString(countValue));
            unitCombo.setSelectedItem(labels[21]);
        }

        optionCombo.setSelectedItem(optionValue);
        flagCheckA.setSelected(flagValueA);
        flagCheckB.setSelected(flagValueB);

        // Picks the choice radio matching choiceMode; a mode that matches none of the three tested
        // labels falls back to choiceRadioA, so the group always has a selection.
        choiceSelection:
        {
            if (choiceMode.equals(StringDecoder2.decode(labels[40]))) {
                choiceRadioB.setSelected(true);
                if (!fallThrough) {
                    break choiceSelection;
                }
            }
            if (choiceMode.equals(StringDecoder2.decode(labels[36]))) {
                choiceRadioC.setSelected(true);
                if (!fallThrough) {
                    break choiceSelection;
                }
            }
            if (choiceMode.equals(StringDecoder2.decode(labels[38]))) {
                choiceRadioD.setSelected(true);
                if (fallThrough) {
                    choiceRadioA.setSelected(true);
                }
            } else {
                choiceRadioA.setSelected(true);
            }
        }

        // The format radios are set from the stored mode label, not from formatMode, using the
        // same three labels saveSettings writes.
        String text = Session.dateFormatMode().get();
        formatRadioA.setSelected(text.equals(labels[23]));
        formatRadioB.setSelected(text.equals(labels[25]));
        formatRadioC.setSelected(text.equals(labels[24]));

        // -1 means DateFormats has no chosen row, so the combo falls back to today's date
        // formatted under the stored mode.
        int localeIndex = DateFormats.getChosenIndex();
        if (localeIndex != -1) {
            localeCombo.setSelectedIndex(localeIndex);
            if (fallThrough) {
                localeCombo.setSelectedItem(DateFormats.formatToday(Session.dateFormatMode().get()));
            }
        } else {
            localeCombo.setSelectedItem(DateFormats.formatToday(Session.dateFormatMode().get()));
        }

        String separator = Session.dateSeparator().get();
        separatorCombo.setSelectedItem(separator);

        featureCheckA.setSelected(featureValueA);
        syncChoiceEnabled();

        featureCheckB.setSelected(featureValueB);
        userNameField.setText(userNameValue);

        serverField.setText(serverValue);
        portField.setText(Integer.toString(portValue));

        // An empty stored password also clears the working copy, so the show-password box below is
        // ticked only while a password is stored.
        if (Session.password().isEmpty()) {
            passwordValue = "";
        }

        showPasswordCheck.setSelected(!passwordValue.equals(""));

        passwordField.setText(passwordValue);
        // Adds or removes the password row to match the box just set.
        updatePasswordVisibility();
    }

    /**
     * Builds the whole dialog once: a fixed-size frame, the section list on the left, the section
     * panels in the centre and the buttons along the bottom.
     */
    private void buildUi() {

        setResizable(false);

        int width = (int) AppUtils.scaleValue(430.0F);
        int height = (int) AppUtils.scaleValue(320.0F);
        setSize(width, height);

        // The order of these four rows must match the showTab cases 0..3, since the row index is
        // passed straight to showTab.
        Vector list = new Vector();
        list.add(StringDecoder2.decode(labels[29]));
        list.add(StringDecoder2.decode(labels[33]));
        list.add(StringDecoder2.decode(labels[31]));
        list.add(StringDecoder2.decode(labels[0]));

        sectionList = new JList(list);
        JScrollPane scrollPane = new JScrollPane(sectionList);
        scrollPane.setPreferredSize(new Dimension(120, 40));
        scrollPane.setAlignmentX(0F);

        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.PAGE_AXIS));

        JLabel label = new JLabel(StringDecoder2.decode(labels[27]));
        label.setLabelFor(sectionList);

        leftPanel.add(label);
        leftPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        leftPanel.add(scrollPane);

        leftPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        buildPanels();
        // Runs before the selection listener is attached further down, so this first selection
        // does not re-enter showTab through valueChanged.
        showTab(0);

        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.LINE_AXIS));
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

        bottomPanel.add(Box.createHorizontalGlue());

        // The buttons are created in reset, cancel, OK order but added as reset, OK, cancel, all
        // pushed to the right by the glue.
        JButton resetButton = createButton(resetCommand);
        JButton cancelButton = createButton(cancelCommand);
        JButton okButton = createButton(okCommand);

        bottomPanel.add(resetButton);
        bottomPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        bottomPanel.add(okButton);
        bottomPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        bottomPanel.add(cancelButton);

        Container contentPane = getContentPane();
        // The content pane is laid out by regions, and labels[30], labels[32] and labels[28] are
        // the constraints for the left, centre and bottom slots.
        contentPane.add(leftPanel, labels[30]);

        contentPane.add(currentPanel, labels[32]);
        contentPane.add(bottomPanel, labels[28]);

        sectionList.addListSelectionListener(this);
        // Enter in any field triggers OK and so runs saveSettings.
        getRootPane().setDefaultButton(okButton);
        // The widgets were created from the static values, but this final refresh also sets the
        // state no build method handles, such as the format radios, the locale row and the
        // password row.
        refreshFields();
    }

    /**
     * All four panels share one row size whose width grows by 1.3 when
     * AppUtils.isSupportedLocale() is true, e.g. a scaled width of 220 becomes 286.
     */
    private void buildPanels() {

        double modifier = 1.0;

        if (AppUtils.isSupportedLocale()) {
            modifier = 1.3;
        }

        int width = (int) (AppUtils.scaleValue(220.0F) * modifier);
        Dimension dimension = new Dimension(width, 30);

        int gap = 12;

        buildGeneralPanel(dimension, gap);
        buildDisplayPanel(dimension, gap);
        buildLocalePanel(dimension, gap);
        buildSecurityPanel(dimension, gap);
    }

    /**
     * Lays out the security section as two columns, labels on the left and fields on the right,
     * placed side by side in formColumn, with the show-password box below.
     */
    private void buildSecurityPanel(Dimension dimension, int gap) {

        securityPanel = createPanel();

        int panelWidth = (int) AppUtils.scaleValue(65.0F);
        int fieldWidth = (int) AppUtils.scaleValue(160.0F);

        int panelHeight = (int) AppUtils.scaleValue(150.0F);
        int extra = (int) AppUtils.scaleValue(15.0F);

        labelColumn = new FormPanel(new Dimension(panelWidth, panelHeight), 1);
        fieldColumn = new FormPanel(new Dimension(fieldWidth, panelHeight), 1);
        formColumn = new FormPanel(new Dimension((int) dimension.getWidth(), 200), 0);

        // A short strut lifts the first label so it lines up with the first field; each later
        // label is followed by a strut to match the field spacer.
        labelColumn.addComponent(AppUtils.verticalStrut((int) AppUtils.scaleValue(4.0F)));
        labelColumn.addLabel(StringDecoder2.decode(labels[3]));
        labelColumn.addComponent(AppUtils.verticalStrut(extra));

        userNameField = new TextInputField(this, null);
        fieldColumn.addComponent(userNameField);
        fieldColumn.addComponent(AppUtils.verticalSpacer());

        labelColumn.addLabel(StringDecoder2.decode(labels[4]));
        labelColumn.addComponent(AppUtils.verticalStrut(extra));

        serverField = new TextInputField(this, null);
        fieldColumn.addComponent(serverField);
        fieldColumn.addComponent(AppUtils.verticalSpacer());

        labelColumn.addLabel(StringDecoder2.decode(labels[2]));
        labelColumn.addComponent(AppUtils.verticalStrut(extra));

        portField = new TextInputField(this, null);
        fieldColumn.addComponent(portField);
        fieldColumn.addComponent(AppUtils.verticalSpacer());

        // The password field and its label are created here but not added;
        // updatePasswordVisibility adds them as the last row while the show-password box is
        // ticked.
        passwordField = new PasswordInputField(this, null);
        passwordField.enableInputMethods(true);

        showPasswordCheck = new JCheckBox(StringDecoder2.decode(labels[5]));
        ShowPasswordListener listener = new ShowPasswordListener(this);
        showPasswordCheck.addActionListener(listener);

        // The label text joins the decoded labels[6] with labels[1] as is, the same suffix
        // appended to the mode radio texts in the general panel.
        passwordLabel = new JLabel(StringDecoder2.decode(labels[6]) + labels[1]);

        formColumn.addComponent(labelColumn);
        formColumn.addComponent(fieldColumn);

        Component[] components = new Component[4];
        components[0] = createLabel(StringDecoder2.decode(labels[0]));
        components[1] = Box.createVerticalStrut(gap);
        components[2] = formColumn;
        components[3] = showPasswordCheck;

        securityPanel.addComponents(components);
    }

    /**
     * Adds the password label and field as the last row of the two columns while the box is
     * ticked, and removes them otherwise, then relayouts both the label column and the form.
     */
    private static void updatePasswordVisibility() {

        if (showPasswordCheck.isSelected()) {
            // Container.add takes a component out of any parent first, so calling this again while
            // ticked moves the row instead of duplicating it.
            labelColumn.addComponent(passwordLabel);
            fieldColumn.addComponent(passwordField);
            if (DebugFlags.fallThrough) {
                labelColumn.remove(passwordLabel);
                fieldColumn.remove(passwordField);
            }
        } else {
            // Removing a component that is not a child has no effect, so unticking twice is
            // harmless.
            labelColumn.remove(passwordLabel);
            fieldColumn.remove(passwordField);
        }

        labelColumn.revalidate();
        labelColumn.repaint();
        formColumn.revalidate();
        formColumn.repaint();
    }

    /**
     * Builds the general section from the values loadSettings already set, so it must not run
     * before the first loadSettings.
     */
    private void buildGeneralPanel(Dimension dimension, int gap) {

        generalPanel = createPanel();

        FormPanel modePanel = new FormPanel(dimension, 0);
        FormPanel countPanel = new FormPanel(dimension, 0);
        FormPanel checkPanel = new FormPanel(dimension, 0);
        FormPanel optionPanel = new FormPanel(dimension, 0);
        FormPanel flagPanel = new FormPanel(dimension, 0);

        // start of mode panel
        byCountRadio = modePanel.addRadioButton(StringDecoder2.decode(labels[8]),
                unitMode.equals(StringDecoder2.decode(labels[8])));
        // A raw suffix from labels[1] is appended to the radio's displayed text after the radio is
        // created.
        StringBuffer buffer = new StringBuffer(byCountRadio.getText());
        buffer.append(labels[1]);
        byCountRadio.setText(buffer.toString());

        modePanel.addLabel(StringDecoder2.decode(labels[14]));
        pageCountField = modePanel.addAmountField(Integer.toString(pageCount), 1, 100, 3);

        modePanel.addLabel(StringDecoder2.decode(labels[10]));

        modePanel.setLayout(new BoxLayout(modePanel, BoxLayout.X_AXIS));

        // Values below 1 are shown as 0 here; saveSettings raises them to 1 again when they are
        // stored.
        if (countValue < 1) {
            countValue = 0;
        }

        if (lengthValue < 1) {
            lengthValue = 0;
        }

        // Pre-selected when unitMode is either of the two by-length values, labels[21] or
        // labels[18].
        byLengthRadio = countPanel.addRadioButton(StringDecoder2.decode(labels[17]),
                unitMode.equals(labels[21]) || unitMode.equals(labels[18]));
        buffer = new StringBuffer(byLengthRadio.getText());
        buffer.append(labels[1]);
        byLengthRadio.setText(buffer.toString());

        countPanel.addLabel(StringDecoder2.decode(labels[16]));

        Vector options = new Vector();
        options.add(StringDecoder2.decode(labels[19]));
        options.add(StringDecoder2.decode(labels[13]));

        String displayedValue;
        String defaultOption;

        // Under mode labels[18] the field shows lengthValue with the second unit pre-selected;
        // otherwise it shows countValue with the first unit.
        if (unitMode.equals(labels[18])) {
            displayedValue = Integer.toString(lengthValue);
            defaultOption =  StringDecoder2.decode(labels[13]);

            if (DebugFlags.fallThrough) {
                displayedValue = Integer.toString(countValue);
                defaultOption = StringDecoder2.decode(labels[19]);
            }

        } else {
            displayedValue = Integer.toString(countValue);
            defaultOption = StringDecoder2.decode(labels[19]);
        }

        lengthField = countPanel.addAmountField(displayedValue, 1, 100, 3);
        countPanel.addLabel(" ");
        unitCombo = countPanel.addComboBox(options, defaultOption);

        UnitChoiceListener choiceListener = new UnitChoiceListener(this);
        unitCombo.addItemListener(choiceListener);
        // Selection is set again once both radios exist, so exactly one is on before they join the
        // group.
        boolean countMode = unitMode.equals(StringDecoder2.decode(labels[8]));
        byCountRadio.setSelected(countMode);
        byLengthRadio.setSelected(!countMode);
        // The group makes the two mode radios exclusive and is what saveSettings reads the chosen
        // mode from.
        modeGroup = new ButtonGroup();
        modeGroup.add(byCountRadio);
        modeGroup.add(byLengthRadio);
        // end of mode panel

        flagCheckB = checkPanel.addCheckBox(StringDecoder2.decode(labels[9]), flagValueB);

        Vector optionChoices = new Vector();
        optionChoices.add(StringDecoder2.decode(labels[12]));
        optionChoices.add(StringDecoder2.decode(labels[11]));

        optionPanel.addLabel(StringDecoder2.decode(labels[7]));
        optionCombo = optionPanel.addComboBox(optionChoices, optionValue);
        optionPanel.addLabel(StringDecoder2.decode(labels[15]));

        flagCheckA = flagPanel.addCheckBox(StringDecoder2.decode(labels[20]),
                flagValueA);

        generalPanel.addComponents(new Component[]{createLabel(StringDecoder2.decode(labels[22])),
                Box.createVerticalStrut(gap),
                modePanel,
                countPanel,
                checkPanel,
                optionPanel,
                flagPanel
        });
    }

    /**
     * Builds the display section: an icon label whose caption follows the chosen mode, four
     * exclusive choice radios, and two feature checkboxes.
     */
    private void buildDisplayPanel(Dimension dimension, int gap) {

        boolean fallThrough = DebugFlags.fallThrough;

        displayPanel = createPanel();

        FormPanel choicePanel = new FormPanel(dimension, 0);

        String choiceA = StringDecoder2.decode(labels[39]);
        String choiceB = StringDecoder2.decode(labels[40]);
        String choiceC = StringDecoder2.decode(labels[36]);
        String choiceD = StringDecoder2.decode(labels[38]);

        // The icon caption follows choiceMode: the first choice gives an empty caption, and the
        // next three give choiceLabelA, B and C, e.g. choiceMode equal to choiceC shows
        // choiceLabelB.
        String iconText = "";
        choiceSelection:
        {
            if (choiceMode.equals(choiceA)) {
                iconText = "";

                if (!fallThrough) {
                    break choiceSelection;
                }
            }
            if (choiceMode.equals(choiceB)) {
                iconText = choiceLabelA;

                if (!fallThrough) {
                    break choiceSelection;
                }
            }
            if (choiceMode.equals(choiceC)) {
                iconText = choiceLabelB;

                if (!fallThrough) {
                    break choiceSelection;
                }
            }
            if (choiceMode.equals(choiceD)) {
                iconText = choiceLabelC;
            }
        }

        // The icon image is loaded from the application's resource directory joined with
        // labels[42].
        ImageIcon icon = new ImageIcon(AppUtils.getResourceDir() + labels[42]);

        iconLabel = choicePanel.addIconLabel(iconText, icon);
        choiceRadioA = choicePanel.addRadioButton(choiceA, choiceMode.equals(choiceA));
        choiceRadioB = choicePanel.addRadioButton(choiceB, choiceMode.equals(choiceB));
        choiceRadioC = choicePanel.addRadioButton(choiceC, choiceMode.equals(choiceC));
        choiceRadioD = choicePanel.addRadioButton(choiceD, choiceMode.equals(choiceD));
        choiceGroup = new ButtonGroup();
        choiceGroup.add(choiceRadioA);
        choiceGroup.add(choiceRadioB);
        choiceGroup.add(choiceRadioC);
        choiceGroup.add(choiceRadioD);

        // Each radio has its own listener instance, and each can reach the icon label and its
        // caption through the package-level getters.
        choiceRadioA.addActionListener(new ChoiceListenerA(this));
        choiceRadioB.addActionListener(new ChoiceListenerB(this));
        choiceRadioC.addActionListener(new ChoiceListenerC(this));
        choiceRadioD.addActionListener(new ChoiceListenerD(this));

        FormPanel featurePanelA = new FormPanel(dimension, 0);
        featureCheckA = featurePanelA.addCheckBox(StringDecoder2.decode(labels[35]),
                featureValueA);
        // Routed to actionPerformed, which matches it by its text and then enables or disables the
        // choice radios.
        featureCheckA.addActionListener(this);

        FormPanel featurePanelB = new FormPanel(dimension, 0);
        featureCheckB = featurePanelB.addCheckBox(StringDecoder2.decode(labels[37]),
                featureValueB);

        displayPanel.addComponents(new Component[]{createLabel(StringDecoder2.decode(labels[41])),
                Box.createVerticalStrut(gap),
                iconLabel,
                choiceRadioA,
                choiceRadioB,
                choiceRadioC,
                choiceRadioD,
                featurePanelA,
                featurePanelB
        });
    }

    /**
     * Builds the locale section: three format radios, a separator combo, a combo of example dates
     * and the enable checkbox.
     */
    private void buildLocalePanel(Dimension dimension, int gap) {

        localePanel = createPanel();
        localePanel.add(createLabel(StringDecoder2.decode(labels[31])));
        localePanel.add(Box.createVerticalStrut(gap));

        localePanel.addLabel(StringDecoder2.decode(labels[47]));
        // All three start unselected; refreshFields later selects the one matching the stored
        // mode.
        formatRadioA = localePanel.addRadioButton(formatKeyA, false);
        formatRadioB = localePanel.addRadioButton(formatKeyB, false);
        formatRadioC = localePanel.addRadioButton(formatKeyC, false);

        // One shared listener handles all three format radios.
        FormatChoiceListener choiceListener = new FormatChoiceListener(this);
        formatRadioA.addActionListener(choiceListener);
        formatRadioB.addActionListener(choiceListener);
        formatRadioC.addActionListener(choiceListener);

        formatGroup = new ButtonGroup();
        formatGroup.add(formatRadioA);
        formatGroup.add(formatRadioB);
        formatGroup.add(formatRadioC);

        String defaultSelection = Session.datePattern().get();
        String separator = Session.dateSeparator().get();

        // Each combo entry is today's date in one locale pattern under the stored format mode, so
        // row positions match the indexes used by DateFormats.getPattern.
        Vector examples = DateFormats.getExamples(Calendar.getInstance().getTime(),
                Session.dateFormatMode().get());

        FormPanel formatListPanel = new FormPanel(dimension, 0);
        localeCombo = formatListPanel.addComboBox(examples, defaultSelection);

        FormPanel separatorPanel = new FormPanel(dimension, 0);
        separatorPanel.addLabel(labels[48]);
        separatorCombo = separatorPanel.addComboBox(StringDecoder2.dateSeparators, separator);

        // The listener receives the separator that was active when the panel was built.
        SeparatorChoiceListener separatorListener = new SeparatorChoiceListener(this, separator);
        separatorCombo.addItemListener(separatorListener);

        localePanel.add(separatorPanel);
        localePanel.add(formatListPanel);

        localePanel.add(Box.createVerticalStrut(gap));

        FormPanel enablePanel = new FormPanel(dimension, 0);
        enableCheck = enablePanel.addCheckBox(labels[49],
                enableValue);
        localePanel.add(enableCheck);
    }

    /**
     * Every section panel starts at the same fixed size with the same empty border, so switching
     * sections keeps the layout steady.
     */
    private FormPanel createPanel() {

        FormPanel formPanel = new FormPanel(new Dimension(240, 200), 1);

        formPanel.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
        return formPanel;
    }

    /**
     * Using the caption as the action command is what lets actionPerformed compare commands with
     * the decoded button strings.
     */
    private JButton createButton(String label) {
        JButton button = new JButton(label);
        button.setActionCommand(label);

        button.addActionListener(this);
        return button;
    }

    /**
     * Keeps the label's current font face and size and only switches it to bold, for section
     * headings.
     */
    private JLabel createLabel(String label) {
        JLabel jLabel = new JLabel(label);

        int style = Font.BOLD;
        int size = jLabel.getFont().getSize();
        Font font = new Font(jLabel.getFont().getName(), style, size);

        jLabel.setFont(font);
        return jLabel;
    }

    /**
     * Rebuilds the example list for the format radio currently selected while keeping the same row
     * position, so the chosen locale survives a format change.
     */
    private static void refreshLocaleList() {

        // loadSettings calls this before the first build, when no combo exists yet.
        if (null == localeCombo) {
            return;
        }

        boolean fallThrough = DebugFlags.fallThrough;

        String format;

        // Same mapping as saveSettings: radio A gives labels[23], radio B gives labels[25], and
        // anything else gives labels[24].
        if (formatRadioA.isSelected()) {
            format = labels[23];
            if (fallThrough) {
                format = labels[24];
            }
        } else if (formatRadioB.isSelected()) {
            format = labels[25];
            if (fallThrough) {
                format = labels[24];
            }
        } else {
            format = labels[24];
        }

        // The index is read before the items are cleared, because clearing drops the selection.
        int index = localeCombo.getSelectedIndex();
        localeCombo.removeAllItems();

        Iterator iterator = DateFormats.getExamples(Calendar.getInstance().getTime(), format).iterator();
        while (iterator.hasNext()) {
            String formatted = (String) iterator.next();
            localeCombo.addItem(formatted);

            if (fallThrough) {
                localeCombo.setSelectedItem(DateFormats.formatToday(format));
                return;
            }
            if (!fallThrough) {
                continue;
            }
        }

        // If row 2 was selected before, row 2 is selected again in the new list; with no earlier
        // selection (-1) today's example is picked under the new format.
        if (index != -1) {
            localeCombo.setSelectedIndex(index);
            if (!fallThrough) {
                return;
            }
        }

        localeCombo.setSelectedItem(DateFormats.formatToday(format));
    }

    /**
     * A package-level entry point to the private password-row update.
     */
    static void refreshPasswordVisibility() {
        updatePasswordVisibility();
    }

    /**
     * Package-level getters that let listener classes read the shared static values and widgets.
     */
    static int getLengthValue() {
        return lengthValue;
    }

    static AmountField getLengthField() {
        return lengthField;
    }

    static int getCountValue() {
        return countValue;
    }

    static JLabel getIconLabel() {
        return iconLabel;
    }

    static String getChoiceLabelA() {
        return choiceLabelA;
    }

    static String getChoiceLabelB() {
        return choiceLabelB;
    }

    static String getChoiceLabelC() {
        return choiceLabelC;
    }

    static void reloadLocales() {
        refreshLocaleList();
    }

    static JComboBox getSeparatorCombo() {
        return separatorCombo;
    }

    /**
     * One fixed size, 180 by 20, shared by every caller of this getter.
     */
    static Dimension getFieldSize() {
        return fieldSize;
    }

    // Only single-character strings get an extra XOR on their first character.
    private static char[] unscrambleChars(String source) {

        // An empty input gives an empty array, and any length other than 1 is returned unchanged.
        char[] chars = source.toCharArray();

        int length;
        // The loop body runs exactly once, since a length other than 1 returns and a length of 1
        // leaves the loop.
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);

        // Reached only for a one-character input, whose single character gets the extra XOR.
        chars[0] ^= 0x3f;
        return chars;
    }

    // XORs every character with a five-value rotating key.
    private static String unscrambleString(char[] source) {

        int i;
        int n;
        char key;

        i = 0;
        n = source.length;
        while (i < n) {

            // The key depends only on the position modulo 5, e.g. index 7 gives 7 % 5 = 2 and uses
            // the case 2 key; the same key at the same position undoes the XOR.
            switch (i % 5) {
                case 0: key = 19; break;
                case 1: key = 72; break;
                case 2: key = 40; break;
                case 3: key = 117; break;
                default: key = 63; break;
            }

            source[i] = (char) (source[i] ^ key);
            i += 1;
        }

        // Interning makes equal results share one String instance, so the labels are stored once
        // however often they are produced.
        return (new String(source)).intern();
    }
}

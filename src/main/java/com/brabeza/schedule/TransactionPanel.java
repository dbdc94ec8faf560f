/*
 * Swing form panel that keeps all of its widgets and state in static fields and switches among
 * four views: a mode selection view (0) and three entry views (1 to 3) that reuse the same row
 * panels, fields and combo box. showMode empties the panel and the rows, rebuilds the view for the
 * given mode, lays out the footer buttons and shows the panel again. actionPerformed drives the
 * flow: in mode 0 the confirm command reads the selected radio button to pick a mode, and in modes
 * 1 to 3 it calls saveEntry, which checks the input, fills a TransactionBuilder, builds it against
 * the current ledger and returns to mode 0 on success. The constructor stores itself in instance
 * and creates the shared panels, so it must run before any static method such as showMode or
 * reset. The verbose flag makes the switch statements run later cases as well.
 */
package com.brabeza.schedule;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import com.brabeza.Duration;
import com.brabeza.FilterState;
import com.brabeza.Instrument;

/**
 * Silences unchecked warnings, such as those raised by the raw JComboBox type used for
 * instrumentCombo.
 */
@SuppressWarnings({"unchecked"})
public class TransactionPanel extends FormPanel implements ActionListener
{
    public static int defaultMode = 2;

    // Action commands of the three mode radio buttons on the home view; actionPerformed compares
    // the selected button's command against them to choose mode 1, 2 or 3.
    private final static String modeOneAction = StringDecoder2.decode(decodeString(xorChars("")));
    private final static String modeTwoAction = StringDecoder2.decode(decodeString(xorChars("")));
    private final static String modeThreeAction = StringDecoder2.decode(decodeString(xorChars("")));

    // Commands of the footer buttons: backButton is created with resetAction, confirmButton with
    // submitAction and nextButton with helpAction, and actionPerformed dispatches on these
    // strings.
    private final static String resetAction = StringDecoder2.decode(decodeString(xorChars("")));
    private final static String submitAction = StringDecoder2.decode(decodeString(xorChars("")));
    private final static String helpAction = StringDecoder2.decode(decodeString(xorChars("")));

    // Combo box labels, added to choices in this order by the static block; saveEntry turns the
    // selected index into an Instrument, so this order fixes which instrument each label maps to.
    private final static String choiceOne = StringDecoder2.decode(decodeString(xorChars("")));
    private final static String defaultChoice = StringDecoder2.decode(decodeString(xorChars("")));
    private final static String choiceThree = StringDecoder2.decode(decodeString(xorChars("")));
    private final static String choiceFour = StringDecoder2.decode(decodeString(xorChars("")));
    private final static String choiceFive = StringDecoder2.decode(decodeString(xorChars("")));
    // Edit button texts; setEditLabel picks cancelLabel when its toggle is true, and resetEditor
    // puts editLabel back.
    private final static String editLabel = StringDecoder2.decode(decodeString(xorChars("")));
    private final static String cancelLabel = StringDecoder2.decode(decodeString(xorChars("")));

    // Item list shared by every combo box built in modes 1 to 3; filled once by the static block.
    private static Vector<String> choices;

    /**
     * Fields
     *
     */

    private static TransactionPanel instance = null;

    // Container of the mode 0 view; the constructor gives it a fixed width of 1000 and the
    // caller's height, unlike the other view panels.
    private static FormPanel homePanel = null;

    // Containers of the views for modes 1, 2 and 3; each is emptied and refilled by its build
    // method every time that mode is shown.
    private static FormPanel entryPanel = null;

    private static FormPanel reviewPanel = null;

    private static FormPanel savePanel = null;

    // Bottom button strip, emptied and rebuilt by layoutButtons on every showMode call.
    private static FormPanel footerPanel = null;

    // Replaced by each build method, so saveEntry and actionPerformed read only the radio group of
    // the view built last.
    private static ButtonGroup modeGroup = null;

    private static JButton confirmButton = null;

    private static JButton backButton = null;

    private static JButton nextButton = null;

    private static JButton editButton = null;

    // Ledger handed to the builder in saveEntry; set only through setLedger and null until then.
    private static FilterState ledger = null;

    // Current view: 0 for the home view, 1 to 3 for the entry views; set to 0 by globalSetup and
    // reset and to the requested value by showMode.
    private static int mode = 1;

    private static Dimension rowSize = new Dimension(680, 22);

    // Row panels reused by all views; showMode empties every row before a build method refills
    // them, otherwise components of the previous view would stay next to the new ones.
    private static FormPanel dateRow = null;

    private static FormPanel headerRow = null;

    private static FormPanel amountRow = null;

    private static FormPanel detailRow = null;

    private static FormPanel buttonRow = null;

    private static FormPanel titleRow = null;

    // Created once in the constructor and moved from view to view, so its text survives a mode
    // change and is cleared only by clearFields.
    private static DateField dateField = null;

    private static DateField secondDateField = null;

    // Replaced by each build method that adds an amount row, so saveEntry reads the field of the
    // view shown now.
    private static AmountField amountField = null;
    
    // In mode 1 a plain AmountField that saveEntry reads as an end date; in modes 2 and 3 it is
    // created by detailRow.addAmountField and read as a number.
    private static AmountField quantityField = null;

    // Starts as an empty combo box, so clearFields can run before any view has built one; the item
    // count check there keeps setSelectedIndex(0) off that empty box.
    private static JComboBox instrumentCombo = new JComboBox();

    // Recreated by showMode on every call, from the date format current at that time.
    private static JLabel dateLabel = null;

    private static JLabel summaryLabel = null;

    // Width scaled through AppUtils.scaleValue; used for the title labels of the home view.
    private final static Dimension titleSize = new Dimension((int)AppUtils.scaleValue(180.0f), 22);

    // Scaled like titleSize and handed to other classes through getButtonSize.
    private final static Dimension buttonSize = new Dimension((int)AppUtils.scaleValue(60.0f), 22);

    // Three pixel vertical gap placed between the detail row and the button row in each entry
    // view.
    private final static Dimension spacerSize = new Dimension(0, 3);

    // When true, the switch statements in showMode, saveEntry and actionPerformed go on into the
    // following cases instead of stopping after the matching one.
    public static boolean verbose = false;

    static
    {
        // Runs at class load; static initializers run in textual order, so the choice constants
        // declared above are already set here.
        choices = new Vector<String>();
        choices.add(choiceOne);
        choices.add(defaultChoice);
        choices.add(choiceThree);
        choices.add(choiceFour);
        choices.add(choiceFive);
    }

    /**
     * TransactionPanel
     *
     * Create a TransactionPanel.
     *
     * @param minimumSize initial component size
     * @param labelSize passed on to the form panels
     * @param fieldSize passed on to the form panels
     */
    public TransactionPanel(Dimension minimumSize, int labelSize, int fieldSize)
    {
        // The home panel gets a width of 1000 and the caller's height; the three entry panels use
        // the caller's minimum size.
        super(minimumSize, labelSize, fieldSize);

        homePanel = new FormPanel(new Dimension(1000, (int)minimumSize.getHeight()), labelSize, fieldSize);
        entryPanel = new FormPanel(minimumSize, labelSize, fieldSize);
        reviewPanel = new FormPanel(minimumSize, labelSize, fieldSize);
        savePanel = new FormPanel(minimumSize, labelSize, fieldSize);

        // Must be set before globalSetup, whose refresh call reaches showMode and works on
        // instance.
        instance = this;

        // Both date fields are created once here and shared by every view that shows them.
        dateField = new DateField(instance, null);
        secondDateField = new DateField(instance, null);

        globalSetup();
    }

    /**
     * globalSetup
     *
     * Perform global initialization and construct interface.
     */
    private void globalSetup()
    {
        //
        // Build rows and buttons.
        //
        dateRow = new FormPanel(rowSize, 0);
        headerRow = new FormPanel(rowSize, 0);
        amountRow = new FormPanel(rowSize, 0);
        detailRow = new FormPanel(rowSize, 0);
        buttonRow = new FormPanel(rowSize, 0);
        titleRow = new FormPanel(rowSize, 0);

        // The buttons are created before refresh so that the build methods can set the confirm
        // text and layoutButtons can place them.
        confirmButton = AppUtils.createButton(submitAction, this);

        footerPanel = new FormPanel(rowSize, 0);
        footerPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

        editButton = new JButton(new EditAction(this, editLabel));
        nextButton = AppUtils.createButton(helpAction, this);
        backButton = AppUtils.createButton(resetAction, this);

        // Start in the home view; refresh then shows mode 0.
        mode = 0;

        refresh();

        // layoutButtons has already left glue, nextButton, a gap and confirmButton in the footer;
        // adding the gap and then nextButton again moves nextButton to the end, because Swing
        // takes a component out of its old position on add, giving glue, gap, confirm, gap, next.
        footerPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        footerPanel.add(nextButton);
    }

    /**
     * datePattern
     *
     * Determine the appropriate application date pattern.
     *
     * @return pattern label
     */
    private static String datePattern()
    {
        // Puts the current pattern in lower case between the fixed pieces encodedStrings[0] and
        // [1]; a pattern of MM/dd/yyyy becomes mm/dd/yyyy.
        SimpleDateFormat formatter = DateFormats.getFormat();
        String format = formatter.toPattern();
        return encodedStrings[0] + format.toLowerCase() + encodedStrings[1];
    }

    /**
     * refresh
     *
     * Update display.
     */
    private static void refresh()
    {
        // Shows whatever mode holds now, so callers set mode first.
        showMode(mode);
    }

    /**
     * showMode
     *
     * Display input panel according to current mode.
     *
     * @param newMode display mode
     */
    public static void showMode(int newMode)
    {
        // verbose is read once, so every case in this call sees the same value.
        boolean fallThrough = verbose;
        mode = newMode;

        //
        // Build main panel.
        //
        instance.setVisible(false);
        // The panel is hidden and emptied while it is rebuilt; every path below adds footerPanel
        // back and makes the panel visible again.
        instance.removeAll();

        SimpleDateFormat formatter = DateFormats.getFormat();
        String format = formatter.toPattern();
        // Same text as datePattern, built anew on each call so a changed date format shows the
        // next time a view is built.
        dateLabel = new JLabel(encodedStrings[0] + format.toLowerCase() + encodedStrings[1]);
        summaryLabel = new JLabel(encodedStrings[0] + format.toLowerCase() + encodedStrings[1]);

        // Each row is emptied before the build methods add to it again.
        titleRow.removeAll();
        dateRow.removeAll();
        headerRow.removeAll();
        amountRow.removeAll();
        detailRow.removeAll();
        buttonRow.removeAll();

        // Restores the edit label and clears the status bar before the new view is built.
        resetEditor();
        
        //
        // With the verbose flag set, each view falls through to the next one.
        //
        switch (newMode)
        {
            // Each case builds its view and ends unless fallThrough is set; with verbose on,
            // showing mode 0 builds views 0 through 3 one after another into the same panel.
            case 0:
                buildHomeView();
                if (!fallThrough)
                {
                    layoutButtons();

                    instance.add(footerPanel);
                    instance.setVisible(true);
                    return;
                }

            case 1:
                buildEntryView();
                if (!fallThrough)
                {
                    layoutButtons();

                    instance.add(footerPanel);
                    instance.setVisible(true);
                    return;
                }

            case 2:

                buildReviewView();
                if (!fallThrough)
                {
                    layoutButtons();

                    instance.add(footerPanel);
                    instance.setVisible(true);
                    return;
                }

            case 3:

                buildSaveView();

                layoutButtons();

                instance.add(footerPanel);
                instance.setVisible(true);
                break;

            // Any other mode shows no view, only the footer.
            default:

                layoutButtons();

                instance.add(footerPanel);
                instance.setVisible(true);
                break;
        }
    }

    /**
     * parseDate
     *
     * Parse date string according to the current application date format.
     *
     * @param text string to parse
     * @return date object
     */
    private Date parseDate(String text)
    {
        // Null and empty text show the same error as unparseable text and give null; callers use
        // null to put focus back on the field that failed.
        Date date;
        if ((null == text) || (text.length() == 0))
        {
            AlertDialogs.showError(StringDecoder2.decode(encodedStrings[10]));
            date = null;
        }
        else
        {
            SimpleDateFormat formatter = DateFormats.getFormat();
            // Strict parsing, so a value such as month 13 is rejected instead of rolling over into
            // the next year.
            formatter.setLenient(false);
            try
            {
                date = formatter.parse(text);
            }
            catch (ParseException pe)
            {
                date = null;
                AlertDialogs.showError(StringDecoder2.decode(encodedStrings[10]));
            }
        }

        return date;
    }
   
    private static void resetEditor()
    {
        // Puts back the edit label that setEditLabel(true) may have swapped for the cancel label.
        editButton.setText(editLabel);

        StatusBar.setMessage("");        
    }

    /**
     * validateSession
     * 
     * Verify that the current session has not expired.
     */
    public static void validateSession()
    {
        // An expired session and an empty user name are handled alike: a warning is shown and the
        // options dialog opens with argument 3.
        if (Session.getCurrent().isExpired() || Session.getCurrent().getUserName().equals(""))
        {
            AlertDialogs.showMessage(AlertDialogs.WARNING, encodedStrings[21]);

            OptionsDialog.open(SPVFrame.getInstance(), 3);
        }
    }

    /**
     * buildHomeView
     *
     * Build the mode selection panel.
     */
    private static void buildHomeView()
    {
        // Only the home panel is emptied here; the rows were already emptied by showMode.
        homePanel.removeAll();

        titleRow.addLabel(StringDecoder2.decode(encodedStrings[18]));
        titleRow.clear();

        Font font = titleRow.getFont();

        // Bold and italic fonts keep the row font's name and size and change only the style.
        Font boldTitleFont = new Font(font.getName(), Font.BOLD, font.getSize());
        String title = SPVFrame.getInstance().getTitleText();
        TitleLabel titleLabel = new TitleLabel(title, titleSize, boldTitleFont);
        titleRow.addTitle(titleLabel);

        Font italicTitleFont = new Font(font.getName(), Font.ITALIC, font.getSize());
        TitleLabel dateTimeLabel = new TitleLabel(StringDecoder2.decode(encodedStrings[17]), titleSize, italicTitleFont);
        dateRow.addTitle(dateTimeLabel);

        // One radio button per entry mode, each on its own row; none starts selected, so the
        // confirm command stays in mode 0 until the user picks one.
        JRadioButton modeOneButton = headerRow.addRadioButton(modeOneAction, false);

        JRadioButton modeTwoButton = amountRow.addRadioButton(modeTwoAction, false);

        JRadioButton modeThreeButton = detailRow.addRadioButton(modeThreeAction, false);

        // The group makes the three buttons mutually exclusive, and getSelection on it is what
        // actionPerformed reads.
        modeGroup = new ButtonGroup();
        modeGroup.add(modeOneButton);
        modeGroup.add(modeTwoButton);
        modeGroup.add(modeThreeButton);

        homePanel.setLayout(new BoxLayout(homePanel, BoxLayout.Y_AXIS));
        homePanel.add(titleRow);
        homePanel.add(dateRow);
        homePanel.add(headerRow);
        homePanel.add(amountRow);
        homePanel.add(detailRow);

        confirmButton.setText(StringDecoder2.decode(encodedStrings[19]));

        // layoutButtons runs after every build and empties footerPanel first, so the final footer
        // order is decided there.
        footerPanel.add(backButton);

        instance.add(homePanel);
    }

    /**
     * buildEntryView
     *
     * Build the panel for mode 1.
     */
    private static void buildEntryView()
    {
        // The four rows are added in order, then the spacer and the edit button row.
        FormPanel currentPanel = entryPanel;
        currentPanel.removeAll();

        dateRow.addLabel(StringDecoder2.decode(encodedStrings[22]));
        dateRow.add(AppUtils.horizontalSpacer());
        dateRow.add(dateField);
        dateRow.add(AppUtils.horizontalSpacer());
        dateRow.addLabel(datePattern());

        headerRow.addLabel(StringDecoder2.decode(encodedStrings[17]));
        
        JRadioButton modeOneButton = amountRow.addRadioButton(StringDecoder2.decode(encodedStrings[8]), false);
        amountRow.add(AppUtils.horizontalSpacer());
        // saveEntry reads this field with Integer.parseInt when the option of encodedStrings[8] is
        // selected.
        amountField = amountRow.addAmountField("", 0, 32767, 3);
        amountRow.add(AppUtils.horizontalSpacer());
        instrumentCombo = amountRow.addComboBox(choices, defaultChoice);

        JRadioButton modeTwoButton = detailRow.addRadioButton(StringDecoder2.decode(encodedStrings[23]), false);
        // In this view the quantity field holds a date: saveEntry passes its text to parseDate and
        // sets the result as the end date.
        quantityField = new AmountField("", 6);
        detailRow.add(AppUtils.horizontalSpacer());
        detailRow.add(quantityField);
        detailRow.add(AppUtils.horizontalSpacer());
        detailRow.add(summaryLabel);

        // A new group holds only the two radio buttons of this view.
        modeGroup = new ButtonGroup();
        modeGroup.add(modeOneButton);
        modeGroup.add(modeTwoButton);

        buttonRow.add(editButton);

        currentPanel.add(dateRow);
        currentPanel.add(headerRow);
        currentPanel.add(amountRow);
        currentPanel.add(detailRow);

        currentPanel.add(Box.createRigidArea(spacerSize));

        currentPanel.add(buttonRow);

        confirmButton.setText(submitAction);

        // layoutButtons adds backButton back for modes 1 to 3, so removing it here does not decide
        // the footer.
        footerPanel.remove(backButton);

        instance.add(currentPanel);
    }

    /**
     * buildReviewView
     *
     * Build the panel for mode 2.
     */
    private static void buildReviewView()
    {
        FormPanel currentPanel = reviewPanel;
        currentPanel.removeAll();

        dateRow.addLabel(StringDecoder2.decode(encodedStrings[12]));
        dateRow.add(AppUtils.horizontalSpacer());
        dateRow.add(dateField);
        dateRow.add(AppUtils.horizontalSpacer());
        dateRow.add(dateLabel);

        headerRow.addLabel(StringDecoder2.decode(encodedStrings[17]));
        
        JRadioButton modeOneButton = amountRow.addRadioButton(StringDecoder2.decode(encodedStrings[5]), false);
        amountRow.add(AppUtils.horizontalSpacer());
        // With the option of encodedStrings[5] selected, saveEntry reads this field as a whole
        // number and sets it as the builder quantity.
        amountField = amountRow.addAmountField("", 0, 100, 10);
        amountRow.add(AppUtils.horizontalSpacer());
        amountRow.addLabel(StringDecoder2.decode(encodedStrings[16]));

        JRadioButton modeTwoButton = detailRow.addRadioButton(StringDecoder2.decode(encodedStrings[15]), false);
        detailRow.add(AppUtils.horizontalSpacer());
        // Otherwise saveEntry reads this field with Double.parseDouble, so 1.5 gives a settlement
        // Duration of count 1.5.
        quantityField = detailRow.addAmountField("", 0, 32767, 10);
        detailRow.add(AppUtils.horizontalSpacer());
        detailRow.addLabel(StringDecoder2.decode(encodedStrings[14]));
        detailRow.add(AppUtils.horizontalSpacer());
        instrumentCombo = detailRow.addComboBox(choices, defaultChoice);
        detailRow.add(AppUtils.horizontalSpacer());
        detailRow.addLabel(StringDecoder2.decode(encodedStrings[13]));

        modeGroup = new ButtonGroup();
        modeGroup.add(modeOneButton);
        modeGroup.add(modeTwoButton);

        buttonRow.add(editButton);

        currentPanel.add(dateRow);
        currentPanel.add(headerRow);
        currentPanel.add(amountRow);
        currentPanel.add(detailRow);

        currentPanel.add(Box.createRigidArea(spacerSize));

        currentPanel.add(buttonRow);

        confirmButton.setText(submitAction);

        footerPanel.add(backButton);

        instance.add(currentPanel);
    }

    /**
     * buildSaveView
     *
     * Build the panel for mode 3.
     */
    private static void buildSaveView()
    {
        FormPanel currentPanel = savePanel;
        currentPanel.removeAll();

        dateRow.addLabel(StringDecoder2.decode(encodedStrings[12]));
        dateRow.add(AppUtils.horizontalSpacer());
        dateRow.add(dateField);
        dateRow.add(AppUtils.horizontalSpacer());
        dateRow.add(dateLabel);

        headerRow.addLabel(StringDecoder2.decode(encodedStrings[17]));
        
        JRadioButton modeOneButton = amountRow.addRadioButton(StringDecoder2.decode(encodedStrings[3]), false);
        amountRow.add(AppUtils.horizontalSpacer());
        // The second date field appears only in this view; saveEntry reads it as the settlement
        // date when the option of encodedStrings[3] is selected.
        amountRow.add(secondDateField);
        amountRow.add(AppUtils.horizontalSpacer());
        amountRow.add(summaryLabel);

        JRadioButton modeTwoButton = detailRow.addRadioButton(StringDecoder2.decode(encodedStrings[20]), false);
        detailRow.add(AppUtils.horizontalSpacer());
        // Read with Double.parseDouble as the count of a fee Duration when the other option is
        // selected.
        quantityField = detailRow.addAmountField("", 0, 32767, 10);
        detailRow.add(AppUtils.horizontalSpacer());
        instrumentCombo = detailRow.addComboBox(choices, defaultChoice);

        modeGroup = new ButtonGroup();
        modeGroup.add(modeOneButton);
        modeGroup.add(modeTwoButton);

        buttonRow.add(editButton);

        currentPanel.add(dateRow);
        currentPanel.add(headerRow);
        currentPanel.add(amountRow);
        currentPanel.add(detailRow);

        currentPanel.add(Box.createRigidArea(spacerSize));

        currentPanel.add(buttonRow);

        confirmButton.setText(submitAction);

        footerPanel.add(backButton);

        instance.add(currentPanel);
    }

    /**
     * reset
     *
     * Update display back to start mode and clear input components.
     */
    public static void reset()
    {
        // mode is set before refresh so that the home view is shown, and fields are cleared first
        // so the next entry starts empty.
        mode = 0;

        clearFields();

        refresh();
    }

    /**
     * setLedger
     *
     * Set current ledger.
     *
     * @param task selected ledger object
     */
    public static void setLedger(FilterState task)
    {
        // Used by every later saveEntry call until replaced.
        ledger = task;
    }

    /**
     * clearFields
     *
     * Clear all editable fields.
     */
    private static void clearFields()
    {
        // Each field is checked for null because amountField and quantityField stay null until a
        // view that builds them has been shown.
        if (null != dateField)
        {
            dateField.setText("");
        }
        if (null != secondDateField)
        {
            secondDateField.setText("");
        }
        if (null != amountField)
        {
            amountField.setText("");
        }
        
        if (null != quantityField)
        {
            quantityField.setText("");
        }
        
        if (null != instrumentCombo)
        {
            if (instrumentCombo.getItemCount() > 0)
            {
                instrumentCombo.setSelectedIndex(0);
            }
        }
    }

    /**
     * saveEntry
     *
     * Build an entry from the current input and add it to the ledger.
     *
     * @return true if the entry was added
     */
    private boolean saveEntry()
    {
        // verbose is read once so every case below sees the same value.
        boolean fallThrough = verbose;

        Date date;

        //
        // Construct a new TransactionBuilder.
        //
        TransactionBuilder builder = new TransactionBuilder();
        // The ledger is set on the builder and also passed to build below.
        builder.setFilter(ledger);

        //
        // Parse date.
        //
        date = parseDate(dateField.getText());

        // The date is parsed before the selection is checked, so a bad date shows its error dialog
        // even when no option is chosen; the warning for no selection follows and the method
        // returns false.
        ButtonModel model = modeGroup.getSelection();
        if (null == model)
        {
            AlertDialogs.showWarning(encodedStrings[4]);
            return false;
        }
        String actionCommand = model.getActionCommand();
        // A selected button with no action command returns false without any message.
        if (null == actionCommand)
        {
            return false;
        }

        if (null == date)
        {
            dateField.requestFocusInWindow();
            return false;
        }

        // The status bar quantity is the default; the mode 2 amount option replaces it with the
        // value typed in.
        int quantity = StatusBar.getQuantity();
        builder.setQuantity(quantity);

        //
        // Fill the builder according to the current mode and the selected option.
        // With the verbose flag set, each mode falls through to the next one.
        //
        switch (mode)
        {
            // Mode 1 sets the start date; the option of encodedStrings[8] adds an amount and
            // stops, any other option reads the quantity field as the end date.
            case 1:

                builder.setStartDate(date);

                if (actionCommand.equals(StringDecoder2.decode(encodedStrings[8])))
                {
                    //
                    // Create instrument from combo choice.
                    // Add an amount for start date.
                    //
                    Instrument instrument = Instrument.getInstance(instrumentCombo.getSelectedIndex());

                    String value = amountField.getText();
                    if (value.length() == 0)
                    {
                        AlertDialogs.showWarning(encodedStrings[7]);
                        amountField.requestFocusInWindow();
                        return false;
                    }
                    // Integer.parseInt accepts only whole numbers, so "5" becomes count 5.0, while
                    // text such as "2.5" throws NumberFormatException, which this method does not
                    // catch.
                    double count = Integer.parseInt(value);
                    Duration duration = new Duration(count, instrument, SPVFrame.getInstance());
                    builder.addAmount(duration);
                    if (!fallThrough) break;
                }
                date = parseDate(quantityField.getText());
                if (null == date)
                {
                    quantityField.requestFocusInWindow();
                    return false;
                }
                builder.setEndDate(date);
                if (!fallThrough) break;

            // Mode 2 sets the trade date; the option of encodedStrings[5] sets the quantity and
            // stops, any other option adds a settlement.
            case 2:

                builder.setTradeDate(date);

                if (actionCommand.equals(StringDecoder2.decode(encodedStrings[5])))
                {
                    String value = amountField.getText();
                    if (value.length() == 0)
                    {
                        AlertDialogs.showWarning(encodedStrings[6]);
                        amountField.requestFocusInWindow();
                        return false;
                    }
                    int amount = Integer.parseInt(value);
                    builder.setQuantity(amount);
                    if (!fallThrough) break;
                }
            
                //
                // Create instrument from combo choice.
                // Add a settlement for trade date.
                //
                Instrument instrument = Instrument.getInstance(instrumentCombo.getSelectedIndex());
                
                String value = quantityField.getText();
                if (value.length() == 0)
                {
                    AlertDialogs.showWarning(encodedStrings[7]);
                    quantityField.requestFocusInWindow();
                    return false;
                }
                // Double.parseDouble throws NumberFormatException on text such as "abc"; this
                // method does not catch it.
                double count = Double.parseDouble(value);
                Duration duration = new Duration(count, instrument, SPVFrame.getInstance());
                builder.addSettlement(duration);

                if (!fallThrough) break;

            // Mode 3 sets the trade date; the option of encodedStrings[3] sets a settlement date
            // from the second date field and stops, any other option adds a fee.
            case 3:

                builder.setTradeDate(date);

                if (actionCommand.equals(StringDecoder2.decode(encodedStrings[3])))
                {
                    date = parseDate(secondDateField.getText());
                    if (null == date)
                    {
                        secondDateField.requestFocusInWindow();
                        return false;
                    }
                    builder.setSettlementDate(date);
                    if (!fallThrough) break;
                }

                //
                // Create instrument from combo choice.
                // Add a fee.
                //
                instrument = Instrument.getInstance(instrumentCombo.getSelectedIndex());

                value = quantityField.getText();
                if (value.length() == 0)
                {
                    AlertDialogs.showWarning(encodedStrings[9]);
                    quantityField.requestFocusInWindow();
                    return false;
                }
                count = Double.parseDouble(value);
                duration = new Duration(count, instrument, SPVFrame.getInstance());
                builder.addFee(duration);

                break;
        }

        //
        // Attempt build.
        //
        ArrayList<String> errors = builder.build(ledger);
        // An empty list means the build succeeded; otherwise only the first error is shown.
        if (errors.isEmpty())
        {
            // The success text is followed by a space and the builder's own description.
            AlertDialogs.showDialog(AlertDialogs.INFO, StringDecoder2.decode(encodedStrings[2]) + " " + builder.describe());
            resetEditor();
            return true;
        }
        else
        {
            String message = errors.get(0);

            // Errors are shown with the INFO dialog type, like the success message.
            AlertDialogs.showDialog(AlertDialogs.INFO, message);
        }

        return false;
    }

    /**
     * actionPerformed
     *
     * Process interface events.  The confirm button switches from the selection panel to the chosen mode or
     * saves the entry; the back button returns to mode 0; the help button opens the help page.
     *
     * @param event action event reference
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        // beginBusy is paired with endBusy on every path that returns.
        boolean fallThrough = verbose;

        SPVFrame.beginBusy();

        String action = event.getActionCommand();
        if (action.equals(submitAction))
        {
            switch (mode)
            {
                case 0:
                    
                    // With no radio button selected the click does nothing and mode stays 0.
                    ButtonModel model = modeGroup.getSelection();
                    if (null == model)
                    {
                        break;
                    }
                    String command = model.getActionCommand();
                    // Without verbose, a match sets the mode and leaves the block for refresh; a
                    // command that matches none of the three leaves the switch with mode unchanged
                    // and no refresh.
                    chosen:
                    {
                        if (command.equals(modeOneAction))
                        {
                            mode = 1;
                            if (!fallThrough) break chosen;
                        }
                        if (command.equals(modeTwoAction))
                        {
                            mode = 2;
                            if (!fallThrough) break chosen;
                        }
                        if (!command.equals(modeThreeAction))
                        {
                            break;
                        }
                        mode = 3;
                    }
                        
                    // Shows the chosen mode; without verbose the click ends here, so no entry is
                    // saved by the same click.
                    refresh();
                    if (!fallThrough) break;
                    
                // In modes 1 to 3 the click saves; on success reset clears the fields and returns
                // to the home view, on failure the view and its input stay as they are.
                default:

                    if (saveEntry())
                    {
                        reset();
                    }
                    break;
            }
            if (!fallThrough)
            {
                SPVFrame.endBusy();
                return;
            }
        }
        // Unlike reset, showMode(0) leaves the field contents as they are.
        if (action.equals(resetAction))
        {
            showMode(0);
            if (!fallThrough)
            {
                SPVFrame.endBusy();
                return;
            }
        }
        if (action.equals(helpAction))
        {
            // The path is the language argument followed by encodedStrings[11].
            AppUtils.validatePath(AppUtils.buildLanguageArgument() + encodedStrings[11]);
        }

        SPVFrame.endBusy();
    }

    /**
     * layoutButtons
     *
     * Modify button layout according to current mode.
     */
    private static void layoutButtons()
    {
        // Glue first pushes the buttons to the right; the back button appears only in modes 1 to
        // 3, so mode 2 gives glue, back, gap, next, gap, confirm.
        footerPanel.removeAll();
        
        footerPanel.add(Box.createHorizontalGlue());
        switch (mode)
        {
            case 1:
            case 2:
            case 3:

                footerPanel.add(backButton);
                footerPanel.add(Box.createRigidArea(new Dimension(10, 0)));
                break;
        }
        footerPanel.add(nextButton);
        footerPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        footerPanel.add(confirmButton);
    }

    /**
     * setEditLabel
     *
     * Set edit button label.
     *
     * @param toggle edit state
     */
    static void setEditLabel(boolean toggle)
    {
        // true shows the cancel label and false the edit label.
        editButton.setText(toggle ? cancelLabel : editLabel);
    }

    /**
     * getButtonSize
     *
     * Return current button size.
     *
     * @return size
     */
    static Dimension getButtonSize()
    {
        return buttonSize;
    }

    // Entries are read by position across the class, for instance [0] and [1] frame the date
    // pattern and [10] is the error shown by parseDate, so their order must not change.
    private final static String[] encodedStrings =
    {
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars(""))
    };

    /**
     * First stage of string decoding: a single character is masked with 0x7e.
     */
    private static char[] xorChars(String text)
    {
        // Only a text of length one is changed, by XOR with 0x7e; any other length comes back with
        // its characters as they are.
        char[] chars = text.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 0x7e;
        }
        return chars;
    }

    private static String decodeString(char chars[])
    {
        StringBuilder result = new StringBuilder();
        
        for (int index = 0; index < chars.length; index++)
        {
            char ch = chars[index];
            
            char xor;
            // The XOR value cycles with the index modulo 5, so index 7 gives 7 % 5 = 2 and the
            // value 91.
            switch (index % 5)
            {
                case 0:
                    xor = 49;
                    break;
                case 1:
                    xor = 82;
                    break;
                case 2:
                    xor = 91;
                    break;
                case 3:
                    xor = 20;
                    break;
                default:
                    xor = 126;
            }
            
            ch ^= xor;
            
            result.append(ch);
        }
        
        // intern returns the canonical instance, so equal results share one String object; the
        // comparisons in this class still use equals.
        return result.toString().intern();
    }
}

/*
 * Shows a modal dialog that asks for a start date and an end date typed in the pattern from
 * DateFormats.getFormat(). It keeps the fields, the format and the outcome in static state, so
 * callers can read them after the dialog closes. show(Component) builds one shared instance on
 * first use, resets the result and blocks while the dialog is visible. OK hides the dialog and
 * sets the result to 1 only when both texts parse strictly and the start is not after the end;
 * Cancel sets 2. getStartDate and getEndDate re-parse the field texts, so a dialog must have been
 * built first.
 */
package com.brabeza.schedule;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DateRangeDialog extends JDialog implements ActionListener {

	/**
	 * Created once by show(Component) and reused afterwards, so its owner stays the frame of the
	 * first call and typed texts persist between showings.
	 */
	private static DateRangeDialog instance = null;
	private static JTextField startField;
	private static JTextField endField;
	private static SimpleDateFormat dateFormat;
	private final static String cancelText = StringDecoder2.decode(fromXorChars(toXorChars("")));
	private final static String okText = StringDecoder2.decode(fromXorChars(toXorChars("")));
	private final static String invalidDateMessage = StringDecoder2.decode(fromXorChars(toXorChars("")));
	private final static String reversedRangeMessage = StringDecoder2.decode(fromXorChars(toXorChars("")));
	/**
	 * 2 means not confirmed and is restored by every show call and by Cancel; only a valid OK sets
	 * 1.
	 */
	private static int result = 2;
	private final static String[] labels = new String[]{
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars(""))


	};

	
	// the shared instance is created by show(Component)
    public DateRangeDialog(Frame owner) {
        // Modal from construction; the title comes from the first labels entry.
        super(owner, StringDecoder2.decode(DateRangeDialog.labels[0]), true);
        buildUi();
    }
    
    
    public static void show(Component c) {
    	
    	    // The frame containing c is the owner on first creation and the anchor for centring on
    	    // every call.
    	    Frame owner = JOptionPane.getFrameForComponent(c);
            
            if (instance == null) {
                instance = new DateRangeDialog(owner);                    
            }
            
            instance.setLocationRelativeTo(owner);
            instance.setModal(true);
            // Reset before showing, so a dialog closed from its window frame reports 2 rather than
            // an earlier 1.
            result = 2;
            // Because the dialog is modal, this call blocks until actionPerformed hides it, so
            // getResult can be read as soon as show returns.
            instance.setVisible(true);
    }
    
    
    public void buildUi() {
    	
    	// create buttons panel
    	
    	JPanel actionsPanel = new JPanel();
    	actionsPanel.setLayout(new BoxLayout(actionsPanel, BoxLayout.LINE_AXIS));
    	actionsPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 20));
    	actionsPanel.add(Box.createHorizontalGlue());
    	
    	// create buttons
    	
    	final JButton okButton = createButton(okText);    	
    	final JButton cancelButton = createButton(cancelText);
    	
    	actionsPanel.add(okButton);
    	actionsPanel.add(Box.createRigidArea(new Dimension(10, 0)));
    	actionsPanel.add(cancelButton);
    	
    	// Assigns the shared static format that every parse in this class uses, including the
    	// static date getters.
    	dateFormat = DateFormats.getFormat();
    	
	    // The pattern appears upper-cased as an input hint in both labels, so a pattern such as
	    // dd.MM.yyyy is shown as DD.MM.YYYY.
	    String text = dateFormat.toPattern().toUpperCase();    
	    
	    JLabel l1 = new JLabel(StringDecoder2.decode(labels[3]) + labels[6] + text + labels[4]);
	    JLabel l2 = new JLabel(StringDecoder2.decode(labels[8]) + labels[6] + text + labels[4]);
    	
	    // Both labels share one font that is two points larger than the default label font.
	    Font f = new Font(l1.getFont().getName(), Font.PLAIN, l1.getFont().getSize() + 2);
    	l1.setFont(f);    	
	    l2.setFont(f);    	    	
    	
    	FormPanel mainPanel = new FormPanel(new Dimension(235, 60), BoxLayout.Y_AXIS, 5);

    	FormPanel fromPanel = new FormPanel(new Dimension(210, 20), BoxLayout.X_AXIS);
    	FormPanel toPanel = new FormPanel(new Dimension(210, 20), BoxLayout.X_AXIS);

    	startField = new JTextField(10);
    	startField.setMaximumSize(new Dimension(60, 18));
    	endField = new JTextField(10);
    	endField.setMaximumSize(new Dimension(60, 18));

    	fromPanel.add(l1);
    	fromPanel.addComponent(Box.createHorizontalGlue());
    	fromPanel.add(startField);
    	
    	toPanel.add(l2);
    	toPanel.addComponent(Box.createHorizontalGlue());
    	toPanel.add(endField);
    	
    	mainPanel.addComponent(fromPanel);
    	mainPanel.addComponent(Box.createRigidArea(new Dimension(0, 10)));
    	mainPanel.addComponent(toPanel);
    	
    	getContentPane().add(mainPanel, labels[5]);
    	getContentPane().add(actionsPanel, labels[7]);
    	
	    setSize(240, 120); 	
	    setResizable(false);
	    
	    // Pressing Enter in either field fires the OK button, so it runs the same validation as a
	    // click.
	    getRootPane().setDefaultButton(okButton);
	    
	    if (SPVFrame.debugToggle) {
	    	FilterToolBar.debugFlag = !FilterToolBar.debugFlag;
	    }
    }

    private JButton createButton(String label) {
    	
    	JButton button = new JButton(label);
    	// The label doubles as the action command, which actionPerformed compares with okText and
    	// cancelText.
    	button.setActionCommand(label);
    	button.addActionListener(this);
    	
    	return button;    	
    }

	@Override
	public void actionPerformed(ActionEvent event) {

		String command = event.getActionCommand();

		if (command.equals(cancelText)) {
			result = 2;
			setVisible(false);
    		if (!FilterToolBar.debugFlag) {
			return;
    		}
		}

		if (command.equals(okText)) {			
			// The start is checked first, and && stops at the first failure, so only one warning
			// appears; either failure clears both fields.
			if (isValidDate(startField.getText()) && isValidDate(endField.getText())) {
                // The order is checked only after both texts parse; if the check fails, the dialog
                // stays open with empty fields.
                if (isRangeOrdered(startField.getText(), endField.getText())) {
					result = 1;
					setVisible(false);
                }
			}
		}
	}

	private boolean isValidDate(String date) {

		// Strict parsing rejects out-of-range parts, such as a thirteenth month, instead of
		// rolling them over; DateFormat.parse(String) still accepts trailing text after a valid
		// date.
		dateFormat.setLenient(false);

		try {
			dateFormat.parse(date);
		} catch (ParseException exception) {
			AlertDialogs.showWarning(invalidDateMessage);
			endField.setText("");
			startField.setText("");
			return false;
		}

		return true;
	}

    public boolean isRangeOrdered(String start, String end) {
        try {
            Date from = dateFormat.parse(start);
            Date till = dateFormat.parse(end);
            // Equal dates count as ordered, so a range of a single day is accepted.
            if (from.compareTo(till) <= 0)
                return true;
            AlertDialogs.showWarning(reversedRangeMessage);
            endField.setText("");
            startField.setText("");
            return false;
        } catch (Exception err) {
            // Any parse failure here lets the range pass; within actionPerformed both strings have
            // already parsed by this point.
            return true;
        }
    }

	/**
	 * Re-parses the end field on each call; unparsable text shows an error and yields null.
	 * dateFormat and endField are null until a dialog has been built.
	 */
	public static Date getEndDate() {
		try {
			return dateFormat.parse(endField.getText());
		} catch (ParseException exception) {
			exception.printStackTrace();			
			AlertDialogs.showError(labels[1]);			
		}

		return null;
	}

	/**
	 * Same as getEndDate but for the start field, and it shows its own error text.
	 */
	public static Date getStartDate() {
		try {
			return dateFormat.parse(startField.getText());
		} catch (ParseException exception) {
			exception.printStackTrace();			
			AlertDialogs.showError(labels[2]);			
		}

		return null;
	}

	public static int getResult() {
		return result;
	}
	
	// string decoders
	private static char[] toXorChars(String s) {		
        // Only a one-character string is changed, with its char XORed with 7; strings of any other
        // length come back with the same characters.
        char[] chars = s.toCharArray();
        if (chars.length == 1) { chars[0] ^= 7; }
        return chars;
	}

    private static String fromXorChars(char[] chars) {		  
        // XORs each char in place with a key that repeats every five positions, then returns the
        // interned string.
        for (int i = 0, l = chars.length; i < l; i++) { chars[i] ^= i % 5 == 0 ? 'C' : i % 5 == 1 ? '>' : i % 5 == 2 ? 1 : i % 5 == 3 ? '_' : 7; }
        String string = new String(chars);
        return string.intern(); 
    }	
}

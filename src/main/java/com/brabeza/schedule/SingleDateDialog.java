/*
 * Shows one modal date prompt and keeps its outcome in static state for the caller. show reuses a
 * single dialog, resets the result to cancelled and clears the field, then blocks until the dialog
 * is hidden; the caller then reads getResult and, when it is 1, getDate. OK closes the dialog only
 * once the text parses strictly with a private copy of the program's date format. A failed parse
 * warns, empties the field and keeps the dialog open.
 */
package com.brabeza.schedule;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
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
import javax.swing.UIManager;

/**
 * Asks for one date, in the program's date format; the toolbar's "single date" filter.
 * Result 1 when a valid date was confirmed, 2 when cancelled.
 */
public class SingleDateDialog extends JDialog implements ActionListener {

    /**
     * Created on first show and reused. The field, format and result are static so the static
     * getters can read them after the dialog closes.
     */
    private static SingleDateDialog instance = null;
    private static JTextField dateField;
    private static SimpleDateFormat dateFormat;
    private static int result = 2;

    private final String okText = UIManager.getString("OptionPane.okButtonText");
    private final String cancelText = UIManager.getString("OptionPane.cancelButtonText");

    // the shared instance is created by show(Component, DateInputType)
    public SingleDateDialog(Frame owner) {
        super(owner, "", true);
        buildUi();
    }

    public static void show(Component c, DateInputType type) {
        Frame owner = JOptionPane.getFrameForComponent(c);
        if (instance == null) {
            instance = new SingleDateDialog(owner);
        }
        // Reset before each showing so that closing the window by its frame, which leaves result
        // untouched, counts as cancelled.
        result = 2;
        dateField.setText("");
        instance.setLocationRelativeTo(owner);
        instance.setModal(true);
        // Because the dialog is modal, this call returns only after actionPerformed or the window
        // frame hides it.
        instance.setVisible(true);
    }

    public void buildUi() {
        JPanel actionsPanel = new JPanel();
        actionsPanel.setLayout(new BoxLayout(actionsPanel, BoxLayout.LINE_AXIS));
        actionsPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 20));
        actionsPanel.add(Box.createHorizontalGlue());
        JButton okButton = AppUtils.createButton(okText, this);
        actionsPanel.add(okButton);
        actionsPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        actionsPanel.add(AppUtils.createButton(cancelText, this));

        // Cloned so that turning leniency off does not change the shared format. With a pattern
        // such as dd/MM/yyyy, non-lenient parsing rejects 31/02/2024 instead of rolling it over
        // into March.
        dateFormat = (SimpleDateFormat) DateFormats.getFormat().clone();
        dateFormat.setLenient(false);

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.X_AXIS));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        dateField = new JTextField(10);
        dateField.setMaximumSize(new Dimension(80, 18));
        mainPanel.add(new JLabel(dateFormat.toPattern().toUpperCase()));
        mainPanel.add(Box.createHorizontalGlue());
        mainPanel.add(dateField);

        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(actionsPanel, BorderLayout.SOUTH);
        setSize(240, 110);
        setResizable(false);
        // Enter in the field presses OK.
        getRootPane().setDefaultButton(okButton);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        if (command.equals(cancelText)) {
            result = 2;
            setVisible(false);
        } else if (command.equals(okText) && isValidDate(dateField.getText())) {
            result = 1;
            setVisible(false);
        }
    }

    private boolean isValidDate(String date) {
        try {
            dateFormat.parse(date);
            return true;
        } catch (ParseException exception) {
            AlertDialogs.showWarning("Enter a date as " + dateFormat.toPattern().toUpperCase());
            dateField.setText("");
            return false;
        }
    }

    /**
     * @return the confirmed date, or null when there is none
     */
    public static Date getDate() {
        if (dateField == null) {
            return null;
        }
        try {
            // Parses whatever the field holds now, so this can return a date even when the result
            // is 2.
            return dateFormat.parse(dateField.getText());
        } catch (ParseException exception) {
            return null;
        }
    }

    public static int getResult() {
        return result;
    }
}

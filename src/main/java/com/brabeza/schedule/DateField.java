package com.brabeza.schedule;

import java.awt.event.ActionListener;

import javax.swing.JTextField;

/**
 * A text field for a date written in the program's date format.
 */
public class DateField extends JTextField {

    /**
     * @param listener told when Enter is pressed in the field, or null
     * @param text the first text, or null
     */
    public DateField(ActionListener listener, String text) {
        // Ten columns fit a date with a four-digit year and two separators.
        super(text, 10);
        // Caps the size so a layout cannot stretch the field.
        setMaximumSize(getPreferredSize());
        if (null != listener) {
            addActionListener(listener);
        }
    }
}

package com.brabeza.schedule;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

/**
 * A one-line text field of the options dialog's field size.
 */
public class TextInputField extends JTextField {

    /**
     * @param listener told when Enter is pressed in the field, or null
     * @param text the first text, or null
     */
    public TextInputField(ActionListener listener, String text) {
        // The text is set first, then the size and listener through the same helper used for the
        // dialog's other fields.
        super(text);
        fit(this, listener);
    }

    /**
     * Gives a field of the options dialog its size and its Enter listener (none when null).
     */
    static void fit(JTextField field, ActionListener listener) {
        Dimension size = OptionsDialog.getFieldSize();
        // Preferred and maximum sizes are equal, so box layouts do not stretch the field.
        field.setPreferredSize(size);
        field.setMaximumSize(size);
        if (null != listener) {
            field.addActionListener(listener);
        }
    }
}

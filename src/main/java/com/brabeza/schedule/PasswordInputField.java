package com.brabeza.schedule;

import java.awt.event.ActionListener;

import javax.swing.JPasswordField;

/**
 * A password field of the options dialog's field size.
 */
public class PasswordInputField extends JPasswordField {

    /**
     * @param listener told when Enter is pressed in the field, or null
     * @param text the first text, or null
     */
    public PasswordInputField(ActionListener listener, String text) {
        // A null text gives an empty field.
        super(text);
        TextInputField.fit(this, listener);
    }
}

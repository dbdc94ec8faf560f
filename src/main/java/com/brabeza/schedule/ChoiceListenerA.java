package com.brabeza.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The options dialog's display choices, the first choice: the icon label shows no text.
 */
public class ChoiceListenerA implements ActionListener {

    private final OptionsDialog dialog;

    public ChoiceListenerA(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        // Empty text leaves only the icon. The dialog is repainted so the change shows at once.
        OptionsDialog.getIconLabel().setText("");
        dialog.repaint();
    }
}

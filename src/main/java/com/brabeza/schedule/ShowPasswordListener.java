package com.brabeza.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The options dialog's "show password" check box: shows or hides the password row.
 */
public class ShowPasswordListener implements ActionListener {

    private final OptionsDialog dialog;

    /**
     * The dialog to repaint once the password row has been shown or hidden.
     */
    public ShowPasswordListener(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        // The row's visibility is refreshed through the dialog class, and the repaint makes the
        // change show at once.
        OptionsDialog.refreshPasswordVisibility();
        dialog.repaint();
    }
}

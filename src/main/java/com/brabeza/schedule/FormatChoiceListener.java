package com.brabeza.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The options dialog's date format mode buttons: the list of date formats follows the chosen mode.
 */
public class FormatChoiceListener implements ActionListener {

    private final OptionsDialog dialog;

    public FormatChoiceListener(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        // Reloads the shared locale lists, then repaints so the dialog shows the list for the new
        // mode.
        OptionsDialog.reloadLocales();
        dialog.repaint();
    }
}

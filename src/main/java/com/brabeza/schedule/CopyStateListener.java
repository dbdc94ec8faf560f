package com.brabeza.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Takes back the settings of the secondary page setup instance and closes the dialog.
 */
class CopyStateListener implements ActionListener {
    /**
     * The dialog whose secondary instance's settings are copied back.
     */
    private final PageSetupDialog dialog;

    CopyStateListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.copyState(dialog);
    }
}

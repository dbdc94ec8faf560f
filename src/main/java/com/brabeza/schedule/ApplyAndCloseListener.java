package com.brabeza.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the page settings and closes the page setup dialog.
 */
class ApplyAndCloseListener implements ActionListener {
    /**
     * The dialog whose settings are applied. Each dialog gets its own listener.
     */
    private final PageSetupDialog dialog;

    ApplyAndCloseListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.applyChanges(dialog);
    }
}

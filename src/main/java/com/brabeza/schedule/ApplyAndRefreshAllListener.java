package com.brabeza.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the page settings and refreshes the preview or the main window.
 */
class ApplyAndRefreshAllListener implements ActionListener {
    /**
     * The dialog whose settings are applied before refreshing. Each dialog gets its own listener.
     */
    private final PageSetupDialog dialog;

    ApplyAndRefreshAllListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.applyAndRefreshAll(dialog);
    }
}

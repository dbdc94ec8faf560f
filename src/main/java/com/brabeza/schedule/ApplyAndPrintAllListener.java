/*
 * Button listener that hands its page setup dialog to PageSetupDialog.applyAndPrintAll when
 * clicked.
 */
package com.brabeza.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the page settings and prints the grid.
 */
class ApplyAndPrintAllListener implements ActionListener {
    private final PageSetupDialog dialog;

    ApplyAndPrintAllListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        // The handler is static, so the dialog is passed in explicitly.
        PageSetupDialog.applyAndPrintAll(dialog);
    }
}

package com.brabeza.schedule;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Hides the page setup dialog when its window is closed.
 */
class PageSetupWindowListener extends WindowAdapter {
    private final PageSetupDialog dialog;

    PageSetupWindowListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {
        // Hides only, so the same dialog can be shown again.
        dialog.hide();
    }
}

package com.brabeza.schedule;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * Asks for another file when the chosen one could not be read.
 */
class FileRetryTask extends TimerTask {

    private final SPVFrame owner;

    FileRetryTask(SPVFrame owner) {
        this.owner = owner;
    }

    public void run() {
        // Timer tasks run off the event thread, so the dialog is opened on it instead.
        SwingUtilities.invokeLater(owner::showOpenDialog);
    }
}

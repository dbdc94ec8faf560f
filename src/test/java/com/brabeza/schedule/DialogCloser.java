/*
 * Lets tests run code that shows modal dialogs without blocking. start launches a daemon thread
 * that every 50 ms records and disposes each showing modal JDialog, and messages returns a copy of
 * what has been recorded since the last start.
 */
package com.brabeza.schedule;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Test helper: closes each modal dialog that appears and records its message.
 */
final class DialogCloser {

    private static final List<String> messages = new ArrayList<String>();
    private static Thread thread = null;

    /**
     * Each call clears the record, but a thread already started is reused, so calling start once
     * per test resets messages without adding a second poller.
     */
    static synchronized void start() {
        messages.clear();
        if (thread != null) {
            return;
        }
        thread = new Thread(() -> {
            while (true) {
                for (Window window : Window.getWindows()) {
                    // The message is recorded before dispose, while the dialog's components are
                    // still there to read.
                    if (window instanceof JDialog && window.isShowing() && ((JDialog) window).isModal()) {
                        record(window);
                        window.dispose();
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // An interrupt during the sleep ends the poller.
                    return;
                }
            }
        });
        // As a daemon, the thread does not keep the JVM running after the tests finish.
        thread.setDaemon(true);
        thread.start();
    }

    static synchronized List<String> messages() {
        return new ArrayList<String>(messages);
    }

    /**
     * Prefers the first JOptionPane's message, then the first JLabel's text, and otherwise records
     * an empty string; it shares the class lock with start and messages.
     */
    private static synchronized void record(Window window) {
        List<JOptionPane> panes = ModelTest.find(window, JOptionPane.class);
        List<JLabel> labels = ModelTest.find(window, JLabel.class);
        messages.add(!panes.isEmpty() ? String.valueOf(panes.get(0).getMessage())
                : labels.isEmpty() ? "" : String.valueOf(labels.get(0).getText()));
    }
}

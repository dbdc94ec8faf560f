package com.brabeza.schedule;

import java.awt.Component;
import java.awt.Container;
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

    static synchronized void start() {
        messages.clear();
        if (thread != null) {
            return;
        }
        thread = new Thread(() -> {
            while (true) {
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isShowing() && ((JDialog) window).isModal()) {
                        record(window);
                        window.dispose();
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    static synchronized List<String> messages() {
        return new ArrayList<String>(messages);
    }

    private static synchronized void record(Window window) {
        JOptionPane pane = find(window, JOptionPane.class);
        messages.add(pane != null ? String.valueOf(pane.getMessage()) : String.valueOf(labelText(window)));
    }

    private static String labelText(Container container) {
        JLabel label = find(container, JLabel.class);
        return label == null ? "" : label.getText();
    }

    private static <T> T find(Container container, Class<T> type) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

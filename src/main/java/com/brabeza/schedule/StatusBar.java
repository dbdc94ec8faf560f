package com.brabeza.schedule;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The main window's status bar: a message line and a small quantity field (1..999, default 1) that the
 * task panel applies to the durations it enters.
 */
public class StatusBar extends JPanel {

    /**
     * Static: one message line and one quantity serve every StatusBar. A Swing component has only
     * one parent, so a second bar takes these from the first.
     */
    private static final JLabel messageLabel = new JLabel(" ");
    private static final SpinnerNumberModel quantity = new SpinnerNumberModel(1, 1, 999, 1);

    public StatusBar() {
        super(new BorderLayout(5, 0));
        setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
        add(messageLabel, BorderLayout.CENTER);
        add(new JSpinner(quantity), BorderLayout.EAST);
    }

    public static void setMessage(String text) {
        // A single space keeps the label's height when there is no message.
        messageLabel.setText(null == text || text.length() == 0 ? " " : text);
    }

    /**
     * @return the quantity the status bar holds
     */
    public static int getQuantity() {
        return quantity.getNumber().intValue();
    }
}

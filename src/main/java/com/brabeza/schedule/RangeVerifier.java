package com.brabeza.schedule;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Accepts the text of a field only when it is a whole number from min to max.
 */
class RangeVerifier extends InputVerifier {
    private final int min;
    private final int max;

    RangeVerifier(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public boolean verify(JComponent input) {
        // Components other than text fields always pass.
        if(!(input instanceof JTextField)) return true;
        try {
            // Surrounding spaces are allowed. Empty text, or a number past the int range, fails to
            // parse and is refused.
            int value = Integer.parseInt(((JTextField) input).getText().trim());
            return value >= min && value <= max;
        } catch(NumberFormatException ex) {
            return false;
        }
    }
}

package com.brabeza.schedule;

import javax.swing.JComponent;
import javax.swing.InputVerifier;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A short text field for an amount. Made with a range it takes digits only and, on leaving it,
 * holds its number to the range.
 */
public class AmountField extends JTextField {

    /**
     * A field without a range.
     */
    public AmountField(String text, int columns) {
        super(text, columns);
        // Caps the size at the preferred size so a layout cannot stretch the field past its
        // columns.
        setMaximumSize(getPreferredSize());
    }

    /**
     * A field for a whole number from min to max.
     */
    public AmountField(String text, final int min, final int max, int columns) {
        this(text, columns);
        ((AbstractDocument) getDocument()).setDocumentFilter(new DigitFilter());
        setInputVerifier(new InputVerifier() {
            @Override
            public boolean verify(JComponent input) {
                String value = getText();
                if (value.length() > 0) {
                    // More than 18 digits could overflow a long, so such text counts as the
                    // largest long and is clamped to max.
                    long number = value.length() > 18 ? Long.MAX_VALUE : Long.parseLong(value);
                    // Example: with min 1 and max 31, "45" becomes "31" and "0" becomes "1". An
                    // empty field is left empty.
                    setText(Long.toString(Math.max(min, Math.min(max, number))));
                }
                // Always true, so focus may always leave. Out-of-range text is corrected rather
                // than refused.
                return true;
            }
        });
    }

    /**
     * Lets only digits into the document.
     */
    private static class DigitFilter extends DocumentFilter {

        @Override
        public void insertString(FilterBypass bypass, int offset, String text, AttributeSet attributes)
                throws BadLocationException {
            super.insertString(bypass, offset, digits(text), attributes);
        }

        @Override
        public void replace(FilterBypass bypass, int offset, int length, String text, AttributeSet attributes)
                throws BadLocationException {
            super.replace(bypass, offset, length, digits(text), attributes);
        }

        private static String digits(String text) {
            return null == text ? null : text.replaceAll("[^0-9]", "");
        }
    }
}

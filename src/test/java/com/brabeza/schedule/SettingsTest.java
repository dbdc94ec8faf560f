/*
 * Checks option settings kept in Session: that OptionsDialog.open throws, how an AmountField's
 * verifier holds the page count between its limits, and which date pattern each format mode gives.
 * resetSettings restores the two settings these tests change.
 */
package com.brabeza.schedule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 9 (options): the settings behind OptionsDialog, kept with java.util.prefs. */
class SettingsTest {

    @AfterEach
    void resetSettings() {
        Session.pageCount().reset();
        Session.dateFormatMode().reset();
    }

    @Test
    void theOptionsDialogStopsAtItsHiddenLayoutConstraint() {
        JFrame owner = new JFrame();
        // OptionsDialog.showTab: getContentPane().add(currentPanel, labels[32]) with labels[32] == ""
        assertThrows(IllegalArgumentException.class, () -> OptionsDialog.open(owner));
        OptionsDialog.result = 2;
        owner.dispose();
    }

    @Test
    void thePageCountIsHeldToOneToOneHundred() {
        // Limits 1 to 100, as the loop shows: with a leading minus typed, 0 becomes 1, 57 stays 57
        // and 250 becomes 100, so the sign is never kept as a negative.
        AmountField field = new FormPanel(new java.awt.Dimension(200, 30), 0).addAmountField("", 1, 100, 3);
        int[] typed = {0, 57, 250};
        int[] kept = {1, 57, 100};
        for (int i = 0; i < typed.length; i++) {
            field.setText("-" + typed[i]);
            field.getInputVerifier().verify(field);
            Session.pageCount().set(Integer.parseInt(field.getText()));
            // The verified text is stored in Session and read back, so the value checked is the
            // one that was kept.
            assertEquals(kept[i], Session.pageCount().get());
        }
    }

    @Test
    void theDateFormatFollowsTheFormatModeSetting() {
        Session.dateFormatMode().set(com.brabeza.DateFormatType.Order.DATE_TIME_FORMAT_ISO.name());
        String pattern = DateFormats.getFormat().toPattern();
        // The test checks only the order of the y, M and d letters in the pattern, not separators
        // or widths: ISO gives year, month, day.
        assertTrue(pattern.indexOf('y') < pattern.indexOf('M') && pattern.indexOf('M') < pattern.indexOf('d'), pattern);
        Session.dateFormatMode().set(com.brabeza.DateFormatType.Order.DATE_TIME_FORMAT_EUROPEAN.name());
        pattern = DateFormats.getFormat().toPattern();
        // European gives day, month, year.
        assertTrue(pattern.indexOf('d') < pattern.indexOf('M') && pattern.indexOf('M') < pattern.indexOf('y'), pattern);
    }
}

/*
 * Tests saving a task update, once through the TransactionPanel in mode 1 by filling its fields
 * and clicking its last button, and once directly through TransactionBuilder. Each task is a new
 * FilterState under a parent, with no start or finish set, so a null value afterwards shows that
 * nothing was written. DialogCloser records the messages shown, which the tests compare with the
 * expected warnings or confirmation.
 */
package com.brabeza.schedule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.brabeza.FilterState;

/** Job 13 (task update): TransactionPanel.saveEntry through TransactionBuilder. */
class TransactionTest {

    private static final Date START = new Date(ModelTest.day("2026-03-02"));

    /** Shows mode 1 for a new task, types the start date and the amount, picks the amount and presses the confirm button. */
    private static FilterState submitModeOne(String amount) throws Exception {
        // A new task under a parent; its start date is still null, so the tests can see whether a
        // save wrote anything.
        FilterState task = new FilterState(2, new FilterState(1, null));
        SwingUtilities.invokeAndWait(() -> {
            // A new SPVFrame is built only to reach its TransactionPanel, and it is disposed at
            // the end of the same event-thread block.
            TransactionPanel panel = ModelTest.find(new SPVFrame().getContentPane(), TransactionPanel.class).get(0);
            // The ledger and the mode are set before typing, since showMode decides which fields
            // the later lookups find.
            TransactionPanel.setLedger(task);
            TransactionPanel.showMode(1);
            // The first text field takes the start date, the first AmountField the amount, and the
            // first radio button picks the amount.
            ModelTest.find(panel, JTextField.class).get(0).setText(DateFormats.getFormat().format(START));
            ModelTest.find(panel, AmountField.class).get(0).setText(amount);
            ModelTest.find(panel, JRadioButton.class).get(0).setSelected(true);
            List<JButton> buttons = ModelTest.find(panel, JButton.class);
            // The last button in the panel is taken as the confirm button.
            buttons.get(buttons.size() - 1).doClick();
            SPVFrame.getInstance().dispose();
        });
        return task;
    }

    @Test
    void modeOneWithAStartDateAndAnAmountUpdatesTheTask() throws Exception {
        DialogCloser.start();
        // the five unit choices are hidden strings that compare equal, so the unit is always the first: minutes
        FilterState task = submitModeOne("120");
        assertEquals(START, task.getValue(FilterState.START));
        // 120 minutes become 2.0 hours of work, which the confirmation reports as "work 2 h".
        assertEquals(2.0, task.getValue(FilterState.WORK));
        assertTrue(DialogCloser.messages().get(0).contains("work 2 h"), DialogCloser.messages().toString());
    }

    @Test
    void anEmptyAmountWarnsAndDoesNotBuild() throws Exception {
        DialogCloser.start();
        FilterState task = submitModeOne("");
        // The empty amount yields one message with empty text, and START stays null, so no update
        // was built.
        assertEquals(List.of(""), DialogCloser.messages());
        assertNull(task.getValue(FilterState.START));
    }

    @Test
    void anEndDateBeforeTheStartIsRefusedAndTheTaskIsLeftUnchanged() {
        FilterState task = new FilterState(2, new FilterState(1, null));
        TransactionBuilder builder = new TransactionBuilder();
        builder.setFilter(task);
        builder.setStartDate(START);
        builder.setEndDate(new Date(ModelTest.day("2026-03-01")));
        // build returns its error messages; an end one day before the start gives one message, and
        // START and FINISH stay null, so the check runs before anything is written.
        assertEquals(List.of("The end date is before the start date."), builder.build(task));
        assertNull(task.getValue(FilterState.START));
        assertNull(task.getValue(FilterState.FINISH));
    }
}

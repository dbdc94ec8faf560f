/*
 * Builds the main window on the event thread and checks that each of five panels appears exactly
 * once. It also checks that every menu item has exactly one action listener and that the items
 * come in a fixed order. Finally it expects the program's main method to end with an
 * IllegalArgumentException.
 */
package com.brabeza.schedule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The start and the main window (job 1).
 */
class WindowTest {

    @Test
    void theWindowHoldsEveryPartAndEveryMenuItemIsWired() throws Exception {
        // The lambda cannot assign to a local, so the frame comes back through this one-slot
        // array.
        SPVFrame[] frame = new SPVFrame[1];
        SwingUtilities.invokeAndWait(() -> frame[0] = new SPVFrame());
        assertEquals(1, ModelTest.find(frame[0].getContentPane(), FilterToolBar.class).size());
        assertEquals(1, ModelTest.find(frame[0].getContentPane(), ResultTable.class).size());
        assertEquals(1, ModelTest.find(frame[0].getContentPane(), TransactionPanel.class).size());
        assertEquals(1, ModelTest.find(frame[0].getContentPane(), SearchBar.class).size());
        assertEquals(1, ModelTest.find(frame[0].getContentPane(), StatusBar.class).size());
        List<String> items = new ArrayList<String>();
        for (int m = 0; m < frame[0].getJMenuBar().getMenuCount(); m++) {
            JMenu menu = frame[0].getJMenuBar().getMenu(m);
            for (int i = 0; i < menu.getItemCount(); i++) {
                JMenuItem item = menu.getItem(i);
                // The item text is the failure message, so a failing assert names the menu item
                // that has no listener or too many.
                assertEquals(1, item.getActionListeners().length, item.getText());
                items.add(item.getText());
            }
        }
        // All fifteen items are listed in menu order; the last two, Help and Send report, belong
        // to the fourth menu.
        assertEquals(List.of("Open", "Save as", "Page setup", "Print preview", "Print", "Exit", "Day", "3 days", "Week",
                "Month", "Options", "Annotation", "Notifications", "Help", "Send report"), items);
        // Menu 3 is the fourth menu, and its two items must be wired to HelpAction and
        // CopyReportAction.
        assertTrue(frame[0].getJMenuBar().getMenu(3).getItem(0).getActionListeners()[0] instanceof HelpAction);
        assertTrue(frame[0].getJMenuBar().getMenu(3).getItem(1).getActionListeners()[0] instanceof CopyReportAction);
        frame[0].dispose();
    }

    @Test
    void theStartStopsAtTheHiddenLookAndFeelKey() {
        // main is called on the test thread without invokeAndWait, so assertThrows only sees what
        // the call itself throws.
        assertThrows(IllegalArgumentException.class, () -> SPVFrame.main(new String[0]));
    }
}

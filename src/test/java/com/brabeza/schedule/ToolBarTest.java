/*
 * Drives the main window's filter toolbar through Swing's event thread and checks which schedule
 * rows stay visible. It also checks that the date range dialog refuses an end before its start,
 * and that one level change sent to a local sync server process arrives as one log line. Window
 * tests open ModelTest's document from a per-test temporary directory and read the rows back from
 * Schedule's static row indexes and filters. closeWindow disposes the frame after every test, so
 * no window outlives its test.
 */
package com.brabeza.schedule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.FilterState;

/**
 * The filter toolbar (job 6), the date dialogs (job 7) and the sync of filter changes (job 18).
 */
class ToolBarTest {

    /**
     * JUnit gives each test a fresh temporary directory, which holds plan.xml and the sync
     * server's log directory.
     */
    @TempDir
    Path dir;

    @AfterEach
    void closeWindow() throws Exception {
        // Disposal runs on the event thread, and the null check covers tests that never open a
        // frame, such as the date range dialog test.
        SwingUtilities.invokeAndWait(() -> {
            if (SPVFrame.getInstance() != null) {
                SPVFrame.getInstance().dispose();
            }
        });
    }

    /** Opens ModelTest's document in the main window and returns its toolbar. */
    private FilterToolBar openToolBar() throws Exception {
        SPVFrame frame = ModelTest.openInWindow(ModelTest.write(dir, "plan.xml", ModelTest.DOCUMENT));
        // The first FilterToolBar in the content pane is taken; WindowTest checks that there is
        // exactly one.
        return ModelTest.find(frame.getContentPane(), FilterToolBar.class).get(0);
    }

    /** @return the names of the tasks of the visible rows (a row of hours gives its task's name again) */
    private static List<Object> visibleNames() {
        List<Object> names = new ArrayList<Object>();
        // Each visible row index is looked up in the filter list, and entries that are not
        // FilterState are reported as "hours", so an expected list shows where an hours row sits
        // below its task.
        for (int index : Schedule.getRowIndexes()) {
            Object row = Schedule.getFilters().get(index);
            names.add(row instanceof FilterState ? ((FilterState) row).getValue(FilterState.NAME) : "hours");
        }
        return names;
    }

    @Test
    void aLevelChoiceNarrowsTheRows() throws Exception {
        FilterToolBar toolBar = openToolBar();
        assertEquals(List.of("Project", "Design phase", "hours", "Draft", "Review"), visibleNames());
        // Choosing level "1" drops Draft and Review and keeps the project, the design phase and
        // its hours row.
        SwingUtilities.invokeAndWait(() -> toolBar.getLevelBox().setSelectedItem("1"));
        assertEquals(List.of("Project", "Design phase", "hours"), visibleNames());
        // refreshValues takes each filter from its own box again
        SwingUtilities.invokeAndWait(() -> {
            // Rereading every filter from its box and announcing the change must give the same
            // three rows, which shows the level box still holds "1".
            toolBar.refreshValues();
            SPVFrame.getInstance().notifyChanged(false, toolBar);
        });
        assertEquals(List.of("Project", "Design phase", "hours"), visibleNames());
        // Index 0 clears the level choice, so all five rows return.
        SwingUtilities.invokeAndWait(() -> toolBar.getLevelBox().setSelectedIndex(0));
        assertEquals(5, visibleNames().size());
    }

    @Test
    void aResourceGroupChoiceKeepsTheTasksOfItsResources() throws Exception {
        FilterToolBar toolBar = openToolBar();
        // the group entries follow the resources, behind the (hidden, so empty) group label and a space
        SwingUtilities.invokeAndWait(() -> toolBar.getResourceBox().setSelectedItem(" Design"));
        assertEquals(List.of("Project", "Design phase", "hours", "Draft"), visibleNames());
        // Picking Bob after the Design group swaps Draft for Review instead of narrowing further,
        // so each resource choice replaces the one before.
        SwingUtilities.invokeAndWait(() -> toolBar.getResourceBox().setSelectedItem("Bob"));
        assertEquals(List.of("Project", "Design phase", "hours", "Review"), visibleNames());
    }

    /** DateRangeDialog with its build run up to where it stops (the hidden BorderLayout constraint). */
    private static class BuiltDateRangeDialog extends DateRangeDialog {
        /**
         * Holds the IllegalArgumentException that buildUi threw, so the test can check its message
         * after the event-thread block; it stays null if buildUi completes.
         */
        static IllegalArgumentException stop;

        BuiltDateRangeDialog() {
            super(null);
        }

        @Override
        public void buildUi() {
            // The exception is caught so that construction still finishes and isRangeOrdered can
            // be called on the dialog.
            try {
                super.buildUi();
            } catch (IllegalArgumentException ex) {
                stop = ex;
            }
        }
    }

    @Test
    void dateRangeDialogRefusesAnEndBeforeTheStart() throws Exception {
        DialogCloser.start();
        // Both dates go through the application's date format, so isRangeOrdered parses them the
        // same way the dialog's fields would.
        String first = DateFormats.getFormat().format(new Date(ModelTest.day("2026-01-05")));
        String last = DateFormats.getFormat().format(new Date(ModelTest.day("2026-01-20")));
        // The lambda cannot assign to locals, so the two results come back through this array.
        boolean[] ordered = new boolean[2];
        SwingUtilities.invokeAndWait(() -> {
            DateRangeDialog dialog = new BuiltDateRangeDialog();
            ordered[0] = dialog.isRangeOrdered(last, first);
            ordered[1] = dialog.isRangeOrdered(first, last);
        });
        assertTrue(BuiltDateRangeDialog.stop.getMessage().contains("constraint"));
        assertFalse(ordered[0]);
        assertTrue(ordered[1]);
        // Exactly one dialog message is recorded across the two checks.
        assertEquals(1, DialogCloser.messages().size());
    }

    @Test
    void aFilterChangeWhileOnlineReachesTheSyncStandIn() throws Exception {
        Path logs = dir.resolve("sync");
        // Starts stubs/SyncServer.java in source-file mode with this JVM's launcher, port 0 for a
        // free port and the log directory; stderr is merged, so the first line read is the ready
        // line, and the relative path needs the project root as working directory.
        Process server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/SyncServer.java", "0", logs.toString()).redirectErrorStream(true).start();
        // The current session settings are saved here and put back in the finally block.
        String host = Session.serverHost().get();
        Integer port = Session.serverPort().get();
        String user = Session.userName().get();
        try {
            String ready = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            assertNotNull(ready);
            Session.serverHost().set("127.0.0.1");
            Session.serverPort().set(Integer.valueOf(ready.substring(ready.lastIndexOf(':') + 1)));
            Session.userName().set("tester");
            FilterToolBar toolBar = openToolBar();
            SwingUtilities.invokeAndWait(() -> toolBar.getLevelBox().setSelectedItem("1"));
            Path log = logs.resolve("tester.log");
            // Sending is asynchronous, so this polls up to 100 times at 100 ms, about ten seconds,
            // until tester.log exists and is not empty.
            for (int i = 0; i < 100 && !(Files.exists(log) && Files.size(log) > 0); i++) {
                Thread.sleep(100);
            }
            // If the log never appeared, readAllLines throws and the test fails.
            List<String> lines = Files.readAllLines(log);
            assertEquals(1, lines.size());
            // The server names the log after the second tab-separated field, so the line must
            // start with the request kind and the user "tester".
            assertTrue(lines.get(0).startsWith("filter\ttester\t"), lines.get(0));
            assertTrue(lines.get(0).endsWith("|IS_VALUE|||true|1\t"), lines.get(0));
        } finally {
            // Restoring the settings and destroying the process also happen on failure; otherwise
            // the server would keep running.
            Session.serverHost().set(host);
            Session.serverPort().set(port);
            Session.userName().set(user);
            server.destroy();
        }
    }
}

/*
 * Drives row toggling and link clicks on a window opened with ModelTest.DOCUMENT. It reads the
 * grid's row count, and the row header (the ViewModelMapper beside the grid), to see the effect.
 */
package com.brabeza.schedule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Grid rows: expand, collapse and open links (job 5).
 */
class RowsTest {

    @TempDir
    Path dir;

    @Test
    void clickingTheNameOfASummaryTaskHidesAndShowsItsRows() throws Exception {
        SPVFrame frame = ModelTest.openInWindow(ModelTest.write(dir, "plan.xml", ModelTest.DOCUMENT));
        ResultTable table = frame.getTable();
        JTable header = table.getRowHeader();
        assertEquals(5, table.getRowCount());
        // Row 1, column 1 holds Design phase's name; collapsing it hides its row of hours, Draft
        // and Review, so 5 rows drop to 2, and the call returns true when it toggled.
        SwingUtilities.invokeAndWait(() -> assertTrue(TableRowActions.handleRowToggle(table, (ViewModelMapper) header, 1, 1)));
        assertEquals(2, table.getRowCount());
        assertEquals("+ Design phase", header.getValueAt(1, 1));
        // A second click on the same cell expands the rows again.
        SwingUtilities.invokeAndWait(() -> TableRowActions.handleRowToggle(table, (ViewModelMapper) header, 1, 1));
        assertEquals(5, table.getRowCount());
        // a click beside the name column, or on a task whose kind is the hidden key (""), toggles nothing
        assertFalse(TableRowActions.handleRowToggle(table, (ViewModelMapper) header, 1, 2));
        assertFalse(TableRowActions.handleRowToggle(table, (ViewModelMapper) header, 3, 1));
        assertEquals(5, table.getRowCount());
        frame.dispose();
    }

    @Test
    void aHiddenRowOfTheDocumentStaysHiddenAndLocked() throws Exception {
        SPVFrame frame = ModelTest.openInWindow(ModelTest.write(dir, "plan.xml",
                ModelTest.DOCUMENT.replace("<schedule ", "<schedule excluded=\"4\" ")));
        assertEquals(4, frame.getTable().getRowCount());
        assertTrue(SPVFrame.isHidden(SPVFrame.getFilterSource().getTasks().get(3)));
        frame.dispose();
    }

    @Test
    void linkAndFileCellsHandTheirAddressesToTheOpener() throws Exception {
        Path log = Path.of(System.getenv("SCHEDULE_OPEN_LOG"));
        // The log is deleted first so that only the addresses opened by this test are read.
        Files.deleteIfExists(log);
        SPVFrame frame = ModelTest.openInWindow(ModelTest.write(dir, "plan.xml",
                ModelTest.DOCUMENT.replace("name=\"Draft\"", "name=\"Draft\" file=\"notes\" suffix=\".txt\"")));
        click(frame.getTable().getRowHeader(), 1, 3);
        // a file link is taken in the folder of the document
        click(frame.getTable().getRowHeader(), 3, 4);
        // The log keeps click order: Design phase's link first, then Draft's file resolved in the
        // document's folder.
        assertEquals(List.of("https://example.org/design", dir.resolve("notes.txt").toString()), Files.readAllLines(log));
        frame.dispose();
    }

    private static void click(JTable header, int row, int column) throws Exception {
        // The event lands 2 pixels inside the cell and is dispatched on the event thread, so it
        // reaches the header's mouse listeners as a real single click would.
        Rectangle cell = header.getCellRect(row, column, true);
        SwingUtilities.invokeAndWait(() -> header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, cell.x + 2, cell.y + 2, 1, false)));
    }
}

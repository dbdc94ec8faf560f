/*
 * Tests opening, saving and the hours grid around DOCUMENT. openInWindow shows a real frame and
 * opens a file on the event thread. The open is expected to stop at an IllegalArgumentException
 * partway through, and the tests then check the static state it leaves in SPVFrame, Schedule and
 * Period. find, write, day and DOCUMENT are also used by the other test classes.
 */
package com.brabeza.schedule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.FilterSource;
import com.brabeza.FilterState;

/**
 * Open, save as and the time grid (jobs 2, 3, 4).
 */
class ModelTest {

    /**
     * Four tasks in document order: Project (id 1), then Design phase (id 2) with Draft and Review
     * under it. Design phase carries 2 hours for Ann on 2026-01-05, Draft runs from the 5th to the
     * 6th with 8 hours of work, and Review runs on the 7th with 3.
     */
    static final String DOCUMENT = "<schedule firstDayOfWeek=\"2\">"
            + "<resource name=\"Ann\" group=\"Design\"/><resource name=\"Bob\" group=\"\"/>"
            + "<task id=\"1\" name=\"Project\" kind=\"summary\">"
            + "<task id=\"2\" name=\"Design phase\" kind=\"summary\" status=\"open\" link=\"https://example.org/design\">"
            + "<hours resource=\"Ann\" day=\"2026-01-05\" value=\"2\"/>"
            + "<task id=\"3\" name=\"Draft\" start=\"2026-01-05\" finish=\"2026-01-06\" work=\"8\" status=\"open\" resource=\"Ann\"/>"
            + "<task id=\"4\" name=\"Review\" start=\"2026-01-07\" finish=\"2026-01-07\" work=\"3\" status=\"done\" resource=\"Bob\"/>"
            + "</task></task></schedule>";

    @TempDir
    Path dir;

    static String write(Path dir, String name, String text) throws Exception {
        // Overwrites any file of the same name; the returned path is what open and load take.
        Path file = dir.resolve(name);
        Files.writeString(file, text);
        return file.toString();
    }

    /** Builds the window behind the licence check and opens a document through it, as File > Open does. */
    static SPVFrame openInWindow(String path) throws Exception {
        // One-element arrays let the lambdas run on the event thread hand results back, because
        // captured locals must be effectively final.
        SPVFrame[] frame = new SPVFrame[1];
        Throwable[] error = new Throwable[1];
        // Both steps run on the event dispatch thread and block until done, so the frame exists
        // and is showing before checkFile and openFile run.
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = new SPVFrame();
            frame[0].setVisible(true);
        });
        SwingUtilities.invokeAndWait(() -> {
            SPVFrame.setFilePath(frame[0].checkFile(path));
            try {
                frame[0].openFile();
            } catch (IllegalArgumentException ex) {
                // the grid's setMode stops at AppUtils.getStartupMode (hidden string)
                error[0] = ex;
            }
        });
        // Fails the helper if the open does not end at that exception, for instance if it finishes
        // normally.
        assertTrue(error[0] instanceof IllegalArgumentException);
        return frame[0];
    }

    /** The components of a type inside a container, depth first. */
    static <T> List<T> find(Container container, Class<T> type) {
        // Depth first: a matching component that is also a container is added before its matching
        // children, so index 0 is the outermost match.
        List<T> found = new ArrayList<T>();
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }

    static long day(String text) {
        // Midnight of the date in the default time zone, as epoch milliseconds; the tests compare
        // Period bounds and hour-cell keys against this form.
        return LocalDate.parse(text).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @Test
    void openReadsTasksResourcesAndSpanAndTellsTheToolbar() throws Exception {
        SPVFrame frame = openInWindow(write(dir, "plan.xml", DOCUMENT));
        FilterSource document = SPVFrame.getFilterSource();
        // The four tasks include the summaries; index 2 is Draft at level 2, and its parent is
        // Design phase at index 1.
        assertEquals(4, document.getTasks().size());
        assertEquals("Draft", document.getTasks().get(2).getValue(FilterState.NAME));
        assertEquals(2, document.getTasks().get(2).getValue(FilterState.LEVEL));
        assertSame(document.getTasks().get(1), document.getTasks().get(2).getParent());
        assertEquals(2, document.getRecords().size());
        assertEquals(day("2026-01-05"), Period.getStart().getTime());
        // The end is the day after the last finish: Review ends on the 7th, so the end is the 8th.
        assertEquals(day("2026-01-08"), Period.getEnd().getTime());
        // Five rows: the four tasks plus Design phase's row of hours.
        assertEquals(5, Schedule.getFilters().size());
        // the toolbar heard of the document: levels 1..2 after its two fixed entries, two resources and a group
        FilterToolBar toolBar = find(frame.getContentPane(), FilterToolBar.class).get(0);
        assertEquals(4, toolBar.getLevelBox().getItemCount());
        assertEquals(4, toolBar.getResourceBox().getItemCount());
        // the task columns show every task and row of hours at once
        SwingUtilities.invokeAndWait(frame::validate);
        assertEquals(5 * frame.getTable().getRowHeader().getRowHeight(), frame.getTable().getRowHeader().getHeight());
        frame.dispose();
    }

    @Test
    void aBadFileShowsTheErrorAndKeepsTheDocument() throws Exception {
        // Closes the error dialog so that openFile, which runs on the event thread, does not hang;
        // the recorded message must name the broken file.
        DialogCloser.start();
        SPVFrame frame = openInWindow(write(dir, "plan.xml", DOCUMENT));
        FilterSource before = SPVFrame.getFilterSource();
        SPVFrame.setFilePath(write(dir, "broken.xml", "<schedule><task"));
        SwingUtilities.invokeAndWait(frame::openFile);
        // The failed open keeps the same document instance, not just an equal one.
        assertSame(before, SPVFrame.getFilterSource());
        assertTrue(DialogCloser.messages().stream().anyMatch(m -> m.contains("broken.xml")));
        // checkFile gives null for a path that does not exist.
        assertNull(frame.checkFile(dir.resolve("missing.xml").toString()));
        frame.dispose();
    }

    @Test
    void saveAsWritesWhatLoadReadsBack() throws Exception {
        FilterSource document = FilterSource.load(write(dir, "plan.xml", DOCUMENT));
        String copy = dir.resolve("copy.xml").toString();
        document.saveAs(copy);
        FilterSource again = FilterSource.load(copy);
        // Compares two files written from documents that were reloaded, so saving is checked to be
        // stable after one load and save.
        assertEquals(new String(Files.readAllBytes(new File(copy).toPath())), rewrite(again, dir));
        assertEquals(document.getRows().size(), again.getRows().size());
        assertEquals(8.0, again.getTasks().get(2).getValue(FilterState.WORK));
        // Saving into a folder that does not exist raises SaveException.
        assertThrows(com.brabeza.SaveException.class, () -> document.saveAs(dir.resolve("no/such/dir.xml").toString()));
    }

    private static String rewrite(FilterSource document, Path dir) throws Exception {
        String path = dir.resolve("again.xml").toString();
        document.saveAs(path);
        return Files.readString(Path.of(path));
    }

    @Test
    void refreshRollsChildHoursIntoTheParentRow() throws Exception {
        // The document is set statically, and the model built over a new Schedule reads it from
        // there.
        Schedule.setDocument(FilterSource.load(write(dir, "plan.xml", DOCUMENT)));
        ScheduleTableModel model = new ScheduleTableModel(new Schedule());
        // invalidate(null) drops cells kept by earlier tests; the second model below skips it and
        // reuses the cells this refresh builds.
        model.invalidate(null);
        model.refresh();
        // row 1 is "Design phase" (it has a row of hours): Draft's 4 + 4 and Review's 3 are rolled into it
        String monday = Long.toString(day("2026-01-05"));
        // Draft's 8 hours over two days (the 5th and 6th) give 4 a day; the parent row does not
        // count its own 2 hours, which stay in row 2.
        assertEquals(4.0, model.cells.getRow(1).get(monday).getHours(), 1e-9);
        assertEquals(3.0, model.cells.getRow(1).get(Long.toString(day("2026-01-07"))).getHours(), 1e-9);
        // its own row of hours keeps its own
        assertEquals(2.0, model.cells.getRow(2).get(monday).getHours(), 1e-9);
        // a second model (a second window) finds the cells already built for the mode
        ScheduleTableModel second = new ScheduleTableModel(new Schedule());
        second.refresh();
        assertEquals(4.0, second.cells.getRow(1).get(monday).getHours(), 1e-9);
    }

    @Test
    void noRollUpIntoAParentWhoseLevelIsZero() throws Exception {
        // Project here is a top-level parent with its own hours, and Draft, with 5 hours of work
        // on one day, is its only child.
        Schedule.setDocument(FilterSource.load(write(dir, "flat.xml", "<schedule>"
                + "<task id=\"1\" name=\"Project\"><hours resource=\"Ann\" day=\"2026-01-05\" value=\"1\"/>"
                + "<task id=\"2\" name=\"Draft\" start=\"2026-01-05\" finish=\"2026-01-05\" work=\"5\"/>"
                + "</task></schedule>")));
        ScheduleTableModel model = new ScheduleTableModel(new Schedule());
        model.invalidate(null);
        model.refresh();
        // No cells are built for the level-zero parent; Draft's 5 hours all fall on its single
        // day, in row 2 after Project's row of hours.
        assertNull(model.cells.getRow(0));
        assertEquals(5.0, model.cells.getRow(2).get(Long.toString(day("2026-01-05"))).getHours(), 1e-9);
    }
}

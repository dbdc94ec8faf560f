/*
 * Checks the search bar, TaskSearcher and annotations against a small document that is written and
 * loaded fresh before each test. Its names and notes hold "review" in different cases, so a name
 * search has to tell matches in names apart from matches in notes. shownResults finds and closes
 * the results dialog, and the annotation test saves and reloads the document to see what is kept.
 */
package com.brabeza.schedule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.FilterSource;
import com.brabeza.FilterState;
import com.brabeza.spv.data.shadowData.Annotation;

/** Job 8 (search) and job 12 (annotations kept with the document). */
class SearchTest {

    @TempDir
    Path dir;

    private String path;
    private FilterSource doc;
    /**
     * The ISO pattern is used where a test compares dates in year-month-day form.
     */
    private final SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd");

    @BeforeEach
    void writeDocument() throws Exception {
        File file = dir.resolve("plan.xml").toFile();
        Files.writeString(file.toPath(), "<schedule>\n"
                + " <task id=\"1\" name=\"Project\">\n"
                + "  <task id=\"2\" name=\"Design review\" start=\"2026-01-05\" finish=\"2026-01-06\" notes=\"room B\"/>\n"
                + "  <task id=\"3\" name=\"Build\" start=\"2026-01-07\" finish=\"2026-01-09\" notes=\"needs a Review\"/>\n"
                + "  <task id=\"4\" name=\"Code REVIEW and review\" start=\"2026-01-12\" finish=\"2026-01-12\"/>\n"
                + " </task>\n"
                + "</schedule>\n");
        path = file.getPath();
        doc = FilterSource.load(path);
    }

    /**
     * Turns the raw Vector of hits into their ids, kept in hit order.
     */
    private static List<Integer> ids(Vector hits) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Object hit : hits) {
            ids.add(((FilterState) hit).getId());
        }
        return ids;
    }

    private FilterState task(FilterSource source, int id) {
        // get() throws when no task has the id.
        return source.getTasks().stream().filter(t -> t.getId() == id).findFirst().get();
    }

    /** The text area of the search results dialog on screen, which is closed; null when none is shown. */
    private static JTextArea shownResults() {
        // Takes the first showing dialog that holds a text area and disposes it, so the next
        // search can show a fresh one.
        for (Window window : Window.getWindows()) {
            List<JTextArea> views = window instanceof JDialog && window.isShowing()
                    ? ModelTest.find(window, JTextArea.class) : List.of();
            if (!views.isEmpty()) {
                window.dispose();
                return views.get(0);
            }
        }
        return null;
    }

    @Test
    void theSearchBarFindsExactlyTheNamesHoldingTheWordAndNothingForEmptyText() throws Exception {
        SPVFrame frame = ModelTest.openInWindow(path);
        SwingUtilities.invokeAndWait(() -> {
            // " Review, " has padding and a comma, yet only the names with "review" in any case
            // match: tasks 2 and 4. Build holds the word only in its notes and is left out.
            SPVFrame.getSearchBar().fieldBox.setSelectedIndex(0);
            SPVFrame.getSearchBar().searchField.setText(" Review, ");
            SPVFrame.getSearchBar().searchField.postActionEvent();
        });
        JTextArea results = shownResults();
        assertEquals("Design review\nCode REVIEW and review\n", results.getText());
        // Three highlights: one in "Design review" and two in "Code REVIEW and review".
        assertEquals(3, results.getHighlighter().getHighlights().length);

        SwingUtilities.invokeAndWait(() -> {
            SPVFrame.getSearchBar().searchField.setText("");
            SPVFrame.getSearchBar().searchField.postActionEvent();
        });
        // Empty search text shows no results dialog.
        assertNull(shownResults());
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    @Test
    void aSearchWithNoDocumentOnlyTellsTheUser() throws Exception {
        // Clears the static document through reflection so that the new frame sees none; the one
        // recorded message is the search telling the user.
        java.lang.reflect.Field document = SPVFrame.class.getDeclaredField("document");
        document.setAccessible(true);
        document.set(null, null);
        DialogCloser.start();
        SwingUtilities.invokeAndWait(() -> {
            SPVFrame frame = new SPVFrame();
            SPVFrame.getSearchBar().searchField.setText("review");
            SPVFrame.getSearchBar().searchField.postActionEvent();
            frame.dispose();
        });
        assertEquals(1, DialogCloser.messages().size());
    }

    @Test
    void dateFieldsAreComparedInTheGivenFormat() {
        // Only task 3 has the date 2026-01-09 (its finish).
        assertEquals(List.of(3), ids(new TaskSearcher().search("2026-01-09", 4, iso, doc)));
        // The query is read in the format passed, so the same day typed as 12.01.2026 finds task
        // 4.
        assertEquals(List.of(4), ids(new TaskSearcher().search("12.01.2026", 3, new SimpleDateFormat("dd.MM.yyyy"), doc)));
    }

    @Test
    void annotationSurvivesSaveAndReopenAndDeleteRemovesIt() throws Exception {
        String path = dir.resolve("saved.xml").toString();
        // The annotation is set on task 3 only; after reopening, task 2 has none.
        doc.setAnnotation(task(doc, 3), "flag.png", "Waits for parts");
        doc.saveAs(path);

        FilterSource reopened = FilterSource.load(path);
        Annotation annotation = reopened.getAnnotation(task(reopened, 3));
        assertEquals("flag.png", annotation.getIconName());
        assertEquals("Waits for parts", annotation.getText());
        assertNull(reopened.getAnnotation(task(reopened, 2)));

        // Removal goes by the annotation's id, and only the saved and reloaded file shows that it
        // is gone.
        reopened.removeAnnotation(annotation.getId());
        reopened.saveAs(path);
        assertNull(FilterSource.load(path).getAnnotation(task(FilterSource.load(path), 3)));
    }
}

package com.brabeza.schedule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

import com.brabeza.FilterState;

/**
 * Lists the tasks a search found, one a line, with the searched text marked in each line.
 * A double click on a line selects its task in the main window.
 */
public class SearchResultsView extends JComponent {

    private final Vector hits;
    private final JTextArea textArea = new JTextArea();
    private final ColoredHighlighter highlighter = new ColoredHighlighter(Color.yellow);

    /**
     * Shows the hits of the last search of SPVFrame.getSearcher().
     *
     * @param results the tasks found
     * @param selected the hit whose line gets the caret
     * @param limit the most matches marked; -1 marks them all
     */
    public SearchResultsView(Vector results, int selected, int limit) {
        TaskSearcher searcher = SPVFrame.getSearcher();
        hits = results;
        setLayout(new BorderLayout());
        textArea.setEditable(false);
        textArea.setHighlighter(highlighter);
        // Between 3 and 15 rows: 1 hit shows 3 rows, and 40 hits show 15 and scroll.
        textArea.setRows(Math.min(Math.max(results.size(), 3), 15));
        textArea.setColumns(50);
        add(new JScrollPane(textArea), BorderLayout.CENTER);

        // a name search shows the name alone; any other field follows the name
        boolean nameOnly = searcher.isNameSearch();
        StringBuilder text = new StringBuilder();
        // fieldStarts[i] is where the searched text of line i begins in the area, so a match
        // offset within the field maps to the area.
        int[] fieldStarts = new int[results.size()];
        for (int i = 0; i < results.size(); i++) {
            FilterState task = (FilterState) results.get(i);
            fieldStarts[i] = text.length();
            text.append(oneLine(String.valueOf(task.getValue(FilterState.NAME))));
            if (!nameOnly) {
                text.append(": ");
                // Moved past the name and ": ", so the name "Plan" puts the field at offset 6 of
                // its line.
                fieldStarts[i] = text.length();
                text.append(oneLine(searcher.getLastFieldText(task)));
            }
            text.append('\n');
        }
        textArea.setText(text.toString());
        markMatches(results, fieldStarts, searcher, limit);
        // A selected index outside the hits leaves the caret where setText put it.
        if (selected >= 0 && selected < results.size()) {
            textArea.setCaretPosition(lineStart(selected));
        }
        textArea.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent event) {
                FilterState task = getSelectedTask();
                // Only a double click selects the task; a single click just moves the caret.
                if (event.getClickCount() == 2 && task != null) {
                    EventRegistry.getInstance().fireTaskSelected(task);
                }
            }
        });
    }

    // Marks each match of the searched text inside the searched field of each line
    private void markMatches(Vector results, int[] fieldStarts, TaskSearcher searcher, int limit) {
        String part = searcher.getLastText();
        int marked = 0;
        for (int i = 0; i < results.size(); i++) {
            FilterState task = (FilterState) results.get(i);
            String field = searcher.getLastFieldText(task);
            int pos = TaskSearcher.indexOfIgnoreCase(field, part, 0);
            // limit counts marks across all lines, not per line, and a limit of 0 marks none.
            while (pos >= 0 && (limit < 0 || marked < limit)) {
                try {
                    highlighter.addColoredHighlight(fieldStarts[i] + pos, fieldStarts[i] + pos + part.length());
                    marked++;
                } catch (BadLocationException e) {
                    // a match outside the text is not marked
                }
                // The search resumes after the match, so overlapping matches are marked once: "aa"
                // in "aaa" gives one mark.
                pos = TaskSearcher.indexOfIgnoreCase(field, part, pos + part.length());
            }
        }
    }

    // One line a hit: line breaks inside a field become spaces, keeping the offsets
    private static String oneLine(String value) {
        return value.replace('\n', ' ').replace('\r', ' ');
    }

    private int lineStart(int line) {
        try {
            return textArea.getLineStartOffset(line);
        } catch (BadLocationException e) {
            // An offset the area does not have falls back to the start of the text.
            return 0;
        }
    }

    /** The task on the caret's line, or null. */
    public FilterState getSelectedTask() {
        try {
            int line = textArea.getLineOfOffset(textArea.getCaretPosition());
            // The line after the last newline has no hit and gives null.
            return line < hits.size() ? (FilterState) hits.get(line) : null;
        } catch (BadLocationException e) {
            return null;
        }
    }
}

package com.brabeza.schedule;

import java.util.ArrayList;
import java.util.List;

import com.brabeza.FilterSource;
import com.brabeza.FilterState;

/**
 * The hub that tells the parts of the window when a document is loaded or a task is selected.
 */
public class EventRegistry {

    private static final EventRegistry instance = new EventRegistry();

    /**
     * Holds objects of any type; only the three listener kinds are ever called.
     */
    private final List<Object> listeners = new ArrayList<Object>();

    public static EventRegistry getInstance() {
        return instance;
    }

    /**
     * @param listener a FilterListener, RecordListener or FilterSourceListener
     */
    public void register(Object listener) {
        // Registering twice has no effect, so a listener hears each event once. Equality is by
        // equals.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(Object listener) {
        listeners.remove(listener);
    }

    /**
     * Tells the listeners that a task was selected.
     */
    public void fireTaskSelected(FilterState selected) {
        // Iterates over a copy, so a listener may register or unregister during the call.
        for (Object listener : new ArrayList<Object>(listeners)) {
            // A selection passes no task list, only null.
            if (listener instanceof FilterListener) {
                ((FilterListener) listener).onFilterChanged(selected, null);
            }
        }
    }

    /**
     * Tells the listeners about a newly opened document: its hidden rows, its tasks and its resources.
     */
    public void fireDocumentLoaded(FilterSource document) {
        // For each listener, hidden rows come first, then tasks, then records. A listener of
        // several kinds therefore knows the hidden state before rows arrive.
        for (Object listener : new ArrayList<Object>(listeners)) {
            if (listener instanceof FilterSourceListener) {
                ((FilterSourceListener) listener).loadHiddenState(document);
            }
            if (listener instanceof FilterListener) {
                ((FilterListener) listener).onFilterChanged(document.getRoot(), document.getTasks());
            }
            if (listener instanceof RecordListener) {
                ((RecordListener) listener).onRecordsLoaded(document.getRecords());
            }
        }
    }
}

package com.brabeza.schedule;

import com.brabeza.FilterSource;

/**
 * Told when a document is opened, to take over its hidden rows.
 */
public interface FilterSourceListener {

    /**
     * Gets the filter source of the document just opened.
     */
    void loadHiddenState(FilterSource filterSource);
}

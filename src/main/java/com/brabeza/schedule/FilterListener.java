package com.brabeza.schedule;

import java.util.List;

import com.brabeza.FilterState;

/**
 * Told when the tasks of the document change or a task is selected (then the list is null).
 */
public interface FilterListener {

    /**
     * availableStates is null when a task was selected rather than the tasks changed.
     */
    void onFilterChanged(FilterState filterState, List<FilterState> availableStates);
}

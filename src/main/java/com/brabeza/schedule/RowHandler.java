package com.brabeza.schedule;

import com.brabeza.FilterState;

/**
 * Selects a task of the grid: its row, and the task the update panel works on.
 */
public class RowHandler {

    /**
     * Selects the task's row and tells the window's parts about it.
     */
    public void selectTask(FilterState fs) {
        SPVFrame frame = SPVFrame.getInstance();
        // With no window, the selection is still passed to the hub's listeners.
        if (frame != null) {
            frame.getTable().selectTask(fs);
        }
        EventRegistry.getInstance().fireTaskSelected(fs);
    }
}

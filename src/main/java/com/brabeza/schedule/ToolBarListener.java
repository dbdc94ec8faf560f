package com.brabeza.schedule;

/**
 * Told when a filter of the toolbar changes.
 */
public interface ToolBarListener {

    /**
     * @param cleared true when the box that changed went back to its default, "any" value
     * @param toolBar the toolbar whose values changed
     */
    void notifyChanged(boolean cleared, FilterToolBar toolBar);
}

/*
 * Copies the status box's selection into the toolbar's value list and notifies the toolbar's
 * listener, unless the toolbar reports suppression or a restriction.
 */
package com.brabeza.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Puts the status chosen in the toolbar's status box into its values and tells the toolbar's listener.
 */
public class StatusBoxListener implements ActionListener {

    private final FilterToolBar toolBar;
    private final String defaultValue;

    public StatusBoxListener(FilterToolBar toolBar, String defaultValue) {
        this.toolBar = toolBar;
        this.defaultValue = defaultValue;
    }

    public void actionPerformed(ActionEvent event) {
        if (FilterToolBar.isSuppressing(toolBar) || FilterToolBar.checkRestricted(toolBar)) {
            return;
        }
        Object selected = toolBar.getStatusBox().getSelectedItem();
        // A null selection is treated as the default value, so the listener is told the box was
        // cleared.
        String text = selected == null ? defaultValue : selected.toString();
        // Stored at the STATUS ordinal, the slot ToolBarHelper reads for the status filter.
        toolBar.getValues().set(FilterField.STATUS.ordinal(), text);
        FilterToolBar.getListener(toolBar).notifyChanged(text.equals(defaultValue), toolBar);
    }
}

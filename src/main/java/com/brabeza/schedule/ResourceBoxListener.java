package com.brabeza.schedule;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Filters the rows to the resource or resource group chosen in the toolbar's resource box and tells the
 * toolbar's listener.
 */
public class ResourceBoxListener extends AbstractAction {

    private final FilterToolBar toolBar;

    public ResourceBoxListener(FilterToolBar toolBar) {
        this.toolBar = toolBar;
    }

    public void actionPerformed(ActionEvent event) {
        Object selected = toolBar.getResourceBox().getSelectedItem();
        // Nothing is filtered or sent while the toolbar is suppressing, when it is restricted, or
        // with no selection.
        if (selected == null || FilterToolBar.isSuppressing(toolBar) || FilterToolBar.checkRestricted(toolBar)) {
            return;
        }
        FilterToolBar.updateFilterAccess(toolBar, FilterField.RESOURCE,
                FilterToolBar.parseRangeFor(toolBar, selected.toString()));
        // The flag tells the listener whether the default resource is the one chosen.
        FilterToolBar.getListener(toolBar).notifyChanged(selected.equals(FilterToolBar.DEFAULT_RESOURCE), toolBar);
    }
}

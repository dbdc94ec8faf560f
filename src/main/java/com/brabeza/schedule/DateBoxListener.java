/*
 * Reacts to a date box choice by applying the toolbar's date selection and telling its listener
 * whether the default entry is chosen.
 */
package com.brabeza.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the date range chosen in the toolbar's date box and tells the toolbar's listener.
 */
public class DateBoxListener implements ActionListener {

    private final FilterToolBar toolBar;
    private final String defaultValue;

    public DateBoxListener(FilterToolBar toolBar, String defaultValue) {
        this.toolBar = toolBar;
        this.defaultValue = defaultValue;
    }

    public void actionPerformed(ActionEvent event) {
        // Either check stops the event before the selection is applied or reported.
        if (FilterToolBar.isSuppressing(toolBar) || FilterToolBar.checkRestricted(toolBar)) {
            return;
        }
        toolBar.applyDateSelection("", null);
        Object selected = toolBar.getDateBox().getSelectedItem();
        // A null selection counts as the default, as does one equal to defaultValue.
        FilterToolBar.getListener(toolBar).notifyChanged(selected == null || selected.equals(defaultValue), toolBar);
    }
}

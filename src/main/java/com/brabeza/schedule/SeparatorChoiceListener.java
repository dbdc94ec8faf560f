package com.brabeza.schedule;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The options dialog's date separator: when another separator is chosen it is kept in the settings and
 * the list of date formats is written with it.
 */
public class SeparatorChoiceListener implements ItemListener {

    private final OptionsDialog dialog;
    private String separator;

    /**
     * @param dialog the options dialog
     * @param separator the separator shown when the dialog was built
     */
    public SeparatorChoiceListener(OptionsDialog dialog, String separator) {
        this.dialog = dialog;
        this.separator = separator;
    }

    public void itemStateChanged(ItemEvent event) {
        Object selected = OptionsDialog.getSeparatorCombo().getSelectedItem();
        // Deselection events and choosing the same separator again are ignored, so the setting and
        // the list change only on a real change.
        if (event.getStateChange() != ItemEvent.SELECTED || null == selected || selected.equals(separator)) {
            return;
        }
        // The kept copy is updated so the next event is compared with the new separator.
        separator = (String) selected;
        Session.dateSeparator().set(separator);
        // The new separator is stored before the list is reloaded, so the list is built with it.
        OptionsDialog.reloadLocales();
        dialog.repaint();
    }
}

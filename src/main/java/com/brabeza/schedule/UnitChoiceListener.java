package com.brabeza.schedule;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * The options dialog's unit choice: the length field shows the count for the first unit and the length
 * for the other.
 */
public class UnitChoiceListener implements ItemListener {

    private final OptionsDialog dialog;

    public UnitChoiceListener(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    public void itemStateChanged(ItemEvent event) {
        // Deselection events are skipped, so each change of unit updates the field once.
        if (event.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        int value = ((JComboBox) event.getSource()).getSelectedIndex() == 0
                ? OptionsDialog.getCountValue() : OptionsDialog.getLengthValue();
        // Shows at least 1, even when the stored value is 0 or negative.
        OptionsDialog.getLengthField().setText(Integer.toString(Math.max(value, 1)));
        dialog.repaint();
    }
}

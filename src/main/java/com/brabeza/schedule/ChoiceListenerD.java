package com.brabeza.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The options dialog's display choices, the fourth choice: the icon label shows the third choice label.
 */
public class ChoiceListenerD implements ActionListener {

    private final OptionsDialog dialog;

    public ChoiceListenerD(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        // Each choice shows the label of the choice before it, so this fourth choice shows label
        // C.
        OptionsDialog.getIconLabel().setText(OptionsDialog.getChoiceLabelC());
        dialog.repaint();
    }
}

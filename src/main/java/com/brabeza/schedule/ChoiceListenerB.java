package com.brabeza.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The options dialog's display choices, the second choice: the icon label shows the first choice label.
 */
public class ChoiceListenerB implements ActionListener {

    private final OptionsDialog dialog;

    public ChoiceListenerB(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        // Each choice shows the label of the choice before it, so this second choice shows label
        // A.
        OptionsDialog.getIconLabel().setText(OptionsDialog.getChoiceLabelA());
        dialog.repaint();
    }
}

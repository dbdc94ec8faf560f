package com.brabeza.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The options dialog's display choices, the third choice: the icon label shows the second choice label.
 */
public class ChoiceListenerC implements ActionListener {

    private final OptionsDialog dialog;

    public ChoiceListenerC(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        // Each choice shows the label of the choice before it, so this third choice shows label B.
        OptionsDialog.getIconLabel().setText(OptionsDialog.getChoiceLabelB());
        dialog.repaint();
    }
}

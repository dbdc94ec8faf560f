package com.brabeza.schedule;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The task panel's edit button: switches editing on and off and shows the matching button label.
 */
public class EditAction extends AbstractAction {

    private final TransactionPanel panel;
    /**
     * Starts off, and each press flips it.
     */
    private boolean editing = false;

    public EditAction(TransactionPanel panel, String label) {
        super(label);
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        editing = !editing;
        TransactionPanel.setEditLabel(editing);
        // Revalidates because a label of different length may change the layout.
        panel.revalidate();
        panel.repaint();
    }
}

package com.brabeza.schedule;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 * The dialog of File > Open: a file chooser whose choice FileChooseAction hands to the window.
 */
class FileChooseDialog extends JDialog {

    final SPVFrame owner;

    FileChooseDialog(SPVFrame owner) {
        // Modal, so showing it blocks the caller until the dialog is hidden.
        super(owner, true);
        this.owner = owner;
        JFileChooser chooser = new JFileChooser(AppConfig.getInstance().getLastDirectory());
        chooser.setFileFilter(new SaveFileFilter());
        chooser.addActionListener(new FileChooseAction(this));
        // The chooser fires an action for both approve and cancel, so either one hides the dialog.
        chooser.addActionListener(e -> setVisible(false));
        getContentPane().add(chooser);
        pack();
        setLocationRelativeTo(owner);
    }
}

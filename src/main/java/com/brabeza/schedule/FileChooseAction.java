/*
 * Handles file chooser events. When the action command equals a fixed name, it records the chosen
 * file's absolute path in SPVFrame and replaces it with the result of the owner's checkFile. It
 * then either asks the owner to open the file or schedules a FileRetryTask on SPVFrame's timer.
 * The dialog field is only a route to that owner.
 */
package com.brabeza.schedule;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class FileChooseAction extends AbstractAction {
    final FileChooseDialog dialog;
    /**
     * Set once at class load and compared with each event's action command; events carrying any
     * other command do nothing.
     */
    private static final String commandName = decodeString(
            "".toCharArray());

    FileChooseAction(FileChooseDialog fileChooseDialog) {
        super();
        this.dialog = fileChooseDialog;
    }

    public void actionPerformed(ActionEvent event) {
        if (event.getActionCommand().equals(commandName)) {
            SPVFrame.setFilePath(
                    ((JFileChooser) event.getSource()).getSelectedFile().getAbsolutePath());
            // The checked value overwrites the raw path, so later code and the retry task see only
            // what checkFile returned.
            SPVFrame.setFilePath(this.dialog.owner.checkFile(SPVFrame.getFilePath()));
            // A null path schedules a retry 100 ms later. The method then returns, unless
            // StringDecoder2.controlFlag is nonzero, in which case openFile still runs.
            if (SPVFrame.getFilePath() == null) {
                SPVFrame.getTimer().schedule(
                        new FileRetryTask(this.dialog.owner), 100L);
                if (StringDecoder2.controlFlag == 0) {
                    return;
                }
            }
            this.dialog.owner.openFile();
        }
    }

    /**
     * Same in-place XOR cycle as other classes in this package, but with keys 39, 65, 5, 75 and
     * 41; for example, index 8 gives 8 % 5 = 3 and key 75.
     */
    private static String decodeString(char[] chars) {
        int index = 0;
        char key;
        while (index < chars.length) {
            if ((index % 5) == 0) {
                key = 39;
            } else if ((index % 5) == 1) {
                key = 65;
            } else if ((index % 5) == 2) {
                key = 5;
            } else if ((index % 5) == 3) {
                key = 75;
            } else {
                key = 41;
            }
            chars[index] = ((char) (chars[index] ^ key));
            index++;
        }
        return ((new String(chars)).intern());
    }
}

/*
 * Builds one message string each time the action fires and passes it to AppUtils.validatePath. The
 * message is made from three text pieces fixed once at class load, plus the text that
 * TextUtils.toText returns for AppUtils.resolveConfigFile(). The static block fills messageParts
 * before any instance exists, and actionPerformed reads them by fixed index.
 */
package com.brabeza.schedule;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CopyReportAction extends AbstractAction {
    final HelpOwner owner;
    /**
     * Filled once in the static block with three entries; actionPerformed reads index 2 (through
     * StringDecoder2.decode), then 0, then 1.
     */
    private static final String[] messageParts;

    static {
        messageParts = new String[]{CopyReportAction.decodeString
                ("".toCharArray()),
                CopyReportAction.decodeString("".toCharArray()),
                CopyReportAction.decodeString("".toCharArray())};
    }

    CopyReportAction(HelpOwner helpOwner) {
        super();
        this.owner = helpOwner;
    }

    public void actionPerformed(ActionEvent action) {
        StringBuffer buffer = new StringBuffer();
        // The order is decoded part 2, part 0, part 1, then the config text; changing the appends
        // changes the string that validatePath receives.
        buffer.append(StringDecoder2.decode
                (CopyReportAction.messageParts[2])).append(
                CopyReportAction.messageParts[0]);
        String text = TextUtils.toText(AppUtils.resolveConfigFile
                ());
        buffer.append(CopyReportAction.messageParts[1]).append(text);
        AppUtils.validatePath(buffer.toString());
    }

    /**
     * XORs each char in place with one of five keys picked by index mod 5, so the key cycle
     * repeats every five characters; for example, index 7 gives 7 % 5 = 2 and key 33. The interned
     * result is returned, and an empty array gives an empty string.
     */
    private static String decodeString(char[] chars) {
        int index = 0;
        char key;
        while (index < chars.length) {
            if ((index % 5) == 0) {
                key = 112;
            } else if ((index % 5) == 1) {
                key = 84;
            } else if ((index % 5) == 2) {
                key = 33;
            } else if ((index % 5) == 3) {
                key = 40;
            } else {
                key = 78;
            }
            chars[index] = ((char) (chars[index] ^ key));
            index++;
        }
        return ((new String(chars)).intern());
    }
}

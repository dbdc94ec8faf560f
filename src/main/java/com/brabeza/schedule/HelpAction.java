/*
 * A Swing action that runs a path check with a fixed decoded value whenever it fires. The value is
 * decoded once at class load by decode, passed through StringDecoder2.decode on each call, and
 * handed to AppUtils.validatePath. The event itself is not used.
 */
package com.brabeza.schedule;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HelpAction extends AbstractAction {
    final HelpOwner owner;

    HelpAction(HelpOwner helpOwner) {
        owner = helpOwner;
    }

    public void  actionPerformed(ActionEvent event) {
        AppUtils.validatePath (StringDecoder2.decode(lookupKey));
    }

    private static final String lookupKey = decode("");

    // XORs each character with a five-value repeating key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // Position-based keys. For example, index 4 gives 4 % 5 = 4 and the default key 37.
            switch (index % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}

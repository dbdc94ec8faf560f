/*
 * A Swing action that searches the frame's filter source for the text in the search bar. It cleans
 * the text and passes it to the searcher with the selected field index and the session's date
 * format. Any hits are shown in view 7; otherwise, or when there is no source, an info dialog
 * appears.
 */
package com.brabeza.schedule;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class SearchAction extends AbstractAction {

    final SPVFrame frame;

    SearchAction(SPVFrame frame, String text, Icon icon) {
        super(text, icon);
        this.frame = frame;
    }

    public void  actionPerformed(ActionEvent event) {
        // This returns before beginBusy, so there is no busy state to end here.
        if (null == SPVFrame.getFilterSource()) {
            AlertDialogs.showInfo(lookupKey);
            return;
        }

        SPVFrame.beginBusy();
        final String target = SPVFrame.getSearchBar().searchField.getText();
        // Empty text skips the search, but the flow still reaches endBusy.
        if (target.length() > 0) {
            // Commas and double quotes become spaces before trimming. For example, `"a,b"` becomes
            // ` a b `, which trims to `a b`. Text made only of these characters ends up empty and
            // is still searched.
            String  targetClean = target.replace(',',' ');
            targetClean = targetClean.replace('"',' ');
            targetClean = targetClean.trim();
            int  fieldIndex = SPVFrame.getSearchBar().fieldBox.getSelectedIndex();
            SPVFrame.isHidden(SPVFrame.getFilterSource().getRoot());
            String  formatMode = Session.dateFormatMode().get();
            // The date format passed to the search comes from the session's current mode at each
            // call, not once at construction.
            Vector results = SPVFrame.getSearcher().search(targetClean, fieldIndex, DateFormats.getFormat(formatMode), SPVFrame.getFilterSource());
            if (results.size() != 0) {
                // The results view is built with 0 and -1 and shown as view 7.
                SPVFrame.showView(7, new SearchResultsView(results, 0, -1));
                // When StringDecoder2.controlFlag is non-zero, the info dialog also appears after
                // a successful search.
                if( StringDecoder2.controlFlag != 0 ) AlertDialogs.showInfo( lookupKey );
            } else {
                AlertDialogs.showInfo(lookupKey);
            }
        }
        SPVFrame.endBusy();
    }

    private static final String lookupKey = decode("");

    // XORs each character with a five-value repeating key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}

package com.brabeza.schedule;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * The search bar: the text R, the field box S (its index picks TaskSearcher.FIELDS) and a
 * button; the button and Enter in the text run a SearchAction.
 */
public class SearchBar extends JToolBar {

    /** Labels of the field box, in the order of TaskSearcher.FIELDS. */
    static final String[] FIELD_LABELS = {"Name", "Notes", "Resource", "Start", "Finish"};

    /** The text searched for. */
    public JTextField R;
    /** The field searched. */
    public JComboBox S;

    public SearchBar(SPVFrame frame) {
        setFloatable(false);
        SearchAction action = new SearchAction(frame, "Search", null);
        R = new JTextField(20);
        R.addActionListener(action);
        S = new JComboBox(FIELD_LABELS);
        S.setMaximumSize(S.getPreferredSize());
        add(new JLabel("Find "));
        add(R);
        add(AppUtils.horizontalSpacer());
        add(new JLabel("in "));
        add(S);
        add(AppUtils.horizontalSpacer());
        add(new JButton(action));
    }
}

package com.brabeza.schedule;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * The search bar: the search field, the field box (its index picks TaskSearcher.FIELDS) and a
 * button; the button and Enter in the text run a SearchAction.
 */
public class SearchBar extends JToolBar {

    /** Labels of the field box, in the order of TaskSearcher.FIELDS. */
    static final String[] FIELD_LABELS = {"Name", "Notes", "Resource", "Start", "Finish"};

    /** The text searched for. */
    public JTextField searchField;
    /** The field searched. */
    public JComboBox fieldBox;

    public SearchBar(SPVFrame frame) {
        setFloatable(false);
        SearchAction action = new SearchAction(frame, "Search", null);
        searchField = new JTextField(20);
        // Enter in the field runs the same action as the button.
        searchField.addActionListener(action);
        // The selected index picks the field, so each new label needs a matching entry in
        // TaskSearcher.FIELDS at the same position.
        fieldBox = new JComboBox(FIELD_LABELS);
        // Keeps the box at its preferred size; otherwise the toolbar stretches it across the bar.
        fieldBox.setMaximumSize(fieldBox.getPreferredSize());
        add(new JLabel("Find "));
        add(searchField);
        add(AppUtils.horizontalSpacer());
        add(new JLabel("in "));
        add(fieldBox);
        add(AppUtils.horizontalSpacer());
        add(new JButton(action));
    }
}

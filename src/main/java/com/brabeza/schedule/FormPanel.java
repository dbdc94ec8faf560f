package com.brabeza.schedule;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A panel of form rows laid out along one axis (BoxLayout); each add method puts a component at the end
 * and returns it.
 */
public class FormPanel extends JPanel {

    private final int axis;
    private final int gap;

    /**
     * @param size preferred size
     * @param axis BoxLayout axis (0 = X_AXIS, 1 = Y_AXIS, ...)
     */
    public FormPanel(Dimension size, int axis) {
        this(size, axis, 0);
    }

    /**
     * @param size preferred size
     * @param axis BoxLayout axis (0 = X_AXIS, 1 = Y_AXIS, ...)
     * @param gap space put between the components added through this panel's add methods
     */
    public FormPanel(Dimension size, int axis, int gap) {
        this.axis = axis;
        this.gap = gap;
        setLayout(new BoxLayout(this, axis));
        setPreferredSize(size);
        // Left alignment lets this panel line up when it is nested in another BoxLayout panel.
        setAlignmentX(Component.LEFT_ALIGNMENT);
    }

    /**
     * Adds a component, preceded by the gap if the panel is not empty.
     */
    public void addComponent(Component component) {
        // The gap goes before every component but the first, so none trails the last. A gap of 0
        // or less adds no spacer.
        if (gap > 0 && getComponentCount() > 0) {
            // LINE_AXIS counts as horizontal. Y_AXIS and PAGE_AXIS get a vertical spacer.
            boolean horizontal = axis == BoxLayout.X_AXIS || axis == BoxLayout.LINE_AXIS;
            add(Box.createRigidArea(horizontal ? new Dimension(gap, 0) : new Dimension(0, gap)));
        }
        // Each child is left-aligned, so mixed widths are not centred along a vertical axis.
        if (component instanceof JComponent) {
            ((JComponent) component).setAlignmentX(Component.LEFT_ALIGNMENT);
        }
        add(component);
    }

    /**
     * Adds each component in turn.
     */
    public void addComponents(Component[] components) {
        for (Component component : components) {
            // Each component gets the gap and alignment of addComponent.
            addComponent(component);
        }
    }

    public JLabel addLabel(String text) {
        JLabel label = new JLabel(text);
        addComponent(label);
        return label;
    }

    /**
     * Adds a label with an icon.
     */
    public JLabel addIconLabel(String text, ImageIcon icon) {
        JLabel label = new JLabel(text, icon, JLabel.LEADING);
        addComponent(label);
        return label;
    }

    /**
     * Adds a check box.
     */
    public JCheckBox addCheckBox(String text, boolean selected) {
        JCheckBox checkBox = new JCheckBox(text, selected);
        // The action command is the label, so one listener can tell the boxes apart.
        checkBox.setActionCommand(text);
        addComponent(checkBox);
        return checkBox;
    }

    /**
     * Adds a radio button whose action command is its text.
     */
    public JRadioButton addRadioButton(String text, boolean selected) {
        JRadioButton button = new JRadioButton(text, selected);
        button.setActionCommand(text);
        addComponent(button);
        return button;
    }

    /**
     * Adds a field for a whole number from min to max.
     */
    public AmountField addAmountField(String text, int min, int max, int columns) {
        AmountField field = new AmountField(text, min, max, columns);
        addComponent(field);
        return field;
    }

    /**
     * Adds a combo box of the choices with the given one selected.
     */
    public JComboBox addComboBox(Vector choices, String selected) {
        // A new Vector, so the combo box does not share the caller's list.
        JComboBox comboBox = new JComboBox(new Vector(choices));
        // On a non-editable combo, an item that is not among the choices leaves the selection
        // unchanged.
        comboBox.setSelectedItem(selected);
        // Capping the width at the preferred size stops BoxLayout from stretching the box across
        // the panel.
        comboBox.setMaximumSize(comboBox.getPreferredSize());
        addComponent(comboBox);
        return comboBox;
    }

    public void addTitle(TitleLabel title) {
        addComponent(title);
    }

    /**
     * Removes every component.
     */
    public void clear() {
        removeAll();
        // Without revalidate and repaint, the emptied panel would keep its old layout on screen.
        revalidate();
        repaint();
    }
}

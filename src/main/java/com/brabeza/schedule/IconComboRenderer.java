package com.brabeza.schedule;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Shows the annotation icon of a combo item: the item at index i gets AnnotationDialog.getIcons()[i].
 */
public class IconComboRenderer extends JLabel implements ListCellRenderer {

    public IconComboRenderer() {
        // Opaque, so the selection background is painted.
        setOpaque(true);
        setHorizontalAlignment(CENTER);
        setVerticalAlignment(CENTER);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index,
                                                  boolean isSelected, boolean cellHasFocus) {
        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }
        // index is -1 for the combo's own display: use the selected item then
        int iconIndex = index >= 0 ? index : AnnotationDialog.getTypeCombo().getSelectedIndex();
        // The icon array needs an entry for each item index.
        ImageIcon icon = AnnotationDialog.getIcons()[iconIndex];
        setIcon(icon);
        // Text appears only when there is no icon, so the item stays readable. The tool tip always
        // names it.
        setText(icon == null && value != null ? value.toString() : "");
        setToolTipText(value == null ? null : value.toString());
        return this;
    }
}

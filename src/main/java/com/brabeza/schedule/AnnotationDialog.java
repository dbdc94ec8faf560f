/*
 * Shows a modal dialog for creating, editing or deleting an annotation, with an icon type combo
 * box and a note text area. Callers use display to show the single shared dialog, which blocks
 * until a button hides it. They then read the static result code and the getters for the chosen
 * type, the note text and the annotation id. The combo box, text area and icon array are static,
 * so they are shared by every use of the class. getIcon can build the icons before any dialog
 * exists.
 */
package com.brabeza.schedule;

import com.brabeza.FilterState;
import com.brabeza.spv.data.shadowData.Annotation;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class AnnotationDialog extends JDialog implements ActionListener {

    /**
     * Created on the first call to display and reused afterwards, so field values from an earlier
     * call stay until setAnnotation overwrites them.
     */
    private static AnnotationDialog instance = null;
    private static JPanel contentPanel = null;
    private static JComboBox typeCombo = null;
    private static JTextArea noteArea = null;
    /**
     * Outcome of the last showing: 2 when dismissed or closed, 1 on confirm, 3 on delete.
     */
    public static int result = 2;
    /**
     * Icon file names relative to the resource directory; each array index matches the same index
     * in icons and in the combo items.
     */
    private static final String[] iconNames = {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
    };
    private static ImageIcon[] icons = null;
    private FilterState target = null;
    private Annotation annotation = null;

    // Components
    private JButton deleteButton = null;

    // Strings
    private static final String[] encryptedStrings = {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
    };

    /**
     * Modal, so display blocks in setVisible until a button or the window close hides the dialog.
     */
    public AnnotationDialog() throws HeadlessException {
        super(SPVFrame.getInstance());
        setModal(true);
        setResizable(false);
        initComponents();
        // Adding contentPanel again moves it from the constraint initComponents gave it to this
        // one, because Swing takes a component out of its current parent first.
        getContentPane().add(contentPanel, encryptedStrings[0]);
        pack();
        // Widens the packed size by 25 pixels, for example 400 wide becomes 425, while keeping the
        // packed height.
        setSize((int) getSize().getWidth() + 25, (int) getSize().getHeight());
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    /**
     * Builds three stacked rows: type label and combo, note label and scrolling area, then centred
     * buttons. The static combo and text area are only built when still null.
     */
    private void initComponents() {
        contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // Create first row: combo box and type label
        JLabel labelType = new JLabel(StringDecoder2.decode(encryptedStrings[7]) + "");
        labelType.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        if (typeCombo == null) {
            createTypeCombo();
        }
        typeCombo.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        JPanel typePanel = new JPanel();
        typePanel.setLayout(new BoxLayout(typePanel, BoxLayout.LINE_AXIS));
        typePanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        typePanel.add(labelType);
        typePanel.add(Box.createHorizontalStrut(10));
        typePanel.add(typeCombo);
        typePanel.add(Box.createHorizontalGlue());
        contentPanel.add(Box.createVerticalStrut(10));
        contentPanel.add(typePanel);

        // Second row: a scroll pane
        contentPanel.add(Box.createVerticalStrut(10));
        if (noteArea == null) {
            noteArea = new JTextArea(5, 40);
        }
        JLabel noteLabel = new JLabel(StringDecoder2.decode(encryptedStrings[6]));
        noteLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        JScrollPane notePane = new JScrollPane(noteArea);
        notePane.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        JPanel notePanel = new JPanel();
        notePanel.setLayout(new BoxLayout(notePanel, BoxLayout.Y_AXIS));
        notePanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        notePanel.add(noteLabel);
        notePanel.add(Box.createVerticalStrut(5));
        notePanel.add(notePane);
        contentPanel.add(notePanel);

        // Third row: buttons
        contentPanel.add(Box.createVerticalStrut(10));
        JButton dismissButton = AppUtils.createButton(StringDecoder2.decode(encryptedStrings[3]), this);
        JButton confirmButton = AppUtils.createButton(StringDecoder2.decode(encryptedStrings[2]), this);
        deleteButton = AppUtils.createButton(StringDecoder2.decode(encryptedStrings[1]), this);
        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new BoxLayout(btnPanel, BoxLayout.LINE_AXIS));
        btnPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        btnPanel.add(Box.createHorizontalGlue());
        btnPanel.add(confirmButton);
        btnPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        btnPanel.add(deleteButton);
        btnPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        btnPanel.add(dismissButton);
        btnPanel.add(Box.createHorizontalGlue());
        Container cont = getContentPane();
        cont.add(contentPanel, encryptedStrings[8]);
        cont.add(btnPanel, encryptedStrings[9]);
        // Pressing Enter fires confirm, setting result to 1.
        getRootPane().setDefaultButton(confirmButton);
    }

    /**
     * Can be called from getIcon before any dialog exists. initComponents then finds typeCombo set
     * and reuses it rather than building another.
     */
    private static void createTypeCombo() {
        typeCombo = new JComboBox();
        Dimension size = new Dimension(50, 20);
        typeCombo.setSize(size);
        typeCombo.setPreferredSize(size);
        typeCombo.setMaximumSize(size);
        IconComboRenderer renderer = new IconComboRenderer();
        renderer.setMaximumSize(size);
        renderer.setSize(size);
        renderer.setPreferredSize(size);
        typeCombo.setRenderer(renderer);
        populateIcons();
    }

    /**
     * Fills icons and the combo items in the same order, so an item's index also selects its icon.
     */
    private static void populateIcons() {
        String path = AppUtils.getResourceSubDir();
        icons = new ImageIcon[iconNames.length];
        int iconIndex = 0;
        for (String iconName : iconNames) {
            icons[iconIndex++] = new ImageIcon(path + iconName);
            typeCombo.addItem(iconName);
        }
    }

    /**
     * Matches the button's action command against the same decoded labels given to createButton.
     * Any other command hides the dialog and leaves result unchanged.
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if (cmd.equals(StringDecoder2.decode(encryptedStrings[3]))) {
            result = 2;
            setVisible(false);
            return;
        }
        if (cmd.equals(StringDecoder2.decode(encryptedStrings[2]))) {
            result = 1;
            setVisible(false);
            return;
        }
        if (cmd.equals(StringDecoder2.decode(encryptedStrings[1]))) {
            result = 3;
        }
        setVisible(false);
    }

    /**
     * Resets result to 2 before showing, so closing the window without a button reports a
     * dismissal.
     */
    public static void display(FilterState target, Annotation annotation) {
        if (instance == null) {
            instance = new AnnotationDialog();
        }
        instance.setTarget(target);
        instance.setAnnotation(annotation);
        Frame parent = JOptionPane.getFrameForComponent(SPVFrame.getInstance());
        instance.setLocationRelativeTo(parent);
        result = 2;
        // Blocks here until the dialog is hidden, because it is modal.
        instance.setVisible(true);
    }

    private void setTarget(FilterState filterState) {
        target = filterState;
    }

    /**
     * A null annotation means a new one: first icon type, empty note and delete disabled.
     * Otherwise the fields load from the annotation.
     */
    private void setAnnotation(Annotation ann) {
        annotation = ann;
        setTitle(ann == null ? StringDecoder2.decode(encryptedStrings[5]) : StringDecoder2.decode(encryptedStrings[4]));
        if (ann != null) {
            // The loop does not stop at a match, so the last equal item wins. If nothing matches,
            // the previous selection stays.
            for (int i = 0; i < typeCombo.getItemCount(); i++) {
                if (typeCombo.getItemAt(i).equals(ann.getIconName())) {
                    typeCombo.setSelectedIndex(i);
                }
            }
            noteArea.setText(ann.getText());
            deleteButton.setEnabled(true);
        } else {
            typeCombo.setSelectedIndex(0);
            noteArea.setText("");
            deleteButton.setEnabled(false);
        }
    }

    /**
     * Returns 0 for a new annotation. display must have run first, because instance is only
     * created there.
     */
    public static long getAnnotationId() {
        return instance.annotation == null ? 0L : instance.annotation.getId();
    }

    public static String getSelectedType() {
        return typeCombo.getSelectedItem().toString();
    }

    public static String getNoteText() {
        return noteArea.getText();
    }

    /**
     * Case-insensitive, linear search returning the first matching icon, or null when no name
     * matches.
     */
    public static ImageIcon getIcon(String iconType) {
        // Builds the icons on first use so this works before the dialog is ever shown.
        if (icons == null) {
            createTypeCombo();
        }
        int iconIndex = 0;
        for (String iconName : iconNames) {
            if (iconName.equalsIgnoreCase(iconType)) {
                return icons[iconIndex];
            }
            iconIndex++;
        }
        return null;
    }

    static ImageIcon[] getIcons() {
        return icons;
    }

    static JComboBox getTypeCombo() {
        return typeCombo;
    }

    // A single-character value gets its only character pre-masked before decoding
    private static char[] toXorChars(String value) {
        // With one character c, the result after xorDecode is c ^ 'Z' ^ 'C', because index 0 uses
        // key 'C'.
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 'Z';
        }
        return chars;
    }

    // XOR-decodes the characters with a repeating five-character key
    private static String xorDecode(char[] chars) {
        // Works on the array in place. The key character comes from i % 5, for example i = 7 gives
        // 2, so ';'.
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            chars[i] ^= switch (i % 5) {
                case 0 -> 'C';
                case 1 -> '\'';
                case 2 -> ';';
                case 3 -> '0';
                default -> 'Z';
            };
        }
        // Interning makes each decoded value the shared canonical String instance.
        return new String(chars).intern();
    }
}

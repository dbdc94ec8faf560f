package com.brabeza.schedule;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * A label of a fixed size and font for a title row.
 */
public class TitleLabel extends JLabel {

    public TitleLabel(String text, Dimension size, Font font) {
        super(text);
        setFont(font);
        // All three sizes are equal, so layouts keep the label at exactly this size.
        setPreferredSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
    }
}

package com.brabeza.schedule;

import java.awt.Color;

import javax.swing.text.DefaultHighlighter;

/**
 * Paints a highlight in one colour; a null colour paints in the text component's selection colour.
 */
public class ColorHighlightPainter extends DefaultHighlighter.DefaultHighlightPainter {

    public ColorHighlightPainter(Color color) {
        super(color);
    }
}

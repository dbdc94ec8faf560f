/*
 * Keeps one highlight painter per instance so that addColoredHighlight paints every highlight it
 * adds in the same color. It refuses to switch off layered highlight drawing. The painter is fixed
 * at construction: a colored DefaultHighlightPainter, or a shared default painter built with a
 * null color.
 */
package com.brabeza.schedule;

import java.awt.Color;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

public class ColoredHighlighter extends DefaultHighlighter {

    public ColoredHighlighter(Color color) {
        // A null color reuses the single static defaultPainter instead of building a new painter
        // for each instance.
        painter = (color == null ? defaultPainter : new DefaultHighlightPainter(color));
    }

    public Object addColoredHighlight (int start, int end) throws BadLocationException {
        // The returned tag is what removeHighlight needs later; invalid offsets raise
        // BadLocationException from DefaultHighlighter.
        return addHighlight (start, end, painter);
    }

    @Override
    public void setDrawsLayeredHighlights (boolean flag) {
        // Any request to disable layering fails with errorMessage, so the inherited flag can only
        // ever be set to true.
        if (!flag) {
            throw new IllegalArgumentException(errorMessage);
        } else {
            super.setDrawsLayeredHighlights (true);
        }
    }

    protected Highlighter.HighlightPainter painter;
    protected static final Highlighter.HighlightPainter
                                   defaultPainter = new DefaultHighlightPainter(null);
    private static final String errorMessage = decode("");

    // XORs each character with a five-value repeating key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key depends only on the position. For example, index 7 gives 7 % 5 = 2 and key
            // 4, and XOR with the same key sequence restores the input.
            switch (index % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}

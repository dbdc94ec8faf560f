package com.brabeza.schedule;

/**
 * A paper size offered by the page setup dialog; width and height are in points.
 */
public class PaperSize {
    private final String name;
    /**
     * Points are 1/72 inch; for example, 612 x 792 is US Letter.
     */
    private final int width;
    private final int height;

    /**
     * code is not kept.
     */
    public PaperSize(String name, String code, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

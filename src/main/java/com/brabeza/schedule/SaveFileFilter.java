package com.brabeza.schedule;

/**
 * The filter for saving a schedule document (an XML file).
 */
public class SaveFileFilter extends ExtensionFileFilter {

    public SaveFileFilter() {
        // Only .xml files are offered, and the label ends with the pattern (*.xml).
        super(".xml", StringDecoder2.decode("Schedule documents") + " (*.xml)");
    }
}

package com.brabeza.schedule;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows folders and the files with one extension.
 */
public class ExtensionFileFilter extends FileFilter {

    /**
     * Kept with its dot; the match compares the end of the name.
     */
    private final String extension;
    private final String description;

    /**
     * @param extension the extension with its dot, e.g. ".xml"
     */
    public ExtensionFileFilter(String extension, String description) {
        this.extension = extension;
        this.description = description;
    }

    public boolean accept(File file) {
        // Folders always pass, so the user can still browse into them.
        return file.isDirectory() || hasExtension(file.getName());
    }

    public String getDescription() {
        return description;
    }

    /**
     * Case is ignored: "Plan.XML" matches ".xml", while "planxml" does not, because the dot is
     * part of the test.
     */
    public boolean hasExtension(String path) {
        return path.toLowerCase().endsWith(extension.toLowerCase());
    }

    public String getExtension() {
        return extension;
    }
}

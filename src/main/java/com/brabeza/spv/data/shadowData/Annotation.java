/*
 * Holds one note for a task: id and taskId are fixed when it is built, while the icon name and the
 * text can be replaced, always together, through setContent.
 */
package com.brabeza.spv.data.shadowData;

/**
 * A note with an icon type, kept with a task of the document.
 */
public class Annotation {

    private final long id;
    private final int taskId;
    private String iconName;
    private String text;

    public Annotation(long id, int taskId, String iconName, String text) {
        this.id = id;
        this.taskId = taskId;
        this.iconName = iconName;
        this.text = text;
    }

    public long getId() {
        return id;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getIconName() {
        return iconName;
    }

    public String getText() {
        return text;
    }

    public void setContent(String iconName, String text) {
        this.iconName = iconName;
        this.text = text;
    }
}

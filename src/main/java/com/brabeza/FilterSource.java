/*
 * Loads a schedule XML file into memory and writes it back. load reads the root's settings, the
 * resources, a task tree with day-by-day hours, and the annotations. saveAs rebuilds the same
 * element layout from the current state. Tasks are kept both as a flat list in document order and
 * as a tree through each task's parent and children, while rows interleaves each task with its
 * rows of hours. While reading, start and end widen to cover every task and hours date. Tasks,
 * rows, records and excluded indices are handed out as the live lists.
 */
package com.brabeza;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import com.brabeza.spv.data.shadowData.Annotation;

/**
 * A schedule document: its tasks, resources, rows of hours and annotations, read from and written to one XML file.
 * <pre>
 * &lt;schedule firstDayOfWeek="2" dateFormat="DD_MM_YYYY" pinned="false" excluded="3 4"&gt;
 *   &lt;resource name="Ann" group="Design"/&gt;
 *   &lt;task id="1" name="Project"&gt;
 *     &lt;task id="2" name="Draft" start="2026-01-05" finish="2026-01-09" work="16" status="open" resource="Ann"&gt;
 *       &lt;hours resource="Ann" day="2026-01-05" value="8"/&gt;
 *     &lt;/task&gt;
 *   &lt;/task&gt;
 *   &lt;annotation id="1" task="2" icon="note.png"&gt;Check the draft&lt;/annotation&gt;
 * &lt;/schedule&gt;
 * </pre>
 */
public class FilterSource {

    /**
     * ATTRIBUTES and FIELDS are parallel: the attribute at position i is read into and written
     * from the field at position i. Both arrays must keep the same length and order.
     */
    private static final String[] ATTRIBUTES = {"name", "start", "finish", "status", "type", "link", "kind",
            "resource", "work", "percent", "notes", "file", "suffix"};
    private static final int[] FIELDS = {FilterState.NAME, FilterState.START, FilterState.FINISH, FilterState.STATUS,
            FilterState.TYPE, FilterState.LINK, FilterState.KIND, FilterState.RESOURCE, FilterState.WORK,
            FilterState.PERCENT, FilterState.NOTES, FilterState.FILE_NAME, FilterState.FILE_SUFFIX};

    private static String fontName = null;

    private String path;
    /**
     * The first top-level task read; later top-level tasks do not replace it.
     */
    private FilterState root = null;
    private final List<FilterState> tasks = new ArrayList<FilterState>();
    /**
     * Tasks and Items mixed, in grid order; a task's index is its position here.
     */
    private final List<Object> rows = new ArrayList<Object>();
    private final LinkedList<Record> records = new LinkedList<Record>();
    private final List<Annotation> annotations = new ArrayList<Annotation>();
    private final ArrayList<Integer> excludedIndices = new ArrayList<Integer>();
    private boolean pinned = false;
    private int firstDayOfWeek = Calendar.MONDAY;
    private DateFormatType dateFormat = DateFormatType.DD_MM_YYYY;
    /**
     * start is the earliest task or hours date; end is the midnight after the latest one, so the
     * span stops just before end.
     */
    private Date start = null;
    private Date end = null;

    /**
     * Reads a schedule document.
     *
     * @throws IOException   when the file cannot be read or is no schedule
     * @throws JDOMException when the file is no well-formed XML
     */
    public static FilterSource load(String path) throws IOException, JDOMException {
        // Any exception below escapes before the source is returned, so callers never receive a
        // partly read document.
        Element eRoot = new SAXBuilder().build(new File(path)).getRootElement();
        if (!eRoot.getName().equals("schedule")) {
            throw new IOException("Not a schedule document: " + path);
        }
        FilterSource source = new FilterSource();
        source.path = path;
        // A missing attribute gives null, which parseBoolean reads as false.
        source.pinned = Boolean.parseBoolean(eRoot.getAttributeValue("pinned"));
        // The default 2 equals Calendar.MONDAY; a non-numeric value throws NumberFormatException,
        // not IOException.
        source.firstDayOfWeek = Integer.parseInt(eRoot.getAttributeValue("firstDayOfWeek", "2"));
        // An unknown format name makes valueOf throw IllegalArgumentException.
        source.dateFormat = DateFormatType.valueOf(eRoot.getAttributeValue("dateFormat", "DD_MM_YYYY"));
        // An absent or blank attribute splits into one empty token, which the length check skips;
        // "3 4" gives indices 3 and 4.
        for (String index : eRoot.getAttributeValue("excluded", "").trim().split("\\s+")) {
            if (index.length() > 0) {
                source.excludedIndices.add(Integer.valueOf(index));
            }
        }
        for (Object o : eRoot.getChildren("resource")) {
            Element e = (Element) o;
            source.records.add(new Record(e.getAttributeValue("name"), e.getAttributeValue("group", "")));
        }
        // Only top-level tasks start here; readTask walks their sub-tasks depth-first, keeping
        // document order.
        for (Object o : eRoot.getChildren("task")) {
            source.readTask((Element) o, null);
        }
        for (Object o : eRoot.getChildren("annotation")) {
            Element e = (Element) o;
            // A missing icon becomes an empty name; the element's content is the annotation text.
            source.annotations.add(new Annotation(Long.parseLong(e.getAttributeValue("id")),
                    Integer.parseInt(e.getAttributeValue("task")), e.getAttributeValue("icon", ""), e.getText()));
        }
        return source;
    }

    private void readTask(Element e, FilterState parent) {
        // The constructor adds the task to its parent's children and sets its level one deeper
        // than the parent's.
        FilterState task = new FilterState(Integer.parseInt(e.getAttributeValue("id")), parent);
        if (parent == null && root == null) {
            root = task;
        }
        // An absent attribute leaves the field unset, so getValue later falls back to its default.
        for (int i = 0; i < ATTRIBUTES.length; i++) {
            String text = e.getAttributeValue(ATTRIBUTES[i]);
            if (text != null) {
                task.setValue(FIELDS[i], parseValue(FIELDS[i], text));
            }
        }
        // The index is taken before the task is added, so it equals the task's position in rows.
        task.setIndex(rows.size());
        tasks.add(task);
        rows.add(task);
        widenSpan((Date) task.getValue(FilterState.START), (Date) task.getValue(FilterState.FINISH));
        // Hours are grouped by resource in first-seen order. The first element for a resource
        // creates its Item and puts that row after the task's earlier rows. An element without a
        // resource goes to the row for the empty name.
        Map<String, Item> byResource = new LinkedHashMap<String, Item>();
        for (Object o : e.getChildren("hours")) {
            Element h = (Element) o;
            String resource = h.getAttributeValue("resource", "");
            Item item = byResource.get(resource);
            if (item == null) {
                item = new Item(task, resource);
                byResource.put(resource, item);
                task.getItems().add(item);
                rows.add(item);
            }
            Date day = toDate(h.getAttributeValue("day"));
            // Two elements for the same resource and day are summed into one entry, which saveAs
            // then writes once.
            item.addHours(day.getTime(), Double.parseDouble(h.getAttributeValue("value")));
            widenSpan(day, day);
        }
        // Sub-tasks are read after the hours, so a task's rows of hours come before its sub-tasks
        // in rows.
        for (Object o : e.getChildren("task")) {
            readTask((Element) o, task);
        }
    }

    private void widenSpan(Date from, Date till) {
        // start keeps the earliest date seen; a null date changes nothing.
        if (from != null && (start == null || from.before(start))) {
            start = from;
        }
        if (till != null) {
            // end moves to the midnight after till's local day, whatever till's time of day, so
            // end is exclusive.
            Date after = new Date(toLocal(till).plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
            if (end == null || after.after(end)) {
                end = after;
            }
        }
    }

    /**
     * Dates become Date, work a Double, percent an Integer, and everything else stays text. A
     * malformed number throws NumberFormatException and aborts the load.
     */
    private static Object parseValue(int field, String text) {
        switch (field) {
            case FilterState.START:
            case FilterState.FINISH:
                return toDate(text);
            case FilterState.WORK:
                return Double.valueOf(text);
            case FilterState.PERCENT:
                return Integer.valueOf(text);
            default:
                return text;
        }
    }

    private static Date toDate(String text) {
        // Reads an ISO yyyy-MM-dd text as midnight in the system zone. toLocal reverses this, so a
        // day survives load and save while the zone stays the same.
        return Date.from(LocalDate.parse(text).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    private static LocalDate toLocal(Date date) {
        return Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /**
     * Writes the document, as it is now, to a file in the format it was read from.
     */
    public void saveAs(String newPath) throws SaveException {
        // The layout mirrors what load reads, so a saved file loads again.
        Element eRoot = new Element("schedule");
        eRoot.setAttribute("firstDayOfWeek", Integer.toString(firstDayOfWeek));
        eRoot.setAttribute("dateFormat", dateFormat.name());
        eRoot.setAttribute("pinned", Boolean.toString(pinned));
        StringBuilder excluded = new StringBuilder();
        for (Integer index : excludedIndices) {
            excluded.append(excluded.length() > 0 ? " " : "").append(index);
        }
        // The attribute is written even when empty, and load reads an empty value as no indices.
        eRoot.setAttribute("excluded", excluded.toString());
        for (Record record : records) {
            eRoot.addContent(new Element("resource").setAttribute("name", record.getName())
                    .setAttribute("group", record.getGroup()));
        }
        // Only tasks without a parent start a subtree here; writeTask reaches the rest through
        // getChildren.
        for (FilterState task : tasks) {
            if (task.getParent() == null) {
                eRoot.addContent(writeTask(task));
            }
        }
        for (Annotation annotation : annotations) {
            eRoot.addContent(new Element("annotation").setAttribute("id", Long.toString(annotation.getId()))
                    .setAttribute("task", Integer.toString(annotation.getTaskId()))
                    .setAttribute("icon", annotation.getIconName()).setText(annotation.getText()));
        }
        try (OutputStream out = new FileOutputStream(newPath)) {
            new XMLOutputter(Format.getPrettyFormat()).output(new Document(eRoot), out);
            // path changes only once the whole document is written. On an IOException path keeps
            // its old value, and the error is rethrown as a SaveException with the same message.
            path = newPath;
        } catch (IOException ex) {
            throw new SaveException(ex.getMessage(), ex);
        }
    }

    private Element writeTask(FilterState task) {
        Element e = new Element("task").setAttribute("id", Integer.toString(task.getId()));
        for (int i = 0; i < ATTRIBUTES.length; i++) {
            // getValue supplies defaults, so an unset work or percent is written as 0.0 or 0; only
            // empty text is left out.
            Object value = task.getValue(FIELDS[i]);
            if (value instanceof Date) {
                // Only the local day is kept; any time of day is dropped.
                e.setAttribute(ATTRIBUTES[i], toLocal((Date) value).toString());
            } else if (value != null && !"".equals(value)) {
                e.setAttribute(ATTRIBUTES[i], value.toString());
            }
        }
        for (Item item : task.getItems()) {
            // Item keeps hours in a TreeMap, so the days come out in ascending order, one element
            // per day and resource.
            for (Map.Entry<Long, Double> entry : item.getHours().entrySet()) {
                e.addContent(new Element("hours").setAttribute("resource", item.getResource())
                        .setAttribute("day", toLocal(new Date(entry.getKey())).toString())
                        .setAttribute("value", entry.getValue().toString()));
            }
        }
        for (FilterState child : task.getChildren()) {
            e.addContent(writeTask(child));
        }
        return e;
    }

    public String getPath() {
        return path;
    }

    /**
     * @return the root task, the schedule's summary
     */
    public FilterState getRoot() {
        // null when the document has no task.
        return root;
    }

    public List<FilterState> getTasks() {
        return tasks;
    }

    /**
     * @return the tasks, each followed by its rows of hours, in document order
     */
    public List<Object> getRows() {
        return rows;
    }

    public LinkedList<Record> getRecords() {
        return records;
    }

    /**
     * @return the names of the resource groups
     */
    public Set<String> getNames() {
        // A TreeSet sorts the group names and drops duplicates; a resource without a group adds
        // nothing. DateRange.parse asks this set whether a text names a group.
        Set<String> names = new TreeSet<String>();
        for (Record record : records) {
            if (record.getGroup().length() > 0) {
                names.add(record.getGroup());
            }
        }
        return names;
    }

    public Date getStart() {
        return start;
    }

    /**
     * Exclusive; null until a task or hours date has been read.
     */
    public Date getEnd() {
        return end;
    }

    public int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    public ArrayList<Integer> getExcludedIndices() {
        return excludedIndices;
    }

    public boolean isPinned() {
        return pinned;
    }

    /**
     * @return the ranges in the text form DateRange.parse reads back
     */
    public String encodeRanges(LinkedList<DateRange> ranges) {
        StringBuilder text = new StringBuilder();
        if (ranges != null) {
            for (DateRange range : ranges) {
                // Ranges are joined with ";", the separator DateRange.parse splits on. A null or
                // empty list gives an empty string, which parse reads back as no ranges.
                text.append(text.length() > 0 ? ";" : "").append(range);
            }
        }
        return text.toString();
    }

    /**
     * @return the document's date format
     */
    public DateFormatType getDateFormat() {
        return dateFormat;
    }

    public static void setFontName(String name) {
        fontName = name;
    }

    public Annotation getAnnotation(FilterState task) {
        // Linear scan; the first annotation for the task wins.
        for (Annotation annotation : annotations) {
            if (annotation.getTaskId() == task.getId()) {
                return annotation;
            }
        }
        return null;
    }

    /**
     * Gives a task its annotation, or changes the one it has.
     */
    public void setAnnotation(FilterState task, String iconName, String text) {
        Annotation annotation = getAnnotation(task);
        if (annotation != null) {
            annotation.setContent(iconName, text);
            return;
        }
        // A new id is one above the highest in use, or 1 for an empty list: ids 1 and 4 give 5.
        long id = 0;
        for (Annotation other : annotations) {
            id = Math.max(id, other.getId());
        }
        annotations.add(new Annotation(id + 1, task.getId(), iconName, text));
    }

    public void removeAnnotation(long id) {
        // Removes every annotation with this id; an unknown id changes nothing.
        annotations.removeIf(annotation -> annotation.getId() == id);
    }
}

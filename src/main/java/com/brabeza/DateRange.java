package com.brabeza;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;

/**
 * One test of the filter toolbar: a span of dates a task's dates must meet, or a text its value must equal.
 * Its text form ({@link #toString()}) is read back by {@link #parse(String, boolean, FilterSource)};
 * {@link FilterSource#encodeRanges(LinkedList)} joins several with ";".
 */
public class DateRange {

    /** No bounds: any value. */
    public static final int ANY = 0;
    /** Whole days, from the start of the first to the end of the last. */
    public static final int DAYS = 1;
    /** Both bounds belong to the range. */
    public static final int INCLUSIVE = 2;
    /** Neither bound belongs to the range. */
    public static final int EXCLUSIVE = 3;

    /**
     * Both decode and parse split on this with a regex, where "|" must be escaped, so decode
     * prefixes it with a backslash.
     */
    private static final String SEPARATOR = "|";

    private final int kind;
    private final ValueMode mode;
    private final Date start;
    private final Date end;
    private final boolean inclusive;
    private final String text;

    /**
     * @param start the first date, or null for no lower bound
     * @param end the last date, or null for no upper bound
     * @param inclusive whether the bounds themselves belong to the range
     */
    public DateRange(int kind, ValueMode mode, Date start, Date end, boolean inclusive) {
        this(kind, mode, start, end, inclusive, "");
    }

    private DateRange(int kind, ValueMode mode, Date start, Date end, boolean inclusive, String text) {
        this.kind = kind;
        this.mode = mode;
        this.start = start;
        this.end = end;
        this.inclusive = inclusive;
        this.text = text;
    }

    public ValueMode getMode() {
        return mode;
    }

    /**
     * @return the value an {@link ValueMode#IS_VALUE} or {@link ValueMode#IS_IN_GROUP} range asks for, else ""
     */
    public String getText() {
        return text;
    }

    /**
     * @return the tasks that overlap [start, end]
     */
    public static LinkedList<DateRange> between(Date start, Date end) {
        return between(start, end, true);
    }

    /**
     * @return the tasks that overlap the span from start to end, with or without its bounds
     */
    public static LinkedList<DateRange> between(Date start, Date end, boolean inclusive) {
        // The kind follows the flag: INCLUSIVE for true, EXCLUSIVE for false.
        return single(new DateRange(inclusive ? INCLUSIVE : EXCLUSIVE, ValueMode.IS_WITHIN, start, end, inclusive));
    }

    /**
     * @return the tasks that overlap the span from start to end; {@link #EXCLUSIVE} leaves out its bounds
     */
    public static LinkedList<DateRange> between(int kind, Date start, Date end) {
        // Every kind except EXCLUSIVE keeps the bounds, including ANY and DAYS.
        return single(new DateRange(kind, ValueMode.IS_WITHIN, start, end, kind != EXCLUSIVE));
    }

    /**
     * @return the tasks that lie wholly inside [start, end]
     */
    public static LinkedList<DateRange> betweenInclusive(Date start, Date end) {
        return single(new DateRange(INCLUSIVE, ValueMode.IS_INSIDE, start, end, true));
    }

    /**
     * @return the tasks that lie wholly inside the span from start to end, its bounds left out
     */
    public static LinkedList<DateRange> betweenExclusive(Date start, Date end) {
        return single(new DateRange(EXCLUSIVE, ValueMode.IS_INSIDE, start, end, false));
    }

    /**
     * @return the tasks that overlap the whole days from the day of start to the day of end
     */
    public static LinkedList<DateRange> fromDates(Date start, Date end) {
        // A null date leaves that side open, because startOfDay and endOfDay pass null through.
        return single(new DateRange(DAYS, ValueMode.IS_WITHIN, startOfDay(start), endOfDay(end), true));
    }

    /**
     * @return the tasks that overlap the day of the date
     */
    public static LinkedList<DateRange> on(Date date) {
        return fromDates(date, date);
    }

    /**
     * @return the day before today
     */
    public static LinkedList<DateRange> pastDay() {
        return previous(Calendar.DAY_OF_MONTH, 1);
    }

    /**
     * @return the week before today's, its days counted from the calendar's first day of the week
     */
    public static LinkedList<DateRange> pastWeek() {
        return previous(Calendar.WEEK_OF_YEAR, 1);
    }

    /**
     * @return the month before today's
     */
    public static LinkedList<DateRange> pastMonth() {
        return previous(Calendar.MONTH, 1);
    }

    /**
     * @return the quarter before today's
     */
    public static LinkedList<DateRange> pastQuarter() {
        return previous(Calendar.MONTH, 3);
    }

    /**
     * @return the year before today's
     */
    public static LinkedList<DateRange> pastYear() {
        return previous(Calendar.YEAR, 1);
    }

    /**
     * @return all days before today
     */
    public static LinkedList<DateRange> pastPeriod() {
        Calendar today = new GregorianCalendar();
        clearTime(today);
        // One millisecond before today's midnight, so the inclusive end is the last instant of
        // yesterday.
        today.add(Calendar.MILLISECOND, -1);
        return single(new DateRange(INCLUSIVE, ValueMode.IS_WITHIN, null, today.getTime(), true));
    }

    /**
     * The period of the given length that ends where today's begins.
     *
     * @param field Calendar.DAY_OF_MONTH, WEEK_OF_YEAR, MONTH or YEAR
     * @param amount the periods' length in fields (3 months for a quarter)
     */
    private static LinkedList<DateRange> previous(int field, int amount) {
        Calendar from = new GregorianCalendar();
        clearTime(from);
        if (field == Calendar.WEEK_OF_YEAR) {
            // Days since the week's first day, e.g. Wednesday (4) with Monday (2) first gives 2,
            // and Sunday (1) gives 6. Adding 7 keeps the remainder non-negative.
            int offset = (from.get(Calendar.DAY_OF_WEEK) - from.getFirstDayOfWeek() + 7) % 7;
            from.add(Calendar.DAY_OF_MONTH, -offset);
        } else if (field == Calendar.MONTH) {
            from.set(Calendar.DAY_OF_MONTH, 1);
            // Moves back to the first month of the period, e.g. May (index 4) with amount 3 goes
            // back 4 % 3 = 1 month to April. With amount 1 it does not move.
            from.add(Calendar.MONTH, -(from.get(Calendar.MONTH) % amount));
        } else if (field == Calendar.YEAR) {
            from.set(Calendar.DAY_OF_YEAR, 1);
        }
        // The clone must come before from moves back, so till stays one millisecond before the
        // current period begins.
        Calendar till = (Calendar) from.clone();
        till.add(Calendar.MILLISECOND, -1);
        // For DAY_OF_MONTH, from is still today's midnight, so the range is yesterday.
        from.add(field, -amount);
        return single(new DateRange(INCLUSIVE, ValueMode.IS_WITHIN, from.getTime(), till.getTime(), true));
    }

    private static void clearTime(Calendar date) {
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
    }

    private static Date startOfDay(Date date) {
        if (date == null) {
            return null;
        }
        Calendar day = new GregorianCalendar();
        day.setTime(date);
        clearTime(day);
        return day.getTime();
    }

    private static Date endOfDay(Date date) {
        if (date == null) {
            return null;
        }
        Calendar day = new GregorianCalendar();
        day.setTime(startOfDay(date));
        day.add(Calendar.DAY_OF_MONTH, 1);
        // The next midnight minus one millisecond. Adding a calendar day instead of 24 hours also
        // holds on 23- or 25-hour days.
        day.add(Calendar.MILLISECOND, -1);
        return day.getTime();
    }

    private static LinkedList<DateRange> single(DateRange range) {
        LinkedList<DateRange> ranges = new LinkedList<DateRange>();
        ranges.add(range);
        return ranges;
    }

    /**
     * @return whether the date lies in the range; an {@link ValueMode#IS_ANY_VALUE} range holds every date
     */
    public boolean contains(Date date) {
        if (mode == ValueMode.IS_ANY_VALUE) {
            return true;
        }
        // Only IS_WITHIN and IS_INSIDE have bounds, so IS_VALUE and IS_IN_GROUP ranges never
        // contain a date.
        if (date == null || (mode != ValueMode.IS_WITHIN && mode != ValueMode.IS_INSIDE)) {
            return false;
        }
        return !isBeforeStart(date) && !isAfterEnd(date);
    }

    /**
     * @return whether a task from one date to another passes: overlaps the range ({@link ValueMode#IS_WITHIN}),
     *         or lies wholly inside it ({@link ValueMode#IS_INSIDE}); a missing date is taken as the other one
     */
    public boolean meets(Date from, Date till) {
        if (mode == ValueMode.IS_ANY_VALUE) {
            return true;
        }
        if (from == null) {
            from = till;
        }
        if (till == null) {
            till = from;
        }
        // Both dates are missing, so no span can be tested.
        if (from == null) {
            return false;
        }
        if (mode == ValueMode.IS_INSIDE) {
            return contains(from) && contains(till);
        }
        // Overlap: the task ends no earlier than the start and begins no later than the end.
        return mode == ValueMode.IS_WITHIN && !isBeforeStart(till) && !isAfterEnd(from);
    }

    private boolean isBeforeStart(Date date) {
        if (start == null) {
            return false;
        }
        // When exclusive, a date equal to the start counts as before it. isAfterEnd treats the end
        // the same way.
        return inclusive ? date.before(start) : !date.after(start);
    }

    private boolean isAfterEnd(Date date) {
        if (end == null) {
            return false;
        }
        return inclusive ? date.after(end) : !date.before(end);
    }

    /**
     * Reads ranges back from their text form. A text that is no such form is one value the task must have:
     * a status, a type, a level or a resource name, or, when group is set and the document knows the group,
     * a resource group.
     *
     * @param source the document, whose group names are asked; may be null
     * @return the ranges, empty for an empty text
     */
    public static LinkedList<DateRange> parse(String text, boolean group, FilterSource source) {
        LinkedList<DateRange> ranges = new LinkedList<DateRange>();
        if (text == null || text.length() == 0) {
            return ranges;
        }
        // The -1 keeps empty parts, so "a;" has an empty second part, which fails decode and makes
        // the whole text a value.
        for (String part : text.split(";", -1)) {
            DateRange range = decode(part);
            if (range == null) {
                // One part that is no range turns the whole text into a single value, and ranges
                // read before it are dropped.
                ranges.clear();
                // The whole text is looked up, not the part. With no source, the group flag alone
                // decides.
                boolean isGroup = group && (source == null || source.getNames().contains(text));
                ranges.add(new DateRange(ANY, isGroup ? ValueMode.IS_IN_GROUP : ValueMode.IS_VALUE,
                        null, null, true, text));
                return ranges;
            }
            ranges.add(range);
        }
        return ranges;
    }

    private static DateRange decode(String part) {
        String[] fields = part.split("\\" + SEPARATOR, -1);
        // fields[4] is checked first because Boolean.parseBoolean reads any other text as false. A
        // text holding "|" gives more than six fields and is not read as a range.
        if (fields.length != 6 || !(fields[4].equals("true") || fields[4].equals("false"))) {
            return null;
        }
        try {
            return new DateRange(Integer.parseInt(fields[0]), ValueMode.valueOf(fields[1]), toDate(fields[2]),
                    toDate(fields[3]), Boolean.parseBoolean(fields[4]), fields[5]);
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    private static Date toDate(String millis) {
        return millis.length() == 0 ? null : new Date(Long.parseLong(millis));
    }

    /**
     * @return the text form: kind|mode|start millis|end millis|inclusive|text
     */
    @Override
    public String toString() {
        // The field order must match decode, and text goes last. Empty date fields stand for null
        // bounds.
        return kind + SEPARATOR + mode.name() + SEPARATOR + (start == null ? "" : Long.toString(start.getTime()))
                + SEPARATOR + (end == null ? "" : Long.toString(end.getTime())) + SEPARATOR + inclusive
                + SEPARATOR + text;
    }
}

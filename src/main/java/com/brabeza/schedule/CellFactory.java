package com.brabeza.schedule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.brabeza.Duration;
import com.brabeza.FilterState;
import com.brabeza.Instrument;
import com.brabeza.Item;

/**
 * Spreads the hours of a task or of a row of hours over the columns of a grid mode.
 */
public class CellFactory {

    /**
     * A fixed 24-hour day. Across a daylight-saving change a span is an hour off, which the
     * rounding below absorbs.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * A task without rows of hours: its work spread evenly over the days from its start to its finish.
     */
    public static HashMap<String, Amount> createFilterCells(FilterState filter, int mode) {
        HashMap<String, Double> hours = new HashMap<String, Double>();
        Date start = (Date) filter.getValue(FilterState.START);
        Date finish = (Date) filter.getValue(FilterState.FINISH);
        // Unboxed directly, so WORK must hold a value; null would throw.
        double work = (Double) filter.getValue(FilterState.WORK);
        if (start != null && finish != null && !finish.before(start) && work > 0) {
            GregorianCalendar day = new GregorianCalendar();
            day.setTime(start);
            // Days are counted inclusively: start and finish on the same day give 1, and Monday to
            // Friday gives 5.
            int days = (int) Math.round((finish.getTime() - start.getTime()) / (double) DAY_MILLIS) + 1;
            for (int i = 0; i < days; i++) {
                // Each day gets an equal share, e.g. 40 hours over 5 days is 8 per day. Days
                // before the first column are dropped.
                add(hours, day.getTimeInMillis(), work / days, mode);
                day.add(GregorianCalendar.DATE, 1);
            }
        }
        return toAmounts(hours);
    }

    /**
     * A row of hours: each day's hours in the column that holds the day.
     */
    public static HashMap<String, Amount> createItemCells(Item item, int mode) {
        HashMap<String, Double> hours = new HashMap<String, Double>();
        for (Map.Entry<Long, Double> entry : item.getHours().entrySet()) {
            add(hours, entry.getKey(), entry.getValue(), mode);
        }
        return toAmounts(hours);
    }

    private static void add(HashMap<String, Double> hours, long day, double value, int mode) {
        String key = columnKey(day, mode);
        if (key != null) {
            Double old = hours.get(key);
            // Several days that fall in one column add up.
            hours.put(key, old == null ? value : old + value);
        }
    }

    private static HashMap<String, Amount> toAmounts(HashMap<String, Double> hours) {
        HashMap<String, Amount> cells = new HashMap<String, Amount>();
        for (Map.Entry<String, Double> entry : hours.entrySet()) {
            // Only columns that received hours get a cell; empty columns have no entry.
            cells.put(entry.getKey(), new Amount(new Duration(entry.getValue(), Instrument.HOURS,
                    SPVFrame.getDurationSettings())));
        }
        return cells;
    }

    // column starts of the mode laid out so far, from the start of the period they were laid out for
    private static final List<Long> columnStarts = new ArrayList<Long>();
    /**
     * -1 matches no mode, so the first call always lays out the columns.
     */
    private static int startsMode = -1;
    private static long startsFrom = 0;

    /**
     * @return the key of the column of the mode that holds the day, the columns laid out as
     * ScheduleTableModel.setMode lays them out; null before the first column
     */
    static String columnKey(long day, int mode) {
        GregorianCalendar date = new GregorianCalendar();
        // The list is rebuilt when the mode or the period start changes; otherwise it only grows.
        if (mode != startsMode || Period.getStart().getTime() != startsFrom) {
            startsMode = mode;
            startsFrom = Period.getStart().getTime();
            columnStarts.clear();
            date.setTimeInMillis(startsFrom);
            // Modes 3 and above start on the first of the month; lower modes start at midnight of
            // the period's first day.
            CalendarUtil.truncate(date, mode >= 3);
            columnStarts.add(date.getTimeInMillis());
        }
        if (day < columnStarts.get(0)) {
            return null;
        }
        // Grows the list until the last start lies after the day, so the day's column is bounded
        // on both sides. Step sizes: mode 0 is one day, 1 is three days, 2 is a week, others are a
        // month.
        while (columnStarts.get(columnStarts.size() - 1) <= day) {
            date.setTimeInMillis(columnStarts.get(columnStarts.size() - 1));
            switch (mode) {
                case 0:
                    date.add(GregorianCalendar.DATE, 1);
                    break;
                case 1:
                    date.add(GregorianCalendar.DATE, 3);
                    break;
                case 2:
                    date.add(GregorianCalendar.DATE, 7);
                    break;
                default:
                    date.add(GregorianCalendar.MONTH, 1);
                    break;
            }
            CalendarUtil.truncate(date, mode >= 3);
            columnStarts.add(date.getTimeInMillis());
        }
        int found = Collections.binarySearch(columnStarts, day);
        // A miss returns -(insertion point)-1, and the column starting before the day sits at
        // insertion point minus one. Example: for starts [0,10,20] and day 15 the search returns
        // -3, giving index 1 and key "10".
        return Long.toString(columnStarts.get(found >= 0 ? found : -found - 2));
    }
}

package com.brabeza.schedule;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.brabeza.Duration;
import com.brabeza.FilterState;

/**
 * Collects what the task panel reads from its fields and applies it to a task's values.
 * <ul>
 * <li>mode 1, schedule: a start date and either an amount of work (replaces the task's work) or an end date;</li>
 * <li>mode 2, progress as of a date: a percentage (the quantity) or work done (a settlement);</li>
 * <li>mode 3, change as of a date: a new end date (the settlement date) or extra work (a fee).</li>
 * </ul>
 * Durations count the quantity times (the status bar's quantity, 1 by default).
 */
public class TransactionBuilder {

    /**
     * Multiplies every duration; in percent mode it is the percentage itself.
     */
    private int quantity = 1;
    private Date startDate = null;
    private Date endDate = null;
    private Date tradeDate = null;
    private Date settlementDate = null;
    private final List<Duration> amounts = new ArrayList<Duration>();
    private final List<Duration> settlements = new ArrayList<Duration>();
    private final List<Duration> fees = new ArrayList<Duration>();
    /**
     * Texts of what the last build applied, cleared at the start of each build.
     */
    private final List<String> applied = new ArrayList<String>();

    /**
     * Names the task of the entry; build is given the same task.
     */
    public void setFilter(FilterState filter) {
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setStartDate(Date date) {
        startDate = date;
    }

    public void setEndDate(Date date) {
        endDate = date;
    }

    /** The date the progress or change is given for. */
    public void setTradeDate(Date date) {
        tradeDate = date;
    }

    /** The new end date of a change. */
    public void setSettlementDate(Date date) {
        settlementDate = date;
    }

    /** Work of the task. */
    public void addAmount(Duration duration) {
        amounts.add(duration);
    }

    /** Work done. */
    public void addSettlement(Duration duration) {
        settlements.add(duration);
    }

    /** Extra work. */
    public void addFee(Duration duration) {
        fees.add(duration);
    }

    /**
     * Checks the collected values and, when they are all right, applies them to the task.
     *
     * @param task the task to update
     * @return the errors found, empty when the task was updated
     */
    public ArrayList<String> build(FilterState task) {
        ArrayList<String> errors = new ArrayList<String>();
        applied.clear();

        if (null == task) {
            errors.add("No task is selected.");
            return errors;
        }
        // Not returned at once, so the other errors are still gathered.
        if (task.isSummary()) {
            errors.add("A summary task cannot be updated.");
        }

        // Percent mode: a date with no new end, no work done and no extra work. The quantity is
        // then the percentage.
        boolean byPercent = null != tradeDate && null == settlementDate
                && settlements.isEmpty() && fees.isEmpty();

        Date start = null != startDate ? startDate : (Date) task.getValue(FilterState.START);
        // An explicit end date wins over the settlement date, and both win over the task's finish.
        Date end = null != endDate ? endDate : settlementDate;
        if (null == end) {
            end = (Date) task.getValue(FilterState.FINISH);
        }
        // Checked against the task's own dates where no new ones are given.
        if (null != start && null != end && end.before(start)) {
            errors.add("The end date is before the start date.");
        }

        // The task's work must be set to a number, or this throws.
        double work = ((Number) task.getValue(FilterState.WORK)).doubleValue();
        if (!amounts.isEmpty()) {
            // New work replaces the task's, and extra work is added on top. For example, 8 h work
            // and 2 h extra with quantity 3 give 24 + 6 = 30 h.
            work = hours(amounts) * quantity;
        }
        work += hours(fees) * quantity;
        // Work must be positive before progress is worked out as a share of it.
        if (!settlements.isEmpty() && work <= 0) {
            errors.add("The task has no work to measure progress against.");
        }

        // Nothing is applied unless every check passed.
        if (!errors.isEmpty()) {
            return errors;
        }

        DecimalFormat number = new DecimalFormat("0.##");
        if (null != startDate) {
            task.setValue(FilterState.START, startDate);
            applied.add("start " + DateFormats.getFormat().format(startDate));
        }
        if (null != endDate || null != settlementDate) {
            // end is the end date or, failing that, the settlement date.
            task.setValue(FilterState.FINISH, end);
            applied.add("finish " + DateFormats.getFormat().format(end));
        }
        if (!amounts.isEmpty() || !fees.isEmpty()) {
            task.setValue(FilterState.WORK, work);
            applied.add("work " + number.format(work) + " h");
        }
        if (byPercent || !settlements.isEmpty()) {
            int percent = byPercent ? quantity
                    : (int) Math.min(100, Math.round(hours(settlements) * quantity * 100 / work));
            task.setValue(FilterState.PERCENT, percent);
            applied.add(percent + " % complete");
        }
        if (null != tradeDate) {
            applied.add("as of " + DateFormats.getFormat().format(tradeDate));
        }

        // Marks the document unsaved, and refreshes the view only when both a frame and a source
        // exist.
        SPVFrame.setSaved(false);
        if (null != SPVFrame.getInstance() && null != SPVFrame.getFilterSource()) {
            SPVFrame.getInstance().refresh();
        }
        return errors;
    }

    /**
     * @return what the last successful build applied
     */
    public String describe() {
        return String.join(", ", applied);
    }

    private static double hours(List<Duration> durations) {
        double sum = 0;
        for (Duration duration : durations) {
            sum += duration.getHours();
        }
        return sum;
    }
}

package com.brabeza;

/**
 * An amount of work in a unit, converted to hours with the working time of the settings.
 */
public class Duration {

    /**
     * The working time used to turn days, weeks and months into hours.
     */
    public interface Settings {
        double getHoursPerDay();

        double getHoursPerWeek();
    }

    private final double amount;
    private final Instrument unit;
    private final Settings settings;

    public Duration(double amount, Instrument unit, Settings settings) {
        this.amount = amount;
        this.unit = unit;
        this.settings = settings;
    }

    public double getHours() {
        // Without settings, 8 hours make a day and 40 a week.
        double perDay = settings == null ? 8.0 : settings.getHoursPerDay();
        double perWeek = settings == null ? 40.0 : settings.getHoursPerWeek();
        switch (unit) {
            case MINUTES:
                return amount / 60.0;
            case DAYS:
                return amount * perDay;
            case WEEKS:
                return amount * perWeek;
            case MONTHS:
                // A month is four weeks, e.g. 2 months at 40 hours a week give 320 hours.
                return amount * perWeek * 4;
            default:
                // HOURS are returned as they stand.
                return amount;
        }
    }
}

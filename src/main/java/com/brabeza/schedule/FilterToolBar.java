/*
 * Keeps a set of five filter choices (status, type, date, level and resource) in combo boxes and
 * mirrors them in a list of strings, one slot per FilterField, wrapped in a RowRecord filter. A
 * date choice is turned into DateRange lists by applyDateSelection and stored by updateFilter,
 * which encodes the ranges through the filter source, rebuilds the filter and, when online and
 * unlicensed, sends a request and notifies the listener. setFilter pushes an outside RowRecord
 * back into the boxes, and the updating flag keeps updateFilter from rebuilding meanwhile. Filter
 * and record events refill the level and resource boxes with suppressEvents raised, and
 * package-private static accessors expose private state to other classes of the package.
 */
package com.brabeza.schedule;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import com.brabeza.DateRange;
import com.brabeza.FilterSource;
import com.brabeza.FilterState;
import com.brabeza.Record;
import com.brabeza.ValueMode;

/**
 * Registers itself with EventRegistry in initComponents, so it receives filter and record events
 * from then on.
 */
public class FilterToolBar
      extends JToolBar
      implements FilterListener, RecordListener {
   /**
    * Indexed by FilterField ordinal; resetValues fills it in status, type, date, level, resource
    * order, so that order must agree with the ordinals used in updateFilter, setFilter and
    * refreshValues.
    */
   private ArrayList<String> values = null;
   private JComboBox statusBox;
   private JComboBox typeBox;
   private JComboBox dateBox;
   private JComboBox levelBox;
   private JComboBox resourceBox;

   /**
    * Receives notifyChanged(false, this) from updateFilter after a request is sent.
    */
   private ToolBarListener listener = null;
   /**
    * Only resetSelections assigns it here, setting it back to null.
    */
   SelectionState selectionState = null;
   /**
    * Index of the last accepted date choice; the custom range branch restores it when its dialog
    * is cancelled.
    */
   private int selectedDateIndex = 0;
   /**
    * Returned by isVisible; when false, initComponents adds ten extra period entries to the date
    * box.
    */
   private boolean visible = false;
   ToolBarHelper toolBarHelper;
   /**
    * Fallback date ranges for updateFilter when it gets null, and the date source for
    * refreshValues; initComponents starts it as a single ANY range.
    */
   LinkedList<DateRange> ranges = null;
   /**
    * Replaced by a new RowRecord on each updateFilter that is not inside setFilter, keeping the
    * previous id.
    */
   RowRecord filter = null;
   /**
    * True while setFilter moves values into the boxes, so any updateFilter call made then only
    * stores its value.
    */
   private boolean updating = false;
   /**
    * Kept so attachLevelListener can remove the previous instance before adding a new one.
    */
   private Action levelListener = null;
   private Action resourceListener = null;
   /**
    * Supplies the level count in onFilterChanged; null with the first constructor, so levels are
    * not refilled there.
    */
   private ResultTable filterProvider = null;
   /**
    * Raised while level or resource items are rebuilt from events; read by others through
    * isSuppressing.
    */
   private boolean suppressEvents = false;

   /**
    * Display labels; the defaults are the index-0 entries, and the date labels double as the
    * command strings that applyDateSelection matches with equals.
    */
   public static final String DEFAULT_STATUS;
   public static final String DEFAULT_TYPE;
   public static final String DEFAULT_DATE;
   public static final String DEFAULT_LEVEL;
   public static final String DEFAULT_RESOURCE;
   public static final String WEEK;
   public static final String WEEK_EXCLUSIVE;
   public static final String MONTH;
   public static final String MONTH_EXCLUSIVE;
   public static final String DAY;
   public static final String DAY_EXCLUSIVE;
   public static final String QUARTER;
   public static final String QUARTER_EXCLUSIVE;
   public static final String YEAR;
   public static final String YEAR_EXCLUSIVE;
   public static final String DAY_RANGE;
   public static final String WEEK_RANGE;
   public static final String MONTH_RANGE;
   public static final String QUARTER_RANGE;
   public static final String YEAR_RANGE;
   public static final String CUSTOM_RANGE;
   public static final String SINGLE_DATE;
   public static final String CUSTOM_RANGE_ALT;
   public static final String PAST_DAY;
   public static final String PAST_WEEK;
   public static final String PAST_MONTH;
   public static final String PAST_QUARTER;
   public static final String PAST_YEAR;

   public static final String STATUS_4;
   public static final String STATUS_3;
   public static final String STATUS_1;
   public static final String PAST_PERIOD;
   public static final String STATUS_2;
   public static final String STATUS_7;
   public static final String STATUS_6;
   public static final String STATUS_5;

   public static final String TYPE_3;
   public static final String TYPE_1;
   public static final String TYPE_2;

   public static final String EXTRA_1;
   public static final String EXTRA_2;
   public static final String EXTRA_3;

   public static final String LEVEL_ALL;
   /**
    * Used by index: 0 is the key checked in setFilter, 1 the prefix for filter-source names, 2 the
    * load warning, 3 the restriction message and 4 the toolbar title.
    */
   private static final String[] decodedLabels;

   public static boolean debugFlag;
   static {
      // Each entry is unmasked by xorChars then toDecodedString; entries 1 and 4 pass through
      // StringDecoder2.decode again at their uses.
      decodedLabels = new String[]{
            toDecodedString(xorChars("")),
            toDecodedString(xorChars("")),
            toDecodedString(xorChars("")),
            toDecodedString(xorChars("")),
            toDecodedString(xorChars(""))
      };
   }

   static {
      // Each label takes the same two unmasking steps and then StringDecoder2.decode; being static
      // finals set here, all are ready before any constructor fills the combo models.
      DEFAULT_STATUS = StringDecoder2.decode(toDecodedString(xorChars("")));
      DEFAULT_TYPE = StringDecoder2.decode(toDecodedString(xorChars("")));
      DEFAULT_DATE = StringDecoder2.decode(toDecodedString(xorChars("")));
      DEFAULT_LEVEL = StringDecoder2.decode(toDecodedString(xorChars("")));
      DEFAULT_RESOURCE = StringDecoder2.decode(toDecodedString(xorChars("")));
      WEEK = StringDecoder2.decode(toDecodedString(xorChars("")));
      WEEK_EXCLUSIVE = StringDecoder2.decode(toDecodedString(xorChars("")));
      MONTH = StringDecoder2.decode(toDecodedString(xorChars("")));
      MONTH_EXCLUSIVE = StringDecoder2.decode(toDecodedString(xorChars("")));
      DAY = StringDecoder2.decode(toDecodedString(xorChars("")));
      DAY_EXCLUSIVE = StringDecoder2.decode(toDecodedString(xorChars("")));
      QUARTER = StringDecoder2.decode(toDecodedString(xorChars("")));
      QUARTER_EXCLUSIVE = StringDecoder2.decode(toDecodedString(xorChars("")));
      YEAR = StringDecoder2.decode(toDecodedString(xorChars("")));
      YEAR_EXCLUSIVE = StringDecoder2.decode(toDecodedString(xorChars("")));
      DAY_RANGE = StringDecoder2.decode(toDecodedString(xorChars("")));
      WEEK_RANGE = StringDecoder2.decode(toDecodedString(xorChars("")));
      MONTH_RANGE = StringDecoder2.decode(toDecodedString(xorChars("")));
      QUARTER_RANGE = StringDecoder2.decode(toDecodedString(xorChars("")));
      YEAR_RANGE = StringDecoder2.decode(toDecodedString(xorChars("")));
      CUSTOM_RANGE = StringDecoder2.decode(toDecodedString(xorChars("")));
      SINGLE_DATE = StringDecoder2.decode(toDecodedString(xorChars("")));
      CUSTOM_RANGE_ALT = StringDecoder2.decode(toDecodedString(xorChars("")));
      PAST_DAY = StringDecoder2.decode(toDecodedString(xorChars("")));
      PAST_WEEK = StringDecoder2.decode(toDecodedString(xorChars("")));
      PAST_MONTH = StringDecoder2.decode(toDecodedString(xorChars("")));
      PAST_QUARTER = StringDecoder2.decode(toDecodedString(xorChars("")));
      PAST_YEAR = StringDecoder2.decode(toDecodedString(xorChars("")));
      STATUS_4 = StringDecoder2.decode(toDecodedString(xorChars("")));
      STATUS_3 = StringDecoder2.decode(toDecodedString(xorChars("")));
      STATUS_1 = StringDecoder2.decode(toDecodedString(xorChars("")));
      PAST_PERIOD = StringDecoder2.decode(toDecodedString(xorChars("")));
      STATUS_2 = StringDecoder2.decode(toDecodedString(xorChars("")));
      STATUS_7 = StringDecoder2.decode(toDecodedString(xorChars("")));
      STATUS_6 = StringDecoder2.decode(toDecodedString(xorChars("")));
      STATUS_5 = StringDecoder2.decode(toDecodedString(xorChars("")));
      TYPE_3 = StringDecoder2.decode(toDecodedString(xorChars("")));
      TYPE_1 = StringDecoder2.decode(toDecodedString(xorChars("")));
      TYPE_2 = StringDecoder2.decode(toDecodedString(xorChars("")));
      EXTRA_1 = StringDecoder2.decode(toDecodedString(xorChars("")));
      EXTRA_2 = StringDecoder2.decode(toDecodedString(xorChars("")));
      EXTRA_3 = StringDecoder2.decode(toDecodedString(xorChars("")));
      LEVEL_ALL = StringDecoder2.decode(toDecodedString(xorChars("")));
   }

   /**
    * Leaves filterProvider null, so onFilterChanged will not repopulate levels for this instance.
    */
   public FilterToolBar(String name, final ToolBarListener listener, final boolean visible) {
      super(name);
      this.visible = visible;
      initComponents(listener);
   }

   /**
    * Always sets visible to true, so the date box gets only the short list of entries.
    */
   public FilterToolBar(String name, final ToolBarListener listener, final ResultTable filterProvider) {
      super(name);
      this.visible = true;
      this.filterProvider = filterProvider;
      initComponents(listener);
   }

   /**
    * Null ranges fall back to this.ranges, which holds the initial ANY range. The encoded value
    * goes into the slot for name's ordinal; unless setFilter is running, the filter is rebuilt
    * with the same id, and when online without a license a request carrying another RowRecord from
    * the same values is sent before the listener is told.
    */
   private void updateFilter(FilterField name, LinkedList<DateRange> ranges) {
      if (null == ranges) {
         ranges = this.ranges;
      }
      final String value = SPVFrame.getFilterSource().encodeRanges(ranges);
      values.set(name.ordinal(), value);
      if (!updating) {
         filter = new RowRecord(filter.getId(), values);
         if (SPVFrame.isOnline() && !LicenseManager.isLicensed()) {
            FilterRequest request = new FilterRequest(
                  AppContext.getInstance().getServer().getUser(),
                  new RowRecord(filter.getId(), values));
            SPVFrame.sendRequest(request);
            listener.notifyChanged(false, this);
         }
      }
   }

   /**
    * Order matters: values must be created and reset before the filter is built from it, and
    * action listeners are attached only after every model is filled, so building the boxes fires
    * no filter updates.
    */
   public void initComponents(final ToolBarListener listener) {
      boolean debug = debugFlag;
      EventRegistry.getInstance().register(this);
      this.listener = listener;
      setFloatable(false);
      // The title label comes first, ahead of the five boxes and their separators.
      add(new JLabel(StringDecoder2.decode(decodedLabels[4])));
      addSeparator();
      toolBarHelper = new ToolBarHelper(this);
      // resetValues then adds exactly five entries, one per box.
      values = new ArrayList<String>(FilterField.values().length);
      resetValues();
      filter = new RowRecord("", values);
      Vector model = new Vector();

      model.addElement(DEFAULT_STATUS);
      model.addElement(STATUS_1);
      model.addElement(STATUS_2);
      model.addElement(STATUS_3);
      model.addElement(STATUS_4);
      model.addElement(STATUS_5);
      model.addElement(STATUS_6);
      model.addElement(STATUS_7);
      statusBox = new JComboBox(model);
      // Capping the maximum at the preferred size stops the toolbar layout from stretching the
      // box.
      statusBox.setMaximumSize(statusBox.getPreferredSize());
      add(statusBox);
      addSeparator();
      Vector typeModel = new Vector();

      typeModel.addElement(DEFAULT_TYPE);
      typeModel.addElement(TYPE_1);
      typeModel.addElement(TYPE_2);
      typeModel.addElement(TYPE_3);
      typeBox = new JComboBox(typeModel);
      typeBox.setMaximumSize(typeBox.getPreferredSize());
      add(typeBox);
      addSeparator();
      Vector<String> dateModel = new Vector<String>();
      dateModel.addElement(DEFAULT_DATE);
      dateModel.addElement(DAY_RANGE);
      dateModel.addElement(CUSTOM_RANGE);
      dateModel.addElement(WEEK);
      dateModel.addElement(WEEK_EXCLUSIVE);
      dateModel.addElement(MONTH);
      dateModel.addElement(MONTH_EXCLUSIVE);
      dateModel.addElement(SINGLE_DATE);
      dateModel.addElement(PAST_DAY);
      dateModel.addElement(PAST_WEEK);
      dateModel.addElement(PAST_MONTH);
      dateModel.addElement(PAST_QUARTER);
      dateModel.addElement(PAST_YEAR);
      // A toolbar built with visible false also offers plain and exclusive day, quarter and year,
      // and the four longer range choices.
      if (!visible) {
         dateModel.addElement(DAY);
         dateModel.addElement(DAY_EXCLUSIVE);
         dateModel.addElement(QUARTER);
         dateModel.addElement(QUARTER_EXCLUSIVE);
         dateModel.addElement(YEAR);
         dateModel.addElement(YEAR_EXCLUSIVE);
         dateModel.addElement(WEEK_RANGE);
         dateModel.addElement(MONTH_RANGE);
         dateModel.addElement(QUARTER_RANGE);
         dateModel.addElement(YEAR_RANGE);
      }
      dateBox = new JComboBox(dateModel);
      dateBox.setMaximumSize(dateBox.getPreferredSize());
      add(dateBox);
      addSeparator();
      // The initial ANY range is what the default date choice falls back to through updateFilter.
      ranges = new LinkedList<DateRange>();
      ranges.add(new DateRange(DateRange.ANY, ValueMode.IS_ANY_VALUE, null, null, true));
      Vector levelModel = new Vector();

      levelModel.addElement(DEFAULT_LEVEL);
      levelModel.addElement(FilterToolBar.LEVEL_ALL);
      levelBox = new JComboBox(levelModel);
      levelBox.setMaximumSize(new Dimension((int)levelBox.getPreferredSize().getWidth(), (int)levelBox.getPreferredSize().getHeight()));
      add(levelBox);
      addSeparator();
      Vector resourceModel = new Vector();
      resourceModel.addElement(DEFAULT_RESOURCE);
      resourceBox = new JComboBox(resourceModel);
      // A fixed 200-pixel cap is used because the preferred size here reflects only the default
      // entry, while populateResources later adds record names.
      resourceBox.setMaximumSize(new Dimension(200, (int)resourceBox.getPreferredSize().getHeight()));
      add(resourceBox);
      addSeparator();
      statusBox.addActionListener(new StatusBoxListener(this, DEFAULT_STATUS));
      typeBox.addActionListener(new TypeBoxListener(this, DEFAULT_TYPE));
      dateBox.addActionListener(new DateBoxListener(this, DEFAULT_DATE));
      attachLevelListener();
      attachResourceListener();
      if (debug) {
         SPVFrame.refreshPending = !SPVFrame.refreshPending;
      }
   }

   /**
    * Removing the old listener first means repeated calls leave exactly one level listener on the
    * box.
    */
   private void attachLevelListener() {
      if (levelListener != null) {
         levelBox.removeActionListener(levelListener);
      }
      levelListener = new LevelBoxListener(this);
      levelBox.addActionListener(levelListener);
   }

   private void attachResourceListener() {
      if (resourceListener != null) {
         resourceBox.removeActionListener(resourceListener);
      }
      resourceListener = new ResourceBoxListener(this);
      resourceBox.addActionListener(resourceListener);
   }

   /**
    * Shows the information dialog when pinned and returns the pinned state; isPinned is called
    * twice, so the dialog and the result come from separate checks.
    */
   private boolean isRestricted() {
      if (AppUtils.isPinned()) {
         AlertDialogs.showError(AlertDialogs.INFO, decodedLabels[3]);
      }
      return AppUtils.isPinned();
   }

   /**
    * An empty command means the date box's current item is used. With a selectedDate the start
    * comes from it and excluded is set; otherwise the start is now. Bounds for day, week, month,
    * quarter and year are all computed up front, each end being one second before the next period
    * starts, and the matching label picks which pair to pass to DateRange.
    */
   public void applyDateSelection(String command, final GregorianCalendar selectedDate) {
      boolean debug = debugFlag;
      String actionCmd;
      if (!command.equals("")) {
         actionCmd = command;
      } else {
         actionCmd = (String)dateBox.getSelectedItem();
      }
      boolean excluded = false;
      LinkedList<DateRange> selected = null;
      GregorianCalendar startDate = new GregorianCalendar();
      int offset;
      if (selectedDate == null) {
         startDate.setTimeInMillis(System.currentTimeMillis());
         if (debug) {
            startDate.setTimeInMillis(selectedDate.getTimeInMillis());
            excluded = true;
         }
      } else {
         startDate.setTimeInMillis(selectedDate.getTimeInMillis());
         excluded = true;
      }
      // dayEnd is the truncated day plus one day minus one second, so 00:00:00 gives an end of
      // 23:59:59.
      GregorianCalendar dayStart = (GregorianCalendar)startDate.clone();
      CalendarUtil.truncate(dayStart, false);
      GregorianCalendar dayEnd = (GregorianCalendar)dayStart.clone();
      CalendarUtil.truncate(dayEnd, false);
      dayEnd.add(Calendar.DAY_OF_YEAR, 1);
      dayEnd.add(Calendar.SECOND, -1);
      // The week start rule comes from the filter source; offset counts days back to it, wrapped
      // into 0..6. With Monday (2) first and a Sunday (1) date, 1 - 2 = -1 becomes 6, so the week
      // starts six days earlier.
      startDate.setFirstDayOfWeek(SPVFrame.getFilterSource().getFirstDayOfWeek());
      offset = startDate.get(Calendar.DAY_OF_WEEK);
      offset -= startDate.getFirstDayOfWeek();
      if (offset < 0) offset += 7;
      GregorianCalendar weekStart = (GregorianCalendar)startDate.clone();
      weekStart.add(Calendar.DAY_OF_MONTH, -offset);
      CalendarUtil.truncate(weekStart, false);
      GregorianCalendar weekEnd = (GregorianCalendar)weekStart.clone();
      // The week runs seven days from its start, ending one second before the next week begins.
      weekEnd.add(Calendar.DAY_OF_MONTH, 7);
      weekEnd.add(Calendar.SECOND, -1);
      GregorianCalendar monthStart = (GregorianCalendar)startDate.clone();
      // Truncation with true is used for month, quarter and year starts, with false for day and
      // week.
      CalendarUtil.truncate(monthStart, true);
      GregorianCalendar monthEnd = (GregorianCalendar)monthStart.clone();
      monthEnd.add(Calendar.MONTH, 1);
      monthEnd.add(Calendar.SECOND, -1);
      // With quarters numbered from 1, quarter 2 gives month index 3 * 2 - 3 = 3, April, as the
      // quarter's first month.
      int quarter = CalendarUtil.quarterOf(startDate.get(Calendar.MONTH));
      GregorianCalendar quarterStart = (GregorianCalendar)startDate.clone();
      quarterStart.set(Calendar.MONTH, 3 * quarter - 3);
      CalendarUtil.truncate(quarterStart, true);
      GregorianCalendar quarterEnd = (GregorianCalendar)quarterStart.clone();
      quarterEnd.add(Calendar.MONTH, 3);
      quarterEnd.add(Calendar.SECOND, -1);
      GregorianCalendar yearStart = (GregorianCalendar)startDate.clone();
      yearStart.set(Calendar.MONTH, Calendar.JANUARY);
      CalendarUtil.truncate(yearStart, true);
      yearStart.set(Calendar.ERA, GregorianCalendar.AD);
      GregorianCalendar yearEnd = (GregorianCalendar)yearStart.clone();
      yearEnd.add(Calendar.YEAR, 1);
      yearEnd.add(Calendar.SECOND, -1);
      // The default choice stores null, so updateFilter falls back to this.ranges, and it returns
      // before any dialog or other branch.
      if (actionCmd.equals(DEFAULT_DATE) && !debug) {
         selected = null;
         selectedDateIndex = dateBox.getSelectedIndex();
         updateFilter(FilterField.DATE, selected);
         return;
      }
      // A result of 1 is taken as acceptance; on cancel the box returns to the last accepted index
      // and the filter is left as it was.
      if (actionCmd.equals(CUSTOM_RANGE)) {
         DateRangeDialog.show(SPVFrame.getInstance());
         if (1 == DateRangeDialog.getResult()) {
            selected = DateRange.between(DateRangeDialog.getStartDate(), DateRangeDialog.getEndDate());
         } else {
            dateBox.setSelectedIndex(selectedDateIndex);
            return;
         }
      } else if (actionCmd.equals(DAY)) {
         if (excluded) {
            selected = DateRange.between(dayStart.getTime(), dayEnd.getTime(), true);
         } else {
            selected = DateRange.between(DateRange.INCLUSIVE, dayStart.getTime(), dayEnd.getTime());
         }
      } else if (actionCmd.equals(WEEK)) {
         if (excluded) {
            selected = DateRange.between(weekStart.getTime(), weekEnd.getTime(), true);
         } else {
            selected = DateRange.between(DateRange.INCLUSIVE, weekStart.getTime(), weekEnd.getTime());
         }
      } else if (actionCmd.equals(MONTH)) {
         if (excluded) {
            selected = DateRange.between(monthStart.getTime(), monthEnd.getTime(), true);
         } else {
            selected = DateRange.between(DateRange.INCLUSIVE, monthStart.getTime(), monthEnd.getTime());
         }
      } else if (actionCmd.equals(QUARTER)) {
         if (excluded) {
            selected = DateRange.between(quarterStart.getTime(), quarterEnd.getTime(), true);
         } else {
            selected = DateRange.between(DateRange.INCLUSIVE, quarterStart.getTime(), quarterEnd.getTime());
         }
      } else if (actionCmd.equals(YEAR)) {
         if (excluded) {
            selected = DateRange.between(yearStart.getTime(), yearEnd.getTime(), true);
         } else {
            selected = DateRange.between(DateRange.INCLUSIVE, yearStart.getTime(), yearEnd.getTime());
         }
      } else if (actionCmd.equals(DAY_EXCLUSIVE)) {
         if (excluded) {
            selected = DateRange.between(dayStart.getTime(), dayEnd.getTime(), false);
         } else {
            selected = DateRange.between(DateRange.EXCLUSIVE, dayStart.getTime(), dayEnd.getTime());
         }
      } else if (actionCmd.equals(WEEK_EXCLUSIVE)) {
         if (excluded) {
            selected = DateRange.between(weekStart.getTime(), weekEnd.getTime(), false);
         } else {
            selected = DateRange.between(DateRange.EXCLUSIVE, weekStart.getTime(), weekEnd.getTime());
         }
      } else if (actionCmd.equals(MONTH_EXCLUSIVE)) {
         if (excluded) {
            selected = DateRange.between(monthStart.getTime(), monthEnd.getTime(), false);
         } else {
            selected = DateRange.between(DateRange.EXCLUSIVE, monthStart.getTime(), monthEnd.getTime());
         }
      } else if (actionCmd.equals(QUARTER_EXCLUSIVE)) {
         if (excluded) {
            selected = DateRange.between(quarterStart.getTime(), quarterEnd.getTime(), false);
         } else {
            selected = DateRange.between(DateRange.EXCLUSIVE, quarterStart.getTime(), quarterEnd.getTime());
         }
      } else if (actionCmd.equals(YEAR_EXCLUSIVE)) {
         if (excluded) {
            selected = DateRange.between(yearStart.getTime(), yearEnd.getTime(), false);
         } else {
            selected = DateRange.between(DateRange.EXCLUSIVE, yearStart.getTime(), yearEnd.getTime());
         }
      } else if (actionCmd.equals(DAY_RANGE)) {
         if (excluded) {
            selected = DateRange.betweenInclusive(dayStart.getTime(), dayEnd.getTime());
         } else {
            selected = DateRange.betweenExclusive(dayStart.getTime(), dayEnd.getTime());
         }
      } else if (actionCmd.equals(WEEK_RANGE)) {
         if (excluded) {
            selected = DateRange.betweenInclusive(weekStart.getTime(), weekEnd.getTime());
         } else {
            selected = DateRange.betweenExclusive(weekStart.getTime(), weekEnd.getTime());
         }
      } else if (actionCmd.equals(MONTH_RANGE)) {
         if (excluded) {
            selected = DateRange.betweenInclusive(monthStart.getTime(), monthEnd.getTime());
         } else {
            selected = DateRange.betweenExclusive(monthStart.getTime(), monthEnd.getTime());
         }
      } else if (actionCmd.equals(QUARTER_RANGE)) {
         if (excluded) {
            selected = DateRange.betweenInclusive(quarterStart.getTime(), quarterEnd.getTime());
         } else {
            selected = DateRange.betweenExclusive(quarterStart.getTime(), quarterEnd.getTime());
         }
      } else if (actionCmd.equals(YEAR_RANGE)) {
         if (excluded) {
            selected = DateRange.betweenInclusive(yearStart.getTime(), yearEnd.getTime());
         } else {
            selected = DateRange.betweenExclusive(yearStart.getTime(), yearEnd.getTime());
         }
      } else if (actionCmd.equals(SINGLE_DATE)) {
         SingleDateDialog.show(SPVFrame.getInstance(), DateInputType.DATE);
         if (SingleDateDialog.getResult() == 1) {
            final Date date = SingleDateDialog.getDate();

            if (date != null) {
               selected = DateRange.on(date);
            }
         } else {
            return;
         }
      } else if (actionCmd.equals(CUSTOM_RANGE_ALT)) {
         DateRangeDialog.show(SPVFrame.getInstance());
         if (1 == DateRangeDialog.getResult()) {
            selected = DateRange.fromDates(DateRangeDialog.getStartDate(), DateRangeDialog.getEndDate());
         }
      } else if (actionCmd.equals(PAST_DAY)) {
         selected = DateRange.pastDay();
      } else if (actionCmd.equals(PAST_WEEK)) {
         selected = DateRange.pastWeek();
      } else if (actionCmd.equals(PAST_MONTH)) {
         selected = DateRange.pastMonth();
      } else if (actionCmd.equals(PAST_QUARTER)) {
         selected = DateRange.pastQuarter();
      } else if (actionCmd.equals(PAST_YEAR)) {
         selected = DateRange.pastYear();
      } else if (actionCmd.equals(PAST_PERIOD)) {
         selected = DateRange.pastPeriod();
      }
      // A label matching no branch also leaves selected null and so stores the fallback ranges.
      selectedDateIndex = dateBox.getSelectedIndex();
      updateFilter(FilterField.DATE, selected);
   }

   public JComboBox getDateBox() {
      return dateBox;
   }

   public JComboBox getLevelBox() {
      return levelBox;
   }

   public JComboBox getResourceBox() {
      return resourceBox;
   }

   public JComboBox getStatusBox() {
      return statusBox;
   }

   public JComboBox getTypeBox() {
      return typeBox;
   }

   /**
    * Reports the flag given at construction rather than the shown state changed by setVisible.
    */
   @Override
   public boolean isVisible() {
      return visible;
   }

   /**
    * Each child box and label is enabled or disabled along with the toolbar.
    */
   @Override
   public void setEnabled(final boolean enabled) {
      boolean debug = debugFlag;
      Component[] components = getComponents();
      for (Component c : components) {
         c.setEnabled(enabled);
         if (debug) return;
         if (debug) break;
      }
      super.setEnabled(enabled);
   }

   /**
    * Selecting index 0 picks each box's default entry and can fire the box listeners; nothing here
    * sets updating or suppressEvents around it.
    */
   public void resetSelections() {
      statusBox.setSelectedIndex(0);
      typeBox.setSelectedIndex(0);
      dateBox.setSelectedIndex(0);
      levelBox.setSelectedIndex(0);
      resourceBox.setSelectedIndex(0);
      selectionState = null;
   }

   /**
    * Returns the field itself, so callers share the list that updateFilter and setFilter change.
    */
   public ArrayList<String> getValues() {
      return values;
   }

   /**
    * Entries that populateResources adds with the prefix label and a space are parsed with true
    * after the prefix is cut off; any other text is parsed whole with false.
    */
   private LinkedList<DateRange> parseRange(String input) {
      String prefix = StringDecoder2.decode(decodedLabels[1]) + " ";
      if (input.startsWith(prefix))
         return DateRange.parse(input.substring(prefix.length()), true, SPVFrame.getFilterSource());
      return DateRange.parse(input, false, SPVFrame.getFilterSource());
   }

   public RowRecord getFilter() {
      return filter;
   }

   /**
    * Clears the list first, so it always ends with exactly five defaults in slot order.
    */
   private void resetValues() {
      values.clear();
      values.add(DEFAULT_STATUS);
      values.add(DEFAULT_TYPE);
      values.add(DEFAULT_DATE);
      values.add(DEFAULT_LEVEL);
      values.add(DEFAULT_RESOURCE);
   }

   /**
    * Does nothing while UpdateGuard reports busy. If the record's keys contain the key label, its
    * id is cleared and its values are reset to the defaults. An empty record puts every box back
    * to index 0 and returns without copying values; otherwise each box selects the value at its
    * field's ordinal and the record's values replace this.values. updating stays true throughout,
    * so box events do not rebuild the filter.
    */
   public void setFilter(final RowRecord value) {
      if (!UpdateGuard.isBusy()) {
         boolean debug = debugFlag;
         filter = value;
         updating = true;
         String emptyLocalizedLabel = StringDecoder2.decode(decodedLabels[0]);
         if (filter.getKeys().contains(emptyLocalizedLabel)) {
            filter.setId("");
            resetValues();
            filter.setValues(values);
         }
         if (value.isEmpty()) {
            getStatusBox().setSelectedIndex(0);
            getTypeBox().setSelectedIndex(0);
            getDateBox().setSelectedIndex(0);
            getLevelBox().setSelectedIndex(0);
            getResourceBox().setSelectedIndex(0);
            if (!debug) {
               updating = false;
               return;
            }
         }
         ArrayList values = value.getValues();
         getStatusBox().setSelectedItem(values.get(FilterField.STATUS.ordinal()));
         getTypeBox().setSelectedItem(values.get(FilterField.TYPE.ordinal()));
         getDateBox().setSelectedItem(values.get(FilterField.DATE.ordinal()));
         getLevelBox().setSelectedItem(values.get(FilterField.LEVEL.ordinal()));
         getResourceBox().setSelectedItem(values.get(FilterField.RESOURCE.ordinal()));
         this.values.clear();
         this.values.addAll(values);
         updating = false;
      }
   }

   /**
    * Status and type are stored as the selected display text; the date slot is encoded from
    * this.ranges rather than the date box, and level and resource go through parseRange before
    * encoding. The filter record itself is not rebuilt.
    */
   public void refreshValues() {
      FilterSource filterSource = SPVFrame.getFilterSource();
      values.set(FilterField.STATUS.ordinal(), String.valueOf(getStatusBox().getSelectedItem()));
      values.set(FilterField.TYPE.ordinal(), String.valueOf(getTypeBox().getSelectedItem()));
      values.set(FilterField.DATE.ordinal(), filterSource.encodeRanges(ranges));
      values.set(FilterField.LEVEL.ordinal(), filterSource.encodeRanges(parseRange(String.valueOf(getLevelBox().getSelectedItem()))));
      values.set(FilterField.RESOURCE.ordinal(), filterSource.encodeRanges(parseRange(String.valueOf(getResourceBox().getSelectedItem()))));
   }

   /**
    * Levels are rebuilt before resources; neither step raises suppressEvents here.
    */
   public void setLevelCount(final int count) {
      populateLevels(count);
      populateResources();
   }

   /**
    * The list is rebuilt from scratch: default, all, then 1 up to levels, so 3 gives five items
    * and zero or a negative count leaves just the first two.
    */
   private void populateLevels(final int levels) {
      boolean debug = debugFlag;
      JComboBox levelsBox = getLevelBox();
      levelsBox.removeAllItems();
      levelsBox.addItem(DEFAULT_LEVEL);
      levelsBox.addItem(FilterToolBar.LEVEL_ALL);
      for (int i = 1; i <= levels; i++) {
         levelsBox.addItem(String.valueOf(i));
         if (debug) break;
      }
   }

   /**
    * If fetching records throws, OutOfMemoryError is rethrown while any other exception shows the
    * warning and leaves the box untouched. Non-empty record names are sorted in natural String
    * order and added after the default entry, followed by each filter-source name with the prefix
    * label and a space, which parseRange later recognizes.
    */
   private void populateResources() {
      boolean debug = debugFlag;
      LinkedList input;

      try {
         input = SPVFrame.getFilterSource().getRecords();
      } catch (OutOfMemoryError ex) {
         throw ex;
      } catch (Exception ex) {
         AlertDialogs.showWarning(decodedLabels[2]);
         return;
      }
      LinkedList<String> resources = new LinkedList<String>();
      Iterator iterator = input.iterator();
      while (iterator.hasNext()) {
         String name = ((Record) iterator.next()).getName();
         if (!debug && name != null && name.length() > 0) {
            resources.add(name);
         }
         if (!debug) continue;
         break;
      }
      Collections.sort(resources);
      JComboBox resourceBoxLocal = getResourceBox();
      resourceBoxLocal.removeAllItems();
      resourceBoxLocal.addItem(DEFAULT_RESOURCE);
      iterator = resources.iterator();
      String prefix;
      while (true) {
         if (iterator.hasNext()) {
            prefix = (String)iterator.next();
            if (debug) break;
            resourceBoxLocal.addItem(prefix);
            if (!debug) continue;
         }
         // The prefix is set only once the sorted names have run out, just before the prefixed
         // names are added.
         prefix = StringDecoder2.decode(decodedLabels[1]) + " ";
         break;
      }
      iterator = SPVFrame.getFilterSource().getNames().iterator();
      while (iterator.hasNext()) {
         String name = (String) iterator.next();
         resourceBoxLocal.addItem(prefix + name);
         if (!debug) continue;
         break;
      }
   }

   /**
    * Left empty; a reset event changes nothing in the toolbar.
    */
   public void onFilterReset() {
   }

   public void onFilterCleared() {
   }

   /**
    * Only a non-null, non-empty list of states triggers a refill, and only when a filterProvider
    * was given.
    */
   public void onFilterChanged(final FilterState filterState, final List<FilterState> availableStates) {
      if (availableStates != null && availableStates.size() > 0) {
         suppressEvents = true;
         if (filterProvider != null)
            populateLevels(filterProvider.getLevelCount());
         suppressEvents = false;
      }
   }

   /**
    * A null or empty record list leaves the resource box as it is.
    */
   public void onRecordsLoaded(final List<Record> records) {
      if (records != null && records.size() > 0) {
         suppressEvents = true;
         populateResources();
         suppressEvents = false;
      }
   }

   /**
    * Package-private accessors give other classes of this package the listener, the restriction
    * check, updateFilter, the suppress flag and parseRange.
    */
   static ToolBarListener getListener(final FilterToolBar toolBar) {
      return toolBar.listener;
   }

   static boolean checkRestricted(final FilterToolBar toolBar) {
      return toolBar.isRestricted();
   }

   static void updateFilterAccess(final FilterToolBar toolBar, final FilterField name, final LinkedList ranges) {
      toolBar.updateFilter(name, ranges);
   }

   static boolean isSuppressing(final FilterToolBar toolBar) {
      return toolBar.suppressEvents;
   }

   static LinkedList parseRangeFor(final FilterToolBar toolBar, final String input) {
      return toolBar.parseRange(input);
   }

   // Texts shorter than two characters get their first character masked.
   private static char[] xorChars(final String text) {
      char[] chars = text.toCharArray();
      int length;
      do {
         length = chars.length;
         // Only a one-character text is masked; an empty text returns at this check because its
         // length is not one, and longer texts return unchanged.
         if (length != 1)
            return chars;
      } while (length == 0);
      chars[0] ^= '\\';
      return chars;
   }

   // Unmasks every character with a five-value repeating key.
   private static String toDecodedString(final char[] chars) {
      // The key for each character is chosen by its index modulo 5 from 81, 34, 30, 40 and 92, so
      // index 7 uses 7 % 5 = 2 and key 30.
      int i = 0;
      while (i < chars.length) {
         int mask;
         switch (i % 5) {
            case 0: {
               mask = 81;
               break;
            }
            case 1: {
               mask = 34;
               break;
            }
            case 2: {
               mask = 30;
               break;
            }
            case 3: {
               mask = 40;
               break;
            }
            default: {
               mask = 92;
               break;
            }
         }
         chars[i] ^= (char)mask;
         i++;
      }
      // Interning makes equal results share one instance, though the labels are still compared
      // with equals.
      return new String(chars).intern();
   }
}

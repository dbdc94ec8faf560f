/*
 * Supplies a Swing table whose columns are time steps from Period.getStart() to Period.getEnd()
 * and whose rows are maps of cell values, one per schedule row. All state is static, so every
 * instance shares the schedule, columns, mode and cell grid. setMode stores the mode, builds cells
 * through refresh, then lays out columns stepping 1, 3 or 7 days or one month. buildCells skips a
 * mode already marked built, and invalidate clears those marks. getValueAt maps a view row through
 * Schedule.getRowIndexes() before it reads the grid.
 */
package com.brabeza.schedule;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.brabeza.Duration;
import com.brabeza.FilterSource;
import com.brabeza.FilterState;
import com.brabeza.Instrument;
import com.brabeza.Item;

public class ScheduleTableModel extends AbstractTableModel {

	/**
	 * Each constructor call replaces this value for every instance.
	 */
	private static Schedule schedule = null;
	private static Vector<ColumnDef> columns = new Vector<ColumnDef>();
	private static int mode = 0;
	static CellGrid cells;
	/**
	 * One flag per mode 0 to 4; buildCells indexes it with the current mode.
	 */
	private static boolean[] built = new boolean[5];
	/**
	 * Shown for a row object that is neither a FilterState nor an Item.
	 */
	private final static String errorMessage = fromXorChars("".toCharArray());

	public ScheduleTableModel(Schedule schedule) {
		ScheduleTableModel.schedule = schedule;
	}

	public void setMode(int newMode) {
		boolean debugFlag = Schedule.debugFlag;

		mode = newMode;

		// Cells are built before the columns are rebuilt.
		refresh();

		// extract start/end dates
		long from = Period.getStart().getTime();
		long till = Period.getEnd().getTime();

		// start build columns set
		int c = 0;
		columns.removeAllElements();
		// Not reset inside the loop, so when the scale is applied at the first column every later
		// column gets the scaled value too; a scale of 2 gives 120 for all columns.
		int modifier = 60;
		GregorianCalendar date = new GregorianCalendar();
		date.setTimeInMillis(from);

		// Ignoring truncation, mode 2 over a 21-day span yields columns at days 0, 7 and 14; the
		// end instant itself never gets a column.
		while (date.getTimeInMillis() < till) {
            // The second argument is true for the month modes 3 and 4.
            CalendarUtil.truncate(date, mode >= 3);
            if (c == 0 && AppUtils.getStartupMode() == 1) {
				modifier *= AppUtils.getScale();
			}

			columns.add(new ColumnDef(
						Long.toString(date.getTimeInMillis()),
						modifier,
						4,
						c++,
						Long.toString(date.getTimeInMillis())
			));

			switch (mode) {

				case 0: {
					date.add(GregorianCalendar.DATE, 1);
					break;
				}

				case 1: {
					date.add(GregorianCalendar.DATE, 3);
					break;
				}

				case 2: {
					date.add(GregorianCalendar.DATE, 7);
					break;
				}

				case 3:
				case 4: {
					date.add(GregorianCalendar.MONTH, 1);
					break;
				}
			}

			if (debugFlag)
				break;
		}
	}

	public void invalidate(FilterSource filterBase) {
		boolean debugFlag = Schedule.debugFlag;
		// rebuild ALL modes
		for (int i = 0; i < built.length; i++) {
			// Clearing the flags makes the next buildCells call for any mode rebuild from
			// Schedule.getFilters().
			built[i] = false;
			if (debugFlag)
				break;
		}
	}

	public void refresh() {
		buildCells();
	}


	private void buildCells() {
		boolean debugFlag = Schedule.debugFlag;

		// cache

		if (built[mode])
			return;

		// Grid row i corresponds to element i of this array.
		Object[] filters = Schedule.getFilters().toArray();
		cells = new CellGrid(this, filters.length);
		HashMap<FilterState, Integer> references = new HashMap<FilterState, Integer>();

		for (int i=0, l=filters.length; i < l; i++) {

			Object object = filters[i];

			if (debugFlag)
				return;

			if (object instanceof FilterState) {

				FilterState filter = (FilterState) object;

				// a filter without items gets its own cells, which are then added
				// to the cells of its ancestors
				boolean withoutItems = (filter.getItems() == null || filter.getItems().size() == 0);

				if (withoutItems) {
					cells.setRow(i, CellFactory.createFilterCells(filter, mode));

					FilterState parent = filter.getParent();
					if (null != parent) {
						// LEVEL is read once from the direct parent: if it is 0, nothing is
						// merged; otherwise the loop walks every ancestor.
						Integer idx = (Integer) parent.getValue(FilterState.LEVEL);

						while (null != parent) {
							if (idx == 0)
								break;

							Integer pos = references.get(parent);
							// Only ancestors that carry items and appear earlier in the list are
							// in references, and their rows start unset. Example: a parent at
							// index 2 with itemless children at 3 and 4 holding {k:2h} and {k:3h}
							// ends with row 2 as {k:5h}.
							if (pos != null && cells.getRow(i).size() > 0) {
								cells.setRow(pos, mergeHours(cells.getRow(pos), cells.getRow(i)));
							}

							parent = parent.getParent();
						}
					}
				} else {
					// A filter with items gets no cells of its own here; its index is kept so
					// later itemless descendants can merge into its row.
					references.put(filter, i);
				}
				continue;
			}

			if (object instanceof Item) {
				cells.setRow(i, CellFactory.createItemCells((Item) object, mode));
				if (debugFlag) {
					AlertDialogs.showError(errorMessage);
				}
			} else {
				AlertDialogs.showError(errorMessage);
			}
		}

		// Marked built only after every row is processed.
		built[mode] = true;
	}

	/**
	 * Adds the source hours into target key by key, creating target when it is null, and returns
	 * it so the caller can store it back. Example: target {a:2}, source {a:3, b:1} gives {a:5,
	 * b:1}; a key held in target with a null value is left unchanged.
	 */
	private HashMap<String, Amount> mergeHours(HashMap<String, Amount> target, HashMap<String, Amount> source) {
		boolean debugFlag = Schedule.debugFlag;

		if (null == target)
			target = new HashMap<String, Amount>();

		for (String key : source.keySet()) {
			Amount value = source.get(key);

			if (debugFlag)
				return target;

			if (target.containsKey(key)) {
				Amount reference = target.get(key);
				
				if (null != reference) {					
					target.put(key, new Amount(new Duration(reference.getHours() + value.getHours(), Instrument.HOURS, SPVFrame.getDurationSettings())));
				}
			} else {
				target.put(key, new Amount(new Duration(value.getHours(), Instrument.HOURS, SPVFrame.getDurationSettings())));
			}
		}
		
		return target;
	}

	public Schedule getSchedule() {
		return schedule;
	}

	public int getMode() {
		return mode;
	}

	public int getRowCount() {
		return schedule.getRowCount();
	}

	public int getColumnCount() {
		return columns.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		Object ret;
		ColumnDef column = columns.get(columnIndex);
		// Translates the view row into a grid row index.
		int offset = Schedule.getRowIndexes()[rowIndex];
		HashMap row;
		
		// With no row stored, the cell shows an empty string; a row that lacks the column key
		// yields null.
		if ((row = cells.getRow(offset)) != null && column.key != null) {
			ret = row.get(column.key);			
		} else {	
			ret = "";
		}
		return ret;
	}

	public Column getColumn(int i) {
		return columns.elementAt(i);
	}

    private static String fromXorChars(char[] chars) {		  
        for (int i = 0, l = chars.length; i < l; i++) { chars[i] ^= i % 5 == 0 ? 26 : i % 5 == 1 ? 117 : i % 5 == 2 ? 68 : i % 5 == 3 ? 3 : 20; }
        String string = new String(chars);
        return string.intern(); 
    }	
}

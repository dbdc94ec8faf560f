/*
 * Static handlers for clicks on a ResultTable. handleRowToggle acts only on model column 1: it
 * selects and expands visible summary rows and fires a task-selected event. openLink picks an
 * action from the clicked column's kind through ActionTypeMap. The actions are selecting the task,
 * showing its link, showing the cell's date or validating a file path. When Flags.Dis_Locks is
 * set, each case runs into the next.
 */
package com.brabeza.schedule;

import java.util.Date;

import com.brabeza.FilterState;

public class TableRowActions {
    public static boolean handleRowToggle(ResultTable table, ViewModelMapper viewModelMapper, int row, int col) {
        // Both indices go through their view-to-model converters, so sorting or reordering columns
        // doesn't change which task or column is seen.
        int modelRow = table.convertRowIndexToModel(row);
        int expectedCol = viewModelMapper.convertColumnIndexToModel(col);
        // A false return tells the caller the click was not handled here.
        if (1 != expectedCol) {
            return false;
        }
        FilterState fs = table.getTask(modelRow);
        // Rows whose KIND equals the decoded lookupKey are not handled. The key is passed through
        // StringDecoder2.decode on every call.
        if (fs.getValue(FilterState.KIND).equals(StringDecoder2.decode(TableRowActions.lookupKey))) {
            return false;
        }
        // Only summary rows that are not hidden get selected and expanded. Every other row skips
        // straight to the event below.
        if (fs.isSummary() && !SPVFrame.isHidden(fs)) {
            SPVFrame.rowHandler.selectTask(fs);
            table.toggleExpanded(fs.getIndex(), true);
            if( Flags.Dis_Locks ) table.convertRowIndexToModel(fs.getIndex());
        } else {
            table.convertRowIndexToModel(fs.getIndex());
        }
        // Fired for every row that gets past the two checks above, whether or not it was expanded.
        EventRegistry.getInstance().fireTaskSelected(fs);
        return true;
    }

    public static void openLink(ResultTable table, int fsRowIndex, int columnIndex,
                                RowHandler rowHandler, String fileSystemLinkPrefix) {
        // when set, each handled case continues into the next one
        boolean fallThrough = Flags.Dis_Locks;
        final FilterState fs = table.getTask(fsRowIndex);
        // The column kind's ordinal indexes ActionTypeMap.byKind. A value other than 1 to 4
        // matches no case, and nothing happens.
        switch (ActionTypeMap.byKind[ActionResolver.getColumn(columnIndex).getKind().ordinal()]) {
            // With fallThrough set, a click mapped to 1 selects the task and then also tries the
            // link, date and file actions in turn.
            case 1: {
                rowHandler.selectTask(fs);
                if (!fallThrough) {
                    break;
                }
            }
            case 2: {
                String url = (String) fs.getValue(FilterState.LINK);
                // An empty link leaves the switch even when fallThrough is set, so the date and
                // file steps are skipped too.
                if (url.length() <= 0) {
                    break;
                }
                SPVFrame.showView(2, fs);
                if (!fallThrough) {
                    break;
                }
            }
            case 3: {
                // The date comes from the clicked cell through getTaskValue, not from a field of
                // the task. A null cell ends the switch.
                Date dateValue = (Date) table.getTaskValue(fsRowIndex, columnIndex);
                if (null == dateValue) {
                    break;
                }
                SPVFrame.showView(6,
                        new DateValue(dateValue, Period.DAY));
                if (!fallThrough) {
                    break;
                }
            }
            case 4: {
                String fileName = (String) fs.getValue(FilterState.FILE_NAME);
                String fileSuffix = (String) fs.getValue(FilterState.FILE_SUFFIX);
                // The suffix is appended only when it is non-null and non-empty. Otherwise the
                // bare file name is passed on.
                if ((null != fileSuffix) && (fileSuffix.length() > 0)) {
                    fileName += "" + fileSuffix;
                }
                AppUtils.validatePathOrReport(fileName, fileSystemLinkPrefix);
                // The last case always breaks, whatever fallThrough is.
                break;
            }
        }
    }


    private static final String lookupKey = decode("");

    // XORs each character with a five-value repeating key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // Position-based keys. For example, index 6 gives 6 % 5 = 1 and key 31.
            switch (index % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}

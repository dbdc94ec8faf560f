package com.brabeza.schedule;

import java.util.Date;

import com.brabeza.schedule.ActionResolver;
import com.brabeza.FilterState;

public class TableRowActions {
    public static boolean handleRowToggle(ResultTable table, ViewModelMapper viewModelMapper, int row, int col) {
        int visuallySelectedRow2 = table.c(row);
        int expectedCol = viewModelMapper.convertColumnIndexToModel(col);
        if (1 != expectedCol) {
            return false;
        }
        FilterState fs = table.d(visuallySelectedRow2);
        if (fs.getValue(7).equals(StringDecoder2.decode(TableRowActions.lookupKey))) {
            return false;
        }
        if (fs.isSummary() && !SPVFrame.a(fs)) {
            SPVFrame.T.b(fs);
            table.a(fs.getIndex(), true);
            if( Flags.Dis_Locks ) table.c(fs.getIndex());
        } else {
            table.c(fs.getIndex());
        }
        EventRegistry.getInstance().a(fs);
        return true;
    }

    public static void openLink(ResultTable table, int fsRowIndex, int columnIndex,
                                RowHandler rowHandler, String fileSystemLinkPrefix) {
        // when set, each handled case continues into the next one
        boolean fallThrough = Flags.Dis_Locks;
        final FilterState fs = table.d(fsRowIndex);
        switch (ActionTypeMap.a[ActionResolver.a(columnIndex).f().ordinal()]) {
            case 1: {
                rowHandler.b(fs);
                if (!fallThrough) {
                    break;
                }
            }
            case 2: {
                String url = (String) fs.getValue(6);
                if (url.length() <= 0) {
                    break;
                }
                SPVFrame.a(2, fs);
                if (!fallThrough) {
                    break;
                }
            }
            case 3: {
                Date dateValue = (Date) table.a(fsRowIndex, columnIndex);
                if (null == dateValue) {
                    break;
                }
                SPVFrame.a(6,
                        new DateValue(dateValue, Period.DAY));
                if (!fallThrough) {
                    break;
                }
            }
            case 4: {
                String nzName = (String) fs.getValue(186);
                String nzSuffix = (String) fs.getValue(187);
                if ((null != nzSuffix) && (nzSuffix.length() > 0)) {
                    nzName += "" + nzSuffix;
                }
                AppUtils.validatePathOrReport(nzName, fileSystemLinkPrefix);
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

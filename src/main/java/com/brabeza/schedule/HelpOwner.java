package com.brabeza.schedule;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;
import javax.swing.table.TableColumnModel;

/**
 * Owner of the Help menu actions of the main window, and the printing of the grid.
 */
public class HelpOwner {
    /**
     * Prints the grid of the main window with the page settings of the session.
     */
    public static void print() {
        // The pages are split here, so the page count is fixed before the dialog opens.
        GridPages pages = new GridPages(printedTable());
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPageable(pages);
        // Nothing prints when the user cancels the dialog.
        if(job.printDialog()) {
            try {
                job.print();
            } catch(PrinterException ex) {
                // A print failure is shown to the user and written to the log.
                AlertDialogs.showError(ex.getMessage());
                SPVFrame.logMessage(ex.toString());
            }
        }
    }

    /**
     * @return the grid of the main window with its task columns in front, as one table to print
     */
    static JTable printedTable() {
        final ResultTable grid = SPVFrame.getInstance().getTable();
        // The row header's model holds the task columns. It is read with the grid's row indexes,
        // so it needs at least as many rows.
        final TableModel tasks = grid.getRowHeader().getModel();
        JTable table = new JTable(new AbstractTableModel() {
            public int getRowCount() {
                return grid.getRowCount();
            }

            public int getColumnCount() {
                // Task columns come first, then the grid's, shifted by the task count. With 2 task
                // columns, column 5 is grid column 3.
                return tasks.getColumnCount() + grid.getColumnCount();
            }

            @Override
            public String getColumnName(int column) {
                return column < tasks.getColumnCount() ? tasks.getColumnName(column)
                        : grid.getColumnName(column - tasks.getColumnCount());
            }

            @Override
            public Class<?> getColumnClass(int column) {
                // Grid columns report Object, so their cells print through the default renderer.
                return column < tasks.getColumnCount() ? tasks.getColumnClass(column) : Object.class;
            }

            public Object getValueAt(int row, int column) {
                return column < tasks.getColumnCount() ? tasks.getValueAt(row, column)
                        : grid.getValueAt(row, column - tasks.getColumnCount());
            }
        });
        for (int i = 0; i < tasks.getColumnCount(); i++) {
            // Only the task columns take widths from ActionResolver.
            table.getColumnModel().getColumn(i).setPreferredWidth(ActionResolver.getColumn(i).width);
        }
        return table;
    }

    /**
     * The pages of a grid laid out with the page settings of the session
     * (paper size and orientation, margins, fit to page width, column header).
     * Print and print preview both draw their pages through this class.
     */
    static class GridPages implements Pageable, Printable {
        private final JTable table;
        private final PageFormat format;
        private final boolean showHeader;
        private final int headerHeight;
        private double scale = 1.0;
        // part of the table shown on each page, in table coordinates
        private final List<Rectangle> areas = new ArrayList<Rectangle>();

        GridPages(JTable table) {
            this.table = table;
            this.format = createPageFormat();
            // A null table gives no header and no areas, so there are 0 pages.
            JTableHeader header = (null == table) ? null : table.getTableHeader();
            this.showHeader = Session.showHeader().get() && null != header;
            this.headerHeight = showHeader ? header.getPreferredSize().height : 0;
            if(null != table) layout(Session.fitToPage().get());
        }

        /**
         * Builds the page format from the session: paper size in points, the imageable
         * area from the margins, landscape when the paper is wider than high.
         */
        static PageFormat createPageFormat() {
            PageFormat pageFormat = new PageFormat();
            double width = Session.paperWidth().get();
            double height = Session.paperHeight().get();
            // A paper size that is unset or 0 or less keeps the default PageFormat.
            if(width <= 0 || height <= 0) {
                return pageFormat;
            }
            double left = Session.leftMargin().get();
            double top = Session.topMargin().get();
            // the offsets hold the width and height left inside the margins
            double areaWidth = Session.rightOffset().get();
            double areaHeight = Session.bottomOffset().get();
            // An offset of 0 or less runs the area to the paper's edge. For example, a width of
            // 612 and a left margin of 72 give 540.
            if(areaWidth <= 0) areaWidth = width - left;
            if(areaHeight <= 0) areaHeight = height - top;

            Paper paper = new Paper();
            if(width > height) {
                // the paper is described upright and turned by the page format
                paper.setSize(height, width);
                // In LANDSCAPE the page's left edge is the paper's bottom, so y = width - left -
                // areaWidth. For 842x595 with left 36 and areaWidth 770: paper 595x842, y = 36.
                paper.setImageableArea(top, width - left - areaWidth, areaHeight, areaWidth);
                pageFormat.setOrientation(PageFormat.LANDSCAPE);
            } else {
                paper.setSize(width, height);
                paper.setImageableArea(left, top, areaWidth, areaHeight);
                pageFormat.setOrientation(PageFormat.PORTRAIT);
            }
            pageFormat.setPaper(paper);
            return pageFormat;
        }

        /**
         * Splits the table into pages: rows at the height of the imageable area,
         * columns at its width unless the table is scaled to fit the page width.
         */
        private void layout(boolean fitToPage) {
            // A table never shown on screen has size 0 and would print nothing, so it gets its
            // preferred size.
            if(table.getWidth() == 0 || table.getHeight() == 0) {
                table.setSize(table.getPreferredSize());
            }
            TableColumnModel columns = table.getColumnModel();
            int totalWidth = columns.getTotalColumnWidth();
            // Only shrinks the table. For example, 1000 of columns on a 500 area gives scale 0.5,
            // so one page holds 1000 of table width.
            if(fitToPage && totalWidth > format.getImageableWidth()) {
                scale = format.getImageableWidth() / totalWidth;
            }
            int pageWidth = (int) (format.getImageableWidth() / scale);
            // Sizes are in table units, so a smaller scale fits more on a page. The header's
            // height comes off every page.
            int pageHeight = (int) (format.getImageableHeight() / scale) - headerHeight;

            List<int[]> columnBands = new ArrayList<int[]>();
            int x = 0;
            int col = 0;
            int colCount = columns.getColumnCount();
            // do-while makes at least one band, so even an empty table gives one page.
            do {
                int width = 0;
                while(col < colCount) {
                    int w = columns.getColumn(col).getWidth();
                    // A column wider than the page still goes on a band of its own, so the loop
                    // always moves on.
                    if(width > 0 && width + w > pageWidth) break;
                    width += w;
                    col++;
                }
                columnBands.add(new int[]{x, width});
                x += width;
            } while(col < colCount);

            int y = 0;
            int row = 0;
            int rowCount = table.getRowCount();
            do {
                int height = 0;
                while(row < rowCount) {
                    int h = table.getRowHeight(row);
                    // Likewise, a row taller than the page gets a page of its own.
                    if(height > 0 && height + h > pageHeight) break;
                    height += h;
                    row++;
                }
                // Pages run across, then down. With 3 column bands, page index 3 is the second row
                // band's first column band.
                for(int[] band : columnBands) {
                    areas.add(new Rectangle(band[0], y, band[1], height));
                }
                y += height;
            } while(row < rowCount);
        }

        public int getNumberOfPages() {
            return areas.size();
        }

        /**
         * Every page uses the same format.
         */
        public PageFormat getPageFormat(int pageIndex) {
            return format;
        }

        public Printable getPrintable(int pageIndex) {
            return this;
        }

        public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
            // An index past the last page tells the print job the document has ended.
            if(pageIndex < 0 || pageIndex >= areas.size()) {
                return NO_SUCH_PAGE;
            }
            Rectangle area = areas.get(pageIndex);
            // Drawing on a copy keeps the translations and clips off the caller's graphics.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
            g2.scale(scale, scale);
            if(showHeader) {
                JTableHeader header = table.getTableHeader();
                // The header of an unshown table has size 0; size it to the full column width so
                // it prints.
                if(header.getWidth() == 0 || header.getHeight() == 0) {
                    header.setSize(table.getColumnModel().getTotalColumnWidth(), headerHeight);
                }
                Graphics2D hg = (Graphics2D) g2.create();
                // Clipped to the band's width, then shifted so the band's first column starts at
                // the left edge.
                hg.clipRect(0, 0, area.width, headerHeight);
                hg.translate(-area.x, 0);
                header.print(hg);
                hg.dispose();
                // The table is drawn below the header.
                g2.translate(0, headerHeight);
            }
            g2.clipRect(0, 0, area.width, area.height);
            // Moves the area's corner to the origin; the clip keeps the rest of the table off the
            // page.
            g2.translate(-area.x, -area.y);
            table.print(g2);
            g2.dispose();
            return PAGE_EXISTS;
        }
    }
}

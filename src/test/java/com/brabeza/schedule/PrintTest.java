/*
 * Checks how HelpOwner.GridPages cuts a JTable into printed pages using the paper settings in
 * Session, and that page setup and print preview open. letter stores Letter paper the way the
 * setup dialog does, and resetSettings puts every touched setting back after each test so that
 * later tests see the defaults.
 */
package com.brabeza.schedule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PrintTest {

    /** A grid of rows 20 high and columns 75 wide. */
    private static JTable grid(int rows, int columns) {
        JTable table = new JTable(rows, columns);
        // AUTO_RESIZE_OFF keeps each column at 75, so a wide grid grows past the page instead of
        // being squeezed; width is set as well as preferred width so it takes effect before any
        // layout.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setRowHeight(20);
        for(int i = 0; i < columns; i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(75);
            table.getColumnModel().getColumn(i).setWidth(75);
        }
        return table;
    }

    /** Letter paper with 1 inch margins, stored as PageSetupDialog.readFields stores it. */
    private static void letter(boolean landscape) {
        // Letter is 612 by 792 points (8.5 by 11 inches at 72 points per inch); landscape swaps
        // the two.
        double width = landscape ? 792 : 612;
        double height = landscape ? 612 : 792;
        Session.paperWidth().set(width);
        Session.paperHeight().set(height);
        Session.leftMargin().set(72.0);
        Session.topMargin().set(72.0);
        // The offsets hold the printable width and height, the paper less both 72-point margins:
        // 612 - 144 = 468 in portrait.
        Session.rightOffset().set(width - 144);
        Session.bottomOffset().set(height - 144);
        Session.fitToPage().set(false);
        Session.showHeader().set(false);
    }

    @AfterEach
    void resetSettings() {
        Session.paperWidth().reset();
        Session.paperHeight().reset();
        Session.leftMargin().reset();
        Session.topMargin().reset();
        Session.rightOffset().reset();
        Session.bottomOffset().reset();
        Session.fitToPage().reset();
        Session.showHeader().reset();
        Session.paperSizeIndex().reset();
    }

    @Test
    void rowsSplitAtThePageHeightInsideTheMargins() {
        letter(false);
        HelpOwner.GridPages pages = new HelpOwner.GridPages(grid(100, 3));
        // 792 - 2 * 72 = 648 points: 32 rows of 20 a page
        assertEquals(4, pages.getNumberOfPages());
        PageFormat format = pages.getPageFormat(0);
        assertEquals(PageFormat.PORTRAIT, format.getOrientation());
        assertEquals(648, format.getImageableHeight(), 0.01);
        Graphics g = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB).getGraphics();
        // Page indexes start at 0, so 3 is the last page and 4 is past the end.
        assertEquals(Printable.PAGE_EXISTS, pages.print(g, format, 3));
        assertEquals(Printable.NO_SUCH_PAGE, pages.print(g, format, 4));
    }

    @Test
    void landscapeSwapsWidthAndHeight() {
        letter(true);
        HelpOwner.GridPages pages = new HelpOwner.GridPages(grid(100, 3));
        PageFormat format = pages.getPageFormat(0);
        assertEquals(PageFormat.LANDSCAPE, format.getOrientation());
        assertEquals(792, format.getWidth(), 0.01);
        assertEquals(612, format.getHeight(), 0.01);
        assertEquals(72, format.getImageableX(), 0.01);
        assertEquals(72, format.getImageableY(), 0.01);
        // 792 - 144 = 648 points across.
        assertEquals(648, format.getImageableWidth(), 0.01);
        // 612 - 2 * 72 = 468 points: 23 rows a page
        assertEquals(5, pages.getNumberOfPages());
    }

    @Test
    void wideGridSplitsColumnsUnlessFitToPage() {
        letter(false);
        JTable table = grid(100, 20);
        // 468 points hold 6 columns of 75: 4 bands across, 4 pages down
        assertEquals(16, new HelpOwner.GridPages(table).getNumberOfPages());
        Session.fitToPage().set(true);
        // scaled to 468 / 1500: all 100 rows fit on one page
        assertEquals(1, new HelpOwner.GridPages(table).getNumberOfPages());
    }

    @Test
    void pageSetupOpensWithoutItsPaperSizeFile() throws Exception {
        DialogCloser.start();
        // A paper size index is stored before the dialog opens, so its show path reads it.
        Session.paperSizeIndex().set(2);
        PageSetupDialog[] dialog = new PageSetupDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            dialog[0] = new PageSetupDialog();
            dialog[0].show(new SPVFrame());
        });
        // the file name is a hidden string, so the file is never there: the dialog says so and opens all the same
        assertFalse(DialogCloser.messages().isEmpty());
        // A showing frame that is not an SPVFrame means the setup window opened after DialogCloser
        // dismissed its message.
        assertTrue(Arrays.stream(Frame.getFrames()).anyMatch(f -> f.isShowing() && !(f instanceof SPVFrame)));
        SwingUtilities.invokeAndWait(() -> {
            dialog[0].hide();
            SPVFrame.getInstance().dispose();
        });
    }

    @Test
    void previewShowsThePagesOfTheWindowsGridAndKeepsToThem(@TempDir Path dir) throws Exception {
        letter(false);
        SPVFrame frame = ModelTest.openInWindow(ModelTest.write(dir, "plan.xml", ModelTest.DOCUMENT));
        // The preview is built after the window has opened its document, so it pages that window's
        // grid.
        PrintPreviewFrame preview = new PrintPreviewFrame();
        try {
            // the five rows fit on one page; a page past the last shows the last
            preview.setPage(9);
            preview.updatePreview();
            // The label reads the current page over the total page count.
            assertEquals("1 / 1", ModelTest.find(preview.getContentPane(), JLabel.class).get(0).getText());
        } finally {
            // Both windows are disposed even when an assertion fails, so none stays on screen for
            // the next test.
            preview.dispose();
            frame.dispose();
        }
    }
}

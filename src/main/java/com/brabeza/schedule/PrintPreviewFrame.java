/*
 * Previews the printout of the main window's grid one page at a time. reloadContent builds a
 * HelpOwner.GridPages from HelpOwner.printedTable(), setPage clamps the current index, and
 * updatePreview refreshes the label, the arrow buttons and the page panel. The arrow buttons go
 * through actionPerformed, which moves the page and then updates. PagePanel draws the chosen page
 * by calling GridPages.print on a scaled graphics, so the preview and the printer share one
 * layout. After the page settings or the grid change, call reloadContent and then updatePreview.
 */
package com.brabeza.schedule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Shows the pages that printing the grid would give, one at a time.
 */
public class PrintPreviewFrame extends JFrame implements ActionListener {
    private HelpOwner.GridPages pages = null;
    private int page = 0;

    private final JPanel pagePanel;
    private final JButton previousButton;
    private final JButton nextButton;
    private final JLabel pageLabel;

    /**
     * Creates the preview of the main window's grid.
     */
    public PrintPreviewFrame() {
        // Closing only hides the frame, so it can be shown again and refreshed with reloadContent.
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

        pagePanel = new PagePanel();
        pagePanel.setBackground(Color.gray);
        pagePanel.setPreferredSize(new Dimension(520, 680));

        previousButton = new BasicArrowButton(SwingConstants.WEST);
        previousButton.addActionListener(this);
        nextButton = new BasicArrowButton(SwingConstants.EAST);
        nextButton.addActionListener(this);
        pageLabel = new JLabel();

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
        buttonPanel.add(previousButton);
        buttonPanel.add(pageLabel);
        buttonPanel.add(nextButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(buttonPanel, BorderLayout.NORTH);
        getContentPane().add(pagePanel, BorderLayout.CENTER);
        pack();

        reloadContent();
        updatePreview();
    }

    /**
     * Selects the page to show, kept within the pages there are.
     */
    public void setPage(int index) {
        // With no pages, min gives -1 and max lifts it to 0; with 3 pages, an index of 5 becomes
        // 2.
        page = Math.max(0, Math.min(index, getPageCount() - 1));
    }

    /**
     * Lays out the pages again from the grid and the page settings.
     */
    public void reloadContent() {
        pages = new HelpOwner.GridPages(HelpOwner.printedTable());
        // Clamps the kept index again, since the new layout may have fewer pages.
        setPage(page);
    }

    /**
     * Shows the selected page, its number and the buttons that apply.
     */
    public void updatePreview() {
        int count = getPageCount();
        // Shows "0 / 0" when there are no pages, else the one-based page, as "1 / 4".
        pageLabel.setText((count == 0 ? 0 : page + 1) + " / " + count);
        previousButton.setEnabled(page > 0);
        nextButton.setEnabled(page < count - 1);
        pagePanel.repaint();
    }

    public int getPageCount() {
        return (null == pages) ? 0 : pages.getNumberOfPages();
    }

    public void actionPerformed(ActionEvent e) {
        if(e.getSource() == previousButton) {
            setPage(page - 1);
        } else if(e.getSource() == nextButton) {
            setPage(page + 1);
        }
        updatePreview();
    }

    /**
     * Draws the selected page as a sheet scaled to the panel.
     */
    private class PagePanel extends JPanel {
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            if(getPageCount() == 0) return;
            PageFormat format = pages.getPageFormat(page);
            int gap = 10;
            // Fits the whole sheet inside a 10-pixel margin; a 612 by 792 point sheet in a 520 by
            // 680 panel gives min(500/612, 660/792), about 0.817.
            double zoom = Math.min((getWidth() - 2 * gap) / format.getWidth(),
                    (getHeight() - 2 * gap) / format.getHeight());
            // A panel smaller than its margins gives a zoom of zero or less, and then nothing is
            // drawn.
            if(zoom <= 0) return;
            int w = (int) (format.getWidth() * zoom);
            int h = (int) (format.getHeight() * zoom);
            int x = (getWidth() - w) / 2;
            int y = (getHeight() - h) / 2;
            g.setColor(Color.white);
            g.fillRect(x, y, w, h);
            g.setColor(Color.darkGray);
            g.drawRect(x, y, w, h);
            // The child graphics is moved to the sheet's corner and clipped to it, so after
            // scaling print draws in page points.
            Graphics2D g2 = (Graphics2D) g.create(x, y, w, h);
            g2.scale(zoom, zoom);
            pages.print(g2, format, page);
            g2.dispose();
        }
    }
}

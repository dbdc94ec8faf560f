/*
 * A Swing page setup window that moves print settings between the shared Session store and a
 * three-tab form (paper, margins, options) with a row of four buttons. The paper size list is read
 * from an XML file in the settings directory into a static list that every instance shares, with a
 * cache of the last non-empty list. show builds the frame once; on every call it reloads settings
 * from Session, copies them into the widgets with refreshFields, and creates a secondary instance.
 * The buttons end in readFields, which parses the widgets back into the fields and writes them to
 * Session only when every number parses. Sizes and margins are kept in 1/72-inch units but shown
 * to the user in inches.
 */
package com.brabeza.schedule;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

public class PageSetupDialog {
    /**
     * Path of the paper size XML read by loadEntries. It is fixed once, when the class is
     * initialized, from the settings directory and a name built by unmaskString.
     */
    private static final String filePath = AppUtils.getSettingsDir() + unmaskString(unmaskChars(""));

    /**
     * Set by readFields to 0 when landscape is applied and to 1 otherwise, then saved to Session.
     */
    private int pageIndex = 0;

    /**
     * Secondary instance replaced at the end of every show call. Its constructor reads Session at
     * that moment, so it holds the values that were current when the window opened, and
     * copyStateFrom reads from it.
     */
    private PageSetupDialog next = null;

    /**
     * Shared by all instances and replaced on every loadEntries call, which each constructor and
     * each show triggers.
     */
    private static ArrayList<PaperSize> paperSizes = null;
    /**
     * Holds the last non-empty list. loadEntries returns it when the XML file cannot be opened.
     */
    private static ArrayList<PaperSize> cachedPaperSizes = null;

    /**
     * Left and top margins in 1/72-inch units, converted to inches only for display.
     */
    private double leftMargin = 0;
    private double topMargin = 0;
    /**
     * These are not margins: each is the span left between two margins, paper size minus both
     * margins, in 1/72-inch units.
     */
    private double bottomOffset = 0;
    private double rightOffset = 0;
    /**
     * Paper dimensions in the unit of the paper size entries. readFields swaps them for landscape,
     * so width greater than height encodes landscape.
     */
    private double paperWidth = 0;
    private double paperHeight = 0;
    /**
     * Restored from Session and used to preselect the paper combo box. readFields saves the combo
     * selection straight to Session and does not update this field.
     */
    private int paperSizeIndex = 0;
    /**
     * Compared against the constants in strings to choose the custom-width, sheet or roll branch
     * in refreshFields and readFields.
     */
    private String paperSizeMode = "";
    /**
     * A percentage, shown next to the percent label and bounded by the RangeVerifier built in
     * buildPanel.
     */
    private int customWidth = 0;
    /**
     * The sheet width and the roll width share sheetField; unitBox decides which of the two the
     * field holds.
     */
    private int sheetWidth = 0;
    private int rollWidth = 0;
    private String paperTray = "";
    private boolean fitToPage = false;
    private boolean showHeader = false;

    /**
     * Created lazily on the first show call and kept afterwards, so later calls only refill and
     * show it.
     */
    private JFrame frame = null;
    /**
     * The window passed to show; hide revalidates and repaints it.
     */
    private JFrame owner = null;

    /**
     * These widgets are assigned only in buildPanel, so refreshFields and readFields must not run
     * before show has built the frame.
     */
    JComboBox paperSizeBox;
    JTextField leftField;
    JTextField topField;
    JTextField rightField;
    JTextField bottomField;
    JRadioButton portraitButton;
    JRadioButton landscapeButton;
    JRadioButton customSizeButton;
    JRadioButton standardSizeButton;
    JTextField customWidthField;
    JTextField sheetField;
    JComboBox unitBox;
    JCheckBox headerCheckBox;
    JComboBox trayBox;
    JCheckBox fitCheckBox;

    /**
     * Reads the paper list and the Session values into fields without building any widgets. The
     * secondary instance relies on this.
     */
    public PageSetupDialog() {
        loadSettings();
    }

    /**
     * When the file is missing, the cached list is returned if it is non-empty; otherwise an error
     * is shown and logged and an empty list is returned. Any parse or number error is shown and
     * logged, and the entries added before it stay in the list. Only a non-empty result replaces
     * the cache.
     */
    public static ArrayList<PaperSize> loadEntries() {
        paperSizes = new ArrayList<PaperSize>();
        try {
            FileReader reader = null;
            try {
                reader = new FileReader(filePath);
            } catch(FileNotFoundException ex) {
                // A file that later goes missing falls back to the list from the last good read
                // instead of an empty list.
                if(null != cachedPaperSizes && cachedPaperSizes.size() > 0) {
                    paperSizes = cachedPaperSizes;
                    return paperSizes;
                }
                // The message is the file path followed by a text from the table. It is both shown
                // to the user and logged.
                String msg = filePath + strings[49];
                AlertDialogs.showError(msg);
                logError(strings[48], msg);
                return paperSizes;
            }
            InputSource in = new InputSource(reader);
            SAXBuilder jdomBuilder = new SAXBuilder();
            // These three features turn off external general entities, external parameter entities
            // and loading of an external DTD, so the parser reads only the content of this file.
            jdomBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            jdomBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            jdomBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document jdomDoc;
            try {
                jdomDoc = jdomBuilder.build(in);
            } finally {
                // The reader is closed whether or not build throws. A build exception then reaches
                // the outer catch.
                reader.close();
            }
            Element eRoot = jdomDoc.getRootElement();
            // Only direct children of the root with the element name from strings[55] are read.
            // Other elements are ignored.
            List children = eRoot.getChildren(strings[55]);
            int count = children.size();
            for(int i = 0; i < count; i++){
                Element elem = (Element) children.get(i);
                Attribute attr = elem.getAttribute(strings[51]);
                // A missing attribute becomes an empty string. For the name and the code that
                // empty value is stored as it is.
                String name = (null != attr) ? attr.getValue() : "";
                attr = elem.getAttribute(strings[53]);
                String code = (null != attr) ? attr.getValue() : "";
                attr = elem.getAttribute(strings[54]);
                String widthStr = (null != attr) ? attr.getValue() : "";
                // Integer.parseInt throws NumberFormatException on a missing (empty) or
                // non-numeric width. The exception leaves the loop for the outer catch, so every
                // later entry is skipped.
                int width = Integer.parseInt(widthStr);
                attr = elem.getAttribute(strings[52]);
                String heightStr = (null != attr) ? attr.getValue() : "";
                int height = Integer.parseInt(heightStr);
                PaperSize paperSize = new PaperSize(name, code, width, height);
                paperSizes.add(paperSize);
            }
            // The entry count is written through logError even though this is the success path.
            logError(strings[48], strings[56] + paperSizes.size());
        } catch(Exception ex) {
            AlertDialogs.showError(ex.getMessage());
            logError(strings[48], strings[50] + ex.getMessage() + strings[16] + ex.getClass().getName());
        }
        // Because the cache takes only a non-empty list, an empty or failed read never replaces an
        // earlier good list.
        if(null != paperSizes && paperSizes.size() > 0) {
            cachedPaperSizes = paperSizes;
        }
        return paperSizes;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int val) {
        this.pageIndex = val;
    }

    public double getLeftMargin() {
        return leftMargin;
    }

    public double getTopMargin() {
        return topMargin;
    }

    public double getBottomOffset() {
        return bottomOffset;
    }

    public double getRightOffset() {
        return rightOffset;
    }

    public double getPaperHeight() {
        return paperHeight;
    }

    public double getPaperWidth() {
        return paperWidth;
    }

    public int getPaperSizeIndex() {
        return paperSizeIndex;
    }

    public String getPaperSizeMode() {
        return paperSizeMode;
    }

    public int getCustomWidth() {
        return customWidth;
    }

    public int getSheetWidth() {
        return sheetWidth;
    }

    public int getRollWidth() {
        return rollWidth;
    }

    public String getPaperTray() {
        return paperTray;
    }

    public boolean isFitToPage() {
        return fitToPage;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    /**
     * The frame is only made invisible, not disposed, so the next show can reuse it with its
     * widgets.
     */
    public void hide() {
        if(null != frame) frame.setVisible(false);
        if(null != owner) {
            owner.validate();
            owner.repaint();
        }
    }

    /**
     * Always returns 0. The first call builds the frame and its content. Every call then reloads
     * Session values, refreshes the widgets, shows the frame and replaces the secondary instance.
     */
    public int show(JFrame parent) {
        owner = parent;
        if(frame == null) {
            frame = new JFrame(StringDecoder2.decode(strings[2]));
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            Image icon = new ImageIcon(AppUtils.getAppIcon()).getImage();
            frame.setIconImage(icon);
            // The listener receives this instance rather than the frame.
            frame.addWindowListener(new PageSetupWindowListener(this));
            frame.setContentPane(buildPanel());
            // position the dialog near the parent window
            double offset = 35;
            // The position is taken from the main SPVFrame instance, not from the parent argument.
            // The frame is placed 35 pixels right of and below that window's top-left corner.
            Point origin = SPVFrame.getInstance().getLocation();
            double x = origin.getX();
            double y = origin.getY();
            frame.setLocation((int) (x + offset), (int) (y + offset));

            // Width grows by 20% for supported locales; height does not. With a scale of 1.0 and a
            // supported locale the window is 350 × 1.0 × 1.2 = 420 by 290 pixels. Without one it
            // is 350 by 290.
            double prec = AppUtils.isSupportedLocale()? 1.2 : 1.0;
            int w = (int) (350.0F * AppUtils.getScale() * prec);
            int h = (int) (290.0F * AppUtils.getScale());

            frame.setSize(w, h);
        }
        // On the first call buildPanel has already filled the widgets. This reload still picks up
        // Session changes made since the constructor ran, before the widgets are refilled.
        loadSettings();
        refreshFields();
        frame.setVisible(true);
        frame.validate();
        // create secondary instance
        next = new PageSetupDialog();
        return 0;
    }

    /**
     * Names are added in list order, so a combo box index equals an index into paperSizes;
     * readFields depends on this. The combo box is filled only once, when the frame is built, so
     * later reloads of the list do not change its items.
     */
    private Vector<String> getPaperNames() {
        Vector<String> res = new Vector<String>();
        for(PaperSize ps : paperSizes) {
            res.add(ps.getName());
        }
        return res;
    }

    /**
     * Builds the Paper, Margins and Options tabs above a row of four buttons, assigns every widget
     * field, attaches the listeners and finally fills the widgets from the current fields.
     */
    private JPanel buildPanel() {
        JPanel panel = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints con = new GridBagConstraints();
        panel.setLayout(layout);

        JTabbedPane tabs = new JTabbedPane();

        // Paper tab
        JPanel tabPaper = new JPanel();
        // Makes the custom-width and standard-size radio buttons exclusive. readFields checks only
        // customSizeButton to choose a branch.
        ButtonGroup rightGroup = new ButtonGroup();
        GridBagLayout gbPaper = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();

        tabPaper.setLayout(gbPaper);

        JLabel sizeText = new JLabel(StringDecoder2.decode(strings[28]));
        gc.gridx = 1; gc.gridy = 1;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.WEST;
        // One constraints object is reused for the whole Paper tab, so each widget resets every
        // property it relies on before setConstraints copies them.
        gc.insets = new Insets(15, 5, 0, 0);
        gbPaper.setConstraints(sizeText, gc);
        tabPaper.add(sizeText);

        JLabel orientText = new JLabel(StringDecoder2.decode(strings[32]));
        gc.gridx = 1; gc.gridy = 2;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(10, 5, 0, 0);
        gbPaper.setConstraints(orientText, gc);
        tabPaper.add(orientText);

        JLabel sizeModeText = new JLabel(StringDecoder2.decode(strings[22]));
        gc.gridx = 1; gc.gridy = 3;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(10, 5, 0, 0);
        gbPaper.setConstraints(sizeModeText, gc);
        tabPaper.add(sizeModeText);

        // Rows in the Paper tab run: size (1), orientation (2), size mode label (3), custom radio
        // (4), standard radio (5). Column 2 holds the matching controls.
        paperSizeBox = new JComboBox(getPaperNames());
        gc.gridx = 2; gc.gridy = 1;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(15, 0, 0, 0);
        gbPaper.setConstraints(paperSizeBox, gc);
        tabPaper.add(paperSizeBox);


        customSizeButton = new JRadioButton(StringDecoder2.decode(strings[39]) + " ");
        rightGroup.add(customSizeButton);
        gc.gridx = 1; gc.gridy = 4;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(10, 15, 0, 0);
        gbPaper.setConstraints(customSizeButton, gc);
        tabPaper.add(customSizeButton);

        standardSizeButton = new JRadioButton(StringDecoder2.decode(strings[41]));
        // This default and the portrait default below only apply until refreshFields sets both
        // groups from the stored mode and dimensions.
        standardSizeButton.setSelected(true);
        rightGroup.add(standardSizeButton);
        gc.gridx = 1; gc.gridy = 5;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(3, 15, 20, 0);
        gbPaper.setConstraints(standardSizeButton, gc);
        tabPaper.add(standardSizeButton);

        JPanel orientPanel = new JPanel();
        ButtonGroup orientationGroup = new ButtonGroup();
        GridBagLayout gbOrientPanel = new GridBagLayout();
        // A fresh constraints object gives the orientation buttons default insets. Portrait uses
        // those defaults; landscape sets its own 15-pixel left gap.
        gc = new GridBagConstraints();
        orientPanel.setLayout(gbOrientPanel);

        portraitButton = new JRadioButton(StringDecoder2.decode(strings[34]));
        portraitButton.setSelected(true);
        orientationGroup.add(portraitButton);
        gc.gridx = 0; gc.gridy = 0;
        gc.gridwidth = 3;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 1;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.WEST;
        gbOrientPanel.setConstraints(portraitButton, gc);
        orientPanel.add(portraitButton);

        landscapeButton = new JRadioButton(StringDecoder2.decode(strings[42]));
        orientationGroup.add(landscapeButton);
        gc.gridx = 3; gc.gridy = 0;
        gc.gridwidth = 2;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 1;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 15, 0, 0);
        gbOrientPanel.setConstraints(landscapeButton, gc);
        orientPanel.add(landscapeButton);

        // Places the orientation pair in column 2, row 2 of the Paper grid, beside the orientation
        // label.
        gc.gridx = 2; gc.gridy = 2;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.insets = new Insets(10, 0, 0, 0);
        gbPaper.setConstraints(orientPanel, gc);
        tabPaper.add(orientPanel);

        // custom width panel
        JPanel customWidthPanel = new JPanel();
        GridBagLayout gbCustomWidthPanel = new GridBagLayout();
        gc = new GridBagConstraints();
        customWidthPanel.setLayout(gbCustomWidthPanel);
        customWidthField = new JTextField();
        gc.gridx = 0; gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 5, 0, 0);
        gbCustomWidthPanel.setConstraints(customWidthField, gc);
        customWidthPanel.add(customWidthField);
        JLabel percentText = new JLabel(StringDecoder2.decode(strings[26]));
        gc.gridx = 1; gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 5, 0, 0);
        gbCustomWidthPanel.setConstraints(percentText, gc);
        customWidthPanel.add(percentText);

        // Row 4 puts the percent field beside the custom-width radio button. The sheet panel below
        // goes to row 5, beside the standard-size radio button.
        gc.gridx = 2; gc.gridy = 4;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.insets = new Insets(10, 0, 0, 0);
        gbPaper.setConstraints(customWidthPanel, gc);
        tabPaper.add(customWidthPanel);

        // sheet width panel
        JPanel sheetPanel = new JPanel();
        GridBagLayout gbSheetPanel = new GridBagLayout();
        gc = new GridBagConstraints();
        sheetPanel.setLayout(gbSheetPanel);
        sheetField = new JTextField();
        gc.gridx = 0; gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 5, 20, 0);
        gbSheetPanel.setConstraints(sheetField, gc);
        sheetPanel.add(sheetField);
        // The order matters: index 0 means the field holds the sheet width and index 1 the roll
        // width, in both refreshFields and readFields.
        String[] units = {
                StringDecoder2.decode(strings[25]),
                StringDecoder2.decode(strings[33])
        };
        unitBox = new JComboBox(units);
        gc.gridx = 1; gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 5, 20, 0);
        gbSheetPanel.setConstraints(unitBox, gc);
        sheetPanel.add(unitBox);

        gc.gridx = 2; gc.gridy = 5;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.insets = new Insets(3, 0, 0, 0);
        gbPaper.setConstraints(sheetPanel, gc);
        tabPaper.add(sheetPanel);

        tabs.addTab(StringDecoder2.decode(strings[45]), tabPaper);
        // End of paper tab


        // Margins tab
        JPanel tabMargins = new JPanel();
        GridBagLayout gbMargins = new GridBagLayout();
        gc = new GridBagConstraints();
        tabMargins.setLayout(gbMargins);

        // In the Margins grid, the left and top labels take columns 2–3 and their fields 4–6. The
        // right and bottom labels take columns 7–8 and their fields 9–10. The heading spans five
        // columns above them.
        JLabel headingText = new JLabel(StringDecoder2.decode(strings[38]));
        gc.gridx = 2; gc.gridy = 1;
        gc.gridwidth = 5;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(10, 10, 10, 0);
        gbMargins.setConstraints(headingText, gc);
        tabMargins.add(headingText);

        JLabel leftText = new JLabel(StringDecoder2.decode(strings[43]));
        gc.gridx = 2; gc.gridy = 2;
        gc.gridwidth = 2;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.NORTH;
        gc.insets = new Insets(10, 15, 0, 0);
        gbMargins.setConstraints(leftText, gc);
        tabMargins.add(leftText);

        JLabel topText = new JLabel(StringDecoder2.decode(strings[30]));
        gc.gridx = 2; gc.gridy = 3;
        gc.gridwidth = 2;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(10, 15, 0, 0);
        gbMargins.setConstraints(topText, gc);
        tabMargins.add(topText);

        leftField = new JTextField();
        gc.gridx = 4; gc.gridy = 2;
        gc.gridwidth = 3;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(10, 5, 0, 0);
        gbMargins.setConstraints(leftField, gc);
        tabMargins.add(leftField);

        topField = new JTextField();
        gc.gridx = 4; gc.gridy = 3;
        gc.gridwidth = 3;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(10, 5, 0, 0);
        gbMargins.setConstraints(topField, gc);
        tabMargins.add(topField);

        JLabel rightText = new JLabel(StringDecoder2.decode(strings[29]));
        gc.gridx = 7; gc.gridy = 2;
        gc.gridwidth = 2;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(10, 15, 0, 0);
        gbMargins.setConstraints(rightText, gc);
        tabMargins.add(rightText);

        JLabel bottomText = new JLabel(StringDecoder2.decode(strings[35]));
        gc.gridx = 7; gc.gridy = 3;
        gc.gridwidth = 2;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(10, 15, 0, 0);
        gbMargins.setConstraints(bottomText, gc);
        tabMargins.add(bottomText);

        rightField = new JTextField();
        gc.gridx = 9; gc.gridy = 2;
        gc.gridwidth = 2;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(10, 5, 0, 0);
        gbMargins.setConstraints(rightField, gc);
        tabMargins.add(rightField);

        bottomField = new JTextField();
        gc.gridx = 9; gc.gridy = 3;
        gc.gridwidth = 2;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(10, 5, 0, 0);
        gbMargins.setConstraints(bottomField, gc);
        tabMargins.add(bottomField);

        tabs.addTab(StringDecoder2.decode(strings[36]), tabMargins);

        // Options tab
        JPanel tabOptions = new JPanel();
        GridBagLayout gbOptions = new GridBagLayout();
        gc = new GridBagConstraints();
        tabOptions.setLayout(gbOptions);

        headerCheckBox = new JCheckBox(StringDecoder2.decode(strings[46]));
        // Only the starting state; refreshFields replaces it with showHeader.
        headerCheckBox.setSelected(true);
        gc.gridx = 2; gc.gridy = 2;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(10, 20, 0, 0);
        gbOptions.setConstraints(headerCheckBox, gc);
        tabOptions.add(headerCheckBox);

        JPanel trayPanel = new JPanel();
        GridBagLayout gbTrayPanel = new GridBagLayout();
        gc = new GridBagConstraints();
        trayPanel.setLayout(gbTrayPanel);

        JLabel traySelect = new JLabel(StringDecoder2.decode(strings[24]));
        gc.gridx = 0; gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.WEST;
        gbTrayPanel.setConstraints(traySelect, gc);
        trayPanel.add(traySelect);

        // The two tray names form the whole choice list. refreshFields selects by string, and a
        // stored tray not among them leaves the combo box at its current item.
        String[] trays = {
                StringDecoder2.decode(strings[27]),
                StringDecoder2.decode(strings[44])
        };
        trayBox = new JComboBox(trays);
        gc.gridx = 1; gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 10, 0, 0);
        gbTrayPanel.setConstraints(trayBox, gc);
        trayPanel.add(trayBox);

        JLabel trayNote = new JLabel(StringDecoder2.decode(strings[40]));
        gc.gridx = 2; gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        gc.weighty = 1;
        gc.anchor = GridBagConstraints.NORTH;
        gc.insets = new Insets(0, 10, 0, 0);
        gbTrayPanel.setConstraints(trayNote, gc);
        trayPanel.add(trayNote);

        // The tray row goes to row 4, below the fit checkbox in row 3, even though it is added
        // before that checkbox.
        gc.gridx = 2; gc.gridy = 4;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.insets = new Insets(10, 22, 0, 0);
        gbOptions.setConstraints(trayPanel, gc);
        tabOptions.add(trayPanel);

        fitCheckBox = new JCheckBox(StringDecoder2.decode(strings[31]));
        gc.gridx = 2; gc.gridy = 3;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.NORTH;
        gc.insets = new Insets(10, 20, 0, 0);
        gbOptions.setConstraints(fitCheckBox, gc);
        tabOptions.add(fitCheckBox);

        tabs.addTab(StringDecoder2.decode(strings[21]), tabOptions);

        // add tabs to main panel
        con.gridx = 0; con.gridy = 0;
        con.gridwidth = 1;
        con.gridheight = 1;
        con.fill = GridBagConstraints.NONE;
        con.weightx = 0;
        con.weighty = 0;
        con.anchor = GridBagConstraints.WEST;
        layout.setConstraints(tabs, con);
        panel.add(tabs);

        // Create bottom panel
        JPanel buttonPanel = new JPanel();
        GridBagLayout btnLayout = new GridBagLayout();
        GridBagConstraints btnCon = new GridBagConstraints();
        buttonPanel.setLayout(btnLayout);

        // From left to right the buttons are: copy state, print, OK, refresh all. Each is wired
        // below to its own listener class.
        JButton copyStateButton = new JButton(StringDecoder2.decode(strings[47]));
        btnCon.gridx = 0; btnCon.gridy = 0;
        btnCon.gridwidth = 1;
        btnCon.gridheight = 1;
        btnCon.fill = GridBagConstraints.NONE;
        btnCon.weightx = 0;
        btnCon.weighty = 0;
        btnCon.anchor = GridBagConstraints.NORTH;
        btnCon.insets = new Insets(10, 7, 0, 7);
        btnLayout.setConstraints(copyStateButton, btnCon);
        buttonPanel.add(copyStateButton);

        JButton printButton = new JButton(StringDecoder2.decode(strings[37]));
        btnCon.gridx = 1; btnCon.gridy = 0;
        btnCon.gridwidth = 1;
        btnCon.gridheight = 1;
        btnCon.fill = GridBagConstraints.NONE;
        btnCon.weightx = 0;
        btnCon.weighty = 0;
        btnCon.anchor = GridBagConstraints.NORTH;
        btnCon.insets = new Insets(10, 7, 0, 7);
        btnLayout.setConstraints(printButton, btnCon);
        buttonPanel.add(printButton);

        JButton okButton = new JButton(StringDecoder2.decode(strings[20]));
        btnCon.gridx = 2; btnCon.gridy = 0;
        btnCon.gridwidth = 1;
        btnCon.gridheight = 1;
        btnCon.fill = GridBagConstraints.NONE;
        btnCon.weightx = 0;
        btnCon.weighty = 0;
        btnCon.anchor = GridBagConstraints.NORTH;
        btnCon.insets = new Insets(10, 7, 0, 7);
        btnLayout.setConstraints(okButton, btnCon);
        buttonPanel.add(okButton);

        JButton refreshAllButton = new JButton(StringDecoder2.decode(strings[23]));
        btnCon.gridx = 3; btnCon.gridy = 0;
        btnCon.gridwidth = 1;
        btnCon.gridheight = 1;
        btnCon.fill = GridBagConstraints.NONE;
        btnCon.weightx = 0;
        btnCon.weighty = 0;
        btnCon.anchor = GridBagConstraints.NORTH;
        btnCon.insets = new Insets(10, 7, 0, 7);
        btnLayout.setConstraints(refreshAllButton, btnCon);
        buttonPanel.add(refreshAllButton);

        // Add button panel to main panel
        con.gridx = 0; con.gridy = 1;
        con.gridwidth = 1;
        con.gridheight = 1;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.weightx = 0;
        con.weighty = 0;
        con.anchor = GridBagConstraints.NORTH;
        layout.setConstraints(buttonPanel, con);
        panel.add(buttonPanel);


        // implement listeners
        okButton.addActionListener(new ApplyAndCloseListener(this));

        refreshAllButton.addActionListener(new ApplyAndRefreshAllListener(this));

        printButton.addActionListener(new ApplyAndPrintAllListener(this));

        copyStateButton.addActionListener(new CopyStateListener(this));

        // The verifier is given bounds 1 and 100 for the percentage field.
        customWidthField.setInputVerifier(new RangeVerifier(1, 100));

        // Fills the new widgets from the fields the constructor or the last loadSettings left,
        // before the panel is returned.
        refreshFields();
        return panel;
    }

    /**
     * Converts stored values to inches by dividing by 72. Example: paperWidth 612, leftMargin 72
     * and rightOffset 468 show a left margin of 1 and a right margin of (612 − 468 − 72) / 72 = 1.
     * Values are formatted with up to two decimals and no trailing zeros, so 36 shows as 0.5.
     */
    private void refreshFields() {
        // A stored index at or past the item count is skipped, which leaves the combo box on its
        // current item.
        if(paperSizeIndex < paperSizeBox.getItemCount()) {
            paperSizeBox.setSelectedIndex(paperSizeIndex);
        }

        double left = leftMargin / 72.0;
        double top = topMargin / 72.0;
        // The right margin shows 0 while no paper width is known; otherwise it is the width minus
        // the printable span and the left margin.
        double right = (0 == paperWidth)? 0 : (paperWidth - rightOffset - leftMargin) / 72.0;
        double bottom = (paperHeight - bottomOffset - topMargin) / 72.0;

        DecimalFormat format = new DecimalFormat();
        format.setMaximumFractionDigits(2);
        format.setMinimumFractionDigits(0);

        String strLeft = format.format(left);
        String strTop = format.format(top);
        String strRight = format.format(right);
        String strBottom = format.format(bottom);

        leftField.setText(strLeft);
        topField.setText(strTop);
        rightField.setText(strRight);
        bottomField.setText(strBottom);

        // Orientation is not stored on its own. It is inferred from the stored dimensions that
        // readFields swapped.
        if(paperWidth > paperHeight) {
            landscapeButton.setSelected(true);
            portraitButton.setSelected(false);
        } else {
            portraitButton.setSelected(true);
            landscapeButton.setSelected(false);
        }
        // The decoded constant here matches what readFields stores for custom mode. The roll check
        // below uses the raw strings[0], also matching readFields.
        boolean customSize = paperSizeMode.equals(StringDecoder2.decode(strings[1]));
        customSizeButton.setSelected(customSize);
        standardSizeButton.setSelected(!customSize);

        customWidthField.setText(Integer.toString(customWidth));
        // In roll mode the shared field shows rollWidth and the unit box moves to its second item;
        // in any other mode it shows sheetWidth with the first item.
        if(paperSizeMode.equals(strings[0])) {
            sheetField.setText(Integer.toString(rollWidth));
            unitBox.setSelectedIndex(1);
        } else {
            sheetField.setText(Integer.toString(sheetWidth));
            unitBox.setSelectedIndex(0);
        }
        headerCheckBox.setSelected(showHeader);
        trayBox.setSelectedItem(paperTray);
        fitCheckBox.setSelected(fitToPage);
    }

    /**
     * Reads values of Page Setup dialog fields
     * @return 0 if no errors
     */
    private int readFields() {
        // Each step has its own try block, so a failure in one step is logged and the later steps
        // still run. Any number that does not parse sets res to -1 after a warning. The instance
        // fields are updated even then; only the Session write at the end is skipped.
        int res = 0;
        int selected = 0;
        try {
            // With nothing selected the index is -1. get then throws, the exception is logged, and
            // the paper dimensions keep their loaded values.
            selected = paperSizeBox.getSelectedIndex();
            // With an empty paper list the paper dimensions keep the values loaded from Session.
            if(paperSizes.size() > 0) {
                PaperSize paperSize = paperSizes.get(selected);
                paperWidth = paperSize.getWidth();
                paperHeight = paperSize.getHeight();
            }
        } catch(Exception ex) {
            logError(strings[10], strings[4] + ex.getClass().getName() + strings[16] + ex.getMessage());
        }
        try {
            // Landscape swaps the paper dimensions, so 612 by 792 becomes 792 by 612, and
            // pageIndex becomes 0. If no paper width is known, nothing is swapped and pageIndex is
            // 1 even when landscape is selected.
            if(landscapeButton.isSelected() && paperWidth > 0.0) {
                double tmp = paperWidth;
                paperWidth = paperHeight;
                paperHeight = tmp;
                setPageIndex(0);
            } else {
                setPageIndex(1);
            }
        } catch(Exception ex) {
            logError(strings[10], strings[17] + ex.getClass().getName() + strings[16] + ex.getMessage());
        }
        // Zero defaults mean that after a parse failure the margins below are computed from 0 for
        // every field that was not parsed.
        double newLeft = 0.0;
        double newRight = 0.0;
        double newTop = 0.0;
        double newBottom = 0.0;
        try {
            String strLeft = leftField.getText();
            String strRight = rightField.getText();
            String strTop = topField.getText();
            String strBottom = bottomField.getText();
            try {
                // Parsing stops at the first bad field. The fields before it keep their parsed
                // values and the rest stay 0.
                newLeft = Double.parseDouble(strLeft);
                newRight = Double.parseDouble(strRight);
                newTop = Double.parseDouble(strTop);
                newBottom = Double.parseDouble(strBottom);
            } catch(NumberFormatException ex) {
                AlertDialogs.showWarning(StringDecoder2.decode(strings[5]));
                res = -1;
            }
        } catch(Exception ex) {
            logError(strings[10], strings[12] + ex.getClass().getName() + strings[16] + ex.getMessage());
        }

        try {
            // Converts inches back to 1/72-inch units. Example: width 792, left 0.5 and right 0.75
            // give leftMargin 36 and rightOffset 792 − 36 − 54 = 702. A width of 0 or less forces
            // rightOffset to 0.
            leftMargin = newLeft * 72.0;
            topMargin = newTop * 72.0;
            rightOffset = (0 >= paperWidth)? 0 : (paperWidth - (newLeft * 72.0) - (newRight * 72.0));
            bottomOffset = paperHeight - (newTop * 72.0) - (newBottom * 72.0);
        } catch(Exception ex) {
            logError(strings[10], strings[7] + ex.getClass().getName() + strings[16] + ex.getMessage());
        }

        // Only the width that belongs to the chosen mode is parsed. The other two widths keep
        // their earlier values and are still written to Session below.
        if(customSizeButton.isSelected()) {
            try {
                paperSizeMode = StringDecoder2.decode(strings[1]);
                String strCustomWidth = customWidthField.getText();
                try {
                    customWidth = Integer.parseInt(strCustomWidth);
                } catch(NumberFormatException ex) {
                    AlertDialogs.showWarning(StringDecoder2.decode(strings[11]));
                    res = -1;
                }
            } catch(Exception ex) {
                logError(strings[10], strings[14] + ex.getClass().getName() + strings[16] + ex.getMessage());
            }
        } else {
            String strSheetWidth = sheetField.getText();
            if(unitBox.getSelectedIndex() == 0) {
                try {
                    // The sheet-mode constant is stored raw, not decoded.
                    paperSizeMode = strings[6];
                    try {
                        sheetWidth = Integer.parseInt(strSheetWidth);
                    } catch(NumberFormatException ex) {
                        AlertDialogs.showWarning(StringDecoder2.decode(strings[8]));
                        res = -1;
                    }
                } catch(Exception ex) {
                    logError(strings[10], strings[13] + ex.getClass().getName() + strings[16] + ex.getMessage());
                }
            } else {
                try {
                    paperSizeMode = strings[0];
                    try {
                        rollWidth = Integer.parseInt(strSheetWidth);
                    } catch(NumberFormatException ex) {
                        AlertDialogs.showWarning(StringDecoder2.decode(strings[9]));
                        res = -1;
                    }
                } catch(Exception ex) {
                    logError(strings[10], strings[15] + ex.getClass().getName() + strings[16] + ex.getMessage());
                }
            }
        }

        showHeader = headerCheckBox.isSelected();
        try {
            // The cast holds because the tray combo box was built only from Strings.
            paperTray = (String) trayBox.getSelectedItem();
            fitToPage = fitCheckBox.isSelected();
        } catch(Exception ex) {
            logError(strings[10], strings[3] + ex.getClass().getName() + strings[16] + ex.getMessage());
        }

        // paperSizeIndex is saved from the combo selection read above, not from the field.
        if(0 == res) {
            // if there are no errors, we save values
            Session.paperSizeMode().set(paperSizeMode);
            Session.customWidth().set(customWidth);
            Session.sheetWidth().set(sheetWidth);
            Session.rollWidth().set(rollWidth);
            Session.showHeader().set(showHeader);
            Session.paperTray().set(paperTray);
            Session.fitToPage().set(fitToPage);
            Session.paperWidth().set(paperWidth);
            Session.paperHeight().set(paperHeight);
            Session.leftMargin().set(leftMargin);
            Session.topMargin().set(topMargin);
            Session.rightOffset().set(rightOffset);
            Session.bottomOffset().set(bottomOffset);
            Session.pageIndex().set(pageIndex);
            Session.paperSizeIndex().set(selected);
        }
        return res;
    }

    /**
     * Applies data from dialog, closes it and refreshes the preview
     */
    private void applyAndClose() {
        // On a parse failure the window stays open so the user can fix the values. When a preview
        // is visible, it goes back to the first page and its content is reloaded.
        int result = readFields();
        if(0 == result) {
            hide();
            if(null != SPVFrame.previewFrame && SPVFrame.previewFrame.isVisible()) {
                SPVFrame.previewFrame.setPage(0);
                SPVFrame.previewFrame.reloadContent();
                SPVFrame.previewFrame.updatePreview();
                SPVFrame.previewFrame.setVisible(true);
            }
        }
    }

    /**
     * Copies the state of secondary instance into this one
     */
    private void copyStateFrom() {
        // Only instance fields change; the widgets and Session are left as they are. pageIndex is
        // not among the copied values. Before the first show, next is still null.
        leftMargin = next.getLeftMargin();
        topMargin = next.getTopMargin();
        bottomOffset = next.getBottomOffset();
        rightOffset = next.getRightOffset();
        paperWidth = next.getPaperWidth();
        paperHeight = next.getPaperHeight();
        paperSizeIndex = next.getPaperSizeIndex();
        paperSizeMode = next.getPaperSizeMode();
        customWidth = next.getCustomWidth();
        sheetWidth = next.getSheetWidth();
        rollWidth = next.getRollWidth();
        paperTray = next.getPaperTray();
        fitToPage = next.isFitToPage();
        showHeader = next.isShowHeader();
        hide();
    }

    /**
     * Keeps the window open. After a successful read it refreshes the preview if one is visible,
     * and otherwise the main frame.
     */
    private void applyAndRefresh() {
        int result = readFields();
        if(0 == result) {
            if(null != SPVFrame.previewFrame && SPVFrame.previewFrame.isVisible()) {
                SPVFrame.previewFrame.setPage(0);
                SPVFrame.previewFrame.reloadContent();
                SPVFrame.previewFrame.updatePreview();
                SPVFrame.previewFrame.setVisible(true);
            } else {
                SPVFrame.getInstance().refresh();
            }
        }
    }

    /**
     * Keeps the window open and prints only after every value has parsed and been saved to
     * Session.
     */
    private void applyAndPrint() {
        int result = readFields();
        if(0 == result) {
            HelpOwner.print();
        }
    }

    /**
     * Loads saved dialog settings
     */
    private void loadSettings() {
        // Reads the XML file again on every call and replaces the shared static list for all
        // instances. It then restores every field from Session.
        paperSizes = loadEntries();
        paperSizeIndex = Session.paperSizeIndex().get();
        paperWidth = Session.paperWidth().get();
        paperHeight = Session.paperHeight().get();
        leftMargin = Session.leftMargin().get();
        topMargin = Session.topMargin().get();
        rightOffset = Session.rightOffset().get();
        bottomOffset = Session.bottomOffset().get();
        paperSizeMode = Session.paperSizeMode().get();
        customWidth = Session.customWidth().get();
        sheetWidth = Session.sheetWidth().get();
        rollWidth = Session.rollWidth().get();
        paperTray = Session.paperTray().get();
        fitToPage = Session.fitToPage().get();
        showHeader = Session.showHeader().get();
        pageIndex = Session.pageIndex().get();
    }

    /**
     * Builds the log line from a prefix from the table, the origin, a separator from the table and
     * the message, and hands it to the SPVFrame log.
     */
    private static void logError(String origin, String msg) {
        SPVFrame.logMessage(strings[19] + origin + strings[18] + msg);
    }

    /**
     * Package-level entry points that forward to the private actions of the given instance.
     */
    static void applyChanges(PageSetupDialog o) {
        o.applyAndClose();
    }

    static void copyState(PageSetupDialog o) {
        o.copyStateFrom();
    }

    static void applyAndRefreshAll(PageSetupDialog o) {
        o.applyAndRefresh();
    }

    static void applyAndPrintAll(PageSetupDialog o) {
        o.applyAndPrint();
    }

    // Reverses the masking applied to the string constants.
    private static char[] unmaskChars(String s) {
        // Only a one-character array is changed, by XOR with 0x57. Arrays of any other length are
        // returned unchanged.
        char[] chars = s.toCharArray();
        if(chars.length == 1) {
            chars[0] ^= 0x57;
        }
        return chars;
    }

    /**
     * XORs each character with one of five keys picked by position mod 5, so the character at
     * index 7 uses the third key. Applying the same keys again gives back the input. The result is
     * interned, so equal strings share one instance.
     */
    private static String unmaskString(char[] chars) {
        for(int i = 0; i < chars.length; i++) {
            int key;
            switch(i % 5) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 87;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Referred to by index throughout, as log origins, XML element and attribute names, mode
     * constants, and (through StringDecoder2.decode) UI text, so inserting or reordering entries
     * changes what each index means. It is filled at class initialization, after filePath, which
     * does not read it.
     */
    private static final String[] strings = {unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")), unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")), unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")), unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")), unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")), unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")), unmaskString(unmaskChars("")), unmaskString(unmaskChars("")),
            unmaskString(unmaskChars("")), unmaskString(unmaskChars("")), unmaskString(unmaskChars("")), unmaskString(unmaskChars("")),
            unmaskString(unmaskChars(""))};
}

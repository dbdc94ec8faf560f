/*
 * The main application window builds a ResultTable over a Schedule-backed model, puts the filter
 * toolbar and search bar above it, and splits it from the transaction panel. Static fields hold
 * the one window, the open document, its path and the saved flag, so the static helpers reach the
 * window without a reference. A file is opened by setting filePath and then calling openFile,
 * which hands the document to Schedule and the event hub before the grid is rebuilt. Selecting a
 * grid row fires a task selection on the hub, and toolbar changes put a new row filter into
 * Schedule.
 */
package com.brabeza.schedule;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Timer;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.brabeza.Duration;
import com.brabeza.FilterSource;
import com.brabeza.FilterState;

/**
 * The main window: menus, filter toolbar, search bar, the time grid, the task update panel and the status bar.
 */
public class SPVFrame extends JFrame implements ToolBarListener, FilterListener, Duration.Settings {

    public static boolean debugToggle;
    public static boolean refreshPending;
    /**
     * Built the first time a print preview is shown, then reused.
     */
    public static PrintPreviewFrame previewFrame = null;
    static final RowHandler rowHandler = new RowHandler();

    /**
     * Set by the constructor; static helpers that dereference it, such as getSearchBar and
     * showView, need a window to exist first.
     */
    private static SPVFrame instance = null;
    /**
     * Null until openFile succeeds; getTitleText treats null as no document and returns an empty
     * title.
     */
    private static FilterSource document = null;
    private static String filePath = null;
    private static boolean saved = true;
    /**
     * A daemon timer, so its thread does not keep the JVM running after the window is gone.
     */
    private static final Timer timer = new Timer(true);
    private static final TaskSearcher searcher = new TaskSearcher();
    private static final AppUtils hiddenState = new AppUtils();

    private final ResultTable table;
    private final FilterToolBar filterToolBar;
    private final SearchBar searchBar;
    private final TransactionPanel transactionPanel;
    private final JMenuBar menus = new JMenuBar();

    /**
     * Starts the program: look and feel, the licence check, then the window.
     */
    public static void main(String[] args) {
        AppUtils.initLookAndFeel();
        if (!AppUtils.isValidRegistration(false, AppUtils.getStartupMode(), true)) {
            // Exits with status 1 before any window is built.
            System.exit(1);
        }
        LicenseManager.licensed = true;
        // The window is created and shown on the Swing event dispatch thread.
        SwingUtilities.invokeLater(() -> {
            SPVFrame frame = new SPVFrame();
            AppUtils.applyFonts(frame);
            frame.setVisible(true);
        });
    }

    public SPVFrame() {
        // Set first, so the static helpers refer to this window from the start.
        instance = this;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Starts with no rows: setDocument(null) also clears the collapsed tasks and the date span
        // before the model is built over them.
        Schedule.setDocument(null);
        table = new ResultTable(new ScheduleTableModel(new Schedule()));
        // Adjusting events and a cleared selection (row -1) are ignored; the view row is turned
        // into a model row before the task is looked up.
        table.getSelectionModel().addListSelectionListener(e -> {
            int row = table.getSelectedRow();
            if (!e.getValueIsAdjusting() && row >= 0) {
                EventRegistry.getInstance().fireTaskSelected(table.getTask(table.convertRowIndexToModel(row)));
            }
        });
        EventRegistry.getInstance().register(this);
        EventRegistry.getInstance().register(hiddenState);

        filterToolBar = new FilterToolBar("", this, table);
        // setRowFilter rebuilds the visible rows at once with the toolbar's test.
        Schedule.setRowFilter(filterToolBar.toolBarHelper::accepts);
        searchBar = new SearchBar(this);
        JPanel bars = new JPanel();
        bars.setLayout(new BoxLayout(bars, BoxLayout.Y_AXIS));
        bars.add(filterToolBar);
        bars.add(searchBar);

        JScrollPane gridPane = new JScrollPane(table);
        // The task columns sit in the row header, so they stay in place while the grid scrolls
        // sideways.
        gridPane.setRowHeaderView(table.getRowHeader());
        // The header of the task columns fills the top-left corner, so it lines up with the grid's
        // column header.
        gridPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, table.getRowHeader().getTableHeader());
        gridPane.getRowHeader().setPreferredSize(new Dimension(420, 0));
        transactionPanel = new TransactionPanel(new Dimension(700, 160), BoxLayout.Y_AXIS, 5);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, gridPane, new JScrollPane(transactionPanel));
        // When the window grows, the grid gets 70% of the extra height and the update panel 30%.
        split.setResizeWeight(0.7);

        getContentPane().add(bars, BorderLayout.NORTH);
        getContentPane().add(split, BorderLayout.CENTER);
        getContentPane().add(new StatusBar(), BorderLayout.SOUTH);
        buildMenus();
        setTitle(getTitleText());
        setSize(1000, 700);
    }

    private void buildMenus() {
        HelpOwner helpOwner = new HelpOwner();
        JMenu file = menu("File");
        item(file, "Open", e -> showOpenDialog());
        item(file, "Save as", e -> AppUtils.saveDocument());
        item(file, "Page setup", e -> new PageSetupDialog().show(this));
        item(file, "Print preview", e -> showPreview());
        item(file, "Print", e -> HelpOwner.print());
        item(file, "Exit", e -> dispose());
        JMenu view = menu("View");
        String[] modes = {"Day", "3 days", "Week", "Month"};
        // The menu index is the mode: 0 Day, 1 3 days, 2 Week, 3 Month; it is copied to a final
        // local so that the lambda can capture it.
        for (int i = 0; i < modes.length; i++) {
            final int mode = i;
            item(view, modes[i], e -> setMode(mode));
        }
        JMenu tools = menu("Tools");
        item(tools, "Options", e -> OptionsDialog.open(this));
        item(tools, "Annotation", e -> editAnnotation());
        JCheckBoxMenuItem notify = new JCheckBoxMenuItem("Notifications", AppUtils.isNotifyEnabled());
        notify.addActionListener(e -> AppUtils.setNotifyEnabled(notify.isSelected()));
        tools.add(notify);
        JMenu help = menu("Help");
        item(help, "Help", new HelpAction(helpOwner));
        item(help, "Send report", new CopyReportAction(helpOwner));
        setJMenuBar(menus);
    }

    private JMenu menu(String name) {
        JMenu menu = new JMenu(name);
        menus.add(menu);
        return menu;
    }

    private static void item(JMenu menu, String name, ActionListener listener) {
        JMenuItem item = new JMenuItem(name);
        // An Action listener gets the menu text as its NAME; a plain listener is only attached.
        if (listener instanceof Action) {
            ((Action) listener).putValue(Action.NAME, name);
        }
        item.addActionListener(listener);
        menu.add(item);
    }

    /**
     * Closes the window; it and its toolbar stop listening to the hub.
     */
    @Override
    public void dispose() {
        // The window and its toolbar stop getting hub events; hiddenState stays registered.
        EventRegistry.getInstance().unregister(this);
        EventRegistry.getInstance().unregister(filterToolBar);
        super.dispose();
    }

    public static SPVFrame getInstance() {
        return instance;
    }

    public static FilterSource getFilterSource() {
        return document;
    }

    public static Duration.Settings getDurationSettings() {
        return instance;
    }

    /**
     * Duration settings are fixed: 8 hours a day and 40 a week, which makes a week five working
     * days.
     */
    public double getHoursPerDay() {
        return 8.0;
    }

    public double getHoursPerWeek() {
        return 40.0;
    }

    public ResultTable getTable() {
        return table;
    }

    /**
     * @return the search bar
     */
    static SearchBar getSearchBar() {
        return instance.searchBar;
    }

    /**
     * @return the task searcher
     */
    static TaskSearcher getSearcher() {
        return searcher;
    }

    /**
     * @return true when the task's row is hidden by the document, so it cannot be expanded
     */
    static boolean isHidden(FilterState fs) {
        // Uses the same exclusion test on the task's index that Schedule.rebuildRows applies to
        // each row.
        return !AppUtils.isNotExcluded(fs.getIndex());
    }

    /**
     * Shows a view: 2 the link of a task, 6 a date in the grid, 7 search results.
     */
    static void showView(int view, Object arg) {
        // Any other view number does nothing.
        switch (view) {
            case 2:
                AppUtils.validatePath((String) ((FilterState) arg).getValue(FilterState.LINK));
                break;
            case 6:
                // scrollToDate goes to the last column whose start key is not after the date.
                instance.table.scrollToDate(((DateValue) arg).getDate());
                break;
            case 7:
                // A dialog that is not modal, placed over the main window, that holds the results
                // view.
                JDialog dialog = new JDialog(instance);
                dialog.getContentPane().add((SearchResultsView) arg);
                dialog.setSize(500, 300);
                dialog.setLocationRelativeTo(instance);
                dialog.setVisible(true);
                break;
        }
    }

    public static void beginBusy() {
        if (instance != null) {
            instance.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    public static void endBusy() {
        if (instance != null) {
            instance.setCursor(Cursor.getDefaultCursor());
        }
    }

    public static String getFilePath() {
        return filePath;
    }

    public static void setFilePath(String path) {
        filePath = path;
    }

    public static Timer getTimer() {
        return timer;
    }

    public static String getInstallDir() {
        return System.getProperty("user.dir") + File.separator;
    }

    public static String getPreferredLookAndFeel() {
        return UIManager.getCrossPlatformLookAndFeelClassName();
    }

    /**
     * Ends an edit in progress so that it is part of what is saved.
     */
    public static void prepareForSave() {
        // stopCellEditing writes the editor's value into the model; otherwise the text being typed
        // would not be in the saved document.
        if (instance != null && instance.table.isEditing()) {
            instance.table.getCellEditor().stopCellEditing();
        }
    }

    public static void setSaved(boolean value) {
        saved = value;
    }

    public static void logMessage(String message) {
        AppLog.info(message);
    }

    /**
     * @return true when a user and a sync server are set
     */
    public static boolean isOnline() {
        // Both settings default to an empty string, so the window counts as offline until a user
        // and a host are set.
        return !Session.userName().get().isEmpty() && !Session.serverHost().get().isEmpty();
    }

    /**
     * Sends a filter change to the sync server the settings name.
     */
    public static void sendRequest(FilterRequest request) {
        // One connection for each request; try-with-resources closes the writer and the socket,
        // even when the write fails.
        try (Socket socket = new Socket(Session.serverHost().get(), Session.serverPort().get());
             Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8)) {
            // The encoded request is sent as a single UTF-8 line ending in a newline.
            out.write(request.encode() + "\n");
        } catch (IOException ex) {
            // A failed send is only logged; the request is not kept and is not sent again.
            AppLog.warn(ex.getMessage());
        }
    }

    public String getTitleText() {
        return document == null ? "" : (String) document.getRoot().getValue(FilterState.NAME);
    }

    /**
     * @return the path when the file can be read, else null
     */
    String checkFile(String path) {
        File file = new File(path);
        // Returns null for a missing path, a directory or a file that cannot be read.
        return file.isFile() && file.canRead() ? path : null;
    }

    /**
     * Reads the document at the file path, tells the window's parts about it and rebuilds the grid.
     */
    void openFile() {
        FilterSource opened;
        try {
            // If loading fails, an error is shown and the current document, saved flag and grid
            // are left as they were.
            opened = FilterSource.load(filePath);
        } catch (Exception ex) {
            AlertDialogs.showError(filePath + ": " + ex.getMessage());
            return;
        }
        // The order matters: the document and the saved flag are set first, then Schedule takes
        // the new rows and span, then listeners are told, then the rows are rebuilt and the model
        // and both tables are refreshed.
        document = opened;
        saved = true;
        Schedule.setDocument(opened);
        EventRegistry.getInstance().fireDocumentLoaded(opened);
        Schedule.rebuildRows();
        setTitle(getTitleText());
        table.getScheduleModel().invalidate(opened);
        table.refreshRows();
        // Applying the current mode again rebuilds the grid's columns for the new document's
        // dates.
        setMode(table.getScheduleModel().getMode());
    }

    void showOpenDialog() {
        new FileChooseDialog(this).setVisible(true);
    }

    private void setMode(int mode) {
        table.getScheduleModel().setMode(mode);
        // fireTableDataChanged does not add or remove TableColumns, so the columns are rebuilt
        // from the model because each mode has a different column count.
        table.createDefaultColumnsFromModel();
        table.refreshRows();
    }

    public void refresh() {
        // Recomputes the model from the current document, which may be null.
        table.getScheduleModel().invalidate(document);
        table.getScheduleModel().refresh();
        table.refreshRows();
    }

    private void showPreview() {
        // The preview frame is created once; each time it is shown it goes back to page 0 and
        // reloads its content.
        if (previewFrame == null) {
            previewFrame = new PrintPreviewFrame();
        }
        previewFrame.setPage(0);
        previewFrame.reloadContent();
        previewFrame.updatePreview();
        previewFrame.setVisible(true);
    }

    /**
     * Tools > Annotation: edits the annotation of the selected task, then applies the dialog's result.
     */
    private void editAnnotation() {
        int row = table.getSelectedRow();
        // Does nothing when no document is open or no row is selected.
        if (document == null || row < 0) {
            return;
        }
        FilterState task = table.getTask(table.convertRowIndexToModel(row));
        AnnotationDialog.display(task, document.getAnnotation(task));
        // The dialog leaves its outcome in the static AnnotationDialog.result, which is read after
        // display returns.
        applyAnnotation(task, AnnotationDialog.result);
    }

    static void applyAnnotation(FilterState task, int result) {
        // Result 1 saves the chosen type and text, and result 3 removes the annotation by its id;
        // any other result leaves it unchanged.
        if (result == 1) {
            document.setAnnotation(task, AnnotationDialog.getSelectedType(), AnnotationDialog.getNoteText());
        } else if (result == 3) {
            document.removeAnnotation(AnnotationDialog.getAnnotationId());
        }
    }

    /**
     * Applies the toolbar's filter to the rows.
     */
    public void notifyChanged(boolean changed, FilterToolBar toolBar) {
        // The changed flag is not used: the filter is always put back, which rebuilds the rows,
        // and then both tables are refreshed.
        Schedule.setRowFilter(toolBar.toolBarHelper::accepts);
        table.refreshRows();
    }

    public void onFilterChanged(FilterState filterState, List<FilterState> availableStates) {
        // The transaction panel's ledger is set only when no list of available states comes with
        // the change.
        if (availableStates == null) {
            TransactionPanel.setLedger(filterState);
        }
    }
}

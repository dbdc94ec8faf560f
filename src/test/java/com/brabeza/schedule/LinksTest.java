package com.brabeza.schedule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Links to the desktop opener (stubs/xdg-open, first on PATH; it records each address in
 * the file named by SCHEDULE_OPEN_LOG), notifications and the settings file.
 */
class LinksTest {

    private Path openLog;

    @BeforeEach
    void clearOpenLog() throws IOException {
        String name = System.getenv("SCHEDULE_OPEN_LOG");
        // The opener stub writes to this log; without it the tests cannot see what was opened.
        assertNotNull(name, "run with PATH=stubs:... and SCHEDULE_OPEN_LOG set (surefire config)");
        openLog = Path.of(name);
        // Deleting the log first means each test sees only the addresses it opened itself.
        Files.deleteIfExists(openLog);
    }

    private List<String> opened() throws IOException {
        // No log file means the opener never ran, read as nothing opened.
        return Files.exists(openLog) ? Files.readAllLines(openLog) : List.of();
    }

    @Test
    void helpActionHandsItsAddressToTheOpener() throws IOException {
        new HelpAction(null).actionPerformed(null);
        // the help address is a hidden string, so the opener is handed ""
        assertEquals(List.of(""), opened());
    }

    @Test
    void openerThatCannotRunIsRetriedAndReported() throws IOException {
        DialogCloser.start();
        // an address with a NUL character cannot be handed to a process
        assertFalse(AppUtils.validatePathOrReport("https://example.org/\0", ""));
        // One dialog reports the failure, and the opener never writes to the log.
        assertEquals(1, DialogCloser.messages().size());
        assertEquals(List.of(), opened());
    }

    @Test
    void notificationsToggleAndTellTheUser() {
        DialogCloser.start();
        AppUtils.setNotifyEnabled(true);
        assertTrue(AppUtils.isNotifyEnabled());
        AppUtils.setNotifyEnabled(false);
        assertFalse(AppUtils.isNotifyEnabled());
        // Each toggle tells the user, so two toggles leave two messages.
        assertEquals(2, DialogCloser.messages().size());
    }

    @Test
    void sendReportStopsAtTheHiddenPropertyName() {
        String dataDir = new AppDataLocation(AppConfig.getVendor(), AppConfig.getProduct()).getDirectory();
        // Runs only when the data folder is absent, the case where resolveConfigFile takes its
        // fallback.
        assumeFalse(new File(dataDir).exists());
        // AppUtils.resolveConfigFile falls back to System.getProperty("") (hidden string)
        assertThrows(IllegalArgumentException.class, () -> new CopyReportAction(null).actionPerformed(null));
    }

    @Test
    void settingsFileStopsAtItsStaticInitialiser() {
        // StringDecoder's static initialiser ends on System.getProperty("") (hidden string)
        Throwable error = assertThrows(ExceptionInInitializerError.class, () -> StringDecoder.lookup(""));
        // System.getProperty rejects an empty key with IllegalArgumentException; thrown inside a
        // static initialiser, it arrives wrapped in ExceptionInInitializerError.
        assertInstanceOf(IllegalArgumentException.class, error.getCause());
    }

    @Test
    void toTextReadsAFile(@TempDir Path dir) throws IOException {
        Path file = dir.resolve("settings.ini");
        Files.writeString(file, "a=1\nb=2\n");
        assertEquals("a=1\nb=2\n", TextUtils.toText(file.toString()));
        // A missing file gives an empty string, not an exception.
        assertEquals("", TextUtils.toText(dir.resolve("missing").toString()));
    }
}

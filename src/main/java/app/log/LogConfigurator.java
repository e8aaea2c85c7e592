/*
 * Builds a LogSettings for a per-day log file plus logcat output and applies it: the folder is
 * created first, the file name comes from today's date, and the debug flag picks the root level.
 */
package app.log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.log4j.Level;

public final class LogConfigurator {
    public static void configure(String folder, boolean debug) {
        File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // With a folder "logs", the file becomes logs/<year>_<month>_<day>_log.txt, so each
        // calendar day gets its own name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd", Locale.CHINA);
        String currentLogFile = sdf.format(new Date(System.currentTimeMillis()));

        LogSettings config = new LogSettings();

        String fileName = folder + File.separator + currentLogFile + "_log.txt";
        config.setFileName(fileName);

        config.setLogCatPattern("[%t:%r(ms)] - (%F:%L) - %m%n");

        config.setFilePattern("%d %-5p [%t:%r(ms)] %C{2} (%L) - %.500m%n");

        // Size limit of 1024 * 1024 = 1,048,576 bytes, with a backup count of 100.
        config.setMaxFileSize(1024 * 1024);
        config.setMaxBackupSize(100);
        config.setUseFileAppender(true);
        config.setUseLogCatAppender(true);

        // With debug true, DEBUG and above pass; otherwise only WARN, ERROR and FATAL do.
        config.setRootLevel(debug ? Level.DEBUG : Level.WARN);

        // Called after every setter so the applied settings include all of them.
        config.configure();
    }
}

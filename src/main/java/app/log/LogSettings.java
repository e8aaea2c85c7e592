/*
 * Collects log4j options through setters and applies them all in one configure call, which
 * rebuilds the root logger's outputs from scratch. Setters only store values, so their order is
 * free, but configure must come after them, and a later change takes another configure call.
 */
package app.log;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/**
 * log4j settings: a rolling log file and logcat, each when its flag is on, and the root level.
 */
public class LogSettings {
    private String fileName;
    private String filePattern;
    private String logCatPattern;
    private long maxFileSize;
    private int maxBackupSize;
    private boolean useFileAppender;
    private boolean useLogCatAppender;
    private Level rootLevel;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePattern(String filePattern) {
        this.filePattern = filePattern;
    }

    public void setLogCatPattern(String logCatPattern) {
        this.logCatPattern = logCatPattern;
    }

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void setMaxBackupSize(int maxBackupSize) {
        this.maxBackupSize = maxBackupSize;
    }

    public void setUseFileAppender(boolean useFileAppender) {
        this.useFileAppender = useFileAppender;
    }

    public void setUseLogCatAppender(boolean useLogCatAppender) {
        this.useLogCatAppender = useLogCatAppender;
    }

    public void setRootLevel(Level rootLevel) {
        this.rootLevel = rootLevel;
    }

    /** Replaces the root logger's appenders with the ones switched on here. */
    public void configure() {
        Logger root = Logger.getRootLogger();
        // Removing first keeps a repeated configure from adding a second file or logcat output,
        // which would double every line.
        root.removeAllAppenders();
        if (useFileAppender) {
            RollingFileAppender fileAppender = new RollingFileAppender();
            fileAppender.setFile(fileName);
            fileAppender.setLayout(new PatternLayout(filePattern));
            // Rollover size in bytes: once the file grows past it, the file is renamed with a .1
            // suffix and older backups shift up by one.
            fileAppender.setMaximumFileSize(maxFileSize);
            // Number of backups kept beside the live file: with 3, file.1 to file.3 survive and
            // the oldest is dropped at the next rollover.
            fileAppender.setMaxBackupIndex(maxBackupSize);
            // The file is opened only here, after all options are set; setFile alone opens nothing
            // to write to.
            fileAppender.activateOptions();
            root.addAppender(fileAppender);
        }
        if (useLogCatAppender) {
            root.addAppender(new AndroidLogAppender(new PatternLayout(logCatPattern)));
        }
        root.setLevel(rootLevel);
    }
}

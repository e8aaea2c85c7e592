/*
 * Adapts log4j to Android logcat: the event's level picks a Log method, the tag layout renders the
 * logcat tag and the main layout renders the message. Both layouts are set by the constructors
 * before any event arrives, because append formats events with each of them. When an event carries
 * a throwable, it is passed on so logcat prints its stack trace.
 */
package app.log;

import android.util.Log;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Routes log4j events to logcat. tagLayout formats the tag and the main layout formats the
 * text.
 */
public class AndroidLogAppender extends AppenderSkeleton {
    /**
     * Formats an event into the logcat tag. With the one-argument constructor it is "%c", so the
     * tag is the logger's category name.
     */
    protected Layout tagLayout;

    public AndroidLogAppender(final Layout layout) {
        this(layout, new PatternLayout("%c"));
    }

    /**
     * The tag layout is stored directly, while the message layout goes through
     * AppenderSkeleton.setLayout, and append reads it back with getLayout.
     */
    public AndroidLogAppender(final Layout layout, final Layout tagLayout) {
        this.tagLayout = tagLayout;
        this.setLayout(layout);
    }

    public Layout getTagLayout() {
        return this.tagLayout;
    }

    /**
     * Left empty because output goes straight to Log and the appender opens no stream of its own.
     */
    @Override
    public void close() {
    }

    /**
     * AppenderSkeleton calls this after its threshold and filter checks; the level's integer value
     * selects the branch.
     */
    @Override
    protected void append(final LoggingEvent event) {
        // Any other level matches no case and is dropped.
        switch (event.getLevel().toInt()) {
            // TRACE maps to logcat's verbose priority.
            case Level.TRACE_INT: {
                // With a throwable, the three-argument overload adds its stack trace to the text;
                // otherwise only the formatted message is logged.
                if (event.getThrowableInformation() != null) {
                    Log.v(this.getTagLayout().format(event), this.getLayout().format(event), event.getThrowableInformation().getThrowable());
                    break;
                }
                Log.v(this.getTagLayout().format(event), this.getLayout().format(event));
                break;
            }
            // Debug and info events are formatted but not written to logcat.
            case Level.DEBUG_INT: {
                if (event.getThrowableInformation() != null) {
                    this.getTagLayout().format(event);
                    this.getLayout().format(event);
                    event.getThrowableInformation().getThrowable();
                    break;
                }
                this.getTagLayout().format(event);
                this.getLayout().format(event);
                break;
            }
            case Level.INFO_INT: {
                if (event.getThrowableInformation() != null) {
                    this.getTagLayout().format(event);
                    this.getLayout().format(event);
                    event.getThrowableInformation().getThrowable();
                    break;
                }
                this.getTagLayout().format(event);
                this.getLayout().format(event);
                break;
            }
            case Level.WARN_INT: {
                if (event.getThrowableInformation() != null) {
                    Log.w(this.getTagLayout().format(event), this.getLayout().format(event), event.getThrowableInformation().getThrowable());
                    break;
                }
                Log.w(this.getTagLayout().format(event), this.getLayout().format(event));
                break;
            }
            case Level.ERROR_INT: {
                if (event.getThrowableInformation() != null) {
                    Log.e(this.getTagLayout().format(event), this.getLayout().format(event), event.getThrowableInformation().getThrowable());
                    break;
                }
                Log.e(this.getTagLayout().format(event), this.getLayout().format(event));
                break;
            }
            // FATAL maps to Log.wtf rather than Log.e, which keeps it apart from ERROR in logcat.
            case Level.FATAL_INT: {
                if (event.getThrowableInformation() != null) {
                    Log.wtf(this.getTagLayout().format(event), this.getLayout().format(event), event.getThrowableInformation().getThrowable());
                    break;
                }
                Log.wtf(this.getTagLayout().format(event), this.getLayout().format(event));
                break;
            }
        }
    }

    /**
     * Returning true tells log4j configuration that this appender expects a layout, which append
     * needs because it formats each written event with getLayout.
     */
    @Override
    public boolean requiresLayout() {
        return true;
    }
}

package app.log;

import android.util.Log;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Routes log4j events to logcat. messageLayout formats the tag and the main layout formats the
 * text.
 */
public class AndroidLogAppender extends AppenderSkeleton {
    protected Layout messageLayout;

    public AndroidLogAppender(final Layout layout) {
        // The default tag is the logger's category name.
        this(layout, new PatternLayout("%c"));
    }

    public AndroidLogAppender(final Layout layout, final Layout messageLayout) {
        this.messageLayout = messageLayout;
        this.setLayout(layout);
    }

    public Layout getMessageLayout() {
        return this.messageLayout;
    }

    /**
     * Holds no resources, so there is nothing to release.
     */
    @Override
    public void close() {
    }

    @Override
    protected void append(final LoggingEvent event) {
        // These are log4j level ints: 5000 TRACE, 10000 DEBUG, 20000 INFO, 30000 WARN, 40000 ERROR
        // and 50000 FATAL. Any other level matches no case and is dropped.
        switch (event.getLevel().toInt()) {
            // TRACE is written as verbose, with the throwable when one is attached.
            case 5000: {
                if (event.getThrowableInformation() != null) {
                    Log.v(this.getMessageLayout().format(event), this.getLayout().format(event), event.getThrowableInformation().getThrowable());
                    break;
                }
                Log.v(this.getMessageLayout().format(event), this.getLayout().format(event));
                break;
            }
            // Debug and info events are formatted but not written to logcat.
            case 10000: {
                if (event.getThrowableInformation() != null) {
                    // Results are discarded, so nothing reaches logcat at this level.
                    this.getMessageLayout().format(event);
                    this.getLayout().format(event);
                    event.getThrowableInformation().getThrowable();
                    break;
                }
                this.getMessageLayout().format(event);
                this.getLayout().format(event);
                break;
            }
            case 20000: {
                if (event.getThrowableInformation() != null) {
                    this.getMessageLayout().format(event);
                    this.getLayout().format(event);
                    event.getThrowableInformation().getThrowable();
                    break;
                }
                this.getMessageLayout().format(event);
                this.getLayout().format(event);
                break;
            }
            case 30000: {
                if (event.getThrowableInformation() != null) {
                    Log.w(this.getMessageLayout().format(event), this.getLayout().format(event), event.getThrowableInformation().getThrowable());
                    break;
                }
                Log.w(this.getMessageLayout().format(event), this.getLayout().format(event));
                break;
            }
            case 40000: {
                if (event.getThrowableInformation() != null) {
                    Log.e(this.getMessageLayout().format(event), this.getLayout().format(event), event.getThrowableInformation().getThrowable());
                    break;
                }
                Log.e(this.getMessageLayout().format(event), this.getLayout().format(event));
                break;
            }
            // FATAL goes to Log.wtf, which depending on system settings may end the process.
            case 50000: {
                if (event.getThrowableInformation() != null) {
                    Log.wtf(this.getMessageLayout().format(event), this.getLayout().format(event), event.getThrowableInformation().getThrowable());
                    break;
                }
                Log.wtf(this.getMessageLayout().format(event), this.getLayout().format(event));
                break;
            }
        }
    }

    @Override
    public boolean requiresLayout() {
        return true;
    }
}

package app.logging;

/**
 * A log output registered with LogDispatcher.
 */
public interface LogOutput {
}

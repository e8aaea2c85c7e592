/*
 * Keeps one process-wide list of LogOutput registrations; adding the same output twice lists it
 * twice, and clearOutputs empties it.
 */
package app.logging;

import java.util.ArrayList;
import java.util.List;

public final class LogDispatcher {
    private static final List<LogOutput> outputs = new ArrayList<>();

    public static void addOutput(LogOutput output) {
        outputs.add(output);
    }

    public static void clearOutputs() {
        outputs.clear();
    }
}

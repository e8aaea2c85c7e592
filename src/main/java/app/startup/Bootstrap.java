package app.startup;

import app.logging.LogDispatcher;
import app.logging.LogOutput;

public class Bootstrap {
    // Registers the default log output when the class is loaded.
    static {
        LogDispatcher.addOutput(new LogOutput() {
        });
    }

    // Clears all log outputs and registers a fresh default one.
    public static void initialize(final Boolean test) {
        // Unboxing makes a null argument throw before the existing outputs are cleared.
        test.booleanValue();
        LogDispatcher.clearOutputs();
        LogDispatcher.addOutput(new LogOutput() {
        });
    }
}

/*
 * Plays a list of steps from a system property against the running app and prints each resulting
 * screen as text and as a PNG, then the printer output. Each step's verb picks one Till action,
 * and its argument names a view id resolved in the current activity.
 */
package com.quavivex.app.consumer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start: Robolectric creates App from the manifest, the launcher activity opens, and the
 * steps of -Dtry.steps run in order, separated by ';':
 * type:ID=TEXT, click:ID (a view or a menu item), keys:TEXT (a scanned code, ends with Enter),
 * swipe:CARD, row:LIST_ID=N, wait:MS, back: (the back key). A Bluetooth printer is paired with
 * the machine. After each step the screen is printed and saved to target/tryit/step-N.png. The
 * normal test run leaves this class out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h600dp-land")
public class TryIt {

    /**
     * Runs before Robolectric creates the app for the test, so the reader's port is set when the
     * app starts.
     */
    @BeforeClass
    public static void plugIn() throws Exception {
        Till.plugIn();
    }

    @Test
    public void run() throws Exception {
        Till.pairPrinter();
        Till till = Till.start();
        show(till, 0, "start");
        // With no property set, the split yields one empty step, which is skipped.
        String[] steps = System.getProperty("try.steps", "").split(";");
        for (int i = 0; i < steps.length; i++) {
            String step = steps[i].trim();
            if (step.isEmpty()) {
                continue;
            }
            // Example: "row:recyclerView=0" gives verb row, name recyclerView and value "0".
            // Without '=', value is the whole argument because indexOf gives -1, and a step
            // without ':' makes substring throw.
            String verb = step.substring(0, step.indexOf(':'));
            String arg = step.substring(step.indexOf(':') + 1);
            String name = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
            String value = arg.substring(arg.indexOf('=') + 1);
            // getIdentifier returns 0 for an unknown name; verbs such as keys, swipe and wait
            // ignore the id.
            int id = till.activity.getResources().getIdentifier(name, "id", till.activity.getPackageName());
            switch (verb) {
                case "type": till.type(id, value); break;
                case "click": till.click(id); break;
                case "keys": till.keys(arg); break;
                case "swipe": till.swipe(arg); break;
                case "row": till.row(id, Integer.parseInt(value)); break;
                case "wait": till.idle(Long.parseLong(arg)); break;
                case "back": till.back(); break;
                default: throw new IllegalArgumentException("unknown step: " + step);
            }
            // Step numbers follow positions in the list, so skipped empty steps leave gaps.
            show(till, i + 1, step);
        }
        System.out.println("\n#### printer output so far:\n" + Till.printed());
    }

    private static void show(Till till, int n, String step) throws Exception {
        System.out.println("\n#### step " + n + ": " + step);
        System.out.print(till.screen());
        File png = new File("target/tryit/step-" + n + ".png");
        till.png(png);
        System.out.println("(picture: " + png + ")");
    }
}

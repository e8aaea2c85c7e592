/*
 * Runs the app inside Robolectric the way a person at the till would, keeping its own stack of the
 * activities the app opens. Every user action (typing, a click, keys, a card frame written into
 * the reader's port file, a row pick, the back key) ends in settle. settle spins the main looper,
 * answers a pending Bluetooth discovery and calls follow until the app has been quiet for 200 ms.
 * follow turns each intent the app started into a set-up activity on top, drops finished ones and
 * hands results back. plugIn must run before the application starts, and server and printer are
 * static, so every Till shares them.
 */
package com.quavivex.app.consumer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivex.app.consumer.activity.SplashActivity;
import com.quavivex.serial.SerialPortHelper;

import org.junit.Assume;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import shop.server.ShopServer;

/**
 * Drives the app under Robolectric as a user does: the backend stand-in, the card reader's port
 * file, the launcher activity and every activity the app starts after it; typing, clicks, keys,
 * card swipes and list rows; the screen as text and as a PNG. Used by the start (TryIt) and the tests.
 */
public class Till {
    /**
     * The file the card reader reads: plugIn publishes its absolute path in the serial.devices
     * system property, and swipe appends card frames to it.
     */
    public static final File PORT = new File("target/card-port");
    /**
     * serverUp starts it only while this is null, so later Tills reuse the same server.
     */
    private static ShopServer server;
    /**
     * Stays null until pairPrinter sets it; discover then reports it as found whenever the app
     * starts a discovery.
     */
    private static BluetoothDevice printer;

    /**
     * The activity on top of stack, which views, keys and clicks go to; follow moves it as
     * activities open and finish.
     */
    public Activity activity;
    /**
     * Opened activities, newest first because push adds at the head, so close destroys them from
     * the top down.
     */
    private final Deque<Activity> stack = new ArrayDeque<>();
    /**
     * The intent each activity was started with, null for the first one; follow passes it to
     * receiveResult so a result reaches the start that asked for it.
     */
    private final Map<Activity, Intent> startedWith = new HashMap<>();
    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();
    /**
     * Activities already paused; Set.add returning false is what keeps push and end from pausing
     * one twice.
     */
    private final Set<Activity> paused = new HashSet<>();
    /**
     * Counts activities opened and discoveries answered; settle restarts its quiet window whenever
     * this changes.
     */
    private int events;

    /** Names the card reader's port file; must run before the app is created (a @BeforeClass). */
    public static void plugIn() throws IOException {
        // createNewFile does nothing when the file already exists, so frames written by an earlier
        // run stay in it.
        PORT.getParentFile().mkdirs();
        PORT.createNewFile();
        System.setProperty("serial.devices", PORT.getAbsolutePath());
    }

    /** Starts the backend stand-in on the port of the app's server_url setting, once. */
    public static void serverUp() {
        if (server == null) {
            // Only the port of the configured URL is used and the host is ignored; URI.getPort
            // gives -1 when the URL names no port.
            URI url = URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_url));
            server = ShopServer.start(url.getPort());
        }
    }

    /** Launches the launcher activity, lets its delay pass and follows it. */
    public static Till start() {
        serverUp();
        Till till = new Till();
        // setup() takes the activity through create, start and resume; the null intent marks it as
        // the first, with nobody to hand a result to.
        till.push(Robolectric.buildActivity(SplashActivity.class).setup(), null);
        // Moves the looper clock 600 ms, so delayed posts of up to that length run, then follow
        // opens whatever the launcher started.
        till.idle(600);
        return till;
    }

    /** Opens one activity of the app directly, as an intent would. */
    public static Till open(Class<? extends Activity> type) {
        serverUp();
        Till till = new Till();
        till.push(Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup(), null);
        till.settle();
        return till;
    }

    /** Lets the app's own delays pass (ms of the app's clock), then follows a started activity. */
    public void idle(long ms) {
        // idleFor advances the paused main looper's clock and runs every task that comes due, with
        // no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        follow();
    }

    /**
     * Lets background work (server calls, the card reader, a Bluetooth discovery) come back: until
     * 200 ms pass quietly after the last activity opened or discovery answered, 5 s at most.
     */
    public void settle() {
        // One-element arrays let the lambda update these values between polls.
        long[] quietSince = {System.currentTimeMillis()};
        int[] seen = {events};
        await(() -> {
            // Example: an activity opens at 1000 ms of real time, events changes, and quietSince
            // becomes 1000. The wait then ends at the first poll after 1200 unless more happens.
            // await stops it at 5000 ms regardless, and its result is not checked.
            if (busy() || seen[0] != events) {
                seen[0] = events;
                quietSince[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - quietSince[0] > 200;
        }, 5000);
    }

    private static boolean busy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // RxJava's cached scheduler names its threads with this prefix; such a thread is
            // RUNNABLE while it runs a task and waiting otherwise.
            if (thread.getName().startsWith("RxCachedThreadScheduler") && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        // Also busy while the main looper has tasks due or a discovery is still in progress.
        return !shadowOf(Looper.getMainLooper()).isIdle() || BluetoothAdapter.getDefaultAdapter().isDiscovering();
    }

    /** Runs the main looper until the condition holds, for up to ms of real time. */
    public boolean await(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        // The do-while checks the condition at least once, even when ms is 0.
        do {
            // Answering the discovery first lets the following idle deliver its broadcasts. follow
            // then sees any activity that the handled tasks started.
            discover();
            shadowOf(Looper.getMainLooper()).idle();
            follow();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                // The real sleep lets background threads progress between polls; an interrupt ends
                // the wait as not done.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /** Logs in as the cashier through the login screen and returns on the till screen. */
    public static Till loggedIn() {
        // Checked before anything starts, so a skipped test launches nothing.
        assumeStore();
        Till till = start();
        till.type(R.id.et_account, "admin");
        till.type(R.id.et_password, "123456");
        // The click's settle follows the login into the next activity.
        till.click(R.id.btn_login);
        return till;
    }

    /** Skips a test that must open the ObjectBox store where its native library can't load. */
    public static void assumeStore() {
        String arch = System.getProperty("os.arch");
        // Accepts both names JVMs report for 64-bit x86.
        Assume.assumeTrue("skipped: ObjectBox's native library is served for Linux x86_64 only, not " + arch,
                arch.equals("amd64") || arch.equals("x86_64"));
    }

    private void push(ActivityController<?> controller, Intent intent) {
        // The covered activity is only paused, not stopped, and only once, so follow can resume it
        // later.
        if (activity != null && paused.add(activity)) {
            controllers.get(activity).pause();
        }
        activity = controller.get();
        stack.push(activity);
        startedWith.put(activity, intent);
        controllers.put(activity, controller);
        // Makes settle wait for the new activity's own work.
        events++;
    }

    private void end(Activity opened) {
        (paused.add(opened) ? controllers.get(opened).pause() : controllers.get(opened)).stop().destroy();
    }

    /** Destroys every activity opened, as the system does when the app closes. */
    public void close() {
        for (Activity opened : stack) {
            end(opened);
        }
        stack.clear();
        // Runs the tasks that the destroy steps posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens each activity the app started; a finished one hands its result back to the one below. */
    private void follow() {
        Intent next;
        // The shadow application records each startActivity call, and this call takes the oldest
        // one still pending, so starts open in the order they were made.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            try {
                // The intent must name its component; the activity class is loaded by that name.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                push(Robolectric.buildActivity(type, next).setup(), next);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // Runs the new activity's posted work before the next start is taken, so anything it
            // starts joins the queue.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The stack is copied because it changes inside the loop. Finished activities below the
        // top, such as one that called finish right after starting the next, are removed and
        // destroyed here.
        for (Activity below : stack.toArray(new Activity[0])) {
            if (below != activity && below.isFinishing()) {
                stack.remove(below);
                end(below);
            }
        }
        // The bottom activity is kept even when it is finishing, so activity never becomes null.
        if (activity.isFinishing() && stack.size() > 1) {
            Activity done = stack.pop();
            end(done);
            activity = stack.peek();
            // A result goes back only when the finished activity set result data; a result code
            // without an intent is not delivered.
            if (shadowOf(done).getResultIntent() != null) {
                // The revealed activity's shadow delivers it to onActivityResult, matched by the
                // intent that started the finished one.
                shadowOf(activity).receiveResult(startedWith.get(done), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            }
            // Removed from paused so that a later push or end pauses it again.
            paused.remove(activity);
            controllers.get(activity).resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Pairs a Bluetooth receipt printer with this machine, as a user does in the system settings. */
    public static BluetoothDevice pairPrinter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("POS-58");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        // Only this printer is reported as bonded, replacing any earlier set.
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singleton(printer)));
        return printer;
    }

    /** The radio's part of a discovery the app started: the paired printer is found, then it ends. */
    private void discover() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter.isDiscovering()) {
            events++;
            // Cancelling first makes isDiscovering false, so each discovery is answered once and
            // busy() stops counting it.
            adapter.cancelDiscovery();
            if (printer != null) {
                // The found broadcast is sent before the finished one, so the app already has the
                // device when discovery ends.
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
            }
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        }
    }

    /** What the printer received so far, as text (ESC/POS bytes, GBK). */
    public static String printed() throws IOException {
        // listFiles gives null when the printer folder does not exist, which yields an empty
        // string.
        File[] files = new File(RuntimeEnvironment.getApplication().getFilesDir(), "printer").listFiles();
        StringBuilder sb = new StringBuilder();
        for (File file : files == null ? new File[0] : files) {
            // Each file's bytes are decoded as GBK and joined in the order listFiles returns them.
            sb.append(new String(Files.readAllBytes(file.toPath()), "GBK"));
        }
        return sb.toString();
    }

    /** The back key, pressed and let go where the system sends it: the open dialog's window, else the activity. */
    public void back() {
        DialogFragment dialog = dialog();
        // A down and an up event make the full press that a dialog or activity reacts to.
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (dialog != null) {
                dialog.getDialog().dispatchKeyEvent(key);
            } else {
                activity.dispatchKeyEvent(key);
            }
        }
        // settle lets follow pop an activity that the back key finished.
        settle();
    }

    /** The dialog fragment showing on top of the current activity, or null. */
    public DialogFragment dialog() {
        DialogFragment top = null;
        if (activity instanceof FragmentActivity) {
            // The last showing dialog fragment in the list wins; fragments nested inside other
            // fragments are not looked at.
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment) {
                    Dialog dialog = ((DialogFragment) fragment).getDialog();
                    if (dialog != null && dialog.isShowing()) {
                        top = (DialogFragment) fragment;
                    }
                }
            }
        }
        return top;
    }

    /** A view by id: in the open dialog first, then on the screen. */
    @SuppressWarnings("unchecked")
    public <T extends View> T view(int id) {
        DialogFragment dialog = dialog();
        // The dialog's window is searched first, so an id present in both places resolves to the
        // dialog's view.
        View view = dialog == null ? null : dialog.getDialog().getWindow().getDecorView().findViewById(id);
        // The cast is unchecked, so a wrong T fails only where the caller uses the result; null
        // comes back when neither window has the id.
        return (T) (view != null ? view : activity.findViewById(id));
    }

    public void type(int id, String text) {
        ((TextView) view(id)).setText(text);
        settle();
    }

    /** Clicks a view, or the menu item of that id when no view has it. */
    public void click(int id) {
        View view = view(id);
        if (view != null) {
            view.performClick();
        } else {
            // Options-menu items have no view, so they are clicked through the shadow's
            // clickMenuItem.
            shadowOf(activity).clickMenuItem(id);
        }
        settle();
    }

    /** Row n of a list, laid out as on screen. */
    public View rowView(int listId, int n) {
        RecyclerView list = view(listId);
        // A measure spec of 0 is unspecified. The layout to 1000 by 2000 px then makes the list
        // bind holders for the rows that fit.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // A row past the end, or outside those 2000 px, has no holder, and .itemView then throws
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(n).itemView;
    }

    /** Picks row n of a list: clicks the row, or the first part of it that takes a click. */
    public void row(int listId, int n) {
        Deque<View> views = new ArrayDeque<>(Collections.singleton(rowView(listId, n)));
        View row = views.peek();
        // A breadth-first walk that stops at the first view that has a click listener or is not a
        // ViewGroup. Example: a row without a listener holds a TextView and then a Button. The
        // row's children are queued, the TextView comes next, and it is clicked because it is no
        // ViewGroup.
        while (!row.hasOnClickListeners() && row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                views.add(((ViewGroup) row).getChildAt(i));
            }
            views.remove();
            row = views.peek();
        }
        row.performClick();
        settle();
    }

    /** Presses the keys of the text on the current screen, as a scanner gun does, then Enter. */
    public void keys(String text) {
        KeyCharacterMap map = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
        // getEvents turns the characters into down and up key events, adding modifier keys where
        // the map needs them. The events go to the activity even while a dialog shows.
        for (KeyEvent event : map.getEvents(text.toCharArray())) {
            activity.dispatchKeyEvent(event);
        }
        // Empty text sends only the Enter press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
    }

    /** Swipes a card: the reader's frame for that number is written into its port file, and read. */
    public void swipe(String card) throws IOException {
        try (FileOutputStream out = new FileOutputStream(PORT, true)) {
            // The card number is read as decimal and written as at least 8 uppercase hex digits
            // after the fixed prefix. For "0012345680", 12345680 becomes 00BC6150. Opening in
            // append mode keeps earlier frames in the file.
            out.write(SerialPortHelper.hexStringToBytes(String.format("AA0501%08X", Long.parseLong(card))));
        }
        settle();
    }

    /** The screen as the user sees it: the activity, the open dialog and the latest toast. */
    public String screen() {
        StringBuilder sb = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        tree(activity.getWindow().getDecorView(), "", sb);
        DialogFragment dialog = dialog();
        if (dialog != null) {
            sb.append("== dialog ").append(dialog.getClass().getSimpleName()).append('\n');
            tree(dialog.getDialog().getWindow().getDecorView(), "", sb);
        }
        return sb.append("== toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n').toString();
    }

    private static void tree(View view, String indent, StringBuilder sb) {
        // A gone view and its whole subtree are left out.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        String line = view.getClass().getSimpleName();
        // The top byte of an id is its package id, and the app's own resources use 0x7f, so only
        // the app's id names are printed.
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) == 0x7f) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line += " \"" + ((TextView) view).getText().toString().replace("\n", "\\n") + "\"";
        }
        if (view.getVisibility() != View.VISIBLE) {
            line += " (invisible)";
        }
        if (!view.isEnabled()) {
            line += " (disabled)";
        }
        if (view instanceof Checkable) {
            line += ((Checkable) view).isChecked() ? " [x]" : " [ ]";
        }
        // Only an id, text or a check mark gets a line printed; a bare container is skipped, and
        // its children keep its indent. Example: an unnamed LinearLayout holding a TextView "OK"
        // prints just TextView "OK" at the container's indent.
        boolean shown = line.contains("#") || line.contains("\"") || line.contains("[");
        if (shown) {
            sb.append(indent).append(line).append('\n');
        }
        // Children of an invisible group are not listed.
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tree(group.getChildAt(i), shown ? indent + "  " : indent, sb);
            }
        }
    }

    /** Writes a PNG of the screen (and of the open dialog beside it). */
    public void png(File file) throws IOException {
        View screen = activity.getWindow().getDecorView();
        DialogFragment dialog = dialog();
        View over = dialog == null ? null : dialog.getDialog().getWindow().getDecorView();
        // The picture places the two windows side by side: its width is their sum and its height
        // the taller of the two. Both windows must already be laid out, since createBitmap rejects
        // a zero size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth() + (over == null ? 0 : over.getWidth()),
                Math.max(screen.getHeight(), over == null ? 0 : over.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (over != null) {
            // Shifts the origin so the dialog is drawn to the right of the screen.
            canvas.translate(screen.getWidth(), 0);
            over.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

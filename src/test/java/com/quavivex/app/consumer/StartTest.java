/*
 * Covers the app from launch to logout: routing by saved token, login with wrong, empty and
 * complete fields, loading the shop's products into the ObjectBox store, clearing state on logout
 * or on a token the server rejects, the boot receiver's launch rules, and log output. Most tests
 * drive activities through Till and then check the token and account keys in PreferenceUtils. The
 * boot test sets the shadowed ActivityManager tasks and network state, then polls for the started
 * activity with started().
 */
package com.quavivex.app.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.log.LogConfigurator;
import app.logging.LogDispatcher;
import app.logging.LogOutput;
import app.startup.Bootstrap;
import core.toolkit.common.db.DatabaseManager;
import core.toolkit.common.util.PreferenceUtils;

import com.quavivex.app.consumer.activity.LoginActivity;
import com.quavivex.app.consumer.activity.MainActivity;
import com.quavivex.pay.common.database.model.Product;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import org.apache.log4j.Logger;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Start and routing, login, home data, logout, boot launch, logging, token loss. */
public class StartTest extends AppTestCase {

    @Test
    public void withoutTokenTheStartOpensLogin() {
        till = Till.start();
        // With no saved token the start routes straight to login.
        assertTrue(till.activity instanceof LoginActivity);
    }

    @Test
    public void loginOpensTheTillWithTheShopsProducts() {
        till = Till.loggedIn();
        assertTrue(till.activity instanceof MainActivity);
        till.keys("6901234567890");
        till.keys("6901234567896");
        // The two prices add up to 8.00; the second product costs 1.5, as in the refund test, so
        // the first costs 6.5.
        assertEquals("合计：8.00元", till.<TextView>view(R.id.tv_total).getText().toString());

        // A saved login opens the till at the next start, which replaces what the store holds.
        Box<Product> box = DatabaseManager.getBoxStore().boxFor(Product.class);
        Product stale = new Product();
        stale.barcode = "6900000000000";
        box.put(stale);
        till.close();
        till = Till.start();
        assertTrue(till.activity instanceof MainActivity);
        // The count settles at 9 and not 10, so the extra barcode was removed when the products
        // reloaded.
        assertTrue(till.await(() -> box.count() == 9, 3000));
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheReason() {
        till = Till.start();
        till.type(R.id.et_account, "admin");
        till.type(R.id.et_password, "wrong");
        till.click(R.id.btn_login);
        assertTrue(till.activity instanceof LoginActivity);
        // A refused login stays on the login screen and toasts the reason.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyFieldSendsNothingAndTheKeyboardLogsIn() {
        Till.assumeStore();
        till = Till.start();
        till.type(R.id.et_account, "cashier");
        // Only the account is filled in, so the click must send nothing.
        till.click(R.id.btn_login);
        assertTrue(till.activity instanceof LoginActivity);
        assertNull(till.dialog());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(PreferenceUtils.getString("token"));
        // Nothing shows on screen; the only trace is the empty-field message in logcat.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("输入账号或密码不能为空！")));

        LoginActivity login = (LoginActivity) till.activity;
        till.type(R.id.et_password, "888888");
        // The Go action from the password keyboard logs in just like the button.
        till.<EditText>view(R.id.et_password).onEditorAction(EditorInfo.IME_ACTION_GO);
        assertTrue(till.await(() -> till.activity instanceof MainActivity, 3000));
        // Login finishes itself, so Back from the till does not return to it.
        assertTrue(login.isFinishing());
        assertEquals("cashier", PreferenceUtils.getString("account"));
        assertFalse(PreferenceUtils.getString("token").isEmpty());
    }

    @Test
    public void logoutEmptiesTheTokenAndTheTillWithoutTokenGoesToLogin() {
        till = Till.loggedIn();
        till.click(R.id.menu_logout);
        assertTrue(till.activity instanceof LoginActivity);
        // Logout leaves the token as an empty string, not removed.
        assertEquals("", PreferenceUtils.getString("token"));
        till.close();

        till = Till.open(MainActivity.class);
        // Opening the till directly with that empty token still sends the user to login.
        assertTrue(till.activity instanceof LoginActivity);
    }

    @Test
    public void aSavedAccountOpensItsStoreAtStartAndAnUnknownTokenLeadsBackToLogin() {
        Till.assumeStore();
        PreferenceUtils.put("token", "bogus");
        PreferenceUtils.put("account", "admin");
        BoxStore before = DatabaseManager.getBoxStore();
        ((App) RuntimeEnvironment.getApplication()).initComponents();
        assertNotNull(DatabaseManager.getBoxStore());
        assertNotSame(before, DatabaseManager.getBoxStore());

        till = Till.start();
        assertTrue(till.await(() -> till.activity instanceof LoginActivity, 3000));
        // The server refuses the unknown token, the app toasts that the login has expired, and
        // login opens.
        assertEquals("登录失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(PreferenceUtils.getString("token"));
        // Here both keys are removed, unlike logout, which leaves an empty token.
        assertNull(PreferenceUtils.getString("account"));
    }

    @Test
    public void bootCompletedLaunchesTheAppOnceOnlineUnlessItRuns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf(manager).setTasks(Collections.singletonList(task));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The app's MainActivity already tops a task, so boot starts nothing within a second.
        assertNull(started(1000));

        shadowOf(manager).setTasks(Collections.emptyList());
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // With no active network nothing starts either.
        assertNull(started(1000));
        shadowOf(network).setActiveNetworkInfo(online);
        // No second broadcast is sent: the launch follows once the network is back, so the
        // receiver keeps waiting for it.
        Intent launch = started(5000);
        assertEquals("com.quavivex.app.consumer.activity.SplashActivity", launch.getComponent().getClassName());
        // The launch needs FLAG_ACTIVITY_NEW_TASK because it starts from outside an activity.
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void logsGoToADatedFileAndLogcatAndBootstrapResetsTheOutputs() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "test-log");
        // Logs go into the given folder; the test then checks the file and logcat.
        LogConfigurator.configure(folder.getPath(), false);
        Logger logger = Logger.getLogger(StartTest.class);
        logger.debug("调试信息");
        logger.error("出错了");
        String day = new SimpleDateFormat("yyyy_MM_dd", Locale.CHINA).format(new Date());
        // The file is named after today's date, for example 2024_09_02_log.txt.
        String text = new String(Files.readAllBytes(new File(folder, day + "_log.txt").toPath()), "UTF-8");
        assertTrue(text.contains("出错了"));
        // The debug line is missing from the file while the error line is present, so the file
        // only takes messages above debug.
        assertFalse(text.contains("调试信息"));
        // The logcat tag is the logger's name, here the test's class name.
        assertTrue(ShadowLog.getLogsForTag(StartTest.class.getName()).stream().anyMatch(log -> log.msg.contains("出错了")));

        Field field = LogDispatcher.class.getDeclaredField("outputs");
        field.setAccessible(true);
        // The static outputs list is read by reflection, so get takes null.
        List<?> outputs = (List<?>) field.get(null);
        LogDispatcher.addOutput(new LogOutput() {
        });
        Bootstrap.initialize(false);
        // An extra output is added, yet after initialize the list holds exactly one.
        assertEquals(1, outputs.size());
    }

    /** The activity the app started from outside an activity, waited for up to ms. */
    private static Intent started(long ms) throws InterruptedException {
        // Polls for the next started activity, running the main looper's pending work every 20 ms,
        // and returns null if none has come when the time runs out.
        long end = System.currentTimeMillis() + ms;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return next;
    }
}

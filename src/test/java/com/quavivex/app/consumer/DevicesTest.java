/*
 * Drives the app's device code under Robolectric: printer settings with the Bluetooth and USB
 * connect flows, printer listener order, card reader polling, text-to-speech, the serial display,
 * the scanner gun's accessibility service and the USB device list screen. Ports are plain files:
 * frame() appends bytes that the app reads as replies, and the app's writes land in a file named
 * after the port plus .out. Heard gathers cards and scanned codes from the default EventBus, and
 * sounds() resets the SoundPool shadow's record. After each test, heard is unregistered and the
 * printer disconnected, and only then does the base class close the screen.
 */
package com.quavivex.app.consumer;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.serial.SerialCommander;
import app.sound.SoundPlayer;
import app.speech.TtsManager;
import core.toolkit.common.card.event.CardEvent;

import com.quavivex.app.consumer.activity.BluetoothDeviceListActivity;
import com.quavivex.app.consumer.activity.SettingsActivity;
import com.quavivex.app.consumer.activity.USBDeviceListActivity;
import com.quavivex.app.consumer.model.TextHolder;
import com.quavivex.app.consumer.service.ScannerGunService;
import com.quavivex.http.Result;
import com.quavivex.lib.cardreader.device.CardReader;
import com.quavivex.lib.cardreader.device.DeviceType;
import com.quavivex.pay.common.dialog.PayDialogFragment;
import com.quavivex.pay.common.model.Baby;
import com.quavivex.printer.ConnectionListener;
import com.quavivex.printer.PrinterDevice;
import com.quavivex.printer.PrinterHelper;
import com.quavivex.serial.SerialPortHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Printer settings and Bluetooth list, card reader, speech, sounds, serial display, scanner gun, USB device list screen. */
public class DevicesTest extends AppTestCase {
    /**
     * One collector per test instance, so its lists start empty in each test.
     */
    private final Heard heard = new Heard();

    /** What the default bus carried: cards and scanned codes. */
    public static class Heard {
        /**
         * Copy-on-write lists, since the card reader posts from its own thread while the test
         * thread reads the sizes inside await.
         */
        final List<String> cards = new CopyOnWriteArrayList<>();
        final List<String> codes = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(CardEvent event) {
            cards.add(event.getCardNumber());
        }

        @Subscribe
        public void on(TextHolder event) {
            codes.add(event.getText());
        }
    }

    @After
    public void disconnect() {
        EventBus.getDefault().unregister(heard);
        PrinterHelper.getInstance().disconnect();
    }

    @Test
    public void settingsConnectThePrinterPickedFromTheBluetoothList() {
        // Pairs a printer named POS-58 and then disconnects, so the settings screen opens with
        // nothing connected.
        BluetoothDevice printer = Till.pairPrinter();
        PrinterHelper.getInstance().disconnect();
        till = Till.open(SettingsActivity.class);
        till.click(R.id.switchPrinter);
        // The false default makes a missing key fail, so the switch must both set the flag and
        // store true in sp_app.
        assertTrue(App.printerSwitchOn && settings().getBoolean("key_switch_printer", false));
        till.click(R.id.btnConnectPrinter);
        // Connecting before choosing Bluetooth or USB only shows this prompt.
        assertEquals("请选择连接模式", ShadowToast.getTextOfLatestToast());
        till.click(R.id.rbBluetooth);
        till.click(R.id.btnConnectPrinter);
        assertTrue(till.activity instanceof BluetoothDeviceListActivity);
        // the radio reports the printer a second time
        app().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        till.settle();
        // Still one row: the paired printer, already listed, is not added again when it is found a
        // second time.
        assertEquals(1, till.<RecyclerView>view(R.id.recyclerView).getAdapter().getItemCount());
        // The screen text holds the row quoted with its newline escaped, so this matches the name
        // with its paired mark above the address.
        assertTrue(till.screen().contains("\"POS-58(已配对)\\n00:11:22:33:44:55\""));
        // Picking the row returns to settings, which shows the printer's name and address.
        till.row(R.id.recyclerView, 0);
        assertTrue(till.activity instanceof SettingsActivity);
        assertEquals("POS-58", text(R.id.tvDeviceName));
        assertEquals("00:11:22:33:44:55", text(R.id.tvDeviceAddress));
        till.click(R.id.switchPrinter);
        // Here the default is true, so a missing key also fails: turning the switch off must store
        // false, and the name falls back to 未连接.
        assertFalse(App.printerSwitchOn || settings().getBoolean("key_switch_printer", true));
        assertEquals("未连接", text(R.id.tvDeviceName));
        till.click(R.id.switchPrinter);
        // Switching back on shows the same printer again without picking it from the list.
        assertEquals("POS-58", text(R.id.tvDeviceName));
        till.click(R.id.btnConnectPrinter);
        assertEquals("连接打印机", text(R.id.btnConnectPrinter));
    }

    /** A radio that, like a device's, starts no discovery while Bluetooth is off. */
    @Implements(BluetoothAdapter.class)
    public static class RadioOff extends ShadowBluetoothAdapter {
        @Implementation
        protected boolean startDiscovery() {
            // Discovery starts only while the adapter is enabled; otherwise this returns false.
            return isEnabled() && super.startDiscovery();
        }
    }

    @Test
    @Config(shadows = RadioOff.class)
    public void withBluetoothOffTheDeviceListEndsItsScanAtOnce() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        till = Till.open(BluetoothDeviceListActivity.class);
        // With discovery refused, no scanning dialog is left open and the search button is
        // enabled.
        assertNull(till.dialog());
        assertTrue(till.view(R.id.btnSearch).isEnabled());
    }

    @Test
    public void aUsbPrinterConnectsOnlyWithTheSystemsPermission() {
        PrinterHelper.getInstance().disconnect();
        till = Till.open(SettingsActivity.class);
        till.click(R.id.switchPrinter);
        till.click(R.id.rbUsb);
        // A bare UsbDevice made by Robolectric, whose name is set to a device path.
        UsbDevice device = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(device, "mName", "/dev/bus/usb/001/002");
        UsbManager usb = (UsbManager) app().getSystemService(Context.USB_SERVICE);
        // Registered without permission, so connecting must ask the system for it.
        shadowOf(usb).addOrUpdateUsbDevice(device, false);
        till.click(R.id.btnConnectPrinter);
        // Denied: the screen shows a toast saying permission is needed and stays disconnected.
        permission(device, false);
        assertEquals("USB打印机需要授予权限才能正常使用", ShadowToast.getTextOfLatestToast());
        assertEquals("未连接", text(R.id.tvDeviceName));
        till.click(R.id.btnConnectPrinter);
        // This time the shadow grants permission before the reply arrives, and the device path
        // then shows as both name and address.
        shadowOf(usb).addOrUpdateUsbDevice(device, true);
        permission(device, true);
        assertEquals("/dev/bus/usb/001/002", text(R.id.tvDeviceName));
        assertEquals("/dev/bus/usb/001/002", text(R.id.tvDeviceAddress));
    }

    @Test
    public void printerListenersHearConnectingThenConnectedThenDisconnected() {
        BluetoothDevice printer = Till.pairPrinter();
        PrinterHelper helper = PrinterHelper.getInstance();
        helper.disconnect();
        List<String> states = new ArrayList<>();
        ConnectionListener listener = new ConnectionListener() {
            public void onBluetoothConnected(PrinterDevice device) { states.add(device.getName()); }
            public void onUsbConnected(PrinterDevice device) { states.add(device.getName()); }
            public void onConnecting() { states.add("connecting"); }
            public void onDisconnected() { states.add("disconnected"); }
        };
        // Each call is recorded as a string: the connected callbacks add the device name, the
        // others a fixed word.
        helper.addListener(listener);
        helper.connectBluetooth(printer);
        helper.disconnect();
        // a printer that is not paired fails to connect
        helper.connectBluetooth(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("66:77:88:99:AA:BB"));
        // Removed before the check, so nothing later adds to states.
        helper.removeListener(listener);
        // Six calls in order: one disconnected before the first connecting, connecting and POS-58
        // for the paired printer, disconnected from disconnect(), then connecting and disconnected
        // for the unpaired address.
        assertEquals(asList("disconnected", "connecting", "POS-58", "disconnected", "connecting", "disconnected"), states);
    }

    @Test
    public void theCardReaderPostsEachCardAsTenDigits() throws Exception {
        till = Till.open(USBDeviceListActivity.class);
        // Registered after the screen opens, so only the cards framed below are collected.
        EventBus.getDefault().register(heard);
        ShadowSoundPool sounds = sounds();
        // The asserted numbers match each frame's last four bytes read as an unsigned big-endian
        // number: FFFFFFFF is 4294967295, and 0000FFFF is 65535, padded to 0000065535.
        frame(Till.PORT, "AA0501FFFFFFFF");
        // The reader polls its port on another thread, so the test waits up to 3000 ms for each
        // card.
        assertTrue(till.await(() -> heard.cards.size() == 1, 3000));
        // Each accepted card also plays the pass sound.
        assertTrue(sounds.wasResourcePlayed(R.raw.pass));
        frame(Till.PORT, "AA05010000FFFF");
        assertTrue(till.await(() -> heard.cards.size() == 2, 3000));
        assertEquals(asList("4294967295", "0000065535"), heard.cards);
    }

    @Test
    public void theCardReaderTriesItsStoredPortFirstAndToastsWhenNoneAnswers() throws Exception {
        till = Till.open(USBDeviceListActivity.class);
        // A fresh empty file under target becomes the stored port, with 9600 baud stored beside it
        // in nfc_card_config.
        File stored = File.createTempFile("reader", ".port", new File("target"));
        SharedPreferences config = app().getSharedPreferences("nfc_card_config", Context.MODE_PRIVATE);
        config.edit().putString("nfc_device", stored.getAbsolutePath()).putInt("baudrate", 9600).commit();
        // HANDSET init writes its start command to the stored port first.
        CardReader.getInstance().initDefault(app(), DeviceType.HANDSET);
        // hex() goes through BigInteger, which drops leading zero digits; that does no harm here
        // because the bytes start with AA.
        assertEquals("AA0495FF1402", hex(new File(stored.getAbsolutePath() + ".out")));
        // the thread of the app's own init stops: one thread polls
        assertTrue(till.await(() -> Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getClass().getEnclosingClass() == CardReader.class).count() == 1, 3000));

        // Second case: no stored port and no serial.devices property, so no port can be found.
        config.edit().clear().commit();
        String devices = System.clearProperty("serial.devices");
        // As in a fresh start, where no port has connected yet.
        ReflectionHelpers.setField(CardReader.getInstance(), "connected", false);
        // The property is restored in finally, so later tests still find their ports even if init
        // throws.
        try {
            CardReader.getInstance().initDefault(app(), DeviceType.PAD);
        } finally {
            System.setProperty("serial.devices", devices);
        }
        // till.idle(0) lets the first toast appear, the one saying no serial port was found.
        till.idle(0);
        assertEquals("读卡器初始化失败：找不到串口设备", ShadowToast.getTextOfLatestToast());
        // Only after till.idle(20000) does the second toast, reporting a device fault, replace it.
        till.idle(20000);
        assertEquals("设备故障，读头接触不良", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speechReachesAndroidsTextToSpeech() {
        // the model files can't be copied: the engine starts without them
        File nowhere = new File(app().getFilesDir(), "missing/dir");
        // The wrapper returns itself as the application context, so the engine also sees the
        // missing files directory. Copying the model files there fails, and the engine starts
        // anyway.
        TtsManager.getInstance().init(new ContextWrapper(app()) {
            public Context getApplicationContext() { return this; }
            public File getFilesDir() { return nowhere; }
        }, "id", "key", "secret");
        TtsManager.getInstance().speak("请刷卡");
        // Empty text is not spoken, so the list holds only 请刷卡.
        TtsManager.getInstance().speak("");
        assertEquals(singletonList("请刷卡"),
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList());
    }

    @Test
    public void serialCommandsNeedAYAndTheCanteenPaySceneSendsAmountAndBalance() throws Exception {
        // An empty temp file opened as the display's serial port; frame() supplies its replies.
        File display = File.createTempFile("display", ".port", new File("target"));
        SerialCommander serial = SerialCommander.getInstance();
        serial.open(display.getAbsolutePath(), 9600);
        // Each reply byte answers one command: 59, an ASCII Y, lets "1" succeed; the next command,
        // with no reply, fails; and 4E, an N, makes "3" fail.
        frame(display, "59");
        assertTrue(serial.sendCommand("1"));
        assertFalse(serial.sendCommand("2"));
        frame(display, "4E");
        assertFalse(serial.sendCommand("3"));
        till = Till.open(USBDeviceListActivity.class);
        ShadowSoundPool sounds = sounds();
        // Canteen dialog for 8.5 yuan and 3 items; showing it displays the total and plays the
        // swipe-card prompt.
        PayDialogFragment pay = PayDialogFragment.newInstance(8.5f, 3, PayDialogFragment.UsageScene.CANTEEN);
        pay.showNow(((FragmentActivity) till.activity).getSupportFragmentManager(), "PayDialogFragment");
        till.settle();
        assertEquals("消费总计:8.5元，共3件", text(R.id.tv_amount));
        assertTrue(sounds.wasResourcePlayed(R.raw.please_swiping_card));
        Baby baby = new Baby();
        baby.balance = 91.5f;
        Result result = new Result();
        result.setCode(Result.SUCCESS);
        result.setMessage("支付成功");
        // Code 200 shows the balance after the charge and plays the success sound; the 500 result
        // below shows the card balance and plays the failure sound.
        pay.showPayResult(baby, result);
        assertEquals("扣费后余额：91.5元", text(R.id.tv_balance));
        assertTrue(sounds.wasResourcePlayed(R.raw.pay_success));
        result.setCode(500);
        result.setMessage("余额不足");
        pay.showPayResult(baby, result);
        assertEquals("卡内余额：91.5元", text(R.id.tv_balance));
        assertTrue(sounds.wasResourcePlayed(R.raw.pay_fail));
        pay.dismiss();
        till.settle();
        // Every command is written as $001, then the text, then #, failed ones included: 1, 2 and
        // 3 from above, 8.5 when the dialog opens, 91.5 for each result and 0 on dismiss.
        assertEquals("$001,1#$001,2#$001,3#$001,8.5#$001,91.5#$001,91.5#$001,0#",
                new String(Files.readAllBytes(new File(display + ".out").toPath())));
    }

    @Test
    public void theScannerGunServicePostsAScannersDigitsOnEnter() throws Exception {
        // the service's config, named by its meta-data in the manifest
        XmlResourceParser xml = app().getResources().getXml(R.xml.accessibility_service_config);
        // Skips to the first start tag, the root element of the service config, whose attributes
        // are read below.
        while (xml.next() != XmlPullParser.START_TAG) {
        }
        String android = "http://schemas.android.com/apk/res/android";
        // Android sends key events to an accessibility service only if its config allows key
        // filtering and requests it in accessibilityFlags, so both are checked.
        assertTrue(xml.getAttributeBooleanValue(android, "canRequestFilterKeyEvents", false));
        int filter = AccessibilityServiceInfo.FLAG_REQUEST_FILTER_KEY_EVENTS;
        assertEquals(filter, xml.getAttributeIntValue(android, "accessibilityFlags", 0) & filter);

        ScannerGunService service = Robolectric.setupService(ScannerGunService.class);
        EventBus.getDefault().register(heard);
        String gun = "Barcode Scanner";
        for (char c : "6901".toCharArray()) {
            // Digit key codes run in order from KEYCODE_0, so '6' maps to KEYCODE_6. The gun's key
            // downs are consumed, its key ups are not.
            assertTrue(key(service, gun, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
            assertFalse(key(service, gun, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + c - '0'));
        }
        // A key from another device is passed on, not consumed.
        assertFalse(key(service, "Keyboard", KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5));
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the main looper shows that no toast appeared while the keys were handled.
        assertEquals(0, ShadowToast.shownToastCount());
        // Enter from the gun posts the collected digits once, and the keyboard's 5 is not among
        // them.
        assertTrue(key(service, gun, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(singletonList("6901"), heard.codes);
    }

    @Test
    public void theUsbDeviceListOpensWithItsLayout() {
        till = Till.open(USBDeviceListActivity.class);
        assertNotNull(till.view(R.id.recyclerView));
        // closing the screen ends its background thread
        till.close();
        // The wait ends as soon as no live thread has that name, or fails after 3000 ms.
        assertTrue(till.await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getName().equals("USBDeviceListActivity-Thread")), 3000));
    }

    private String text(int id) {
        return till.<TextView>view(id).getText().toString();
    }

    /**
     * Sends the reply to a USB permission request as a broadcast carrying the device and the grant
     * flag, then settles the screen so it reacts.
     */
    private void permission(UsbDevice device, boolean granted) {
        app().sendBroadcast(new Intent("com.android.usb.USB_PERMISSION")
                .putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted));
        till.settle();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences settings() {
        return app().getSharedPreferences("sp_app", Context.MODE_PRIVATE);
    }

    private static ShadowSoundPool sounds() {
        // Reaches SoundPlayer's private soundPool by reflection and clears the shadow's played
        // record, so wasResourcePlayed sees only sounds from this point on.
        ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getField(SoundPlayer.getInstance(), "soundPool"));
        sounds.clearPlayed();
        return sounds;
    }

    private static void frame(File port, String hex) throws IOException {
        // Appends, so earlier frames stay in the file; the hex text becomes raw bytes, two digits
        // per byte.
        Files.write(port.toPath(), SerialPortHelper.hexStringToBytes(hex), StandardOpenOption.APPEND);
    }

    private static String hex(File file) throws IOException {
        // Reads the whole file as one positive number and prints it in upper-case hex.
        return new BigInteger(1, Files.readAllBytes(file.toPath())).toString(16).toUpperCase();
    }

    private static boolean key(ScannerGunService service, String device, int action, int code) {
        KeyEvent event = new KeyEvent(action, code);
        shadowOf(event).setDevice(ShadowInputDevice.makeInputDeviceNamed(device));
        // onKeyEvent is called by reflection with an event tagged with the named input device; its
        // return value tells whether the service consumed the key.
        return ReflectionHelpers.callInstanceMethod(service, "onKeyEvent", ClassParameter.from(KeyEvent.class, event));
    }
}

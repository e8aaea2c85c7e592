/*
 * Lets the user turn printer use on or off, pick Bluetooth or USB, and connect or disconnect a
 * printer through the shared PrinterHelper singleton. Switch changes go to App.printerSwitchOn and
 * the "sp_app" preferences. Connection state comes back through the ConnectionListener callbacks,
 * which set the button label and device text. That label also serves as state: when it reads the
 * disconnect text, a click disconnects instead of connecting. Bluetooth devices come from
 * BluetoothDeviceListActivity through onActivityResult, while USB may first need a permission
 * broadcast before connectUsb runs.
 */
package com.quavivex.app.consumer.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import core.toolkit.common.util.ToastUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivex.app.common.base.activity.BaseActivity;
import com.quavivex.app.consumer.App;
import com.quavivex.app.consumer.R;
import com.quavivex.printer.ConnectMode;
import com.quavivex.printer.ConnectionListener;
import com.quavivex.printer.PrinterDevice;
import com.quavivex.printer.PrinterHelper;

import net.pos.printer.helper.UsbHelper;

import java.util.List;
import java.util.Objects;

public class SettingsActivity extends BaseActivity implements ConnectionListener {

    @BindView(R.id.switchPrinter)
    SwitchCompat switchPrinter;
    @BindView(R.id.llPrinterInfo)
    View llPrinterInfo;
    @BindView(R.id.btnConnectPrinter)
    Button btnConnectPrinter;
    @BindView(R.id.rbBluetooth)
    RadioButton rbBluetooth;
    @BindView(R.id.rbUsb)
    RadioButton rbUsb;
    @BindView(R.id.tvDeviceName)
    TextView tvDeviceName;
    @BindView(R.id.tvDeviceAddress)
    TextView tvDeviceAddress;

    /**
     * Store named "sp_app"; the switch state is saved under "key_switch_printer", the same key
     * onBackPressed uses for its result extra.
     */
    private SharedPreferences preferences;
    /**
     * Null until a radio button is checked or a connect callback sets it; while null,
     * connectPrinter only shows a toast asking for a mode.
     */
    private ConnectMode connectMode;
    /**
     * Device the USB permission request was made for; the receiver connects only when the device
     * in the reply equals this one.
     */
    private UsbDevice usbDevice;

    @Override
    public void initView() {
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        preferences = getSharedPreferences("sp_app", Context.MODE_PRIVATE);
        toolbar = findViewById(R.id.toolbar);
        try {
            toolbar.setTitle("设置");
        } catch (Exception e) {
            e.printStackTrace();
        }

        switchPrinter.setOnCheckedChangeListener((buttonView, checked) -> setPrinterEnabled(buttonView, checked));
        btnConnectPrinter.setOnClickListener(v -> onConnectClicked(v));
        rbBluetooth.setOnCheckedChangeListener((buttonView, checked) -> onBluetoothModeChecked(buttonView, checked));
        rbUsb.setOnCheckedChangeListener((buttonView, checked) -> onUsbModeChecked(buttonView, checked));

        // Paired with removeListener in onDestroy, so callbacks stop once the activity is gone.
        PrinterHelper.getInstance().addListener(this);
    }

    @Override
    public void initListeners() {
        // setChecked fires the change listener only when the state differs, so true makes the info
        // panel visible and reconnects, while false on an unchecked switch triggers nothing.
        switchPrinter.setChecked(App.printerSwitchOn);
    }

    @Override
    public void onConnecting() {
        // Disabled during the attempt so repeated clicks can't start another connection until a
        // callback re-enables it.
        btnConnectPrinter.setEnabled(false);
        btnConnectPrinter.setText("连接中...");
        tvDeviceName.setText("未连接");
        tvDeviceAddress.setText("未连接");
    }

    @Override
    public void onDisconnected() {
        btnConnectPrinter.setEnabled(true);
        btnConnectPrinter.setText("连接打印机");
        tvDeviceName.setText("未连接");
        tvDeviceAddress.setText("未连接");
    }

    @Override
    public void onBluetoothConnected(PrinterDevice printerDevice) {
        showDeviceInfo(printerDevice, false);
    }

    @Override
    public void onUsbConnected(PrinterDevice printerDevice) {
        showDeviceInfo(printerDevice, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or missing data is ignored; only request 1001, started by
        // connectPrinter for Bluetooth, is handled.
        if (data != null && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // The picker returns the chosen device under "arg_extra_data"; a null device
                    // leaves the connection unchanged.
                    BluetoothDevice device = data.getParcelableExtra("arg_extra_data");
                    if (device != null) {
                        PrinterHelper.getInstance().connectBluetooth(device);
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Returns the switch state to the caller under the same key used in preferences, and drops
        // any connection when printing is off before finishing.
        intent.putExtra("key_switch_printer", switchPrinter.isChecked());
        if (!switchPrinter.isChecked()) {
            PrinterHelper.getInstance().disconnect();
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PrinterHelper.getInstance().removeListener(this);
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // as after a permission reply or when no USB request was made, so that case is swallowed.
        try {
            // Still registered when no permission reply came.
            context.unregisterReceiver(usbPermissionReceiver);
        } catch (IllegalArgumentException ignored) {
        }
    }

    private void setPrinterEnabled(CompoundButton buttonView, boolean isChecked) {
        // Updates the in-memory flag and persists it with apply, which writes asynchronously.
        App.printerSwitchOn = isChecked;
        preferences.edit().putBoolean("key_switch_printer", isChecked).apply();
        llPrinterInfo.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        // Turning on asks PrinterHelper to reconnect rather than opening a picker; the info panel
        // is shown or hidden to match.
        if (isChecked) {
            PrinterHelper.getInstance().reconnect();
        } else {
            PrinterHelper.getInstance().disconnect();
        }
    }

    private void onConnectClicked(View v) {
        connectPrinter();
    }

    private void connectPrinter() {
        // showDeviceInfo sets this label once a device connects, so a click on a connected printer
        // disconnects and skips the mode logic below.
        if (Objects.equals(btnConnectPrinter.getText(), "断开连接")) {
            PrinterHelper.getInstance().disconnect();
            return;
        }
        if (connectMode == ConnectMode.USB) {
            // Only the first listed USB device is used; a null or empty list asks the user to
            // replug the printer.
            List<UsbDevice> usbDevices = UsbHelper.getUsbDevices(SettingsActivity.this);
            if (usbDevices == null || usbDevices.isEmpty()) {
                ToastUtils.show("请重新插入usb打印机");
                return;
            }

            UsbDevice usbDevice = usbDevices.get(0);
            UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
            this.usbDevice = usbDevice;
            // Without permission, the receiver is registered and the request sent, and the
            // connection then continues in usbPermissionReceiver instead of here.
            if (!usbManager.hasPermission(usbDevice)) {
                PendingIntent permissionIntent = PendingIntent.getBroadcast(context, 0,
                        new Intent("com.android.usb.USB_PERMISSION"), 0);
                IntentFilter filter = new IntentFilter("com.android.usb.USB_PERMISSION");
                // The filter also matches attach and detach broadcasts, but onReceive acts only on
                // the permission action.
                filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
                filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
                context.registerReceiver(usbPermissionReceiver, filter);
                usbManager.requestPermission(usbDevice, permissionIntent);
                return;
            }
            PrinterHelper.getInstance().connectUsb(usbDevice);
        } else if (connectMode == ConnectMode.BLUE_TOOTH) {
            Intent intent = new Intent(SettingsActivity.this, BluetoothDeviceListActivity.class);
            // The chosen device comes back in onActivityResult under request code 1001.
            startActivityForResult(intent, 1001);
        } else {
            ToastUtils.show("请选择连接模式");
        }
    }

    /**
     * Unchecking is ignored because the other radio button's checked callback sets the new mode.
     */
    private void onBluetoothModeChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            connectMode = ConnectMode.BLUE_TOOTH;
        }
    }

    private void onUsbModeChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            connectMode = ConnectMode.USB;
        }
    }

    /**
     * Handles the reply to requestPermission: it unregisters itself first, so onDestroy later
     * finds nothing to remove, then connects only when permission was granted for the same device
     * that was requested, otherwise it shows a toast.
     */
    private final BroadcastReceiver usbPermissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("com.android.usb.USB_PERMISSION".equals(action)) {
                // Here this is the anonymous receiver, so the lock is the receiver instance, not
                // the activity.
                synchronized (this) {
                    // Uses the activity's context field, the one that registered the receiver,
                    // because the onReceive parameter shadows that name.
                    SettingsActivity.this.context.unregisterReceiver(usbPermissionReceiver);
                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
                            && Objects.equals(SettingsActivity.this.usbDevice, usbDevice)) {
                        PrinterHelper.getInstance().connectUsb(SettingsActivity.this.usbDevice);
                    } else {
                        ToastUtils.show("USB打印机需要授予权限才能正常使用");
                    }
                }
            }
        }
    };

    /**
     * Called from both connect callbacks: it switches the button to its disconnect label, which
     * connectPrinter reads, and syncs the radio buttons and connectMode with the actual link type.
     */
    private void showDeviceInfo(PrinterDevice device, boolean isUsbDevice) {
        btnConnectPrinter.setEnabled(true);
        btnConnectPrinter.setText("断开连接");
        String name = device.getName();
        String address = device.getAddress();

        if (isUsbDevice) {
            connectMode = ConnectMode.USB;
            // setChecked fires onUsbModeChecked, which sets the same mode again, so the field and
            // the radio listener agree.
            rbUsb.setChecked(true);
        } else {
            connectMode = ConnectMode.BLUE_TOOTH;
            rbBluetooth.setChecked(true);
        }
        tvDeviceName.setText(name);
        tvDeviceAddress.setText(address);
    }

}

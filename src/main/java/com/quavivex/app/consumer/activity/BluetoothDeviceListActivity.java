/*
 * Shows a list of Bluetooth devices and returns the one the user taps to the caller. initListeners
 * gets the default adapter, puts the bonded devices in the list, registers the discovery receiver
 * and starts a scan. The receiver moves each found device to the top of the list, and when
 * discovery finishes it re-enables the search button. startScan, onSearchClick and onDestroy all
 * use bluetoothAdapter, which is only assigned in initListeners. onDestroy cancels any running
 * discovery and unregisters the receiver that initListeners registered.
 */
package com.quavivex.app.consumer.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.toolkit.common.util.ToastUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivex.app.common.base.BaseViewHolder;
import com.quavivex.app.common.base.activity.BaseActivity;
import com.quavivex.app.common.base.d.BaseRecyclerAdapter;
import com.quavivex.app.consumer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class BluetoothDeviceListActivity extends BaseActivity {

    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.btnSearch) Button btnSearch;

    private BluetoothAdapter bluetoothAdapter;
    /**
     * Starts with no items (null list) and is built with this activity as its context.
     */
    private final DeviceListAdapter deviceAdapter = new DeviceListAdapter(this, null);
    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Objects.equals(action, BluetoothDevice.ACTION_FOUND)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Removing the device before adding it keeps a device reported more than once from
                // being listed twice and moves it to the top, e.g. [B, A] with A found again
                // becomes [A, B].
                deviceAdapter.remove(device);
                deviceAdapter.addFirst(device);
            } else if (Objects.equals(action, BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                // Discovery is over: close the dialog opened in startScan and re-enable the button
                // disabled in onSearchClick.
                dismissDialog();
                btnSearch.setEnabled(true);
                // The toast only appears when this scan left the list empty.
                if (deviceAdapter.getItemCount() < 1) {
                    ToastUtils.show("没有找到设备");
                }
            }
        }
    };

    private void startScan() {
        showDialog("扫描设备中...");
        // Clears the list so it holds only the devices found by this scan.
        deviceAdapter.setItems(null);
        // When Bluetooth is off no finish broadcast will come, so the scan ends here.
        if (!bluetoothAdapter.startDiscovery()) {
            dismissDialog();
            btnSearch.setEnabled(true);
        }
    }

    /**
     * The button stays disabled until discovery finishes or fails to start, so scans cannot
     * overlap.
     */
    private void onSearchClick(View view) {
        btnSearch.setEnabled(false);
        startScan();
    }

    private void registerDiscoveryReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // The receiver handles no STARTED branch, so this action has no effect.
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(discoveryReceiver, intentFilter);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_device_list);
        ButterKnife.bind(this);

        toolbar = findViewById(R.id.toolbar);
        try {
            toolbar.setTitle("请选择设备");
        } catch (Exception e) {
            e.printStackTrace();
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(deviceAdapter);
        btnSearch.setOnClickListener((view) -> onSearchClick(view));
    }

    @Override
    public void initListeners() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
        if (devices != null && !devices.isEmpty()) {
            deviceAdapter.setItems(new ArrayList<>(devices));
        }

        // The receiver is registered before the scan starts so that no ACTION_FOUND broadcast is
        // missed.
        registerDiscoveryReceiver();

        startScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Discovery runs on the adapter, not the activity, so it is cancelled here rather than
        // left running.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        unregisterReceiver(discoveryReceiver);
    }

    private class DeviceListAdapter extends BaseRecyclerAdapter<BluetoothDevice> {

        public DeviceListAdapter(Context context, List<BluetoothDevice> items) {
            super(context, items);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.layout_item_device;
        }

        @Override
        protected void bindItem(BaseViewHolder viewHolder, BluetoothDevice item, int position) {
            String status = item.getBondState() == BluetoothDevice.BOND_BONDED ? "已配对" : "未配对";
            // Row text is "name(status)", then the MAC address on a second line.
            viewHolder.setText(R.id.tvName, item.getName() + "(" + status + ")\n" + item.getAddress());

            viewHolder.setViewClickListener(viewHolder.itemView, (view) -> selectDevice(item, view));
        }

        /**
         * Returns the chosen device under "arg_extra_data" with RESULT_OK, then closes the list.
         */
        private void selectDevice(BluetoothDevice device, View view) {
            Intent intent = new Intent();
            intent.putExtra("arg_extra_data", device);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}

/*
 * Shows the device-list layout and adds no listeners or behaviour of its own.
 */
package com.quavivex.app.consumer.activity;

import com.quavivex.app.common.base.activity.BaseActivity;
import com.quavivex.app.consumer.R;

public class USBDeviceListActivity extends BaseActivity {

    @Override
    public void initView() {
        setContentView(R.layout.activity_device_list);
    }

    @Override
    public void initListeners() {

    }

}

/*
 * Shows the blood-pressure monitor as a one-row list and lets the user bind or unbind it.
 * showDevices reads the stored address each time it runs and rebuilds the list from it. It runs
 * after onCreate, after an unbind in onClick, and after the bind screen returns RESULT_OK, so the
 * row always matches what is stored.
 */
package com.mitano.ehealth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.mitano.ehealth.R;
import com.mitano.ehealth.adpter.DeviceAdpter;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.bean.DeviceInfo;
import com.mitano.ehealth.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的设备: the blood-pressure monitor, bound or not. Binding goes through BindDeviceActivity, which
 * stores the found device under "device_name" and "device_add"; unbinding removes both.
 */
public class MyDeviceActivity extends BaseActivity implements DeviceAdpter.OnFristBtnClickListener {

    /**
     * Ties onActivityResult back to the bind screen. Other request codes and cancelled results
     * leave the list as it is.
     */
    private static final int REQUEST_BIND_DEVICE = 1;

    private RecyclerView rv_device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_device);
        rv_device = (RecyclerView) findViewById(R.id.my_device_rv);
        rv_device.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.my_device_back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showDevices();
    }

    private void showDevices() {
        List<DeviceInfo> devices = new ArrayList<>();
        // Only the address decides the state. A stored name with no address still shows as
        // unbound, under the fixed label.
        String address = SPUtils.getString("device_add", "");
        if (TextUtils.isEmpty(address)) {
            devices.add(new DeviceInfo("血压计", "未绑定", ""));
        } else {
            devices.add(new DeviceInfo(SPUtils.getString("device_name", ""), "已绑定", address));
        }
        // A fresh adapter replaces the whole list each time, instead of notifying a change to the
        // old one.
        DeviceAdpter adapter = new DeviceAdpter(devices);
        adapter.setFirstBtnClickListener(this);
        rv_device.setAdapter(adapter);
    }

    @Override
    public void onClick(DeviceInfo device, int position) {
        // The state label doubles as the bound flag, so it must match the string set in
        // showDevices exactly.
        if ("已绑定".equals(device.getState())) {
            SPUtils.remove("device_name");
            SPUtils.remove("device_add");
            // Rebuilding at once flips the row to 未绑定 without leaving the screen.
            showDevices();
        } else {
            Intent intent = new Intent(this, BindDeviceActivity.class);
            intent.putExtra("position", position);
            startActivityForResult(intent, REQUEST_BIND_DEVICE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BIND_DEVICE && resultCode == RESULT_OK) {
            showDevices();
        }
    }
}

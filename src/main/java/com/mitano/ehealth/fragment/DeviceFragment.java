/*
 * Shows the last blood pressure reading and the meter's connection state, connects to the stored
 * Bluetooth LE meter, and turns each received measurement into on-screen values, saved preferences
 * and a result screen. onResume loads the avatar images, then calls connet to register the
 * broadcast receiver and request a connection to the address stored under "device_add", then calls
 * init to show the saved reading. The receiver handles the BLE broadcasts. On service discovery,
 * display finds the Blood Pressure Measurement characteristic and an indication is requested. On a
 * characteristic value, the bytes are parsed, saved and passed to MeasureResultActivity. onPause
 * cancels a pending delayed connect, disconnects, and unregisters the receiver, whose registration
 * isrecived tracks.
 */
package com.mitano.ehealth.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mitano.ehealth.R;
import com.mitano.ehealth.activity.MainActivity;
import com.mitano.ehealth.activity.MeasureResultActivity;
import com.mitano.ehealth.activity.MyDeviceActivity;
import com.mitano.ehealth.base.BaseApplication;
import com.mitano.ehealth.base.BaseFragment;
import com.mitano.ehealth.ble.Utils;
import com.mitano.ehealth.ble.sdk.BleGattCharacteristic;
import com.mitano.ehealth.ble.sdk.BleGattService;
import com.mitano.ehealth.ble.sdk.BleService;
import com.mitano.ehealth.ble.sdk.IBle;
import com.mitano.ehealth.utils.AppUtils;
import com.mitano.ehealth.utils.SPUtils;
import com.mitano.ehealth.view.AddPopWindow;
import com.mitano.ehealth.widget.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.commons.codec.binary.Hex;

public class DeviceFragment extends BaseFragment {

    @Bind(R.id.fragment_device_measure_height_tv)
    TextView tv_height;
    @Bind(R.id.fragment_device_measure_low_tv)
    TextView tv_low;
    @Bind(R.id.fragment_device_measure_heart_tv)
    TextView tv_heart;
    @Bind(R.id.fragment_device_measure_head_img)
    CircleImageView img_head;
    @Bind(R.id.fragment_device_measure_state_tv)
    TextView tv_state;
    @Bind(R.id.fragment_device_measure_idea_tv)
    TextView tv_idea;
    @Bind(R.id.fragment_device_measure_level_tv)
    TextView tv_level;
    @Bind(R.id.fragment_device_measure_time_tv)
    TextView tv_time;
    @Bind(R.id.frament_bind_device_tv)
    TextView tv_bind_device;
    @Bind(R.id.fragment_device_measure_user_head_img)
    CircleImageView img_user_head;
    @Bind(R.id.fragment_device_measure_add_img)
    ImageView img_add;

    /**
     * Created only in connet when the adapter was off, to delay the connect request; onPause
     * removes its pending callbacks.
     */
    Handler mHandler;
    AddPopWindow addPopWindow;
    public View view;
    public View v;

    private BluetoothAdapter mBluetoothAdapter;
    private final String LIST_NAME = "NAME";
    private final String LIST_UUID = "UUID";
    private IBle mBle;
    private String address = "";
    private String service = "";
    private String characteristic = "";
    /**
     * True while mBleReceiver1 is registered. It is set in connet and cleared in onPause, so each
     * register call is paired with exactly one unregister.
     */
    private boolean isrecived = false;
    /**
     * Preference file and keys shared by init, which reads them, and the receiver, which writes
     * them; values are stored as decimal strings.
     */
    private final String MEASURE_DATA = "measure_data";
    private final String HEART_RATE = "camera_measure_heart_rate";
    private final String SYSTOLIC_PRESSURE = "camera_measure_systolic_pressure";
    private final String DIASTOLIC_PRESSURE = "camera_measure_diastolic_pressure";
    /**
     * level and result are parallel arrays: showData always shows the same index from both, 0 to
     * 4, chosen by pressure band.
     */
    private String[] level = {"您的血压水平 ： 正常血压", "您的血压水平 ： 正常高血压", "您的血压水平 ： 1级高血压", "您的血压水平 ： 2级高血压", "您的血压水平 ： 3级高血压"};
    private String[] result = new String[]{"长期处于此级状态，不会有患高血压的风险。 \n    建议长期保持生活方式，健康常伴您。",
            "长期处于此级状态，虽暂时不能诊断为高血压，但其转化为高血压的可能性非常高。 \n建议动态监测血压变化，改变不良生活方式，早预防、早治疗。",
            "长期处于此级状态，虽暂时没有心、脑、肾等重要器官损坏的表现，但心血管病的发病率是血压正常人的几倍。\n建议：动态监测血压变化，改变不良生活方式，正确的药物治疗。",
            "长期处于此级状态，容易出现左心室肥厚或劳损、视网膜动脉出现狭窄、蛋白尿或血肌酐水平升高等症状。 \n建议：动态监测血压变化，改变不良生活方式，正确的药物治疗以防止病情进一步发展。",
            "长期处于此级状态，容易出现左心衰竭、肾功能衰竭、视网膜出血、视网膜渗出、视乳头水肿等症状。 \n建议：动态监测血压变化，改变不良生活方式，正确的药物治疗以防止并发症的进一步发展。",};
    /**
     * Set by display when a characteristic named Blood Pressure Measurement is found, then handed
     * to requestIndication.
     */
    private BleGattCharacteristic mCharacteristic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_device_measure, container, false);
        // Fills the @Bind fields through the generated binder; it must run before any of those
        // fields are used.
        ButterKnife.bind(this, view);
        addPopWindow = new AddPopWindow(getActivity());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * The time label shows the current time, not the time of the measurement. Keys that are
     * missing default to "000", which parses to 0, so showData reports that there is no data.
     */
    public void init() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        tv_time.setText(simpleDateFormat.format(new Date()));
        SharedPreferences pref = getActivity().getSharedPreferences(MEASURE_DATA, Context.MODE_PRIVATE);
        String heartRate = pref.getString(HEART_RATE, "000");
        String systolicPressure = pref.getString(SYSTOLIC_PRESSURE, "000");
        String diastolicPressure = pref.getString(DIASTOLIC_PRESSURE, "000");
        Log.e("执行", "获取数据");
        showData(heartRate, systolicPressure, diastolicPressure);
    }


    /**
     * Writes the raw strings to the three labels, then parses them as integers to choose the
     * pressure band.
     */
    private void showData(String heartRate, String systolicPressure, String diastolicPressure) {
        tv_heart.setText(heartRate);
        tv_height.setText(systolicPressure);
        tv_low.setText(diastolicPressure);
        int heart_rate = Integer.parseInt(heartRate);
        int high_pressure = Integer.parseInt(systolicPressure);
        int low_pressure = Integer.parseInt(diastolicPressure);
        Log.e("执行", "修改数据" + heart_rate + "  " + high_pressure + "  " + low_pressure);
        // A zero in any of the three values counts as no measurement.
        if (heart_rate == 0 || high_pressure == 0 || low_pressure == 0) {
            tv_level.setText("没有测量数据");
            tv_idea.setText("");
        } else {
            // Bands are tested in order. Both values below 120/80 gives index 0, and both below
            // 140/90 gives index 1. Otherwise, systolic of 160 or more, or diastolic of 100 or
            // more, gives index 3 or 4. Anything left gives index 2. Example: 150/85 fails both
            // first tests, and 150<160 and 85<100, so index 2 is shown.
            if (high_pressure < 120 && low_pressure < 80) {
                tv_level.setText(level[0]);
                tv_idea.setText(result[0]);
            } else if (high_pressure < 140 && low_pressure < 90) {
                tv_level.setText(level[1]);
                tv_idea.setText(result[1]);
            } else if (high_pressure >= 160 || low_pressure >= 100) {
                // 180 or more systolic, or 110 or more diastolic, gives index 4, unless both are
                // at least 200 and 130, which gives a "no result" message instead. Example: 185/95
                // gives index 4; 205/135 gives the message.
                if (high_pressure >= 180 || low_pressure >= 110) {
                    if (high_pressure >= 200 && low_pressure >= 130) {
                        tv_level.setText("没有此数据的测量结果");
                        tv_idea.setText("建议重新测量，或及时去医院就诊");
                    } else {
                        tv_level.setText(level[4]);
                        tv_idea.setText(result[4]);
                    }
                } else {
                    tv_level.setText(level[3]);
                    tv_idea.setText(result[3]);
                }

            } else {
                tv_level.setText(level[2]);
                tv_idea.setText(result[2]);
            }
        }
    }

    /**
     * With no stored address, it shows the not-connected status and reveals the bind-device link.
     * Otherwise it hides the link, registers the receiver once, checks for BLE support, turns the
     * adapter on, takes the shared IBle from the application and requests a connection.
     */
    public void connet() {
        if (TextUtils.isEmpty(SPUtils.getString("device_add",""))) {
            onDeviceDisconnected("血压仪未连接");
            tv_bind_device.setVisibility(View.VISIBLE);

        } else {
            Log.e("设备名", SPUtils.getString("device_name",""));
            Log.e("地址", SPUtils.getString("device_add",""));
            tv_bind_device.setVisibility(View.GONE);
            // connet also runs from the receiver on disconnect and on unknown actions, so this
            // guard stops the receiver from being registered a second time.
            if (!isrecived) {
                getActivity().registerReceiver(mBleReceiver1, BleService.getIntentFilter());
                isrecived = true;
            }
            if (!getActivity().getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_BLUETOOTH_LE)) {
                Toast.makeText(getActivity(), R.string.ble_not_supported,
                        Toast.LENGTH_SHORT).show();
            } else {
                // The adapter is fetched once and kept for later calls.
                if (mBluetoothAdapter == null) {
                    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                }
                // enable() returns before the adapter is on, so isEnabled just below can still be
                // false and the delayed branch is taken.
                if (!mBluetoothAdapter.isEnabled()) {
                    mBluetoothAdapter.enable();
                }
                mBle = null;


                BaseApplication baseApplication = (BaseApplication) getActivity().getApplication();
                mBle = baseApplication
                        .getIBle();

                if (!TextUtils.isEmpty(SPUtils.getString("device_add",""))) {
                    Log.e("请求", "连接蓝牙");
                    if (mBluetoothAdapter.isEnabled()) {
                        mBle.requestConnect(SPUtils.getString("device_add",""));
                    } else {
                        // Give the adapter time to switch on before connecting
                        mHandler = new Handler();
                        // The delayed request stays queued on mHandler until it runs or onPause
                        // removes it.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mBle.requestConnect(SPUtils.getString("device_add",""));
                            }
                        }, 1000);

                    }
                }

            }
        }
    }


    /**
     * Despite the name, this writes any status text into tv_state, including the connected
     * message.
     */
    public void onDeviceDisconnected(String deviceio) {
        tv_state.setText(deviceio);
    }


    /**
     * Walks every service and every characteristic, upper-casing each UUID and looking up its name
     * in Utils.BLE_SERVICES or Utils.BLE_CHARACTERISTICS, with the unknown strings as fallback. If
     * no characteristic is named Blood Pressure Measurement, service, characteristic and
     * mCharacteristic keep their earlier values. If several match, the last one wins. A null list
     * changes nothing.
     */
    public void display(ArrayList<BleGattService> gattServices) {
        if (gattServices == null)
            return;
        String uuid = null;
        String unknownServiceString = getResources().getString(
                R.string.unknown_service);
        String unknownCharaString = getResources().getString(
                R.string.unknown_characteristic);
        for (BleGattService gattService : gattServices) {
            HashMap<String, String> currentServiceData = new HashMap<String, String>();
            Log.e("uuid", gattService.getUuid().toString().toUpperCase());
            uuid = gattService.getUuid().toString().toUpperCase();

            currentServiceData
                    .put(LIST_NAME, Utils.BLE_SERVICES.containsKey(uuid) ? Utils.BLE_SERVICES
                            .get(uuid) : unknownServiceString);
            currentServiceData.put(LIST_UUID, uuid);
            List<BleGattCharacteristic> gattCharacteristics =
                    gattService.getCharacteristics();
            ArrayList<BleGattCharacteristic> charas =
                    new ArrayList<BleGattCharacteristic>();
            for (BleGattCharacteristic gattCharacteristic : gattCharacteristics) {
                charas.add(gattCharacteristic);
                HashMap<String, String> currentCharaData = new HashMap<String, String>();
                uuid = gattCharacteristic.getUuid().toString().toUpperCase();

                currentCharaData
                        .put(LIST_NAME,
                                Utils.BLE_CHARACTERISTICS
                                        .containsKey(uuid) ? Utils.BLE_CHARACTERISTICS
                                        .get(uuid) : unknownCharaString);
                Log.e("LIST_NAME", currentCharaData.get(LIST_NAME));
                // Matching is an exact, case-sensitive comparison against the looked-up name.
                if (currentCharaData.get(LIST_NAME).equals("Blood Pressure Measurement")) {

                    service = "Blood Pressure Measurement";
                    characteristic = uuid;
                    mCharacteristic = gattCharacteristic;
                }
                currentCharaData.put(LIST_UUID, uuid);
                Log.e("LIST_UUID", uuid);

            }
        }
    }


    /**
     * Dispatches on the action string of each broadcast from the BLE service.
     */
    private final BroadcastReceiver mBleReceiver1 = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle mBundle = intent.getExtras();
            String action = intent.getAction();
            if ("com.xtremeprog.sdk.ble.gatt_connected".equals(action)) {
                Log.e("已连接", "修改UI");
                onDeviceDisconnected("血压仪已连接");
                getActivity().invalidateOptionsMenu();
            } else if ("com.xtremeprog.sdk.ble.gatt_disconnected".equals(action)) {
                Log.e("连接断开", "清除UI");
                onDeviceDisconnected("血压仪已断开");
                connet();

                getActivity().invalidateOptionsMenu();
            } else if ("com.xtremeprog.sdk.ble.service_discovered"
                    .equals(action)) {
                // The services are read from mBle for the stored address. Because service is never
                // cleared, once a match has been found the indication is requested again on every
                // later discovery.
                display(mBle.getServices(SPUtils.getString("device_add","")));
                if (service.equals("Blood Pressure Measurement")) {
                    Log.e("sevice", service);
                    Log.e("uuid", characteristic);
                    mBle.requestIndication(SPUtils.getString("device_add",""),
                            mCharacteristic);
                }

            } else if ("com.xtremeprog.sdk.ble.characteristic_read".equals(action)
                    || "com.xtremeprog.sdk.ble.characteristic_changed".equals(action)) {
                // Systolic pressure is byte 1, diastolic byte 3, heart rate byte 14
                byte[] mdata = mBundle.getByteArray("VALUE");
                // mdata[i] & 0xff gives the unsigned value 0–255. Converting it to hex and parsing
                // back with base 16 returns the same number. Example: byte 0x8C gives 140, then
                // "8c", then 140. The array needs at least 15 bytes.
                tv_height.setText(Integer.parseInt(Integer.toHexString(mdata[1] & 0xff), 16) + "");
                tv_low.setText(Integer.parseInt(Integer.toHexString(mdata[3] & 0xff), 16) + "");
                tv_heart.setText(Integer.parseInt(Integer.toHexString(mdata[14] & 0xff), 16) + "");
                // commit writes synchronously, so the next init after a resume reads these values.
                SharedPreferences.Editor editor = getActivity().getSharedPreferences(MEASURE_DATA, Context.MODE_PRIVATE).edit();
                editor.putString(HEART_RATE, Integer.parseInt(Integer.toHexString(mdata[14] & 0xff), 16) + "");
                editor.putString(SYSTOLIC_PRESSURE, Integer.parseInt(Integer.toHexString(mdata[1] & 0xff), 16) + "");
                editor.putString(DIASTOLIC_PRESSURE, Integer.parseInt(Integer.toHexString(mdata[3] & 0xff), 16) + "");
                editor.commit();
                Log.e("数据", new String(Hex.encodeHex(mdata)));
                Intent intent1 = new Intent(getActivity(), MeasureResultActivity.class);
                intent1.putExtra("heart_rate", Integer.parseInt(Integer.toHexString(mdata[14] & 0xff), 16));
                intent1.putExtra("high_pressure", Integer.parseInt(Integer.toHexString(mdata[1] & 0xff), 16));
                intent1.putExtra("low_pressure", Integer.parseInt(Integer.toHexString(mdata[3] & 0xff), 16));
                // Request code 100; onActivityResult only passes the result on to super.
                startActivityForResult(intent1, 100);

            } else {
                // Any other action also triggers a new connection attempt and a menu refresh.
                connet();

                getActivity().invalidateOptionsMenu();
            }
        }

    };

    /**
     * One handler serves three views, told apart by view id.
     */
    @OnClick({R.id.fragment_device_measure_user_head_img, R.id.fragment_device_measure_add_img, R.id.frament_bind_device_tv})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.fragment_device_measure_add_img:
                addPopWindow.showPopupWindow(img_add);
                break;
            case R.id.fragment_device_measure_user_head_img:
                // Opens the drawer's left panel. The host activity must be MainActivity, or this
                // cast throws ClassCastException.
                FrameLayout left_menu = (FrameLayout) ((MainActivity) getActivity()).frameLayout;
                ((MainActivity) getActivity()).drawerLayout.openDrawer(left_menu);
                break;
            case R.id.frament_bind_device_tv:
                Intent intent = new Intent(AppUtils.getContext(), MyDeviceActivity.class);
                startActivity(intent);
                break;
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Both avatar images load the stored URL and fall back to R.drawable.user when the load
        // fails.
        Glide.with(this).load(SPUtils.getString("userHeadURL","")).centerCrop().error(R.drawable.user)
                .into(img_head);
        Glide.with(this).load(SPUtils.getString("userHeadURL","")).centerCrop().error(R.drawable.user)
                .into(img_user_head);

        // connet runs before init, so the status and connection request start before the saved
        // reading is shown.
        connet();
        init();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * The disconnect runs only when connet has set mBle and an address is stored.
     */
    @Override
    public void onPause() {
        // Drops a delayed connect request still queued, so it cannot run after the fragment is
        // paused.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mBle != null && !TextUtils.isEmpty(SPUtils.getString("device_add",""))) {
            mBle.disconnect(SPUtils.getString("device_add",""));
        }
        // Unregistering a receiver that is not registered throws, so this runs only when isrecived
        // shows it is registered; the status is reset for the next resume.
        if (isrecived) {
            getActivity().unregisterReceiver(mBleReceiver1);
            tv_state.setText("血压仪未连接");
            isrecived = false;
        }
        super.onPause();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}

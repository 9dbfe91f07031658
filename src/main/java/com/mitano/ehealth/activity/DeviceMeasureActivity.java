/*
 * Shows the last saved blood pressure and heart rate, connects over Bluetooth LE to the device
 * address stored in SPUtils under "device_add", and turns each reading from that device into saved
 * values and a result screen. onCreate binds the views, then calls connet to register
 * mBleReceiver1 and request the connection, then init to show stored data. The receiver drives the
 * rest: when services are discovered, display finds the Blood Pressure Measurement characteristic
 * and the activity requests indications on it. Each indicated value is decoded, written to the
 * measure_data preferences and passed to MeasureResultActivity. A disconnect calls connet again,
 * and onDestroy unregisters the receiver, drops pending callbacks and disconnects.
 */
package com.mitano.ehealth.activity;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mitano.ehealth.R;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.base.BaseApplication;
import com.mitano.ehealth.ble.Utils;
import com.mitano.ehealth.ble.sdk.BleGattCharacteristic;
import com.mitano.ehealth.ble.sdk.BleGattService;
import com.mitano.ehealth.ble.sdk.BleService;
import com.mitano.ehealth.ble.sdk.IBle;
import com.mitano.ehealth.utils.SPUtils;
import com.mitano.ehealth.widget.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.commons.codec.binary.Hex;

public class DeviceMeasureActivity extends BaseActivity {
    @Bind(R.id.activity_device_measure_height_tv)
    TextView tv_height;
    @Bind(R.id.activity_device_measure_low_tv)
    TextView tv_low;
    @Bind(R.id.activity_device_measure_heart_tv)
    TextView tv_heart;
    @Bind(R.id.activity_device_measure_head_img)
    CircleImageView img_head;
    @Bind(R.id.activity_device_measure_state_tv)
    TextView tv_state;
    @Bind(R.id.activity_device_measure_back_img)
    ImageView img;
    @Bind(R.id.activity_device_measure_idea_tv)
    TextView tv_idea;
    @Bind(R.id.activity_device_measure_level_tv)
    TextView tv_level;
    @Bind(R.id.activity_device_measure_time_tv)
    TextView tv_time;

    /**
     * Created only when a connect has to wait for the adapter to turn on; onDestroy uses it to
     * drop a pending delayed connect.
     */
    Handler mHandler;
    private final String LIST_NAME = "NAME";
    private final String LIST_UUID = "UUID";
    private BluetoothAdapter mBluetoothAdapter;
    private IBle mBle;
    private String address = "";
    /**
     * Guards registration so that repeated connet calls register the receiver once, and onDestroy
     * only unregisters what was registered.
     */
    private boolean isrecived = false;
    /**
     * service and characteristic are set by display when a matching characteristic is found and
     * are never reset, so later discoveries still see the earlier match.
     */
    private String service = "";
    private String characteristic = "";
    private BleGattCharacteristic mCharacteristic;
    private static final String SYSTOLIC_PRESSURE = "camera_measure_systolic_pressure";
    private static final String DIASTOLIC_PRESSURE = "camera_measure_diastolic_pressure";
    private static final String HEART_RATE = "camera_measure_heart_rate";
    /**
     * Name of the preferences file that holds the last reading as strings; init reads it and the
     * receiver writes it.
     */
    private static final String MEASURE_DATA = "measure_data";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_measure);
        ButterKnife.bind(this);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        connet();
        init();
    }

    public void init() {
        // Nothing is shown unless a session string is stored. The time label gets the current
        // moment, not the time of the stored reading.
        if (!TextUtils.isEmpty(SPUtils.getString("session", ""))) {
            SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            tv_time.setText(time.format(new Date()));
            SharedPreferences data = getSharedPreferences(MEASURE_DATA, MODE_PRIVATE);
            // A missing value defaults to "000", which parses to 0 and makes showData report no
            // measurement data.
            String heart_rate = data.getString(HEART_RATE, "000");
            String systolic_pressure = data.getString(SYSTOLIC_PRESSURE, "000");
            String diastolic_pressure = data.getString(DIASTOLIC_PRESSURE, "000");
            showData(heart_rate, systolic_pressure, diastolic_pressure);
        }
    }


    /**
     * 对数据重新计算并展示
     */
    private void showData(String heart_rate, String systolic_pressure, String diastolic_pressure) {
        tv_heart.setText(heart_rate);
        tv_height.setText(systolic_pressure);
        tv_low.setText(diastolic_pressure);
        // The values must be decimal integer strings. Anything else makes Integer.parseInt throw
        // NumberFormatException after the three labels are already set but before a level is
        // chosen.
        int heart_rate_int = Integer.parseInt(heart_rate);
        int high_pressure_int = Integer.parseInt(systolic_pressure);
        int low_pressure_int = Integer.parseInt(diastolic_pressure);
        // A zero in any of the three values counts as no reading, so the level shows the no-data
        // text and the advice is cleared.
        if (heart_rate_int == 0 || high_pressure_int == 0 || low_pressure_int == 0) {
            tv_level.setText("没有测量数据");
            tv_idea.setText("");
        } else {
            // Each band needs both values below its limits, so the higher band either value reaches
            // wins: 150/95 lands in level[2] and 210/105 in level[4].
            if (high_pressure_int < 120 && low_pressure_int < 80) {
                tv_level.setText(level[0]);
                tv_idea.setText(result[0]);
            } else if (high_pressure_int < 140 && low_pressure_int < 90) {
                tv_level.setText(level[1]);
                tv_idea.setText(result[1]);
            } else if (high_pressure_int < 160 && low_pressure_int < 100) {
                tv_level.setText(level[2]);
                tv_idea.setText(result[2]);
            } else if (high_pressure_int < 180 && low_pressure_int < 110) {
                tv_level.setText(level[3]);
                tv_idea.setText(result[3]);
            } else if (high_pressure_int < 200 || low_pressure_int < 130) {
                tv_level.setText(level[4]);
                tv_idea.setText(result[4]);
            } else {
                tv_level.setText("没有此数据的测量结果");
                tv_idea.setText("建议重新测量，或及时去医院就诊");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the avatar on every resume so that a changed head URL shows; a failed load shows
        // R.drawable.user.
        Glide.with(DeviceMeasureActivity.this).load(SPUtils.getString("userHeadURL", "")).centerCrop().error(R.drawable.user).into(img_head);
    }

    /**
     * Kept in step with result: showData shows entry i of both arrays for the i-th band.
     */
    private String[] level = new String[]{
            "您的血压水平 ： 正常血压",
            "您的血压水平 ： 正常高血压",
            "您的血压水平 ： 1级高血压",
            "您的血压水平 ： 2级高血压",
            "您的血压水平 ： 3级高血压"
    };
    private String[] result = new String[]{
            "长期处于此级状态，不会有患高血压的风险。 \n    建议长期保持生活方式，健康常伴您。",
            "长期处于此级状态，虽暂时不能诊断为高血压，但其转化为高血压的可能性非常高。 \n建议动态监测血压变化，改变不良生活方式，早预防、早治疗。",
            "长期处于此级状态，虽暂时没有心、脑、肾等重要器官损坏的表现，但心血管病的发病率是血压正常人的几倍。\n建议：动态监测血压变化，改变不良生活方式，正确的药物治疗。",
            "长期处于此级状态，容易出现左心室肥厚或劳损、视网膜动脉出现狭窄、蛋白尿或血肌酐水平升高等症状。 \n建议：动态监测血压变化，改变不良生活方式，正确的药物治疗以防止病情进一步发展。",
            "长期处于此级状态，容易出现左心衰竭、肾功能衰竭、视网膜出血、视网膜渗出、视乳头水肿等症状。 \n建议：动态监测血压变化，改变不良生活方式，正确的药物治疗以防止并发症的进一步发展。"
    };


    @OnClick(R.id.activity_device_measure_back_img)
    public void back() {
        finish();
    }

    /**
     * Handles the broadcasts matched by BleService.getIntentFilter. Connection changes update the
     * status label, and read or changed characteristic values carry the reading.
     */
    private final BroadcastReceiver mBleReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle b = intent.getExtras();
            String action = intent.getAction();
            if ("com.xtremeprog.sdk.ble.gatt_connected".equals(action))// 当已连接时.
            {
                Log.e("已连接", "修改UI");
                onDeviceDisconnected("血压仪已连接");//修改连接UI
                invalidateOptionsMenu();
            } else if ("com.xtremeprog.sdk.ble.gatt_disconnected".equals(action))//当断开时
            {
                Log.e("连接断开", "清除UI");
                onDeviceDisconnected("血压仪已断开");//修改连接UI
                // A dropped connection triggers connet, which requests a new connection to the
                // stored address.
                connet();
                invalidateOptionsMenu();
            } else if ("com.xtremeprog.sdk.ble.service_discovered".equals(action))//当服务被发现时
            {
                // display scans the discovered services and stores the characteristic named Blood
                // Pressure Measurement in mCharacteristic. Indications are requested only once
                // such a match has been recorded.
                display(mBle.getServices(SPUtils.getString("device_add", "")));//显示相应service和Characteristic
                if (service.equals("Blood Pressure Measurement")) {
                    Log.e("sevice",service);
                    Log.e("uuid",characteristic);
                    mBle.requestIndication(SPUtils.getString("device_add", ""), mCharacteristic);
                }
            } else if ("com.xtremeprog.sdk.ble.characteristic_read".equals(action) || "com.xtremeprog.sdk.ble.characteristic_changed".equals(action))//当读或特征改变时
            {
                byte[] val = b != null ? b.getByteArray("VALUE") : null;//获得流的数据
                // The decode reads index 14, so shorter payloads are ignored rather than causing
                // an index error.
                if (val == null || val.length < 15) {
                    return;
                }
                // Masking with 0xFF gives the unsigned byte, and the hex round trip returns that
                // same number: byte 0x82 becomes "82" and parses back to 130. Byte 1 is shown as
                // systolic, byte 3 as diastolic and byte 14 as heart rate.
                tv_height.setText(Integer.parseInt(Integer.toHexString((val[1] & 0xFF)), 16) + "");
                tv_low.setText(Integer.parseInt(Integer.toHexString((val[3] & 0xFF)), 16) + "");
                tv_heart.setText(Integer.parseInt(Integer.toHexString((val[14] & 0xFF)), 16) + "");
                //保存数据
                final SharedPreferences data =  getSharedPreferences(MEASURE_DATA, MODE_PRIVATE);
                SharedPreferences.Editor editor=data.edit();
                // Stored as decimal strings so that init and showData can parse them on the next
                // visit.
                editor.putString(HEART_RATE,Integer.parseInt(Integer.toHexString((val[14] & 0xFF)), 16) + "");
                editor.putString(SYSTOLIC_PRESSURE,Integer.parseInt(Integer.toHexString((val[1] & 0xFF)), 16) + "");
                editor.putString(DIASTOLIC_PRESSURE,Integer.parseInt(Integer.toHexString((val[3] & 0xFF)), 16) + "");
                // commit() writes synchronously, so the values are stored before the next screen
                // reads them.
                editor.commit();
                
                Log.e("数据", new String(Hex.encodeHex(val)));

                Intent intent1 = new Intent(DeviceMeasureActivity.this,MeasureResultActivity.class);
                intent1.putExtra("heart_rate",Integer.parseInt(Integer.toHexString((val[14] & 0xFF)), 16));
                intent1.putExtra("high_pressure",Integer.parseInt(Integer.toHexString((val[1] & 0xFF)), 16));
                intent1.putExtra("low_pressure",Integer.parseInt(Integer.toHexString((val[3] & 0xFF)), 16));
                // Request code 100; onActivityResult looks only at the result code. Each new value
                // that arrives launches another result screen.
                startActivityForResult(intent1,100);
            }
        }
    };

    public void connet(){
        // Registration happens even when BLE is unsupported, so onDestroy always has a receiver to
        // unregister.
        if (isrecived == false){
            registerReceiver(mBleReceiver1, BleService.getIntentFilter());
            isrecived = true;
        }
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
        } else {

            if (mBluetoothAdapter == null) {
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            // enable() only starts turning the adapter on, so isEnabled can still be false right
            // after it; that is why the connect below may be delayed.
            if (!mBluetoothAdapter.isEnabled())
                mBluetoothAdapter.enable();
            BaseApplication app = (BaseApplication) this.getApplication();
            mBle = app.getIBle();
            // Without a stored device address no connection is requested, and the screen only
            // shows stored data.
            if (!TextUtils.isEmpty(SPUtils.getString("device_add", ""))) {
                Log.e("请求","连接蓝牙");
                if (mBluetoothAdapter.isEnabled()){
                    mBle.requestConnect(SPUtils.getString("device_add", ""));
                }else{
                    // The connect is requested once after 1000 ms, without checking the adapter
                    // again.
                    mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBle.requestConnect(SPUtils.getString("device_add", ""));
                        }
                    }, 1000);
                }

            }
        }
    }
    //修改连接状态UI
    public void onDeviceDisconnected(String state) {
        // Used for both the connected and the disconnected state; it only replaces the status
        // text.
        tv_state.setText(state);
    }

    //显示相应service和Characteristic
    public void display(ArrayList<BleGattService> gattServices) {
        // A null list leaves the previous match unchanged.
        if (gattServices == null)
            return;

        String uuid = null;
        String unknownServiceString = getResources().getString(R.string.unknown_service);
        String unknownCharaString = getResources().getString(R.string.unknown_characteristic);

        // Loops through available GATT Services.
        for (BleGattService gattService : gattServices) {
            HashMap<String, String> currentServiceData = new HashMap<String, String>();
            Log.e("uuid", gattService.getUuid().toString().toUpperCase());
            uuid = gattService.getUuid().toString().toUpperCase();
            // Utils.BLE_SERVICES is keyed by upper-case UUID strings, which is why the uuid is
            // upper-cased before the lookup; an unmatched UUID gets the unknown-service text.
            currentServiceData.put(LIST_NAME, Utils.BLE_SERVICES.containsKey(uuid) ? Utils.BLE_SERVICES.get(uuid) : unknownServiceString);
            currentServiceData.put(LIST_UUID, uuid);
            List<BleGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
            ArrayList<BleGattCharacteristic> charas = new ArrayList<BleGattCharacteristic>();
            // Loops through available Characteristics.
            for (final BleGattCharacteristic gattCharacteristic : gattCharacteristics) {
                charas.add(gattCharacteristic);
                HashMap<String, String> currentCharaData = new HashMap<String, String>();
                uuid = gattCharacteristic.getUuid().toString().toUpperCase();
                currentCharaData.put(LIST_NAME, Utils.BLE_CHARACTERISTICS.containsKey(uuid) ? Utils.BLE_CHARACTERISTICS.get(uuid) : unknownCharaString);
                Log.e("LIST_NAME", currentCharaData.get(LIST_NAME));
                // Matching uses the looked-up name, not the UUID; if several characteristics
                // match, the last one scanned wins.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of -3 from the result screen is passed up with setResult before finishing,
        // so the caller sees the same code.
        if (resultCode == -3) {//保存后回到主页的历史页
            setResult(-3);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        Log.e("ChinaHealth", "onPause");
        // Unregistering only when registered avoids an IllegalArgumentException from
        // unregisterReceiver.
        if (isrecived)
            unregisterReceiver(mBleReceiver1);
        // Removes a pending delayed connect so it cannot run after the activity is gone.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        // mBle stays null when the device has no BLE support
        if (mBle != null)
            mBle.disconnect(SPUtils.getString("device_add", ""));
        super.onDestroy();
    }

}

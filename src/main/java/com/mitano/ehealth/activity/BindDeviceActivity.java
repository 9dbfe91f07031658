/*
 * Runs a timed Bluetooth LE search for a matching device and, once one is found, lets the user
 * store it as the bound device and return to the caller. onCreate reads the caller's position
 * extra and prepares the rotation animation and Handler, and onResume calls init, which starts the
 * spinner, a 30 s countdown and a scan. The scan callback and the countdown's onFinish race to end
 * the search: a matching device name switches the screen to a confirm state, while a timeout
 * switches it to a search-again state. The shared flag rotate tracks whether a search is running,
 * and onPause cancels the timer, queued callbacks and the scan.
 */
package com.mitano.ehealth.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.ehealth.R;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * LE scanning through startLeScan and LeScanCallback needs API level 18.
 */
@TargetApi(18)
public class BindDeviceActivity extends BaseActivity {

    private static final String TAG = BindDeviceActivity.class.getSimpleName();
    private static final String UUID_KEY_DATA = "0000ffe1-0000-1000-8000-00805f9b34fb";

    public static final String BIND_DEVICE = "yuwell";

    @Bind(R.id.activity_bind_device_img)
    ImageView img;
    @Bind(R.id.activity_bind_device_back_img)
    ImageView img_back;
    @Bind(R.id.activity_bind_device_tv)
    TextView tv_device;
    @Bind(R.id.activity_bind_device_cencel_tv)
    TextView tv_cencel;
    @Bind(R.id.activity_bind_device_find_tv)
    TextView tv_find;
    @Bind(R.id.activity_bind_device_name_tv)
    TextView tv_name;
    @Bind(R.id.activity_bind_device_left_tv)
    TextView tv_left;
    @Bind(R.id.activity_bind_device_question_tv)
    TextView tv_question;
    @Bind(R.id.activity_bind_device_show_layout)
    LinearLayout layout_show;

    /**
     * Loaded in initview; if it were null, init would still scan but show no spinner and start no
     * countdown.
     */
    Animation operatingAnim;

    List<BluetoothDevice> list = new ArrayList<BluetoothDevice>();

    /**
     * True while a search is running; init treats it as a toggle, and the enable-retry loop stops
     * once it turns false.
     */
    boolean rotate = false;

    boolean mScanning = false;

    Handler mHandler;

    private MyCount mc;
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Filled by the scan callback from the latest matching device and saved by find; they stay
     * empty until a match arrives.
     */
    private String device_name = "";
    private String device_add = "";

    /**
     * Caller-supplied index, -1 when absent, handed back unchanged in the result intent.
     */
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_device);
        ButterKnife.bind(this);

        getLocationData();
        initview();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting here restarts the search whenever the screen returns to the foreground; onPause
        // has reset rotate, so init takes the start branch.
        init();
    }
    public void getLocationData() {
        position = getIntent().getIntExtra("position",-1);
    }

    public void initview() {
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.bind_device_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        mHandler = new Handler();

    }

    /**
     * When rotate is already true this branch stops the spinner instead of starting a new
     * countdown, yet the view reset and scan below still run.
     */
    public void init() {
        if (rotate) {
            img.clearAnimation();
            rotate = false;
        } else {
            if (operatingAnim != null) {
                img.setImageResource(R.drawable.bind_device);
                img.startAnimation(operatingAnim);
                rotate = true;
                // 30 000 ms with 1 000 ms ticks, so tv_left counts down in whole seconds until
                // onFinish.
                mc = new MyCount(30 * 1000, 1000);
                mc.start();
            }
        }

        tv_device.setClickable(false);
        tv_device.setVisibility(View.GONE);
        layout_show.setVisibility(View.VISIBLE);
        tv_question.setVisibility(View.GONE);

        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
        } else {
            if (mBluetoothAdapter == null) {
                mBluetoothAdapter =
                        BluetoothAdapter.getDefaultAdapter();
            }

            // enable() only begins turning the radio on, so isEnabled can still be false on the
            // next check.
            if (!mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.enable();
            }

            if (mBluetoothAdapter.isEnabled()) {
                scanLeDevice(true);
            } else {
                // Gives the radio 1 s to come up before scanning, and checks again each second
                // while the search is still running.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mBluetoothAdapter.isEnabled()) {
                            scanLeDevice(true);
                        } else if (rotate) {
                            mHandler.postDelayed(this, 1000);
                        }
                    }
                }, 1000);
            }
        }
    }

    @OnClick(R.id.activity_bind_device_question_tv)
    public void question() {
        Intent intent = new Intent(this, BindQuestionActivity.class);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.activity_bind_device_tv)
    public void find() {
        // The label text doubles as screen state: the scan callback sets the confirm text and the
        // countdown's onFinish sets the search-again text.
        if (tv_device.getText().equals("确定绑定？")) {
            // Stores the chosen device through SPUtils under device_name and device_add before
            // returning RESULT_OK with the position.
            SPUtils.saveString("device_name", device_name);
            SPUtils.saveString("device_add", device_add);
            Intent intent = new Intent();
            intent.putExtra("position",position);
            setResult(RESULT_OK,intent);
            finish();
        }
        if (tv_device.getText().equals("重新搜索")) {
            // rotate is false after onFinish, so init starts a fresh spinner, countdown and scan.
            init();
        }
    }

    @OnClick({R.id.activity_bind_device_cencel_tv, R.id.activity_bind_device_back_img})
    public void cencel(View view) {
        switch (view.getId()) {
            case R.id.activity_bind_device_cencel_tv:
                // The cancel text only triggers find when it shows the search-again label;
                // otherwise, like the back image, it closes the screen.
                if (tv_cencel.getText().toString().equals("重新搜索")) {
                    find();
                } else {
                    finish();
                }
                break;
            default:
                finish();
                break;
        }
    }


    /**
     * Drives the 30 s search window: onTick updates the seconds label, and onFinish, unless a
     * match cancelled the timer, puts the screen into the search-again state.
     */
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
            tv_device.setText("重新搜索");
            img.setImageResource(R.drawable.bind_device_finish);
            tv_device.setVisibility(View.VISIBLE);
            layout_show.setVisibility(View.GONE);
            tv_question.setVisibility(View.VISIBLE);

            rotate = false;
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
            img.clearAnimation();
            tv_device.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 12 400 ms left shows 12.
            tv_left.setText(millisUntilFinished / 1000 + "");
        }

    }


    // Device scan callback.
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // onLeScan may arrive off the main thread, so the view changes are posted to it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only non-empty names containing the fixed text count; each matching result
                    // redoes this switch, and cancelling mc keeps onFinish from overwriting the
                    // confirm state.
                    if (!TextUtils.isEmpty(device.getName()) && device.getName().contains("Yuwell")) {
                        device_name = device.getName();
                        device_add = device.getAddress();
                        rotate = false;
                        img.clearAnimation();
                        tv_device.setClickable(true);
                        tv_device.setText("确定绑定？");
                        img.setImageResource(R.drawable.bind_device_finish);
                        mc.cancel();
                        tv_find.setText("已检测的设备");
                        tv_name.setText(device.getName());
                        tv_cencel.setVisibility(View.GONE);
                        tv_device.setVisibility(View.VISIBLE);
                        layout_show.setVisibility(View.GONE);
                        tv_question.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    /**
     * With enable true, a stop is queued 10 s ahead, so the scan ends well before the 30 s
     * countdown; onPause clears that queued stop and stops the scan directly.
     */
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
            }, 10000);

            Log.e(TAG, "搜索蓝牙");
            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            Log.e(TAG, "没有搜索");
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mc != null) {
            mc.cancel();
        }
        // Removes the queued scan stop and any pending enable-retry runnable so neither runs while
        // the screen is paused.
        mHandler.removeCallbacksAndMessages(null);
        img.clearAnimation();
        // Resetting rotate lets the next onResume's init start a new search rather than stopping
        // one.
        rotate = false;
        if (mBluetoothAdapter != null) {
            scanLeDevice(false);
        }
    }

    private int REQUEST_ENABLE_BT = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK starts a scan; every other result goes to the base class.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK) {
            scanLeDevice(true);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}

/*
 * Wires a verification-code input and its request button to the code request and the shared
 * countdown. A single instance holds the current views and activity, and reg binds them. A button
 * click reads and checks the phone number and sends a request unless a countdown is running. A
 * successful reply starts CountDownUtil, whose state callbacks disable the button and show the
 * remaining seconds. onResume and onPause attach and detach the state listener, so a countdown
 * started on one screen is shown on the next.
 */
package com.mitano.lib_userplatform.common;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitano.lib_userplatform.R;
import com.mitano.lib_userplatform.api.VerifyCodeRequest;
import com.mitano.lib_userplatform.bean.VerifyResponseResponseCode;

public class AuthCodeUtil {
    private EditText mVerfyCode;
    private TextView btnGetVerfyCode;

    private TextView phoneNumberView;

    private String phoneNumber;
    private Activity activity;
    private String appID;


    private int type;

    private VerifyCodeRequest verifyCode;
    /**
     * Drives the button from countdown events: disabled and grey at start, the remaining seconds
     * on each tick, and re-enabled with its normal label and background at finish.
     */
    private CountDownUtil.CountTimeStateListener stateListener = new CountDownUtil.CountTimeStateListener() {
        @Override
        public void onStart() {
            btnGetVerfyCode.setEnabled(false);
            btnGetVerfyCode.setBackgroundColor(activity.getResources().getColor(R.color.grey));
        }

        @Override
        public void onProgress(int runTime) {
            btnGetVerfyCode.setText(String.valueOf(runTime) + "s后重新获取");
        }

        @Override
        public void onFinish() {
            btnGetVerfyCode.setEnabled(true);
            btnGetVerfyCode.setText(R.string.get_authcode);
            btnGetVerfyCode.setBackgroundResource(R.drawable.button_bg);
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // phoneNumberView must be set after reg, because reg clears it and this read would
            // otherwise fail on null.
            phoneNumber = phoneNumberView.getText().toString();
            if (TextUtils.isEmpty(phoneNumber)) {
                Toast.makeText(activity, activity.getResources().getString(R.string.inputUsername), Toast.LENGTH_SHORT).show();
            } else if (!StringValidator.IsCellNumber1(phoneNumber)) {
                Toast.makeText(activity, activity.getResources().getString(R.string.please_input_correct_phone_number), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // While a countdown runs, a click that passes validation sends nothing, so no
                    // second request goes out before the countdown ends.
                    if (!CountDownUtil.getInstance().isRunning()) {
                        verifyCode.send(activity, appID, phoneNumber, String.valueOf(type), listener, errorListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    private Response.Listener<VerifyResponseResponseCode> listener = new Response.Listener<VerifyResponseResponseCode>() {
        @Override
        public void onResponse(VerifyResponseResponseCode response) {
            // State "0" is treated as success and starts the countdown. Any other state shows the
            // server message and leaves the button enabled.
            if ("0".equals(response.getState())) {
                ToastUtil.show(activity, "验证码已发送");
                startCountDown();
            } else {
                ToastUtil.show(activity, response.getMessage());
            }
        }
    };
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Any Volley error shows a generic network message and does not start the countdown.
            ToastUtil.show(activity, "网络异常，请稍后再试!");
        }
    };


    /**
     * Double-checked lazy singleton; volatile keeps other threads from seeing a half-built
     * instance.
     */
    private volatile static AuthCodeUtil instance = null;

    private AuthCodeUtil() {

    }

    public static AuthCodeUtil getInstance() {
        if (instance == null) {
            synchronized (AuthCodeUtil.class) {
                if (instance == null) {
                    instance = new AuthCodeUtil();
                }
            }
        }
        return instance;
    }

    public void setPhoneNumberView(TextView phoneNumberView) {
        this.phoneNumberView = phoneNumberView;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * type is kept across calls and sent as its decimal string with each request.
     */
    public void reg(EditText verfyCode, Button btnVerfyCode, Activity activity, int type,String appID) {
        this.type = type;
        reg(verfyCode, btnVerfyCode, activity,appID);
    }

    private void reg(EditText verfyCode, Button btnVerfyCode, Activity activity,String appID) {
        // Runs first, so any phone view or number set before reg is discarded.
        initView();
        this.appID=appID;
        this.activity = activity;
        this.mVerfyCode = verfyCode;
        this.btnGetVerfyCode = btnVerfyCode;
        btnGetVerfyCode.setOnClickListener(clickListener);
        verifyCode = new VerifyCodeRequest();
    }

    private void initView() {
        phoneNumberView = null;
        phoneNumber = "";
    }

    public String getAuthCodeText() {
        return mVerfyCode.getText().toString();
    }

    /**
     * Triggers the same path as a user click; reg must have been called first.
     */
    public void getAuthCode() {
        btnGetVerfyCode.performClick();
    }

    /**
     * Returns false and shows a toast when the code field is empty; only emptiness is checked, not
     * format.
     */
    public boolean isHaveValue() {
        boolean isValue = false;

        String verfyCodeText = mVerfyCode.getText().toString();
        if ("".equals(verfyCodeText)) {
            Toast.makeText(activity, activity.getString(R.string.please_input_authcode), Toast.LENGTH_SHORT).show();
        } else {
            isValue = true;
        }
        return isValue;
    }

    /**
     * Re-attaches the state listener and sets the button to match the countdown. For example, the
     * button shows 42 seconds left if a countdown started on a previous screen is still running.
     */
    public void onResume(Activity activity) {
        this.activity = activity;
        CountDownUtil.getInstance().addStateListener(stateListener);

        if (CountDownUtil.getInstance().isRunning()) {
            btnGetVerfyCode.setEnabled(false);
            btnGetVerfyCode.setText(String.valueOf(CountDownUtil.getInstance().getCountdownRunTime()) + "s后重新获取");
            btnGetVerfyCode.setBackgroundColor(activity.getResources().getColor(R.color.grey));
        } else {
            btnGetVerfyCode.setEnabled(true);
            btnGetVerfyCode.setText(R.string.get_authcode);
            btnGetVerfyCode.setBackgroundResource(R.drawable.button_bg);
        }
    }

    /**
     * Detaches the listener so countdown events stop reaching this button while the screen is
     * paused.
     */
    public void onPause() {
        CountDownUtil.getInstance().removeStateListener(stateListener);
    }

    public void startCountDown() {
        // Uses a 100 ms first delay and a 1 s period. start is ignored if a countdown is already
        // active.
        CountDownUtil.getInstance().addStateListener(stateListener).start(100, 1000);
    }

}

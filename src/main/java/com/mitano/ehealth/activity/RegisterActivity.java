/*
 * Registration screen: the user enters a phone number, a password and an SMS code, ticks the
 * agreement box, and submits. getVerificationCode posts the number to the code-sending endpoint,
 * and on success startCountDown shows a 60-second countdown on the get_code button. register
 * validates every input in a fixed order and posts them, then saves the returned session and moves
 * on to EditUserdataActivity. account, password and verificationCode are refilled from the inputs
 * on each click. The timer field is shared by startCountDown and onDestroy, which cancels it.
 */
package com.mitano.ehealth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.ehealth.R;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.net.Callback;
import com.mitano.ehealth.net.HttpClient;
import com.mitano.ehealth.net.UserRequestData;
import com.mitano.ehealth.utils.AppUtils;
import com.mitano.ehealth.utils.SPUtils;
import com.mitano.ehealth.utils.VerifyUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {

    @Bind(R.id.username)
    EditText username;
    @Bind(R.id.pwd)
    EditText pwd;
    @Bind(R.id.code)
    EditText code;
    @Bind(R.id.checkbox)
    CheckBox checkBox;
    @Bind(R.id.get_code)
    TextView getCode;

    /**
     * These are overwritten from the text boxes on every click, so they hold whatever was last
     * read, not confirmed values.
     */
    private String account;
    private String password;
    private String verificationCode;                // 验证码
    /**
     * Holds the running countdown so that a new one can replace it and onDestroy can cancel it.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // This must come after setContentView, because binding looks the ids up in the layout just
        // set and fails on the first missing one.
        ButterKnife.bind(this);
        // Limits typing to 11 characters for the phone number and 14 for the password, which
        // matches the upper end of the 8-14 hint shown when checkPassword rejects a password.
        username.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        pwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
    }

    /**
     * 获得验证码
     */
    @OnClick(R.id.get_code)
    public void getVerificationCode() {

        // Only emptiness is checked, so any non-blank text, such as "123", is sent as the phone
        // number.
        account = username.getText().toString().trim();

        if (TextUtils.isEmpty(account)) {
            Toast.makeText(AppUtils.getContext(), "请输入手机号", Toast.LENGTH_LONG).show();
        } else {

            // The type is sent as "1" here, while ResetPasswordActivity sends "3" to the same
            // endpoint.
            UserRequestData userRequestData = new UserRequestData.Builder()
                    .encrypt(true)
                    .add("phoneNumber", account)
                    .add("type", "1")
                    .build();

            HttpClient.getInstance().post("https://passport.service.example/userapi/appSendCheckCodeServlet", userRequestData, new Callback() {
                @Override
                public void onSuccess(String content) {
                    Toast.makeText(AppUtils.getContext(), "发送成功", Toast.LENGTH_LONG).show();
                    // The countdown starts only after the server accepts the request, so a failed
                    // send leaves the button label unchanged.
                    startCountDown();
                }

                @Override
                public void onFailure(String errorMsg) {
                    // Blank error messages are skipped so that no empty toast appears.
                    if (!TextUtils.isEmpty(errorMsg)) {
                        Toast.makeText(AppUtils.getContext(), errorMsg, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    @OnClick(R.id.register_back)
    public void back() {
        finish();
    }

    /**
     * 注册
     */
    @OnClick(R.id.register)
    public void register() {

        account = username.getText().toString().trim(); // 手机号码
        password = pwd.getText().toString().trim();
        verificationCode = code.getText().toString().trim();

        // The checks run in this order and stop at the first failure, so only one toast shows. For
        // example, a blank password with the box unticked reports only the password.
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(AppUtils.getContext(), "请填写正确的手机号码", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(AppUtils.getContext(), "请填写密码", Toast.LENGTH_LONG).show();
        } else if (!VerifyUtils.checkPassword(password)) {
            Toast.makeText(AppUtils.getContext(), "密码建议8-14位 字母和数字组合", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(verificationCode)) {
            Toast.makeText(AppUtils.getContext(), "请填写验证码", Toast.LENGTH_LONG).show();
        } else if (!checkBox.isChecked()) {
            Toast.makeText(AppUtils.getContext(), "请同意软件使用协议", Toast.LENGTH_LONG).show();
        } else {

            UserRequestData userRequestData = new UserRequestData.Builder()
                    .add("phoneNumber", account)
                    .add("password", password)
                    .add("verifyCode", verificationCode)
                    .encrypt(true)
                    .build();

            HttpClient.getInstance().post("https://passport.service.example/userapi/appUserRegisterServlet", userRequestData, new Callback() {
                @Override
                public void onSuccess(String content) {
                    Toast.makeText(AppUtils.getContext(), "注册成功", Toast.LENGTH_LONG).show();
                    // sendFinishActivity runs before the body is parsed, so it happens even when
                    // the JSON below is malformed.
                    AppUtils.sendFinishActivity();
                    try {
                        // If the body is not JSON or has no "session" key, the catch skips saving,
                        // navigation and finish, and this screen stays open.
                        JSONObject jsonObject = new JSONObject(content);
                        String session = jsonObject.getString("session");
                        // 保存生成的sessionId
                        SPUtils.saveString("session", session);
                        startActivity(new Intent(AppUtils.getContext(),EditUserdataActivity.class));
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    Toast.makeText(AppUtils.getContext(), errorMsg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Starts a 60-second countdown that updates the get_code label once per second.
     */
    private void startCountDown() {
        // The network callback can arrive after the activity is destroyed, and a timer started
        // then would outlive onDestroy's cancel and update views of a closed screen.
        if (isDestroyed()) {
            return;
        }
        // Cancelling the old timer first keeps two countdowns from writing to the same label.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59,400 ms left shows as 59.
                int second = (int) (millisUntilFinished / 1000);
                getCode.setText("重新获取(" + String.valueOf(second) + ")");
            }

            @Override
            public void onFinish() {
                getCode.setText("获取验证码");
            }
        };

        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks so that they never touch the views after destruction.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}

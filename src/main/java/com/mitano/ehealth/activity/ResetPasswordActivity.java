/*
 * Two-step forgotten-password screen. In the first panel (setup_01) the user enters a phone number
 * and an SMS code requested through getVerificationCode, and nextSetup checks that both are
 * filled, then slides to the second panel (setup_02). submit posts the new password from that
 * panel together with the account and verificationCode saved by nextSetup. The timer field is
 * shared by getVerificationCode, startCountDown and onDestroy. While it is non-null it blocks new
 * code requests, and it returns to null when the countdown ends or the screen is destroyed.
 */
package com.mitano.ehealth.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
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
import com.mitano.ehealth.utils.AnimationUtils;
import com.mitano.ehealth.utils.AppUtils;
import com.mitano.ehealth.utils.VerifyUtils;

/**
 * 忘记密码
 */
public class ResetPasswordActivity extends BaseActivity {

    @Bind(R.id.username)
    EditText username;
    @Bind(R.id.code)
    EditText code;
    @Bind(R.id.get_code)
    TextView getCode;
    @Bind(R.id.pwd)
    EditText password;
    @Bind(R.id.setup_01)
    View setup_01;
    @Bind(R.id.setup_02)
    View setup_02;

    /**
     * account and verificationCode are set in nextSetup and reused by submit, so submit depends on
     * nextSetup having run first.
     */
    private String account;
    private String verificationCode;
    private String pwd;
    /**
     * Non-null only while a countdown runs, and getVerificationCode treats that as an already-sent
     * flag.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        ButterKnife.bind(this);
        username.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
    }

    /**
     * 获得验证码
     */
    @OnClick(R.id.get_code)
    public void getVerificationCode() {
        // Ignores taps while a countdown is running. A countdown exists only after a send has
        // succeeded, so taps made while a request is still pending are not blocked.
        if (timer != null) {
            return;
        }
        account = username.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(AppUtils.getContext(), "请输入手机号", Toast.LENGTH_LONG).show();
        } else {
            // This is the same endpoint as registration, with type "3" instead of "1".
            UserRequestData userRequestData = new UserRequestData.Builder()
                    .encrypt(true)
                    .add("phoneNumber", account)
                    .add("type", "3")
                    .build();
            HttpClient.getInstance().post("https://passport.service.example/userapi/appSendCheckCodeServlet", userRequestData, new Callback() {
                @Override
                public void onSuccess(String content) {
                    Toast.makeText(AppUtils.getContext(), "发送成功", Toast.LENGTH_LONG).show();
                    startCountDown();
                }

                @Override
                public void onFailure(String errorMsg) {
                    if (!TextUtils.isEmpty(errorMsg)) {
                        Toast.makeText(AppUtils.getContext(), errorMsg, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    @OnClick(R.id.next_setup)
    public void nextSetup() {
        account = username.getText().toString().trim();
        verificationCode = code.getText().toString().trim();
        // Only emptiness is checked here; the code itself reaches the server only in submit.
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(AppUtils.getContext(), "请填写正确的手机号码", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(verificationCode)) {
            Toast.makeText(AppUtils.getContext(), "请填写验证码", Toast.LENGTH_LONG).show();
        } else {

            final TranslateAnimation hide_right = AnimationUtils.hideViewAnimation_right();
            final TranslateAnimation show_left = AnimationUtils.showViewAnimation_left();

            // Visibility switches before the animations start. A GONE view is still drawn while it
            // holds an animation, so setup_01 slides out even though layout already treats it as
            // gone.
            setup_01.setVisibility(View.GONE);
            setup_02.setVisibility(View.VISIBLE);

            setup_01.startAnimation(hide_right);
            setup_02.startAnimation(show_left);
        }
    }

    @OnClick(R.id.reset_ped_back_img)
    public void back() {
        finish();
    }

    /**
     * 显示与隐藏密码
     */
    @OnClick(R.id.see_password)
    public void showPwd() {
        // Input type 131201 switches to the visible-password variation, and any other type switches
        // to 131201, so taps alternate between the two.
        if (password.getInputType() == 131201) {
            password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            password.setInputType(131201);
        }
    }

    /**
     * 提交
     */
    @OnClick(R.id.submit)
    public void submit() {
        // Only the password is read here; the phone number and code come from the last nextSetup
        // call.
        pwd = password.getText().toString().trim();
        // The empty check comes first, so checkPassword never receives blank input.
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(AppUtils.getContext(), "请填写密码", Toast.LENGTH_LONG).show();
        } else if (!VerifyUtils.checkPassword(pwd)) {
            Toast.makeText(AppUtils.getContext(), "密码建议8-14位 字母和数字组合", Toast.LENGTH_LONG).show();
        } else {

            UserRequestData userRequestData = new UserRequestData.Builder()
                    .add("phoneNumber", account)
                    .add("verifyCode", verificationCode)
                    .add("newPassword", pwd)
                    .encrypt(true)
                    .build();

            HttpClient.getInstance().post("https://passport.service.example/userapi/appFindPasswordServlet", userRequestData, new Callback() {
                @Override
                public void onSuccess(String content) {
                    showMessage("密码重置成功");
                    // The keyboard is hidden before finish so that it does not stay on screen
                    // after this activity closes.
                    AppUtils.hideSoftKeyboard(password);
                    finish();
                }

                @Override
                public void onFailure(String errorMsg) {
                    showMessage(errorMsg);
                }
            });
        }
    }

    private void startCountDown() {
        // Skips starting a timer when the success callback arrives after the activity has been
        // destroyed.
        if (isDestroyed()) {
            return;
        }
        // Cancelling any earlier timer keeps two countdowns from writing to the same label.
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
                // Clearing the field here reopens getVerificationCode for a new request once the
                // 60 seconds are up.
                timer = null;
            }
        };

        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating the views of a destroyed screen.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}

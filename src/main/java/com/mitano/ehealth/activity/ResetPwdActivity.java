/*
 * Password-change screen: a single box takes the new password, see_password toggles its
 * visibility, and submit posts it. On success the message returned by the server is shown and its
 * session is stored. Only newPassword is sent, with no phone number or verification code.
 */
package com.mitano.ehealth.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 改密码
 */
public class ResetPwdActivity extends BaseActivity {

    @Bind(R.id.pwd)
    EditText password;

    /**
     * Refilled from the box on each submit.
     */
    private String pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        ButterKnife.bind(this);
    }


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

    @OnClick(R.id.activity_reset_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.submit)
    public void submit() {
        pwd = password.getText().toString().trim();
        // Only emptiness is checked, and no checkPassword rule applies here, so any non-blank text
        // is sent.
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(AppUtils.getContext(), "请填写密码", Toast.LENGTH_LONG).show();
        } else {
            UserRequestData userRequestData = new UserRequestData.Builder()
                    .add("newPassword",pwd)
                    .encrypt(true)
                    .build();

            HttpClient.getInstance().post("https://passport.service.example/userapi/appModefyPasswordServlet", userRequestData, new Callback() {
                @Override
                public void onSuccess(String content) {
                    try {
                        // A body without "message" or "session" throws before the toast and the
                        // save, so neither happens in that case.
                        JSONObject jsonObject = new JSONObject(content);
                        String message = jsonObject.getString("message");
                        String session = jsonObject.getString("session");
                        Toast.makeText(AppUtils.getContext(), message, Toast.LENGTH_LONG).show();
                        // 保存生成的sessionId
                        SPUtils.saveString("session", session);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // These calls run after the try, so the keyboard is hidden and the screen
                    // closes whether or not parsing succeeded.
                    AppUtils.hideSoftKeyboard(password);
                    finish();
                }

                @Override
                public void onFailure(String errorMsg) {
                    // The error text is passed to showMessage as given, with no blank check as
                    // there is in the other screens.
                    showMessage(errorMsg);
                }
            });
        }
    }
}

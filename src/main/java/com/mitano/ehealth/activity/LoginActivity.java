/*
 * Checks that phone and password are filled in, posts them to the login service with encryption
 * enabled, and takes the session from the reply. It then fetches the user's profile with that
 * session. Only when the profile arrives are the session, id, name and icon path saved to
 * preferences, the login session created, the IM client started for the user, and the screen
 * finished with RESULT_OK. One progress dialog covers both requests and is dismissed on every
 * outcome. A broadcast receiver lets the end of registration close this screen.
 */
package com.mitano.ehealth.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mitano.ehealth.BuildConfig;
import com.mitano.ehealth.R;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.base.BaseApplication;
import com.mitano.ehealth.manager.SessionManager;
import com.mitano.ehealth.model.NewUserInfo;
import com.mitano.ehealth.modelservice.AccountService;
import com.mitano.ehealth.modelservice.ServiceFactory;
import com.mitano.ehealth.net.Callback;
import com.mitano.ehealth.net.HttpClient;
import com.mitano.ehealth.net.UserRequestData;
import com.mitano.ehealth.utils.AppUtils;
import com.mitano.ehealth.utils.Constants;
import com.mitano.ehealth.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

import okhttp3.Call;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

    private EditText username;
    private EditText pwd;
    /** Closes this screen when registering and the profile set-up end (AppUtils.sendFinishActivity). */
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registered for the whole life of the activity and unregistered in onDestroy, so the two
        // calls must stay paired.
        registerReceiver(finishReceiver, new IntentFilter(Constants.ACTIVITY_FINISH));
        username = (EditText) findViewById(R.id.login_phone);
        pwd = (EditText) findViewById(R.id.login_pwd);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.login_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ResetPasswordActivity.class));
            }
        });
        findViewById(R.id.login_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
    }

    /**
     * 登录：通行证返回session后，用它取得用户信息，再一并保存
     */
    private void login() {
        // Both fields are trimmed, so text made only of spaces counts as empty.
        String account = username.getText().toString().trim();
        String password = pwd.getText().toString().trim();
        // The checks stop at the first empty field, and no request is sent then.
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(AppUtils.getContext(), "请填写正确的手机号码", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(AppUtils.getContext(), "请填写密码", Toast.LENGTH_LONG).show();
            return;
        }
        // The request data is built with encryption switched on.
        UserRequestData userRequestData = new UserRequestData.Builder()
                .add("phoneNumber", account)
                .add("password", password)
                .encrypt(true)
                .build();
        // The dialog is shown only after validation, so the early returns above leave none open.
        showDialog();
        HttpClient.getInstance().post("https://passport.service.example/userapi/appUserLoginServlet", userRequestData, new Callback() {
            @Override
            public void onSuccess(String content) {
                try {
                    // On success the dialog stays open, because loadUser's callbacks dismiss it.
                    loadUser(new JSONObject(content).getString("session"));
                } catch (JSONException e) {
                    // A reply that is not JSON or has no "session" string ends here.
                    dismissDialog();
                    Toast.makeText(AppUtils.getContext(), "服务器繁忙", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                dismissDialog();
                showMessage(errorMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }

    private void loadUser(final String session) {
        // The session key is set on the factory before the user-info request is made through it.
        ServiceFactory.getInstance().setApiKey(BuildConfig.KEY_TYPE, session);
        ServiceFactory.getInstance().getAccountService().getUserInfo(session, new AccountService.NewUserInfoCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                // Request errors are handled by BaseActivity's shared handler.
                handleHttpRequestError(call, e);
            }

            @Override
            public void onResponse(NewUserInfo userInfo) {
                dismissDialog();
                // Nothing is saved until the profile arrives, so a failed profile fetch leaves no
                // session stored.
                SPUtils.saveString(Constants.SESSION, session);
                SPUtils.saveInt(Constants.USER_ID, userInfo.getId());
                SPUtils.saveString(Constants.USER_NAME, userInfo.getName());
                SPUtils.saveString(Constants.USER_HEAD, userInfo.getIconPath());
                // The login time recorded is the moment the profile arrived.
                SessionManager.getInstance().createLoginSession(userInfo, session, new Date());
                // The IM client is started only after the session and the user id are saved.
                BaseApplication.startIM(userInfo.getId());
                Toast.makeText(AppUtils.getContext(), "登录成功", Toast.LENGTH_LONG).show();
                // RESULT_OK tells the activity that started this screen that the login succeeded.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}

/*
 * Settings screen. On create it shows the total cache size reported by DataCleanManager. Its
 * buttons open password reset or the about page, clear the cache on a background task and then
 * refresh the size, or log out. Logout posts the stored session, encrypted, to the logout
 * endpoint. On a parseable reply it shows the server's message, clears the stored account data,
 * and finishes with result code -2.
 */
package com.mitano.ehealth.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.ehealth.R;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.base.BaseApplication;
import com.mitano.ehealth.manager.DataCleanManager;
import com.mitano.ehealth.net.Callback;
import com.mitano.ehealth.net.HttpClient;
import com.mitano.ehealth.net.UserRequestData;
import com.mitano.ehealth.utils.AppUtils;
import com.mitano.ehealth.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {
    @Bind(R.id.cache_size)
    TextView cacheSize;
    @Bind(R.id.logout)
    Button logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        setCache();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.reset_pwd)
    public void resetPwd() {
        startActivity(new Intent(this, ResetPwdActivity.class));
    }

    @OnClick(R.id.clear_cache)
    public void clearCache() {
        // doInBackground clears the cache off the main thread; onPostExecute runs on the main
        // thread and reads the size again.
        new AsyncTask<Void, Integer, Void>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    DataCleanManager.clearAllCache(SettingActivity.this);
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void o) {
                setCache();
            }
        }.execute();
    }

    @OnClick(R.id.about_us)
    public void aboutUs() {
        Intent intent = new Intent(AppUtils.getContext(), AboutActivity.class);

        startActivity(intent);
    }

    @OnClick(R.id.activity_setting_back_img)
    public void back() {
        this.finish();
    }

    @OnClick(R.id.logout)
    public void logout() {
        // An empty string is sent as the session when none is stored.
        UserRequestData requestData = new UserRequestData.Builder()
                .add("session", SPUtils.getString("session", ""))
                .encrypt(true)
                .build();
        HttpClient.getInstance().post("http://passport.portal.example/api/appUserLogoutServlet", requestData, new Callback() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject json = new JSONObject(content);
                    // getString throws JSONException when "message" is missing, which skips
                    // clearing the account and finishing, so the user stays on this screen.
                    String message = json.getString("message");
                    showMessage(message);
                    SPUtils.saveString("userHeadURL", "");
                    SettingActivity.this.clearAccount();
                    // Result code -2 is neither RESULT_OK (-1) nor RESULT_CANCELED (0), so the
                    // caller can tell a logout apart from both.
                    SettingActivity.this.setResult(-2);
                    SettingActivity.this.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                showMessage(errorMsg);
            }
        });
    }

    private void refreshFragments() {

    }

    /**
     * If measuring the cache fails, the error is printed and the shown text stays as it was.
     */
    private void setCache() {
        try {
            String size = DataCleanManager.getTotalCacheSize(this);
            cacheSize.setText(size);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 清除账号
     */
    public void clearAccount() {
        // Removes the session and profile keys, then lets the application react through
        // postLogout.
        SPUtils.remove("session");
        SPUtils.remove("avatar");
        SPUtils.remove("userName");
        SPUtils.remove("userHeadURL");
        ((BaseApplication) getApplication()).postLogout();
    }

}

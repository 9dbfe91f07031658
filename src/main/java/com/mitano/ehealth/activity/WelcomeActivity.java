/*
 * Runs a version check before the main screen by asking the account service for the current app
 * version and comparing it with the fixed string "1.0.4". A different version passes the download
 * URL and type to UpdateManger. A match, or a failed request, opens MainActivity after a 3000 ms
 * delay and finishes this screen.
 */
package com.mitano.ehealth.activity;

import android.content.Intent;
import android.os.Bundle;

import com.mitano.ehealth.R;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.base.BaseApplication;
import com.mitano.ehealth.model.AppVersion;
import com.mitano.ehealth.modelservice.AccountService;
import com.mitano.ehealth.utils.UpdateManger;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity {
    /**
     * Created only when the server reports a different version.
     */
    UpdateManger manger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        BaseApplication.serviceFactory.getAccountService().getUpdata(new AccountService.AppVersionCallback() {
            @Override
            public void onResponse(AppVersion response) {
                //判断是否需要更新
                if (!response.getVersion().equals("1.0.4")) {
                    // Any difference counts, an older server version included, because the check
                    // is plain string equality.
                    manger = new UpdateManger(WelcomeActivity.this);
                    manger.checkUpdateInfo(response.getDownloadUrl(), response.getType());
                } else {
                    final Intent it = new Intent(WelcomeActivity.this, MainActivity.class);
                    // The Timer runs the task once on its own background thread, and cancelling
                    // inside run ends that thread after the single launch.
                    final Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            startActivity(it);
                            finish();
                        }
                    };
                    timer.schedule(task, 3000);
                }
            }

            @Override
            public void onError(Call call, Exception e) {

                // A failed version request still leads to the main screen, after the same delay.
                final Intent it = new Intent(WelcomeActivity.this, MainActivity.class);
                final Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        startActivity(it);
                        finish();
                    }
                };
                timer.schedule(task, 3000);
            }
        });


    }
}

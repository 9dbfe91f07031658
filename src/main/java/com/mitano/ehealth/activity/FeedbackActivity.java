/*
 * Collects a free-text suggestion and sends it with the stored session and the current time
 * through the shared bean service. A progress dialog is shown while the request runs, and a toast
 * reports the outcome. The screen closes only on success, so the text stays editable after a
 * failure.
 */
package com.mitano.ehealth.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.ehealth.R;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.base.BaseApplication;
import com.mitano.ehealth.modelservice.BeanService;
import com.mitano.ehealth.modelservice.bean.BaseResult;
import com.mitano.ehealth.modelservice.commitBean.CommitSuggestion;
import com.mitano.ehealth.utils.SPUtils;

import okhttp3.Call;

/**
 * Feedback suggestion.
 */
public class FeedbackActivity extends BaseActivity {
    @Bind(R.id.activity_setting_back_img)
    ImageView img_back;
    @Bind(R.id.content)
    EditText contentET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.activity_setting_back_img)
    public void back(){
        finish();
    }

    @OnClick(R.id.submit)
    public void submit(){
        // Trimming makes a whitespace-only entry count as empty, so nothing is sent.
        String content = contentET.getText().toString().trim();
        if(TextUtils.isEmpty(content)){
            Toast.makeText(this,"请填写建议",Toast.LENGTH_LONG).show();
        }else {
            showDialog();
            CommitSuggestion commitSuggestion = new CommitSuggestion();
            // An empty string is sent as the session when none is stored.
            commitSuggestion.setSession(SPUtils.getString("session",""));
            commitSuggestion.setSuggestion(content);
            // Upload time is the device's epoch milliseconds, sent as a decimal string.
            commitSuggestion.setUptime(System.currentTimeMillis()+"");
            BaseApplication.serviceFactory.getBeanService().addUserSuggestion(commitSuggestion, new BeanService.BaseResultCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // Both callbacks dismiss the dialog opened above before showing their toast.
                    dismissDialog();
                    Toast.makeText(FeedbackActivity.this,"提交失败",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(BaseResult response) {
                    dismissDialog();
                    Toast.makeText(FeedbackActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                    // Finishing only here keeps the typed text on screen after an error so the
                    // user can retry.
                    finish();
                }
            });
        }
    }
}

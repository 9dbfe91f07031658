/*
 * Screen for entering one heart-rate and blood-pressure reading with optional labels and sending
 * it to the server. onCreate binds the views, fills in the time and avatar, then asks the account
 * service for the user's labels, which fill a ListView through LabelAdapter. The user can also add
 * local labels in a dialog, and these go into the same list. submit validates the three numbers,
 * collects the checked labels from the adapter, and posts a SaveMesureResult, closing the screen
 * on success.
 */
package com.mitano.ehealth.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mitano.ehealth.R;
import com.mitano.ehealth.adpter.LabelAdapter;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.base.BaseApplication;
import com.mitano.ehealth.modelservice.AccountService;
import com.mitano.ehealth.modelservice.BeanService;
import com.mitano.ehealth.modelservice.bean.BaseResult;
import com.mitano.ehealth.modelservice.bean.Label;
import com.mitano.ehealth.modelservice.commitBean.SaveMesureResult;
import com.mitano.ehealth.utils.DialogUtils;
import com.mitano.ehealth.utils.SPUtils;
import com.mitano.ehealth.widget.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 血压心率的录入界面
 */
public class AddResultActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.activity_add_result_time_tv)
    TextView tv_time;
    @Bind(R.id.activity_add_result_delete_tv)
    ImageView tv_delete;
    @Bind(R.id.activity_add_result_add_layout)
    RelativeLayout layout_add;
    @Bind(R.id.activity_add_result_submit_btn)
    Button btn_submit;
    @Bind(R.id.activity_add_result_head_img)
    CircleImageView img_head;
    @Bind(R.id.activity_add_result_heart_et)
    EditText et_heart;
    @Bind(R.id.activity_add_result_height_et)
    EditText et_height;
    @Bind(R.id.activity_add_result_low_et)
    EditText et_low;
    @Bind(R.id.activity_add_result_lv)
    ListView lv;
    /**
     * Holds the add-tag dialog while it is open; dismiss clears it.
     */
    private Dialog dialog;
    /**
     * These four widgets belong to the dialog layout and are reassigned each time addTag inflates
     * a new dialog.
     */
    private TextView tv_content_size, tv_name_size;
    private EditText name, content;
    /**
     * Stays null until labels arrive from the server or the first local tag is added.
     */
    LabelAdapter adapter;

    /**
     * Server labels and locally added tags share this list, which the adapter shows.
     */
    private List<Label> labelList = new ArrayList<Label>();
    /**
     * Replaced at submit by the adapter's checked labels; if no adapter exists it is sent as the
     * empty list.
     */
    public List<Label> labelCheck = new ArrayList<Label>();
    /**
     * Set once in initView, so it records when the screen opened, not when the reading is sent.
     */
    String time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_result);
        // Binding must come before initView, which writes to the bound fields.
        ButterKnife.bind(this);
        initView();
        getNetData();
    }

    /**
     * Builds a fresh adapter over the shared lists; later changes to labelList only need
     * notifyDataSetChanged.
     */
    private void updateView() {
        adapter = new LabelAdapter(labelList, labelCheck, this);
        lv.setAdapter(adapter);
    }

    @OnClick(R.id.activity_add_result_delete_tv)
    public void back() {
        this.finish();
    }

    @OnClick(R.id.activity_add_result_submit_btn)
    public void submit() {

        // All three fields must be non-blank after trimming before any number is parsed.
        if (TextUtils.isEmpty(et_heart.getText().toString().trim()) || TextUtils.isEmpty(et_height.getText().toString().trim()) || TextUtils.isEmpty(et_low.getText().toString().trim())) {
            Toast.makeText(this, "请填写需录入的测量值", Toast.LENGTH_SHORT).show();
        } else {
            // Checks run in order and only the first failure is reported; for heart 180, high 310,
            // low 90 the heart check passes and the high-pressure message is shown.
            if (Integer.parseInt(et_heart.getText().toString()) > 200) {
                Toast.makeText(this, "心率不能超过200,请重新输入", Toast.LENGTH_SHORT).show();
            } else {
                if (Integer.parseInt(et_height.getText().toString()) > 300) {
                    Toast.makeText(this, "高压不能超过300,请重新输入", Toast.LENGTH_SHORT).show();
                } else {
                    if (Integer.parseInt(et_low.getText().toString()) > 200) {
                        Toast.makeText(this, "低压不能超过200,请重新输入", Toast.LENGTH_SHORT).show();
                    } else {
                        // With no stored session the screen closes without sending.
                        if (TextUtils.isEmpty(SPUtils.getString("session", ""))) {
                            this.finish();
                            return;
                        }
                        // 标签列表未加载成功时没有适配器
                        if (adapter != null) {
                            labelCheck = adapter.getLabelCheck();
                        }
                        final SaveMesureResult saveMesureResult = new SaveMesureResult();
                        saveMesureResult.setSession(SPUtils.getString("session", ""));
                        // The check time is taken here at submit, so it can differ from the time
                        // shown in tv_time.
                        saveMesureResult.setCheckTime(System.currentTimeMillis());
                        saveMesureResult.setLabelList(labelCheck);
                        // Values are sent as the raw strings typed, not as the parsed integers.
                        saveMesureResult.setHeartRate(et_heart.getText().toString());
                        saveMesureResult.setHighPressure(et_height.getText().toString());
                        saveMesureResult.setLowTension(et_low.getText().toString());
                        BaseApplication.serviceFactory.getBeanService().addHTNAndHRMeasurement(saveMesureResult, new BeanService.BaseResultCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                Toast.makeText(AddResultActivity.this, "网络请求异常请稍后再试" + e, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(BaseResult response) {
                                // State "0" shows the server's message, "1" means success, and any
                                // other state is shown as text.
                                if ("0".equals(response.getS().getState())) {
                                    Toast.makeText(AddResultActivity.this, response.getS().getMessage(), Toast.LENGTH_SHORT).show();
                                } else if ("1".equals(response.getS().getState())) {
                                    Toast.makeText(AddResultActivity.this, "数据发送成功", Toast.LENGTH_SHORT).show();
                                    // The result code tells the calling screen that a reading was
                                    // saved.
                                    setResult(-3);
                                    AddResultActivity.this.finish();

                                } else {
                                    Toast.makeText(AddResultActivity.this, response.getS().getState(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Without a session no request is made, so the list stays empty and the adapter stays null.
     */
    private void getNetData() {
        if (TextUtils.isEmpty(SPUtils.getString("session", ""))) {
        } else {
            // If no user id is stored, -1 is sent as the id.
            BaseApplication.serviceFactory.getAccountService().getAllLabels(SPUtils.getInt("userId", -1), new AccountService.ListLabelCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    Toast.makeText(AddResultActivity.this, "网络请求异常请稍后再试" + e, Toast.LENGTH_SHORT).show();
                    dismissDialog();
                    handleHttpRequestError(call, e);
                }

                @Override
                public void onResponse(List<Label> response) {
                    // An empty reply leaves the adapter unset; a local tag added later creates it.
                    if (response.size() <= 0) {
                        Toast.makeText(AddResultActivity.this, "没有获取到标签信息", Toast.LENGTH_SHORT).show();
                    } else {
                        // Appending keeps any tags the user added before the reply arrived.
                        labelList.addAll(response);
                        updateView();
                    }
                }
            });
        }
    }

    /**
     * 初始化控件，设置时间、头像及输入长度过滤器
     */
    private void initView() {
        // The pattern puts two spaces between date and time.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd  HH:mm");//设置日期格式
        time = df.format(System.currentTimeMillis());
        tv_time.setText(time);
        // If the stored avatar URL is missing or fails to load, the default user drawable is
        // shown.
        Glide.with(this).load(SPUtils.getString("userHeadURL", "")).centerCrop().error(R.drawable.user).into(img_head);
        // Each reading is capped at three characters, so at most 999 can be typed and the range
        // checks in submit catch anything from 201 or 301 upward.
        et_heart.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        et_height.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        et_low.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
    }

    /**
     * 添加标签
     */
    @OnClick(R.id.activity_add_result_add_layout)
    public void addTag() {
        // Each call inflates a new dialog, so name and content always refer to the latest one.
        View view = View.inflate(this, R.layout.dialog_add_tag, null);
        name = (EditText) view.findViewById(R.id.tag_name);
        tv_name_size = (TextView) view.findViewById(R.id.title_left_size);
        tv_content_size = (TextView) view.findViewById(R.id.content_left_size);
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the characters left out of six; typing "abc" gives 6 - 3 = 3, shown as
                // "3/6".
                tv_name_size.setText((6 - name.getText().length()) + "/6");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        content = (EditText) view.findViewById(R.id.tab_content);
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same counter for the content field with a limit of ten, so "hello" shows "5/10".
                tv_content_size.setText((10 - content.getText().length()) + "/10");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The activity's own onClick handles all three dialog buttons.
        view.findViewById(R.id.add).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        dialog = DialogUtils.showNormal(this, view);
    }

    /**
     * Safe to call twice: the null check skips a dialog already dismissed.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Close and cancel both just dismiss; only add changes data.
        switch (v.getId()) {
            case R.id.close:
                this.dismiss();
                break;
            case R.id.cancel:
                this.dismiss();
                break;
            case R.id.add:
                // The name is checked before the content, and only the first empty field is
                // reported.
                if (TextUtils.isEmpty(name.getText().toString().trim())) {
                    Toast.makeText(this, "请填写标签名称", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(content.getText().toString().trim())) {
                        Toast.makeText(this, "请填写标签内容", Toast.LENGTH_SHORT).show();
                    } else {
                        Label label = new Label();
                        // Every local tag gets the same fixed id and style values.
                        label.setId(1);
                        label.setLabelTitle(name.getText().toString().trim());
                        label.setLabelDescribe(content.getText().toString().trim());
                        label.setLabelStyle(1);
                        labelList.add(label);
                        // The first tag creates the adapter when no server labels loaded;
                        // otherwise the existing adapter is told the list grew.
                        if (adapter == null) {
                            updateView();
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        this.dismiss();
                    }
                }
                break;
        }
    }

}

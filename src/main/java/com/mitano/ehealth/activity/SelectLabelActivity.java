/*
 * Lets the user pick labels for a caller. onCreate reads the already chosen labels from the intent
 * into labelList's companion labelCheck. When a session is stored, it fetches the user's labels,
 * merges the chosen ones in as checked, and builds a LabelAdapter over both lists. The add dialog
 * appends a new label to labelList locally. submit hands back labelCheck, taken from the adapter
 * when one exists, under "label_check" with RESULT_OK. back finishes without setting a result.
 */
package com.mitano.ehealth.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.ehealth.R;
import com.mitano.ehealth.adpter.LabelAdapter;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.base.BaseApplication;
import com.mitano.ehealth.modelservice.AccountService;
import com.mitano.ehealth.modelservice.bean.Label;
import com.mitano.ehealth.utils.DialogUtils;
import com.mitano.ehealth.utils.ListViewUtils;
import com.mitano.ehealth.utils.SPUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 选择标签
 */
public class SelectLabelActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.activity_select_label_back_img)
    ImageView img;
    @Bind(R.id.activity_select_label_submit_btn)
    Button btn;
    @Bind(R.id.activity_select_label_lv)
    ListView lv;
    /**
     * Rows shown in the list: the fetched labels, chosen labels the fetch lacked, and labels added
     * in the dialog.
     */
    private List<Label> labelList = new ArrayList<>();
    /**
     * Chosen labels; the empty list is replaced in getData by the intent extra, and on submit by
     * the adapter's selection.
     */
    public List<Label> labelCheck = new ArrayList<>();
    LabelAdapter adapter;
    /**
     * The add dialog and its views are reassigned on every add call and read later by onClick,
     * closeInputMethod and dismiss.
     */
    private Dialog dialog;
    private EditText name, content;
    private TextView tv_name_size;
    private TextView tv_content_size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_label);
        ButterKnife.bind(this);
        // getData must run first, because the merge in setCheckAll reads labelCheck once the
        // response arrives.
        getData();
        getNetData();
    }

    private void getNetData() {
        Log.e("执行", "获取标签");
        // With no stored session no request is sent, and the list stays empty until a label is
        // added through the dialog.
        if (!TextUtils.isEmpty(SPUtils.getString("session", "")) && !"".equals(SPUtils.getString("session", ""))) {
            Log.e("用户Id", SPUtils.getInt("userId", -1) + "");
            // -1 is sent as the user id when none is stored.
            BaseApplication.serviceFactory.getAccountService().getAllLabels(SPUtils.getInt("userId", -1), new AccountService.ListLabelCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    Toast.makeText(SelectLabelActivity.this, "网络请求异常请稍后再试" + e, Toast.LENGTH_SHORT).show();
                    dismissDialog();
                    handleHttpRequestError(call, e);
                }

                @Override
                public void onResponse(List<Label> response) {
                    // An empty response leaves labelList unchanged and builds no adapter.
                    if (response.size() > 0) {
                        labelList.addAll(response);
                        setCheckAll();
                        updateView();
                    } else {
                        Toast.makeText(SelectLabelActivity.this, "没有获取到标签信息", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * contains and indexOf rely on Label.equals. A chosen label found in the list has the list's
     * copy flagged. Otherwise the chosen label itself is flagged and appended. For example, 5
     * fetched labels and 2 chosen, one of them not fetched, give 6 rows with 2 checked.
     */
    private void setCheckAll() {
        for (int i = 0; i < labelCheck.size(); i++) {
            if (labelList.contains(labelCheck.get(i))) {
                labelList.get(labelList.indexOf(labelCheck.get(i))).setIsCheck(true);
            } else {
                labelCheck.get(i).setIsCheck(true);
                labelList.add(labelCheck.get(i));
            }
        }
    }

    /**
     * Each call inflates a fresh dialog and overwrites name, content and the counters, so onClick
     * always reads the latest dialog's fields.
     */
    @OnClick(R.id.activity_select_label_add_layout)
    public void add() {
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
                // Shows the characters left out of 6; for example, 4 typed gives "2/6".
                tv_name_size.setText(6 - name.getText().length() + "/6");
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
                // Same countdown against 10; for example, 3 typed gives "7/10".
                tv_content_size.setText(10 - content.getText().length() + "/10");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        view.findViewById(R.id.add).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        dialog = DialogUtils.showNormal(SelectLabelActivity.this, view);
    }

    /**
     * Builds a new adapter on each call, then resizes the ListView so all rows fit through
     * ListViewUtils.
     */
    private void updateView() {
        adapter = new LabelAdapter(labelList, labelCheck, SelectLabelActivity.this);
        lv.setAdapter(adapter);
        ListViewUtils.setListViewHeightBasedOnChildren(lv);

    }

    public void getData() {
        // Replaces the initial empty list with the "label_list" extra.
        labelCheck = (ArrayList<Label>) getIntent().getSerializableExtra("label_list");
        Log.e("获取数据", "大小为" + labelCheck.size());
    }

    @OnClick(R.id.activity_select_label_back_img)
    public void back() {
        this.finish();
    }

    @OnClick(R.id.activity_select_label_submit_btn)
    public void submit() {
        // When an adapter exists, its selection replaces labelCheck; labelCheck is returned with RESULT_OK.
        if (adapter != null) {
            labelCheck = adapter.getLabelCheck();
        }
        Intent data = new Intent();
        data.putExtra("label_check", (Serializable) labelCheck);
        Log.e("传入数据", "大小为" + labelCheck.size());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                // A blank or whitespace-only name or content shows a toast and leaves the dialog
                // open.
                if (TextUtils.isEmpty(name.getText().toString().trim())) {
                    Toast.makeText(this, "请填写标签名称", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(content.getText().toString().trim())) {
                    Toast.makeText(this, "请填写标签内容", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The new label goes only into labelList; it is not put in labelCheck here and no
                // request is made.
                Label label = new Label();
                label.setId(1);
                label.setLabelTitle(name.getText().toString().trim());
                label.setLabelDescribe(content.getText().toString().trim());
                label.setLabelStyle(1);
                labelList.add(label);
                // A label can be added before any adapter exists, for example when the fetch
                // returned nothing, so updateView builds the adapter.
                if (adapter == null) {
                    updateView();
                } else {
                    adapter.notifyDataSetChanged();
                }
                ListViewUtils.setListViewHeightBasedOnChildren(lv);
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                closeInputMethod();
                break;
            case R.id.close:
                dismiss();
                closeInputMethod();
                break;
            default:
                break;
        }
    }

    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);//获取InputMethodManager的实例
        // isActive with no view argument reports whether the input method is active at all; both
        // dialog fields are then asked to hide the keyboard.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(name.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            imm.hideSoftInputFromWindow(content.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Nulling dialog makes later calls do nothing until add shows a new one.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}

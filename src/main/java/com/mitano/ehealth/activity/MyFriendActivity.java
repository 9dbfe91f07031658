/*
 * Shows the current user's friends, a badge counting pending friend applications, and a
 * phone-number search that checks the loaded list before asking the server. Each resume runs a
 * chain of requests: getData fetches the user for the stored session and saves "userId", getFriend
 * refills friendList, and getFriendApply updates badge1 on tv_apply. A search fills
 * searchFriendList and swaps rv_search in for rv until the search box is emptied. Nicknames are
 * changed through FriendRenameActivity from the main list, or through an in-page dialog and reName
 * from local search results.
 */
package com.mitano.ehealth.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.ehealth.R;
import com.mitano.ehealth.adpter.FriendAdpter;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.base.BaseApplication;
import com.mitano.ehealth.bean.HttpError;
import com.mitano.ehealth.common.JsonUtils;
import com.mitano.ehealth.model.FriendApplicationInfo;
import com.mitano.ehealth.model.FriendInfo;
import com.mitano.ehealth.model.FriendRecord;
import com.mitano.ehealth.model.NewUserInfo;
import com.mitano.ehealth.model.Status;
import com.mitano.ehealth.modelservice.BaseService;
import com.mitano.ehealth.modelservice.BeanService;
import com.mitano.ehealth.modelservice.FriendService;
import com.mitano.ehealth.mvp.bloodpressure.BloodPressureActivity;
import com.mitano.ehealth.mvp.bloodpressure.BloodPressureFragment;
import com.mitano.ehealth.utils.DialogUtils;
import com.mitano.ehealth.utils.SPUtils;
import com.mitano.ehealth.utils.VerifyUtils;
import com.mitano.ehealth.view.BadgeView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Row clicks from FriendAdpter arrive through the listener interface but do nothing here. The
 * View.OnClickListener side handles the buttons of the dialog built in showEditDialog.
 */
public class MyFriendActivity extends BaseActivity implements FriendAdpter.OnFriendRecyclerViewListener, View.OnClickListener {
    @Bind(R.id.my_friend_rv)
    RecyclerView rv;
    @Bind(R.id.my_friend_back_img)
    ImageView img_back;
    @Bind(R.id.my_friend_add_img)
    ImageView img_add;
    @Bind(R.id.my_friend_et)
    EditText et_my_friend;
    @Bind(R.id.my_friend_search_img)
    ImageView img_search;
    @Bind(R.id.my_friend_search_tv)
    TextView tv_search;
    @Bind(R.id.my_friend_null_go_tv)
    TextView tv_go;
    @Bind(R.id.my_friende_null_view)
    RelativeLayout rl_null;
    @Bind(R.id.my_friend_apply_tv)
    TextView tv_apply;
    @Bind(R.id.my_friend_search_rv)
    RecyclerView rv_search;
    @Bind(R.id.my_friend_apply_layout)
    LinearLayout layout_apply;
    /**
     * Backs adpter_my. It is cleared and refilled in place, so the one adapter created in initView
     * keeps seeing the current data.
     */
    List<FriendRecord> friendList = new ArrayList<>();
    /**
     * Holds the result of the latest search, at most one record: a local match or the first server
     * hit.
     */
    List<FriendRecord> searchFriendList = new ArrayList<>();
    FriendAdpter adpter_my = null;
    /**
     * Set to null before each new search and rebuilt when a result is found, unlike adpter_my.
     */
    FriendAdpter adpter_search = null;
    private Dialog dialog;
    private EditText name;
    private EditText content;
    /**
     * Last non-empty nickname typed into the dialog. onClick never resets it, so an empty entry
     * keeps the earlier value.
     */
    private String editName = "";
    /**
     * The record that reName acts on. The first-button listeners set it before the dialog or the
     * rename screen opens.
     */
    private FriendRecord friendRecord;
    private TextView tv_name_size, tv_content_size;
    /**
     * Badge on tv_apply with the number of untreated friend applications. apply() hides and drops
     * it, and getFriendApply creates it again when it is null.
     */
    BadgeView badge1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friend);
        // setContentView must come before bind, since the binder looks up every field by id in the
        // inflated layout. initView must come after, since it uses those fields. Data loading is
        // left to onResume.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Loads the friend records for the given user id into friendList and toggles the empty
     * placeholder, then chains getFriendApply so the badge is refreshed after the list.
     */
    private void getFriend(int id) {
        BaseApplication.serviceFactory.getFriendService().getFriendList(id, new FriendService.ListFriendRecordCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // On failure friendList keeps its old contents, the placeholder is shown anyway,
                // and getFriendApply is not called.
                dismissDialog();
                handleHttpRequestError(call, e);
                adpter_my.notifyDataSetChanged();
                rl_null.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(List<FriendRecord> response) {
                // An empty response clears friendList and shows the placeholder.
                if (response.size() <= 0) {
                    friendList.clear();
                    adpter_my.notifyDataSetChanged();
                    rl_null.setVisibility(View.VISIBLE);
                } else {
                    rl_null.setVisibility(View.GONE);
                    friendList.clear();
                    friendList.addAll(response);
                    adpter_my.notifyDataSetChanged();
                }
                // Application counting runs after every successful list load, whether it was empty
                // or not.
                getFriendApply(id);
            }
        });
    }

    /**
     * Counts the applications whose status is Status.UNTREATED and shows that count on badge1. For
     * example, three applications with two untreated give the badge text "2".
     */
    public void getFriendApply(int id) {
        BaseApplication.serviceFactory.getFriendService().getFriendApply(id, new FriendService.ListFriendApplicationCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                handleHttpRequestError(call, e);
            }

            @Override
            public void onResponse(List<FriendApplicationInfo> response) {
                // An empty response leaves badge1 exactly as it was.
                if (response.size() > 0) {
                    int sum = 0;
                    for (int i = 0; i < response.size(); i++) {
                        if (response.get(i).getStatus() == Status.UNTREATED) {
                            sum++;
                        }

                    }
                    // badge1 may be null after apply(), so it is recreated before use. Its
                    // position, colours and text size are set again on each refresh.
                    if (sum >= 1) {
                        if (badge1 == null) {
                            badge1 = new BadgeView(MyFriendActivity.this, tv_apply);
                        }
                        badge1.setText(sum + "");
                        badge1.setBadgePosition(2);
                        badge1.setTextColor(Color.WHITE);
                        badge1.setBadgeBackgroundColor(Color.RED);
                        badge1.setTextSize(14);
                        badge1.show();
                    } else {
                        // With no untreated entries, an existing badge is hidden and dropped,
                        // while a null one is recreated without being shown.
                        if (badge1 == null) {
                            badge1 = new BadgeView(MyFriendActivity.this, tv_apply);
                        } else {
                            badge1.hide();
                            badge1 = null;
                        }

                    }
                }

            }
        });
    }

    /**
     * First step of the refresh chain: fetches the user info for the session string stored under
     * "session", or an empty string when that is absent.
     */
    private void getData() {
        BaseApplication.serviceFactory.getBeanService().getUserInfo(SPUtils.getString("session","")
                , new BeanService.NewUserInfoCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        handleHttpRequestError(call, e);
                    }

                    @Override
                    public void onResponse(NewUserInfo response) {
                        // A null user info ends the chain here with a toast, and the friend list
                        // and badge are left unchanged.
                        if (response==null){
                            Toast.makeText(MyFriendActivity.this, "服务器错误", Toast.LENGTH_SHORT).show();

                        }else {
                            // userId is saved before getFriend runs. reName, the apply request in
                            // netSearch and onActivityResult all read it back from SPUtils,
                            // getting -1 when it was never saved.
                            SPUtils.saveInt("userId",response.getId());
                            getFriend(response.getId());
                        }

                    }
                });
    }

    private void initView() {
        // Search input is capped at 11 characters.
        et_my_friend.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        et_my_friend.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box ends a search: rv_search is hidden, and rv is shown again, or
                // the empty placeholder when there are no friends. The setText("") calls in
                // netSearch also end up here.
                if (et_my_friend.getText().length() == 0) {
                    rv_search.setVisibility(View.GONE);
                    if (friendList.size() >= 1) {
                        rv.setVisibility(View.VISIBLE);
                    } else {
                        rl_null.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        rv.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);
        rv_search.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(this);
        rv_search.setLayoutManager(layoutManager1);
        // The main adapter wraps friendList itself, which is why getFriend changes that list in
        // place and then calls notifyDataSetChanged.
        adpter_my = new FriendAdpter(this, friendList);
        adpter_my.setOnRecyclerViewListener(this);
        rv.setAdapter(adpter_my);
        adpter_my.setSecondBrnClickListener(new FriendAdpter.OnSecondBrnClickListener() {
            @Override
            public void onClick(FriendRecord friend) {
                // Opens the blood pressure screen for this friend, passing the record and a flag
                // marking the data source as a friend.
                Intent intent = new Intent(MyFriendActivity.this, BloodPressureActivity.class);
                intent.putExtra(BloodPressureFragment.EXTRA_DATA_SOURCE, BloodPressureFragment.DATA_SOURCE_FRIEND);
                intent.putExtra("friend_info", friend);
                startActivity(intent);
            }
        });
        // In the main list the first button opens FriendRenameActivity with request code 1.
        // onActivityResult reloads the list when that screen returns.
        adpter_my.setFirstBtnClickListener(new FriendAdpter.OnFristBtnClickListener() {
            @Override
            public void onClick(FriendRecord friend, int position) {
                friendRecord=friend;
                Intent intent=new Intent(MyFriendActivity.this,FriendRenameActivity.class);
                intent.putExtra("position",position);
                intent.putExtra("friendId",friend.getInfo().getUserId());
                startActivityForResult(intent,1);
            }
        });
        // Created up front, anchored to tv_apply, so getFriendApply finds a badge on its first
        // run.
        badge1 = new BadgeView(this, tv_apply);
    }

    /**
     * Reuses the add-tag dialog layout as a nickname editor. The title field and its counter are
     * hidden, leaving only the content field, and the three buttons report to this activity's
     * onClick.
     */
    public void showEditDialog() {
        View v = View.inflate(this, R.layout.dialog_add_tag, null);
        name = (EditText) v.findViewById(R.id.tag_name);
        tv_name_size = (TextView) v.findViewById(R.id.title_left_size);
        tv_content_size = (TextView) v.findViewById(R.id.content_left_size);
        name.setVisibility(View.GONE);
        tv_name_size.setVisibility(View.GONE);
        content = (EditText) v.findViewById(R.id.tab_content);
        content.setHint("请输入昵称");
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the characters left out of 10. With "abc" typed, 10 - 3 gives 7, so the
                // counter reads "7/10".
                tv_content_size.setText(10 - content.getText().length() + "/10");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        TextView tv_add = (TextView) v.findViewById(R.id.add);
        tv_add.setText("修改");
        tv_add.setOnClickListener(this);
        v.findViewById(R.id.cancel).setOnClickListener(this);
        v.findViewById(R.id.close).setOnClickListener(this);
        dialog = DialogUtils.showNormal(this, v);
    }
    /**
     * Sends editName as a remark for the friend, using the stored userId as the owner, then
     * reloads the list with getFriend on success.
     */
    private void reName(FriendRecord friend) {
        // Nothing is sent when no nickname has been entered; a toast says so instead.
        if (editName == null || "".equals(editName)) {
            Toast.makeText(this, "没有修改", Toast.LENGTH_SHORT).show();
        } else {
            BaseApplication.serviceFactory.getFriendService().remarkFriend(SPUtils.getInt("userId", -1), friend.getInfo().getUserId(), editName, new BaseService.VoidCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    dismissDialog();
                    handleHttpRequestError(call, e);
                }

                @Override
                public void onResponse(Response response) {
                    getFriend(SPUtils.getInt("userId", -1));
                }
            });
        }
    }

    @OnClick(R.id.my_friend_back_img)
    public void back() {
        finish();
    }

    @OnClick(R.id.my_friend_apply_layout)
    public void apply() {
        // Opening the application screen hides and drops the badge. On return, onResume runs
        // getData, which counts the applications again and recreates the badge if needed.
        if (badge1 != null) {
            badge1.hide();
            badge1 = null;
        }
        Intent intent = new Intent(this, FriendApplyActivity.class);
        startActivity(intent);
    }

    @OnClick({R.id.my_friend_search_tv, R.id.my_friend_search_img})
    public void search() {
        // Only input accepted by VerifyUtils.checkPhone is searched; anything else gets a toast.
        String tem = et_my_friend.getText().toString().trim();
        if (VerifyUtils.checkPhone(tem)) {
            searchFriendList.clear();
            adpter_search = null;
            // The loaded friendList is checked first. The first friend whose phone equals the
            // trimmed input becomes the only search result, and the method returns without a
            // server request.
            for (int i = 0; i < friendList.size(); i++) {
                if (friendList.get(i).getInfo().getPhone().equals(tem)) {
                    searchFriendList.add(friendList.get(i));
                    adpter_search = new FriendAdpter(this, searchFriendList);
                    // In local results the first button opens the in-page nickname dialog instead
                    // of FriendRenameActivity, remembering the record for reName.
                    adpter_search.setFirstBtnClickListener(new FriendAdpter.OnFristBtnClickListener() {
                        @Override
                        public void onClick(FriendRecord friend, int position) {
                            friendRecord = friend;
                            showEditDialog();
                        }
                    });
                    adpter_search.setSecondBrnClickListener(new FriendAdpter.OnSecondBrnClickListener() {
                        @Override
                        public void onClick(FriendRecord friend) {
                            Intent intent = new Intent(MyFriendActivity.this, BloodPressureActivity.class);
                            intent.putExtra(BloodPressureFragment.EXTRA_DATA_SOURCE, BloodPressureFragment.DATA_SOURCE_FRIEND);
                            intent.putExtra("friend_info", friend);
                            startActivity(intent);
                        }
                    });
                    rv_search.setAdapter(adpter_search);
                    rv_search.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);
                    return;
                }
            }
            // No local match was found, so the server is asked.
            netSearch(tem);
        } else {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the server for users with this phone number and shows only the first one. It is wrapped
     * in a new FriendRecord that carries just the info, in an adapter built with the extra
     * argument 2. In that adapter the second button sends a friend application instead of opening
     * blood pressure data.
     */
    public void netSearch(String tem) {
        BaseApplication.serviceFactory.getFriendService().searchFriendsByMobile(tem, new FriendService.ListFriendInfoEmbedCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                handleHttpRequestError(call, e);
                // Clearing the box here also triggers the TextWatcher in initView, which hides
                // rv_search and brings back rv or the placeholder.
                et_my_friend.setText("");
            }

            @Override
            public void onResponse(List<FriendInfo> response) {
                adpter_search = null;
                searchFriendList.clear();
                // With no user found the box is cleared too, which restores the main list through
                // the same TextWatcher.
                if (response.size() < 1) {
                    Toast.makeText(MyFriendActivity.this, "该用户不存在,请核对信息后重新搜索", Toast.LENGTH_SHORT).show();
                    et_my_friend.setText("");
                } else {
                    FriendRecord friendRecord = new FriendRecord();
                    friendRecord.setInfo(response.get(0));
                    rl_null.setVisibility(View.GONE);
                    searchFriendList.add(friendRecord);
                    adpter_search = new FriendAdpter(MyFriendActivity.this, searchFriendList, 2);
                    adpter_search.setSecondBrnClickListener(new FriendAdpter.OnSecondBrnClickListener() {
                        @Override
                        public void onClick(FriendRecord friend) {
                            // Applying to oneself is refused by comparing the result's user id
                            // with the stored userId.
                            if (SPUtils.getInt("userId", -1) == friend.getInfo().getUserId()) {
                                Toast.makeText(MyFriendActivity.this, "不能关注自己", Toast.LENGTH_SHORT).show();
                            } else {
                                // Sends an "APPLY_ADD" application from the stored userId to the
                                // found user. Success shows a toast with the response message, and
                                // an error response shows the server's description.
                                BaseApplication.serviceFactory.getFriendService().applyFriend(SPUtils.getInt("userId", -1), friend.getInfo().getUserId(), "APPLY_ADD", new BaseService.VoidCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        dismissDialog();
                                        handleHttpRequestError(call, e);
                                    }

                                    @Override
                                    public void onResponse(Response response) {
                                        Toast.makeText(MyFriendActivity.this, "请求成功" + response.message(), Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponseError(Response response) {
                                        try {
                                            // The error body is read once and parsed as HttpError
                                            // JSON; this runs on the network thread, so the toast
                                            // goes to the UI thread.
                                            final HttpError error = JsonUtils.parseBeanFromJson(response.body().string(), HttpError.class);
                                            Log.e("错误", error.getDescription());
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(MyFriendActivity.this, error.getDescription(), Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    });
                    rv_search.setAdapter(adpter_search);
                    rv_search.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Row taps and long presses on the main list do nothing; returning false leaves the long press
     * unconsumed.
     */
    @Override
    public void onItemClick(int position) {

    }

    @Override
    public boolean onItemLongClick(int position) {
        return false;
    }

    /**
     * Nulling the field makes a repeated call a no-op.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
            case R.id.close:
                dismiss();
                break;
            case R.id.add:
                // A blank entry leaves editName unchanged. The dialog closes and reName runs
                // either way, with the record chosen in the search results.
                if (!TextUtils.isEmpty(content.getText().toString().trim())) {
                    editName = content.getText().toString().trim();
                }
                dismiss();
                reName(friendRecord);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The whole chain of getData, getFriend and getFriendApply runs on every resume, so the
        // list and badge refresh after returning from any screen opened here.
        getData();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one FriendRenameActivity is started with; the list is reloaded
        // whatever the result code.
        if (requestCode==1){
            getFriend(SPUtils.getInt("userId",-1));
        }
    }
}

/*
 * Lets the user set a remark for one friend, whose id comes from the starting intent. Eleven
 * preset labels fill a three-column grid; picking one marks it as the single selection. Picking
 * "其他" instead reveals a text box for a custom remark. save sends the typed text, or else the
 * picked label, to the friend service, and on success returns RESULT_OK to the caller.
 */
package com.mitano.ehealth.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.ehealth.R;
import com.mitano.ehealth.adpter.RenameAdpter;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.base.BaseApplication;
import com.mitano.ehealth.bean.RenameInfo;
import com.mitano.ehealth.modelservice.BaseService;
import com.mitano.ehealth.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FriendRenameActivity extends BaseActivity implements RenameAdpter.OnRenameRecyclerViewListener {
    RenameAdpter adpter;
    @Bind(R.id.rename_friend_rv)
    RecyclerView rv;
    @Bind(R.id.rename_friend_save)
    TextView tv_save;
    @Bind(R.id.rename_friend_tv)
    TextView tv_rename;
    @Bind(R.id.rename_friend_et)
    EditText et_rename;
    @Bind(R.id.rename_friend_back_img)
    ImageView img_back;
    /**
     * Preset labels with a per-item selected flag; the adapter draws from this same list.
     */
    List<RenameInfo> list = new ArrayList<>();
    /**
     * Holds the selected preset label. It stays empty until something is chosen.
     */
    String rename = "";
    /**
     * Stays -1 when the intent has no "friendId" extra, and is sent to the service as it stands.
     */
    int friendId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rename_friend);
        ButterKnife.bind(this);
        friendId = getIntent().getIntExtra("friendId", -1);
        rv.setHasFixedSize(true);
        // With three columns, the eleven presets fill four rows (3, 3, 3, 2).
        rv.setLayoutManager(new GridLayoutManager(this, 3));             //设置为网格显示，一行显示三列
        list.add(new RenameInfo("父亲", false));
        list.add(new RenameInfo("母亲", false));
        list.add(new RenameInfo("妻子", false));
        list.add(new RenameInfo("丈夫", false));
        list.add(new RenameInfo("爷爷", false));
        list.add(new RenameInfo("奶奶", false));
        list.add(new RenameInfo("外公", false));
        list.add(new RenameInfo("外婆", false));
        list.add(new RenameInfo("儿子", false));
        list.add(new RenameInfo("女儿", false));
        list.add(new RenameInfo("其他", false));
        adpter = new RenameAdpter(list);
        // The activity itself receives item clicks through onItemClick.
        adpter.setOnRecyclerViewListener(this);
        rv.setAdapter(adpter);

    }

    @OnClick(R.id.rename_friend_back_img)
    public void back() {
        finish();
    }

    /**
     * 功能描述：进行修改备注
     */
    @OnClick(R.id.rename_friend_save)
    public void save() {
        // Typed text wins over the picked label. Example: picking "父亲" with an empty box sends
        // "父亲"; picking "其他" and typing "x" sends "x". With an empty box and either nothing picked
        // or "其他" picked, only a prompt is shown and no request is sent.
        String remark = rename;
        if (TextUtils.isEmpty(et_rename.getText().toString().trim())) {
            if ("其他".equals(rename) || TextUtils.isEmpty(rename)) {
                Toast.makeText(this, "请输入或选择备注", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            remark = et_rename.getText().toString().trim();
        }
        BaseApplication.serviceFactory.getFriendService().remarkFriend(SPUtils.getInt("userId", -1), friendId, remark, new BaseService.VoidCallback() {
            @Override
            public void onResponse(Response response) {
                // Lets the calling activity know the remark changed before this screen closes.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(FriendRenameActivity.this, "修改失败" + e, Toast.LENGTH_SHORT).show();
                // On failure the screen stays open; dismissDialog and handleHttpRequestError come
                // from BaseActivity.
                dismissDialog();
                handleHttpRequestError(call, e);
            }

        });
    }

    @Override
    public void onItemClick(int position) {
        // Clearing every flag first keeps exactly one label selected; the full redraw then updates
        // all cells.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelect(false);
        }
        list.get(position).setSelect(true);
        adpter.notifyDataSetChanged();
        rename = list.get(position).getName();
        // Only "其他" shows the input. Any other label hides it and empties it, so leftover text
        // cannot override the chosen label in save.
        if ("其他".equals(rename)) {
            et_rename.setVisibility(View.VISIBLE);
            tv_rename.setVisibility(View.VISIBLE);
        } else {
            et_rename.setVisibility(View.GONE);
            tv_rename.setVisibility(View.GONE);
            et_rename.setText("");
        }
    }

    @Override
    public boolean onItemLongClick(int position) {
        // Returning false leaves long clicks unconsumed.
        return false;
    }
}

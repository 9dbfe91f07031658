/*
 * Shows the current user's pending friend applications in a vertical list and lets the user accept
 * or reject each one. onCreate binds the views and sets up the list, then getData fetches the
 * applications for the user id stored in SPUtils. A non-empty result fills friendList, hides the
 * empty-state view and installs a new adapter whose two buttons call disagree and agree. On
 * success both answer methods remove the entry from the list the adapter shares and refresh it.
 */
package com.mitano.ehealth.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.ehealth.R;
import com.mitano.ehealth.adpter.FriendApplyAdpter;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.base.BaseApplication;
import com.mitano.ehealth.model.FriendApplicationInfo;
import com.mitano.ehealth.modelservice.BaseService;
import com.mitano.ehealth.modelservice.FriendService;
import com.mitano.ehealth.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FriendApplyActivity extends BaseActivity {
    /**
     * Stays null until getData receives a non-empty response; agree and disagree use it on success
     * and are reached only through this adapter's buttons.
     */
    FriendApplyAdpter adpter;
    @Bind(R.id.friend_apply_rv)
    RecyclerView rv_apply;
    @Bind(R.id.friend_apply_back_img)
    ImageView img_back;
    @Bind(R.id.friend_apply_go_tv)
    TextView tv_go;
    @Bind(R.id.friend_apply_null_view)
    RelativeLayout layout_null;
    /**
     * The adapter receives this same list instance, so removing an entry here changes what it
     * shows once notified.
     */
    List<FriendApplicationInfo> friendList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_apply);
        // Binding must come before initView, which uses rv_apply.
        ButterKnife.bind(this);
        initView();
        getData();

    }

    /**
     * 功能描述：获取数据
     */
    public void getData(){
        // Asks for applications of the stored user id, or -1 when none is stored.
        BaseApplication.serviceFactory.getFriendService().getFriendApply(SPUtils.getInt("userId",-1), new FriendService.ListFriendApplicationCallback() {
            @Override
            public void onResponse(List<FriendApplicationInfo> response) {
                // On an empty response nothing changes: the empty-state view keeps its layout
                // visibility and no adapter is set.
                if (response.size()>0){
                    Log.e("请求成功","response"+response.get(0).toString());
                    layout_null.setVisibility(View.GONE);
                    // Clearing and refilling keeps the list instance the adapter will hold,
                    // instead of replacing it.
                    friendList.clear();
                    friendList.addAll(response);
                    adpter=new FriendApplyAdpter(friendList);
                    // The second button accepts an application and the first rejects it.
                    adpter.setSecondBrnClickListener(new FriendApplyAdpter.OnSecondBrnClickListener() {
                        @Override
                        public void onClick(FriendApplicationInfo friend) {
                            agree(friend);
                        }
                    });
                    adpter.setFirstBtnClickListener(new FriendApplyAdpter.OnFristBtnClickListener() {
                        @Override
                        public void onClick(FriendApplicationInfo friend) {
                            disagree(friend);
                        }
                    });
                    rv_apply.setAdapter(adpter);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(FriendApplyActivity.this,"获取好友申请失败",Toast.LENGTH_SHORT).show();
            }
        });
    }



    /**
     * 功能描述：同意申请
     */
    public void agree(final FriendApplicationInfo info){
        // Sends the "ACCEPT_ADD" action for the applicant's user id; the success handler drops
        // that row from the list.
        BaseApplication.serviceFactory.getFriendService().applyFriend(SPUtils.getInt("userId",-1), info.getFriendInfo().getUserId(), "ACCEPT_ADD", new BaseService.VoidCallback() {
            @Override
            public void onResponse(Response response) {
                Toast.makeText(FriendApplyActivity.this,"请求同意成功",Toast.LENGTH_SHORT).show();
                // Removes by equals from the shared list, then redraws; the empty-state view is
                // not shown again even if the list becomes empty.
                friendList.remove(info);
                adpter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(FriendApplyActivity.this,"请求同意失败",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * 功能描述：拒绝申请
     */
    public void disagree(final FriendApplicationInfo info){
        // Same flow as agree, but with the "REJECT_ADD" action.
        BaseApplication.serviceFactory.getFriendService().applyFriend(SPUtils.getInt("userId",-1), info.getFriendInfo().getUserId(), "REJECT_ADD", new BaseService.VoidCallback() {
            @Override
            public void onResponse(Response response) {
                Toast.makeText(FriendApplyActivity.this,"请求拒绝成功",Toast.LENGTH_SHORT).show();
                friendList.remove(info);
                adpter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(FriendApplyActivity.this,"请求拒绝失败",Toast.LENGTH_SHORT).show();
            }
        });
    }
    public void initView(){
        // Tells the RecyclerView that its own size does not depend on adapter content, so changes
        // to items do not trigger a relayout of the view itself.
        rv_apply.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rv_apply.setLayoutManager(layoutManager);

    }

    /**
     * One handler serves both the back image and the go text, and it just closes the screen.
     */
    @OnClick({R.id.friend_apply_back_img,R.id.friend_apply_go_tv})
    public void back(){
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

}

/*
 * Runs the side menu. On each resume it reloads the avatar and name from SPUtils and collapses the
 * expandable section. Clicks are routed by view id, and most entries open their activity only when
 * `AppUtils.needLogin` returns false. A broadcast receiver for the "refresh_app_user" action is
 * registered on the host activity when the view is created and unregistered in `onDestroy`. On
 * that broadcast it resets the avatar when no session is stored.
 */
package com.mitano.ehealth.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mitano.ehealth.R;
import com.mitano.ehealth.activity.FeedbackActivity;
import com.mitano.ehealth.activity.LabelNewManagerActivity;
import com.mitano.ehealth.activity.MyDeviceActivity;
import com.mitano.ehealth.activity.MyFriendActivity;
import com.mitano.ehealth.activity.NoUserActivity;
import com.mitano.ehealth.activity.SettingActivity;
import com.mitano.ehealth.activity.UserdataActivity;
import com.mitano.ehealth.activity.WebMailActivity;
import com.mitano.ehealth.base.BaseFragment;
import com.mitano.ehealth.utils.AppUtils;
import com.mitano.ehealth.utils.SPUtils;
import com.mitano.ehealth.widget.CircleImageView;

/**
 * 侧滑界面
 */
public class SlideMenuFragment extends BaseFragment {

    /**
     * Loaded from the stored URL in onResume, and reset to the default image by the receiver when
     * the session is cleared.
     */
    @Bind(R.id.user_head)
    CircleImageView avatarIV;//头像
    @Bind(R.id.username)
    TextView tv_name;//用户名
    @Bind(R.id.no_user)
    ImageView img;
    /**
     * Collapsible section opened and closed by taps on img; isshow records its current state.
     */
    @Bind(R.id.no_user_layout)
    LinearLayout layout;
    /**
     * Registered in onViewCreated and unregistered in onDestroy, where it is set back to null.
     */
    private RefreshAppReceiver mReceiver;
    /**
     * Request code passed to startActivityForResult for both the profile screen and the settings
     * screen.
     */
    public static final int IF_LOGOUT = 500;
    /**
     * Mirrors the layout's visibility, so the next tap on img knows which way to toggle.
     */
    boolean isshow = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.slide_menu, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before registering the receiver, whose handler writes to avatarIV.
        ButterKnife.bind(this, view);
        mReceiver = new RefreshAppReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh_app_user");
        // Registered on the host activity, so onDestroy must unregister it through the same
        // activity.
        getActivity().registerReceiver(mReceiver, intentFilter);
        loadData();
    }

    @Override
    public void onResume() {
        // Reloads on every resume so a login or profile change made elsewhere shows on return.
        // Glide falls back to the default user drawable when the stored URL is empty or fails to
        // load.
        super.onResume();
        //加载头像和用户名
        Glide.with(this)
                .load(SPUtils.getString("userHeadURL", ""))
                .centerCrop()
                .error(R.drawable.user)
                .into(avatarIV);
        // The single-space default applies when no name is stored; the check below then replaces
        // it with the login prompt whenever there is no session.
        tv_name.setText(SPUtils.getString("userName", " "));
        if (TextUtils.isEmpty(SPUtils.getString("session", ""))) {
            tv_name.setText("点击登录");
        }
        // Each resume collapses the section and resets the arrow, keeping isshow in step with the
        // view.
        isshow = false;
        layout.setVisibility(View.GONE);

        img.setImageResource(R.drawable.no_user_img);

    }


    private void loadData() {

    }

    @OnClick({R.id.no_user, R.id.user_head, R.id.no_user_layout, R.id.personalInformation,
            R.id.slide_menu_my_friend, R.id.slide_menu_my_order, R.id.slide_menu_my_device,
            R.id.tagManagement, R.id.settings, R.id.suggestions})
    public void click(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.user_head:
            case R.id.personalInformation:
                if (!AppUtils.needLogin(getActivity())) {
                    Intent userdataIntent = new Intent(AppUtils.getContext(), UserdataActivity.class);
                    startActivityForResult(userdataIntent, IF_LOGOUT);
                    return;
                } else {
                    return;
                }
            // Toggles the section: starting from isshow false it shows the layout, swaps to the
            // up-arrow image and sets isshow true, and the next tap reverses all three.
            case R.id.no_user:
                if (!AppUtils.needLogin(getActivity())) {

                    if (isshow) {
                        layout.setVisibility(View.GONE);
                        img.setImageResource(R.drawable.no_user_img);
                        isshow = false;
                    } else {
                        layout.setVisibility(View.VISIBLE);
                        img.setImageResource(R.drawable.no_user_img_up);
                        isshow = true;
                    }
                } else {
                    return;
                }
                return;
            case R.id.no_user_layout:
                if (!AppUtils.needLogin(getActivity())) {
                    intent = new Intent(AppUtils.getContext(), NoUserActivity.class);
                } else {
                    return;
                }
                break;
            case R.id.slide_menu_my_friend:
                if (!AppUtils.needLogin(getActivity())) {
                    intent = new Intent(AppUtils.getContext(), MyFriendActivity.class);
                } else {
                    return;
                }
                break;
            case R.id.slide_menu_my_order:
                if (!AppUtils.needLogin(getActivity())) {
                    intent = new Intent(AppUtils.getContext(), WebMailActivity.class);
                    intent.putExtra("title", "我的订单");
                    intent.putExtra("is_show", 1);
                    // The userid is -1 when none is stored; the session value comes from the same
                    // preferences.
                    intent.putExtra("web_url", "http://203.0.113.10/shop/order_list.html?platform=android&userid=" + SPUtils.getInt("userId", -1) + "&session=" + SPUtils.getString("session", ""));
                } else {
                    return;
                }
                break;
            case R.id.slide_menu_my_device:
                intent = new Intent(AppUtils.getContext(), MyDeviceActivity.class);
                break;
            case R.id.tagManagement:
                if (!AppUtils.needLogin(getActivity())) {
                    intent = new Intent(AppUtils.getContext(), LabelNewManagerActivity.class);
                } else {
                    return;
                }
                break;
            // Uses startActivityForResult with the same request code as the profile screen, then
            // returns instead of falling through.
            case R.id.settings:
                if (!AppUtils.needLogin(getActivity())) {
                    Intent settingIntent = new Intent(AppUtils.getContext(), SettingActivity.class);
                    startActivityForResult(settingIntent, IF_LOGOUT);
                } else {
                    return;
                }
                return;
            case R.id.suggestions:
                intent = new Intent(AppUtils.getContext(), FeedbackActivity.class);
                break;
        }
        // Every case that breaks has assigned intent first, so only ids in the switch reach this
        // call with a real intent.
        startActivity(intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // The null check and reset make a second onDestroy call skip unregistering.
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Inner class so it can reach avatarIV. With an empty session it shows the default avatar at
     * once; otherwise it hands off to loadData.
     */
    private class RefreshAppReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.isEmpty(SPUtils.getString("session", "")))
                avatarIV.setImageResource(R.drawable.user);
            else
                loadData();
        }
    }
}

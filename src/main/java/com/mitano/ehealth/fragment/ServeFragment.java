/*
 * Runs the service tab. It shows an advert banner fetched from the bean service, either as one
 * tappable image or as a rolling carousel. It covers the screen with a login overlay whenever no
 * session string is stored, and opens a different activity for each service tile. The stored
 * "session" value is read on create, on every resume and before a banner link opens. Web links
 * also get the stored userId and session appended as query parameters. The async banner callback
 * fills `list`, then `setData` chooses how to display it.
 */
package com.mitano.ehealth.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mitano.ehealth.R;
import com.mitano.ehealth.activity.InquiryCharityActivity;
import com.mitano.ehealth.activity.InquiryOrderCreateActivity;
import com.mitano.ehealth.activity.InquiryOrderHistoryActivity;
import com.mitano.ehealth.activity.NoticeActivity;
import com.mitano.ehealth.activity.WebActivity;
import com.mitano.ehealth.activity.WebMailActivity;
import com.mitano.ehealth.base.BaseApplication;
import com.mitano.ehealth.base.BaseFragment;
import com.mitano.ehealth.bean.Banners;
import com.mitano.ehealth.log.XLog;
import com.mitano.ehealth.model.BannerInfo;
import com.mitano.ehealth.model.PageType;
import com.mitano.ehealth.modelservice.BeanService;
import com.mitano.ehealth.play.PlayActivity;
import com.mitano.ehealth.utils.AppUtils;
import com.mitano.ehealth.utils.SPUtils;
import com.mitano.ehealth.widget.RollBanner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ServeFragment extends BaseFragment {

    /**
     * Shown alone when exactly one banner arrives; hidden once a carousel replaces it.
     */
    @Bind(R.id.iv_banner)
    ImageView bannerIV;
    @Bind(R.id.fragment_server_free_ask)
    LinearLayout freelayout;//免费咨询
    @Bind(R.id.fragment_server_expert_ask)
    LinearLayout expertlayout;//专家问诊
    @Bind(R.id.fragment_server_pay_ask)//在线购买
            LinearLayout paylayout;
    @Bind(R.id.fragment_server_remind)//用药提醒
            LinearLayout remind;
    @Bind(R.id.fragment_server_history)
    LinearLayout historylayout;//历史咨询
    /**
     * Login overlay, visible while the stored session is empty; a tap on it calls needlogin.
     */
    @Bind(R.id.fragment_server_no_layout)
    RelativeLayout rl_no_view;

    /**
     * Parent frame that receives the RollBanner view when more than one banner arrives.
     */
    @Bind(R.id.fl_container)
    FrameLayout bannerFL;
    private RollBanner rollBanner;

    /**
     * Filled by the loadData callback and read by setData, banner() and the carousel click, all by
     * index.
     */
    private List<BannerInfo> list = new ArrayList<>();
    private Banners banners;

    /**
     * Only inflates the view; fields are bound later in onViewCreated, so they are null until
     * then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_serve, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before bannerIV is used on the next lines, or the field is still null.
        ButterKnife.bind(this, view);

        // The variable named screenHeight holds the screen width, so the banner is full width at
        // half that height, for example 1080 wide giving 1080 x 540.
        long screenHeight = (long) AppUtils.getScreenWidth();
        long layoutHeight = screenHeight / 2;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) screenHeight
                , (int) layoutHeight);
        bannerIV.setLayoutParams(layoutParams);


        // The request is asynchronous; the banner is filled later by the callback, not here.
        loadData();//广告

        // Shows the overlay on first creation when no session is stored; onResume repeats this
        // check on every return.
        if (TextUtils.isEmpty(SPUtils.getString("session", ""))) {
            showView();
        }

    }

    public void showView() {
        rl_no_view.setVisibility(View.VISIBLE);
    }

    public void closeView() {
        rl_no_view.setVisibility(View.GONE);
    }


    /**
     * Re-checks the session on each resume, so logging in from another activity hides the overlay
     * on return, and logging out shows it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(SPUtils.getString("session", ""))) {
            closeView();
        } else {
            showView();
        }
    }


    /**
     * Clears the list before the request so the callback's items are the only contents when
     * setData reads them.
     */
    private void loadData() {
        list.clear();
        BaseApplication.serviceFactory.getBeanService().getBannerServiceInfo(new BeanService.BannerInfoCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A detached fragment has no activity to supply the Toast context, so the error is
                // dropped.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "获取失败" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(List<BannerInfo> response) {
                // Same detachment guard; without it setData would touch views of a fragment that
                // has left its activity.
                if (getActivity() == null) {
                    return;
                }
                Log.e("获取数据", "response" + response.size());
                Log.e("获取数据", "response" + response.toString());
                // Keeps the server's order, which sets both the carousel order and which item
                // banner() opens.
                for (BannerInfo bannerInfo : response) {
                    list.add(bannerInfo);
                }
                setData();
            }
        });
    }


    /**
     * 一张广告显示单图，多张显示轮播
     */
    private void setData() {
        // With one item Glide loads it into bannerIV, using the built-in banner drawable while
        // loading and on failure. With zero items neither branch runs and the layout's own image
        // stays. With two or more items a carousel is built.
        if (list.size() == 1) {
            BannerInfo banner = list.get(0);
            Glide.with(this)
                    .load(banner.getImageUrl())
                    .placeholder(R.drawable.banner)
                    .error(R.drawable.banner)
                    .fitCenter()
                    .skipMemoryCache(true)
                    .into(bannerIV);
        } else if (list.size() > 1) {
            // The clicked position indexes the same list, so position 2 opens the third banner's
            // link and page type.
            rollBanner = new RollBanner(list, new RollBanner.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    XLog.i("banner:" + position);
                    enterActivity(list.get(position).getLinkUrl(), list.get(position).getPageType());
                }
            });
            View bannerView = rollBanner.getView();
            // The static image is hidden and the carousel is added over it in the same frame.
            bannerIV.setVisibility(View.GONE);
            bannerFL.addView(bannerView);

            // Repeats the full-width, half-height sizing so the carousel matches the single-image
            // size.
            long screenHeight = (long) AppUtils.getScreenWidth();
            long layoutHeight = screenHeight / 2;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) screenHeight
                    , (int) layoutHeight);
            bannerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Requires a stored session; without one it only shows a toast and no activity opens. The page
     * type picks the target activity, title, is_show flag and URL form. HEALTH_MALL appends with
     * "&", which assumes the link already has a query. HEALTH_PROMOTION starts one with "?". For
     * example, with userId 42 and session s, a HEALTH_MALL link "x?id=3" becomes
     * "x?id=3&platform=android&userid=42&session=s". A missing userId is sent as -1. NORMAL, and
     * any other type including null, opens WebActivity with the raw link.
     */
    private void enterActivity(String imgContentUrl, PageType type) {
        if (TextUtils.isEmpty(SPUtils.getString("session", ""))) {
            Toast.makeText(getActivity(), "请先登录才能进行查看", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent;
            //根据pageType进行跳转相对应的界面
            if (type == PageType.HEALTH_MALL) {
                intent = new Intent(AppUtils.getContext(), WebMailActivity.class);
                intent.putExtra("title", "中华健康网");

                intent.putExtra("is_show", 1);
                intent.putExtra("web_url", imgContentUrl + "&platform=android&userid=" + SPUtils.getInt("userId", -1) + "&session=" + SPUtils.getString("session", ""));
            } else if (type == PageType.NORMAL) {
                intent = new Intent(AppUtils.getContext(), WebActivity.class);
                intent.putExtra("title", "中华健康网");
                intent.putExtra("web_url", imgContentUrl);
            } else if (type == PageType.HEALTH_PROMOTION) {
                intent = new Intent(AppUtils.getContext(), WebMailActivity.class);
                intent.putExtra("title", "推广活动");
                intent.putExtra("is_show", 0);
                intent.putExtra("web_url", imgContentUrl + "?platform=android" + "&userid=" + SPUtils.getInt("userId", -1) + "&session=" + SPUtils.getString("session", ""));
            } else {
                intent = new Intent(AppUtils.getContext(), WebActivity.class);
                intent.putExtra("title", "中华健康网");
                intent.putExtra("web_url", imgContentUrl);
            }
            // Every branch above assigns intent, so it is never null here.
            startActivity(intent);
        }

    }

    /**
     * Lets AppUtils.needLogin handle the login prompt; its return value is ignored here.
     */
    @OnClick(R.id.fragment_server_no_layout)
    public void needlogin() {
        AppUtils.needLogin(getActivity());
    }

    /**
     * The single-image tap always opens the first banner, and does nothing before any data has
     * arrived.
     */
    @OnClick(R.id.iv_banner)
    public void banner() {
        if (list.isEmpty()) {
            return;
        }
        enterActivity(list.get(0).getLinkUrl(), list.get(0).getPageType());
        if (list.size() == 1) {
            BannerInfo banner = list.get(0);
        }
    }

    /**
     * 公益问诊
     */
    @OnClick(R.id.fragment_server_expert_ask)
    public void expert() {
        // Like the other tile handlers, it opens its activity with no extras and no login check of
        // its own.
        Intent expert_ask_intent = new Intent(AppUtils.getContext(), InquiryCharityActivity.class);
        startActivity(expert_ask_intent);
    }

    /**
     * 用药提醒
     */
    @OnClick(R.id.fragment_server_remind)
    public void setRemind() {
        Intent take_medicine_remind = new Intent(AppUtils.getContext(), NoticeActivity.class);
        startActivity(take_medicine_remind);

    }


    /**
     * 免费问诊
     */
    @OnClick(R.id.fragment_server_free_ask)
    public void free() {
        Intent free_ask_intent = new Intent(AppUtils.getContext(), InquiryOrderCreateActivity.class);
        startActivity(free_ask_intent);
    }

    /**
     * 购买药品
     */
    @OnClick(R.id.fragment_server_pay_ask)
    public void pay() {
        Intent pay_ask_intent = new Intent(AppUtils.getContext(), PlayActivity.class);
        startActivity(pay_ask_intent);
    }

    /**
     * 查看历史
     */
    @OnClick(R.id.fragment_server_history)
    public void hitsory() {
        Intent history_intent = new Intent(AppUtils.getContext(), InquiryOrderHistoryActivity.class);
        startActivity(history_intent);
    }

    /**
     * 健康商城
     */
    @OnClick(R.id.fragment_server_mail)
    public void mail() {
        // Built whatever the login state: with no session the URL carries userid=-1 and an empty
        // session value.
        Intent intent = new Intent(AppUtils.getContext(), WebMailActivity.class);
        intent.putExtra("title", "健康商城");
        intent.putExtra("is_show", 1);
        intent.putExtra("web_url", "http://203.0.113.10/shop/list.html?platform=android&userid=" + SPUtils.getInt("userId", -1) + "&session=" + SPUtils.getString("session", ""));

        startActivity(intent);
    }


    public void login() {
        AppUtils.needLogin(getActivity());
    }


    /**
     * unbind nulls the bound fields, so no view field may be used after this point.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }


}

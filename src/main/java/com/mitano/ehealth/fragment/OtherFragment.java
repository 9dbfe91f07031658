/*
 * Shows a banner area above three fixed entries that open assessment and encyclopedia web pages.
 * Once the view is created, the banner is sized to a 2:1 ratio at screen width and the banner list
 * is fetched. setData then shows a single banner as an image or several as a rolling banner. A tap
 * on either kind of banner goes through enterActivity, which needs a stored session and picks the
 * web screen and URL by the banner's page type. cancelRollbanner lets callers stop the rolling
 * banner.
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mitano.ehealth.R;
import com.mitano.ehealth.activity.WebActivity;
import com.mitano.ehealth.activity.WebMailActivity;
import com.mitano.ehealth.base.BaseApplication;
import com.mitano.ehealth.base.BaseFragment;
import com.mitano.ehealth.bean.Banners;
import com.mitano.ehealth.log.XLog;
import com.mitano.ehealth.model.BannerInfo;
import com.mitano.ehealth.model.PageType;
import com.mitano.ehealth.modelservice.BeanService;
import com.mitano.ehealth.utils.AppUtils;
import com.mitano.ehealth.utils.SPUtils;
import com.mitano.ehealth.widget.RollBanner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class OtherFragment extends BaseFragment {

    @Bind(R.id.iv_banner)
    ImageView bannerIV;
    @Bind(R.id.fl_container)
    FrameLayout bannerFL;
    @Bind(R.id.fragment_other_heart_blood) LinearLayout heart_blood_layout;
    @Bind(R.id.fragment_other_high_blood) LinearLayout hig_blood_layout;
    @Bind(R.id.fragment_other_high_baidu) LinearLayout higt_baidu_layout;


    private Banners banners;
    private RollBanner rollBanner;
    /**
     * Holds the latest fetched banners; the rolling banner is built on this same list, and both
     * click paths index into it.
     */
    private List<BannerInfo> list = new ArrayList<BannerInfo>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_other, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // banner keeps a 2:1 aspect ratio at full screen width
        long screenWidth = (long) AppUtils.getScreenWidth();
        // For example, a screen 1080 pixels wide gives a banner 540 pixels high.
        long screenHeight= screenWidth/2;
        FrameLayout.LayoutParams params1 =
                new FrameLayout.LayoutParams((int)screenWidth,(int)screenHeight);
        bannerIV.setLayoutParams(params1);

        loadData();
    }

    private void loadData(){
        BaseApplication.serviceFactory.getBeanService().getBannerInfo(new BeanService.BannerInfoCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // The response can arrive after the fragment has left its activity, so with no
                // activity there is nothing to show and the callback returns early.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(),"获取失败"+e.getMessage(),Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(List<BannerInfo> response) {

                if (getActivity() == null) {
                    return;
                }
                Log.e("获取数据","response" + response.size());
                Log.e("获取数据","response" + response.toString());
                // Clearing first means a second load replaces the banners instead of adding to
                // them.
                list.clear();
                for (BannerInfo b : response){
                    list.add(b);
                }
                setData();
            }
        });
    }


    // a single banner is shown as a static image, several as a rolling banner
    private void setData(){
        // With an empty list neither branch runs, so bannerIV keeps the size it was given in
        // onViewCreated.
        if (list.size() == 1){
            BannerInfo banner = list.get(0);
            // The bundled banner drawable is used both as placeholder and on error, so a failed
            // load still shows an image, and the memory cache is skipped for this request.
            Glide.with(this)
                    .load(banner.getImageUrl())
                    .placeholder(R.drawable.banner)
                    .error(R.drawable.banner)
                    .fitCenter()
                    .skipMemoryCache(true)
                    .into(bannerIV);
        }else if (list.size()>1){
            rollBanner = new RollBanner(list, new RollBanner.OnItemClickListener() {
                @Override
                public void onClick(int index) {
                    XLog.i("banner:"+index);
                    // The index given by RollBanner is used on this list, which is the same one
                    // the banner was built from.
                    enterActivity(list.get(index).getLinkUrl(),list.get(index).getPageType());
                }
            });
            View view = rollBanner.getView();
            // The static image is hidden and the rolling view is added to the frame with the same
            // 2:1 screen-width size.
            bannerIV.setVisibility(View.GONE);
            bannerFL.addView(view);
            long screenWidth = (long) AppUtils.getScreenWidth();
            long screenHeight= screenWidth/2;
            FrameLayout.LayoutParams params1 =
                    new FrameLayout.LayoutParams((int)screenWidth,(int)screenHeight);
            view.setLayoutParams(params1);
        }
    }

    private void enterActivity(String imgContentUrl,PageType type){
        Intent intent ;
        // Without a stored session, a toast is shown and nothing is opened.
        if(TextUtils.isEmpty(SPUtils.getString("session",""))){
            Toast.makeText(getActivity(),"请先登录才能进行查看",Toast.LENGTH_SHORT).show();

        }else {
            if (type == PageType.HEALTH_MALL) {
                intent = new Intent(AppUtils.getContext(),WebMailActivity.class);
                intent.putExtra("title","悦心医站");
                // Only the mall page gets this extra flag.
                intent.putExtra("is_show",1);
                // User id and session are added with an ampersand, so the link is expected to
                // already have a query string; the user id is -1 when none is stored.
                intent.putExtra("web_url",imgContentUrl+"&platform=android&userid="+SPUtils.getInt("userId", -1)+"&session="+SPUtils.getString("session",""));
            } else if (type == PageType.NORMAL) {
                intent = new Intent(AppUtils.getContext(),WebActivity.class);
                intent.putExtra("title","悦心医站");
                intent.putExtra("web_url",imgContentUrl);
            } else if (type == PageType.HEALTH_PROMOTION) {
                intent = new Intent(AppUtils.getContext(),WebMailActivity.class);
                intent.putExtra("title","推广活动");
                // Unlike the mall case, a question mark starts the query here.
                intent.putExtra("web_url",imgContentUrl+"?platform=android&userid="+SPUtils.getInt("userId",-1)+"&session="+SPUtils.getString("session",""));
            } else {
                intent = new Intent(AppUtils.getContext(),WebActivity.class);
                intent.putExtra("title","悦心医站");
                intent.putExtra("web_url",imgContentUrl);
            }
            startActivity(intent);
        }

    }


    @OnClick(R.id.iv_banner)
    public void banner(){
        // This acts only when there is exactly one banner; with several, the image is hidden and
        // taps go through the RollBanner listener.
        if (list.size() == 1){
            BannerInfo bannerInfo = list.get(0);
            enterActivity(list.get(0).getLinkUrl(),bannerInfo.getPageType());
        }
    }

    @OnClick({R.id.fragment_other_high_baidu})
    public void high_baidu() {
        // The three entries each open a fixed page in WebActivity with a title, and they do not
        // check for a login.
        Intent intent = new Intent(AppUtils.getContext(), WebActivity.class);
        intent.putExtra("title", "高血压百科");
        intent.putExtra("web_url", "http://ehealth.example:80/assess/baike.html");
        startActivity(intent);

    }

    @OnClick({R.id.fragment_other_high_blood})
    public void high_blood(){

        Intent intent = new Intent(AppUtils.getContext(), WebActivity.class);
        intent.putExtra("title", "高血压风险评估");
        intent.putExtra("web_url", "http://ehealth.example:80/assess/gaoxueya.html");
        startActivity(intent);
    }

    @OnClick({R.id.fragment_other_heart_blood})
    public void heart_blood(){
        Intent intent = new Intent(AppUtils.getContext(), WebActivity.class);
        intent.putExtra("title", "心脑血管风险评估");
        intent.putExtra("web_url", "http://ehealth.example:80/assess/xinxueguan.html");
        startActivity(intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding here lets go of the bound views once the fragment is destroyed.
        ButterKnife.unbind(this);
    }

    /**
     * rollBanner is only created when there is more than one banner, so with none or one this does
     * nothing.
     */
    public void cancelRollbanner(){
        if (rollBanner!=null){
            rollBanner.stopRoll();
        }
    }
}

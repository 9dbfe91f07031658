/*
 * Shows one blood-pressure reading passed in by intent, grades it into one of five levels with
 * advice text, and lets the user tag, share or upload it. onCreate binds the views, reads the
 * extras, then runs initView, which fills the screen and sets is_need_back; share() and submit()
 * read that flag later to decide between their normal action and closing the screen. Labels picked
 * in SelectLabelActivity come back through onActivityResult into labelCheck, which submit sends
 * together with the displayed values.
 */
package com.mitano.ehealth.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.mitano.ehealth.R;
import com.mitano.ehealth.adpter.LabelAdapter;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.base.BaseApplication;
import com.mitano.ehealth.modelservice.BeanService;
import com.mitano.ehealth.modelservice.bean.BaseResult;
import com.mitano.ehealth.modelservice.bean.Label;
import com.mitano.ehealth.modelservice.commitBean.SaveMesureResult;
import com.mitano.ehealth.utils.SPUtils;
import com.mitano.ehealth.widget.CircleImageView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 测量结果页面，及添加标签、分享、提交等事件处理
 */
public class MeasureResultActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 脉率值
	 */
	private int heart_rate;
    /**
     * 高压值
     */
    private int high_pressure;
    /**
     * 低压值
     */
    private int low_pressure;
    /**
     * 用来判断是否是本人测量，为1时不是本人测量
     */
    int is_no_user = 0;
    /**
     * 为true时分享和提交按钮作为返回按钮使用
     */
    boolean is_need_back = false;
    /**
     * session
     */
    private String session;
    /**
     * 标签适配器
     */
    LabelAdapter adapter;
    /**
     * 选中后的标签对象集合
     */
    public List<Label> labelCheck = new ArrayList<>();
    /**
     * 弹出窗口
     */
    private Dialog dialog;

    /**
     * 血压等级描述
     */
    private String[] level={"您的血压水平 ： 正常血压"
            ,"您的血压水平 ： 正常高值血压"
            ,"您的血压水平 ： 1级高血压"
            ,"您的血压水平 ： 2级高血压"
            ,"您的血压水平 ： 3级高血压",};

    /**
     * 各等级对应的建议
     */
    private String[] result={"长期处于此级状态，不会有患高血压的风险。 \n建议长期保持生活方式，健康常伴您。"
            ,"长期处于此级状态，虽暂时不能诊断为高血压，但其转化为高血压的可能性非常高。 \n建议动态监测血压变化，改变不良生活方式，早预防、早治疗。"
            ,"长期处于此级状态，虽暂时没有心、脑、肾等重要器官损坏的表现，但心血管病的发病率是血压正常人的几倍。\n建议：动态监测血压变化，改变不良生活方式，正确的药物治疗。"
            ,"长期处于此级状态，容易出现左心室肥厚或劳损、视网膜动脉出现狭窄、蛋白尿或血肌酐水平升高等症状。 \n建议：动态监测血压变化，改变不良生活方式，正确的药物治疗以防止病情进一步发展。"
            ,"长期处于此级状态，容易出现左心衰竭、肾功能衰竭、视网膜出血、视网膜渗出、视乳头水肿等症状。 \n建议：动态监测血压变化，改变不良生活方式，正确的药物治疗以防止并发症的进一步发展。",};
    /**
     * 标签视图
     */
    private EditText name,content;
    /**
     * 字数显示
     */
    private TextView tv_name_size,tv_content_size;
    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before it runs.
     */
    @Bind(R.id.activity_measure_result_share_tv)
    TextView tv_share;
    @Bind(R.id.activity_measure_result_add_layout)
    RelativeLayout layout_add;
    @Bind(R.id.activity_measure_result_head_img)
    CircleImageView img_head;
    @Bind(R.id.activity_measure_result_height_tv)
    TextView tv_height;
    @Bind(R.id.activity_measure_result_low_tv)
    TextView tv_low;
    @Bind(R.id.activity_measure_result_heart_tv)
    TextView tv_heart;
    @Bind(R.id.activity_measure_result_idea_tv)
    TextView tv_idea;
    @Bind(R.id.activity_measure_result_level_tv)
    TextView tv_level;
    @Bind(R.id.activity_measure_resultr_submit_btn)
    Button btn_submit;
    @Bind(R.id.activity_measure_result_time_tv)
    TextView tv_time;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_measure_result);
        ButterKnife.bind(this);
		// The order matters: bind must run before initView touches the views, and getLocationData
		// must run first so initView grades the real values rather than zeros.
		getLocationData();
        initView();
	}


	/**
	 * 获取上个页面的传递信息
	 */
	private void getLocationData() {
		// A missing extra defaults to 0, which initView treats as a failed measurement.
		heart_rate = getIntent().getIntExtra("heart_rate", 0);
		high_pressure = getIntent().getIntExtra("high_pressure", 0);
		low_pressure = getIntent().getIntExtra("low_pressure", 0);
        is_no_user = getIntent().getIntExtra("is_no_user", 0);
        session = SPUtils.getString("session", "");
	}

    /**
     * 初始化操作
     */
    private void initView() {
        // Only the submit button and add layout are hidden here; the share text stays visible.
        if (is_no_user == 1){//非本人测量时隐藏添加标签和提交
            btn_submit.setVisibility(View.GONE);
            layout_add.setVisibility(View.GONE);
        }
        // The time shown is the device clock when this screen opens, not a time carried in the
        // intent.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        String monitorTime = simpleDateFormat.format(System.currentTimeMillis());
        // The ints are shown as plain decimal strings, and submit later reads these same texts
        // back as the values to upload.
        tv_heart.setText(heart_rate+"");
        tv_height.setText(high_pressure+"");
        tv_low.setText(low_pressure+"");
        tv_time.setText(monitorTime);
        Glide.with(this).load(SPUtils.getString("userHeadURL", "")).centerCrop().error(R.drawable.user).into(img_head);//设置头像
        // With no stored session, share and submit both become back buttons through is_need_back.
        if (TextUtils.isEmpty(SPUtils.getString("session", ""))){//未登录设置按钮属性
        	tv_share.setText("返回");
            btn_submit.setText("返回");
        	is_need_back = true;
        }
        //判断等级
        if (heart_rate == 0 || high_pressure ==0 || low_pressure == 0){//判断测量结果是否失败
            // Any single zero value counts as a failure and overrides any level text, while the
            // no-session labels set just above stay as they are.
            is_need_back = true;
            tv_level.setText("测量失败,请重新测量。");
            tv_idea.setText("    请点击返回按钮，返回到测量页，重新测量");
            tv_share.setText("返回");
            btn_submit.setText("返回");
        }else{
            // Ranges are tested in order, so the first match wins: 125/70 fails the first test
            // because 125 is not below 120, then passes the second (125 < 140 and 70 < 90) and
            // shows level[1].
            if (high_pressure < 120 && low_pressure < 80){//正常血压
                tv_level.setText(level[0]);
                tv_idea.setText(result[0]);
            }else if(high_pressure < 140 && low_pressure < 90){//正常高值血压
                tv_level.setText(level[1]);
                tv_idea.setText(result[1]);
            }else if(high_pressure >= 160 || low_pressure >= 100){//2级及以上
                // Example: 170/95 enters the 160-or-100 branch but meets neither 180 nor 110, so
                // it shows level[3].
                if (high_pressure >= 180 || low_pressure >= 110) {//3级及以上
                    // Both limits must be reached: 210/120 fails because 120 < 130 and shows
                    // level[4], while 200/130 gets the no-result message.
                    if (high_pressure >=200 && low_pressure >= 130){//超出测量范围
                        tv_level.setText("没有此数据的测量结果");
                        tv_idea.setText("建议重新测量，或及时去医院就诊");
                    }else {
                        tv_level.setText(level[4]);
                        tv_idea.setText(result[4]);
                    }
                }else {
                    tv_level.setText(level[3]);
                    tv_idea.setText(result[3]);
                }
            }else{//1级高血压
                // Every non-zero reading not matched above lands here.
                tv_level.setText(level[2]);
                // Example: 150/95 is too high for level[1] because 95 >= 90, but reaches neither
                // 160 nor 100, so it lands here as level[2].
                tv_idea.setText(result[2]);
            }
        }
        // Applies both when no one is logged in and when the reading failed, so labels can't be
        // added in either case.
        if (is_need_back){
        	layout_add.setVisibility(View.GONE);
        }
    }

    /**
     * 分享操作事件
     */
    @OnClick(R.id.activity_measure_result_share_tv)
    public void share(){
        // The same control either closes the screen or opens sharing, depending on the flag
        // initView set.
        if (is_need_back){//操作为返回按钮
            finish();
        }else{//为分享按钮
            showShare();
        }
    }
    
    @OnClick(R.id.activity_measure_result_back_img)
    public void back(){
    	// Always closes, whatever the login or measurement state.
    	finish();
    }
    
    /**
     * 提交事件
     */
    @OnClick(R.id.activity_measure_resultr_submit_btn)
    public void submit(){
        // When the button acts as back, nothing is uploaded and the activity just closes.
        if (is_need_back){//返回上个页面
            finish();
        }else {//提交数据
            SaveMesureResult saveMesureResult = new SaveMesureResult();
            saveMesureResult.setSession(SPUtils.getString("session",""));
            // The check time is taken when submit is pressed, so it can differ from the time shown
            // in tv_time.
            saveMesureResult.setCheckTime(System.currentTimeMillis());
            saveMesureResult.setLabelList(labelCheck);
            // Values are read back from the TextViews as strings such as "128", not from the int
            // fields.
            saveMesureResult.setHeartRate(tv_heart.getText().toString());
            saveMesureResult.setHighPressure(tv_height.getText().toString());
            saveMesureResult.setLowTension(tv_low.getText().toString());
            // The request runs asynchronously; the screen stays open until a state-"1" response
            // arrives, and a network error only shows a toast.
            BaseApplication.serviceFactory.getBeanService().addHTNAndHRMeasurement(saveMesureResult, new BeanService.BaseResultCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    Toast.makeText(MeasureResultActivity.this, "网络请求异常请稍后再试" + e, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(BaseResult response) {
                    // State "0" shows the server's message, "1" counts as success, and any other
                    // state is shown raw in a toast.
                    if("0".equals(response.getS().getState())){
                        Toast.makeText(MeasureResultActivity.this, response.getS().getMessage(), Toast.LENGTH_SHORT).show();
                    }else if ("1".equals(response.getS().getState())){
                        Toast.makeText(MeasureResultActivity.this,"数据发送成功",Toast.LENGTH_SHORT).show();
                        // Result code -3 tells the starting activity that the upload succeeded.
                        MeasureResultActivity.this.setResult(-3);
                        MeasureResultActivity.this.finish();
                    }else{
                        Toast.makeText(MeasureResultActivity.this,response.getS().getState(),Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * 添加标签事件，跳转到标签选择页面
     */
    @OnClick(R.id.activity_measure_result_add_layout)
    public void addTag(){
        Intent intent = new Intent(this, SelectLabelActivity.class);
        // The cast works because labelCheck always holds an ArrayList, assigned both by its
        // initializer and by onActivityResult.
        intent.putExtra("label_list", (Serializable) labelCheck);
        // Request code 20 is not checked in onActivityResult, which looks only at the result code.
        startActivityForResult(intent, 20);
    }

	@Override
	public void onClick(View v) {
	}

    /**
     * 显示分享平台选择
     */
    private void showShare() {
        String s_title = "手机也能测血压啦！我用了随身测血压，你也来试试";
        String s_url = "http://share.example/download/share.html";
        String s_content = "不用血压仪，手机就能测血压，轻轻松松管理家人的高血压，赶快来试试吧！";
        String s_imageUrl = "http://share.example/logo/logo.png";
        // OnekeyShare shows the platform picker, and the callback set below fills in the content
        // once the user picks a platform.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        //自定义各分享平台的内容
        ShareContentCustomizeDemo shareContentCustomizeDemo = new ShareContentCustomizeDemo(s_title,s_url,s_content,s_imageUrl);
        oks.setShareContentCustomizeCallback(shareContentCustomizeDemo);
        // 启动分享GUI
        oks.show(MeasureResultActivity.this);
    }
    /**
     * 分享栏目内容设置
     */
    public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
        /**
         * Holds the four share strings so onShare can arrange them differently for each platform.
         */
        String title,content,url,imageUrl;
        ShareContentCustomizeDemo(String title,String url,String content,String imageUrl){
            this.title = title;
            this.url = url;
            this.content = content;
            this.imageUrl = imageUrl;
        }
        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            // Weibo gets the link appended to the text; the other three cases here pass it through
            // the URL fields instead.
            if (SinaWeibo.NAME.equals(platform.getName())){//sina微博分享内容
                paramsToShare.setText(content+url);
                paramsToShare.setTitle(title);
            }else if(Wechat.NAME.equals(platform.getName())){//微信分享内容
                paramsToShare.setText(content);
                paramsToShare.setTitle(title);
                paramsToShare.setTitleUrl(url);
                paramsToShare.setUrl(url);
                paramsToShare.setImageUrl(imageUrl);
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
            }else if(QQ.NAME.equals(platform.getName())){//QQ分享内容
                paramsToShare.setText(content);
                paramsToShare.setTitle(title);
                paramsToShare.setTitleUrl(url);
                paramsToShare.setUrl(url);
                paramsToShare.setImageUrl(imageUrl);
            }else if(WechatMoments.NAME.equals(platform.getName())){//微信朋友圈分享内容
                // For Moments the content text goes into the title, and no separate text is set.
                paramsToShare.setTitle(content);
                paramsToShare.setTitleUrl(url);
                paramsToShare.setUrl(url);
                paramsToShare.setImageUrl(imageUrl);
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the returned list replaces labelCheck entirely rather than being merged
        // into it.
        if (resultCode == RESULT_OK){
            labelCheck = (ArrayList<Label>) data.getSerializableExtra("label_check");
            // Logs the size of the new selection at error level.
            Log.e("接收数据","大小为"+labelCheck.size());
        }
    }
}

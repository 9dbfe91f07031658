/*
 * Shows a fixed help list of four reasons a device search can fail, each a title and an
 * explanation, in a vertical RecyclerView. onCreate binds the views and then calls initView, which
 * builds the QuestionInfo list, wraps it in QuestionAdpter and attaches it with a
 * LinearLayoutManager. The back image simply finishes the screen.
 */
package com.mitano.ehealth.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.ehealth.R;
import com.mitano.ehealth.adpter.QuestionAdpter;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.bean.QuestionInfo;

import java.util.ArrayList;
import java.util.List;

public class BindQuestionActivity extends BaseActivity {

    @Bind(R.id.bind_question_rv) RecyclerView rv;
    @Bind(R.id.bind_question_back) ImageView img_back;

    QuestionAdpter adpter;

    List<QuestionInfo> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_question);
        ButterKnife.bind(this);
        initView();
    }

    @OnClick(R.id.bind_question_back)
    public void back(){finish();}

    public void initView() {

        // Items appear in the order added: distance, Bluetooth switched off, flat battery, device
        // not turned on.
        list = new ArrayList<>();
        QuestionInfo questionInfo1 = new QuestionInfo();
        QuestionInfo questionInfo2 = new QuestionInfo();
        QuestionInfo questionInfo3 = new QuestionInfo();
        QuestionInfo questionInfo4 = new QuestionInfo();

        questionInfo1.setName("设备距离手机过远");
        questionInfo1.setInfo("设备使用蓝牙和手机连接,当设备距离手机较远时,蓝牙信号较弱,您需要将设备与手机靠近一些。");
        list.add(questionInfo1);
        questionInfo2.setName("手机蓝牙功能可能没打开");
        questionInfo2.setInfo("请在系统设置中,打开蓝牙功能,只有打开蓝牙功能后,才能搜索到设备。");
        list.add(questionInfo2);
        questionInfo3.setName("设备电量可能耗尽");
        questionInfo3.setInfo("设备电量耗尽后,无法通过蓝牙发送信号,请更换电池后再次尝试。");
        list.add(questionInfo3);
        questionInfo4.setName("设备可能没有开启");
        questionInfo4.setInfo("如果设备没有开启,无法通过蓝牙发送信号,手机无法发现设备,请确认设备是否接通电源并开启。");
        list.add(questionInfo4);

        adpter = new QuestionAdpter(list);
        // The items are built once here and not changed later in this class, which fits
        // setHasFixedSize.
        rv.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adpter);
    }
}

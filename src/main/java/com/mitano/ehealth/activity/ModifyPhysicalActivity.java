/*
 * Shows one measurement record passed in through the Intent: its heart rate, high and low
 * pressure, check time and labels. Every label starts checked and is listed. Tapping the back
 * image sends a modify request carrying the checked labels, and tapping the save button sends a
 * delete request. Either request, on success, returns RESULT_OK with the recordType the screen was
 * started with and then closes. The extras must be read before initView and initData, because both
 * use physicalObject.
 */
package com.mitano.ehealth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mitano.ehealth.R;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.base.BaseApplication;
import com.mitano.ehealth.core.Configs;
import com.mitano.ehealth.modelservice.BaseService;
import com.mitano.ehealth.modelservice.BeanService;
import com.mitano.ehealth.modelservice.ServiceFactory;
import com.mitano.ehealth.modelservice.bean.Label;
import com.mitano.ehealth.modelservice.bean.PhysicalSignMeasure;
import com.mitano.ehealth.modelservice.commitBean.ModifyRecord;
import com.mitano.ehealth.utils.SPUtils;
import com.mitano.ehealth.utils.TitleUtils;
import com.mitano.ehealth.widget.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ModifyPhysicalActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Read from the "physicalSignMeasure" extra. The extra must be present, since onCreate calls
     * toString on it with no null check.
     */
    private PhysicalSignMeasure physicalObject;
    private static final String TAG = "ModifyPhysicalActivity";
    private TextView heart,hight,low,tv_time;
    private CircleImageView img_head;
    private List<Label> labelList;
    /**
     * Filled by setCheckAll and sent as the label list of the modify request.
     */
    public List<Label> labelCheck = new ArrayList<>();
    private ListView lv_label;
    private Button save_addrecord;
    private ImageView img_back;
  /**
   * Taken from the "showRecordType" extra (0 when absent) and echoed back as the "recordType"
   * result extra.
   */
  private int recordType;

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read before setContentView and initView, because initView formats the
        // record's check time.
        physicalObject = (PhysicalSignMeasure) getIntent().getSerializableExtra("physicalSignMeasure");
        recordType = getIntent().getIntExtra("showRecordType",0);
        Log.e(TAG, "  physicalObject  " + physicalObject.toString());
        setContentView(R.layout.activity_modifyphysical);
        initView();
        initData();


    }

    private void initTitle() {
        View view = (View)findViewById(R.id.header);
        TitleUtils title = new TitleUtils(view);
        title.setTitleText(getTitle().toString());
        title.setupRightText("返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }




    private void initView(){
        img_head = (CircleImageView) findViewById(R.id.img_head);
        Glide.with(this).load(SPUtils.getString("userHeadURL","")).centerCrop()
                .error(R.drawable.user)
                .into(img_head);
        heart =  (TextView) findViewById(R.id.heart);
        hight =  (TextView) findViewById(R.id.hight);
        low =  (TextView) findViewById(R.id.low);
        lv_label = (ListView) findViewById(R.id.lv_label);
        save_addrecord = (Button) findViewById(R.id.save_addrecord);
        img_back = (ImageView) findViewById(R.id.activity_modify_physical_back);
        tv_time = (TextView) findViewById(R.id.activity_modify_physical_time_tv);
        // getCheckTime is parsed by Long.valueOf as epoch milliseconds, so a non-numeric value
        // throws NumberFormatException here.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        String time = sdf.format(Long.valueOf(physicalObject.getCheckTime()));
        tv_time.setText(time);
        img_back.setOnClickListener(this);
        save_addrecord.setOnClickListener(this);

    }

    private void initData() {
        // Only a record with a heart rate fills the views, labels and adapter. Otherwise the views
        // keep their layout text and the list gets no adapter. The two pressure values are parsed
        // with no null check of their own.
        if(physicalObject.getHeartRate()!=null) {
            // values are shown as whole numbers
            heart.setText("" + (int) Float.parseFloat(physicalObject.getHeartRate()));
            // The cast truncates, so for example "120.7" is shown as 120.
            hight.setText("" + (int) Float.parseFloat(physicalObject.getHighPressure()));
            low.setText("" + (int) Float.parseFloat(physicalObject.getLowTension()));
            // The adapter and setCheckAll read this list directly, so it has to be assigned before
            // both of them.
            labelList = physicalObject.getLabelList();
            setCheckAll(labelList);
            CheckLabelAdapter labelAdapter = new CheckLabelAdapter();
            lv_label.setAdapter(labelAdapter);
        }

    }

    /**
     * Marks every label as checked and appends it to labelCheck. The add has no duplicate check,
     * so a second call would list each label twice.
     */
    private void setCheckAll(List<Label> labelList) {
        for(int i = 0 ; i<labelList.size();i++){

            labelList.get(i).setIsCheck(true);
            labelCheck.add(labelList.get(i));
        }
        }

  @Override
  public void onClick(View v) {
    // The back image triggers toSaveModifyRecord, and the save button triggers delete.
    switch (v.getId()) {
      case R.id.activity_modify_physical_back:
        toSaveModifyRecord();
        break;
      case R.id.save_addrecord:
        delete();
        break;
    }
  }

  /**
   * Deletes by the "userId" preference (-1 when unset) and the record's measureProjectId. On
   * success it toasts, returns RESULT_OK with recordType and finishes. On error it only toasts,
   * and the screen stays open.
   */
  public void delete() {
    ServiceFactory.getInstance().getAccountService()
        .deletePhy(SPUtils.getInt("userId", -1), physicalObject.getMeasureProjectId(), new BaseService.VoidCallback() {
          @Override
          public void onError(Call call, Exception e) {
            Toast.makeText(ModifyPhysicalActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
          }

          @Override
          public void onResponse(Response response) {
            Toast.makeText(ModifyPhysicalActivity.this, "请求成功", Toast.LENGTH_SHORT).show();
            Intent data = new Intent();
            data.putExtra("recordType",recordType);
            setResult(RESULT_OK,data);
            finish();
          }
        });
  }

    private void toSaveModifyRecord() {
        // The request uses the "session" preference, a fixed conditionType of "0", the record's
        // project id and name, and labelCheck as its labels.
        ModifyRecord mr = new ModifyRecord();
        mr.setSession(SPUtils.getString("session",""));
        mr.setConditionType("0");
        mr.setMeasureProjectId(physicalObject.getMeasureProjectId());
        mr.setLabelList(labelCheck);
        mr.setMeasureProjectName(physicalObject.getMeasureProjectName());

        // On success the screen returns the same result as delete, but shows no toast. On error it
        // only toasts and stays open, so the user can try again.
        BaseApplication.serviceFactory.getBeanService().modifyHTNAndHRMeasurement(mr, new BeanService.ModifyRecordCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(ModifyPhysicalActivity.this, "提交失败,请稍后再试", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(ModifyRecord response) {
                Intent data = new Intent();
                data.putExtra("recordType",recordType);
                setResult(RESULT_OK,data);
                finish();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only MPHYCICAL_REUEST_LG with RESULT_OK triggers a resubmit.
        if (requestCode == Configs.MPHYCICAL_REUEST_LG && resultCode == RESULT_OK) {
            toSaveModifyRecord();
        }
    }


  /**
   * Caches the views of one list row. The constructor stores the holder as the row's tag, so
   * getView can get it back when the row is reused.
   */
  public class MyHolder {

    TextView label_title, label_describe;
    CheckBox lable_check;

    public MyHolder(View inflate) {
      label_title = (TextView) inflate.findViewById(R.id.item_label_check_title_tv);
      lable_check = (CheckBox) inflate.findViewById(R.id.item_label_check_cb);
      // The checkbox only mirrors the label's isCheck value and does not take taps.
      lable_check.setClickable(false);
      inflate.setTag(this);
    }
  }

  /**
   * Serves rows straight from labelList, so it has to be attached only after initData assigns that
   * list.
   */
  public class CheckLabelAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return labelList.size();
    }

    @Override
    public Object getItem(int position) {
      return labelList.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // A new row is inflated only when there is no recycled row to reuse.
      if (convertView == null) {
        convertView = View.inflate(ModifyPhysicalActivity.this, R.layout.item_label_check, null);
        // the holder attaches itself to the view as its tag
        new MyHolder(convertView);
      }

      MyHolder myHolder = (MyHolder) convertView.getTag();
      Label label = labelList.get(position);
      myHolder.label_title.setText(label.getLabelTitle());
      // The state comes from Label.isCheck, which setCheckAll set to true for every label.
      myHolder.lable_check.setChecked(label.isCheck());

      return convertView;
    }
  }
}

/*
 * Shows the outcome of a hypertension assessment passed in the "message" extra. "0" sets a
 * high-risk image, advice and result text, and "1" sets the low-risk versions. Any other value,
 * including a missing extra, leaves the layout's own content.
 */
package com.mitano.ehealth.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.ehealth.R;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.utils.TitleUtils;

public class HighBloodAssessResultActivity extends BaseActivity {

    private static final String TAG = "HighBloodAssessResult";
    /** 评估结果 */
    private String assessResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is set; it can be null, which is why the comparisons below call
        // equals on the literal.
        assessResult = getIntent().getStringExtra("message");
        setContentView(R.layout.activity_highbloodaccessresult);
        initTitle();
        initView();
    }

    /**
     * Both lifecycle overrides only call through to the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initTitle(){
        View head = findViewById(R.id.header);
        TitleUtils titleUtils = new TitleUtils(head);
        titleUtils.setTitleText("高血压评估");
    }

    private void initView() {
        ImageView img = (ImageView)findViewById(R.id.img);
        TextView suggest = (TextView)findViewById(R.id.suggest);
        TextView result = (TextView)findViewById(R.id.result);
        // Only the exact strings "0" and "1" are handled; there is no else branch.
        if ("0".equals(assessResult)){
            img.setImageResource(R.mipmap.highrisk);
            suggest.setText("   您很可能已经患有高血压病，建议您及时到正规医院进行全面系" +
                    "统的检查，并改变不良的生活方式，合理饮食，适度锻炼。");
            result.setText("风险高");
        }else if("1".equals(assessResult)) {
            img.setImageResource(R.mipmap.lowrisk);
            suggest.setText("   您暂时不用担心患高血压，请保持健康的生活习惯。");
            result.setText("风险低");
        }
    }

}

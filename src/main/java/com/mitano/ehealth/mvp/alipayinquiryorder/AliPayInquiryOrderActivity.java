/*
 * Builds the payment screen in a fixed order. The layout and title come first, then the fragment
 * goes into contentFrame, and last the presenter connects that fragment to ServiceFactory's
 * instance and to the order.
 */
package com.mitano.ehealth.mvp.alipayinquiryorder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mitano.ehealth.R;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.model.InquiryOrder;
import com.mitano.ehealth.modelservice.ServiceFactory;
import com.mitano.ehealth.mvp.util.ActivityUtils;

/**
 * Hosts the payment page of the inquiry order passed as "InquiryOrder".
 */
public class AliPayInquiryOrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_host_activity);
        ((TextView) findViewById(R.id.host_title_tv)).setText("支付订单");
        findViewById(R.id.host_back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // After recreation the FragmentManager has already restored the fragment, so it is reused
        // here; adding another would stack a second copy in contentFrame.
        AliPayInquiryOrderFragment fragment = (AliPayInquiryOrderFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = AliPayInquiryOrderFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        // A new presenter is built on every onCreate, including after recreation. The order is
        // null if the caller put no "InquiryOrder" extra.
        new AliPayInquiryOrderPresenter(ServiceFactory.getInstance(), fragment,
                (InquiryOrder) getIntent().getSerializableExtra("InquiryOrder"));
    }
}

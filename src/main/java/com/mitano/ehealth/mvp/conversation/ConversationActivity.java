package com.mitano.ehealth.mvp.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mitano.ehealth.R;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.model.InquiryOrder;
import com.mitano.ehealth.modelservice.ServiceFactory;
import com.mitano.ehealth.mvp.progresssinquiry.ProgressInquiryOrderFragment;
import com.mitano.ehealth.mvp.progresssinquiry.ProgressInquiryOrderPresenter;
import com.mitano.ehealth.mvp.util.ActivityUtils;

/**
 * Hosts the chat of the inquiry order passed as "InquiryOrder" (or, for a pay inquiry from the order
 * lists, its progress and payment). The fragment sets the title to the
 * doctor through updateTitle. Leaving hands the order's id back as "InquiryOrderId", which the order
 * lists read to redraw its row.
 */
public class ConversationActivity extends BaseActivity {

    private TextView titleTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_host_activity);
        titleTV = (TextView) findViewById(R.id.host_title_tv);
        titleTV.setText("在线问诊");
        findViewById(R.id.host_back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        InquiryOrder inquiryOrder = (InquiryOrder) getIntent().getSerializableExtra("InquiryOrder");
        Intent result = new Intent();
        result.putExtra("InquiryOrderId", inquiryOrder.getId());
        setResult(RESULT_OK, result);

        // A pay inquiry opened from the order lists (no "type") shows its progress first: payment,
        // then the chat (ProgressInquiryOrderFragment opens it again with type 3).
        if (inquiryOrder.getType() == InquiryOrder.Type.PAY_INQUIRY && !getIntent().hasExtra("type")) {
            titleTV.setText("问诊订单");
            ProgressInquiryOrderFragment progress = (ProgressInquiryOrderFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
            if (progress == null) {
                progress = ProgressInquiryOrderFragment.newInstance();
                ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), progress, R.id.contentFrame);
            }
            new ProgressInquiryOrderPresenter(ServiceFactory.getInstance(), progress, inquiryOrder.getId());
            return;
        }
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = ConversationFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        new ConversationPresenter(this, ServiceFactory.getInstance(), fragment, inquiryOrder);
    }

    public void updateTitle(String title) {
        titleTV.setText(title);
    }
}

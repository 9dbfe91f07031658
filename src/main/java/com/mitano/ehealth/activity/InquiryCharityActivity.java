/*
 * Lists doctors offering charity consultations and lets the user start an order with one of them.
 * Each onResume fetches the doctors from the doctor service and rebuilds the list. Tapping a row
 * opens a popup menu; confirming starts InquiryOrderCreateActivity with the charity inquiry type
 * and the doctor as JSON, then closes this screen.
 */
package com.mitano.ehealth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.ehealth.R;
import com.mitano.ehealth.adpter.CharityDoctorAdapter;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.common.JsonUtils;
import com.mitano.ehealth.model.Doctor;
import com.mitano.ehealth.model.InquiryOrder;
import com.mitano.ehealth.modelservice.DoctorService;
import com.mitano.ehealth.modelservice.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 功能描述：公益问诊界面
 */

public class InquiryCharityActivity extends BaseActivity implements CharityDoctorAdapter.OnRecyclerViewListener {
    CharityDoctorAdapter adapter;
    @Bind(R.id.expert_ask_rv)
    RecyclerView rv_expert;
    @Bind(R.id.expert_ask_back_img)
    ImageView img_back;
    /**
     * Starts empty and is replaced by the service's response list rather than refilled.
     */
    List<Doctor> doctors = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_ask);
        ButterKnife.bind(this);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView runs right away with the current list, which is empty on first open. It runs
        // again when the response arrives, so every resume refetches and rebuilds the adapter.
        getData();
        initView();
    }

    public void getData(){
        ServiceFactory.getInstance().getDoctorService().getCharityDoctors(new DoctorService.ListDoctorCallback() {
            @Override
            public void onResponse(List<Doctor> response) {
                // Swaps in the response list reference, then rebuilds the adapter so it holds the
                // new list.
                InquiryCharityActivity.this.doctors = response;
                initView();
            }

            @Override
            public void onError(Call call, Exception e) {
                // On failure the previously shown doctors stay in place.
                Log.e("ChinaHealth", "Can not get charity doctors", e);
            }
        });
    }

    @OnClick(R.id.expert_ask_back_img)
    public void back(){
        finish();
    }

    public void initView(){
        rv_expert.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rv_expert.setLayoutManager(layoutManager);
        // A new adapter is made on every call, with the activity as its click listener.
        adapter = new CharityDoctorAdapter(this, doctors);
        adapter.setOnRecyclerViewListener(this);
        rv_expert.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, final Doctor doctor) {
        // The popup is anchored to the tapped row's view.
        final PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.inquiry_charity_popup_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the confirm item starts the order screen, passing the charity type code and
                // the doctor serialized by JsonUtils. Finishing afterwards removes this list from
                // the back stack. Any other item just closes the popup.
                if (item.getItemId() == R.id.charity_inquiry_confirm) {
                    Intent intent = new Intent(InquiryCharityActivity.this, InquiryOrderCreateActivity.class);
                    intent.putExtra("InquiryType", InquiryOrder.Type.getCode(InquiryOrder.Type.CHARITY_INQUIRY));
                    String json = JsonUtils.bean2json(doctor);
                    intent.putExtra("Doctor", json);
                    startActivity(intent);
                    InquiryCharityActivity.this.finish();
                } else {
                    popupMenu.dismiss();
                }
                // Returning true marks every menu click as handled.
                return true;
            }
        });
        popupMenu.show();
    }

    @Override
    public boolean onItemLongClick(View view, Doctor doctor) {
        // Long clicks are not consumed.
        return false;
    }
}

/*
 * Looks up each of the four views the fragment needs by its layout id, casts it to the field's
 * type and stores it on the target fragment. It also wires clicks on the go text to go_ask. unbind
 * clears the same four fields so the fragment holds no views once its layout is gone.
 */
package com.mitano.ehealth.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;

public class UnderwayInquiryOrderFragment$$ViewBinder<T extends UnderwayInquiryOrderFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.fragment_dis_solve_rv, "field 'rv_inquiryOrders'");
        target.rv_inquiryOrders = (RecyclerView) finder.castView(view, R.id.fragment_dis_solve_rv, "field 'rv_inquiryOrders'");


        // One lookup serves both the tv_go field and its click handler, so the description passed
        // for error messages names both.
        view = (View) finder.findRequiredView(source, R.id.ask_history_dis_go_tv, "field 'tv_go' and method 'go_ask'");
        target.tv_go = (TextView) finder.castView(view, R.id.ask_history_dis_go_tv, "field 'tv_go'");
        // ButterKnife's debouncing listener ignores clicks that arrive while an earlier one is
        // still being handled, so a quick double tap calls go_ask once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.go_ask();
            }
        });

        view = (View)finder.findRequiredView(source, R.id.ask_history_dis_view, "field 'rl_view'");
        target.rl_view = (RelativeLayout) finder.castView(view, R.id.ask_history_dis_view, "field 'rl_view'");

        view = (View)finder.findRequiredView(source, R.id.inquiry_order_container, "field 'inquiryOrderContainer'");
        target.inquiryOrderContainer = (SwipeRefreshLayout)finder.castView(view, R.id.inquiry_order_container, "field 'inquiryOrderContainer'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind sets, so any newly bound field has to be added to
        // both methods.
        target.rv_inquiryOrders = null;
        target.tv_go = null;
        target.rl_view = null;
        target.inquiryOrderContainer = null;
    }
}

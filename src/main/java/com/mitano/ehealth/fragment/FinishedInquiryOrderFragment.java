/*
 * Shows the current user's finished inquiry orders as a paged list with pull-to-refresh and an
 * empty-state view. onViewCreated binds views and calls initView, which sets up the list, its
 * adapter and the scroll and refresh listeners. Each onResume reads the session user and service
 * factory again and reloads the newest orders, replacing the list. Scrolling to the end appends
 * older orders, and a refresh puts newer ones at the top. The load, scroll and refresh paths all
 * change the single inquiryOrders list that the adapter also holds. Tapping an order opens the
 * conversation screen for a result, and any order id it returns is passed on to the adapter.
 */
package com.mitano.ehealth.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.ehealth.R;
import com.mitano.ehealth.adpter.EndlessRecyclerViewScrollListener;
import com.mitano.ehealth.adpter.InquiryOrderAdapter;
import com.mitano.ehealth.adpter.InquiryOrderRecyclerViewListener;
import com.mitano.ehealth.base.BaseApplication;
import com.mitano.ehealth.base.BaseFragment;
import com.mitano.ehealth.manager.SessionManager;
import com.mitano.ehealth.model.InquiryOrder;
import com.mitano.ehealth.model.NewUserInfo;
import com.mitano.ehealth.modelservice.InquiryOrderService;
import com.mitano.ehealth.modelservice.ServiceFactory;
import com.mitano.ehealth.mvp.conversation.ConversationActivity;
import com.mitano.ehealth.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FinishedInquiryOrderFragment extends BaseFragment implements  InquiryOrderRecyclerViewListener{


    @Bind(R.id.inquiry_order_container)   SwipeRefreshLayout inquiryOrderContainer;
    @Bind(R.id.ask_history_view) RelativeLayout rl_view;
    @Bind(R.id.fragment_solve_rv) RecyclerView rv_inquiryOrders;
    @Bind(R.id.ask_history_go_tv)TextView tv_go;

    private ServiceFactory serviceFactory;
    private NewUserInfo userInfo;
    /**
     * The adapter is built on this same list object, so it must not be reassigned; each change
     * reaches the screen only through the notify call that follows it.
     */
    public List<InquiryOrder>inquiryOrders = new ArrayList<>();
    InquiryOrderAdapter inquiryOrderAdapter;
    Boolean showDefault = true;


    /**
     * Page size for scroll-triggered loads; the first load in initData asks for 10 instead.
     */
    private int loadMoreSize=5;




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_solve, container, false);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
        // The empty-state view stays hidden until the first response in initData shows whether any
        // orders exist.
        rl_view.setVisibility(View.GONE);
        initView();

    }
    @Override
    public void onResume() {
        super.onResume();
        // These are assigned here rather than in onViewCreated, and the scroll and refresh
        // listeners read userInfo, so those listeners depend on onResume having run first.
        userInfo = SessionManager.getInstance().getUserInfo();
        serviceFactory = ServiceFactory.getInstance();
        initData();
    }



    public void initView(){

        RecyclerView.LayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_inquiryOrders.setLayoutManager(mLayoutManager);
        rv_inquiryOrders.setHasFixedSize(true);
        inquiryOrderAdapter = new InquiryOrderAdapter(inquiryOrders);
        inquiryOrderAdapter.setInquiryOrderRecyclerViewListener(this);
        rv_inquiryOrders.setAdapter(inquiryOrderAdapter);

        // The cast holds because a LinearLayoutManager was set on the list just above.
        rv_inquiryOrders.addOnScrollListener(new EndlessRecyclerViewScrollListener((LinearLayoutManager) rv_inquiryOrders.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

            }

            @Override
            public void onLoadMore() {
                Log.e("YueXin","Load More start!");

                // load older orders, starting below the id of the last loaded one
                long inquiryOrderSize = inquiryOrders.size()>0?inquiryOrders.get(inquiryOrders.size()-1).getId():Long.MAX_VALUE;
                // For example, if the last loaded order has id 120, this asks for 5 orders with
                // 120 as the starting id; with an empty list it passes Long.MAX_VALUE instead.
                BaseApplication.serviceFactory.getInquiryOrderService().loadUserFinishedOrders(userInfo.getId(), inquiryOrderSize , loadMoreSize, new InquiryOrderService.ListInquiryOrderCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e("YueXin","Load More error !",e);
                        setLoading(false);
                    }

                    @Override
                    public void onResponse(List<InquiryOrder> response) {

                        Log.e("YueXin","Load More success !");
                        // The count is read before addAll so that the inserted range starts at the
                        // old end: 10 items plus 5 new ones gives an insert at position 10 with a
                        // count of 5.
                        int curSize = inquiryOrderAdapter.getItemCount();
                        inquiryOrders.addAll(response);
                        inquiryOrderAdapter.notifyItemRangeInserted(curSize,response.size());
                    }
                });
            }
        });

        inquiryOrderContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // fetch orders newer than the first one shown
                long inquiryOrderId = inquiryOrders.size() == 0?-1:inquiryOrders.get(0).getId();

                // An empty list passes -1 as the id.
                serviceFactory.getInquiryOrderService().refreshUserFinishedOrders(userInfo.getId(), inquiryOrderId, new InquiryOrderService.ListInquiryOrderCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e) {
                        Log.e("YueXin", "Refresh Failed! ", e);
                        inquiryOrderContainer.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(List<InquiryOrder> response) {
                        Log.e("YueXin", "Refresh successfully !  response size = " + response.size());

                        // With nothing new, only the spinner is stopped and the list stays
                        // unchanged.
                        if(response==null || response.size() == 0){
                            inquiryOrderContainer.setRefreshing(false);
                            return ;
                        }

                        if(response!=null){
                            // Going backwards while inserting at index 0 keeps the server's order:
                            // a response of [A, B] inserts B first, then A, giving A, B and then
                            // the old items.
                            for(int i = response.size()-1; i> -1; i--){
                                inquiryOrders.add(0,response.get(i));
                            }
                        }

                        inquiryOrderAdapter.notifyItemRangeInserted(0, response.size());
                        // The list now has items, so the empty-state view is hidden.
                        rl_view.setVisibility(View.GONE);

                        rv_inquiryOrders.smoothScrollToPosition(0);
                        inquiryOrderContainer.setRefreshing(false);
                    }
                });

            }
        });
    }

    public void initData(){

        // Long.MAX_VALUE with a count of 10 asks for the newest ten orders, the same start value
        // that load-more uses on an empty list.
        serviceFactory.getInquiryOrderService().loadUserFinishedOrders(userInfo.getId(), Long.MAX_VALUE, 10, new InquiryOrderService.ListInquiryOrderCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e) {
                Log.e("YueXin", "load InquiryOrder failed!", e);
                Toast.makeText(AppUtils.getContext(), "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(List<InquiryOrder> response) {
                Log.d("YueXin","load InquiryOrder done with size = " + response.size());
                // Clearing first means a reload on each onResume replaces the list instead of
                // adding duplicates.
                inquiryOrders.clear();
                inquiryOrders.addAll(response);
                if (inquiryOrders.size()<=0){
                    rl_view.setVisibility(View.VISIBLE);
                }else {
                    rl_view.setVisibility(View.GONE);
                    inquiryOrderAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    @OnClick({R.id.ask_history_go_tv})
    public void go_ask(){

        // Finishes the host activity instead of opening a new screen.
        getActivity().finish();
    }

    @Override
    public void onItemClick(int pos) {

        InquiryOrder inquiryOrder = inquiryOrders.get(pos);
        Intent intent = new Intent(AppUtils.getContext(), ConversationActivity.class);

        intent.putExtra("InquiryOrder", inquiryOrder);

        // Request code 1 is the only one onActivityResult handles.
        startActivityForResult(intent,1);

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 1:
                if(resultCode == Activity.RESULT_OK){
                    // The value is -1 when the returned intent has no order id.
                    long inquiryOrderId = data.getLongExtra("InquiryOrderId", -1);
                    Log.e("YueXin","inquiryOrderId = " + inquiryOrderId);
                    notifyItemChanged( inquiryOrderId);

                }
                break;
        }
    }

    @Override
    public boolean onItemLongClick(int pos) {
        // Returning true consumes the long press without doing anything with it.
        return true;
    }

    /**
     * Takes an order id, not a list position; the null check covers calls made before initView has
     * created the adapter.
     */
    public void notifyItemChanged(long inquiryOrderId){
        if(inquiryOrderAdapter != null){
            inquiryOrderAdapter.notifyItemChanged(inquiryOrderId);
        }
    }


}

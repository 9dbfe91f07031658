/*
 * Shows the signed-in user's underway inquiry orders in a list. Scrolling to the end pages in
 * older orders, and pull-to-refresh puts newer ones on top. Rows are redrawn when an unread IM
 * conversation message arrives or a conversation screen returns an order id. onViewCreated binds
 * views, reads the session user, registers the IM listener and calls initData, whose callback
 * builds the adapter and both listeners through initView. Every path changes the shared
 * inquiryOrders list in place and then tells the adapter which range changed.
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

import com.mitano.androidim.client.IMClient;
import com.mitano.androidim.client.internal.IReceivedMessageListener;
import com.mitano.ehealth.R;
import com.mitano.ehealth.activity.InquiryOrderCreateActivity;
import com.mitano.ehealth.adpter.EndlessRecyclerViewScrollListener;
import com.mitano.ehealth.adpter.InquiryOrderAdapter;
import com.mitano.ehealth.adpter.InquiryOrderRecyclerViewListener;
import com.mitano.ehealth.base.BaseFragment;
import com.mitano.ehealth.manager.SessionManager;
import com.mitano.ehealth.model.InquiryOrder;
import com.mitano.ehealth.model.Message;
import com.mitano.ehealth.model.NewUserInfo;
import com.mitano.ehealth.modelservice.InquiryOrderService;
import com.mitano.ehealth.modelservice.ServiceFactory;
import com.mitano.ehealth.mvp.conversation.ConversationActivity;
import com.mitano.ehealth.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class UnderwayInquiryOrderFragment extends BaseFragment implements InquiryOrderRecyclerViewListener{

    @Bind(R.id.fragment_dis_solve_rv)
    RecyclerView rv_inquiryOrders;
    @Bind(R.id.ask_history_dis_go_tv)
    TextView tv_go;
    @Bind(R.id.ask_history_dis_view)
    RelativeLayout rl_view;
    @Bind(R.id.inquiry_order_container)
    SwipeRefreshLayout inquiryOrderContainer;

    /**
     * Read once in onViewCreated; its id keys every load and refresh request.
     */
    private NewUserInfo userInfo;
    InquiryOrderAdapter inquiryOrderAdapter;
    /**
     * Newest order sits at index 0 and the oldest at the end: refresh inserts at the front and
     * load-more appends at the back.
     */
    public List<InquiryOrder> inquiryOrders = new ArrayList<>();
    private IReceivedMessageListener listener;
    private ServiceFactory serviceFactory;
    /**
     * Page size for scroll loads only; the first load in initData asks for 10.
     */
    private int loadMoreSize = 5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dis_solve, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any bound field is touched; rl_view is used on the very next line.
        ButterKnife.bind(this, view);
        rl_view.setVisibility(View.GONE);
        SessionManager.getInstance().checkLogin();
        userInfo = SessionManager.getInstance().getUserInfo();
        serviceFactory = ServiceFactory.getInstance();
        // Registered before the first load, so messages arriving during it reach
        // notifyItemChangedByConversation, which skips them while the adapter is still null.
        registerReceivedMessageListener();

        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        // Pairs with the registration in onViewCreated; the null check inside makes a repeated
        // call do nothing.
        unRegisterReceivedMessageListener();
        super.onDestroy();
    }

    /**
     * 注册接收IM消息监听器
     */
    private void registerReceivedMessageListener() {
        listener = new IReceivedMessageListener() {
            @Override
            public boolean onMessageReceived(Message message) {
                // Already-read messages change nothing in the list, so only unread ones trigger a
                // row update.
                if (!message.isRead()) {
                    notifyItemChangedByConversation(message.getConversationId());
                }
                return false;
            }
        };
        IMClient.addReceivedMessageListener(Message.MessageType.CONVERSATION, listener);
    }

    public void notifyItemChangedByConversation(long conversationId) {
        // The adapter stays null until the first load ends, because only initView creates it.
        if (inquiryOrderAdapter != null) {
            inquiryOrderAdapter.notifyItemChangedByConversation(conversationId);
        }
    }

    /**
     * Receives the id reported back by the conversation screen; like the conversation variant, it
     * does nothing before the first load creates the adapter.
     */
    public void notifyItemChanged(long inquiryOrderId) {
        if (inquiryOrderAdapter != null) {
            inquiryOrderAdapter.notifyItemChanged(inquiryOrderId);
        }
    }

    /**
     * 移除接收IM消息监听器
     */
    private void unRegisterReceivedMessageListener() {
        if (null != listener) {
            IMClient.removeReceivedMessageListener(Message.MessageType.CONVERSATION, listener);
            listener = null;
        }
    }


    /**
     * Runs from the initData callbacks on both success and failure. Each call creates a new
     * adapter over inquiryOrders and adds one more scroll listener to the RecyclerView.
     */
    public void initView() {

        //创建默认的线性LayoutManager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_inquiryOrders.setLayoutManager(layoutManager);
        // Tells the RecyclerView that item changes do not alter its own size, so inserts need no
        // full relayout of the parent.
        rv_inquiryOrders.setHasFixedSize(true);
        //设置Adapter
        inquiryOrderAdapter = new InquiryOrderAdapter(inquiryOrders);
        inquiryOrderAdapter.setInquiryOrderRecyclerViewListener(this);

        rv_inquiryOrders.setAdapter(inquiryOrderAdapter);

        // The cast holds because the layout manager set just above is a LinearLayoutManager.
        rv_inquiryOrders.addOnScrollListener(new EndlessRecyclerViewScrollListener((LinearLayoutManager) rv_inquiryOrders.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
            }

            @Override
            public void onLoadMore() {
                Log.e("ChinaHealth", "Load More start!");
                // The cursor is the oldest order's id, or Long.MAX_VALUE for an empty list, as in
                // initData. Example: ids [42, 37, 30] give cursor 30 and a request for up to 5
                // orders.
                long id = inquiryOrders.size() > 0 ? inquiryOrders.get(inquiryOrders.size() - 1).getId() : Long.MAX_VALUE;
                serviceFactory.getInquiryOrderService().loadUserUnderwayOrders(userInfo.getId(), id, loadMoreSize,
                        new InquiryOrderService.ListInquiryOrderCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                Log.e("ChinaHealth", "Load More error !", e);
                                // Clearing the loading flag lets the scroll listener fire another
                                // load attempt.
                                setLoading(false);
                            }

                            @Override
                            public void onResponse(List<InquiryOrder> response) {
                                Log.e("ChinaHealth", "Load More success !");
                                // Size is taken before addAll so the inserted range starts at the
                                // old end. Example: 8 items plus 5 returned notifies positions 8
                                // to 12.
                                int curSize = inquiryOrderAdapter.getItemCount();
                                inquiryOrders.addAll(response);
                                inquiryOrderAdapter.notifyItemRangeInserted(curSize, response.size());
                            }
                        });
            }
        });
        inquiryOrderContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The cursor is the newest order's id, or -1 when the list is empty.
                long lastInquiryOrderId = inquiryOrders.size() == 0 ? -1L : inquiryOrders.get(0).getId();
                serviceFactory.getInquiryOrderService().refreshUserUnderwayOrders(userInfo.getId(), lastInquiryOrderId, new InquiryOrderService.ListInquiryOrderCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e("ChinaHealth", "Refresh Failed! ", e);
                        inquiryOrderContainer.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(List<InquiryOrder> response) {
                        Log.e("ChinaHealth", "Refresh successfully !" + "  response size = " + response.size());
                        if (response == null || response.size() == 0) {
                        } else {
                            if (response != null) {
                                // Walking the response backwards and inserting each item at index
                                // 0 keeps the response's own order on top. Example: [c, b] on [a]
                                // goes to [b, a] at i=1, then to [c, b, a] at i=0.
                                for (int i = response.size() - 1; i > -1; i--) {
                                    inquiryOrders.add(0, response.get(i));
                                }
                            }
                            // The empty prompt shown by initData goes away once any order arrives.
                            rl_view.setVisibility(View.GONE);
                            inquiryOrderAdapter.notifyItemRangeInserted(0, response.size());
                            rv_inquiryOrders.smoothScrollToPosition(0);
                        }


                        // The spinner stops whether or not anything was returned.
                        inquiryOrderContainer.setRefreshing(false);
                    }
                });
            }
        });
    }

    public void initData() {
        // The first page starts from the Long.MAX_VALUE cursor with a size of 10, so
        // pull-to-refresh and scroll loading continue from what this returns.
        serviceFactory.getInquiryOrderService().loadUserUnderwayOrders(userInfo.getId(), Long.MAX_VALUE, 10,
                new InquiryOrderService.ListInquiryOrderCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e("ChinaHealth", "load InquiryOrder failed ! ", e);
                        Toast.makeText(AppUtils.getContext(), "加载失败", Toast.LENGTH_SHORT).show();
                        // The view is built even on failure, so the empty list still gets a
                        // working pull-to-refresh (cursor -1) to retry.
                        initView();
                    }

                    @Override
                    public void onResponse(List<InquiryOrder> response) {
                        Log.d("ChinaHealth", "load InquiryOrder done with size = " + response.size());
                        // Clearing first makes the response replace any earlier contents instead
                        // of being appended to them.
                        inquiryOrders.clear();
                        inquiryOrders.addAll(response);

                        // An empty result shows the rl_view prompt with its go button and still
                        // builds the adapter so pull-to-refresh works.
                        if (inquiryOrders.size() <= 0) {
                            rl_view.setVisibility(View.VISIBLE);
                            initView();
                        } else {
                            rl_view.setVisibility(View.GONE);
                            initView();
                            // The adapter made by initView starts over the list filled just above;
                            // notifyDataSetChanged makes it redraw every row.
                            inquiryOrderAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @OnClick(R.id.ask_history_dis_go_tv)
    public void go_ask() {
        Intent i = new Intent(getActivity(), InquiryOrderCreateActivity.class);
        startActivity(i);
        // Finishing the host activity takes it off the back stack, so leaving the create screen
        // does not return here.
        getActivity().finish();
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes inquiryOrders directly, because the adapter was built over this
        // list.
        InquiryOrder inquiryOrder = inquiryOrders.get(position);
        Intent intent = new Intent(AppUtils.getContext(), ConversationActivity.class);
        intent.putExtra("InquiryOrder", inquiryOrder);
        // Request code 1 matches the only handled case in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // Falls back to -1 when the extra is missing, and that value is still passed
                    // to notifyItemChanged.
                    long inquiryOrderId = data.getLongExtra("InquiryOrderId", -1);
                    Log.e("ChinaHealth", "inquiryOrderId = " + inquiryOrderId);
                    notifyItemChanged(inquiryOrderId);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onItemLongClick(int position) {
        // Returning true consumes the long click without doing anything.
        return true;
    }

    public class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }


    }
}

package com.mitano.ehealth.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mitano.androidim.client.IMClient;
import com.mitano.ehealth.R;
import com.mitano.ehealth.model.InquiryOrder;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * A null entry in the list marks a loading row. Every other entry is drawn as an order row.
 */
public class InquiryOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<InquiryOrder> inquiryOrders;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    private InquiryOrderRecyclerViewListener inquiryOrderRecyclerViewListener;
    /**
     * The pattern gives year, month and day in Chinese, then 24-hour time.
     */
    private SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

    public InquiryOrderAdapter(List<InquiryOrder> inquiryOrders) {
        this.inquiryOrders = inquiryOrders;
    }

    public void setInquiryOrderRecyclerViewListener(InquiryOrderRecyclerViewListener inquiryOrderRecyclerViewListener) {
        this.inquiryOrderRecyclerViewListener = inquiryOrderRecyclerViewListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null element selects the loading row. The list itself must not be null here, although
        // getItemCount allows it.
        if(inquiryOrders.get(position) == null){
            return VIEW_TYPE_LOADING;
        }else{
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only the two types returned by getItemViewType reach this method.
        if(viewType == VIEW_TYPE_ITEM){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_ask_history, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            holder = new InquiryOrderViewHolder(view);
        }else if(viewType == VIEW_TYPE_LOADING){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_loading_item, parent,
                            false);
            holder = new LoadingViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof  InquiryOrderViewHolder){
            InquiryOrderViewHolder mHolder = (InquiryOrderViewHolder) holder;
            // Stored so the click callbacks report this row.
            mHolder.position = position;
            InquiryOrder inquiryOrder = inquiryOrders.get(position);
            mHolder.content.setText(inquiryOrder.getContent());
            // Needs non-null patient info and gender. The age is followed by 岁.
            mHolder.ageTv.setText(inquiryOrder.getPatientInfo().getGender().gender + " " + inquiryOrder.getPatientInfo().getAge() + "岁");
            mHolder.updateTimeTV.setText(dateFormat.format(inquiryOrder.getCreateTime()));
            mHolder.stateTV.setText(getInquiryOrderState(inquiryOrder));
            // Finished and rated orders hide the state label.
            if(inquiryOrder.getState() == InquiryOrder.State.FINISH || inquiryOrder.getState() == InquiryOrder.State.RATED){
                mHolder.stateTV.setVisibility(View.GONE);
            }
            // Orders without a conversation never show the unread marker. INVISIBLE keeps the
            // marker's space so the row layout does not shift.
            if(inquiryOrder.getConversationId()!=null && IMClient.getInbox().hasUnReadMessages(inquiryOrder.getConversationId())){
                mHolder.newMessagePromptTV.setVisibility(View.VISIBLE);
            }else{
                mHolder.newMessagePromptTV.setVisibility(View.INVISIBLE);
            }
        }else if(holder instanceof LoadingViewHolder){
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // An indeterminate bar spins without a progress value.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return inquiryOrders == null ? 0 : inquiryOrders.size();
    }

    /**
     * Refreshes only the first order whose conversation id matches. If nothing matches, nothing is
     * redrawn.
     */
    public synchronized void notifyItemChangedByConversation(long conversationId){
        int position = 0;
        for(InquiryOrder item : inquiryOrders){
            if(item.getConversationId()!=null && item.getConversationId().longValue() == conversationId){
                notifyItemChanged(position);
                break;
            }
            position++;
        }
    }

    /**
     * Takes a long id, not a position. Calling it with an int argument picks RecyclerView's
     * position-based notifyItemChanged instead.
     */
    public synchronized void notifyItemChanged(long inquiryOrderId){
        int position = 0;
        for(InquiryOrder item : inquiryOrders){
            if(inquiryOrderId == item.getId()){
                notifyItemChanged(position);
                break;
            }
            position++;
        }
    }

    /**
     * Returns a string resource id. The four states before an answer share the unanswered label,
     * and any unlisted state throws.
     */
    private int getInquiryOrderState(InquiryOrder inquiryOrder){
        switch (inquiryOrder.getState()){
            case NEW:
            case CLASSIFIED:
            case DISPATCHED:
            case ACCEPTED:
                return R.string.inquiry_order_state_unanswered;
            case ANSWERED:
                return R.string.inquiry_order_state_answered;
            case FINISH:
                return R.string.inquiry_order_state_finished;
            case RATED:
                return R.string.inquiry_order_state_rated;
            default:
                throw new RuntimeException("Unexpected InquiryOrder State!");
        }
    }

    /**
     * Click and long click both report the position stored at bind time.
     */
    class InquiryOrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public int  position;
        public TextView newMessagePromptTV;
        public TextView content;
        public TextView stateTV;
        public TextView ageTv;
        public TextView updateTimeTV;
        // 整个 item view
        public View rootView;

        public InquiryOrderViewHolder(View itemView) {
            super(itemView);
            newMessagePromptTV = (TextView) itemView.findViewById(R.id.new_message_prompt_tv);
            content = (TextView)itemView.findViewById(R.id.item_ask_history_content);
            stateTV = (TextView) itemView.findViewById(R.id.item_ask_history_state);
            ageTv = (TextView) itemView.findViewById(R.id.item_ask_history_person);
            updateTimeTV = (TextView) itemView.findViewById(R.id.item_ask_history_time);
            rootView = itemView.findViewById(R.id.item_ask_root_view);
            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (inquiryOrderRecyclerViewListener != null) {
                inquiryOrderRecyclerViewListener.onItemClick(position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Without a listener, false leaves the long click unconsumed.
            return inquiryOrderRecyclerViewListener !=null ? inquiryOrderRecyclerViewListener.onItemLongClick(position) : false;
        }
    }

    /**
     * 添加数据并刷新列表
     */
    public void addAll(List<InquiryOrder> inquiryOrders){
        // Appends to the list given in the constructor, so that list must accept additions. All
        // rows are redrawn.
        this.inquiryOrders.addAll(inquiryOrders);
        notifyDataSetChanged();
    }

    /**
     * 清除所有数据并刷新列表
     */
    public void clear(){
        // The constructor kept the caller's list, so this empties that list too.
        inquiryOrders.clear();
        notifyDataSetChanged();
    }

    class LoadingViewHolder extends RecyclerView.ViewHolder{
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.loading_progress_bar);
        }
    }
}

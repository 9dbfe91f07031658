/*
 * Shows the chat for one inquiry order in a RecyclerView. Adapter position 0 is a header row with
 * the order's content and creation time, and each later position p shows messages[p - 1]. Each
 * message row sits on the left when received or on the right when its sender id equals the session
 * user's id. It shows either text or an image, using one shared item layout whose unused side is
 * hidden by ViewHolder.setViewType. Sent rows also show a delivery state. Tapping an image message
 * opens ShowImageActivity over all image messages, and long-pressing a message is handed to the
 * registered listener.
 */
package com.mitano.ehealth.adpter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mitano.ehealth.R;
import com.mitano.ehealth.activity.ShowImageActivity;
import com.mitano.ehealth.common.JsonUtils;
import com.mitano.ehealth.manager.SessionManager;
import com.mitano.ehealth.model.FileMetadata;
import com.mitano.ehealth.model.InquiryOrder;
import com.mitano.ehealth.model.Message;
import com.mitano.ehealth.model.NewUserInfo;
import com.zhy.autolayout.utils.AutoUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.ViewHolder> {

    /**
     * Formats both the header's creation time and each message's receive time; for example, 14:05
     * on 20 March shows as "03/20 14:05".
     */
    private SimpleDateFormat df = new SimpleDateFormat("MM/dd HH:mm");
    /**
     * Read once when the adapter is built, so a user must already be in the session. userIcon and
     * userId below are derived from it and must stay below it, since field initializers run in
     * textual order.
     */
    private NewUserInfo userInfo = SessionManager.getInstance().getUserInfo();

    private Context context;
    private List<Message> messages;
    private InquiryOrder inquiryOrder;
    private MessageRecyclerViewListener messageRecyclerViewListener;

    /**
     * Avatar for the other party. The constructor replaces it only with a non-null icon, while
     * setOtherEndUserIcon replaces it with any value.
     */
    private String otherEndUserIcon = "http://photocdn.sohu.com/20150320/mp7084296_1426815256382_2.jpg";
    private String userIcon = userInfo.getIconPath();
    /**
     * Compared with each message's sender id to choose between a sent (right) row and a received
     * (left) row.
     */
    private int userId = userInfo.getId();

    /**
     * Types 1 to 4 come from getViewType for message rows; type 5 is returned only for position 0.
     */
    public static final int RECEIVED_MSG_TEXT_VIEW_TYPE = 1;
    public static final int RECEIVED_MSG_IMG_VIEW_TYPE = 2;
    public static final int SEND_MSG_TEXT_VIEW_TYPE = 3;
    public static final int SEND_MSG_IMG_VIEW_TYPE = 4;
    public static final int INQUIRY_CONTENT_VIEW_TYPE = 5;

    /**
     * The list is kept by reference, so changes made to it by the caller show up on the next bind.
     * A null otherUserIcon keeps the default avatar.
     */
    public MessagesAdapter(Context context, List<Message> messages, InquiryOrder inquiryOrder, String otherUserIcon) {
        this.context = context;
        this.messages = messages;
        this.inquiryOrder = inquiryOrder;
        if (otherUserIcon != null) {
            this.otherEndUserIcon = otherUserIcon;
        }
    }

    public void setMessageRecyclerViewListener(MessageRecyclerViewListener messageRecyclerViewListener) {
        this.messageRecyclerViewListener = messageRecyclerViewListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View messageView;

        if (viewType == INQUIRY_CONTENT_VIEW_TYPE) {
            messageView = inflater.inflate(R.layout.item_inquiry_content, parent, false);
        } else {
            messageView = inflater.inflate(R.layout.item_message, parent, false);
        }

        ViewHolder viewHolder = new ViewHolder(messageView, viewType);
        return viewHolder;
    }

    /**
     * Shifts by one because position 0 is the header, so position 3 reads messages.get(2). Calling
     * it with 0 would ask for index -1.
     */
    private Message getItem(int position) {
        return messages.get(position - 1);
    }

    /**
     * Any content type other than TEXT is treated as an image.
     */
    private int getViewType(int position) {
        Message item = getItem(position);
        return item.getSenderUserId() == userId ?
                (item.getContentType() == Message.ContentType.TEXT ? SEND_MSG_TEXT_VIEW_TYPE : SEND_MSG_IMG_VIEW_TYPE) :
                (item.getContentType() == Message.ContentType.TEXT ? RECEIVED_MSG_TEXT_VIEW_TYPE : RECEIVED_MSG_IMG_VIEW_TYPE);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? INQUIRY_CONTENT_VIEW_TYPE : getViewType(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        if (position == 0) {
            viewHolder.inquiryContentTV.setText(inquiryOrder.getContent());

            String time = df.format(inquiryOrder.getCreateTime());
            viewHolder.inquiryCreateTimeTV.setText(time);
        } else {
            Message item = getItem(position);
            int viewType = getViewType(position);

            viewHolder.setViewType(viewType);

            String time = df.format(item.getReceiveTime());
            viewHolder.tvSendTime.setText(time);

            if (viewType == SEND_MSG_IMG_VIEW_TYPE || viewType == SEND_MSG_TEXT_VIEW_TYPE) {
                onBindSentMessageViewHolder(viewHolder, item, viewType);
            } else if (viewType == RECEIVED_MSG_IMG_VIEW_TYPE || viewType == RECEIVED_MSG_TEXT_VIEW_TYPE) {
                onBindReceivedMessageViewHolder(viewHolder, item, viewType);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the inquiry header, so an empty message list still shows one row.
        return messages.size() + 1;
    }

    /**
     * The other party's avatar is loaded with Glide and falls back to the user drawable if loading
     * fails.
     */
    private void onBindReceivedMessageViewHolder(ViewHolder viewHolder, Message data, int viewType) {

        viewHolder.setViewType(viewType);

        Glide.with(context).load(otherEndUserIcon)
                .error(R.drawable.user).into(viewHolder.leftIcon);

        if (viewType == RECEIVED_MSG_IMG_VIEW_TYPE) {
            receivedImg(viewHolder, data);
        } else {
            receivedText(viewHolder, data);
        }
    }

    private void receivedText(ViewHolder viewHolder, Message message) {
        viewHolder.ivLeftContent.setVisibility(View.GONE);
        viewHolder.tvLeftContent.setText(message.getContent());
    }

    /**
     * Content is parsed as FileMetadata JSON by getThumbnail. A progress drawable shows while
     * loading, and no_user_img shows on error.
     */
    private void receivedImg(ViewHolder viewHolder, Message message) {
        viewHolder.tvLeftContent.setVisibility(View.GONE);
        Glide.with(context).load(getThumbnail(message))
                .placeholder(android.R.drawable.progress_indeterminate_horizontal).centerCrop().error(R.drawable.no_user_img)
                .into(viewHolder.ivLeftContent);
    }

    /**
     * Prefers contentHints.thumbnail.image, checking each step for null, and falls back to the
     * file uri when any link in that chain is missing.
     */
    private String getThumbnail(Message message) {
        FileMetadata fileMetadata = (FileMetadata) JsonUtils.parseBeanFromJson(message.getContent(), FileMetadata.class);

        return (fileMetadata.getContentHints() != null && fileMetadata.getContentHints().getThumbnail() != null &&
                fileMetadata.getContentHints().getThumbnail().getImage() != null) ?
                fileMetadata.getContentHints().getThumbnail().getImage() :
                fileMetadata.getUri();
    }

    /**
     * setViewType has made both state views visible. A delivered message hides both. An
     * undelivered message with a retry policy keeps only the sending spinner. An undelivered
     * message without one keeps only the failure icon.
     */
    private void onBindSentMessageViewHolder(ViewHolder viewHolder, Message message, int viewType) {
        viewHolder.setViewType(viewType);

        Glide.with(context).load(userIcon)
                .error(R.drawable.user).into(viewHolder.rightIcon);

        if (message.isDelivery()) {
            viewHolder.rightMsgSendFail.setVisibility(View.GONE);
            viewHolder.rightMsgSendingProgress.setVisibility(View.GONE);
        } else if (message.getRetryPolicy() != null) {
            viewHolder.rightMsgSendFail.setVisibility(View.GONE);
        } else {
            viewHolder.rightMsgSendingProgress.setVisibility(View.GONE);
        }

        if (viewType == SEND_MSG_IMG_VIEW_TYPE) {
            sendImg(viewHolder, message);
        } else {
            sendText(viewHolder, message);
        }

    }

    /**
     * Unlike received images, no placeholder is shown while the thumbnail loads.
     */
    private void sendImg(ViewHolder viewHolder, Message message) {
        viewHolder.tvRightContent.setVisibility(View.GONE);

        adjustRelativeParams(viewHolder, R.id.item_right_chat_content_img_iv);

        Glide.with(context).load(getThumbnail(message))
                .centerCrop().error(R.drawable.no_user_img)
                .into(viewHolder.ivRightContent);
    }

    private void sendText(ViewHolder viewHolder, Message message) {
        viewHolder.ivRightContent.setVisibility(View.GONE);

        adjustRelativeParams(viewHolder, R.id.item_right_chat_content_tv);

        viewHolder.tvRightContent.setText(message.getContent());
    }

    /**
     * Anchors the spinner and the failure icon to the left of whichever right-side content view is
     * shown. addRule overwrites the previous LEFT_OF anchor left on a recycled holder, so the
     * indicators follow the text or the image bubble.
     */
    private void adjustRelativeParams(ViewHolder viewHolder, int visibleView) {

        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) viewHolder.rightMsgSendingProgress.getLayoutParams();
        layoutParams.addRule(RelativeLayout.LEFT_OF, visibleView);

        layoutParams = (RelativeLayout.LayoutParams) viewHolder.rightMsgSendFail.getLayoutParams();
        layoutParams.addRule(RelativeLayout.LEFT_OF, visibleView);
    }

    /**
     * Non-static inner class, so its click handlers can reach the adapter's messages, context,
     * getItem and listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {

        private int viewType;

        public TextView tvSendTime;
        public CircleImageView leftIcon;
        public TextView tvLeftContent;
        public ImageView ivLeftContent;
        public CircleImageView rightIcon;
        public TextView tvRightContent;
        public ImageView ivRightContent;
        public ImageView rightMsgSendFail;
        public ProgressBar rightMsgSendingProgress;
        public TextView inquiryCreateTimeTV;
        public TextView inquiryContentTV;

        /**
         * Only the views of the inflated layout are looked up, and the other group stays null.
         * setViewType therefore only works on message holders. Click and long-click listeners
         * cover the whole row.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            AutoUtils.auto(itemView);
            if (viewType == INQUIRY_CONTENT_VIEW_TYPE) {
                inquiryCreateTimeTV = (TextView) itemView.findViewById(R.id.inquiry_create_time_tv);
                inquiryContentTV = (TextView) itemView.findViewById(R.id.inquiry_order_content_tv);
            } else {
                tvSendTime = (TextView) itemView.findViewById(R.id.item_chat_time_tv);
                leftIcon = (CircleImageView) itemView.findViewById(R.id.item_left_chat_head_img);
                tvLeftContent = (TextView) itemView.findViewById(R.id.item_left_chat_content_tv);
                ivLeftContent = (ImageView) itemView.findViewById(R.id.item_left_chat_content_img_iv);
                rightIcon = (CircleImageView) itemView.findViewById(R.id.item_right_chat_head_img);
                tvRightContent = (TextView) itemView.findViewById(R.id.item_right_chat_content_tv);
                ivRightContent = (ImageView) itemView.findViewById(R.id.item_right_chat_content_img_iv);
                rightMsgSendFail = (ImageView) itemView.findViewById(R.id.msg_right_state_fail_resend_pressed);
                rightMsgSendingProgress = (ProgressBar) itemView.findViewById(R.id.msg_right_state_sending_progress);
            }

            itemView.setOnLongClickListener(this);
            itemView.setOnClickListener(this);
        }

        /**
         * Shows one side of the row and hides the other. For sent messages it makes both state
         * indicators visible so onBindSentMessageViewHolder can hide those that don't apply. Type
         * 5 leaves every view unchanged.
         */
        public void setViewType(int viewType) {
            if (viewType == RECEIVED_MSG_TEXT_VIEW_TYPE || viewType == RECEIVED_MSG_IMG_VIEW_TYPE) {
                leftIcon.setVisibility(View.VISIBLE);
                tvLeftContent.setVisibility(View.VISIBLE);
                ivLeftContent.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(View.GONE);
                tvRightContent.setVisibility(View.GONE);
                ivRightContent.setVisibility(View.GONE);
                rightMsgSendFail.setVisibility(View.GONE);
                rightMsgSendingProgress.setVisibility(View.GONE);
            } else if (viewType == SEND_MSG_IMG_VIEW_TYPE || viewType == SEND_MSG_TEXT_VIEW_TYPE) {
                leftIcon.setVisibility(View.GONE);
                tvLeftContent.setVisibility(View.GONE);
                ivLeftContent.setVisibility(View.GONE);
                rightIcon.setVisibility(View.VISIBLE);
                tvRightContent.setVisibility(View.VISIBLE);
                ivRightContent.setVisibility(View.VISIBLE);
                rightMsgSendFail.setVisibility(View.VISIBLE);
                rightMsgSendingProgress.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getLayoutPosition();

            if (position != 0) {
                Message message = getItem(position);
                messageRecyclerViewListener.onLongClick(v, position, message);
            }

            return true;
        }

        @Override
        public void onClick(View v) {
            int position = getLayoutPosition();

            if (position != 0) {
                Message message = getItem(position);
                if (message.getContentType() == Message.ContentType.IMG) {
                    // Collects the full-size uri of every image message in list order, plus the
                    // tapped image's index among them, matched by reference. For example, messages
                    // [text, imgA, text, imgB] with a tap at adapter position 4 give imgs [A, B]
                    // and index 1.
                    ArrayList<String> imgs = new ArrayList<>();
                    int position_now = 0;
                    int i = 0;
                    for (Message msg : messages) {
                        if (msg.getContentType() == Message.ContentType.IMG) {
                            FileMetadata fileMetadata = (FileMetadata) JsonUtils.parseBeanFromJson(msg.getContent(), FileMetadata.class);
                            Log.e("ChinaHealth", "file uri = " + fileMetadata.getUri());
                            imgs.add(fileMetadata.getUri());
                            if (msg == message) {
                                position_now = i;
                            }
                            i++;
                        }
                    }

                    // The ArrayList goes in as a Serializable extra under "imglistjson", and the
                    // start index goes under "imgIndex".
                    Intent intent = new Intent(context, ShowImageActivity.class);
                    intent.putExtra("imglistjson", imgs);
                    intent.putExtra("imgIndex", position_now);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Rows already on screen keep the old avatar until they are bound again.
     */
    public void setOtherEndUserIcon(String icon) {
        this.otherEndUserIcon = icon;
    }
}

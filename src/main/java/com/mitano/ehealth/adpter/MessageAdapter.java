/*
 * Renders a chat history in a ListView, placing each message left or right by comparing its sender
 * with the sender id given to the constructor. Rows are inflated from a left or right layout. A
 * ViewHolder stored in the view's tag remembers which side it was built for, and getView reuses a
 * recycled view only when that side matches. For outgoing messages, the delivery flag and retry
 * policy decide whether a failure icon, a sending spinner, or neither is shown.
 */
package com.mitano.ehealth.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mitano.ehealth.R;
import com.mitano.ehealth.model.Message;
import com.mitano.ehealth.widget.CircleImageView;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
	private List<Message> messages;
	/**
	 * Every row's avatar is loaded from this single address.
	 */
	private String url = "http://img.example/photos/avatar.jpg";
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Messages whose sender id equals this value are drawn as sent, and all others as received;
	 * targetUserId is stored but not read here.
	 */
	private int senderUserId;
	private int targetUserId;

	public MessageAdapter(Context context, List<Message> messages,int senderUserId, int targetUserId) {
		this.messages = messages;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.senderUserId = senderUserId;
		this.targetUserId = targetUserId;
	}

	public int getCount() {
		return messages.size();
	}

	public Message getItem(int position) {
		return messages.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		Message entity = getItem(position);
		// Yields SENT (1) when the sender matches senderUserId, otherwise RECEIVED (0).
		return entity.getSenderUserId() == senderUserId?IMsgViewType.SENT:IMsgViewType.RECEIVED;
	}

	private boolean isReceivedMessage(int position) {
		return getItemViewType(position) == IMsgViewType.RECEIVED;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final Message entity = getItem(position);
		final boolean isReceived = isReceivedMessage(position);
		ViewHolder viewHolder = null;
		if(convertView != null){
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A recycled view is rebuilt when its side differs. For example, a view built for a
		// received message and handed back for a sent one is discarded, and item_chat_right is
		// inflated instead.
		if (convertView == null || isReceived != viewHolder.isReceivedView) {
			if (isReceived) {
				convertView = mInflater.inflate(R.layout.item_chat_left, null);
			} else {
				convertView = mInflater.inflate(R.layout.item_chat_right, null);
			}
			viewHolder = new ViewHolder();
			viewHolder.tvSendTime = (TextView) convertView
					.findViewById(R.id.item_chat_time_tv);
			viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.item_chat_content_tv);
			viewHolder.icon = (CircleImageView) convertView
					.findViewById(R.id.item_chat_head_img);
			viewHolder.msgSendFail = (ImageView) convertView
					.findViewById(R.id.msg_state_fail_resend_pressed);
			viewHolder.msgSendingProgress = (ProgressBar) convertView
					.findViewById(R.id.msg_state_sending_progress);
			viewHolder.isReceivedView = isReceived;
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.isReceivedView = isReceived;
		}

		// The time shown is the receive time's toString form, whatever its type prints.
		viewHolder.tvSendTime.setText(entity.getReceiveTime().toString());
		viewHolder.tvContent.setText(entity.getContent());
		// Received or delivered messages hide both status views. An undelivered sent message with
		// no retry policy shows the failure icon. One with a retry policy shows the progress
		// spinner.
		if(isReceived || entity.isDelivery()){
			viewHolder.msgSendFail.setVisibility(View.GONE);
			viewHolder.msgSendingProgress.setVisibility(View.GONE);
		}else if(entity.getRetryPolicy() == null){
			viewHolder.msgSendFail.setVisibility(View.VISIBLE);
			viewHolder.msgSendingProgress.setVisibility(View.GONE);
		}else{
			viewHolder.msgSendFail.setVisibility(View.GONE);
			viewHolder.msgSendingProgress.setVisibility(View.VISIBLE);
		}
		// Both branches load the same address, center-cropped, falling back to the user drawable
		// if loading fails.
		if(isReceived){
			Glide.with(context).load(url).
					centerCrop().error(R.drawable.user).into(viewHolder.icon);
		}else{
			Glide.with(context).load(url).
					centerCrop().error(R.drawable.user).into(viewHolder.icon);
		}
		return convertView;
	}
	
	static class ViewHolder {
        /**
         * Not looked up in getView, so it stays null on every holder.
         */
        public TextView tvUserName;
        public TextView tvContent;
        public TextView tvSendTime;
        public CircleImageView icon;
        public boolean isReceivedView;
		public ImageView msgSendFail;
		public ProgressBar msgSendingProgress;
    }

	/**
	 * Values returned by getItemViewType and compared in isReceivedMessage.
	 */
	public interface IMsgViewType {
		int RECEIVED = 0;
		int SENT = 1;
	}
}

/*
 * Turns incoming MQTT payloads into Message objects and stamps each with the account, the receive
 * time and its read state. New messages are stored through the message DAO and posted to the
 * listeners registered for their type. openConversationId links the two halves:
 * openLocalConversation marks stored messages read and makes arrivals for that conversation read
 * too, and closeLocalConversation clears it. messageArrived runs on Paho's callback thread through
 * MqttCallbackHandler, while listeners run on the main thread.
 */
package com.mitano.androidim.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mitano.androidim.client.internal.IReceivedMessageListener;
import com.mitano.ehealth.common.JsonUtils;
import com.mitano.ehealth.model.Message;
import com.mitano.ehealth.modelservice.ServiceFactory;

import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 收件箱：保存收到的消息，并按消息类型在主线程通知监听者。
 * 当前打开的会话里收到的消息记为已读。
 */
public class Inbox {

	private final ModelService modelService;
	private final int userId;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * The constructor fills this with an empty list for every MessageType, so get never returns
	 * null in add, remove or dispatch. Copy-on-write lists let listeners change while a dispatch
	 * is iterating.
	 */
	private final Map<Message.MessageType, List<IReceivedMessageListener>> listeners =
			new EnumMap<>(Message.MessageType.class);
	/**
	 * Volatile because the UI sets it while Paho's thread reads it; null means that no
	 * conversation is open.
	 */
	private volatile Long openConversationId;

	public Inbox(Context context, ModelService modelService, ServiceFactory serviceFactory, int userId) {
		this.modelService = modelService;
		this.userId = userId;
		for (Message.MessageType type : Message.MessageType.values()) {
			listeners.put(type, new CopyOnWriteArrayList<IReceivedMessageListener>());
		}
	}

	public void addReceivedMessageListener(Message.MessageType messageType, IReceivedMessageListener listener) {
		listeners.get(messageType).add(listener);
	}

	public void removeReceivedMessageListener(Message.MessageType messageType, IReceivedMessageListener listener) {
		listeners.get(messageType).remove(listener);
	}

	/**
	 * Stores the message under this account; one already stored (a QoS 1 repeat) is not handed on
	 * again.
	 */
	void messageArrived(String topic, MqttMessage mqttMessage) {
		// The payload is decoded as UTF-8 JSON, matching Connection.publish.
		final Message message = JsonUtils.parseBeanFromJson(
				new String(mqttMessage.getPayload(), StandardCharsets.UTF_8), Message.class);
		// Payloads that fail to parse, or lack an id or a type, are logged and dropped, so every
		// stored message has both.
		if (message == null || message.getId() == null || message.getMessageType() == null) {
			Log.w(Inbox.class.getSimpleName(), "not a message on " + topic);
			return;
		}
		message.setUserId(userId);
		message.setReceiveTime(new Date());
		// Read once into a local, so the null check and the comparison see the same value.
		Long open = openConversationId;
		message.setRead(open != null && open == message.getConversationId());
		// New arrivals start unacknowledged until ackMessages runs.
		message.setAck(false);
		if (modelService.getMessageDao().exists(message)) {
			return;
		}
		// Stored before listeners are told, so a listener that queries the DAO already finds the
		// message.
		modelService.getMessageDao().addMessage(message);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Listeners are asked in the order they were added, and the first to return true
				// stops the rest. With A, B and C, if B returns true then C is not called.
				for (IReceivedMessageListener listener : listeners.get(message.getMessageType())) {
					if (listener.onMessageReceived(message)) {
						break;
					}
				}
			}
		});
	}

	/**
	 * The conversation's stored messages become read, and so do those that arrive while it is open.
	 */
	public void openLocalConversation(Long conversationId) {
		// Set before the stored messages are marked, so a message that arrives in between also
		// counts as read.
		openConversationId = conversationId;
		modelService.getMessageDao().readConversationMessage(userId, conversationId);
	}

	public void closeLocalConversation(Long conversationId) {
		// Clears only when the id matches the open one, so closing a conversation that a later
		// open has replaced leaves the newer one open. A null id does nothing.
		if (conversationId != null && conversationId.equals(openConversationId)) {
			openConversationId = null;
		}
	}

	public boolean hasUnReadMessages(Long conversationId) {
		// Walks every unread message of the account and stops at the first one in the
		// conversation.
		for (Message message : modelService.getMessageDao().findUnreadConversationMessages(userId)) {
			if (message.getConversationId() == conversationId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Marks every stored message of this account that is not yet acknowledged as acknowledged.
	 */
	public void ackMessages() {
		// Each message gets its own update call.
		for (Message message : modelService.getMessageDao().getNotAckMessages(userId)) {
			message.setAck(true);
			modelService.getMessageDao().updateMessage(message);
		}
	}
}

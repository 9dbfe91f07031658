/*
 * Handles the delivery notices that MqttCallbackHandler forwards. It reads the message JSON back
 * from the DeliveryMessage that Connection.publish attached, marks the account's stored copy
 * delivered, and then tells every registered listener.
 */
package com.mitano.androidim.client;

import android.content.Context;

import com.mitano.androidim.client.internal.IDeliveryMessageListener;
import com.mitano.androidim.client.model.DeliveryMessage;
import com.mitano.ehealth.common.JsonUtils;
import com.mitano.ehealth.model.Message;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 发件箱：消息送达broker后把本地保存的消息记为已发送，并通知发送状态监听者。
 */
public class Outbox {

	private final ModelService modelService;
	private final int userId;
	private final List<IDeliveryMessageListener> listeners = new CopyOnWriteArrayList<>();

	public Outbox(Context context, ModelService modelService, int userId) {
		this.modelService = modelService;
		this.userId = userId;
	}

	public void addDeliveryMessageListener(IDeliveryMessageListener listener) {
		listeners.add(listener);
	}

	public void removeDeliveryMessageListener(IDeliveryMessageListener listener) {
		listeners.remove(listener);
	}

	/**
	 * The token's user context is the DeliveryMessage that Connection.publish made.
	 */
	void deliveryComplete(IMqttDeliveryToken token) {
		// Tokens without a DeliveryMessage are ignored, and listeners hear nothing about them.
		if (!(token.getUserContext() instanceof DeliveryMessage)) {
			return;
		}
		DeliveryMessage delivered = (DeliveryMessage) token.getUserContext();
		Message sent = JsonUtils.parseBeanFromJson(
				new String(delivered.getMessage().getPayload(), StandardCharsets.UTF_8), Message.class);
		// If the payload does not parse or no copy is stored, nothing is updated, but the
		// listeners below are still told.
		Message stored = sent == null ? null : modelService.getMessageDao().getMessage(sent.getId(), userId);
		if (stored != null) {
			stored.setDelivery(true);
			modelService.getMessageDao().updateMessage(stored);
		}
		// Listeners are called on the thread that reports the delivery, not posted to the main
		// thread as publish results are.
		for (IDeliveryMessageListener listener : listeners) {
			listener.onMessageDelivered(delivered);
		}
	}
}

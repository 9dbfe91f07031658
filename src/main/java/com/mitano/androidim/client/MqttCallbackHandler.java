/*
 * Receives Paho's client callbacks on its callback thread and forwards each one to a single
 * target. Incoming messages go to Inbox and delivery notices go to Outbox, so their storage work
 * runs on that thread. Connect completion, whether first or automatic, marks the Connection
 * CONNECTED, and a loss marks it ERROR and tells its listeners.
 */
package com.mitano.androidim.client;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Paho回调：收到的消息交给Inbox，送达通知交给Outbox，断线与自动重连更新Connection的状态。
 */
public class MqttCallbackHandler implements MqttCallbackExtended {

	private final Connection connection;
	private final Inbox inbox;
	private final Outbox outbox;

	public MqttCallbackHandler(Context context, Connection connection, Inbox inbox, Outbox outbox) {
		this.connection = connection;
		this.inbox = inbox;
		this.outbox = outbox;
	}

	@Override
	public void connectComplete(boolean reconnect, String serverURI) {
		connection.connected();
	}

	@Override
	public void connectionLost(Throwable cause) {
		connection.connectionLost(cause);
	}

	@Override
	public void messageArrived(String topic, MqttMessage message) {
		inbox.messageArrived(topic, message);
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
		outbox.deliveryComplete(token);
	}
}

/*
 * Wraps one Paho MqttAsyncClient together with the connect options, a status field, the
 * subscriptions to restore and the connection-lost listeners. createConnection builds the client.
 * connect, disconnect and publish set status around the asynchronous Paho calls, whose callbacks
 * run on Paho's threads. Subscriptions are remembered by topic and all made again after each
 * successful connect, before the caller's listener is told. MqttCallbackHandler calls the
 * package-private connected and connectionLost, so status also follows automatic reconnects and
 * dropped connections.
 */
package com.mitano.androidim.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mitano.androidim.client.internal.IConnectionLostListener;
import com.mitano.androidim.client.model.DeliveryMessage;
import com.mitano.androidim.client.model.Subscription;
import com.mitano.ehealth.common.RetryPolicy;

import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 一个到MQTT broker的连接：Paho客户端、连接参数、状态、订阅的主题与断线监听。
 */
public class Connection {

	public enum ConnectionStatus {
		CONNECTING, CONNECTED, DISCONNECTING, DISCONNECTED, ERROR, NONE
	}

	/**
	 * The caller's name for this connection, returned by handle(); it is not passed to Paho.
	 */
	private final String clientHandle;
	private final MqttAsyncClient client;
	/**
	 * addConnectionOptions replaces this whole object, and connect reads it on each call, so a
	 * change takes effect from the next connect.
	 */
	private MqttConnectOptions connectOptions = new MqttConnectOptions();
	/**
	 * Volatile because Paho's callback threads write it while callers on other threads read it.
	 */
	private volatile ConnectionStatus status = ConnectionStatus.NONE;
	/**
	 * Keyed by topic, so adding a subscription for a topic that is already present replaces the
	 * earlier one instead of adding a second.
	 */
	private final Map<String, Subscription> subscriptions = new ConcurrentHashMap<>();
	/**
	 * Copy-on-write, so a listener can be added while connectionLost is iterating on Paho's
	 * thread.
	 */
	private final List<IConnectionLostListener> connectionLostListeners = new CopyOnWriteArrayList<>();
	/**
	 * Publish outcomes are posted here so that they run on the main thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private Connection(String clientHandle, MqttAsyncClient client) {
		this.clientHandle = clientHandle;
		this.client = client;
	}

	/**
	 * In-flight QoS 1 messages are kept under the app's files directory, so the persistent session
	 * can finish them after a restart.
	 */
	public static Connection createConnection(String clientHandle, String clientId, String host, int port,
			Context context, boolean sslConnection) {
		String uri = (sslConnection ? "ssl://" : "tcp://") + host + ":" + port;
		try {
			MqttAsyncClient client = new MqttAsyncClient(uri, clientId,
					new MqttDefaultFilePersistence(context.getFilesDir().getAbsolutePath()));
			// While an automatic reconnect is pending, publishes that carry a RetryPolicy wait here.
			DisconnectedBufferOptions bufferOptions = new DisconnectedBufferOptions();
			bufferOptions.setBufferEnabled(true);
			client.setBufferOpts(bufferOptions);
			return new Connection(clientHandle, client);
		} catch (MqttException e) {
			// A malformed address surfaces as an unchecked exception, with the built URI in its
			// message.
			throw new IllegalArgumentException("bad broker address " + uri, e);
		}
	}

	public String handle() {
		return clientHandle;
	}

	public MqttAsyncClient getClient() {
		return client;
	}

	public void addConnectionOptions(MqttConnectOptions connectOptions) {
		this.connectOptions = connectOptions;
	}

	public ConnectionStatus getStatus() {
		return status;
	}

	/**
	 * Asks Paho directly, so the answer can differ from status, for example while status is still
	 * CONNECTING.
	 */
	public boolean isConnected() {
		return client.isConnected();
	}

	public int getInflightMessageSize() {
		return client.getInFlightMessageCount();
	}

	/**
	 * On success every stored subscription is made again before the listener hears of it, so a
	 * connected client already receives its topics.
	 */
	public void connect(Context context, final IMqttActionListener listener) throws MqttException {
		// Set before the call, so a publish made while the connect is pending is not treated as a
		// deliberate disconnect.
		status = ConnectionStatus.CONNECTING;
		client.connect(connectOptions, null, new IMqttActionListener() {
			@Override
			public void onSuccess(IMqttToken token) {
				connected();
				// status is already CONNECTED when the resubscription starts; the caller's
				// listener hears the result of subscribeAll, not of the connect itself.
				subscribeAll(listener);
			}

			@Override
			public void onFailure(IMqttToken token, Throwable exception) {
				status = ConnectionStatus.ERROR;
				listener.onFailure(token, exception);
			}
		});
	}

	public void reconnect(Context context, IMqttActionListener listener) throws MqttException {
		connect(context, listener);
	}

	public void disconnect(Context context, final IMqttActionListener listener) {
		// Set before the call, so from this point publish refuses messages while offline, even
		// those with a RetryPolicy.
		status = ConnectionStatus.DISCONNECTING;
		try {
			client.disconnect(null, new IMqttActionListener() {
				@Override
				public void onSuccess(IMqttToken token) {
					status = ConnectionStatus.DISCONNECTED;
					listener.onSuccess(token);
				}

				@Override
				public void onFailure(IMqttToken token, Throwable exception) {
					status = ConnectionStatus.ERROR;
					listener.onFailure(token, exception);
				}
			});
		} catch (MqttException e) {
			// When Paho refuses the disconnect outright, the listener gets a null token.
			status = ConnectionStatus.DISCONNECTED;
			listener.onFailure(null, e);
		}
	}

	/**
	 * Kept for every later connect; subscribed at once when connected.
	 */
	public void addNewSubscription(Subscription subscription, IMqttActionListener listener) throws MqttException {
		// The subscription is stored even while offline. In that case the listener is not called,
		// and the subscription goes out with the next connect.
		subscriptions.put(subscription.getTopic(), subscription);
		if (isConnected()) {
			client.subscribe(subscription.getTopic(), subscription.getQos(), null, listener);
		}
	}

	/**
	 * A message with a RetryPolicy is still accepted while the client waits to reconnect and goes
	 * out then; one without, or any once the client was disconnected on purpose (forced offline,
	 * log out), fails at once when not connected. The listener hears of the outcome on the main
	 * thread, where it may touch views; an exception thrown on Paho's thread would drop the connection.
	 */
	public void publish(Context context, String topic, String message, int qos, boolean retained,
						RetryPolicy retryPolicy, final IMqttActionListener listener) throws MqttException {
		// No RetryPolicy and not connected: throws. A RetryPolicy while CONNECTING or ERROR and
		// not connected: the message is accepted. Once DISCONNECTING or DISCONNECTED, only a
		// connected client accepts any message.
		if ((retryPolicy == null || status == ConnectionStatus.DISCONNECTING
				|| status == ConnectionStatus.DISCONNECTED) && !isConnected()) {
			throw new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED);
		}
		// The text is sent as UTF-8 bytes, matching how Inbox and Outbox decode payloads.
		MqttMessage mqttMessage = new MqttMessage(message.getBytes(StandardCharsets.UTF_8));
		mqttMessage.setQos(qos);
		mqttMessage.setRetained(retained);
		// The DeliveryMessage becomes the token's user context, which Outbox.deliveryComplete
		// reads back.
		client.publish(topic, mqttMessage, new DeliveryMessage(topic, mqttMessage), new IMqttActionListener() {
			@Override
			public void onSuccess(final IMqttToken token) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onSuccess(token);
					}
				});
			}

			@Override
			public void onFailure(final IMqttToken token, final Throwable exception) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onFailure(token, exception);
					}
				});
			}
		});
	}

	public void addConnectionLostListener(IConnectionLostListener listener) {
		connectionLostListeners.add(listener);
	}

	/**
	 * Called after a successful connect and from MqttCallbackHandler.connectComplete, which covers
	 * automatic reconnects too.
	 */
	void connected() {
		status = ConnectionStatus.CONNECTED;
	}

	/**
	 * Listeners run on the thread that reports the loss, one after another in the order they were
	 * added.
	 */
	void connectionLost(Throwable cause) {
		status = ConnectionStatus.ERROR;
		for (IConnectionLostListener listener : connectionLostListeners) {
			listener.onConnectionLost(cause);
		}
	}

	private void subscribeAll(final IMqttActionListener listener) {
		// The values are copied first so that the two arrays below are sized and filled from the
		// same set even if another thread adds a subscription meanwhile.
		List<Subscription> all = new ArrayList<>(subscriptions.values());
		if (all.isEmpty()) {
			// With nothing to subscribe, the listener hears success at once with a null token, so
			// listeners must accept a null token.
			listener.onSuccess(null);
			return;
		}
		String[] topics = new String[all.size()];
		int[] qos = new int[topics.length];
		for (int i = 0; i < topics.length; i++) {
			topics[i] = all.get(i).getTopic();
			qos[i] = all.get(i).getQos();
		}
		try {
			// All topics go in one subscribe call, so the listener hears once, for the whole set.
			client.subscribe(topics, qos, null, listener);
		} catch (MqttException e) {
			// status stays CONNECTED here; only the listener learns that the subscribe failed,
			// again with a null token.
			Log.e(Connection.class.getSimpleName(), "subscribe failed", e);
			listener.onFailure(null, e);
		}
	}
}

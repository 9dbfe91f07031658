/*
 * Static facade running one MQTT chat session per process. init builds the model service, Inbox,
 * Outbox and Connection for one account and must run before the other methods, which read these
 * static fields. A random request id is sent to the account service's comeOnline before
 * connecting, and a FORCE_OFFLINE message carrying a different id disconnects this client.
 * Outgoing messages are stored locally, then published at QoS 1 to /IM/{target}/{conversation};
 * incoming ones reach the Inbox through the subscription on /IM/{userId}/#. syncWithServer pulls
 * messages and conversations changed since the stored update point.
 */
package com.mitano.androidim.client;

import android.content.Context;
import android.util.Log;

import com.mitano.androidim.client.internal.IConnectionLostListener;
import com.mitano.androidim.client.internal.IDeliveryMessageListener;
import com.mitano.androidim.client.internal.IReceivedMessageListener;
import com.mitano.androidim.client.model.Subscription;
import com.mitano.ehealth.common.JsonUtils;
import com.mitano.ehealth.model.ClientServerDiffData;
import com.mitano.ehealth.model.Conversation;
import com.mitano.ehealth.model.Message;
import com.mitano.ehealth.modelservice.AccountService;
import com.mitano.ehealth.modelservice.BaseService;
import com.mitano.ehealth.modelservice.MessageService;
import com.mitano.ehealth.modelservice.ServiceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * @描述 MQTT协议客户端，提供Android平台MqttClient的简单封装。
 *
 */
public class IMClient {
    /**
     * Shared by every method; reconnect and reconnectDepreacated check it for null, the others
     * assume init has set it.
     */
    private static Connection sConnection;
    private static MqttConnectOptions sConnectionOptions;
    private static Context sContext;
    private static String sClientId;//一个clientId在一个broquer上唯一，不同的broquer上可以重复。协议要求长度1~23，依赖broquer的实现，一般长度可以为～64k
    private static int sAccountId;
	private static String sHost;
    private static int sPort;
    private static String sClientHandle;
    /**
     * Sync cursor sent to the server and replaced with the server's value after a successful sync.
     */
    private static long sUpdatePoint;
    private static ModelService modelService;
    private static Outbox sOutbox;
	
	/**
	 * New for each init; comeOnline sends it and the FORCE_OFFLINE listener compares message
	 * content with it.
	 */
	private static String connectRequestId;
	
    private static Inbox sInbox;
    
    private static ServiceFactory sServiceFactory;

    /**
     * Order matters: modelService is built before Inbox and Outbox use it, and the connection gets
     * its callback before the subscription, while the listener below needs sInbox.
     */
    public static void init(Context context, int userId, String host, int port, ServiceFactory serviceFactory, long updatePoint,MqttConnectOptions connOpts) {
    	connectRequestId = UUID.randomUUID().toString();
    	sAccountId = userId;
    	sUpdatePoint = updatePoint;
    	sHost = host;
    	sPort = port;
        // The application context keeps these static fields from holding an Activity.
        sContext = context.getApplicationContext();
        sServiceFactory = serviceFactory;
        modelService = new ModelService(sContext, userId);
        sInbox = new Inbox(sContext, modelService, serviceFactory, userId);
        sOutbox = new Outbox(sContext, modelService, userId);
        
        // E.g. user 1024 gets client id "1024".
        sClientId = String.valueOf(userId);
        Log.d(IMClient.class.getSimpleName(), "clientId = " + sClientId);
        sClientHandle = sHost + "-" + sPort;
        sConnectionOptions = connOpts;
        sConnection = Connection.createConnection(sClientHandle, sClientId, sHost, sPort, sContext, false);
        sConnection.addConnectionOptions(sConnectionOptions);
        
        //添加MqttCallback，监听消息推送以及消息发送状态。
        MqttCallbackHandler mqttCallback = new MqttCallbackHandler(sContext, sConnection, sInbox, sOutbox);
        // Set before subscribing so pushed messages and delivery states reach the Inbox and
        // Outbox.
        sConnection.getClient().setCallback(mqttCallback);
        // 订阅发给本用户的消息：/IM/{userId}/{conversationId}
        subscribe(sContext, "/IM/" + sClientId + "/#", null);
        
        addReceivedMessageListener(Message.MessageType.FORCE_OFFLINE, new IReceivedMessageListener() {
			@Override
			public boolean onMessageReceived(Message message) {
				// A notice carrying this session's own request id is ignored; one carrying any
				// other id disconnects this client, with an empty listener.
				if(!message.getContent().equals(connectRequestId)) {
					disconnect(context, new IMqttActionListener() {
						@Override
						public void onSuccess(IMqttToken iMqttToken) {
							
						}
						
						@Override
						public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
						}
					});
				}
				return false;
			}
		});
    }
    
    /**
     * Same as the full init with default options: a persistent session, so the broker keeps
     * subscriptions, and a keep-alive of 60*3 = 180 seconds.
     */
    public static void init(Context context, int userId, String host, int port, ServiceFactory serviceFactory, long updatePoint){
    	MqttConnectOptions connOpts = new MqttConnectOptions();
    	connOpts.setCleanSession(false);                        // 设置是否清空session,这里如果设置为false表示服务器会保留客户端的连接记录，这里设置为true表示每次连接到服务器都以新的身份连接
        connOpts.setConnectionTimeout(30);                      // 设置超时时间 单位为秒

        connOpts.setAutomaticReconnect(true);                   //是否自动重连(当断开时)

        connOpts.setKeepAliveInterval(60*3);                     // KeepAliveInterval = (the time to wake phone) + (Interval)
        init(context,userId, host, port, serviceFactory, updatePoint,connOpts);
    }

    
	/**
	 * 客户端登录
	 * @param context
	 * @param actionListener
	 */
	public static void connect(Context context, final IMqttActionListener actionListener) {
		// The MQTT connect happens only after comeOnline succeeds; syncWithServer starts alongside
		// it and is not waited for, so sync errors can reach the same listener as well as the
		// connect outcome.
		sServiceFactory.getAccountService().comeOnline(sAccountId, connectRequestId, new BaseService.VoidCallback() {
			@Override
			public void onResponse(Response response) {
				syncWithServer(actionListener);
				try {
					sConnection.connect(context, actionListener);
				} catch (MqttException exp) {
					// Failures reach the listener with a null token.
					actionListener.onFailure(null, exp);
				}
			}
			@Override
			public void onError(Call call, Exception e) {
				actionListener.onFailure(null, e);
			}
		});
	}
	
	/**
	 * 客户端是否在线
	 * @return
	 */
	public static boolean isConnect(){
		return sConnection.isConnected();
	}
	
	/**
	 * Unlike reconnect, this never syncs, and reports success at once if already connected without
	 * contacting the account service.
	 */
	public static void reconnectDepreacated(final Context context, final IMqttActionListener actionListener){
        if(sConnection == null){
            actionListener.onFailure(null, new RuntimeException("connection not exists, can not reconnect!"));
            return;
        }

        if(sConnection.isConnected()){
            actionListener.onSuccess(null);
        }else{
            sServiceFactory.getAccountService().comeOnline(sAccountId, connectRequestId, new BaseService.VoidCallback() {
                @Override
                public void onResponse(Response response) {
                    try {
                        sConnection.reconnect(context, actionListener);
                    } catch (MqttException exp) {
                        actionListener.onFailure(null, exp);
                    }
                }
                @Override
                public void onError(Call call, Exception e) {
                    actionListener.onFailure(null, e);
                }
            });
        }
	}

    /**
     * Skips every state check and comeOnline; an MqttException is only printed and the listener is
     * not told.
     */
    public static void forceReconnect(Context context, IMqttActionListener listener){
        try {
            sConnection.reconnect(context, listener);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    public static void reconnect(final Context context, final IMqttActionListener actionListener){
        if(sConnection == null){
            actionListener.onFailure(null, new RuntimeException("connection not exists, can not reconnect!"));
            return;
        }

        // NONE takes the full connect path with comeOnline and sync; CONNECTED or ERROR reuse the
        // connection; any other status falls to default and the listener is never called.
        switch (sConnection.getStatus()){
            case NONE:
                connect(context, actionListener);
                break;
            case CONNECTED:
            case ERROR:
                if(sConnection.isConnected()){
                    actionListener.onSuccess(null);
                }else{
                    try {
                        sConnection.reconnect(context, actionListener);
                    } catch (MqttException exp) {
                        actionListener.onFailure(null, exp);
                    }
                }
                break;
            default:
                break;
        }
    }
	
	/**
	 * 为客户端添加主题
	 * @param context
	 * @param topic
	 * @param callback
	 */
	public static void subscribe(Context context, String topic, IMqttActionListener callback) {
		// Subscribes at QoS 1; an MqttException is printed and passed to the callback, if any.
		Subscription subscription = new Subscription(topic, 1, sConnection.handle(), true);
		try {
			sConnection.addNewSubscription(subscription, callback);
		} catch (MqttException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onFailure(null, e);
			}
		}
	}
	
	/**
	 * 客户端向服务器推送消息 - GeneralMessage
	 * @param context
	 * @param topic
	 * @param msg
	 * @param callback
	 */
	public static void publish(Context context, String topic, Message msg, IMqttActionListener callback) {
		// The message is stored in the local message DAO before publishing, so it stays stored
		// even when publish throws; callback must not be null here, unlike in subscribe.
		try {
			msg.setUserId(sAccountId);
			long id = modelService.getMessageDao().addMessage(msg);
			Log.d(IMClient.class.getSimpleName(),"publish with id = "+id);
			// Sent as JSON at QoS 1, not retained, with the message's own retry policy.
			sConnection.publish(context, topic, JsonUtils.bean2json(msg), 1, false, msg.getRetryPolicy(), callback);
		} catch (MqttException e) {
			Log.e(IMClient.class.getSimpleName(), "", e);
			callback.onFailure(null, e);
		}
	}
	
	public static void sendMessage(Context context, Message msg, IMqttActionListener callback) {
		// E.g. target 7 and conversation "c9" give "/IM/7/c9", which matches user 7's subscription
		// "/IM/7/#".
		String topic = "/IM/" + msg.getTargetUserId() + "/" + msg.getConversationId();
		publish(context, topic, msg, callback);
	}
	
	/**
	 * 添加接收消息回调函数
	 * @param messageType
	 * @param listener
	 */
	public static void addReceivedMessageListener(Message.MessageType messageType, IReceivedMessageListener listener) {
		// Listeners are kept by the Inbox, so this works only after init created it.
		sInbox.addReceivedMessageListener(messageType, listener);
	}
	
	/**
	 * 移除接收消息回调函数
	 * @param messageType
	 * @param listener
	 */
	public static void removeReceivedMessageListener(Message.MessageType messageType, IReceivedMessageListener listener) {
		sInbox.removeReceivedMessageListener(messageType, listener);
	}
	
	/**
	 * 添加消息发送状态回调接口
	 * @param listener
	 */
	public static void addDeliveryMessageListener(IDeliveryMessageListener listener) {
		sOutbox.addDeliveryMessageListener(listener);
	}
	
	/**
	 * 移除消息发送状态回调接口
	 * @param listener
	 */
	public static void removeDeliveryMessageListener(IDeliveryMessageListener listener) {
		sOutbox.removeDeliveryMessageListener(listener);
	}
	
	/**
	 * 添加连接断开监听，回调函数定义连接断开要执行的操作
	 * @param listener
	 */
	public static void addConnectionLostListener(IConnectionLostListener listener){
		sConnection.addConnectionLostListener(listener);
	}
	
	/**
	 * 调用Inbox，防止成功接收的信息被MQTT Server再次重发的消息队列
	 */
	public static void ack() {
		sInbox.ackMessages();
	}
	
	
	/**
	 * 与服务器断开连接
	 * @param context
	 * @param callback
	 */
	public static void disconnect(final Context context, final IMqttActionListener callback) {
        sConnection.disconnect(context, callback);
	}
	
	
	/**
	 * 同步客户端数据
	 * @param listener
	 */
	public static void syncWithServer(final IMqttActionListener listener){
		// Missing messages are the returned ids the local DAO lacks for this account, and only
		// those are fetched by uuid. The update point advances after that fetch succeeds, or at
		// once when nothing is missing, so a failed fetch leaves the old point for the next sync.
		sServiceFactory.getAccountService().sync(sAccountId, sUpdatePoint, new AccountService.ClientServerDiffDataCallback() {
			@Override
			public void onResponse(final ClientServerDiffData clientServerDiffData) {
				List<String> messagesIds = clientServerDiffData.getMessageIds();
				if(messagesIds == null) {
					// A null id list becomes empty, so nothing is fetched and the update point
					// advances directly.
					messagesIds = Collections.emptyList();
				}
				List<String> needSyncMessageIds = new ArrayList<>();
				for(String messageId : messagesIds) {
					if (!IMClient.getModelService().getMessageDao().exists(messageId, sAccountId)) {
						needSyncMessageIds.add(messageId);
					}
				}
				if(needSyncMessageIds.size()!=0){
					sServiceFactory.getMessageService().findByUuids(sAccountId, needSyncMessageIds, new MessageService.ListMessageCallback() {
						@Override
						public void onResponse(List<Message> messages) {
							if(messages != null && messages.size() != 0) {
								for (Message msg : messages) {
									msg.setUserId(sAccountId);
									modelService.getMessageDao().addMessage(msg);
								}
							}
						    // Runs even when the fetch returns no messages.
						    sUpdatePoint = clientServerDiffData.getUpdatePoint();
						}

						@Override
						public void onError(Call call, Exception e) {
							listener.onFailure(null, e);
						}
					});
				}else {
					sUpdatePoint = clientServerDiffData.getUpdatePoint();
				}
				// Conversations are stored while the message fetch may still be running.
				List<Conversation> conversations = clientServerDiffData.getConversations();
				if(conversations != null){
					for(Conversation conversation : conversations){
						conversation.setUserId(sAccountId);
						// E.g. for account 5, a conversation 5→9 and one 9→5 both get other end 9.
						if(conversation.getSourceUserId() == sAccountId){
							conversation.setOtherEndUserId(conversation.getTargetUserId());
						}else{
							conversation.setOtherEndUserId(conversation.getSourceUserId());
						}
						// Existing conversations are updated, new ones added.
						if(IMClient.getModelService().getConversationDao().exists(conversation)){
							IMClient.getModelService().getConversationDao().updateConversation(conversation);
						}else{
							IMClient.getModelService().getConversationDao().addConversation(conversation);
						}
					}
				}
			}
			@Override
			public void onError(Call call, Exception e) {
				listener.onFailure(null,e);
			}
		});
	}
	
	
	/**
	 * 是否已与Server进行了连接
	 * @return
	 */
	public static boolean isConnected() {
		return sConnection.isConnected();
	}
	
	
	public static ModelService getModelService() {
		return modelService;
	}
	
	public static long getUpdatePoint() {
		return sUpdatePoint;
	}

	public static Inbox getInbox() {
		return sInbox;
	}

    public static int inflightMessageSize(){
        return sConnection.getInflightMessageSize();
    }
}

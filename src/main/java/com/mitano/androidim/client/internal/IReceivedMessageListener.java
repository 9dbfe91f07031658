package com.mitano.androidim.client.internal;

import com.mitano.ehealth.model.Message;

/**
 * 接收消息回调接口，由Inbox在主线程调用。
 */
public interface IReceivedMessageListener {

    /**
     * @return true when the message is handled and later listeners of the same type need not see it
     */
    boolean onMessageReceived(Message message);
}

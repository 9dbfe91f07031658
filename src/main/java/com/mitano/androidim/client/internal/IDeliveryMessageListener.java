/*
 * Outbox calls it for each delivery token that carries a DeliveryMessage.
 */
package com.mitano.androidim.client.internal;

import com.mitano.androidim.client.model.DeliveryMessage;

/**
 * 消息发送状态回调接口：消息已送达服务器(QoS 1 的 PUBACK)。
 */
public interface IDeliveryMessageListener {

    void onMessageDelivered(DeliveryMessage message);
}

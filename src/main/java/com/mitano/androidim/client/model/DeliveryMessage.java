/*
 * Holds one outgoing MQTT message together with the topic it is meant for, and stamps the moment
 * the object was built. The creation time is set once in the constructor and exposed through a
 * getter; the topic and message are read back unchanged.
 */
package com.mitano.androidim.client.model;

import java.util.Date;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * 发送消息类
 */
public class DeliveryMessage {

    String topic;
    MqttMessage message;

    /**
     * 消息创建时间
     */
    Date createTime;

    /**
     * 消息发送时间
     */
    Date successTime;

    public DeliveryMessage(String topic, MqttMessage message) {
        this.topic = topic;
        this.message = message;
        // The timestamp is taken at construction, so it marks when the message was wrapped, not
        // when it was sent.
        this.createTime = new Date();
    }

    public String getTopic() {
        return topic;
    }

    public MqttMessage getMessage() {
        return message;
    }

    public Date getCreateTime() {
        return createTime;
    }

    @Override
    public String toString() {
        return "ReceivedMessage{" +
                "topic='" + topic + '\'' +
                ", message=" + message +
                ", createTime=" + createTime +
                '}';
    }
}

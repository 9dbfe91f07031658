/*
 * Connection reads topic and QoS when it subscribes and keys its stored subscriptions by topic, so
 * two subscriptions with the same topic replace each other.
 */
package com.mitano.androidim.client.model;

/**
 * 客户端订阅的主题
 */
public class Subscription {

    private String topic;
    private int qos;
    private String clientHandle;
    private boolean notify;

    public Subscription(String topic, int qos, String clientHandle, boolean notify) {
        this.topic = topic;
        this.qos = qos;
        this.clientHandle = clientHandle;
        this.notify = notify;
    }

    public String getTopic() {
        return topic;
    }

    public int getQos() {
        return qos;
    }
}

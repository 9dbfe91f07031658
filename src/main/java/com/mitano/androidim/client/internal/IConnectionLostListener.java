/*
 * Called by Connection.connectionLost after the status has become ERROR.
 */
package com.mitano.androidim.client.internal;

/**
 * 连接断开回调接口。
 */
public interface IConnectionLostListener {

    void onConnectionLost(Throwable cause);
}

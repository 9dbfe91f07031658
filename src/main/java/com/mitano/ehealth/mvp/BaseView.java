/*
 * Lets a presenter drive its view's progress dialog, pass HTTP failures to it and register itself.
 */
package com.mitano.ehealth.mvp;

import okhttp3.Call;

/**
 * MVP View的可以显示对话框
 */
public interface BaseView<T> {

    void showDialog();

    void dismissDialog();

    void handleHttpRequestError(Call call, Exception e);

    void setPresenter(T presenter);
}

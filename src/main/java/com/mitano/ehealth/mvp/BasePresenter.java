package com.mitano.ehealth.mvp;

public interface BasePresenter {

    // Should load data into view
    void start();
}

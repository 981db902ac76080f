package com.cylarex.sdk.utils;

/**
 * Called once when an asynchronous step ends.
 */
public interface OnFinishedListener<A, B> {

    void onFinished(A a, B b);
}
